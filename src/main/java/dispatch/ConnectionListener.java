/*
 * It has a single method, so ApiManager can pass a lambda bound to one API key.
 */
package dispatch;

import common.ConnectionStatus;

/**
 * Hears how connecting a service client ended.
 */
public interface ConnectionListener {
    void onConnectionResult(ConnectionStatus status);
}
