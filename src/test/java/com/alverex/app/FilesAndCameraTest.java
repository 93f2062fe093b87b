/*
 * Robolectric tests of the launcher activity's download, document-picker, photo-capture and page
 * camera-permission paths. Each test launches the activity and reads back, through shadows, the
 * WebView clients it registered. It then feeds results in by hand with receiveResult and
 * onRequestPermissionsResult. params and CameraRequest fake the WebView's own types so a test can
 * choose the input and record the activity's answer.
 */
package com.alverex.app;

import static com.alverex.app.LauncherActivityTest.launch;
import static com.alverex.app.LauncherActivityTest.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesAndCameraTest {
    /**
     * Builds FileChooserParams from the given capture flag, mode and accept types; title, filename
     * hint and createIntent return null.
     */
    static WebChromeClient.FileChooserParams params(boolean capture, int mode, String... types) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return mode;
            }

            public String[] getAcceptTypes() {
                return types;
            }

            public boolean isCaptureEnabled() {
                return capture;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
    }

    /**
     * A permission request whose origin is set per test and whose resources are always audio and
     * video capture. grant and deny only record the answer for the assertions.
     */
    static final class CameraRequest extends PermissionRequest {
        final String origin;
        String[] granted;
        boolean denied;

        CameraRequest(String origin) {
            this.origin = origin;
        }

        public Uri getOrigin() {
            return Uri.parse(origin);
        }

        public String[] getResources() {
            return new String[]{RESOURCE_AUDIO_CAPTURE, RESOURCE_VIDEO_CAPTURE};
        }

        public void grant(String[] resources) {
            granted = resources;
        }

        public void deny() {
            denied = true;
        }
    }

    @Test
    public void tappedStoreApkLinksAreDownloadedAndOthersIgnored() {
        var activity = launch(null);
        var view = activity.webView;
        var client = shadowOf(view).getWebViewClient();
        var downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        // A store link that is not named like shopapp-1.2.3.apk is still claimed (true is
        // returned), yet it starts no download. The next line checks that a download started from
        // another origin is ignored too.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://shop.example/downloads/other.apk", true, true)));
        shadowOf(view).getDownloadListener().onDownloadStart("https://other.test/downloads/shopapp-1.2.3.apk", "", "", "", 1);
        assertEquals(0, downloads.getRequestCount());
        // The store's shopapp APK link queues exactly one DownloadManager request and shows the
        // downloading toast.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://shop.example/downloads/shopapp-1.2.3.apk", true, true)));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(activity.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserPassesThePagesTypesAndOnlyOtherAppsContentUris() {
        var activity = launch(null);
        var answers = new Object[1];
        // answers[0] captures whatever the activity passes to the chooser callback.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> answers[0] = value,
                params(false, WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "image/png", ".pdf"));
        // MODE_OPEN_MULTIPLE should open ACTION_OPEN_DOCUMENT with multiple selection allowed.
        // Only the MIME-form type is passed on: ".pdf" is an extension, so it is left out.
        var started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertArrayEquals(new String[]{"image/png"}, started.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The picked clip mixes the app's own fileprovider photo, a file: URI and 120 content URIs
        // from another provider.
        var clip = ClipData.newRawUri("", Uri.parse("content://com.alverex.app.fileprovider/camera/own.jpg"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/a.png")));
        for (var i = 0; i < 120; i++)
            clip.addItem(new ClipData.Item(Uri.parse("content://docs/" + i)));
        var result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        var uris = (Uri[]) answers[0];
        assertEquals(98, uris.length);
        assertEquals(Uri.parse("content://docs/0"), uris[0]);
        // Nothing left after filtering answers null.
        activity.fileChooserCallback = value -> answers[0] = value;
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///a")));
        assertNull(answers[0]);
    }

    @Test
    public void captureAsksForTheCameraThenReturnsTheSharedPhotoUri() {
        var activity = launch(null);
        var answers = new Object[1];
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> answers[0] = value,
                params(true, WebChromeClient.FileChooserParams.MODE_OPEN, "image/*"));
        // Capture asks for the camera permission first, under request code 13; page permission
        // requests use code 10.
        assertEquals(13, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted in the shadow application before the result is reported, so
        // the activity's own permission check also passes.
        activity.onRequestPermissionsResult(13, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        var started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The capture intent's output is a content URI under the app's camera/photo- path, and a
        // RESULT_OK with no data answers with exactly that URI.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith("content://com.alverex.app.fileprovider/camera/photo-"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, (Uri[]) answers[0]);
    }

    @Test
    public void storeCameraRequestIsGrantedOnlyVideoWhileOthersAndDenialsAreDenied() {
        var activity = launch(null);
        var chrome = shadowOf(activity.webView).getWebChromeClient();
        // A request from any other origin is denied at once, without a prompt.
        var other = new CameraRequest("https://other.test");
        chrome.onPermissionRequest(other);
        assertTrue(other.denied);
        // The WebView reports an origin with a trailing slash.
        var store = new CameraRequest("https://shop.example/");
        chrome.onPermissionRequest(store);
        // The store origin leads to the runtime camera permission prompt, under code 10.
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The page asked for audio and video, but only video capture is granted.
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, store.granted);
        var refused = new CameraRequest("https://shop.example");
        chrome.onPermissionRequest(refused);
        // Empty permission results, as when the prompt is dismissed, deny the request that is
        // waiting.
        activity.onRequestPermissionsResult(10, new String[0], new int[0]);
        assertTrue(refused.denied);
    }
}
