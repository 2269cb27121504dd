/*
 * Event object holding one int time value, read through getTime.
 */
package vn.com.cyretro.cukcukdib.event;

public class OnDisplayServeReadyOrder {
    int time;

    public OnDisplayServeReadyOrder(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
