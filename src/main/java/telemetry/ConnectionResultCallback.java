/*
 * Forwards connection outcomes to the bound client's connection listener. deliverResult passes the
 * given status on, while isSuccess reports SUCCESS to the listener and returns true.
 */
package telemetry;

import android.os.Bundle;

import common.ConnectionStatus;

public final class ConnectionResultCallback extends ResultCallback {
    @Override
    public final void deliverResult(ConnectionStatus status) {
        client.connectionListener.onConnectionResult(status);
    }

    @Override
    public final boolean isSuccess() {
        // Every call notifies the listener again, so calling it twice reports success twice.
        this.client.connectionListener.onConnectionResult(ConnectionStatus.SUCCESS);
        return true;
    }

    public final com.google.android.gms.common.internal.BoundServiceClient client;

    public ConnectionResultCallback(com.google.android.gms.common.internal.BoundServiceClient client, int statusCode, Bundle bundle) {
        super(client, statusCode, bundle);
        this.client = client;
    }
}
