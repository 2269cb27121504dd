/*
 * Holds one cashier server's discovery reply as Gson reads it, with each field bound to its JSON
 * key by SerializedName.
 */
package vn.com.cyretro.cukcukdib.util;

import com.google.gson.annotations.SerializedName;

public class ServerIP {

    @SerializedName("ServerAddress")
    private String address;
    @SerializedName("ServerName")
    private String name;
    @SerializedName("ServerIdentifier")
    private String identifier;
    @SerializedName("ServerPort")
    private String port;
    @SerializedName("AllowConnectOffline")
    private boolean allowConnectOffline;


    public String getAddress() {
        return this.address;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    public String getPort() {
        return this.port;
    }

    public boolean getAllowConnectOffline() {
        return allowConnectOffline;
    }

    /**
     * CashierFinder uses this to replace any address from the JSON with the IP the reply came
     * from.
     */
    public void setAddress(String address) {
        this.address = address;
    }

}
