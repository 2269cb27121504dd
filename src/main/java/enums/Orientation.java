package enums;

/**
 * Screen orientation kept in AppSetting by its value.
 */
public enum Orientation {
    LANDSCAPE(0),
    PORTRAIT(1);

    private int value;

    Orientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
