/*
 * Callers pair the two helpers. obtainData() returns a pooled Parcel that already starts with the
 * interface token, and the caller writes its arguments after it. transactOneway() then sends the
 * Parcel and recycles it in every case, even when transact throws, so the Parcel must not be
 * touched afterwards.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy of a remote service: writes calls under its interface descriptor and sends them one way
 * with its transaction code.
 */
public class BaseBinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int code;

    public BaseBinderProxy(IBinder binder, String descriptor, int code) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final void transactOneway(Parcel data) throws RemoteException {
        try {
            // No reply Parcel is passed because a one-way transaction returns without waiting for
            // the remote side.
            binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
