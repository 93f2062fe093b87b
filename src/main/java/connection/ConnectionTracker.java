/*
 * Wraps Context service binding. bindService refuses when the target package of an explicit intent
 * is flagged stopped, then binds with a fixed flag set. It uses the executor overload on API 29
 * and above when an executor is given, and the plain overload otherwise. unbindService swallows
 * the exceptions an unbind can raise for a connection that is unknown or already gone, so callers
 * can unbind without checking state. Both methods return or act directly on the given Context;
 * lock and instance hold the shared state for a single instance.
 */
package connection;

import telemetry.ServiceConnectionListener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import compat.ContextHolder;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;

    /**
     * Errors are swallowed, so unbinding twice or after a failed bind has no effect.
     */
    public final void unbindService(Context context, ServiceConnectionListener serviceConnectionListener) {
        try {
            context.unbindService(serviceConnectionListener);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    public final boolean bindService(Context context, String clientName, Intent intent, ServiceConnectionListener serviceConnectionListener, Executor executor) {
        boolean bindServiceAsFramework;
        ComponentName componentName = intent.getComponent();
        // Only explicit intents are checked; if the package can't be found, the check is skipped
        // and the bind is still attempted.
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            try {
                if ((ContextHolder.from(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // The executor overload exists only on API 29 and above; both branches pass the same
        // flags.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            bindServiceAsFramework = context.bindService(intent, serviceConnectionListener, 4225);
        } else {
            bindServiceAsFramework = context.bindService(intent, 4225, executor, serviceConnectionListener);
        }
        return bindServiceAsFramework;
    }
}
