/*
 * Typed proxy over the telemetry service binder; all behaviour comes from BaseBinderProxy.
 */
package telemetry.client;

import android.os.IBinder;

import binder.BaseBinderProxy;

public final class TelemetryServiceProxy extends BaseBinderProxy {
    public TelemetryServiceProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
