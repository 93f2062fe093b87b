/*
 * Acts on the back script's JSON result. The string "true" means an open page dialog consumed
 * back. Otherwise the WebView goes back a page, or, with no history, the task moves to the
 * background without finishing.
 */
package app.launcher;

import android.webkit.ValueCallback;

import com.alverex.app.LauncherActivity;

public final class JsBackResultCallback implements ValueCallback<String> {
    public final LauncherActivity activity;

    public JsBackResultCallback(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String result) {
        if ("true".equals(result)) {
            return;
        }
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.moveTaskToBack(true);
        }
    }
}
