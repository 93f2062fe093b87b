/*
 * Client for the ClientTelemetry API. sendRequest wraps a TelemetryRequest as the request body and
 * pairs it with the telemetry feature in an ApiCall. A CallRunner links that call to a result
 * source and this client's error mapper. The call is queued with the manager's current sequence
 * value and posted to the manager's handler as message 4. The pending result is returned at once
 * and completes later, when the handler runs the call.
 */
package telemetry.client;

import api.ApiDescriptor;
import api.ApiKey;

import webkitcompat.Wrapper;

import requests.RequestBuilder;

import apiclient.ApiClient;
import apiclient.ApiOptions;
import apiclient.ApiSettings;

import dispatch.ApiManager;
import dispatch.CallRunner;
import dispatch.QueuedCall;

import telemetry.TelemetryRequest;

import calls.ApiCall;
import common.ServiceFeature;
import factory.ClientFactory;
import features.TelemetryFeatures;
import tasks.AsyncResult;
import tasks.AsyncResultSource;

import android.content.Context;
import android.os.Handler;

public final class TelemetryClient extends ApiClient {
    public static final ApiDescriptor API;

    static {
        // The API descriptor is built once, when the class loads, and is shared by all instances.
        API = new ApiDescriptor("ClientTelemetry.API", new ClientFactory(2), new ApiKey(5), 2);
    }

    public final AsyncResult sendRequest(TelemetryRequest request) {
        RequestBuilder builder = new RequestBuilder();
        builder.body = new Wrapper(request);
        ApiCall apiCall = new ApiCall(builder, new ServiceFeature[]{TelemetryFeatures.TELEMETRY_FEATURE}, false);
        AsyncResultSource resultSource = new AsyncResultSource();
        ApiManager apiManager = this.manager;
        CallRunner callRunner = new CallRunner(apiCall, resultSource, this.errorMapper);
        // Reads the manager's sequence when the call is queued, not when it runs.
        QueuedCall queuedCall = new QueuedCall(callRunner, apiManager.sequence.get(), this);
        Handler handler = apiManager.handler;
        // Posting moves execution to the handler's thread, so the caller holds the result before
        // the call has run.
        handler.sendMessage(handler.obtainMessage(4, queuedCall));
        return resultSource.result;
    }

    public TelemetryClient(Context context, ApiDescriptor api, ApiOptions options, ApiSettings settings) {
        super(context, api, options, settings);
    }
}
