/*
 * Guided-step screen that turns notifications on or off. The fragment builds three actions, On (id
 * 1), Off (id 0) and Back (id -1), and checks whichever of On or Off matches the saved AppSetting.
 * Choosing On or Off writes the flag through AppSharedPref, finishes the screen and posts
 * OnNotificationSettingChanged, which makes MainActivity recreate itself.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import base.BaseActivity;
import app.prefs.AppSharedPref;
import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.event.OnNotificationSettingChanged;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcuktv.R;

public class NotificationSettingActivity extends BaseActivity {
    /**
     * Appends to the end of the list, so actions show in call order.
     */
    private static void addAction(List<GuidedAction> actions, long id, String title,
                                  String description, boolean checked) {
        actions.add(new GuidedAction.Builder().id(id).title(title).checked(checked).description(description).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore the fragment manager brings the fragment back, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.add(getSupportFragmentManager(), new NotificationSettingFragment());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A static nested class, so the framework can recreate it without an outer instance.
     */
    public static class NotificationSettingFragment extends GuidedStepSupportFragment {
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String breadcrumb = getString(R.string.title_setting);
            String title = getString(R.string.setting_notify);
            String description = getString(R.string.setting_notify_description);
            Drawable icon = getActivity().getDrawable(R.drawable.ic_notifications_black_24dp);
            return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            try {
                // Action ids mean 1 = on, 0 = off, -1 = back, as set in onCreateActions().
                int position = (int) action.getId();
                if (position == -1) {
                    getActivity().finish();
                } else {
                    // The host activity must be a BaseActivity to reach the shared preferences;
                    // any other host makes the cast throw, and the exception is logged below.
                    AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getAppInstance().getAppSharedPref();
                    AppSetting appSetting = appSharedPref.getAppSetting();
                    // For example, choosing Off (id 0) makes position == 1 false, so hasNotify is
                    // saved as false. Picking the option already checked still saves and posts.
                    appSetting.setHasNotify(position == 1);
                    // The setting is saved before the event is posted, so it is already stored
                    // when subscribers run.
                    appSharedPref.saveAppSetting(appSetting);
                    getActivity().finish();
                    EventBus.getDefault().post(new OnNotificationSettingChanged(position == 1));
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }

        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getAppInstance().getAppSharedPref();
            AppSetting appSetting = appSharedPref.getAppSetting();
            // On takes the flag and Off takes its negation, so exactly one of the two is checked.
            NotificationSettingActivity.addAction(actions, 1L, getString(R.string.setting_notify_state_on), null, appSetting.isHasNotify());
            NotificationSettingActivity.addAction(actions, 0L, getString(R.string.setting_notify_state_off), null, !appSetting.isHasNotify());

            NotificationSettingActivity.addAction(actions, -1, getString(R.string.common_btn_back), null, false);
        }

        @Override
        public GuidanceStylist onCreateGuidanceStylist() {
            return new GuidanceStylist() {
                @Override
                public int onProvideLayoutId() {
                    return R.layout.guidedstep_setting;
                }
            };
        }

        @Override
        public GuidedActionsStylist onCreateActionsStylist() {
            return new GuidedActionsStylist() {
                @Override
                public int onProvideItemLayoutId() {
                    return R.layout.item_guidedaction_setting;
                }

                @Override
                public int onProvideLayoutId() {
                    return R.layout.guidedaction_setting;
                }
            };
        }
    }
}
