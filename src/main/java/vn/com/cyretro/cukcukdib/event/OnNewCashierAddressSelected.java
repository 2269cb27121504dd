/*
 * Event object carrying a newly selected cashier address string.
 */
package vn.com.cyretro.cukcukdib.event;

public class OnNewCashierAddressSelected {
    public String newAddress;

    public OnNewCashierAddressSelected(String address) {
        this.newAddress = address;
    }
}
