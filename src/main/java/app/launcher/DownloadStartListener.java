/*
 * Routes WebView download requests, but only while activity.isPageAllowed() holds. On isAlveRexUrl
 * addresses, .apk files go to handleDownload. Other files on those addresses, and blobs under the
 * shop prefix, go to the page's JavaScript host with a guessed file name. Anything else is
 * dropped.
 */
package app.launcher;

import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.alverex.app.LauncherActivity;

import org.json.JSONObject;

public final class DownloadStartListener implements DownloadListener {

    public final LauncherActivity activity;

    public DownloadStartListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (activity.isPageAllowed()) {
            // getPath drops the query, so a URL ending in /app.apk?v=2 has path /app.apk and
            // matches.
            if (LauncherActivity.isAlveRexUrl(url) && Uri.parse(url).getPath() != null && Uri.parse(url).getPath().endsWith(".apk")) {
                activity.handleDownload(url);
            } else if (!LauncherActivity.isAlveRexUrl(url) && !url.startsWith("blob:https://shop.example/")) {
            } else {
                // Hand the download over to the page's host bridge.
                activity.webView.evaluateJavascript("window.AlveRexHost?.saveUrl(" + JSONObject.quote(url) + "," + JSONObject.quote(URLUtil.guessFileName(url, contentDisposition, mimeType)) + ")", null);
            }
        }
    }
}
