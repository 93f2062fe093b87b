/*
 * CallRunner sends a call by handing builder.body the connected service client and the call's
 * result source.
 */
package calls;

import common.ServiceFeature;

import requests.RequestBuilder;

/**
 * One call of an API: what it sends and the service features it needs.
 */
public final class ApiCall {
    public final RequestBuilder builder;
    public final ServiceFeature[] features;
    public final boolean autoResolveMissingFeatures;

    public ApiCall(RequestBuilder builder, ServiceFeature[] features, boolean autoResolveMissingFeatures) {
        this.builder = builder;
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }
}
