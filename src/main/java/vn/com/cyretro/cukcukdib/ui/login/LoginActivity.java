/*
 * Runs a remote-control-friendly sign-in screen where the user picks a cloud connection or a local
 * cashier connection, types an address and credentials, and signs in. Both login paths check the
 * fields, show a progress dialog and end in requestLogin, which calls the web-services client. On
 * success it saves the last inputs in a private SharedPreferences file and the session settings in
 * AppSharedPref. It then opens MainActivity with the only branch, or asks the user to pick one.
 * The connectToCloud flag, set by selectConnectionOption, decides which path runs, which address
 * is stored and whether HTTP is used; a CashierFinder scan pre-fills the offline address and is
 * repeated before each offline login to see whether the chosen cashier accepts offline
 * connections.
 */
package vn.com.cyretro.cukcukdib.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;

import java.util.List;

import base.DrawerActivity;
import app.prefs.AppSharedPref;
import enums.Orientation;
import enums.RestaurantType;
import app.network.ErrorType;
import app.ui.AppUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import vn.com.cyretro.cukcukdib.event.OnNewCashierAddressSelected;
import vn.com.cyretro.cukcukdib.model.AccountInfo;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.model.Branch;
import vn.com.cyretro.cukcukdib.model.DBOptionValues;
import vn.com.cyretro.cukcukdib.model.LoginResponse;
import vn.com.cyretro.cukcukdib.network.IRequestListener;
import vn.com.cyretro.cukcukdib.ui.main.MainActivity;
import vn.com.cyretro.cukcukdib.util.CashierFinder;
import vn.com.cyretro.cukcukdib.util.ServerIP;
import vn.com.cyretro.cukcuktv.R;

public class LoginActivity extends DrawerActivity {

