/*
 * Settings menu for a TV remote. Each row is a SettingView in fragment_setting, and the row's view
 * id also serves as its action id. On every resume, createMenuItems reads the saved AppSetting and
 * the language code, and each row gets its title, icon, current value and a key listener. DPAD
 * center or Enter on a row calls onMenuSelected, which maps the row's id to a settings activity
 * and starts it.
 */
package setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppSharedPref;
import app.ui.AppUtils;
import base.BaseActivity;
import language.LanguageManager;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.model.Language;
import vn.com.cyretro.cukcukdib.model.MenuSettingItem;
import vn.com.cyretro.cukcukdib.ui.main.BranchSettingActivity;
import vn.com.cyretro.cukcukdib.ui.main.DisplayServeReadyOrderSettingActivity;
import vn.com.cyretro.cukcukdib.ui.main.FoodDisplaySettingActivity;
import vn.com.cyretro.cukcukdib.ui.main.IMenuItemSelected;
import vn.com.cyretro.cukcukdib.ui.main.KitchenColorSettingActivity;
import vn.com.cyretro.cukcukdib.ui.main.LanguageListSettingsActivity;
import vn.com.cyretro.cukcukdib.ui.main.NotificationSettingActivity;
import vn.com.cyretro.cukcukdib.widget.SettingView;
import vn.com.cyretro.cukcuktv.R;

/**
 * Menu cài đặt: mỗi dòng là một SettingView (icon, tên, giá trị hiện tại) mở màn hình cài đặt
 * tương ứng. The action id of each item is the id of its row in fragment_setting.
 */
public class SettingFragment extends Fragment implements IMenuItemSelected {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Gives the branch row the first focus, so remote navigation starts on that row.
        rootView.findViewById(R.id.settingBranch).requestFocus();
        return rootView;
    }

    /**
     * Builds the rows again on every resume, so a value changed in a settings screen shows on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so rootView is already set; setOnKeyListener replaces the
        // listener from the previous resume rather than adding another one.
        for (final MenuSettingItem item : createMenuItems()) {
            // Finds the row by its action id; an id that is missing from the layout gives null,
            // and the next call then throws.
            SettingView settingView = rootView.findViewById(item.getIdAction());
            settingView.setTitle(item.getTitle());
            settingView.setIcon(item.getIdIconResource());
            settingView.setValue(item.getValue());
            settingView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down is handled, so one press opens the screen once; key-up events
                    // and other keys return false and keep their default handling, such as moving
                    // focus.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                // Returns true so the key is consumed and the focused view does
                                // not also handle it.
                                onMenuSelected(item);
                                return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Hàm tạo danh sách item cài đặt với giá trị đang lưu
     *
     * @return List<MenuSettingItem>
     */
    List<MenuSettingItem> createMenuItems() {
        // Requires the host activity to be a BaseActivity whose application implements
        // IAppServices; the setting is read fresh on each call, so values saved in a settings
        // screen show here.
        AppSharedPref appSharedPref = ((BaseActivity) getActivity()).getAppInstance().getAppSharedPref();
        AppSetting appSetting = appSharedPref.getAppSetting();
        List<MenuSettingItem> items = new ArrayList<>();
        // getSelectedBranch is dereferenced directly, so the saved or default AppSetting must have
        // a selected branch.
        items.add(new MenuSettingItem(getString(R.string.setting_branch_title),
                appSetting.getSelectedBranch().getBranchName(),
                R.id.settingBranch, R.drawable.ic_domain_black_24dp));
        items.add(new MenuSettingItem(getString(R.string.setting_fooddisplay_title),
                String.valueOf(appSetting.getDisplayFoodCount()),
                R.id.settingFoodDisplay, R.drawable.ic_tv_black_24dp));
        // The minutes value fills the placeholder of label_common_any_minute through
        // String.format.
        items.add(new MenuSettingItem(getString(R.string.setting_display_serve_order_time),
                String.format(getString(R.string.label_common_any_minute), appSetting.getDisplayReadyOrderAfterMinus()),
                R.id.settingServeReadyOrder, R.drawable.ic_access_time_black_24dp));
        items.add(new MenuSettingItem(getString(R.string.setting_notify),
                getString(appSetting.isHasNotify() ? R.string.setting_notify_state_on : R.string.setting_notify_state_off),
                R.id.settingNotify, R.drawable.ic_notifications_black_24dp));
        items.add(new MenuSettingItem(getString(R.string.change_language_label_language_setting_title),
                getLanguageName(),
                R.id.settingLanguage, R.drawable.ic_language_black_24dp));
        // Kitchen colours are one per kitchen, so this row has no single value.
        items.add(new MenuSettingItem(getString(R.string.setting_kitchen_color_title), null,
                R.id.settingKitchenColor, R.drawable.ic_color_lens_black_24dp));
        return items;
    }

    /**
     * Tên ngôn ngữ đang dùng, null khi mã không có trong danh sách
     */
    String getLanguageName() {
        // A code with no match, such as an empty one before any language was applied, makes this
        // method return null for the row value.
        String languageCode = LanguageManager.getInstance().getLanguageCode();
        for (Language language : LanguageManager.getInstance().getLanguages()) {
            // The comparison ignores case, so a saved "EN" still matches "en".
            if (languageCode.equalsIgnoreCase(language.getLanguageCode())) {
                return language.getName();
            }
        }
        return null;
    }

    @Override
    public void onMenuSelected(MenuSettingItem selectedHomeMenuItem) {
        try {
            // Stays null for an id with no case below; building the Intent then throws, and the
            // catch logs the exception instead of starting any screen.
            Class<?> settingActivity = null;
            switch (selectedHomeMenuItem.getIdAction()) {
                case R.id.settingBranch:
                    settingActivity = BranchSettingActivity.class;
                    break;
                case R.id.settingFoodDisplay:
                    settingActivity = FoodDisplaySettingActivity.class;
                    break;
                case R.id.settingServeReadyOrder:
                    settingActivity = DisplayServeReadyOrderSettingActivity.class;
                    break;
                case R.id.settingNotify:
                    settingActivity = NotificationSettingActivity.class;
                    break;
                case R.id.settingLanguage:
                    settingActivity = LanguageListSettingsActivity.class;
                    break;
                case R.id.settingKitchenColor:
                    settingActivity = KitchenColorSettingActivity.class;
                    break;
            }
            startActivity(new Intent(getActivity(), settingActivity));
        } catch (Exception ex) {
            // Any failure to start the screen, such as an activity that is missing from the
            // manifest, is logged, and the menu stays open.
            AppUtils.logException(ex);
        }
    }
}
