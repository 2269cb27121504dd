/*
 * Holds a version-check reply that Gson maps from JSON through the @SerializedName keys. It
 * carries a success flag, an error type and message, two force-update flags, and a nested
 * DataContent that describes a downloadable file by name, version, link and extension. The status
 * fields have setters. Data and every DataContent field have only getters, so outside this class
 * they are set only by reflective mapping.
 */
package vn.com.cyretro.cukcukdib.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfoMobileResponse {
    @SerializedName("Data")
    private DataContent Data;
    @SerializedName("ErrorType")
    private int ErrorType;
    @SerializedName("ErrorMessage")
    private String ErrorMessage;
    @SerializedName("Success")
    private boolean Success;
    @SerializedName("ForceUpdate")
    private boolean ForceUpdate;
    @SerializedName("ForceServerUpdate")
    private boolean ForceServerUpdate;

    public DataContent getData() {
        return Data;
    }

    public int getErrorType() {
        return ErrorType;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isSuccess() {
        return Success;
    }

    public boolean isForceUpdate() {
        return ForceUpdate;
    }

    public boolean isForceServerUpdate() {
        return ForceServerUpdate;
    }

    public void setErrorType(int errorType) {
        ErrorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public void setForceUpdate(boolean forceUpdate) {
        ForceUpdate = forceUpdate;
    }

    public void setForceServerUpdate(boolean forceServerUpdate) {
        ForceServerUpdate = forceServerUpdate;
    }

    /**
     * The key strings below must match the JSON exactly: the Java field names can change freely,
     * but the annotated keys cannot.
     */
    public static class DataContent {
        @SerializedName("FullName")
        private String FullName;
        @SerializedName("FileName")
        private String FileName;
        @SerializedName("LastestVersion")
        private String LastestVersion;
        @SerializedName("Link")
        private String Link;
        @SerializedName("FileExtention")
        private String FileExtention;

        public String getFullName() {
            return FullName;
        }

        public String getFileName() {
            return FileName;
        }

        public String getLastestVersion() {
            return LastestVersion;
        }

        public String getLink() {
            return Link;
        }

        public String getFileExtention() {
            return FileExtention;
        }
    }
}
