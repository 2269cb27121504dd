/*
 * Holds the Language value passed to the constructor, which is read through the public field.
 */
package vn.com.cyretro.cukcukdib.event;

import vn.com.cyretro.cukcukdib.model.Language;

public class OnLanguageSettingChanged {
    public Language language;

    public OnLanguageSettingChanged(Language language) {
        this.language = language;
    }
}