    @BindView(R.id.layoutCenter)
    LinearLayout layoutCenter;
    @BindView(R.id.edOnlineAddress)
    EditText edOnlineAddress;
    @BindView(R.id.edOfflineAddress)
    EditText edOfflineAddress;
    @BindView(R.id.tvOptionOnline)
    View tvOptionOnline;
    @BindView(R.id.tvOptionOffline)
    View tvOptionOffline;
    @BindView(R.id.lnOffline)
    View lnOffline;
    @BindView(R.id.edUsername)
    EditText edUseName;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.imgBtnInfo)
    ImageButton imgBtnInfo;

    @BindView(R.id.imgBtnScanIp)
    ImageButton imgBtnScanIp;

    /**
     * Private preference file holding the last connection mode, the online and offline addresses
     * and the username. It is written only after a successful login, and the password is never
     * stored.
     */
    SharedPreferences loginPrefs;

    /**
     * Set by each login attempt that passes validation. It is dismissed on success, error, no
     * network and a refused cashier. It stays null until the first such attempt, which is why the
     * no-network branch checks for null.
     */
    ProgressDialog progressDialog;
    /**
     * True means cloud login, false means cashier login. It is set by selectConnectionOption and
     * read again when the response arrives, so requestLogin uses the value current at that moment.
     */
    boolean connectToCloud;
    AppSharedPref appSharedPref;
    /**
     * One scanner shared by the offline option and loginOffline. selectConnectionOption starts a
     * scan only when getScanning reports none running, while loginOffline calls startScan on every
     * validated attempt.
     */
    CashierFinder cashierFinder = new CashierFinder();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appSharedPref = getAppInstance().getAppSharedPref();

        loginPrefs = getSharedPreferences("vn.com.cyretro.cukcukdib.Login", Context.MODE_PRIVATE);

        final AppSetting appSetting = appSharedPref.getAppSetting();

        // Resizes the centre panel on every global layout pass, not just the first. In portrait it
        // takes 90% of the screen width, so 1080 px gives 972. Otherwise it takes half, so 1920 px
        // gives 960.
        layoutCenter.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            ViewGroup.LayoutParams layoutParams = layoutCenter.getLayoutParams();
                            // Compares against the AppSetting read once at the start of onCreate,
                            // so a later orientation change saved elsewhere does not affect this
                            // screen.
                            if (appSetting.getOrientationScreenValue() == Orientation.PORTRAIT.getValue()) {
                                layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);

                            } else {
                                layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
                            }
                            layoutCenter.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                });


        // Both option views share focusChangeListener, so moving D-pad focus onto an option
        // switches the mode without a click. The online option starts out marked as selected.
        tvOptionOnline.setOnFocusChangeListener(focusChangeListener);
        tvOptionOnline.setSelected(true);
        tvOptionOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectConnectionOption(view, true);
            }
        });

        tvOptionOffline.setOnFocusChangeListener(focusChangeListener);
        tvOptionOffline.setSelected(false);
        tvOptionOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectConnectionOption(view, true);
            }
        });

        // The button's click and its D-pad centre key both pick the login path from connectToCloud
        // at the moment of the press.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (connectToCloud) {
                        loginOnline();
                    } else {
                        loginOffline();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnLogin.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of DPAD_CENTER is consumed here; every other key falls through
                // to default handling by returning false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            try {
                                if (connectToCloud) {
                                    loginOnline();
                                } else {
                                    loginOffline();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        default:
                            break;
                    }
                }

                return false;
            }
        });

        // On D-pad centre the info button builds and shows the app-info dialog from an HTML string
        // resource.
        imgBtnInfo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

                                View contentView = getLayoutInflater().inflate(R.layout.dialog_app_info, null);
                                TextView tvContent = contentView.findViewById(R.id.tvContent);
                                Button btnClose = contentView.findViewById(R.id.btnClose);

                                btnClose.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                                    try {
                                                        // The close button finds its dialog through the tag
                                                        // set after builder.create(). That tag must be in
                                                        // place before the dialog is shown, or this cast
                                                        // gets null and dismiss throws into the catch.
                                                        AlertDialog alertDialog = (AlertDialog) v.getTag();
                                                        alertDialog.dismiss();
                                                    } catch (Exception e) {
                                                        AppUtils.logException(e);
                                                    }
                                                    return true;
                                                default:
                                                    break;
                                            }
                                        }

                                        return false;
                                    }
                                });
                                btnClose.requestFocus();

                                tvContent.setText(Html.fromHtml(getString(R.string.info_app_content)));

                                AlertDialog alertDialog = builder.create();
                                // requestWindowFeature has to come before the dialog's content is
                                // installed at first show, which is why it precedes setView and
                                // show.
                                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog.setView(contentView);
                                btnClose.setTag(alertDialog);
                                alertDialog.show();
                                // Attributes are copied from the live window after show, so all
                                // existing values are kept and only width and height change.
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = alertDialog.getWindow();
                                layoutParams.copyFrom(window.getAttributes());
                                // The dialog takes four sixths of the screen width, so 1920 px
                                // gives 1280. Its height wraps the content.
                                layoutParams.width = getResources().getDisplayMetrics().widthPixels * 4 / 6;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                                alertDialog.show();
                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }
                            return true;
                        default:
                            break;
                    }
                }

                return false;
            }
        });

        edPassword.setTransformationMethod(new PasswordTransformationMethod());

        // One listener serves the three text fields. On gaining or losing focus it moves the
        // cursor to the end of the text. The cast holds because it is attached only to EditTexts.
        View.OnFocusChangeListener editTextFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {

                    EditText editText = (EditText)view;
                    int length = editText.getText().length();
                    editText.setSelection(length);

                    switch (view.getId()) {
                        case R.id.edOnlineAddress:
                            if (!hasFocus) {
                                // Only the online address is completed, and only when it loses
                                // focus. The value is lowercased and trimmed before a suffix is
                                // added.
                                String companyCode = edOnlineAddress.getText().toString().toLowerCase().trim();
                                fillAddressSuffix(edOnlineAddress, companyCode);
                            }
                            break;
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        };
        edOnlineAddress.setOnFocusChangeListener(editTextFocusListener);
        edUseName.setOnFocusChangeListener(editTextFocusListener);
        edPassword.setOnFocusChangeListener(editTextFocusListener);

        // D-pad up from the online address sends focus back to the online option. Returning false
        // still lets the key go through normal handling.
        edOnlineAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            tvOptionOnline.requestFocus();
                            break;
                        default:
                            break;
                    }
                }

                return false;
            }
        });

        edUseName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                        default:
                            break;
                    }
                }

                return false;
            }
        });
        // D-pad up from the password moves focus to the username field.
        edPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            edUseName.requestFocus();
                            break;
                        default:
                            break;
                    }
                }

                return false;
            }
        });

        // The key and click handlers open the same CashierFinderDialog, seeded with the current
        // offline address. The picked address comes back through onEvent.
        imgBtnScanIp.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            try {
                                CashierFinderDialog dialog = CashierFinderDialog.newInstance(edOfflineAddress.getText().toString());
                                dialog.show(getSupportFragmentManager(), CashierFinderDialog.class.getSimpleName());
                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }
                            return true;
                    }
                }
                return false;
            }
        });

        imgBtnScanIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CashierFinderDialog dialog = CashierFinderDialog.newInstance(edOfflineAddress.getText().toString());
                    dialog.show(getSupportFragmentManager(), CashierFinderDialog.class.getSimpleName());
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        });

        // Each saved value is applied only when its key exists, so a first run keeps the layout's
        // own text.
        if (loginPrefs.contains("pref_server_address")) {
            edOnlineAddress.setText(loginPrefs.getString("pref_server_address",""));
        }

        if (loginPrefs.contains("pref_offline_address")) {
            edOfflineAddress.setText(loginPrefs.getString("pref_offline_address",""));
        }

        if (loginPrefs.contains("pref_username")) {
            edUseName.setText(loginPrefs.getString("pref_username",""));
        }

        // The saved mode is read here, but the performClick on the offline option at the end of
        // onCreate runs selectConnectionOption with select true. That sets connectToCloud to
        // false, shows the offline panel and starts a scan, whatever was saved.
        connectToCloud = loginPrefs.getBoolean("pref_connect_to_cloud", true);
        edOnlineAddress.setVisibility(View.VISIBLE);
        lnOffline.setVisibility(View.INVISIBLE);
        tvOptionOnline.requestFocus();

        // Registration lets onEvent receive the address picked in CashierFinderDialog. It is
        // paired with unregister in onDestroy so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);

        tvOptionOffline.performClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the offline address with the one chosen in the finder dialog, overwriting any typed
     * text.
     */
    @Subscribe
    public void onEvent(OnNewCashierAddressSelected event) {

        try {
            edOfflineAddress.setText(event.newAddress);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Returns everything from the first dot, dot included, so "shop.example.vn" gives
     * ".example.vn". The caller must ensure a dot is present, because indexOf returns -1 without
     * one and substring(-1) throws.
     */
    private String getDomainSuffix(String address) {
        int index = address.indexOf(".");
        return address.substring(index);
    }

    /**
     * Acts only on a non-empty value with no dot. With no dot the split returns the whole string,
     * so the result is the lowercased input followed by appSharedPref.getDefaultSuffix(). A value
     * that already has a dot is left untouched.
     */
    private void fillAddressSuffix(EditText editText, String address) {
        if (!TextUtils.isEmpty(address)) {
            if (!address.contains(".")) {
                address = address.toLowerCase();

                String[] sArray = StringUtils.split(address, ".");
                if (sArray.length != 0) {
                    address = sArray[0];
                }

                address= String.format("%s%s", address, appSharedPref.getDefaultSuffix());

                editText.setText(address);
            }
        }
    }

    /**
     * Assigned as a field initializer, so it already exists when onCreate attaches it. On focus
     * loss it passes select false, which only unmarks the view and leaves connectToCloud as it
     * was.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            selectConnectionOption(view, hasFocus);
        }
    };

    private void selectConnectionOption(View tv, boolean select) {
        tv.setSelected(select);
        if (select) {
            // Only a selecting call changes the mode: the online view's id gives true, and any
            // other view gives false.
            connectToCloud = tv.getId() == R.id.tvOptionOnline;
        }
        // Unless both options report focus at once, the pair is re-marked from connectToCloud so
        // that exactly one looks selected.
        if (!tvOptionOnline.isFocused() || !tvOptionOffline.isFocused()) {
            tvOptionOnline.setSelected(connectToCloud);
            tvOptionOffline.setSelected(!connectToCloud);
        }
        if (connectToCloud) {
            edOnlineAddress.setVisibility(View.VISIBLE);
            lnOffline.setVisibility(View.INVISIBLE);
        } else {
            edOnlineAddress.setVisibility(View.INVISIBLE);
            lnOffline.setVisibility(View.VISIBLE);
        }

        if (!this.connectToCloud && !cashierFinder.getScanning()) {
            cashierFinder.startScan(new CashierFinder.OnCompletedListener() {
                @Override
                public void onIpFound(final ServerIP serverIP) {
                    // The found callback is marshalled to the UI thread before it touches the
                    // EditText.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (TextUtils.isEmpty(edOfflineAddress.getText())) {
                                    edOfflineAddress.setText(serverIP.getAddress() + ":" + serverIP.getPort());
                                }
                            } catch (Exception e) {
                                AppUtils.logException(e);
                            }
                        }
                    });
                }

                @Override
                public void onCompleted(List<ServerIP> serverIPList) {
                }
            });
        }

    }

    void loginOnline() {
        try {
            String companyCode = edOnlineAddress.getText().toString().trim().toLowerCase();

            if (TextUtils.isEmpty(companyCode)) {
                Toast.makeText(this, R.string.login_companycode_empty, Toast.LENGTH_SHORT).show();
                edOnlineAddress.requestFocus();
                return;
            }

            final String userName = edUseName.getText().toString().trim();
            final String password = edPassword.getText().toString().trim();

            final String serverAddress = stripUrlPrefix(companyCode);
            companyCode = getFirstSegment(serverAddress);
            final String finalCompanyCode = companyCode;

            // Username and password are trimmed before their checks, so leading and trailing
            // spaces never reach the server and a password of spaces counts as empty.
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this, R.string.login_username_empty, Toast.LENGTH_SHORT).show();
                edUseName.requestFocus();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.login_password_empty, Toast.LENGTH_SHORT).show();
                edPassword.requestFocus();
            } else {

                progressDialog = ProgressDialog.show(this, null, getString(R.string.msg_dialog_waiting_title));
                progressDialog.setCancelable(true);

                // Handler() binds to the calling thread's looper, here the UI thread. requestLogin
                // therefore runs on the main thread about one second after the progress dialog
                // appears.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                requestLogin(finalCompanyCode, serverAddress, userName, password);
                            }
                        }, 1 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the cashier fields, then runs a fresh scan. Login is refused only if a server
     * found in the scan has exactly the typed "address:port" and reports that it does not allow
     * offline connections. An empty or null result, or no match, lets the login go ahead.
     */
    void loginOffline() {
        final String serverAddress = edOfflineAddress.getText().toString().trim().toLowerCase();
        final String userName = edUseName.getText().toString().trim();
        final String password = edPassword.getText().toString().trim();

        if (TextUtils.isEmpty(serverAddress)) {
            Toast.makeText(this, R.string.login_companycode_empty, Toast.LENGTH_SHORT).show();
            edOfflineAddress.requestFocus();
            return;
        }

        final String ipAddress = stripUrlPrefix(serverAddress);

        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, R.string.login_username_empty, Toast.LENGTH_SHORT).show();
            edUseName.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_password_empty, Toast.LENGTH_SHORT).show();
            edPassword.requestFocus();
        } else {

            progressDialog = ProgressDialog.show(this, null, getString(R.string.msg_dialog_waiting_title));
            progressDialog.setCancelable(true);

            cashierFinder.startScan(new CashierFinder.OnCompletedListener() {
                @Override
                public void onIpFound(ServerIP serverIP) {
                    // do nothing
                }

                @Override
                public void onCompleted(List<ServerIP> serverIPList) {

                    boolean allowToConnect = true;

                    if (serverIPList != null && !serverIPList.isEmpty()) {
                        for (ServerIP serverIP : serverIPList) {
                            final String ip = serverIP.getAddress() + ":" + serverIP.getPort();
                            // The match is an exact string comparison. An address typed without a
                            // port never equals a scanned "address:port", so that case is always
                            // allowed through.
                            if (TextUtils.equals(ip, ipAddress)) {
                                if (!serverIP.getAllowConnectOffline()) {
                                    allowToConnect = false;
                                }
                            }
                        }
                    }

                    if (allowToConnect) {
                        // Offline logins carry an empty company code, which requestLogin then
                        // stores as the company code.
                        requestLogin("", ipAddress, userName, password);
                    } else {
                        // The scan reports on its own thread; the message and dialog belong to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(LoginActivity.this, R.string.msg_request_error_cashier_dont_allow_to_connect, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Checks connectivity first, then calls the client's login with !connectToCloud as its first
     * argument. On success it persists inputs and session data and routes by branch count. On
     * error it maps the error code to a message.
     */
    void requestLogin(final String companyCode, final String serverAddress, final String userName,
                      final String password) {
        if (!getAppInstance().getWebServicesClient().isNetworkAvailable(LoginActivity.this)) {
            // The no-network message is posted with runOnUiThread because this method is reached
            // both from the Handler on the main thread and from the scan callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(LoginActivity.this, R.string.msg_request_error_no_connection, Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        getAppInstance().getWebServicesClient().login(!connectToCloud, serverAddress, userName, password,
                new IRequestListener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {

                        try {

                            progressDialog.dismiss();

                            // Only the address of the active mode is saved, so the other mode's
                            // saved address survives. The username is saved untrimmed, exactly as
                            // typed, and commit writes synchronously before navigation.
                            SharedPreferences.Editor editor = loginPrefs.edit();
                            editor.putBoolean("pref_connect_to_cloud", connectToCloud);
                            if (connectToCloud) {
                                editor.putString("pref_server_address", edOnlineAddress.getText().toString().trim());
                            } else {
                                editor.putString("pref_offline_address", edOfflineAddress.getText().toString().trim());
                            }

                            editor.putString("pref_username", edUseName.getText().toString());
                            editor.commit();

                            AppSharedPref appSharedPref = getAppInstance().getAppSharedPref();

                            // response.data is stored as is and later parsed with Gson into
                            // AccountInfo, so both forms come from the same payload.
                            appSharedPref.saveAccountInfo(response.data);
                            appSharedPref.setCompanyCode(companyCode);

                            // For cloud logins the address from its first dot on becomes both
                            // server address and domain, so "shop.example.vn" stores
                            // ".example.vn". An address with no dot stores neither, and the
                            // earlier values stay.
                            if (connectToCloud) {
                                if (serverAddress.contains(".")) {
                                    final String domain = getDomainSuffix(serverAddress);
                                    appSharedPref.setServerAddress(domain);
                                    appSharedPref.setServerDomain(domain);
                                }
                            } else {
                                // Offline logins store the stripped "address:port" unchanged, and
                                // the following line switches HTTP use on.
                                appSharedPref.setServerAddress(serverAddress);
                            }

                            appSharedPref.setUseHttp(!connectToCloud);

                            AccountInfo accountInfo = new Gson().fromJson(response.data, AccountInfo.class);

                            List<Branch> branchList = accountInfo.getListBranch();

                            // No branches shows a message and leaves the user on this screen, not
                            // logged in. One branch is applied at once. Two or more open the
                            // picker.
                            if (branchList == null || branchList.isEmpty()) {
                                Toast.makeText(LoginActivity.this, R.string.msg_no_branch_to_login, Toast.LENGTH_SHORT).show();
                            } else if (branchList.size() == 1) {

                                Branch selectedBranch = branchList.get(0);

                                DBOptionValues optionValues = null;
                                // Option values are looked up by the branch's id only when the
                                // account carries options. Otherwise null is saved as the option
                                // values.
                                List dbOptionList = accountInfo.getListDBOption();
                                if (dbOptionList != null && !dbOptionList.isEmpty()) {
                                    optionValues = AppUtils.loadOptionValues(selectedBranch.getBranchID(), dbOptionList);
                                }

                                // Quick-service mode is on only when the branch's restaurant type
                                // maps to FASTFOOD. Every other branch is forced to landscape,
                                // while a fast-food branch keeps its saved orientation.
                                boolean fastFoodMode = false;
                                if (optionValues != null &&
                                        RestaurantType.getRestaurantType(optionValues.getRestaurantType()) == RestaurantType.FASTFOOD) {
                                    fastFoodMode = true;
                                }

                                AppSetting appSetting = appSharedPref.getAppSetting();

                                if (!fastFoodMode) {
                                    appSetting.setOrientationScreenValue(Orientation.LANDSCAPE.getValue());
                                }

                                appSetting.setSelectedBranch(selectedBranch);
                                getAppInstance().getAppSharedPref().saveAppSetting(appSetting);
                                getAppInstance().getAppSharedPref().saveDBOptionValues(optionValues);
                                getAppInstance().getAppSharedPref().setQuickServiceMode(fastFoodMode);

                                // The logged-in flag is set only after branch, options and mode
                                // are saved. finish removes this screen, so Back from MainActivity
                                // does not return to it.
                                appSharedPref.setLoggedIn(true);

                                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // show branch selection
                                showBranchSelectDialog(accountInfo);
                            }

                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }

                    }

                    // Dismisses the progress dialog and maps the failure to a message. The
                    // connection type is tested first, then known error codes are compared
                    // case-insensitively.
                    @Override
                    public void onError(ErrorType errorType, String errorCode) {

                        try {
                            progressDialog.dismiss();

                            if (errorType == ErrorType.NO_CONNECTION) {
                                Toast.makeText(LoginActivity.this, R.string.msg_request_error_no_connection, Toast.LENGTH_SHORT).show();
                            } else {
                                // A null errorCode, or an unknown one, falls through to the last
                                // branch. That fallback gives a general error for cloud logins and
                                // an IP-not-found message for cashier logins.
                                if (errorCode != null && errorCode.equalsIgnoreCase(LoginResponse.MESSAGE_ERROR_FAILED)) {
                                    Toast.makeText(LoginActivity.this, R.string.msg_request_error_account_incorrect, Toast.LENGTH_SHORT).show();
                                } else if (errorCode != null && errorCode.equalsIgnoreCase(LoginResponse.MESSAGE_ERROR_PERMISSION_REQUIRED)) {
                                    Toast.makeText(LoginActivity.this, R.string.msg_request_error_permission_required, Toast.LENGTH_SHORT).show();
                                } else if (errorCode != null && errorCode.equalsIgnoreCase(LoginResponse.MESSAGE_ERROR_PAGE_NO_FOUND)) {
                                    Toast.makeText(LoginActivity.this, R.string.msg_request_error_page_not_found, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (connectToCloud) {
                                        Toast.makeText(LoginActivity.this, R.string.msg_request_error_unexpected, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LoginActivity.this, R.string.msg_request_error_ip_not_found, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                });

    }

    /**
     * Lists one focusable row per branch, each tagged with its list index, and hands the chosen
     * row to onBranchSelected. The dialog is created before the rows so their listeners can
     * capture it; its view is attached just before show.
     */
    void showBranchSelectDialog(final AccountInfo accountInfo) {

        try {

            List<Branch> branchList = accountInfo.getListBranch();

            if (branchList == null || branchList.size() <= 0) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

            View contentView = getLayoutInflater().inflate(R.layout.dialog_single_select, null);
            LinearLayout lnColorOptions = contentView.findViewById(R.id.lnColorOptions);
            TextView tvTitle = contentView.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.dialog_select_branch_title));

            final AlertDialog dialog = builder.create();

            for (int i = 0; i < branchList.size(); i++) {

                final Branch branch = branchList.get(i);

                View view = getLayoutInflater().inflate(R.layout.item_select_branch, null);
                TextView tvContent = view.findViewById(R.id.tvContent);
                tvContent.setText(branch.getBranchName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBranchSelected(view, dialog, accountInfo);
                    }
                });
                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // key down
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                    onBranchSelected(v, dialog, accountInfo);
                                    return true;
                            }
                        }
                        return false;
                    }
                });

                view.setTag(i);
                lnColorOptions.addView(view);
            }

            // The early return guarantees at least one row, so getChildAt(0) is non-null and D-pad
            // focus starts on the first branch.
            View firstItem = lnColorOptions.getChildAt(0);
            firstItem.requestFocus();

            dialog.setView(contentView);

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the single-branch steps from requestLogin for the picked branch: load options,
     * decide quick-service mode, save settings, set logged in, open MainActivity. Both copies have
     * to change together to keep logins consistent.
     */
    private void onBranchSelected(View v, final AlertDialog dialog, final AccountInfo accountInfo) {

        try {

            List<Branch> branchList = accountInfo.getListBranch();

            List dbOptionList = accountInfo.getListDBOption();
            dialog.dismiss();

            // The tag holds the Integer index set while the rows were built, which maps the row
            // back to its place in branchList.
            int branchIndex = (int) v.getTag();
            Branch selectedBranch = branchList.get(branchIndex);

            DBOptionValues optionValues = null;

            if (dbOptionList != null && !dbOptionList.isEmpty()) {
                optionValues = AppUtils.loadOptionValues(selectedBranch.getBranchID(), dbOptionList);
            }

            AppSharedPref appSharedPref = getAppInstance().getAppSharedPref();

            boolean fastFoodMode = false;
            if (optionValues != null &&
                    RestaurantType.getRestaurantType(optionValues.getRestaurantType()) == RestaurantType.FASTFOOD) {
                fastFoodMode = true;
            }

            AppSetting appSetting = appSharedPref.getAppSetting();

            if (!fastFoodMode) {
                appSetting.setOrientationScreenValue(Orientation.LANDSCAPE.getValue());
            }

            appSetting.setSelectedBranch(selectedBranch);
            appSharedPref.saveAppSetting(appSetting);
            getAppInstance().getAppSharedPref().saveDBOptionValues(optionValues);
            getAppInstance().getAppSharedPref().setQuickServiceMode(fastFoodMode);

            appSharedPref.setLoggedIn(true);

            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private String stripUrlPrefix(String address) {
        if (!TextUtils.isEmpty(address)) {
            if (address.contains("www.")) {
                address = address.replaceAll("www.", "");
            }
            if (address.contains("http://")) {
                address = address.replaceAll("http://", "");
            }
            if (address.contains("https://")) {
                address = address.replaceAll("https://", "");
            }
            if (address.contains("www.http://")) {
                address = address.replaceAll("http://", "");
            }
            if (address.contains("www.https://")) {
                address = address.replaceAll("https://", "");
            }
            if (address.contains("/")) {
                address = address.replaceAll("/", "");
            }
        }
        return address;
    }

    /**
     * Returns the text before the first dot, lowercased, so "shop.example.vn" gives "shop". Input
     * without a dot is returned unchanged. StringUtils.split drops empty tokens, so ".example.vn"
     * gives "example" rather than an empty string.
     */
    private String getFirstSegment(String address) {
        String firstSegment = address;
        if (address.contains(".")) {

            address = address.toLowerCase();
            firstSegment = address;

            String[] sArray = StringUtils.split(address, ".");
            if (sArray.length != 0) {
                firstSegment = sArray[0];
            }
        }
        return firstSegment;
    }
}
