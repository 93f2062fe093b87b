/*
 * Copies a local file into a content URI, streaming it in 64 KiB chunks through the activity's
 * ContentResolver. Both streams are closed by hand in nested try blocks, and close failures are
 * attached as suppressed exceptions. Any IOException or RuntimeException ends in a SaveErrorToast
 * posted through runOnUiThread.
 */
package app.launcher;

import android.net.Uri;

import com.alverex.app.LauncherActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileCopyTask implements Runnable {
    public final LauncherActivity activity;
    public final File file;
    public final Uri uri;

    public FileCopyTask(LauncherActivity activity, File file, Uri uri) {
        this.activity = activity;
        this.file = file;
        this.uri = uri;
    }

    // Copies the file to the destination URI, reports a failure on the UI thread and always deletes the file.
    @Override
    public final void run() {
        try {
            // A missing or unreadable file throws here, before either stream is open, and goes
            // straight to the toast and the delete.
            InputStream inputStream = new FileInputStream(file);
            try {
                OutputStream openOutputStream = activity.getContentResolver().openOutputStream(uri, "w");
                try {
                    // openOutputStream may return null; throwing keeps that case on the same
                    // failure path as a real I/O error.
                    if (openOutputStream == null) {
                        throw new IOException("No destination");
                    }
                    byte[] buffer = new byte[65536];
                    while (true) {
                        int read = inputStream.read(buffer);
                        // -1 marks end of file; an empty source breaks at once, leaving the
                        // destination opened for writing with nothing written.
                        if (read == -1) {
                            break;
                        } else {
                            openOutputStream.write(buffer, 0, read);
                        }
                    }
                } catch (Throwable error) {
                    if (openOutputStream != null) {
                        try {
                            openOutputStream.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }
                openOutputStream.close();
            } catch (Throwable error) {
                try {
                    inputStream.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            inputStream.close();
        } catch (IOException | RuntimeException e) {
            activity.runOnUiThread(new androidx.activity.SaveErrorToast(2, activity));
        } finally {
            file.delete();
        }
    }
}
