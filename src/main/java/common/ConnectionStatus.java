/*
 * SUCCESS is a shared code-0 instance, but other code-0 instances can exist, so callers compare
 * code rather than identity.
 */
package common;

/**
 * How connecting to a service ended: code 0 is success, 1 a missing service.
 */
public final class ConnectionStatus {
    public static final ConnectionStatus SUCCESS = new ConnectionStatus(0);
    public final int code;

    public ConnectionStatus(int code) {
        this.code = code;
    }
}
