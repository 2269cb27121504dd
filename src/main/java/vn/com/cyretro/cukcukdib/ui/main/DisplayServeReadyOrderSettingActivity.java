package vn.com.cyretro.cukcukdib.ui.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import base.BaseActivity;
import app.prefs.AppSharedPref;
import vn.com.cyretro.cukcukdib.event.OnDisplayServeReadyOrder;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcuktv.R;

/**
 * Màn hình setting thời gian hiển thị món
 */
public class DisplayServeReadyOrderSettingActivity extends BaseActivity {

    /**
     * Activity ko có gì đặc biệt chỉ hiển thị Fragment
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation, so a restore does not stack a second copy.
        if (savedInstanceState == null) {
            GuidedStepFragment.add(getFragmentManager(), new DisplayServeReadyOrderFragment());
        }
    }

    /**
     * Hàm thêm action vào list action
     *
     * @param actions     PAction
     * @param id          Id
     * @param title       Title
     * @param selected    Selected
     * @param description Description
     */
    private static void addItem(List<GuidedAction> actions, long id, String title, String description, boolean selected) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .checked(selected)
                .description(description)
                .build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Fragment hiển thị giao diện cho user chọn thời gian hiển thị món
     */
    public static class DisplayServeReadyOrderFragment extends GuidedStepFragment {

        /**
         * Sự kiện khi click 1 item
         *
         * @param action PAction
         */
        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // The action id is the number of minutes itself (2, 5, 10, 15 or 20); -1 means back.
            int id = (int) action.getId();
            if (id == -1) {
                getActivity().finish();
            } else {
                AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getAppInstance().getAppSharedPref();
                AppSetting appSetting = appSharedPref.getAppSetting();
                // The chosen minutes are saved before the event is posted, so subscribers read the
                // new value.
                appSetting.setDisplayReadyOrderAfterMinus(id);
                appSharedPref.saveAppSetting(appSetting);
                getActivity().finish();
                EventBus.getDefault().post(new OnDisplayServeReadyOrder(id));
            }
        }

        /**
         * Hàm hiển thị các item cần cài đặt
         *
         * @param actions             List<PAction> danh sách view
         * @param savedInstanceState Bundle
         */
        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            BaseActivity baseActivity = ((BaseActivity) getActivity());
            AppSharedPref appSharedPref = baseActivity.getAppInstance().getAppSharedPref();
            AppSetting appSetting = appSharedPref.getAppSetting();
            // Each option's id equals its minute value, and it is marked selected when it matches
            // the saved setting; a saved value outside these five leaves none marked.
            addItem(actions, 2, String.format(getResources().getString(R.string.label_common_any_minute), 2), null,
                    2 == appSetting.getDisplayReadyOrderAfterMinus());

            addItem(actions, 5, String.format(getResources().getString(R.string.label_common_any_minute), 5), null,
                    5 == appSetting.getDisplayReadyOrderAfterMinus());

            addItem(actions, 10, String.format(getResources().getString(R.string.label_common_any_minute), 10), null,
                    10 == appSetting.getDisplayReadyOrderAfterMinus());

            addItem(actions, 15, String.format(getResources().getString(R.string.label_common_any_minute), 15), null,
                    15 == appSetting.getDisplayReadyOrderAfterMinus());

            addItem(actions, 20, String.format(getResources().getString(R.string.label_common_any_minute), 20), null,
                    20 == appSetting.getDisplayReadyOrderAfterMinus());

            // Back is always the last item, with id -1.
            addItem(actions, -1, getString(R.string.common_btn_back), null, false);
        }

        /**
         * Hàm tạo thông tin mô tả cho guide step
         *
         * @param savedInstanceState Bundle
         * @return Guidance
         */
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title = getString(R.string.title_setting);
            String breadcrumb = getString(R.string.setting_display_serve_order_time);
            String description = getString(R.string.setting_select_display_serve_order_time_description);
            Drawable icon = getActivity().getDrawable(R.drawable.ic_access_time_black_24dp);
            return new GuidanceStylist.Guidance(breadcrumb, description, title, icon);
        }

        /**
         * User sử dụng layout giống lại layout hiển thị các item cài đặt
         *
         * @return GuidanceStylist
         */
        @Override
        public GuidanceStylist onCreateGuidanceStylist() {
            return new GuidanceStylist() {
                @Override
                public int onProvideLayoutId() {
                    return R.layout.guidedstep_setting;
                }
            };
        }

        /**
         * User custom lại layout default cho Guided step
         *
         * @return GuidedActionsStylist
         */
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
