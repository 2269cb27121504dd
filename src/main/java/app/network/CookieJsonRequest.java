/*
 * Volley JSON request that adds a stored session cookie as a Cookie header and registers itself
 * with its error listener. That listener can later change the cookie through setCookie and queue
 * the same request again.
 */
package app.network;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

public class CookieJsonRequest extends BaseJsonRequest {
    protected String cookie;

    public CookieJsonRequest(int method, String cookie, String url, JSONObject jsonRequest, Response
            .Listener<JSONObject> listener,
                             RequestErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.cookie = cookie;
        if (errorListener != null) {
            errorListener.setRequest(this);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // With a null cookie no Cookie header is added to the headers from the base request.
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
