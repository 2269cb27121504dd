/*
 * Stand-in for the SignalR Java client's Logger (not served by any registry): receives the
 * connection's log messages.
 */
package microsoft.aspnet.signalr.client;

public interface Logger {
    void log(String message, LogLevel level);
}
