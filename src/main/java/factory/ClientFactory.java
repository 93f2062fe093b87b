/*
 * build() returns a TelemetryServiceClient whatever kind holds. The options passed must therefore
 * be telemetry ClientOptions, or the cast throws ClassCastException.
 */
package factory;

import android.content.Context;
import android.os.Looper;

import apiclient.ApiOptions;

import dispatch.ConnectionListener;

import telemetry.ClientOptions;
import telemetry.ClientSettings;
import telemetry.client.TelemetryServiceClient;

/**
 * Builds an API's service client; kind 2, the only kind here, is the telemetry service client.
 */
public final class ClientFactory {
    public final int kind;

    public ClientFactory(int kind) {
        this.kind = kind;
    }

    public com.google.android.gms.common.internal.BoundServiceClient build(Context context, Looper looper, ClientSettings settings, ApiOptions options,
                                                            ConnectionListener connectionListener, ConnectionListener failureListener) {
        // The looper comes from the caller, and ApiManager passes its own, so the client's
        // callbacks run on the manager's thread.
        return new TelemetryServiceClient(context, looper, settings, (ClientOptions) options, connectionListener, failureListener);
    }
}
