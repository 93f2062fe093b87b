package app.launcher;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.alverex.app.LauncherActivity;
import com.alverex.app.R;

/**
 * Mode 0 finishes the activity; any other mode clears the error-dialog flag and reloads the page.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final LauncherActivity activity;

    public DialogClickListener(LauncherActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                // Reset before loading so the reloaded page starts with no error dialog recorded.
                activity.errorDialogShown = false;
                WebView webView = activity.webView;
                // Without a WebView the dialog just closes and nothing is loaded.
                if (webView != null) {
                    // Reload the current page if it is allowed, otherwise go back to the start page.
                    webView.loadUrl(LauncherActivity.isAlveRexUrl(webView.getUrl()) ? activity.webView.getUrl() : activity.getString(R.string.url));
                    break;
                }
                break;
        }
    }
}
