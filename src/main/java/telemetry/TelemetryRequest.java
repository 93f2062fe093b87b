/*
 * Its Bundle is written whole into the Parcel that Wrapper.send transacts.
 */
package telemetry;

import android.os.Bundle;

/**
 * One telemetry report: the data the service receives.
 */
public final class TelemetryRequest {
    public final Bundle data;

    public TelemetryRequest(Bundle data) {
        this.data = data;
    }
}
