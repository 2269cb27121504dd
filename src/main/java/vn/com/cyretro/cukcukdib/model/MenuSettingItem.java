/*
 * One menu entry holding a title, value text, an action id, an icon resource id and a selected
 * flag; the ids are ints the class does not interpret.
 */
package vn.com.cyretro.cukcukdib.model;

public class MenuSettingItem {
    private int idAction;
    private String title;
    private String value;
    private boolean isSelected;
    private int idIconResource;

    /**
     * Leaves both strings null, both ints 0 and isSelected false.
     */
    public MenuSettingItem(){

    }

    public MenuSettingItem(String title, String value, int idAction, int idIconResource, boolean isSelected) {
        this.title = title;
        this.value = value;
        this.idAction = idAction;
        this.idIconResource = idIconResource;
        this.isSelected = isSelected;
    }

    /**
     * Same as the five-argument form, with isSelected left false.
     */
    public MenuSettingItem(String title, String value, int idAction, int idIconResource) {
        this.title = title;
        this.value = value;
        this.idAction = idAction;
        this.idIconResource = idIconResource;
    }

    public int getIdAction() {
        return idAction;
    }

    public int getIdIconResource() {
        return idIconResource;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIdAction(int idAction) {
        this.idAction = idAction;
    }

    public void setIdIconResource(int idIconResource) {
        this.idIconResource = idIconResource;
    }

    /**
     * The parameter is named selected but writes the field isSelected, which isSelected() returns.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
