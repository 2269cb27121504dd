package vn.com.cyretro.cukcukdib;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import kdsbackend.KdsBackend;

/**
 * The backend stand-in (stubs/backend) in the test JVM, started once: http on loopback and on the
 * namespace's own address (the cashier PC the scan finds), https and push on the cloud host names.
 */
public final class Backend {
    private Backend() {
    }

    /** The cashier's address, as the scan reports it. */
    public static String cashierAddress() throws Exception {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                continue;
            }
            for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                if (address.getAddress() instanceof Inet4Address && address.getBroadcast() != null) {
                    return address.getAddress().getHostAddress();
                }
            }
        }
        throw new IllegalStateException("no interface with a broadcast address: run inside ./kds");
    }

    /** Starts the backend unless this JVM runs it already (Robolectric may load this class again). */
    public static synchronized void start() throws Exception {
        if (System.getProperties().get("kds.backend") == null) {
            System.getProperties().put("kds.backend", KdsBackend.start(
                    "--bind=127.0.0.1," + cashierAddress(),
                    "--keystore=target/kds-certs/kds.p12"));
        }
    }

    /** Changes the backend's data through an admin path (stubs/PROTOCOL.md); ' stands for ". */
    public static void admin(String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8080/admin/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }
}
