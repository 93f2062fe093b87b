/*
 * Binder-based client for the telemetry service. It names the service descriptor and start action,
 * turns the bound IBinder into a TelemetryServiceProxy and advertises the telemetry features. The
 * stored options only add a null check; the bundle from p is always empty, m returns a fixed
 * number and t always returns true. The superclass receives the looper, settings and both
 * listeners and drives connection, calling these overrides as needed.
 */
package telemetry.client;

import dispatch.ConnectionListener;

import telemetry.ClientSettings;
import telemetry.ClientOptions;

import common.ServiceFeature;
import features.TelemetryFeatures;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.BoundServiceClient {
    public final ClientOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, ClientOptions clientOptions, ConnectionListener connectionListener, ConnectionListener failureListener) {
        super(context, looper, 270, clientSettings, connectionListener, failureListener);
        this.options = clientOptions;
    }

    @Override
    public final int m() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // This descriptor must match getServiceDescriptor() and the proxy below, or the local lookup always misses.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // Reuses an in-process implementation when the binder has one; otherwise it wraps the
        // remote binder in a new proxy.
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            return queryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 1);
    }

    @Override
    public final ServiceFeature[] getApiFeatures() {
        return TelemetryFeatures.FEATURES;
    }

    @Override
    public final Bundle p() {
        // getClass() makes a null options throw NullPointerException here.
        this.options.getClass();
        return new Bundle();
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean t() {
        return true;
    }
}
