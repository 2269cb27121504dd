/*
 * Backend stand-in (cashier PC side): answers the app's UDP discovery broadcast "CUKCUK_CLIENT"
 * (port 42016) with {"ServerAddress","ServerName","ServerIdentifier","ServerPort",
 * "AllowConnectOffline"}, sent from the address the http server listens on so that the app takes
 * that address.
 */
package kdsbackend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CashierDiscovery {
    private static final String REQUEST = "CUKCUK_CLIENT";

    private final DataStore store;
    private final int udpPort;
    private final int httpPort;
    private final List<DatagramSocket> sockets = new CopyOnWriteArrayList<>();

    public CashierDiscovery(DataStore store, int udpPort, int httpPort) {
        this.store = store;
        this.udpPort = udpPort;
        this.httpPort = httpPort;
    }

    /**
     * Listens on the broadcast address of the interface that has address (on address itself when
     * it has none, e.g. 0.0.0.0) and answers from address. Loopback addresses are skipped: the
     * app never broadcasts there.
     */
    public void listen(InetAddress address) throws IOException {
        if (address.isLoopbackAddress()) {
            return;
        }
        InetAddress listenAddress = address;
        NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
        if (networkInterface != null) {
            for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                if (interfaceAddress.getAddress().equals(address) && interfaceAddress.getBroadcast() != null) {
                    listenAddress = interfaceAddress.getBroadcast();
                }
            }
        }
        final DatagramSocket receiver = new DatagramSocket(null);
        receiver.setReuseAddress(true);
        receiver.bind(new InetSocketAddress(listenAddress, udpPort));
        final DatagramSocket sender = listenAddress.equals(address) ? receiver : new DatagramSocket(new InetSocketAddress(address, 0));
        sockets.add(receiver);
        sockets.add(sender);
        final String serverAddress = address.getHostAddress();
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (!receiver.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    receiver.receive(packet);
                    String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                    if (!REQUEST.equals(request)) {
                        continue;
                    }
                    byte[] reply = buildReply(serverAddress).getBytes(StandardCharsets.UTF_8);
                    sender.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                } catch (IOException e) {
                    if (!receiver.isClosed()) {
                        System.err.println("discovery: " + e);
                    }
                }
            }
        }, "discovery-" + serverAddress);
        thread.setDaemon(true);
        thread.start();
        System.out.println("discovery: listening on " + listenAddress.getHostAddress() + ":" + udpPort + ", answering from " + serverAddress);
    }

    public void close() {
        for (DatagramSocket socket : sockets) {
            socket.close();
        }
    }

    private String buildReply(String serverAddress) {
        DataStore.Cashier cashier = store.getCashier();
        JsonObject reply = new JsonObject();
        reply.addProperty("ServerAddress", serverAddress);
        reply.addProperty("ServerName", cashier.ServerName);
        reply.addProperty("ServerIdentifier", cashier.ServerIdentifier);
        reply.addProperty("ServerPort", String.valueOf(httpPort));
        reply.addProperty("AllowConnectOffline", cashier.AllowConnectOffline);
        return reply.toString();
    }
}
