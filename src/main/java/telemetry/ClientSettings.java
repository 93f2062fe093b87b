package telemetry;

/**
 * Settings a service client is built with; the telemetry client needs none of its own.
 */
public final class ClientSettings {
}
