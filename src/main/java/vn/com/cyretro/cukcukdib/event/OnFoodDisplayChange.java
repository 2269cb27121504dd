/*
 * Event object carrying a new display count as a public int.
 */
package vn.com.cyretro.cukcukdib.event;

public class OnFoodDisplayChange {
    public int displayCount;

    public OnFoodDisplayChange(int displayCount) {
        this.displayCount = displayCount;
    }
}
