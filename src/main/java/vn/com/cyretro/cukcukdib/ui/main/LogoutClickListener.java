/*
 * Confirm-dialog button listener that runs MainActivity.logout() on click. Any exception the
 * logout throws is logged rather than passed on.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.view.View;

import app.ui.AppUtils;

class LogoutClickListener implements View.OnClickListener {
    final MainActivity activity;

    public void onClick(View v) {
        try {
            activity.logout();
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    LogoutClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
}
