/*
 * Bundles what ApiManager needs to serve one API: key selects the single service client kept for
 * it, and factory builds that client on first use.
 */
package api;

import factory.ClientFactory;

/**
 * Names an API and tells how to build its service client.
 */
public final class ApiDescriptor {
    public final String name;
    public final ClientFactory factory;
    public final ApiKey key;
    public final int kind;

    public ApiDescriptor(String name, ClientFactory factory, ApiKey key, int kind) {
        this.name = name;
        this.factory = factory;
        this.key = key;
        this.kind = kind;
    }
}
