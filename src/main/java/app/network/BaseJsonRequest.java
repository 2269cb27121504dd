/*
 * Volley JSON request that passes the method, URL, body and both listeners straight to
 * JsonObjectRequest, and sends no extra headers unless a subclass overrides getHeaders.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request whose headers subclasses add to.
 */
public class BaseJsonRequest extends JsonObjectRequest {

    public BaseJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new empty map on each call; subclasses that override this supply their own headers.
        return new HashMap<>();
    }
}
