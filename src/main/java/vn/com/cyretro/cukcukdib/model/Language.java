/*
 * Describes one selectable language by an internal name, a display name, a LanguageType and a
 * language code string. The only constructor sets all four together, and each can be changed alone
 * later. Nothing keeps the type and the code in agreement.
 */
package vn.com.cyretro.cukcukdib.model;

public class Language {
    private String name;
    private String displayName;
    private LanguageType languageType;
    /**
     * Held apart from languageType, so calling one setter leaves the other as it was.
     */
    private String languageCode;

    public Language(String name, String displayName, LanguageType languageType, String languageCode) {
        this.name = name;
        this.displayName = displayName;
        this.languageType = languageType;
        this.languageCode = languageCode;
    }


    public String getDisplayName() {
        return displayName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public LanguageType getLanguageType() {
        return languageType;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageType(LanguageType languageType) {
        this.languageType = languageType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
