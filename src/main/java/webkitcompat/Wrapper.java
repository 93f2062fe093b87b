/*
 * One class serves three roles, chosen by what value holds: apply() casts it to
 * WebSettingsBoundaryInterface, send() casts it to TelemetryRequest, and page messages read it as
 * an ActivityHolder. Calling the method that does not match the value throws ClassCastException.
 */
package webkitcompat;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseBinderProxy;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

import tasks.AsyncResultSource;

import telemetry.TelemetryRequest;

/**
 * Wraps the value one call works on: a glue WebSettingsBoundaryInterface (apply), an
 * ActivityHolder for page messages, or a TelemetryRequest (send).
 */
public class Wrapper {
    public final Object value;

    public Wrapper(Object value) {
        this.value = value;
    }

    /**
     * Lets the app's pages use web authentication.
     */
    public void apply() {
        ((WebSettingsBoundaryInterface) value).setWebauthnSupport(WebSettingsBoundaryInterface.WebauthnSupport.APP);
    }

    /**
     * Sends the wrapped request through the client's service proxy, then completes the result.
     */
    public void send(com.google.android.gms.common.internal.BoundServiceClient client, AsyncResultSource resultSource) throws RemoteException {
        // client.service must be a non-null BaseBinderProxy, meaning the client is connected;
        // ApiManager checks that before running the call.
        var proxy = (BaseBinderProxy) client.service;
        Parcel data = proxy.obtainData();
        data.writeBundle(((TelemetryRequest) value).data);
        proxy.transactOneway(data);
        // The result completes with null right after the one-way transact, because no reply comes
        // back.
        resultSource.setResult(null);
    }
}
