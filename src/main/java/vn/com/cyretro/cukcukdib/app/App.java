/*
 * Application subclass that, once the process starts, records itself and its application context
 * in static fields. It then builds the shared preference store and web service client exposed
 * through IAppServices. Crash reporting is set up by the ACRA annotation, which shows a toast with
 * the given string resource when a crash is reported. The static getters return null until
 * onCreate has run.
 */
package vn.com.cyretro.cukcukdib.app;

import android.content.Context;

import app.base.BaseApplication;

import app.base.AppInitializer;

import app.prefs.AppSharedPref;

import app.network.WebServiceClient;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import vn.com.cyretro.cukcuktv.R;

@ReportsCrashes(
        formKey = "",
        formUri = "",
        mailTo = "crash-report1@mail.example, crash-report2@mail.example, crash-report3@mail.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.msg_common_something_were_wrong)
public class App extends BaseApplication implements IAppServices {
    AppSharedPref appSharedPref;
    WebServiceClient webServicesClient;
    private static App instance;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before AppInitializer runs, so getInstance already works during initialization.
        instance = this;
        AppInitializer.initialize(this);

        appContext = this.getApplicationContext();

        appSharedPref = new AppSharedPref(appContext);
        webServicesClient = new WebServiceClient(appContext);

        initAppComponents();
    }

    /**
     * Empty hook, called last in onCreate after both services exist.
     */
    void initAppComponents() {
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public AppSharedPref getAppSharedPref() {
        return appSharedPref;
    }

    @Override
    public WebServiceClient getWebServicesClient() {
        return webServicesClient;
    }
}
