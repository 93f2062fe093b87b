/*
 * Runs one full-screen WebView and connects it to native features: camera and file picking, a
 * camera permission prompt, printing, APK downloads and saving files the page builds. onCreate
 * builds the view and calls configureWebView, which applies settings, reads native-host.js and
 * registers the AlveRexNative listener. Page messages then arrive in onPageMessage. Pending work
 * is kept in fields (fileChooserCallback, pendingPermissionRequest, pendingUploadFile with
 * uploadStream, cameraPhotoUri), and the result callbacks and onDestroy consume and clear them.
 * Results go back through completeFileChooser and grantPendingPermission, which each check
 * isPageAllowed at the moment of delivery rather than when the request began.
 */
package com.alverex.app;

import webkitcompat.ConverterHolder;
import webkitcompat.FeatureFlags;
import webkitcompat.NoOpWrapper;
import webkitcompat.OreoSettingsHelper;
import webkitcompat.WebViewProviderAdapter;
import webkitcompat.Wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ServiceWorkerController;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import compat.FeatureChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import app.launcher.BackCallbackRegistrar;
import app.launcher.BackInvokedCallback;
import app.launcher.ActivityHolder;
import app.launcher.DialogClickListener;
import app.launcher.DownloadStartListener;
import app.launcher.FileCopyTask;
import app.launcher.JsBackResultCallback;
import app.launcher.LauncherChromeClient;
import app.launcher.LauncherWebViewClient;
import app.launcher.MimeTypePredicate;
import app.launcher.WindowInsetsListener;

import bridge.ConverterUtil;
import bridge.WebMessageListenerAdapter;

import webcompat.WebViewHelper;

/**
 * Hosts one WebView tied to HTTPS_ORIGIN. Camera, file, permission and print results reach the
 * page only while its URL passes isAlveRexUrl.
 */
