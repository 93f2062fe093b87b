package telemetry;

import apiclient.ApiOptions;

/**
 * The options of the telemetry API; it takes none.
 */
public final class ClientOptions implements ApiOptions {
}
