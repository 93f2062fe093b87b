/*
 * Binds to an action in the com.google.android.gms package and turns the binder into the
 * subclass's service interface. connect() gets the shared ConnectionTracker and asks it to bind
 * with this client's ServiceConnectionListener, using a handler on the client's looper as the
 * executor. A successful bind leads through onServiceConnected to onBound. onBound sets service
 * and reports status 0, or status 1 when no interface comes back. The service field is shared: the
 * listener clears it on disconnect, and ApiManager treats a non-null value as connected.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import common.ServiceFeature;

import connection.ConnectionTracker;

import dispatch.ConnectionListener;

import telemetry.ClientSettings;
import telemetry.ConnectionResultCallback;
import telemetry.ServiceConnectionListener;

/**
 * Base of a client of a bound service: connect() binds to the getStartServiceAction() action
 * through ConnectionTracker, wraps the binder with createServiceInterface() and reports the
 * outcome to connectionListener.
 */
public abstract class BoundServiceClient {
    public final Context context;
    public final Looper looper;
    /**
     * Hears the outcome of each connect(); the manager passes one listener for both of the
     * constructor's, so failures reach it here too.
     */
    public final ConnectionListener connectionListener;
    /**
     * The wrapped service while connected, else null.
     */
    public IInterface service;
    /**
     * The same connection object is passed to bind and to unbind, so both calls refer to one
     * binding.
     */
    public final ServiceConnectionListener connection = new ServiceConnectionListener(this);

    public BoundServiceClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
                              ConnectionListener connectionListener, ConnectionListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.connectionListener = connectionListener;
    }

    public abstract int m();

    /**
     * This must accept null and return null for it, because onBound(null) reports failure only
     * when the result is null.
     */
    public abstract IInterface createServiceInterface(IBinder iBinder);

    public abstract ServiceFeature[] getApiFeatures();

    public abstract Bundle p();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean t();

    public final void connect() {
        // The tracker is created on first use. The second null check inside the lock stops two
        // threads that both saw null from each creating one.
        ConnectionTracker tracker = ConnectionTracker.instance;
        if (tracker == null)
            synchronized (ConnectionTracker.lock) {
                if (ConnectionTracker.instance == null)
                    ConnectionTracker.instance = new ConnectionTracker();
                tracker = ConnectionTracker.instance;
            }
        // Callbacks run on this client's looper.
        var handler = new Handler(looper);
        // A false return from bindService is handled at once, inside connect(): onBound(null)
        // reports status 1 before connect() returns.
        if (!tracker.bindService(context, getClass().getName(), new Intent(getStartServiceAction()).setPackage("com.google.android.gms"),
                connection, handler::post))
            onBound(null);
    }

    /**
     * Takes the bound service's binder (null when there is none) and reports the outcome; a
     * failed connection is unbound.
     */
    public final void onBound(IBinder binder) {
        service = createServiceInterface(binder);
        // A binder that yields no interface is unbound, so a failed connection does not stay
        // registered with the tracker.
        if (service == null)
            ConnectionTracker.instance.unbindService(context, connection);
        // The status is 0 for a usable service and 1 otherwise; the null Bundle carries no extra
        // detail.
        new ConnectionResultCallback(this, service != null ? 0 : 1, null).run();
    }
}
