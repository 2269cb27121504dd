/*
 * Backend stand-in (cloud push host): the Socket.IO server (Engine.IO 3 / Socket.IO 2, what the
 * app's io.socket client 1.x speaks) over https. A client emits AuthentRequest {"Room":
 * "<company>_<branch id>","Token":""}; a room of a known company and branch is joined and
 * answered with ClientAuthenticated; data changes of the branch then go to the room as
 * ClientDataChanged {"ChangedEntities":[...],"BranchID":...}.
 */
package kdsbackend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushServer {
    private final SocketIOServer server;
    private final DataStore store;

    public PushServer(String host, int port, String keyStore, String storePassword, DataStore store) throws IOException {
        this.store = store;
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        // A restart must not wait for the connections of the last run to time out.
        config.getSocketConfig().setReuseAddress(true);
        // The configuration keeps the stream and reads it when the server starts.
        config.setKeyStore(new ByteArrayInputStream(Files.readAllBytes(Paths.get(keyStore))));
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStorePassword(storePassword);
        server = new SocketIOServer(config);
        server.addEventListener("AuthentRequest", Map.class, (client, request, ack) -> {
            Object room = request.get("Room");
            if (room instanceof String && isKnownRoom((String) room)) {
                client.joinRoom((String) room);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("Room", room);
                client.sendEvent("ClientAuthenticated", reply);
            }
        });
    }

    private boolean isKnownRoom(String room) {
        String prefix = store.getCompanyCode() + "_";
        return room.startsWith(prefix) && store.hasBranch(room.substring(prefix.length()));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public void push(String branchId, List<String> changedEntities) {
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("ChangedEntities", changedEntities);
        change.put("BranchID", branchId);
        server.getRoomOperations(store.getCompanyCode() + "_" + branchId).sendEvent("ClientDataChanged", change);
    }
}
