/*
 * One order line for display: table position, fractional quantity and note, with no JSON mappings.
 */
package vn.com.cyretro.cukcukdib.model;

public class OrderItem {
    public String tablePosition;

    public double quantity;

    public String note;
}
