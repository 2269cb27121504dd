/*
 * Keeps a SignalR hub connection alive and forwards change events that name an order entity to one
 * handler. An instance comes from SignalRAndroidBuilder, which also creates the Handler that
 * schedules reconnects. start() creates the connection and hub proxy, subscribes to
 * OnHasChangeData, registers the connected and closed callbacks, and then starts the connection on
 * a worker thread with a server-sent-events transport. Each close schedules reconnectTask after
 * reconnectDelay; the task restarts a connection that is down and lengthens the delay. A
 * successful connect resets the delay to 5 seconds and drops any pending task, and stop() ends
 * both the connection and the reconnect cycle.
 */
package vn.com.cyretro.cukcukdib.signalrclient;

import android.os.Handler;
import android.text.TextUtils;

import java.util.List;
import java.util.Timer;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

import event.ChangeEvent;

import app.ui.AppUtils;

public class SignalRAndroid {

    /**
     * Called at most once per ChangeEvent, and only when its entity list contains "Order" or
     * "OrderDetail".
     */
    public interface IHubHandle {
        void onHasChangeData(ChangeEvent changeEvent);
    }

    private HubConnection hubConnection;
    private HubProxy hubProxy;
    private String hubName;
    private String host;

    private IHubHandle hubHandle;
    private boolean startPending;
    /**
     * Milliseconds to wait before the next reconnect attempt, kept between 5000 and 30000.
     */
    private long reconnectDelay;
    /**
     * Created in build() with new Handler(), so it is bound to the Looper of the thread that
     * builds, which is where reconnectTask runs. Building on a thread that has no Looper throws.
     */
    private Handler handler;
    private final String loggerTag = "SignalR-Logger";
    /**
     * Name of the hub method the server calls to push changes.
     */
    private final String eventName = "OnHasChangeData";


    public SignalRAndroid() {
    }

    /**
     * Starts the connection on a new thread because get() blocks until the start finishes.
     */
    private void startConnection() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        ServerSentEventsTransport transport = new ServerSentEventsTransport(hubConnection.getLogger());
                        // get() blocks until the start succeeds or fails, which is why this runs
                        // on its own thread; a failure is only logged.
                        hubConnection.start(transport).get();
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
            }).start();

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    public void subscribeToHub() {
        try {
            hubProxy.on(eventName, new SubscriptionHandler1<ChangeEvent>() {
                @Override
                public void run(ChangeEvent changeEvent) {
                    if (changeEvent != null) {
                        List<String> changedEntities = changeEvent.getChangedEntities();
                        if (changedEntities != null && !changedEntities.isEmpty() ) {
                            // Notify once if any order-related entity changed
                            for (String entity : changedEntities) {
                                // TextUtils.equals is null-safe. An event that lists only
                                // "Booking" or other entities reaches no handler.
                                if (entity != null && !entity.isEmpty() && (TextUtils.equals(entity, "OrderDetail") || TextUtils.equals(entity, "Order"))) {
                                    if (hubHandle != null)
                                        hubHandle.onHasChangeData(changeEvent);
                                    break;
                                }
                            }
                        }
                    }
                }
            }, ChangeEvent.class);
        }catch(Exception e){
            AppUtils.logException(e);
        }
    }

    public void start() {
        try {
            // Loaded before the HubConnection is built, so the client uses the Android HTTP
            // component.
            Platform.loadPlatformComponent(new AndroidPlatformComponent());

            hubConnection = new HubConnection("http://" + host, "", true, new Logger() {
                @Override
                public void log(String message, LogLevel level) {

                }
            });
            hubProxy = hubConnection.createHubProxy(hubName);
            // Subscribed once per connection object; the restarts after a close reuse it.
            subscribeToHub();

            hubConnection.connected(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Resetting here makes the next drop wait 5 seconds again, and removing
                        // the task cancels any restart that is still scheduled.
                        startPending = false;
                        reconnectDelay = 5000;
                        handler.removeCallbacks(reconnectTask);
                    }catch(Exception ex){
                        AppUtils.logException(ex);
                    }
                }
            });

            hubConnection.closed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits the current delay; reconnectTask raises the delay for the
                        // following close.
                        handler.postDelayed(reconnectTask, reconnectDelay);
                    } catch (Exception ex) {
                        AppUtils.logException(ex);
                    }
                }
            });

            startConnection();

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    public void stop() {
        try {
            // Reset first so that a later start() begins its backoff at 5 seconds.
            reconnectDelay = 5000;
            hubConnection.stop();
            handler.removeCallbacks(reconnectTask);
            reconnectTimer.cancel();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    public static class SignalRAndroidBuilder {
        private IHubHandle hubHandle;
        private String hubName;
        private String host;
        private SignalRAndroid connection;

        public SignalRAndroidBuilder setHubHandle(IHubHandle hubHandle) {
            this.hubHandle = hubHandle;
            return this;
        }

        public SignalRAndroidBuilder setHubName(String hubName) {
            this.hubName = hubName;
            return this;
        }

        public SignalRAndroidBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public SignalRAndroid build() {
            connection = new SignalRAndroid();
            connection.host = this.host;
            connection.hubName = this.hubName;
            connection.hubHandle = this.hubHandle;
            connection.handler = new Handler();
            connection.reconnectDelay = 5000;
            connection.startPending = false;

            return connection;
        }
    }

    private Timer reconnectTimer = new Timer();
    private String statusText = "";


    // Restarts the connection when it is down and grows the delay up to 30 seconds
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Restarting only when the state is not Connected, Connecting or Reconnecting
                // avoids a second attempt on a connection that is already live or recovering.
                if (hubConnection.getState() != ConnectionState.Connected && hubConnection.getState() != ConnectionState.Connecting && hubConnection.getState() != ConnectionState.Reconnecting) {
                    startConnection();
                }
                // Worked example: the first close waits 5000 and the task raises the delay to
                // 10000. If every attempt ends in another close, later closes wait 10000, 15000,
                // 20000, 25000 and then 30000, where the delay stays because 30000 is not below
                // the cap.
                if (reconnectDelay < 30000) {
                    reconnectDelay += 5000;
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    };


}
