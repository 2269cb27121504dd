/*
 * Stand-in for the SignalR Java client's AndroidPlatformComponent (not served by any registry):
 * the Android platform component; requests go through the JDK's HttpURLConnection.
 */
package microsoft.aspnet.signalr.client.http.android;

public class AndroidPlatformComponent {
    public String getOSName() {
        return "android";
    }
}
