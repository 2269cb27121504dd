/*
 * Exposes the app-wide preference store and web service client; App implements it.
 */
package vn.com.cyretro.cukcukdib.app;

import app.prefs.AppSharedPref;

import app.network.WebServiceClient;

public interface IAppServices {
    AppSharedPref getAppSharedPref();

    WebServiceClient getWebServicesClient();
}
