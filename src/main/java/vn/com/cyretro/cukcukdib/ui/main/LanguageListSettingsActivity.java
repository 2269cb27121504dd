/*
 * Shows the app's languages as a guided-step list and switches the app language once the user
 * confirms. In onCreate the activity copies the current code and the language list from
 * LanguageManager into static fields, then adds the fragment. The nested fragment reads those
 * statics to build one checkable action per language, followed by a Back action. Picking a
 * language other than the current one opens a confirm dialog. On confirm, the new code is stored,
 * an OnLanguageSettingChanged event is posted, and SplashActivity starts in a cleared task so the
 * app restarts under the new language.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import java.util.List;

import language.LanguageManager;

import org.greenrobot.eventbus.EventBus;

import base.BaseActivity;
import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.event.OnLanguageSettingChanged;
import vn.com.cyretro.cukcukdib.model.Language;
import vn.com.cyretro.cukcukdib.ui.splash.SplashActivity;
import vn.com.cyretro.cukcuktv.R;

public class LanguageListSettingsActivity extends BaseActivity {

    /**
     * Static so the static nested fragment can reach it. It is shared by every instance, filled by
     * loadLanguages(), and null until an onCreate has run.
     */
    private static List<Language> languages;
    /**
     * Set on load and overwritten in changeLanguage(). The fragment reads the current code from
     * LanguageManager, not from this field.
     */
    private static String languageCode;

    /**
     * Add base action for action list
     *
     * @param actions      action list to add
     * @param id           id for action
     * @param title        title for action
     * @param description  description for action
     * @param checkedImage checked image for action
     */
    private static void addAction(List<GuidedAction> actions, long id, String title, String description, boolean checkedImage) {
        // Appends to the end of the list, so actions appear in the order of the calls.
        actions.add(new GuidedAction.Builder().id(id).title(title).checked(checkedImage).description(description).build());
    }

    /**
     * Must run before the fragment is added, because onCreateActions() reads these fields. It runs
     * on every onCreate, including after recreation, so the fields are refreshed each time.
     */
    private void loadLanguages() {
        LanguageListSettingsActivity.languageCode = LanguageManager.getInstance().getLanguageCode();
        LanguageListSettingsActivity.languages = LanguageManager.getInstance().getLanguages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadLanguages();

        // On restore the fragment manager re-creates the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            GuidedStepFragment.add(getFragmentManager(), new LanguageSettingFragment());
        }
    }

    /**
     * A static nested class, so the framework can recreate it without an outer instance. Its data
     * comes only from the outer static fields.
     */
    public static class LanguageSettingFragment extends GuidedStepFragment {
        @Override
        public void onGuidedActionClicked(final GuidedAction action) {
            try {
                // The action id is cast back to a list index here, while onCreateActions() assigns
                // ids from the language type id. These only line up when each type id equals that
                // language's position in the list.
                final int index = (int) action.getId();
                // Id -1 is the Back action added last in onCreateActions().
                if (index == -1) {
                    getActivity().finish();
                } else {
                    // The stored code is read fresh here. Picking the row of the language already
                    // in use fails the check below, so no dialog appears.
                    String localLanguageCode = LanguageManager.getInstance().getLanguageCode();
                    // An index past the end of the list makes get() throw; the outer catch logs it
                    // and the click has no effect.
                    if (languages != null && languages.get(index) != null && !TextUtils.equals(localLanguageCode, languages.get(index).getLanguageCode())) {
                        AppUtils.showConfirmDialog(getActivity(),
                                getString(R.string.common_label_app_name),
                                getString(R.string.change_language_msg_confirm_select_language, languages.get(index).getDisplayName()),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This runs later from the dialog, outside the outer try
                                        // block, so it needs its own catch.
                                        try {
                                            changeLanguage(index);
                                        } catch (Exception e) {
                                            AppUtils.logException(e);
                                        }
                                    }
                                });
                    }
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }

        /**
         * The code is persisted in LanguageManager before the event is posted, so a subscriber
         * that reads LanguageManager gets the new code. The splash screen is started only after
         * both steps.
         */
        public void changeLanguage(int index) {
            Language lang = languages.get(index);
            languageCode = lang.getLanguageCode();
            LanguageManager.getInstance().setLanguageCode(languageCode);
            EventBus.getDefault().post(new OnLanguageSettingChanged(lang));

            Intent intent = new Intent(getActivity(), SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK finishes every activity in the task before the
            // splash starts, so no screen built under the old language stays on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            // When no languages were loaded, only the Back action is listed.
            if (languages != null && !languages.isEmpty()) {
                String currentLanguage = LanguageManager.getInstance().getLanguageCode();
                for (Language lang : languages) {
                    // The check mark compares codes ignoring case; the change check in
                    // onGuidedActionClicked() compares them exactly.
                    LanguageListSettingsActivity.addAction(actions, lang.getLanguageType().getId(), lang.getName(), lang.getDisplayName(),
                            currentLanguage.equalsIgnoreCase(lang.getLanguageCode()));
                }
            }

            // Back is always last and uses id -1, which onGuidedActionClicked() treats as finish.
            LanguageListSettingsActivity.addAction(actions, -1, getString(R.string.common_btn_back), null, false);
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            // The breadcrumb, title, description and icon fill the guidance panel beside the
            // action list.
            String breadcrumb = getString(R.string.title_setting);
            String title = getString(R.string.change_language_label_language_setting_title);
            String description = getString(R.string.change_language_label_language_setting_description);
            Drawable icon = getActivity().getDrawable(R.drawable.ic_language_black_24dp);
            return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
        }

        @Override
        public GuidanceStylist onCreateGuidanceStylist() {
            // Uses the same custom guidance and action layouts as the notification settings
            // screen.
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
