/*
 * One dish in a cooked-item reply: its ID, name, colour code, unit and kitchen, plus the tables
 * and orders that include it, each field mapped to its JSON key.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CookedItem {
    @SerializedName("ItemID")
    public String id;

    @SerializedName("ItemName")
    public String name;

    @SerializedName("ColourCode")
    public String colourCode;

    @SerializedName("Unit")
    public String unitName;

    @SerializedName("KitchenID")
    public String kitchenID;

    @SerializedName("ListTable")
    public List<OrderTable> listTable;
}
