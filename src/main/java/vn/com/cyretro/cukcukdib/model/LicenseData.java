package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

/**
 * Licence state mapped by Gson; the fields are protected so subclasses can use them.
 */
public class LicenseData {
    /**
     * Product pack codes, for comparing with productPackCode.
     */
    public static final String TYPE_TRIAL = "CUKCUK.TRL";
    public static final String TYPE_STARTER = "CUKCUK.STT";
    public static final String TYPE_EXPRESS = "CUKCUK.EXP";
    public static final String TYPE_STANDARD = "CUKCUK.STA";
    public static final String TYPE_PROFESSIONAL = "CUKCUK.PRO";
    public static final String TYPE_ENTERPRISE = "CUKCUK.ENT";

    // THÔNG TIN BẢN QUYỀN
    @SerializedName("RemainDay")
    protected int remainDay;
    @SerializedName("OverDay")
    protected int overDay;
    /**
     * The dates stay as raw strings; nothing in this class parses or compares them.
     */
    @SerializedName("StartDate")
    protected String startDate;
    @SerializedName("ExpiredDate")
    protected String expiredDate;
    @SerializedName("LoginRestricted")
    protected boolean loginRestricted;
    @SerializedName("AddDataRestricted")
    protected boolean addDataRestricted;
    @SerializedName("EditDataRestricted")
    protected boolean editDataRestricted;
    @SerializedName("DeleteDataRestricted")
    protected boolean deleteDataRestricted;
    /**
     * The links are stored as the server sends them and are not checked.
     */
    @SerializedName("RegisterLink")
    protected String registerLink;
    @SerializedName("PaymentLink")
    protected String paymentLink;
    @SerializedName("ProductPackCode")
    protected String productPackCode;
    /**
     * An int here, turned into the LicenseType enum by LicenseType.getCapacity.
     */
    @SerializedName("LicenseType")
    protected int licenseType;
    /**
     * Defaults to false when the key is missing.
     */
    @SerializedName("NotifyAllowTurnOff")
    protected boolean notifyAllowTurnOff;

    /**
     * @return the expiredDate
     */
    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * @return the licenseType
     */
    public int getLicenseType() {
        return licenseType;
    }

    /**
     * @return the overDay
     */
    public int getOverDay() {
        return overDay;
    }

    /**
     * @return the paymentLink
     */
    public String getPaymentLink() {
        return paymentLink;
    }

    /**
     * @return the productPackCode
     */
    public String getProductPackCode() {
        return productPackCode;
    }

    /**
     * @return the registerLink
     */
    public String getRegisterLink() {
        return registerLink;
    }

    /**
     * @return the remainDay
     */
    public int getRemainDay() {
        return remainDay;
    }

    /**
     * @return the startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @return the addDataRestricted
     */
    public boolean isAddDataRestricted() {
        return addDataRestricted;
    }

    /**
     * @return the deleteDataRestricted
     */
    public boolean isDeleteDataRestricted() {
        return deleteDataRestricted;
    }

    /**
     * @return the editDataRestricted
     */
    public boolean isEditDataRestricted() {
        return editDataRestricted;
    }

    /**
     * @return the loginRestricted
     */
    public boolean isLoginRestricted() {
        return loginRestricted;
    }

    /**
     * @return the notifyAllowTurnOff
     */
    public boolean isNotifyAllowTurnOff() {
        return notifyAllowTurnOff;
    }

    /**
     * @param addDataRestricted the addDataRestricted to set
     */
    public void setAddDataRestricted(boolean addDataRestricted) {
        this.addDataRestricted = addDataRestricted;
    }

    /**
     * @param deleteDataRestricted the deleteDataRestricted to set
     */
    public void setDeleteDataRestricted(boolean deleteDataRestricted) {
        this.deleteDataRestricted = deleteDataRestricted;
    }

    /**
     * @param editDataRestricted the editDataRestricted to set
     */
    public void setEditDataRestricted(boolean editDataRestricted) {
        this.editDataRestricted = editDataRestricted;
    }

    /**
     * @param expiredDate the expiredDate to set
     */
    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    /**
     * @param licenseType the licenseType to set
     */
    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    /**
     * @param loginRestricted the loginRestricted to set
     */
    public void setLoginRestricted(boolean loginRestricted) {
        this.loginRestricted = loginRestricted;
    }

    /**
     * @param notifyAllowTurnOff the notifyAllowTurnOff to set
     */
    public void setNotifyAllowTurnOff(boolean notifyAllowTurnOff) {
        this.notifyAllowTurnOff = notifyAllowTurnOff;
    }

    /**
     * @param overDay the overDay to set
     */
    public void setOverDay(int overDay) {
        this.overDay = overDay;
    }

    /**
     * @param paymentLink the paymentLink to set
     */
    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    /**
     * @param productPackCode the productPackCode to set
     */
    public void setProductPackCode(String productPackCode) {
        this.productPackCode = productPackCode;
    }

    /**
     * @param registerLink the registerLink to set
     */
    public void setRegisterLink(String registerLink) {
        this.registerLink = registerLink;
    }

    /**
     * @param remainDay the remainDay to set
     */
    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
