/*
 * Holds the account data returned after sign-in: branches, database options, kitchens and the
 * user, each list bound to its JSON key by Gson.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AccountInfo {
    @SerializedName("ListBranch")
    ArrayList<Branch> listBranch;
    @SerializedName("ListDBOption")
    ArrayList<DBOption> listDBOption;
    @SerializedName("ListKitchen")
    List<Kitchen> listKitchen;
    UserInfo UserInfo;

    public ArrayList<Branch> getListBranch() {
        return listBranch;
    }

    public ArrayList<DBOption> getListDBOption() {
        return listDBOption;
    }

    public List<Kitchen> getListKitchen() {
        return listKitchen;
    }

    /**
     * Like the list getters, this returns null when the reply had no such key, since nothing here
     * sets a default.
     */
    public vn.com.cyretro.cukcukdib.model.UserInfo getUserInfo() {
        return UserInfo;
    }

    public void setListBranch(ArrayList<Branch> listBranch) {
        this.listBranch = listBranch;
    }

    public void setListDBOption(ArrayList<DBOption> listDBOption) {
        this.listDBOption = listDBOption;
    }

    public void setListKitchen(List<Kitchen> listKitchen) {
        this.listKitchen = listKitchen;
    }

    public void setUserInfo(vn.com.cyretro.cukcukdib.model.UserInfo userInfo) {
        UserInfo = userInfo;
    }
}
