/*
 * Stand-in for the SignalR Java client's LogLevel (not served by any registry): how much a
 * message passed to a Logger matters.
 */
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
