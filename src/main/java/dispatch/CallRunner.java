/*
 * ApiManager calls run or fail for each waiting runner, and either path completes the
 * AsyncResultSource.
 */
package dispatch;

import android.os.RemoteException;

import apiclient.ApiSettings;

import calls.ApiCall;

import common.ConnectionStatus;

import tasks.AsyncResultSource;

/**
 * Runs one call on a connected client, or fails it; either way its result completes.
 */
public final class CallRunner {
    public final ApiCall apiCall;
    public final AsyncResultSource resultSource;
    public final ApiSettings errorMapper;

    public CallRunner(ApiCall apiCall, AsyncResultSource resultSource, ApiSettings errorMapper) {
        this.apiCall = apiCall;
        this.resultSource = resultSource;
        this.errorMapper = errorMapper;
    }

    /**
     * A RemoteException or RuntimeException thrown while sending becomes the result's error. If
     * send had already set a result, that earlier result stands, because a result completes only
     * once.
     */
    public void run(com.google.android.gms.common.internal.BoundServiceClient client) {
        try {
            apiCall.builder.body.send(client, resultSource);
        } catch (RemoteException | RuntimeException e) {
            resultSource.setException(e);
        }
    }

    /**
     * errorMapper builds the exception; with the default ApiSettings, status 1 gives an
     * IllegalStateException whose message names 1.
     */
    public void fail(ConnectionStatus status) {
        resultSource.setException(errorMapper.toException(status));
    }
}
