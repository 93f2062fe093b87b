/*
 * Shows the R.string.error_save text as a long toast on the stored context each time run() is
 * called, so it has to run on a thread with a looper, such as the UI thread.
 */
package androidx.activity;

import android.content.Context;
import android.widget.Toast;

import com.alverex.app.R;

/**
 * Posted to the UI thread when a file copy fails (kind 2, the only kind here): tells the user
 * the file could not be saved.
 */
public final class SaveErrorToast implements Runnable {
    public final int kind;
    public final Context context;

    public SaveErrorToast(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, R.string.error_save, Toast.LENGTH_LONG).show();
    }
}
