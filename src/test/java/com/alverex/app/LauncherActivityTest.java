/*
 * Drives LauncherActivity under Robolectric through its start, its WebView client callbacks, back
 * handling and teardown, and checks what it loads, shows and starts. launch() builds the activity
 * from a VIEW intent with an optional link and runs its lifecycle; loaded() reads the last URL
 * given to the WebView's shadow; request() fakes the WebResourceRequest that the client's
 * decisions depend on. What the activity registers through the WebView glue is read back from the
 * static maps of SupportLibReflectionUtil, so a test that changes that shared state must restore
 * it.
 */
package com.alverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowInsets;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.launcher.BackInvokedCallback;

import java.io.File;
import java.util.Map;

import org.chromium.support_lib_boundary.util.Features;
import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    static LauncherActivity launch(String link) {
        // A null link gives an intent with no data, as a plain launch has, and keeps Uri.parse
        // from being called with null.
        var intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    static String loaded(LauncherActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    static WebResourceRequest request(String url, boolean mainFrame, boolean gesture) {
        // Only the URL, the main-frame flag and the gesture flag vary; every request is a GET that
        // is not a redirect and has no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return gesture;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void startsOnTheStorePageOrTheIntentsStoreLink() {
        var activity = launch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://shop.example/", loaded(activity));
        // The activity registered its page-message listener under this name with the glue stub.
        assertTrue(SupportLibReflectionUtil.listeners.get(activity.webView).containsKey("AlveRexNative"));
        // Its first document-start script is the same string that it injects again into finished
        // store pages below.
        assertEquals(activity.nativeHostScript, SupportLibReflectionUtil.documentStartScripts.get(activity.webView).get(0));
        assertEquals(1, (int) SupportLibReflectionUtil.webauthnSupport.get(activity.webView.getSettings()));
        // System-bar insets of 24 at the top and 48 at the bottom must become the root layout's
        // padding, which keeps the content out from under the bars.
        activity.rootLayout.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build());
        assertEquals(24, activity.rootLayout.getPaddingTop());
        assertEquals(48, activity.rootLayout.getPaddingBottom());
        assertEquals("https://shop.example/p/1", loaded(launch("https://shop.example/p/1")));
        // A host that only starts with the store's host name is not the store, so the start page
        // is loaded instead; the whole host is compared, not a prefix.
        assertEquals("https://shop.example/", loaded(launch("https://shop.example.evil.test/p/1")));
    }

    @Test
    public void setupFailsIntoTheErrorDialogWithoutTheMessageListener() {
        // Taking this feature out of the static set leaves the glue without a feature that setup
        // needs.
        SupportLibReflectionUtil.features.remove(Features.WEB_MESSAGE_LISTENER);
        try {
            var activity = launch(null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.error_broken), shadowOf(dialog).getMessage().toString());
            // The broken-setup dialog cannot be cancelled by back or by an outside tap; its button
            // is the only way out, and it finishes the activity.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The click's work is posted to the main looper, so the looper is idled before
            // finishing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            // features is static and later tests read it, so the feature is put back even when an
            // assertion fails.
            SupportLibReflectionUtil.features.add(Features.WEB_MESSAGE_LISTENER);
        }
    }

    @Test
    public void storeLinksStayAndTappedOffStoreLinksOpenAnotherAppOrToast() {
        var activity = launch(null);
        var view = activity.webView;
        var client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, request("https://shop.example/p/2", true, true)));
        // An off-store main-frame load without a user gesture is swallowed: true is returned and
        // no other app is started.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://other.test/", true, false)));
        assertTrue(client.shouldOverrideUrlLoading(view, request("javascript:alert(1)", true, true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A tapped non-store link goes to another app as an ACTION_VIEW intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(view, request("mailto:help@shop.example", true, true)));
        var opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("mailto:help@shop.example", opened.getDataString());
        // From here startActivity throws ActivityNotFoundException for an intent that no activity
        // resolves, so the tel: link has no handler and the activity shows a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(view, request("tel:123", true, true));
        assertEquals(activity.getString(2131623996), ShadowToast.getTextOfLatestToast());
        // The host script goes into store pages only.
        client.onPageFinished(view, "https://other.test/");
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
        client.onPageFinished(view, "https://shop.example/p/2");
        assertEquals(activity.nativeHostScript, shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void mainFrameErrorsShowTheLoadErrorDialogOncePerPageAndItsButtonReloads() {
        var activity = launch(null);
        var view = activity.webView;
        var client = shadowOf(view).getWebViewClient();
        // A failing subresource (an image, not the main frame) shows nothing, and neither does a
        // 204 status on the main frame.
        client.onReceivedError(view, request("https://shop.example/a.png", false, false), null);
        client.onReceivedHttpError(view, request("https://shop.example/", true, false),
                new WebResourceResponse("text/html", "UTF-8", 204, "No Content", Map.of(), null));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // A 500 on the main frame shows the load-error dialog; the network error that follows on
        // the same page adds none, which leaves exactly one.
        client.onReceivedHttpError(view, request("https://shop.example/", true, false),
                new WebResourceResponse("text/html", "UTF-8", 500, "Error", Map.of(), null));
        client.onReceivedError(view, request("https://shop.example/", true, false), null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(2131624008), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(2131624009), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // An off-store page is not reloaded: the button goes to the start page.
        view.loadUrl("https://other.test/");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://shop.example/", loaded(activity));
        var cancelled = new boolean[1];
        // The SSL error is cancelled, not proceeded, and a dialog shows again now that the first
        // one has been answered.
        client.onReceivedSslError(view, new SslErrorHandler() {
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backClosesAPageDialogElseGoesBackElseMovesTheTaskBack() {
        var activity = launch(null);
        var view = shadowOf(activity.webView);
        // Back first asks the page, through evaluated script, whether it has an open dialog
        // element.
        activity.onBackPressed();
        assertTrue(view.getLastEvaluatedJavascript().contains("dialog[open]"));
        // The answer "true" means the page had a dialog open, so the WebView does not go back.
        view.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(0, view.getGoBackInvocations());
        view.setCanGoBack(true);
        // The BackInvokedCallback path asks the page the same way; with history and a "false"
        // answer the WebView goes back once.
        new BackInvokedCallback(activity).onBackInvoked();
        view.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(1, view.getGoBackInvocations());
        view.setCanGoBack(false);
        // With no history and no open dialog, the task is moved to the background.
        activity.onBackPressed();
        view.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void pausePausesTheViewAndDestroyAnswersWhatIsPendingAndDeletesFiles() throws Exception {
        var controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        var activity = controller.get();
        var view = activity.webView;
        // Starts as "none", so a null here after destroy proves that the callback was called with
        // null and not skipped.
        var answers = new Object[]{"none"};
        // A file-chooser callback still waiting for its answer, a camera photo and an upload temp
        // file stand for work that is still pending at destroy.
        activity.fileChooserCallback = value -> answers[0] = value;
        activity.cameraPhotoFile = File.createTempFile("photo-", ".jpg", activity.getCacheDir());
        activity.pendingUploadFile = File.createTempFile("upload-", null, activity.getCacheDir());
        controller.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertNull(activity.webView);
        assertNull(answers[0]);
        assertFalse(activity.cameraPhotoFile.exists());
        // The upload file's field is cleared, while the photo field keeps its File, which no
        // longer exists on disk.
        assertNull(activity.pendingUploadFile);
        // The background executor is shut down, so it accepts no copy after destroy.
        assertTrue(activity.executor.isShutdown());
    }
}
