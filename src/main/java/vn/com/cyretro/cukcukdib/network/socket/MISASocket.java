/*
 * Keeps a Socket.IO connection to a push server and notifies one listener when order or booking
 * data changes. connect() builds the URL from a fixed prefix plus the server domain in shared
 * preferences, registers the handlers and starts the socket. On connect the client sends an
 * authentication request naming its room, and it starts listening for "ClientDataChanged" only
 * after the server answers "ClientAuthenticated". All handlers share the authenticated flag;
 * disconnects and connect errors clear it, so the next connect authenticates again. connect() must
 * run before disconnect(), which uses the socket that connect() created.
 */
package vn.com.cyretro.cukcukdib.network.socket;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSharedPref;
import pushmodel.ChangeMessage;
import app.ui.AppUtils;
import app.ui.Logger;

import vn.com.cyretro.cukcukdib.app.App;

public class MISASocket {
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * True only between the server's ClientAuthenticated event and the next disconnect, connect
     * error, timeout or disconnect() call.
     */
    private boolean authenticated;

    private Socket socket;
    private String serverUrl = "https://push.pos.example";

    /**
     * The server domain from preferences is appended to this with no separator.
     */
    private String pushBaseUrl = "https://push";
    private Activity activity;
    String roomPrefix;
    String roomSuffix;
    /**
     * Only stores the room parts; no connection is made until connect().
     */
    public MISASocket(Activity activity, String roomPrefix, String roomSuffix) {
        try {
            this.activity = activity;
            this.roomPrefix = roomPrefix;
            this.roomSuffix = roomSuffix;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private Emitter.Listener dataChangedHandler = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // If the first argument is not a JSONObject, the cast throws ClassCastException,
                // the catch below logs it, and the event is dropped.
                JSONObject data = (JSONObject) args[0];
                if (data != null) {
                    Logger.logMessage("Socket", "Server response: " + data.toString());
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Gson gson = gsonBuilder.create();

                    ChangeMessage changeMessage = gson.fromJson(data.toString(), ChangeMessage.class);
                    List<String> entities = changeMessage.getChangedEntities();
                    // Only order and booking changes are of interest
                    if (entities != null && !entities.isEmpty() && (entities.contains("BookingDetail") || entities.contains("OrderDetail") || entities.contains("Booking") || entities.contains("Order"))) {
                        // If no listener is set, a matching change is ignored.
                        if (dataChangedListener != null)
                            dataChangedListener.onDataChanged();
                    }
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    };

    private Emitter.Listener connectHandler = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.logMessage("Socket", "Connected");
            // Skips the request when a connect event arrives while the client is already
            // authenticated.
            if (!authenticated) {
                JSONObject json = new JSONObject();
                try {
                    // The room name joins prefix and suffix with an underscore, so "A" and "B"
                    // give "A_B".
                    json.put("Room", roomPrefix + "_" + roomSuffix);
                    json.put("Token", "");
                    socket.emit("AuthentRequest", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Emitter.Listener disconnectHandler = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Removing the data handler here pairs with re-adding it on each ClientAuthenticated.
            // Without this, a reconnect would register it twice and fire the listener twice per
            // change.
            socket.off("ClientDataChanged", dataChangedHandler);
            authenticated = false;
        }
    };

    private Emitter.Listener connectErrorHandler = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            authenticated = false;
        }
    };

    OnDataChangedListener dataChangedListener;

    public void connect() {
        try {
            AppSharedPref appSharedPref = App.getInstance().getAppSharedPref();
            serverUrl = String.format("%s%s", pushBaseUrl, appSharedPref.getServerDomain());

            // A malformed URL makes IO.socket throw; the catch below only prints the error, and
            // this call leaves socket unassigned.
            socket = IO.socket(serverUrl);

            Log.d("Token", roomPrefix + "_" + roomSuffix);
            socket.on("connect", connectHandler);
            socket.on("connect_error", connectErrorHandler);
            socket.on("connect_timeout", connectErrorHandler);
            socket.on("disconnect", disconnectHandler);

            socket.on("ClientAuthenticated", new Emitter.Listener() {
                @Override
                public void call(Object... args) {

                    Logger.logMessage("Socket", "Authenticated");
                    socket.on("ClientDataChanged", dataChangedHandler);
                    authenticated = true;
                }
            });
            // Returns at once; the handlers above run later as events arrive.
            socket.connect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requires an earlier connect() that created the socket. Clearing the flag makes a later
     * connect send AuthentRequest again.
     */
    public void disconnect() {
        authenticated = false;
        socket.disconnect();
        socket.off("connect", connectHandler);
        socket.off("connect_error", connectErrorHandler);
        socket.off("connect_timeout", connectErrorHandler);
        socket.off("disconnect", disconnectHandler);
        socket.off("ClientDataChanged", dataChangedHandler);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        dataChangedListener = listener;
    }
}
