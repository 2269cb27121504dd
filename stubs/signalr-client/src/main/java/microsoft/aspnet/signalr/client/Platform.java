/*
 * Stand-in for the SignalR Java client's Platform (not served by any registry): holds the loaded
 * platform component, which names the platform in the User-Agent of every request.
 */
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;

public class Platform {
    private static AndroidPlatformComponent platformComponent;

    public static void loadPlatformComponent(AndroidPlatformComponent component) {
        platformComponent = component;
    }

    public static String getUserAgent() {
        String os = platformComponent != null ? platformComponent.getOSName() : System.getProperty("os.name");
        return "SignalR (lang=Java; os=" + os + ")";
    }
}
