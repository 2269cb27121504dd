/*
 * Stand-in for the SignalR Java client's ServerSentEventsTransport (not served by any registry):
 * receives the hub's messages as server-sent events (text/event-stream) over one long HTTP GET.
 * Wire protocol: stubs/PROTOCOL.md.
 */
package microsoft.aspnet.signalr.client.transport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;

public class ServerSentEventsTransport {
    // The server sends a comment at least every 10 s, so a silent stream is a dead one.
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Logger logger;
    private HttpURLConnection connection;
    private BufferedReader reader;
    private volatile boolean closed;

    public ServerSentEventsTransport(Logger logger) {
        this.logger = logger;
    }

    /**
     * Opens the event stream at connectUrl and returns the data of its first event, the server's
     * init message.
     */
    public String open(String connectUrl) throws IOException {
        logger.log("SSE connecting to " + connectUrl, LogLevel.Information);
        HttpURLConnection http = (HttpURLConnection) new URL(connectUrl).openConnection();
        connection = http;
        http.setConnectTimeout(CONNECT_TIMEOUT_MS);
        http.setReadTimeout(READ_TIMEOUT_MS);
        http.setRequestProperty("Accept", "text/event-stream");
        http.setRequestProperty("User-Agent", Platform.getUserAgent());
        int code = http.getResponseCode();
        String type = http.getContentType();
        if (code != HttpURLConnection.HTTP_OK || type == null || !type.startsWith("text/event-stream")) {
            http.disconnect();
            throw new IOException("SSE connect failed: HTTP " + code + " " + type);
        }
        reader = new BufferedReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8));
        String init = readEvent();
        if (init == null) {
            throw new IOException("SSE stream closed before the init message");
        }
        return init;
    }

    /**
     * Returns the data of the next event (its data lines joined by newlines), or null when the
     * server ends the stream or the transport is closed. Comment lines (":") are skipped.
     */
    public String readEvent() throws IOException {
        StringBuilder data = null;
        String line;
        while (!closed && (line = reader.readLine()) != null) {
            if (line.isEmpty()) {
                if (data != null) {
                    logger.log("SSE received " + data, LogLevel.Verbose);
                    return data.toString();
                }
            } else if (line.startsWith("data:")) {
                String value = line.substring(5);
                if (value.startsWith(" ")) {
                    value = value.substring(1);
                }
                if (data == null) {
                    data = new StringBuilder(value);
                } else {
                    data.append('\n').append(value);
                }
            }
        }
        return null;
    }

    /**
     * Drops the HTTP connection without waiting: a read in progress holds the stream's lock until
     * the next line comes (a keep-alive at the latest), then sees the flag and lets go, so the
     * connection is dropped on a thread of its own.
     */
    public void close() {
        closed = true;
        HttpURLConnection http = connection;
        if (http != null) {
            Thread closer = new Thread(http::disconnect, "SSE-close");
            closer.setDaemon(true);
            closer.start();
        }
    }
}
