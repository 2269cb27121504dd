/*
 * Three languages, each with a fixed id of 0, 1 or 2 that getId returns.
 */
package vn.com.cyretro.cukcukdib.model;

public enum LanguageType {
    VIETNAMESE(0),
    ENGLISH(1),
    GERMAN(2);

    private int id;

    LanguageType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
