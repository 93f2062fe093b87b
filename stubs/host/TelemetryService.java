package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's telemetry service, a host these machines lack: a Binder that reads
 * each report the client's proxy sends (transaction 1 under the service's descriptor).
 */
public final class TelemetryService extends Binder {
    public final List<Bundle> received = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1)
            return super.onTransact(code, data, reply, flags);
        data.enforceInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        received.add(data.readBundle(getClass().getClassLoader()));
        return true;
    }

    /**
     * Serves the client's bind (the service's start action in its package), as Robolectric lets
     * a host do.
     */
    public TelemetryService register(Application application) {
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.common.telemetry.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "TelemetryService"), this);
        return this;
    }
}
