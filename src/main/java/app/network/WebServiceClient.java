/*
 * Keeps one login session (server URL, user name, password, cookie and an authenticated flag) in
 * fields that mirror a private SharedPreferences file, restored in the constructor and written by
 * login and clearSession. login posts the credentials on an AsyncTask with Apache HttpClient,
 * turns the Set-Cookie headers into a cookie string and, on success, stores the session. Service
 * calls build a URL from the stored server address and pass through request to sendRequest, which
 * checks the flag and connectivity before queuing a CookieJsonRequest on a Volley queue. On an
 * authentication failure the error listener logs in again with the stored credentials, checks
 * branch access and requeues the same request with the new cookie.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppUtils;
import app.prefs.AppSharedPref;
import vn.com.cyretro.cukcukdib.app.App;
import vn.com.cyretro.cukcukdib.app.IAppServices;
import vn.com.cyretro.cukcukdib.model.AccountInfo;
import vn.com.cyretro.cukcukdib.model.BaseResponse;
import vn.com.cyretro.cukcukdib.model.Branch;
import vn.com.cyretro.cukcukdib.model.LoginResponse;
import vn.com.cyretro.cukcukdib.network.IRequestListener;

/**
 * Communicates with server side
 */
public class WebServiceClient {
    /**
     * Preference file and value keys
     */
    private static final String PREF_FILE_WEB_SERVICE = "vn.com.cyretro.cukcuk.dib.WEB_SERVICES";
    /**
     * Keys inside that preference file; PREF_IS_AUTHENTICATED also marks whether any session was
     * ever saved, which isFirstLaunch relies on.
     */
    private static final String PREF_SERVER_ADDRESS = "pref_server_address";
    private static final String PREF_IS_AUTHENTICATED = "pref_is_authenticated";
    private static final String PREF_USERNAME = "pref_username";
    private static final String PREF_PASSWORD = "pref_password";
    private static final String PREF_COOKIE = "pref_cookie";
    /**
     * Used for connectivity checks and for reading the application-level preferences during
     * re-login, and held for the client's lifetime.
     */
    public Context context;
    /**
     * One Volley queue per client; both fresh requests and requests replayed after re-login go
     * onto it.
     */
    private RequestQueue requestQueue;

    private SharedPreferences prefs;
    private String serverAddress, username, password, cookie;
    /**
     * Gate checked by sendRequest; set only by a successful login or read back from preferences,
     * and cleared by clearSession.
     */
    private boolean authenticated;
    /**
     * Shared by login and sendRequest to map the raw JSON replies onto LoginResponse, BaseResponse
     * and AccountInfo.
     */
    private Gson gson = new Gson();

    public WebServiceClient(Context context) {
        Objects.requireNonNull(context, "mContext is null");
        this.context = context;
        // Volley.newRequestQueue creates and starts its own queue, so each client owns its own
        // worker threads.
        this.requestQueue = Volley.newRequestQueue(context);
        // Each key below is read only if present, so on a first launch every session field keeps
        // its default of null or false.
        this.prefs = context.getSharedPreferences(PREF_FILE_WEB_SERVICE, Context.MODE_PRIVATE);

        /* Read session data from preferences */
        if (prefs.contains(PREF_IS_AUTHENTICATED)) {
            authenticated = prefs.getBoolean(PREF_IS_AUTHENTICATED, false);
        }
        if (prefs.contains(PREF_USERNAME)) {
            username = prefs.getString(PREF_USERNAME, null);
        }
        if (prefs.contains(PREF_PASSWORD)) {
            password = prefs.getString(PREF_PASSWORD, null);
        }
        if (prefs.contains(PREF_COOKIE)) {
            cookie = prefs.getString(PREF_COOKIE, null);
        }
        if (prefs.contains(PREF_SERVER_ADDRESS)) {
            serverAddress = prefs.getString(PREF_SERVER_ADDRESS, null);
        }
    }

    /**
     * @return true if cannot find any session data from preferences
     */
    public boolean isFirstLaunch() {
        // clearSession wipes the whole file, so this turns true again after a logout.
        return !prefs.contains(PREF_IS_AUTHENTICATED);
    }

    /**
     * @return true if device is authenticated
     */
    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Posts KitchenID and ColourCode to the SettingColorForKitchen method; like the other service
     * calls it returns null when building or sending fails, and the result reaches the listener
     * through sendRequest.
     */
    public CookieJsonRequest setKitchenColor(String kitchenId, final String color, final IRequestListener<BaseResponse> listener) {
        try {
            String serviceName = buildServiceUrl("SettingColorForKitchen");
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("KitchenID", kitchenId);
            jsonRequest.put("ColourCode", color);
            // request also returns null without queuing anything when the client is not
            // authenticated or has no network, after telling the listener.
            return request(serviceName, jsonRequest, listener);
        } catch (Exception ex) {
            AppUtils.logException(ex);
            return null;
        }
    }

