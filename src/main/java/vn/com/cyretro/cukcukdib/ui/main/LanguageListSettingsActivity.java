package vn.com.cyretro.cukcukdib.ui.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.app.d_2;
import androidx.leanback.widget.o_2;
import androidx.leanback.widget.p_2;
import androidx.leanback.widget.u_2;

import java.util.List;

import data.LanguageManager;

import org.greenrobot.eventbus.EventBus;

import base.BaseActivity;
import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.event.OnLanguageSettingChanged;
import vn.com.cyretro.cukcukdib.model.Language;
import vn.com.cyretro.cukcukdib.ui.splash.SplashActivity;
import vn.com.cyretro.cukcuktv.R;

public class LanguageListSettingsActivity extends BaseActivity {

    /**
     * Static, so the nested fragment can read the list and code; any instance of this activity
     * overwrites them in onCreate.
     */
    private static List<Language> languages;
    private static String languageCode;

    /**
     * Add base action for action list
     *
     * @param actions      action list to add
     * @param id           id for action
     * @param label1       label 1 for action
     * @param label2       label 2 for action
     * @param checkedImage checked image for action
     */
    private static void addAction(List<p_2> actions, long id, String label1, String label2, boolean checkedImage) {
        actions.add(new p_2.a_2().e(id).g(label1).b(checkedImage).c(label2).h());
    }

    private void loadLanguages() {
        // Both values are snapshots taken at creation; a later change in LanguageManager is not
        // seen until loadLanguages runs again.
        LanguageListSettingsActivity.languageCode = LanguageManager.getInstance().getLanguageCode();
        LanguageListSettingsActivity.languages = LanguageManager.getInstance().getLanguages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the fragment is added, because the fragment builds its actions from the
        // static list.
        loadLanguages();

        // Skipped on recreation so the restored fragment is not added twice.
        if (savedInstanceState == null) {
            d_2.b(getFragmentManager(), new LanguageSettingFragment());
        }
    }

    public static class LanguageSettingFragment extends d_2 {
        @Override
        public void B(final p_2 action) {
            try {
                // The action id is cast back to a list index here, while u() assigns ids from the
                // language type id. These only line up when each type id equals that language's
                // position in the list.
                final int index = (int) action.b();
                // Id -1 is the Back action added last in u().
                if (index == -1) {
                    getActivity().finish();
                } else {
                    String localLanguageCode = LanguageManager.getInstance().getLanguageCode();
                    // Nothing happens when the chosen language is already active, so no dialog and
                    // no restart appear for a no-op choice.
                    if (languages != null && languages.get(index) != null && !TextUtils.equals(localLanguageCode, languages.get(index).getLanguageCode())) {
                        AppUtils.showConfirmDialog(getActivity(),
                                getString(R.string.common_label_app_name),
                                getString(R.string.change_language_msg_confirm_select_language, languages.get(index).getDisplayName()),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Runs only after the user confirms; failures are
                                            // logged so the dialog click never crashes the app.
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

        public void changeLanguage(int index) {
            // Order matters: the code is stored before the event is posted, so listeners read the
            // new language.
            Language lang = languages.get(index);
            languageCode = lang.getLanguageCode();
            LanguageManager.getInstance().setLanguageCode(languageCode);
            EventBus.getDefault().post(new OnLanguageSettingChanged(lang));

            Intent intent = new Intent(getActivity(), SplashActivity.class);
            // Clearing the task restarts the app from the splash screen, so every screen is
            // rebuilt in the new language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
        }

        @Override
        public void u(List<p_2> actions, Bundle savedInstanceState) {
            // With no languages loaded, only the Back action is shown.
            if (languages != null && !languages.isEmpty()) {
                String currentLanguage = LanguageManager.getInstance().getLanguageCode();
                for (Language lang : languages) {
                    // The check mark compares codes ignoring case; the change check in B()
                    // compares them exactly.
                    LanguageListSettingsActivity.addAction(actions, lang.getLanguageType().getId(), lang.getName(), lang.getDisplayName(),
                            currentLanguage.equalsIgnoreCase(lang.getLanguageCode()));
                }
            }

            // Back is always last and uses id -1, which B() treats as finish.
            LanguageListSettingsActivity.addAction(actions, -1, getString(R.string.common_btn_back), null, false);
        }

        @Override
        public o_2.a_2 z(Bundle savedInstanceState) {
            String breadcrumb = getString(R.string.title_setting);
            String title = getString(R.string.change_language_label_language_setting_title);
            String description = getString(R.string.change_language_label_language_setting_description);
            Drawable icon = getActivity().getDrawable(R.drawable.ic_language_black_24dp);
            return new o_2.a_2(title, description, breadcrumb, icon);
        }

        @Override
        public o_2 A() {
            // Overrides the guidance layout so this screen uses the app's setting style.
            return new o_2() {
                @Override
                public int e() {
                    return R.layout.guidedstep_setting;
                }
            };
        }

        @Override
        public u_2 v() {
            // Supplies the app's own item and list layouts for the actions.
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
