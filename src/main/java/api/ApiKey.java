/*
 * Equality is by identity because equals is not overridden, so every caller must share one
 * instance per API.
 */
package api;

/**
 * Identifies an API to the manager, which keeps one service client per key.
 */
public final class ApiKey {
    public final int id;

    public ApiKey(int id) {
        this.id = id;
    }
}
