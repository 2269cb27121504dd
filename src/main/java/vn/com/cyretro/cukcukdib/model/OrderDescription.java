/*
 * One description line with a whole-number quantity, unlike the double quantities in OrderTable
 * and OrderItem.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

public class OrderDescription {
    @SerializedName("Description")
    public String description;

    @SerializedName("Quantity")
    public int quantity;
}
