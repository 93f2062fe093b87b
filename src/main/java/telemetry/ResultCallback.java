/*
 * Subclasses supply both outcomes, and run() discards the boolean isSuccess() returns. Example:
 * statusCode 1 makes run() call deliverResult with a new ConnectionStatus of code 1.
 */
package telemetry;

import android.os.Bundle;

import common.ConnectionStatus;

/**
 * Reports the outcome of binding a client: run() calls isSuccess() for status 0, else
 * deliverResult with the failed status.
 */
public abstract class ResultCallback {
    public final int statusCode;

    public ResultCallback(com.google.android.gms.common.internal.BoundServiceClient client, int statusCode, Bundle bundle) {
        this.statusCode = statusCode;
    }

    public abstract void deliverResult(ConnectionStatus status);

    public abstract boolean isSuccess();

    public final void run() {
        if (statusCode == 0)
            isSuccess();
        else
            deliverResult(new ConnectionStatus(statusCode));
    }
}
