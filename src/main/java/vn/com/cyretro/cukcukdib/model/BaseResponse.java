/*
 * Common reply envelope: a success flag, a message and the Data payload kept as an unparsed
 * string.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("Data")
    public String data;

    @SerializedName("Success")
    public boolean isSuccess;

    @SerializedName("Message")
    public String message;
}
