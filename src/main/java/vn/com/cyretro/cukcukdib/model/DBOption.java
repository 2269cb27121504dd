/*
 * Holds one option row from the server with its user and branch, value, audit fields and flags. No
 * field has @SerializedName, so Gson binds each one to the JSON key spelled exactly like the
 * field, and renaming a field breaks that binding. Boolean setters are named setIsX while their
 * getters are isX.
 */
package vn.com.cyretro.cukcukdib.model;

/**
 * Description: Class Model mapping với bảng DBOption server
 */
public class DBOption {
    // Các trường cần mapping với server để lấy dữ liệu
    private String UserID;

    private String OptionID;

    /**
     * BranchID and UserID tie the row to a branch and a user; either stays null when the reply
     * leaves it out.
     */
    private String BranchID;

    private String DBOptionID;

    /**
     * Always held as text whatever ValueType says; nothing in this class converts it.
     */
    private String OptionValue;

    private String Description;

    /**
     * Audit dates stay strings as received; no date parsing happens here.
     */
    private String CreatedDate;

    private String CreatedBy;

    private String ModifiedDate;

    private String ModifiedBy;

    /**
     * The Is-prefixed flags stay false when the JSON omits them, since absent primitives keep
     * their Java default.
     */
    private boolean IsBranchOption;

    private boolean IsDefault;

    private boolean IsGenerate;

    private boolean IsSynchronizeOption;

    private boolean IsUserOption;

    /**
     * EditMode and ValueType are plain ints with no constants or checks here; a missing key leaves
     * them 0.
     */
    private int EditMode;

    private int ValueType;

    public String getBranchID() {
        return BranchID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getDBOptionID() {
        return DBOptionID;
    }

    public String getDescription() {
        return Description;
    }

    public int getEditMode() {
        return EditMode;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getOptionID() {
        return OptionID;
    }

    public String getOptionValue() {
        return OptionValue;
    }

    public String getUserID() {
        return UserID;
    }

    public int getValueType() {
        return ValueType;
    }

    public boolean isBranchOption() {
        return IsBranchOption;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public boolean isGenerate() {
        return IsGenerate;
    }

    public boolean isSynchronizeOption() {
        return IsSynchronizeOption;
    }

    public boolean isUserOption() {
        return IsUserOption;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public void setDBOptionID(String DBOptionID) {
        this.DBOptionID = DBOptionID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setEditMode(int editMode) {
        EditMode = editMode;
    }

    /**
     * Named setIsBranchOption rather than setBranchOption; Gson uses neither and writes the field
     * itself.
     */
    public void setIsBranchOption(boolean isBranchOption) {
        IsBranchOption = isBranchOption;
    }

    public void setIsDefault(boolean isDefault) {
        IsDefault = isDefault;
    }

    public void setIsGenerate(boolean isGenerate) {
        IsGenerate = isGenerate;
    }

    public void setIsSynchronizeOption(boolean isSynchronizeOption) {
        IsSynchronizeOption = isSynchronizeOption;
    }

    public void setIsUserOption(boolean isUserOption) {
        IsUserOption = isUserOption;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public void setOptionID(String optionID) {
        OptionID = optionID;
    }

    public void setOptionValue(String optionValue) {
        OptionValue = optionValue;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setValueType(int valueType) {
        ValueType = valueType;
    }
}
