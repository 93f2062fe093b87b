package telemetry;

import android.os.Bundle;

import common.ConnectionStatus;

/**
 * Forwards each delivered status to the client it was built with.
 */
public final class ConnectionResultCallback extends ResultCallback {
    @Override
    public final void deliverResult(ConnectionStatus status) {
        client.i.a(status);
    }

    @Override
    public final boolean isSuccess() {
        this.client.i.a(ConnectionStatus.SUCCESS);
        return true;
    }

    public final com.google.android.gms.common.internal.a_2 client;

    public ConnectionResultCallback(com.google.android.gms.common.internal.a_2 client, int i, Bundle bundle) {
        super(client, i, bundle);
        this.client = client;
    }
}
