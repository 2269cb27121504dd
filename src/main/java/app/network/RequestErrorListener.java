/*
 * Volley error listener that holds the CookieJsonRequest it serves, set by that request's
 * constructor, so handlers can replay it.
 */
package app.network;

import com.android.volley.Response;

public abstract class RequestErrorListener implements Response.ErrorListener {
    CookieJsonRequest request;

    public CookieJsonRequest getRequest() {
        return request;
    }

    public void setRequest(CookieJsonRequest request) {
        this.request = request;
    }
}
