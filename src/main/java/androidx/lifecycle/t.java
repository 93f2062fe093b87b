package androidx.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/**
 * The bind of API 29+, whose callbacks run on the given executor.
 */
public final class t {
    public static boolean m(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, 4225, executor, connection);
    }
}
