/*
 * An immutable name and version pair, for example CLIENT_TELEMETRY at version 1.
 */
package common;

/**
 * A feature a service offers, by name and version.
 */
public final class ServiceFeature {
    public final String name;
    public final long version;

    public ServiceFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
