/*
 * Pairs a color's name and int value with an Android Drawable icon; the no-argument constructor
 * leaves the name and icon null and the value 0 until the setters fill them.
 */
package vn.com.cyretro.cukcukdib.model;

import android.graphics.drawable.Drawable;

public class KitchenColor {
    private String ColorName;
    /**
     * An int, unlike the string colorCode in Kitchen.
     */
    private int ColorValue;
    private Drawable ColorIcon;

    public KitchenColor() {
    }

    public KitchenColor(String colorName, int colorValue, Drawable colorIcon) {
        ColorName = colorName;
        ColorValue = colorValue;
        ColorIcon = colorIcon;
    }

    public Drawable getColorIcon() {
        return ColorIcon;
    }

    public String getColorName() {
        return ColorName;
    }

    public int getColorValue() {
        return ColorValue;
    }

    public void setColorIcon(Drawable colorIcon) {
        ColorIcon = colorIcon;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public void setColorValue(int colorValue) {
        ColorValue = colorValue;
    }
}