    /**
     * Login to server and save result to preferences
     *
     * @param useHttp  true to connect over plain http, false for https
     * @param address  server address without scheme
     * @param username user name
     * @param password password
     * @param listener result listener
     */
    @SuppressLint("StaticFieldLeak")
    public void login(final boolean useHttp, final String address, final String username,
                      final String password, final IRequestListener<LoginResponse> listener) {
        // Keeps the scheme-prefixed URL so onPostExecute can store exactly the address that
        // succeeded.
        final String serverUrl;

        // No connection is reported at once on the calling thread; nothing is sent or stored.
        if (!isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onError(ErrorType.NO_CONNECTION, null);
            }
            return;
        }

        serverUrl = buildServerUrl(useHttp, address);
        // Login goes to ClientAuthenticationService, while ordinary calls go to MobileService via
        // buildServiceUrl.
        String uri = serverUrl + "/Service/ClientAuthenticationService.svc/LoginMobileKDSWithPrintVIAPC";
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("userName", username);
            jsonRequest.put("password", password);
            // The blocking HTTP exchange runs in doInBackground and onPostExecute then runs on the
            // main thread, so the session fields are written there. The URI and JSON body travel
            // as params[0] and params[1].
            new AsyncTask<String, Void, JSONObject>() {
                @Override
                protected JSONObject doInBackground(String... params) {
                    try {
                        JSONObject jsonResult = null;
                        String uri = params[0];
                        String jsonRequest = params[1];

                        /* Initialize request */
                        final HttpParams httpParameters = new BasicHttpParams();
                        // Connect and read timeouts are both five seconds; hitting either throws,
                        // is logged, and surfaces as UNEXPECTED.
                        final int timeoutConnection = 5000;
                        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                        final int timeoutSocket = 5000;
                        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                        HttpClient httpClient = new DefaultHttpClient(httpParameters);
                        final HttpPost httpPost = new HttpPost(uri);
                        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
                        final StringEntity stringEntity = new StringEntity(jsonRequest, "UTF-8");
                        stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                        httpPost.setEntity(stringEntity);

                        /* Perform request */
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        // Any status other than 200 leaves jsonResult null, which onPostExecute
                        // also reports as UNEXPECTED.
                        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            String response = EntityUtils.toString(httpResponse.getEntity());
                            jsonResult = new JSONObject(response);
                            // Each Set-Cookie header is cut to its name=value pair plus the
                            // semicolon, and the pairs are joined with spaces. E.g. "A=1; Path=/"
                            // and "B=2" give "A=1;" and "B=2;", so the result is "A=1; B=2;".
                            Header[] headers = httpResponse.getHeaders("Set-Cookie");
                            if (headers != null && headers.length > 0) {
                                StringBuilder cookie = new StringBuilder();
                                for (int i = 0; i < headers.length; i++) {
                                    String value = headers[i].getValue();
                                    int pos = value.indexOf(";");
                                    cookie.append(pos < 0 ? value + ";" : value.substring(0, pos + 1));
                                    if (i < headers.length - 1) {
                                        cookie.append(" ");
                                    }
                                }
                                // Added to the server's JSON before Gson parses it, so the cookie
                                // string travels in the same object as the login result; with no
                                // header it is an empty string.
                                jsonResult.put("SetCookie", cookie.toString());
                            } else {
                                jsonResult.put("SetCookie", "");
                            }
                        }
                        return jsonResult;
                    } catch (Exception ex) {
                        AppUtils.logException(ex);
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(JSONObject jsonResult) {
                    // With no listener the result is dropped before the session is saved, so the
                    // fields and preferences stay unchanged.
                    if (listener == null) {
                        return;
                    }
                    if (jsonResult == null) {
                        listener.onError(ErrorType.UNEXPECTED, null);
                        return;
                    }

                    // The success flag and message come from the server's JSON; a false flag is
                    // reported as ACCESS_DENIED with the server's message and leaves the old
                    // session in place.
                    LoginResponse response = gson.fromJson(jsonResult.toString(), LoginResponse.class);
                    if (response.isSuccess) {
                        serverAddress = serverUrl;
                        WebServiceClient.this.username = username;
                        WebServiceClient.this.password = password;
                        authenticated = true;
                        cookie = response.cookie;

                        /* Save login data to preferences */
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(PREF_SERVER_ADDRESS, serverAddress);
                        editor.putBoolean(PREF_IS_AUTHENTICATED, authenticated);
                        editor.putString(PREF_USERNAME, WebServiceClient.this.username);
                        editor.putString(PREF_PASSWORD, WebServiceClient.this.password);
                        editor.putString(PREF_COOKIE, cookie);
                        // commit writes synchronously on the main thread, so the stored session is
                        // complete before the listener runs.
                        editor.commit();

                        // Called only after fields and preferences are updated, so the listener,
                        // including the re-login path in sendRequest, reads the new cookie.
                        listener.onResponse(response);
                    } else {
                        listener.onError(ErrorType.ACCESS_DENIED, response.message);
                    }
                }
            }.execute(uri, jsonRequest.toString());
        } catch (JSONException ex) {
            // Only the puts on the request body can throw here; the failure is printed and the
            // listener is never called.
            ex.printStackTrace();
        }
    }

    /**
     * Reports only whether an active network exists, not whether the server can be reached.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) Objects.requireNonNull(context, "context is null").getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Send HTTP request to get orders for waiting
     *
     * @param branchId    branch ID
     * @param timeWaiting minute(s) to define late orders
     * @param listener    result listener
     */
    public CookieJsonRequest getOrdersForWaiting(String branchId, int timeWaiting, final IRequestListener<BaseResponse> listener) {
        // Request body is {"BranchID": branchId, "TimeWaiting": timeWaiting}, with the minute
        // threshold passed through unchanged.
        String serviceName = buildServiceUrl("GetListOrderForWaiting");
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("BranchID", branchId);
            jsonRequest.put("TimeWaiting", timeWaiting);
            return request(serviceName, jsonRequest, listener);
        } catch (Exception ex) {
            AppUtils.logException(ex);
            return null;
        }
    }

    /**
     * Returns the specified number of cooked dishes
     *
     * @param branchId    the branch identifier
     * @param countNumber number of items to get
     * @param listener    result listener
     * @return request instance
     */
    public CookieJsonRequest getCookedItems(String branchId, int countNumber,
                                            final IRequestListener<BaseResponse> listener) {
        String uri = buildServiceUrl("GetListCookedItems");
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("BranchID", branchId);
            jsonRequest.put("Count", countNumber);
            return request(uri, jsonRequest, listener);
        } catch (Exception e) {
            AppUtils.logException(e);
            return null;
        }
    }

    /**
     * Send a request to server
     *
     * @param method      HTTP method
     * @param url         request URL
     * @param jsonRequest request body
     * @param listener    result listener
     */
    public CookieJsonRequest sendRequest(int method, String url, final JSONObject jsonRequest, final IRequestListener<BaseResponse> listener) {
        // Checks run in this order, each reporting through the listener and returning null: not
        // authenticated gives ACCESS_DENIED, and no active network gives NO_CONNECTION.
        if (!authenticated) {
            if (listener != null) {
                listener.onError(ErrorType.ACCESS_DENIED, null);
            }
            return null;
        }

        if (!isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onError(ErrorType.NO_CONNECTION, null);
            }
            return null;
        }

        try {
            /* Define event listener */
            Response.Listener responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Volley calls this on the main thread; without a listener the reply is
                    // ignored.
                    if (listener == null) {
                        return;
                    }

                    try {
                        // A reply whose success flag is false becomes RESPONSE_ERROR with the
                        // server message; a reply Gson cannot map becomes PARSER_ERROR.
                        BaseResponse baseResponse = gson.fromJson(response.toString(), BaseResponse.class);
                        if (baseResponse.isSuccess) {
                            listener.onResponse(baseResponse);
                        } else {
                            listener.onError(ErrorType.RESPONSE_ERROR, baseResponse.message);
                        }
                    } catch (Exception ex) {
                        AppUtils.logException(ex);
                        listener.onError(ErrorType.PARSER_ERROR, null);
                    }
                }
            };
            // The CookieJsonRequest constructor hands itself to this listener via setRequest,
            // which is how getRequest later finds the request to replay.
            RequestErrorListener errorListener = new RequestErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only an AuthFailureError triggers a silent re-login; every other error is
                    // mapped to an ErrorType and reported once.
                    if (error != null && error instanceof AuthFailureError) {
                        boolean useHttp = App.getInstance().getAppSharedPref().isUseHttp();
                        login(useHttp, serverAddress.replaceFirst("^https?://", ""), username, password, new IRequestListener<LoginResponse>() {
                            @Override
                            public void onResponse(LoginResponse response) {
                                try {
                                    if (response.isSuccess) {
                                        // The account's branch list must include the branch
                                        // currently selected in the app settings; an empty list or
                                        // no match ends with NO_PERMISSION, and the original
                                        // request is not replayed.
                                        AccountInfo accountInfo = gson.fromJson(response.data, AccountInfo.class);
                                        List<Branch> branch = accountInfo.getListBranch();
                                        if (branch == null || branch.isEmpty()) {
                                            if (listener != null) {
                                                listener.onError(ErrorType.NO_PERMISSION, "");
                                            }
                                            return;
                                        } else {
                                            AppSharedPref sharedPref = ((IAppServices)context.getApplicationContext()).getAppSharedPref();
                                            Branch currentBranch = sharedPref.getAppSetting().getSelectedBranch();
                                            boolean hasPermision = false;
                                            for (Branch b : branch) {
                                                if (TextUtils.equals(currentBranch.getBranchID(), b.getBranchID())) {
                                                    hasPermision = true;
                                                    break;
                                                }
                                            }
                                            if (!hasPermision) {
                                                if (listener != null) {
                                                    listener.onError(ErrorType.NO_PERMISSION, "");
                                                }
                                                return;
                                            }
                                            // The same request object is requeued with the fresh
                                            // cookie, so its original response and error listeners
                                            // deliver the outcome; a further AuthFailureError
                                            // would start another re-login.
                                            CookieJsonRequest originalRequest = getRequest();
                                            if (originalRequest != null) {
                                                originalRequest.setCookie(cookie);
                                                requestQueue.add(originalRequest);
                                            }
                                            // Account data is saved after requeuing and only once
                                            // branch access was confirmed.
                                            sharedPref.saveAccountInfo(response.data);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while parsing the account or reading settings
                                    // reaches the caller as UNEXPECTED.
                                    AppUtils.logException(e);
                                    if (listener != null) {
                                        listener.onError(ErrorType.UNEXPECTED, null);
                                    }
                                }
                            }

                            @Override
                            public void onError(ErrorType errorType, String message) {
                                if (listener != null) {
                                    listener.onError(ErrorType.ACCESS_DENIED, null);
                                }
                            }
                        });
                    } else {
                        ErrorType errorType = ErrorType.UNEXPECTED;
                        if (error != null) {
                            // Volley's NoConnectionError extends NetworkError, so it is tested
                            // before NetworkError; otherwise it would be reported as NETWORK.
                            // Errors matching none of these stay UNEXPECTED.
                            if (error instanceof TimeoutError) {
                                errorType = ErrorType.TIMEOUT;
                            } else if (error instanceof NoConnectionError) {
                                errorType = ErrorType.NO_CONNECTION;
                            } else if (error instanceof  ServerError) {
                                errorType = ErrorType.SERVER_ERROR;
                            } else if (error instanceof NetworkError) {
                                errorType = ErrorType.NETWORK;
                            } else if (error instanceof ParseError) {
                                errorType = ErrorType.PARSER_ERROR;
                            }
                        }
                        if (listener != null) {
                            listener.onError(errorType, "");
                        }
                    }
                }
            };

            /* Create a request */
            CookieJsonRequest jsonObjectRequest = new CookieJsonRequest(method, cookie, url, jsonRequest, responseListener, errorListener);

            // Volley sends the request asynchronously; the returned object is the same one
            // replayed after a re-login, and the caller may keep or cancel it.
            requestQueue.add(jsonObjectRequest);
            return jsonObjectRequest;
        } catch (Exception ex) {
            // Construction and queuing failures are logged and return null without notifying the
            // listener.
            AppUtils.logException(ex);
            return null;
        }
    }

    /**
     * Clears the fields and the entire preference file; afterwards sendRequest refuses requests
     * with ACCESS_DENIED and isFirstLaunch returns true.
     */
    public void clearSession() {
        serverAddress = null;
        authenticated = false;
        username = null;
        password = null;
        cookie = null;
        // commit writes synchronously, so the cleared state is on disk when this returns.
        prefs.edit().clear().commit();
    }

    /**
     * Every named service call goes through here as a POST.
     */
    public CookieJsonRequest request(String serviceName, JSONObject jsonRequest, final IRequestListener<BaseResponse> listener) {
        return sendRequest(Request.Method.POST, serviceName, jsonRequest, listener);
    }

    public static String buildServerUrl(boolean useHttp, String address) {
        String format = useHttp ? "http://%s" : "https://%s";
        return String.format(format, address);
    }

    String buildServiceUrl(String methodName) {
        return serverAddress + "/Service/MobileService.svc/" + methodName;
    }

    /**
     * Returns the cookie string built at login, e.g. "A=1; B=2;", or null before any login.
     */
    public String getCookie(){
        return cookie;
    }

    public String buildUrl(String subUrl){
        return serverAddress + subUrl;
    }
}
