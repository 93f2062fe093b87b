/*
 * onServiceConnected hands the binder to onBound, which reports the outcome. A disconnect only
 * clears service and reports nothing, so ApiManager holds later calls for that client until it is
 * bound again.
 */
package telemetry;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The service connection of one client: hands it the bound binder and forgets the service when
 * it goes away.
 */
public final class ServiceConnectionListener implements ServiceConnection {
    public final com.google.android.gms.common.internal.BoundServiceClient client;

    public ServiceConnectionListener(com.google.android.gms.common.internal.BoundServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.onBound(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
    }
}
