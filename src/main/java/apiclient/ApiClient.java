/*
 * Each client owns its own ApiManager, so separately built clients share no service client and no
 * waiting queue. The constructor keeps the application context instead of the one passed, so a
 * short-lived context such as an activity is not held for the client's lifetime.
 */
package apiclient;

import android.content.Context;

import api.ApiDescriptor;

import dispatch.ApiManager;

/**
 * A client of one API: its calls go through its manager, which connects the API's service
 * client; failures become errors through errorMapper.
 */
public abstract class ApiClient {
    public final Context context;
    public final ApiDescriptor api;
    public final ApiOptions options;
    public final ApiSettings errorMapper;
    public final ApiManager manager = new ApiManager();

    public ApiClient(Context context, ApiDescriptor api, ApiOptions options, ApiSettings settings) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.options = options;
        this.errorMapper = settings;
    }
}
