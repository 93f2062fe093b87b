/*
 * Serves two roles chosen by mode. Mode 0 guards the main WebView: only isAlveRexUrl pages load,
 * tapped foreign links open in another app, and main-frame network, HTTP and SSL failures raise
 * the activity's error dialog. Allowed pages in mode 0 also get nativeHostScript injected. Any
 * other mode prints each finished page and leaves every other callback to WebViewClient defaults.
 */
package app.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alverex.app.LauncherActivity;
import com.alverex.app.R;

import java.util.Arrays;

public final class LauncherWebViewClient extends WebViewClient {
    public final int mode;
    public final LauncherActivity activity;

    public LauncherWebViewClient(LauncherActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (mode) {
            case 0:
                if (LauncherActivity.isAlveRexUrl(url)) {
                    webView.evaluateJavascript(activity.nativeHostScript, null);
                    // Flushing writes cookies to persistent storage so a session survives the
                    // process being stopped.
                    CookieManager.getInstance().flush();
                    return;
                }
                return;

            default:
                ((PrintManager) activity.getSystemService("print")).print("ShopApp", webView.createPrintDocumentAdapter("ShopApp"), new PrintAttributes.Builder().build());
                break;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        switch (mode) {
            case 0:
                // Every new page clears the error-dialog flag and calls denyPendingPermission, so a
                // pending camera request never carries over to another page.
                activity.errorDialogShown = false;
                activity.denyPendingPermission();
                // Also stops loads that bypass shouldOverrideUrlLoading, such as direct loadUrl
                // calls, when the URL fails isAlveRexUrl.
                if (!LauncherActivity.isAlveRexUrl(url)) {
                    webView.stopLoading();
                    return;
                }
                return;

            default:
                super.onPageStarted(webView, url, bitmap);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        switch (mode) {
            case 0:
                // Subresource failures such as a missing image are ignored; only the page itself
                // triggers the dialog.
                if (webResourceRequest.isForMainFrame()) {
                    LauncherActivity.showDialog(activity);
                    return;
                }
                return;

            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        switch (mode) {
            case 0:
                // For example, a 404 page shows the dialog, while a 200 or 3xx response does not.
                if (webResourceRequest.isForMainFrame() && webResourceResponse.getStatusCode() >= 400) {
                    LauncherActivity.showDialog(activity);
                    return;
                }
                return;

            default:
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (mode) {
            case 0:
                // cancel aborts the load, so a certificate error never lets the page proceed.
                sslErrorHandler.cancel();
                LauncherActivity.showDialog(activity);
                return;

            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (mode) {
            case 0:
                String url = webResourceRequest.getUrl().toString();
                if (LauncherActivity.isAlveRexUrl(url)) {
                    // getPath excludes the query, so /app.apk?v=2 still counts as an .apk.
                    if (!webResourceRequest.isForMainFrame() || webResourceRequest.getUrl().getPath() == null || !webResourceRequest.getUrl().getPath().endsWith(".apk")) {
                        // Returning false lets the WebView load it itself: subframes and non-.apk
                        // main-frame URLs on allowed hosts.
                        return false;
                    }
                    if (!webResourceRequest.hasGesture()) {
                        // An .apk navigation without a user gesture, such as a script redirect, is
                        // blocked and nothing is downloaded.
                        return true;
                    }
                    activity.handleDownload(url);
                    return true;
                } else if (!webResourceRequest.isForMainFrame() || !webResourceRequest.hasGesture()) {
                    // Foreign URLs in subframes, or without a user tap, are blocked outright.
                    return true;
                } else {
                    // Foreign links the user tapped are handed to another app, limited to a few schemes.
                    Uri uri = webResourceRequest.getUrl();
                    String scheme = uri.getScheme();
                    // For example, http:, intent: or file: links are dropped silently; returning
                    // true below keeps them out of the WebView too.
                    if (Arrays.asList(new String[]{"https", "mailto", "tel"}).contains(scheme)) {
                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW", uri).addCategory("android.intent.category.BROWSABLE"));
                        } catch (RuntimeException e) {
                            // startActivity throws when no app accepts the intent, e.g. a tel:
                            // link on a device without a dialer; the user gets a toast instead.
                            Toast.makeText(activity, R.string.error_no_app, Toast.LENGTH_LONG).show();
                        }
                    }
                    return true;
                }
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }
}
