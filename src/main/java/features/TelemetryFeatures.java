/*
 * Lists the one feature telemetry calls need: CLIENT_TELEMETRY at version 1.
 */
package features;

import common.ServiceFeature;

public final class TelemetryFeatures {
    public static final ServiceFeature TELEMETRY_FEATURE = new ServiceFeature("CLIENT_TELEMETRY", 1);
    public static final ServiceFeature[] FEATURES = {TELEMETRY_FEATURE};
}
