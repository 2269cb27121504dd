/*
 * Reads and writes app-wide state in one private SharedPreferences file: the account, the app
 * setting and the DB option values as Gson JSON strings, plus flags and server strings as plain
 * values. Every setter writes synchronously with commit, so the value is on disk when the call
 * returns. The two JSON readers catch parse failures, log them and fall back to null or a default
 * object, so a corrupt entry does not throw to the caller.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.model.AccountInfo;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.model.DBOptionValues;

/**
 * App-wide values kept in SharedPreferences; the objects are stored as Gson JSON.
 */
public class AppSharedPref {
    /**
     * Preference file and value keys
     */
    private static final String PREF_FILE_APP = "vn.com.cyretro.cukcukdib.APP";
    /**
     * Keys inside PREF_FILE_APP; renaming one leaves values already saved under the old key
     * unread.
     */
    private static final String PREF_ACCOUNT_INFO = "pref_account_info";
    private static final String PREF_APP_SETTING = "pref_app_setting";
    private static final String PREF_DB_OPTION_VALUES = "pref_db_option_values";
    private static final String PREF_QUICK_SERVICE_MODE = "pref_quick_service_mode";
    private static final String PREF_USE_HTTP = "pref_use_http";
    private static final String PREF_SERVER_DOMAIN = "pref_server_domain";
    private static final String PREF_SERVER_ADDRESS = "pref_server_address";
    private static final String PREF_COMPANY_CODE = "pref_company_code";
    private static final String PREF_LOGGED_IN = "pref_logged_in";
    private static final String PREF_SOCKET_DISABLED = "pref_socket_disabled";
    /**
     * Cloud domain appended to a bare company code, e.g. "abc" becomes "abc.pos.example".
     */
    private static final String DEFAULT_SUFFIX = ".pos.example";

    private SharedPreferences prefs;
    private Gson gson = new Gson();

    public AppSharedPref(Context context) {
        prefs = context.getSharedPreferences(PREF_FILE_APP, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved account, or null when none is saved
     */
    public AccountInfo getAccountInfo() {
        try {
            // With no saved entry the string is null, and Gson returns null for a null input, so a
            // missing entry and a failed parse both give null.
            return gson.fromJson(prefs.getString(PREF_ACCOUNT_INFO, null), AccountInfo.class);
        } catch (Exception ex) {
            AppUtils.logException(ex);
            return null;
        }
    }

    public void saveAccountInfo(String json) {
        // The JSON is stored as given, so a malformed string is not caught here; it fails later,
        // when getAccountInfo parses it and returns null.
        prefs.edit().putString(PREF_ACCOUNT_INFO, json).commit();
    }

    public void saveAccountInfo(AccountInfo accountInfo) {
        saveAccountInfo(gson.toJson(accountInfo));
    }

    /**
     * @return the saved setting, or the default setting when none is saved
     */
    public AppSetting getAppSetting() {
        AppSetting appSetting = null;
        try {
            appSetting = gson.fromJson(prefs.getString(PREF_APP_SETTING, null), AppSetting.class);
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
        // A missing or unparsable entry gives a new AppSetting with that class's own defaults, so
        // callers never get null.
        return appSetting != null ? appSetting : new AppSetting();
    }

    public void saveAppSetting(AppSetting appSetting) {
        prefs.edit().putString(PREF_APP_SETTING, gson.toJson(appSetting)).commit();
    }

    public void saveDBOptionValues(DBOptionValues optionValues) {
        prefs.edit().putString(PREF_DB_OPTION_VALUES, gson.toJson(optionValues)).commit();
    }

    public boolean isQuickServiceMode() {
        return prefs.getBoolean(PREF_QUICK_SERVICE_MODE, false);
    }

    public void setQuickServiceMode(boolean quickServiceMode) {
        prefs.edit().putBoolean(PREF_QUICK_SERVICE_MODE, quickServiceMode).commit();
    }

    public boolean isUseHttp() {
        // False when never saved.
        return prefs.getBoolean(PREF_USE_HTTP, false);
    }

    public void setUseHttp(boolean useHttp) {
        prefs.edit().putBoolean(PREF_USE_HTTP, useHttp).commit();
    }

    /**
     * @return the cloud domain from its first dot on, e.g. ".pos.example"
     */
    public String getServerDomain() {
        // Falls back to DEFAULT_SUFFIX only when no domain was saved; a saved empty string is
        // returned as it is.
        return prefs.getString(PREF_SERVER_DOMAIN, DEFAULT_SUFFIX);
    }

    public void setServerDomain(String serverDomain) {
        prefs.edit().putString(PREF_SERVER_DOMAIN, serverDomain).commit();
    }

    public void setServerAddress(String serverAddress) {
        prefs.edit().putString(PREF_SERVER_ADDRESS, serverAddress).commit();
    }

    /**
     * @return the company code, the socket room prefix; empty in offline mode
     */
    public String getCompanyCode() {
        // Gives an empty string, not null, when nothing was saved.
        return prefs.getString(PREF_COMPANY_CODE, "");
    }

    public void setCompanyCode(String companyCode) {
        prefs.edit().putString(PREF_COMPANY_CODE, companyCode).commit();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(PREF_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(PREF_LOGGED_IN, loggedIn).commit();
    }

    public boolean isSocketDisabled() {
        return prefs.getBoolean(PREF_SOCKET_DISABLED, false);
    }

    /**
     * Returns the constant itself, whatever domain was saved with setServerDomain.
     */
    public String getDefaultSuffix() {
        return DEFAULT_SUFFIX;
    }
}
