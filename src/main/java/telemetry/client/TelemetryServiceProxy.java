package telemetry.client;

import android.os.IBinder;

import binder.BaseBinderProxy;

/**
 * Binder proxy for the telemetry service; adds nothing beyond BaseBinderProxy.
 */
public final class TelemetryServiceProxy extends BaseBinderProxy {
    public TelemetryServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
