/*
 * Backend stand-in (cashier PC side): the SignalR hub the app's offline mode listens to, served
 * as server-sent events at GET /signalr/connect?hub=<name> (stubs/PROTOCOL.md). Pushes
 * OnHasChangeData with the changed entities to every connected client.
 */
package kdsbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps each GET /signalr/connect request whose hub parameter matches the hub name (in any case)
 * open as an event stream. It writes an init message, then holds the handler thread until a write
 * fails or close() runs. A daemon task writes a keep-alive comment every 10 seconds, and push()
 * sends an OnHasChangeData message to every open stream. A failed write drops that client.
 */
public class SignalRHub implements HttpHandler {
    public static final String HUB_NAME = "CUKCUKHub";
    public static final String EVENT_NAME = "OnHasChangeData";

    private final Gson gson = new Gson();
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    private final ScheduledExecutorService keepAlive;

    public SignalRHub() {
        // The comment keeps idle streams alive and finds clients that went away.
        keepAlive = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "signalr-keepalive");
            thread.setDaemon(true);
            return thread;
        });
        keepAlive.scheduleAtFixedRate(() -> sendToAll(":keepalive\n\n"), 10, 10, TimeUnit.SECONDS);
    }

    private static class Client {
        final OutputStream out;
        final CountDownLatch closed = new CountDownLatch(1);

        Client(OutputStream out) {
            this.out = out;
        }

        synchronized boolean send(String text) {
            try {
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                closed.countDown();
                return false;
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String hubs = WebService.queryParam(exchange, "hub");
        if (!"GET".equals(exchange.getRequestMethod()) || !path.equals("/signalr/connect")) {
            WebService.sendText(exchange, 404, "Not found");
            return;
        }
        if (hubs == null || !hubs.toLowerCase(Locale.ROOT).equals(HUB_NAME.toLowerCase(Locale.ROOT))) {
            WebService.sendText(exchange, 400, "Unknown hub: " + hubs);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        Client client = new Client(exchange.getResponseBody());
        if (client.send(data("{\"S\":1}"))) {
            clients.add(client);
            try {
                client.closed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            clients.remove(client);
        }
        exchange.close();
    }

    /** Sends OnHasChangeData {"ChangedEntities":[...],"BranchID":...} to every client. */
    public void push(String branchId, List<String> changedEntities) {
        JsonObject change = new JsonObject();
        change.add("ChangedEntities", gson.toJsonTree(changedEntities));
        change.addProperty("BranchID", branchId);
        JsonArray args = new JsonArray();
        args.add(change);
        JsonObject message = new JsonObject();
        message.addProperty("H", HUB_NAME);
        message.addProperty("M", EVENT_NAME);
        message.add("A", args);
        sendToAll(data(gson.toJson(message)));
    }

    /** Ends every client's stream. */
    public void close() {
        keepAlive.shutdownNow();
        for (Client client : clients) {
            client.closed.countDown();
        }
    }

    private static String data(String json) {
        return "data: " + json + "\n\n";
    }

    private void sendToAll(String text) {
        for (Client client : clients) {
            if (!client.send(text)) {
                clients.remove(client);
            }
        }
    }
}
