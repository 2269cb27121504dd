/*
 * Backend stand-in for the kitchen display app: one program that is both the restaurant's cloud
 * server (https on <company>.pos.example, Socket.IO push on push.pos.example) and a cashier PC on
 * the local network (http, UDP discovery, SignalR hub), answering from stubs/backend/data.json.
 * Run it only inside the project's network namespace.
 *
 * Options (--name=value; defaults in brackets):
 *   --data=<file>          the data file [stubs/backend/data.json]
 *   --files=<dir>          folder served at /files/ [stubs/backend/files]
 *   --bind=<a,b,..>        addresses of the http server and the discovery answer [127.0.0.1]
 *   --http-port=<n>        [8080]
 *   --udp-port=<n>         discovery port [42016]
 *   --keystore=<file>      PKCS12 key store from certs.sh; without it no https and no push []
 *   --storepass=<pw>       [changeit]
 *   --https-bind=<a>       address of <company>.pos.example [127.0.0.1]
 *   --https-port=<n>       [443]
 *   --push-bind=<a>        address of push.pos.example [127.0.0.2]
 *   --push-port=<n>        Socket.IO port [443]
 * A test may run it in its own JVM with start(args) and stop().
 */
package kdsbackend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Parses --name=value options over fixed defaults and rejects any unknown name. It then loads the
 * data store and, for each bind address, starts an http server that serves one WebService at / and
 * one SignalRHub at /signalr/, and calls discovery.listen with that address. Only when a key store
 * is given does it add an https server with the same handlers and start a Socket.IO PushServer.
 * Last, it sets the store's change listener, which sends every change to the hub and, if there is
 * one, to the push server. stop() needs start() to have returned, since it closes the hub and
 * discovery without a null check.
 */
public class KdsBackend {
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private SignalRHub hub;
    private CashierDiscovery discovery;
    private PushServer push;

    public static void main(String[] args) throws Exception {
        start(args);
        System.out.println("backend ready");
    }

    public void stop() {
        hub.close();
        discovery.close();
        for (HttpServer server : servers) {
            server.stop(0);
        }
        executor.shutdownNow();
        if (push != null) {
            push.stop();
        }
    }

    public static KdsBackend start(String... args) throws Exception {
        KdsBackend backend = new KdsBackend();
        Map<String, String> options = new HashMap<>();
        options.put("data", "stubs/backend/data.json");
        options.put("files", "stubs/backend/files");
        options.put("bind", "127.0.0.1");
        options.put("http-port", "8080");
        options.put("udp-port", "42016");
        options.put("keystore", "");
        options.put("storepass", "changeit");
        options.put("https-bind", "127.0.0.1");
        options.put("https-port", "443");
        options.put("push-bind", "127.0.0.2");
        options.put("push-port", "443");
        for (String arg : args) {
            String[] pair = arg.replaceFirst("^--", "").split("=", 2);
            if (pair.length != 2 || !options.containsKey(pair[0])) {
                throw new IllegalArgumentException("unknown option " + arg);
            }
            options.put(pair[0], pair[1]);
        }

        DataStore store = new DataStore(Paths.get(options.get("data")));
        Path filesDir = Paths.get(options.get("files")).toAbsolutePath().normalize();
        WebService webService = new WebService(store, filesDir);
        SignalRHub hub = backend.hub = new SignalRHub();
        int httpPort = Integer.parseInt(options.get("http-port"));
        CashierDiscovery discovery = backend.discovery = new CashierDiscovery(store, Integer.parseInt(options.get("udp-port")), httpPort);

        for (String address : options.get("bind").split(",")) {
            InetAddress bindAddress = InetAddress.getByName(address.trim());
            HttpServer server = HttpServer.create(new InetSocketAddress(bindAddress, httpPort), 0);
            server.createContext("/", webService);
            server.createContext("/signalr/", hub);
            server.setExecutor(backend.executor);
            server.start();
            backend.servers.add(server);
            System.out.println("http: listening on " + bindAddress.getHostAddress() + ":" + httpPort);
            discovery.listen(bindAddress);
        }

        String keyStore = options.get("keystore");
        if (!keyStore.isEmpty()) {
            char[] password = options.get("storepass").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);

            InetSocketAddress httpsAddress = new InetSocketAddress(InetAddress.getByName(options.get("https-bind")), Integer.parseInt(options.get("https-port")));
            HttpsServer server = HttpsServer.create(httpsAddress, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", webService);
            server.createContext("/signalr/", hub);
            server.setExecutor(backend.executor);
            server.start();
            backend.servers.add(server);
            System.out.println("https: listening on " + httpsAddress.getAddress().getHostAddress() + ":" + httpsAddress.getPort());

            PushServer push = backend.push = new PushServer(options.get("push-bind"), Integer.parseInt(options.get("push-port")), keyStore, options.get("storepass"), store);
            push.start();
            System.out.println("socket.io: listening on " + options.get("push-bind") + ":" + options.get("push-port"));
        }

        final PushServer pushServer = backend.push;
        store.setListener((branchId, changedEntities) -> {
            System.out.println("push: " + branchId + " " + changedEntities);
            hub.push(branchId, changedEntities);
            if (pushServer != null) {
                pushServer.push(branchId, changedEntities);
            }
        });
        return backend;
    }
}
