/*
 * One table's share of a cooked item: table name, order number, quantity as a double and the
 * description lines with their own quantities, each bound to its JSON key.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTable {
    @SerializedName("TableName")
    public String tableName;

    @SerializedName("OrderNo")
    public String orderNo;

    @SerializedName("Quantity")
    public double quantity;

    @SerializedName("ListDescription")
    public List<OrderDescription> listDescription;
}
