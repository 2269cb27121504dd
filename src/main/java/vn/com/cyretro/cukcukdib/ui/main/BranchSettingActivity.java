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
import app.ui.AppUtils;
import enums.RestaurantType;
import vn.com.cyretro.cukcukdib.event.OnBranchChange;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.model.Branch;
import vn.com.cyretro.cukcukdib.model.DBOptionValues;
import vn.com.cyretro.cukcuktv.R;

/**
 * Màn hình hiển thị chi nhánh để lựa chọn
 */
public class BranchSettingActivity extends BaseActivity {

    /**
     * Activity ko có gì đặc biệt chỉ hiển thị Fragment chi nhánh
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation; after a restore the fragment manager already
        // holds it.
        if (savedInstanceState == null) {
            GuidedStepFragment.add(getFragmentManager(), new BranchSettingFragment());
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
        // Builds one guided action; the action id is what onGuidedActionClicked later reads to find
        // the choice.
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
     * Fragment hiển thị chi nhánh
     */
    public static class BranchSettingFragment extends GuidedStepFragment {

        /**
         * Sự kiện khi click 1 item
         *
         * @param action PAction
         */
        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // The action id is the index into the branch list; -1 is the back item.
            int id = (int) action.getId();
            if (id == -1) {
                getActivity().finish();
            } else {
                AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getAppInstance().getAppSharedPref();
                AppSetting appSetting = appSharedPref.getAppSetting();
                List<Branch> branchesList = appSharedPref.getAccountInfo().getListBranch();
                // Looks up the branch by the same index used in onCreateActions, so the list order
                // must stay the same between building the list and clicking.
                Branch selectedBranch = branchesList.get(id);
                appSetting.setSelectedBranch(selectedBranch);
                appSharedPref.saveAppSetting(appSetting);
                // As at login: the branch's DB option values, and quick-service mode for a fast-food
                // branch.
                DBOptionValues optionValues = null;
                List dbOptionList = appSharedPref.getAccountInfo().getListDBOption();
                if (dbOptionList != null && !dbOptionList.isEmpty()) {
                    optionValues = AppUtils.loadOptionValues(selectedBranch.getBranchID(), dbOptionList);
                }
                appSharedPref.saveDBOptionValues(optionValues);
                appSharedPref.setQuickServiceMode(optionValues != null
                        && RestaurantType.getRestaurantType(optionValues.getRestaurantType()) == RestaurantType.FASTFOOD);

                // The activity finishes first, and only then is the branch change posted to
                // subscribers.
                getActivity().finish();
                EventBus.getDefault().post(new OnBranchChange(selectedBranch));
            }
        }

        /**
         * Hàm hiển thị các item cần cài đặt trong trường hợp này là các chi nhánh
         *
         * @param actions             List<PAction> danh sách view
         * @param savedInstanceState Bundle
         */
        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getAppInstance().getAppSharedPref();
            AppSetting appSetting = appSharedPref.getAppSetting();
            List<Branch> branchesList = appSharedPref.getAccountInfo().getListBranch();
            // A null or empty branch list leaves only the back item on screen.
            if (branchesList != null && !branchesList.isEmpty()) {
                for (int i = 0; i < branchesList.size(); i++) {
                    Branch branch = branchesList.get(i);
                    // The current branch is marked by comparing ids; this needs a selected branch
                    // to already be set.
                    addItem(actions, i, branch.getBranchName(), null,
                            branch.getBranchID().equals(appSetting.getSelectedBranch().getBranchID()));
                }
            }
            // The back item uses id -1 so it can never clash with a branch index, which starts at
            // 0.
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
            String breadcrumb = getString(R.string.setting_branch_title);
            String description = getString(R.string.setting_branch_description);
            Drawable icon = getActivity().getDrawable(R.drawable.ic_domain_black_24dp);
            // The Guidance arguments go as title, description, breadcrumb, icon, so the breadcrumb
            // string is passed first.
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
