/*
 * The sign-in reply: the shared Success, Message and Data fields plus the SetCookie value, with
 * three fixed error-code strings.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    public static final String MESSAGE_ERROR_FAILED = "LG01";
    public static final String MESSAGE_ERROR_PERMISSION_REQUIRED = "LG02";
    public static final String MESSAGE_ERROR_PAGE_NO_FOUND = "LG03";

    @SerializedName("SetCookie")
    public String cookie;
}
