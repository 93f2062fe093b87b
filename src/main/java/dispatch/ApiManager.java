/*
 * A call arrives as message 4. handleMessage runs it at once when the API's client has a live
 * service. Otherwise it parks the call's runner under the API key and, when no client exists yet,
 * builds and connects one whose listener calls onConnection. Both maps are plain HashMaps, and
 * each client is built on this handler's looper, so its callbacks share the thread that
 * handleMessage runs on.
 */
package dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import api.ApiKey;

import common.ConnectionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import telemetry.ClientSettings;

/**
 * Runs queued calls on its handler's looper (the main one): message 4 carries a QueuedCall.
 * Builds and connects one service client per API, holds calls until it is connected, then runs
 * them in order; a failed connection fails them and the next call connects again.
 */
public final class ApiManager implements Handler.Callback {
    public final AtomicInteger sequence = new AtomicInteger();
    /**
     * Built on the main looper, so handleMessage runs on the main thread, and every client it
     * builds gets that same looper.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final HashMap<ApiKey, com.google.android.gms.common.internal.BoundServiceClient> clients = new HashMap<>();
    private final HashMap<ApiKey, ArrayList<CallRunner>> waiting = new HashMap<>();

    @Override
    public boolean handleMessage(Message message) {
        // Returning false for other message codes lets the Handler fall back to its own
        // handleMessage.
        if (message.what != 4)
            return false;
        var call = (QueuedCall) message.obj;
        var api = call.client.api;
        var client = clients.get(api.key);
        // A client that exists but has lost its service queues the call without connecting again;
        // the call waits for that client's next connection report.
        if (client != null && client.service != null) {
            call.runner.run(client);
            return true;
        }
        // The runner is queued before connect() is called because a failed bind reports
        // synchronously, and onConnection must find the runner waiting.
        waiting.computeIfAbsent(api.key, key -> new ArrayList<>()).add(call.runner);
        if (client == null) {
            ConnectionListener listener = status -> onConnection(api.key, status);
            client = api.factory.build(call.client.context, handler.getLooper(), new ClientSettings(), call.client.options, listener, listener);
            // The client is stored before connect(), so a synchronous failure can remove it again;
            // otherwise the failed client would stay mapped.
            clients.put(api.key, client);
            client.connect();
        }
        return true;
    }

    private void onConnection(ApiKey key, ConnectionStatus status) {
        // Example: two calls are waiting and status 1 arrives. The client is removed, both runners
        // get fail(status), and the next call to this API builds a new client.
        var client = status.code == 0 ? clients.get(key) : clients.remove(key);
        var runners = waiting.remove(key);
        // A reconnect after the service went away may find no calls waiting.
        if (runners != null)
            for (var runner : runners)
                if (status.code == 0)
                    runner.run(client);
                else
                    runner.fail(status);
    }
}
