/*
 * Stand-in for the SignalR Java client's ConnectionState (not served by any registry): the states
 * a HubConnection goes through. Wire protocol: stubs/PROTOCOL.md.
 */
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting,
    Connected,
    Reconnecting,
    Disconnected
}