public final class LauncherActivity extends Activity {
    private static final String HTTPS_ORIGIN = "https://shop.example";
    private static final String TITLE = "ShopApp";
    /**
     * Answered at most once by completeFileChooser, which nulls it afterwards, so a later or
     * duplicate result finds null and does nothing.
     */
    public ValueCallback fileChooserCallback;
    public WebView webView;
    public FrameLayout rootLayout;
    /**
     * Off-screen view for the latest print job; printHtml destroys any earlier one before making a
     * new one, and onDestroy destroys the last.
     */
    public WebView printWebView;
    public boolean errorDialogShown;
    /**
     * True from an "end" message until request code 12 returns; while it is set, onPageMessage
     * drops every message type except print.
     */
    public boolean awaitingFileResult;
    /**
     * Temp file in the cache dir for a save in progress; it is handed to FileCopyTask or deleted,
     * never left behind by discardPendingFile.
     */
    public File pendingUploadFile;
    /**
     * Non-null only between a "save" and its "end" message, so "chunk" writes go to the file
     * currently being built.
     */
    public FileOutputStream uploadStream;
    /**
     * Full text of the native-host.js asset, injected at document start for HTTPS_ORIGIN frames
     * when that feature is available.
     */
    public String nativeHostScript;
    /**
     * Kept so onDestroy can delete the captured photo from the cache.
     */
    public File cameraPhotoFile;
    /**
     * Set by launchCamera and cleared by completeFileChooser; a non-null value makes the next
     * request-11 result use the camera photo instead of the returned data.
     */
    public Uri cameraPhotoUri;
    public long pendingTime;
    /**
     * Held while the runtime permission prompt with request code 10 is open; both grant and deny
     * paths null it so it is answered once.
     */
    public PermissionRequest pendingPermissionRequest;
    public String lastUrl;
    public String lastTitle;
    public long lastTapTime;
    /**
     * A single thread, so FileCopyTask copies run one at a time away from the UI thread; onDestroy
     * shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout =new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.rgb(0x27,0x85,0x77));
        setContentView(rootLayout);
        rootLayout.setOnApplyWindowInsetsListener(new WindowInsetsListener());
        try {
            // Construction and configureWebView can throw when required WebView features are
            // absent or the asset can't be read; any such RuntimeException or IOException shows
            // the error dialog below instead of crashing.
            webView = new WebView(this);
            configureWebView();
            rootLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The restored page is kept only when saved state exists, restoreState succeeds and
            // the restored URL is still allowed; otherwise the intent's data URL is loaded through
            // validateUrl with R.string.url as its fallback.
            if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null
                    || !isAlveRexUrl(webView.getUrl()))
                webView.loadUrl(ConverterUtil.validateUrl(getIntent().getDataString(), getString(R.string.url)));
        } catch (RuntimeException | IOException e) {
            // With setCancelable(false), the only way out is the OK button, handled by
            // DialogClickListener mode 0.
            new AlertDialog.Builder(this).setTitle(TITLE).setMessage(R.string.error_broken)
                    .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 0))
                    .setCancelable(false).show();
        }
        // On API 33 and above, back presses are routed through the OnBackInvokedDispatcher
        // callback.
        if (Build.VERSION.SDK_INT >= 33)
            BackCallbackRegistrar.registerBackCallback(getOnBackInvokedDispatcher(), new BackInvokedCallback(this));
    }

    /**
     * Steps run in a fixed order: settings, the asset read, the message listener, the
     * document-start script, then the clients. A throw at any step leaves the view partly
     * configured and sends onCreate to its error dialog.
     */
    public final void configureWebView() throws IOException {
        var settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File and content access stay off for the page here and, further down, for its service
        // workers.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        // Keeps the platform user agent and appends the app name and version.
        settings.setUserAgentString(settings.getUserAgentString() + " ShopApp/1.1.0");
        // Settings that exist only on API 26 and above go through the helper.
        if (Build.VERSION.SDK_INT >= 26)
            OreoSettingsHelper.configure(settings);
        WebView.setWebContentsDebuggingEnabled(false);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
        ServiceWorkerController.getInstance().getServiceWorkerWebSettings().setAllowFileAccess(false);
        ServiceWorkerController.getInstance().getServiceWorkerWebSettings().setAllowContentAccess(false);
        // WEB_AUTHENTICATION is optional and is skipped when the checker doesn't report it. If the
        // checker reports it but the flag disagrees, configuration fails.
        if (FeatureChecker.isSupported("WEB_AUTHENTICATION")) {
            if (!FeatureFlags.WEB_AUTHENTICATION.isSupported())
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            // Only the ClassCastException from the API 30 wrapped-settings case is tolerated; any
            // other conversion failure propagates to onCreate.
            Wrapper settingsWrapper;
            try {
                // Converts the framework WebSettings into the support-library boundary object so
                // the wrapper can apply settings through it.
                settingsWrapper = new Wrapper(ConverterUtil.castTo(WebSettingsBoundaryInterface.class,
                        ((WebkitToCompatConverterBoundaryInterface) ConverterHolder.INSTANCE.value).convertSettings(settings)));
            } catch (ClassCastException e) {
                // Some API 30 devices wrap WebSettings; fall back to a no-op wrapper there
                if (Build.VERSION.SDK_INT != 30
                        || !"android.webkit.WebSettingsWrapper".equals(settings.getClass().getCanonicalName()))
                    throw e;
                Log.e("WebSettingsCompat",
                        "Error converting WebSettings to Chrome implementation. All AndroidX method calls on this WebSettings instance will be no-op calls. See https://crbug.com/388824130 for more info.",
                        e);
                settingsWrapper = new NoOpWrapper(null);
            }
            settingsWrapper.apply();
        }
        // Try-with-resources closes the asset stream even if a read throws; the IOException then
        // reaches onCreate.
        try (var jsStream = getAssets().open("native-host.js")) {
            var outStream = new ByteArrayOutputStream();
            var buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = jsStream.read(buffer)) != -1)
                outStream.write(buffer, 0, bytesRead);
            // Bytes are decoded only once all of them are in, so a multi-byte UTF-8 character
            // split across two 8192-byte reads stays intact.
            nativeHostScript = outStream.toString("UTF-8");
        }
        // Unlike the optional features, the message listener is required. Without it the
        // IllegalStateException aborts configuration and onCreate shows the broken dialog.
        if (!FeatureChecker.isSupported("WEB_MESSAGE_LISTENER"))
            throw new IllegalStateException("Update System WebView");
        if (!FeatureFlags.WEB_MESSAGE_LISTENER.isSupported())
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        // The listener wraps this activity in ActivityHolder, so page messages are tied to this
        // instance.
        WebViewProviderAdapter provider = WebViewHelper.getProvider(webView);
        // "AlveRexNative" is exposed only to frames whose origin is HTTPS_ORIGIN.
        provider.delegate.addWebMessageListener("AlveRexNative",
                new String[]{HTTPS_ORIGIN}, new WebMessageListenerAdapter(new Wrapper(new ActivityHolder(this))));
        // Document-start injection is optional; without it nativeHostScript is read but never
        // injected.
        if (FeatureChecker.isSupported("DOCUMENT_START_SCRIPT")) {
            if (!FeatureFlags.DOCUMENT_START_SCRIPT.isSupported())
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            WebViewProviderAdapter scriptProvider = WebViewHelper.getProvider(webView);
            scriptProvider.delegate.addDocumentStartJavaScript(nativeHostScript, new String[]{HTTPS_ORIGIN});
        }
        // Mode 0 is for the main view; printHtml uses mode 1 for its print view.
        webView.setWebViewClient(new LauncherWebViewClient(this, 0));
        webView.setWebChromeClient(new LauncherChromeClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));
    }

    /**
     * Shown at most once per page: errorDialogShown is reset when a page starts and on retry.
     * Never shown while finishing.
     */
    public static void showDialog(LauncherActivity activity) {
        // The flag is set before show(), so a second load error on the same page cannot stack
        // another dialog.
        if (!activity.errorDialogShown && !activity.isFinishing()) {
            activity.errorDialogShown = true;
            new AlertDialog.Builder(activity).setTitle(TITLE).setMessage(R.string.error_load)
                    .setPositiveButton(R.string.retry, new DialogClickListener(activity, 1))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    /**
     * Passing null as the fallback makes a null return the rejection signal, so the result is true
     * only for URLs validateUrl accepts.
     */
    public static boolean isAlveRexUrl(String url) {
        return ConverterUtil.validateUrl(url, null) != null;
    }

    /**
     * Acts only on allowed URLs whose path matches the pattern. For example,
     * /downloads/shopapp-1.2.0.apk passes, while /downloads/other.apk is ignored without any
     * message.
     */
    public final void handleDownload(String url) {
        if (isAlveRexUrl(url) && Uri.parse(url).getPath().matches("/downloads/shopapp-[0-9.]+\\.apk"))
            try {
                // The file is saved to the app's external-files Downloads directory under the
                // URL's last path segment. Any RuntimeException from the request or the enqueue
                // becomes an error toast.
                var request = new DownloadManager.Request(Uri.parse(url))
                        .setTitle(TITLE).setMimeType("application/vnd.android.package-archive")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
                ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                Toast.makeText(this, R.string.downloading, Toast.LENGTH_LONG).show();
            } catch (RuntimeException e) {
                Toast.makeText(this, R.string.error_download, Toast.LENGTH_LONG).show();
            }
    }

    @Override
    public final void onBackPressed() {
        // With no view there is nothing to go back in, so the activity closes.
        if (webView == null) {
            finish();
            return;
        }
        // The script closes an open <dialog> unless a listener cancels its cancel event, and
        // returns true whenever a dialog was open. JsBackResultCallback receives that boolean.
        webView.evaluateJavascript("""
            (()=>{const d=document.querySelector('dialog[open]');\
            if(d){if(d.dispatchEvent(new Event('cancel',{cancelable:true}))&&d.open)d.close();return true;}\
            return false;})()""", new JsBackResultCallback(this));
    }

    /**
     * Creates a fresh JPEG in cache/camera, exposes it through the FileProvider and starts the
     * camera with request code 11. Any failure answers the chooser with null so the page is not
     * left waiting.
     */
    public final void launchCamera() {
        try {
            var cameraDir = new File(getCacheDir(), "camera");
            cameraDir.mkdirs();
            cameraPhotoFile = File.createTempFile("photo-", ".jpg", cameraDir);
            cameraPhotoUri = FileProvider.getUriForFile(this, "com.alverex.app.fileprovider", cameraPhotoFile);
            var intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The ClipData carries the URI so the read and write grant flags apply to it.
            intent.setClipData(ClipData.newRawUri("Photo", cameraPhotoUri));
            startActivityForResult(intent, 11);
        } catch (IOException | RuntimeException e) {
            completeFileChooser(null);
        }
    }

    public final void denyPendingPermission() {
        if (pendingPermissionRequest != null) {
            pendingPermissionRequest.deny();
            pendingPermissionRequest = null;
        }
    }

    /**
     * Even when URIs are passed, the page gets null if it is no longer allowed at delivery time.
     */
    public final void completeFileChooser(Uri[] uris) {
        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(isPageAllowed() ? uris : null);
            fileChooserCallback = null;
        }
        // Cleared on every call, so the next request-11 result reads the returned data rather than
        // a stale camera URI.
        cameraPhotoUri = null;
    }

    /**
     * The request is taken and cleared before deciding, so a repeat call finds null and returns.
     */
    public final void grantPendingPermission() {
        var request = pendingPermissionRequest;
        if (request == null)
            return;
        pendingPermissionRequest = null;
        // Grants only video capture, only to an origin string equal to HTTPS_ORIGIN once one
        // trailing slash is dropped; anything else is denied.
        if (isPageAllowed() && LauncherActivity.HTTPS_ORIGIN.equals(request.getOrigin().toString().replaceFirst("/$", "")))
            request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
        else
            request.deny();
    }

    /**
     * Reads the view's URL at call time, so a result that arrives after the page has navigated
     * away is refused; it is false once the view is destroyed.
     */
    public final boolean isPageAllowed() {
        return webView != null && isAlveRexUrl(webView.getUrl());
    }

    /**
     * Renders html in a separate view with scripts and network loads off; only one print view
     * exists at a time.
     */
    public final void printHtml(String html) {
        // Longer input throws; onPageMessage catches it and, because the type is print, leaves any
        // save in progress intact.
        if (html.length() > 2500000)
            throw new IllegalArgumentException("Print size");
        if (printWebView != null) {
            printWebView.destroy();
            printWebView = null;
        }
        printWebView = new WebView(this);
        printWebView.getSettings().setJavaScriptEnabled(false);
        printWebView.getSettings().setAllowFileAccess(false);
        printWebView.getSettings().setAllowContentAccess(false);
        printWebView.getSettings().setBlockNetworkLoads(true);
        printWebView.setWebViewClient(new LauncherWebViewClient(this, 1));
        // The HTTPS_ORIGIN base URL gives the document that origin while network loads stay
        // blocked.
        printWebView.loadDataWithBaseURL(LauncherActivity.HTTPS_ORIGIN, html, "text/html", "UTF-8", null);
    }

    /**
     * A message from the page's AlveRexHost, acted on only while the page is allowed: "print"
     * prints its html; "save" starts a file, "chunk" appends its base64 data, "end" asks where to
     * save it (name, mime) and "abort" drops it. No new save starts while one awaits its target.
     */
    public final void onPageMessage(String message) {
        if (!isPageAllowed())
            return;
        // Declared outside the try so the catch can tell a failed print from a failed save step.
        String type = null;
        try {
            var json = new JSONObject(message);
            type = json.getString("type");
            if ("print".equals(type)) {
                printHtml(json.getString("html"));
                return;
            }
            // Non-print messages are dropped while the save picker is open, so the finished file
            // cannot change under it.
            if (awaitingFileResult)
                return;
            switch (type) {
                case "save" -> {
                    // A new save first discards any unfinished one, so only one temp file is open
                    // at a time.
                    discardPendingFile();
                    pendingUploadFile = File.createTempFile("upload-", null, getCacheDir());
                    uploadStream = new FileOutputStream(pendingUploadFile);
                }
                // Each four base64 characters append three bytes. Before any "save", uploadStream
                // is null and the exception takes the catch path, which discards state.
                case "chunk" -> uploadStream.write(Base64.decode(json.getString("data"), Base64.DEFAULT));
                case "end" -> {
                    uploadStream.close();
                    uploadStream = null;
                    // The picker receives the page's mime type and file name; the temp file stays
                    // in pendingUploadFile until request 12 returns.
                    startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                            .setType(json.getString("mime")).putExtra(Intent.EXTRA_TITLE, json.getString("name")), 12);
                    // Set only after startActivityForResult returns, so a failed launch goes to
                    // the catch and discards the file instead of blocking later messages.
                    awaitingFileResult = true;
                }
                case "abort" -> discardPendingFile();
            }
        } catch (JSONException | IOException | RuntimeException e) {
            // A refused print leaves a save alone; a broken save is dropped.
            if (!"print".equals(type))
                discardPendingFile();
        }
    }

    /**
     * Closes and deletes whatever exists and nulls both fields, so repeated calls do nothing; a
     * close failure still lets the file be deleted.
     */
    public final void discardPendingFile() {
        try {
            if (uploadStream != null)
                uploadStream.close();
        } catch (IOException e) {
            // ignored
        }
        uploadStream = null;
        if (pendingUploadFile != null)
            pendingUploadFile.delete();
        pendingUploadFile = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 11, a pending camera URI takes priority. Otherwise the first 100 ClipData
        // URIs are used, or the single data URI when there is no ClipData.
        if (requestCode == 11) {
            var uris = new ArrayList<Uri>();
            if (resultCode == Activity.RESULT_OK)
                if (cameraPhotoUri != null)
                    uris.add(cameraPhotoUri);
                else if (data != null) {
                    if (data.getClipData() != null)
                        for (var i = 0; i < Math.min(100, data.getClipData().getItemCount()); ++i)
                            uris.add(data.getClipData().getItemAt(i).getUri());
                    else if (data.getData() != null)
                        uris.add(data.getData());
                    // The MimeTypePredicate filter applies only to picked URIs, never to the
                    // camera photo.
                    uris.removeIf(new MimeTypePredicate(0));
                }
            // An empty list is sent as null, the same as a cancel.
            completeFileChooser(uris.isEmpty() ? null : uris.toArray(new Uri[0]));
        }
        if (requestCode == 12) {
            File sourceFile = pendingUploadFile;
            // Cleared before the copy is queued so FileCopyTask owns sourceFile and a later
            // discardPendingFile cannot delete it.
            pendingUploadFile = null;
            awaitingFileResult = false;
            if (sourceFile != null) {
                Uri targetUri = data != null ? data.getData() : null;
                if (resultCode != Activity.RESULT_OK || targetUri == null
                        || !ContentResolver.SCHEME_CONTENT.equals(targetUri.getScheme())
                        || "com.alverex.app.fileprovider".equals(targetUri.getAuthority()))
                    sourceFile.delete();
                else
                    executor.execute(new FileCopyTask(this, sourceFile, targetUri));
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts; an empty array, as from a cancelled prompt, counts as
        // denied.
        var g = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Request code 10 answers the pending WebView permission request.
        if (requestCode == 10)
            if (g)
                grantPendingPermission();
            else
                denyPendingPermission();
        // Request code 13 gates the camera; the page is checked again because it may have
        // navigated while the prompt was open.
        if (requestCode == 13)
            if (g && isPageAllowed())
                launchCamera();
            else
                completeFileChooser(null);
    }

    @Override
    public final void onDestroy() {
        // Every pending item is answered and released before the views go away: the permission is
        // denied, the chooser gets null and an unfinished save is dropped.
        denyPendingPermission();
        completeFileChooser(null);
        discardPendingFile();
        // shutdown lets an already-queued copy finish but accepts no new tasks.
        executor.shutdown();
        if (cameraPhotoFile != null)
            cameraPhotoFile.delete();
        if (webView != null) {
            // The view is detached from the layout before destroy and then nulled, so later
            // callbacks see webView == null.
            rootLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (printWebView != null)
            printWebView.destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Flushes cookies to persistent storage each time the activity leaves the foreground.
        CookieManager.getInstance().flush();
        if (webView != null)
            webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saved state is what onCreate tries to restore.
        if (webView != null)
            webView.saveState(outState);
    }
}
