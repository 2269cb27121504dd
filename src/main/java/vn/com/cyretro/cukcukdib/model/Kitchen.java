/*
 * A kitchen with its ID, name, color code string and owning branch, each bound to its JSON key.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

public class Kitchen {
    @SerializedName("KitchenID")
    public String kitchenId;

    @SerializedName("KitchenName")
    public String kitchenName;

    @SerializedName("ColorCode")
    public String colorCode;

    @SerializedName("BranchID")
    public String branchID;
}
