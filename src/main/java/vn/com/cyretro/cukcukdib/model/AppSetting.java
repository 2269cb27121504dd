/*
 * Holds the display and polling settings and the selected branch as plain mutable fields. The
 * no-argument constructor gives each setting a default: landscape orientation, the DEFAULT_
 * constants and notifications on. The two-argument constructor sets only orientation, food count
 * and polling interval. No setter checks its value.
 */
package vn.com.cyretro.cukcukdib.model;

import enums.Orientation;

public class AppSetting {
    private Branch selectedBranch;

    public final static int DEFAULT_DISPLAY_FOOD_COUNT = 3;
    public final static int DEFAULT_POOLING_INTERVAL = 60000;
    public final static int DEFAULT_DISPLAY_READY_ORDER = 30;
    private int orientationScreenValue;
    private int displayFoodCount;

    /**
     * Static and not final, so one value is shared by every AppSetting and can be reassigned from
     * anywhere.
     */
    public static String FE_VERSION = "111.0.0.0";


    private int poolingInterval;
    private boolean hasNotify;
    private int displayReadyOrderAfterMinus;


    public AppSetting(){
        orientationScreenValue = Orientation.LANDSCAPE.getValue();
        displayFoodCount = DEFAULT_DISPLAY_FOOD_COUNT;
        poolingInterval = DEFAULT_POOLING_INTERVAL;
        hasNotify = true;
        displayReadyOrderAfterMinus = DEFAULT_DISPLAY_READY_ORDER;

    }

    /**
     * Leaves hasNotify false, displayReadyOrderAfterMinus 0 and selectedBranch null, unlike the
     * no-argument constructor, so those fields differ unless set afterwards.
     */
    public AppSetting(int displayFoodCount, int poolingInterval) {
        // Khởi tạo mặc định là Landscape
        orientationScreenValue = Orientation.LANDSCAPE.getValue();
        this.displayFoodCount = displayFoodCount;
        this.poolingInterval = poolingInterval;
    }

    public int getDisplayFoodCount() {
        return displayFoodCount;
    }

    public int getDisplayReadyOrderAfterMinus() {
        return displayReadyOrderAfterMinus;
    }

    public int getOrientationScreenValue() {
        return orientationScreenValue;
    }

    public int getPoolingInterval() {
        return poolingInterval;
    }

    public Branch getSelectedBranch() {
        return selectedBranch;
    }

    public boolean isHasNotify() {
        return hasNotify;
    }

    public void setDisplayFoodCount(int displayFoodCount) {
        this.displayFoodCount = displayFoodCount;
    }

    public void setDisplayReadyOrderAfterMinus(int displayReadyOrderAfterMinus) {
        this.displayReadyOrderAfterMinus = displayReadyOrderAfterMinus;
    }

    public void setHasNotify(boolean hasNotify) {
        this.hasNotify = hasNotify;
    }

    /**
     * Takes a raw int, as the constructors store Orientation.LANDSCAPE.getValue(); any int is
     * accepted, whether or not it matches an Orientation.
     */
    public void setOrientationScreenValue(int orientationScreenValue) {
        this.orientationScreenValue = orientationScreenValue;
    }

    public void setPoolingInterval(int poolingInterval) {
        this.poolingInterval = poolingInterval;
    }

    public void setSelectedBranch(Branch selectedBranch) {
        this.selectedBranch = selectedBranch;
    }
}
