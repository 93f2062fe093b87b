/*
 * Tests the messages that a store page sends to LauncherActivity's page listener, delivered
 * through the glue stub's post() as though they came from the store origin. A print message loads
 * its HTML into a separate print WebView and starts a print job once that page finishes. A save
 * message opens a temp file, chunk messages append Base64-decoded bytes to it, and an end message
 * asks for a target with a CREATE_DOCUMENT request. The chosen target is written on the activity's
 * executor, and the temp file is deleted on success, on cancel, for a target in the app's own
 * provider, and on abort.
 */
package com.alverex.app;

import static com.alverex.app.LauncherActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.print.PrintManager;

import host.ShadowPrintSpooler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    static void post(LauncherActivity activity, Object... fields) throws Exception {
        var message = new JSONObject();
        // The fields alternate key and value, so an odd count fails on the missing value.
        for (var i = 0; i < fields.length; i += 2)
            message.put((String) fields[i], fields[i + 1]);
        // The origin is fixed to the store's; the stub drops any message whose origin the listener
        // was not added with.
        SupportLibReflectionUtil.post(activity.webView, "AlveRexNative", "https://shop.example", message.toString());
    }

    /** Sends a file in two pieces and returns the CREATE_DOCUMENT request it ends in. */
    static Intent save(LauncherActivity activity) throws Exception {
        post(activity, "type", "save");
        // "hello " and "world" arrive as two chunks and must be joined in order, giving the 11
        // bytes "hello world" checked later.
        post(activity, "type", "chunk", "data", Base64.getEncoder().encodeToString("hello ".getBytes()));
        post(activity, "type", "chunk", "data", Base64.getEncoder().encodeToString("world".getBytes()));
        post(activity, "type", "end", "name", "note.txt", "mime", "text/plain");
        var request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        return request.intent;
    }

    static void copy(LauncherActivity activity, Intent request, Uri target, OutputStream out) throws Exception {
        shadowOf(activity.getContentResolver()).registerOutputStream(target, out);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(target));
        // Shutting the executor down and awaiting it waits for the background copy; after that it
        // takes no new work, so this helper can run only once per activity. Idling the main looper
        // then runs whatever the copy posted back.
        activity.executor.shutdown();
        assertTrue(activity.executor.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void printMessageReachesThePrintSpoolerOnceThePageHasFinished() throws Exception {
        var activity = launch(null);
        var spooler = (ShadowPrintSpooler) Shadow.extract(activity.getSystemService(PrintManager.class));
        post(activity, "type", "print", "html", "<p>bill</p>");
        var printView = activity.printWebView;
        // The HTML is loaded as data into the separate print view, and no job starts before that
        // page has finished.
        assertEquals("<p>bill</p>", shadowOf(printView).getLastLoadDataWithBaseURL().data);
        assertTrue(spooler.jobs.isEmpty());
        shadowOf(printView).getWebViewClient().onPageFinished(printView, "https://shop.example");
        assertEquals(List.of("ShopApp"), spooler.jobs);
        // HTML of 2,500,001 characters is refused, so no new print view replaces the first.
        post(activity, "type", "print", "html", "x".repeat(2_500_001));
        assertSame(printView, activity.printWebView);
        // Messages count only while the page is the store's.
        activity.webView.loadUrl("https://other.test/");
        post(activity, "type", "print", "html", "<p>other</p>");
        assertSame(printView, activity.printWebView);
    }

    @Test
    public void savedPiecesAreCopiedToTheChosenDocument() throws Exception {
        var activity = launch(null);
        var request = save(activity);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("text/plain", request.getType());
        assertEquals("note.txt", request.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(activity.awaitingFileResult);
        File temp = activity.pendingUploadFile;
        var out = new ByteArrayOutputStream();
        copy(activity, request, Uri.parse("content://documents/note.txt"), out);
        assertEquals("hello world", out.toString());
        // Once the copy is done the temp file is deleted and the activity no longer waits for a
        // file result.
        assertFalse(temp.exists());
        assertFalse(activity.awaitingFileResult);
    }

    @Test
    public void aCancelledResultOrTheAppsOwnProviderDeletesTheFile() throws Exception {
        var activity = launch(null);
        // A cancelled result with no data, and an OK result naming the app's own file provider,
        // both end with the temp file deleted.
        for (var result : new Intent[]{null, new Intent().setData(Uri.parse("content://com.alverex.app.fileprovider/camera/a"))}) {
            var request = save(activity);
            File temp = activity.pendingUploadFile;
            shadowOf(activity).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            assertFalse(temp.exists());
        }
        // An abandoned save is dropped too.
        post(activity, "type", "save");
        File temp = activity.pendingUploadFile;
        // abort drops the save that was started: its temp file is deleted and the field cleared.
        post(activity, "type", "abort");
        assertFalse(temp.exists());
        assertNull(activity.pendingUploadFile);
    }

    @Test
    public void aFailingCopyShowsTheSaveErrorToast() throws Exception {
        var activity = launch(null);
        // Every write throws, so the copy fails and the save-error toast shows once the main
        // looper runs.
        copy(activity, save(activity), Uri.parse("content://documents/full"), new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        assertEquals(activity.getString(R.string.error_save), ShadowToast.getTextOfLatestToast());
    }
}
