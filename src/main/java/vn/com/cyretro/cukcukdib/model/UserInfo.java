/*
 * The user's employee ID, avatar URL, full name and email, mapped from JSON keys that include the
 * spelling AvartarURL.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("EmployeeID")
    public String employeeID;

    @SerializedName("AvartarURL")
    public String avartarURL;

    @SerializedName("FullName")
    public String fullName;

    @SerializedName("Email")
    public String email;
}
