/*
 * Event object carrying whether notifications are now turned on.
 */
package vn.com.cyretro.cukcukdib.event;

public class OnNotificationSettingChanged {

    public boolean hasNotify;

    public OnNotificationSettingChanged(boolean hasNotify) {

        this.hasNotify = hasNotify;
    }
}
