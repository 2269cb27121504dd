/*
 * Event object with no data that signals a logout.
 */
package vn.com.cyretro.cukcukdib.event;

public class OnAppLoggedOut {
    public OnAppLoggedOut() {
    }
}
