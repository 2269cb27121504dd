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
import vn.com.cyretro.cukcukdib.event.OnFoodDisplayChange;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcuktv.R;

/**
 * Màn hình setting số lượng món hiển thị
 */
public class FoodDisplaySettingActivity extends BaseActivity {

    /**
     * Activity ko có gì đặc biệt chỉ hiển thị Fragment
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only when the activity is not being restored.
        if (savedInstanceState == null) {
            GuidedStepFragment.add(getFragmentManager(), new FoodDisplaySettingFragment());
        }
    }

    /**
     * Hàm thêm action vào list action
     * @param actions PAction
     * @param id Id
     * @param title Title
     * @param selected Selected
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
     * Fragment hiển thị giao diện cho user chọn số lượng món
     */
    public static class FoodDisplaySettingFragment extends GuidedStepFragment {

        /**
         * Sự kiện khi click 1 item
         * @param action PAction
         */
        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // The action id is the food count itself (2 to 5); -1 means back.
            int id = (int) action.getId();
            if (id == -1) {
                getActivity().finish();
            } else {
                AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getAppInstance().getAppSharedPref();
                AppSetting appSetting = appSharedPref.getAppSetting();
                // The count is saved, then the activity finishes and the change is posted.
                appSetting.setDisplayFoodCount(id);
                appSharedPref.saveAppSetting(appSetting);
                getActivity().finish();
                EventBus.getDefault().post(new OnFoodDisplayChange(id));
            }
        }

        /**
         * Hàm hiển thị các item cần cài đặt
         * @param actions List<PAction> danh sách view
         * @param savedInstanceState Bundle
         */
        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getAppInstance().getAppSharedPref();
            AppSetting appSetting = appSharedPref.getAppSetting();
            // Each option's id and label are the count; a saved count outside 2 to 5 leaves none
            // marked.
            addItem(actions, 2, String.valueOf(2), null, 2 == appSetting.getDisplayFoodCount());
            addItem(actions, 3, String.valueOf(3), null, 3 == appSetting.getDisplayFoodCount());
            addItem(actions, 4, String.valueOf(4), null, 4 == appSetting.getDisplayFoodCount());
            addItem(actions, 5, String.valueOf(5), null, 5 == appSetting.getDisplayFoodCount());
            addItem(actions, -1, getString(R.string.common_btn_back), null, false);
        }

        /**
         * Hàm tạo thông tin mô tả cho guide step
         * @param savedInstanceState Bundle
         * @return Guidance
         */
        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title = getString(R.string.title_setting);
            String breadcrumb = getString(R.string.setting_fooddisplay_title);
            String description = getString(R.string.setting_fooddisplay_description);
            Drawable icon = getActivity().getDrawable(R.drawable.ic_tv_black_24dp);
            return new GuidanceStylist.Guidance(breadcrumb, description, title, icon);
        }

        /**
         * User sử dụng layout giống lại layout hiển thị các item cài đặt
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
