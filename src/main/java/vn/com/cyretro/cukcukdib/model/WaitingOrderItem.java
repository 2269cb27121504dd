/*
 * Carries one waiting order as Gson maps it from the JSON keys given by @SerializedName: who
 * created it and who last changed it and when, its order date, a detail status code, its order ID,
 * its order number and its waiting number. Every field has a plain getter and setter with no
 * checks.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class WaitingOrderItem {

    @SerializedName("CreatedBy")
    private String CreatedBy;
    /**
     * These java.util.Date fields are parsed with the date format of whichever Gson instance reads
     * this class, and a date string that does not match that format makes parsing fail.
     */
    @SerializedName("CreatedDate")
    private Date CreatedDate;
    @SerializedName("ModifiedBy")
    private String ModifiedBy;
    @SerializedName("ModifiedDate")
    private Date ModifiedDate;
    @SerializedName("OrderDate")
    private Date orderDate;
    /**
     * Primitive int, so an absent key reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("OrderDetailStatus")
    private int orderDetailStatus;
    @SerializedName("OrderID")
    private String orderID;
    @SerializedName("OrderNo")
    private String orderNo;
    /**
     * Kept as a String, so any leading zeros or letters in the value are preserved.
     */
    @SerializedName("WaitingNumber")
    private String waitingNumber;

    public String getCreatedBy() {
        return CreatedBy;
    }

    public Date getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public Date getModifiedDate() {
        return ModifiedDate;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public int getOrderDetailStatus() {
        return orderDetailStatus;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getWaitingNumber() {
        return waitingNumber;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedDate(Date createdDate) {
        CreatedDate = createdDate;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public void setModifiedDate(Date modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderDetailStatus(int orderDetailStatus) {
        this.orderDetailStatus = orderDetailStatus;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setWaitingNumber(String waitingNumber) {
        this.waitingNumber = waitingNumber;
    }
}
