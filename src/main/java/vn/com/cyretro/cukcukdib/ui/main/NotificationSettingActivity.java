package vn.com.cyretro.cukcukdib.ui.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.e_2;
import androidx.leanback.widget.o_2;
import androidx.leanback.widget.p_2;
import androidx.leanback.widget.u_2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import base.BaseActivity;
import data.AppSharedPref;
import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.event.OnNotificationSettingChanged;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcuktv.R;

public class NotificationSettingActivity extends BaseActivity {
    private static void addAction(List<p_2> actions, long id, String title,
                                  String description, boolean checked) {
        actions.add(new p_2.a_2().e(id).g(title).b(checked).c(description).h());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only added on a fresh start, to avoid a duplicate after recreation.
        if (savedInstanceState == null) {
            e_2.c(m(), new NotificationSettingFragment());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static class NotificationSettingFragment extends e_2 {
        @Override
        public o_2.a_2 B(Bundle savedInstanceState) {
            String breadcrumb = getString(R.string.title_setting);
            String title = getString(R.string.setting_notify);
            String description = getString(R.string.setting_notify_description);
            Drawable icon = getActivity().getDrawable(R.drawable.ic_notifications_black_24dp);
            return new o_2.a_2(title, description, breadcrumb, icon);
        }

        @Override
        public void D(p_2 action) {
            try {
                // Action ids mean 1 = on, 0 = off, -1 = back, as set in w().
                int position = (int) action.b();
                if (position == -1) {
                    getActivity().finish();
                } else {
                    AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getApp().getAppSharedPref();
                    AppSetting appSetting = appSharedPref.getAppSetting();
                    // Any id other than 1 turns notifications off.
                    appSetting.setHasNotify(position == 1 ? true : false);
                    appSharedPref.saveAppSetting(appSetting);
                    // The setting is saved before finish and the event, so listeners read the
                    // stored value.
                    getActivity().finish();
                    EventBus.getDefault().post(new OnNotificationSettingChanged(position == 1 ? true : false));
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }

        }

        @Override
        public void w(List<p_2> actions, Bundle savedInstanceState) {
            AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getApp().getAppSharedPref();
            AppSetting appSetting = appSharedPref.getAppSetting();
            // On and off are checked from the saved flag, so exactly one of them is checked.
            NotificationSettingActivity.addAction(actions, 1L, getString(R.string.setting_notify_state_on), null, appSetting.isHasNotify());
            NotificationSettingActivity.addAction(actions, 0L, getString(R.string.setting_notify_state_off), null, !appSetting.isHasNotify());

            // Back is always last with id -1.
            NotificationSettingActivity.addAction(actions, -1, getString(R.string.common_btn_back), null, false);
        }

        @Override
        public o_2 C() {
            return new o_2() {
                @Override
                public int e() {
                    return R.layout.guidedstep_setting;
                }
            };
        }

        @Override
        public u_2 x() {
            u_2 stylist = new u_2() {
                @Override
                public int H() {
                    return R.layout.item_guidedaction_setting;
                }

                @Override
                public int J() {
                    return R.layout.guidedaction_setting;
                }
            };
            return stylist;
        }
    }
}
