/*
 * A branch as an ID and a name, which Gson binds through the field names BranchID and BranchName,
 * so those names must match the JSON keys exactly.
 */
package vn.com.cyretro.cukcukdib.model;

public class Branch {
    private String BranchID;
    private String BranchName;

    public Branch(){

    }
    public Branch(String branchID, String branchName) {
        BranchID = branchID;
        BranchName = branchName;
    }

    public String getBranchID() {
        return BranchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }
}
