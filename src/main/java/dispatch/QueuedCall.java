/*
 * Travels as message 4's obj. ApiManager reads runner and client, and takes the API and the
 * context from client.
 */
package dispatch;

import apiclient.ApiClient;

/**
 * A call on its way to the manager's handler, with the manager's sequence when it was queued.
 */
public final class QueuedCall {
    public final CallRunner runner;
    public final int sequence;
    public final ApiClient client;

    public QueuedCall(CallRunner runner, int sequence, ApiClient client) {
        this.runner = runner;
        this.sequence = sequence;
        this.client = client;
    }
}
