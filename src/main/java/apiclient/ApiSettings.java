/*
 * Maps any failed status to an IllegalStateException; for example, code 1 gives the message
 * "Service call failed with status 1".
 */
package apiclient;

import common.ConnectionStatus;

/**
 * Settings of an API client: how a failed status becomes the error a result completes with.
 */
public class ApiSettings {
    public Exception toException(ConnectionStatus status) {
        return new IllegalStateException("Service call failed with status " + status.code);
    }
}
