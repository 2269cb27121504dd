/*
 * Stand-in for the SignalR Java client's HubProxy (not served by any registry): the client side of
 * one hub; delivers the hub's named events to the handler subscribed for them.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HubProxy {
    private final String hubName;
    private final Gson gson = new Gson();
    // Event names are matched without regard to case, as SignalR does; each event keeps every
    // handler subscribed to it.
    private final Map<String, List<Subscription<?>>> subscriptions = new ConcurrentHashMap<>();

    HubProxy(String hubName) {
        this.hubName = hubName;
    }

    String getHubName() {
        return hubName;
    }

    /**
     * Subscribes handler to eventName; its first argument is decoded from JSON into parameter1.
     * A later call for the same event adds one more handler; every one runs for each event.
     */
    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        subscriptions.computeIfAbsent(eventName.toLowerCase(Locale.ROOT), name -> new CopyOnWriteArrayList<>())
                .add(new Subscription<>(handler, parameter1));
    }

    /**
     * Runs the handlers of eventName, if any, on the calling (receiving) thread.
     */
    void invokeEvent(String eventName, JsonArray args) {
        List<Subscription<?>> handlers = subscriptions.get(eventName.toLowerCase(Locale.ROOT));
        if (handlers != null) {
            for (Subscription<?> subscription : handlers) {
                subscription.run(args);
            }
        }
    }

    private class Subscription<E1> {
        final SubscriptionHandler1<E1> handler;
        final Class<E1> type;

        Subscription(SubscriptionHandler1<E1> handler, Class<E1> type) {
            this.handler = handler;
            this.type = type;
        }

        void run(JsonArray args) {
            E1 value = args != null && args.size() > 0 ? gson.fromJson(args.get(0), type) : null;
            handler.run(value);
        }
    }
}
