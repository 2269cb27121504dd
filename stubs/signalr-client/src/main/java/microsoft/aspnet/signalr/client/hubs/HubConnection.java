/*
 * Stand-in for the SignalR Java client's HubConnection (not served by any registry): a
 * connection to a SignalR server that carries the events of its hubs. start() opens the event
 * stream (stubs/PROTOCOL.md), a receiving thread hands each hub event to its HubProxy, and the
 * connected/closed callbacks report the state changes.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

public class HubConnection {
    private final String url;
    private final String queryString;
    private final Logger logger;
    private final Map<String, HubProxy> proxies = new LinkedHashMap<>();
    private Runnable onConnected;
    private Runnable onClosed;

    private ConnectionState state = ConnectionState.Disconnected;
    private ServerSentEventsTransport transport;
    // Each start and stop begins a new generation; threads of an older one end silently.
    private int generation;

    /**
     * @param url           server address, e.g. "http://10.0.0.5:8080"
     * @param queryString   extra query parameters sent on connect ("" for none)
     * @param useDefaultUrl true to append the default path "/signalr" to url
     */
    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        this.url = useDefaultUrl ? url + "/signalr" : url;
        this.queryString = queryString;
        this.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public HubProxy createHubProxy(String hubName) {
        synchronized (proxies) {
            String key = hubName.toLowerCase(Locale.ROOT);
            HubProxy proxy = proxies.get(key);
            if (proxy == null) {
                proxy = new HubProxy(hubName);
                proxies.put(key, proxy);
            }
            return proxy;
        }
    }

    public void connected(Runnable handler) {
        onConnected = handler;
    }

    public void closed(Runnable handler) {
        onClosed = handler;
    }

    public synchronized ConnectionState getState() {
        return state;
    }

    /**
     * Connects on a new thread. The returned future completes when the server has accepted the
     * connection, or fails with the reason it could not; a failed start also reports closed.
     */
    public Future<Void> start(final ServerSentEventsTransport transport) {
        final int startGeneration;
        synchronized (this) {
            startGeneration = ++generation;
            this.transport = transport;
            state = ConnectionState.Connecting;
        }
        FutureTask<Void> task = new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    String init = transport.open(buildConnectUrl());
                    JsonObject message = JsonParser.parseString(init).getAsJsonObject();
                    if (!message.has("S") || message.get("S").getAsInt() != 1) {
                        throw new IOException("Unexpected init message: " + init);
                    }
                } catch (Exception e) {
                    logger.log("Connection failed: " + e, LogLevel.Critical);
                    connectionLost(startGeneration, transport);
                    throw e;
                }
                synchronized (HubConnection.this) {
                    if (startGeneration != generation) {
                        transport.close();
                        throw new IOException("Connection stopped while starting");
                    }
                    state = ConnectionState.Connected;
                }
                logger.log("Connected to " + url, LogLevel.Information);
                Runnable connectedHandler = onConnected;
                if (connectedHandler != null) {
                    connectedHandler.run();
                }
                Thread receiver = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        receive(startGeneration, transport);
                    }
                }, "SignalR-receive");
                receiver.setDaemon(true);
                receiver.start();
                return null;
            }
        });
        Thread starter = new Thread(task, "SignalR-start");
        starter.setDaemon(true);
        starter.start();
        return task;
    }

    /**
     * Closes the connection; when it was not already disconnected this reports closed before
     * returning.
     */
    public void stop() {
        ServerSentEventsTransport current;
        boolean wasOpen;
        synchronized (this) {
            generation++;
            wasOpen = state != ConnectionState.Disconnected;
            state = ConnectionState.Disconnected;
            current = transport;
            transport = null;
        }
        if (current != null) {
            current.close();
        }
        if (wasOpen) {
            logger.log("Connection stopped", LogLevel.Information);
            Runnable closedHandler = onClosed;
            if (closedHandler != null) {
                closedHandler.run();
            }
        }
    }

    private String buildConnectUrl() throws UnsupportedEncodingException {
        StringBuilder hubs = new StringBuilder();
        synchronized (proxies) {
            for (HubProxy proxy : proxies.values()) {
                if (hubs.length() > 0) {
                    hubs.append(',');
                }
                hubs.append(proxy.getHubName());
            }
        }
        String connectUrl = url + "/connect?transport=serverSentEvents&hub=" + URLEncoder.encode(hubs.toString(), "UTF-8");
        if (queryString != null && !queryString.isEmpty()) {
            connectUrl += "&" + queryString;
        }
        return connectUrl;
    }

    private void receive(int receiveGeneration, ServerSentEventsTransport transport) {
        String reason = "Server closed the stream";
        try {
            String data;
            while ((data = transport.readEvent()) != null) {
                dispatch(data);
            }
        } catch (Exception e) {
            reason = "Connection lost: " + e;
        }
        if (connectionLost(receiveGeneration, transport)) {
            logger.log(reason, LogLevel.Information);
        }
    }

    /**
     * Hands a hub event {"H":hub,"M":event,"A":[args]} to the proxy of its hub.
     */
    private void dispatch(String data) {
        try {
            JsonObject message = JsonParser.parseString(data).getAsJsonObject();
            JsonElement hub = message.get("H");
            JsonElement method = message.get("M");
            if (hub == null || method == null) {
                return;
            }
            HubProxy proxy;
            synchronized (proxies) {
                proxy = proxies.get(hub.getAsString().toLowerCase(Locale.ROOT));
            }
            if (proxy != null) {
                JsonElement args = message.get("A");
                proxy.invokeEvent(method.getAsString(), args != null && args.isJsonArray() ? args.getAsJsonArray() : null);
            }
        } catch (Exception e) {
            logger.log("Bad hub message " + data + ": " + e, LogLevel.Critical);
        }
    }

    /**
     * Ends the connection of the given generation and reports closed, unless a stop or a newer
     * start has already taken over (then it returns false).
     */
    private boolean connectionLost(int lostGeneration, ServerSentEventsTransport lostTransport) {
        synchronized (this) {
            if (lostGeneration != generation) {
                return false;
            }
            generation++;
            state = ConnectionState.Disconnected;
            transport = null;
        }
        lostTransport.close();
        Runnable closedHandler = onClosed;
        if (closedHandler != null) {
            closedHandler.run();
        }
        return true;
    }
}
