package language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import vn.com.cyretro.cukcukdib.model.Language;
import vn.com.cyretro.cukcukdib.model.LanguageType;

/**
 * Keeps the chosen language code (vi, en or de) and applies it to the app's resources.
 */
public class LanguageManager {
    private static final String PREF_FILE_LANGUAGE = "vn.com.cyretro.cukcukdib.LANGUAGE";
    private static final String PREF_LANGUAGE_CODE = "pref_language_code";
    private static final String DEFAULT_LANGUAGE_CODE = "vi";
    private static final String[] LANGUAGE_CODES = {"vi", "en", "de"};
    private static final LanguageType[] LANGUAGE_TYPES = {LanguageType.VIETNAMESE, LanguageType.ENGLISH, LanguageType.GERMAN};

    private static LanguageManager instance;

    private Context context;
    private SharedPreferences prefs;

    private LanguageManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREF_FILE_LANGUAGE, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new LanguageManager(context.getApplicationContext());
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    /**
     * Applies the saved language; with none saved, the device's language when the app has it,
     * else Vietnamese.
     */
    public void applyDefaultLanguage() {
        String code = getLanguageCode();
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getLanguage();
            if (!Arrays.asList(LANGUAGE_CODES).contains(code)) {
                code = DEFAULT_LANGUAGE_CODE;
            }
        }
        setLanguageCode(code);
    }

    /**
     * @return the saved language code, or "" when none is saved
     */
    public String getLanguageCode() {
        return prefs.getString(PREF_LANGUAGE_CODE, "");
    }

    /**
     * Saves the language code and applies its locale to the app's resources.
     */
    public void setLanguageCode(String languageCode) {
        prefs.edit().putString(PREF_LANGUAGE_CODE, languageCode).commit();

        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(languageCode));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * @return the languages in LanguageType id order, each named in its own language and in the
     * current one
     */
    public List<Language> getLanguages() {
        Locale current = context.getResources().getConfiguration().locale;
        List<Language> languages = new ArrayList<>();
        for (int i = 0; i < LANGUAGE_CODES.length; i++) {
            Locale locale = new Locale(LANGUAGE_CODES[i]);
            languages.add(new Language(locale.getDisplayLanguage(locale), locale.getDisplayLanguage(current),
                    LANGUAGE_TYPES[i], LANGUAGE_CODES[i]));
        }
        return languages;
    }
}
