package app.base;

import android.app.Application;

import language.LanguageManager;

/**
 * Sets up the app-wide helpers that need the application.
 */
public class AppInitializer {

    public static void initialize(Application app) {
        LanguageManager.init(app);
    }
}
