/*
 * Decides what a system back gesture does: without a WebView the activity finishes; otherwise a
 * page script runs first and JsBackResultCallback acts on its result.
 */
package app.launcher;

import android.webkit.WebView;
import android.window.OnBackInvokedCallback;

import com.alverex.app.LauncherActivity;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final LauncherActivity activity;

    public BackInvokedCallback(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        WebView webView = activity.webView;
        // A null webView field leaves no page history to go back through.
        if (webView == null) {
            activity.finish();
        } else {
            // Cancels an open <dialog> on the page first; the result decides whether to navigate back.
            webView.evaluateJavascript("(()=>{const d=document.querySelector('dialog[open]');if(d){if(d.dispatchEvent(new Event('cancel',{cancelable:true}))&&d.open)d.close();return true;}return false;})()", new JsBackResultCallback(activity));
        }
    }
}
