/*
 * Robolectric tests of the login screen. Each test reaches it from the splash screen through
 * Screens, with the shared backend running and touch mode off, so focus and remote keys drive it
 * as on a TV. The tests cover online login by company code, field checks, account errors and
 * picking one of several branches. They also cover offline login to the cashier address the scan
 * fills in, a cashier that refuses offline connections, the cashier finder dialog and the info
 * dialog. Each test ends at a toast, a dialog or the main screen. closeScreens runs after every
 * test, so no screen answers the next test's events.
 */
package vn.com.cyretro.cukcukdib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppSharedPref;
import vn.com.cyretro.cukcukdib.app.App;
import vn.com.cyretro.cukcukdib.ui.login.LoginActivity;
import vn.com.cyretro.cukcukdib.ui.main.MainActivity;
import vn.com.cyretro.cukcuktv.R;

/** The login screen's jobs, from the launcher, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Reassigned by tests that rebuild LoginActivity, so the helpers below then read the new
     * screen.
     */
    private Activity login;

    @Before
    public void launch() throws Exception {
        // The backend must be up before launch, because the offline tests wait for the scan to
        // find it.
        Backend.start();
        // A TV has no touch screen: the remote's keys move the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        login = Screens.launch();
        // A short idle lets the login screen settle before keys and clicks.
        Screens.idle(Duration.ofMillis(100));
    }

    @Test
    public void onlineLoginWithABareCompanyCodeAndOneBranchOpensTheMainScreen() throws Exception {
        // With focus on the online option, CENTER selects it and DOWN moves focus into the address
        // field.
        view(R.id.tvOptionOnline).requestFocus();
        Screens.press(login, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        type(R.id.edOnlineAddress, "Demo");
        Screens.press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        // Leaving the field with DOWN turns the bare "Demo" into a full host: lowercased, with the
        // server domain appended.
        assertEquals("demo.pos.example", text(R.id.edOnlineAddress));
        type(R.id.edUsername, "bep");
        Screens.press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        type(R.id.edPassword, "bep123");
        // DOWN from the password lands on the login button and CENTER presses it.
        Screens.press(login, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertMainScreenOpens();

        AppSharedPref prefs = App.getInstance().getAppSharedPref();
        // With a single branch no dialog appears; that branch is chosen by itself.
        assertEquals("B01", prefs.getAppSetting().getSelectedBranch().getBranchID());
        // The stored option values carry the branch's own RestaurantType 1.
        assertTrue(login.getSharedPreferences("vn.com.cyretro.cukcukdib.APP", 0)
                .getString("pref_db_option_values", "").contains("\"RestaurantType\":1"));
        assertFalse(prefs.isQuickServiceMode());
        // Online login does not use plain http, and the typed code is kept split into company code
        // and domain.
        assertFalse(prefs.isUseHttp());
        assertEquals("demo", prefs.getCompanyCode());
        assertEquals(".pos.example", prefs.getServerDomain());

        // A fresh login screen fills the address back from these preferences.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo.pos.example", text(R.id.edOnlineAddress));
    }

    @Test
    public void onlineLoginChecksItsFieldsAndTheAccountAndAsksForOneOfSeveralBranches() throws Exception {
        // Clicks rather than keys here; each empty field is reported in turn.
        view(R.id.tvOptionOnline).performClick();
        view(R.id.btnLogin).performClick();
        // The check stops at the first empty field, shows its toast and moves focus there.
        assertMessage(R.string.login_companycode_empty, R.id.edOnlineAddress);
        // The scheme, uppercase letters and trailing slash are accepted, since the next message
        // concerns the username.
        type(R.id.edOnlineAddress, "https://DEMO.pos.example/");
        view(R.id.btnLogin).performClick();
        assertMessage(R.string.login_username_empty, R.id.edUsername);
        type(R.id.edUsername, "quanly");
        view(R.id.btnLogin).performClick();
        assertMessage(R.string.login_password_empty, R.id.edPassword);
        type(R.id.edPassword, "wrong");
        view(R.id.btnLogin).performClick();
        // Account errors come back from the server, so their toasts are awaited.
        Screens.waitFor(() -> toast(R.string.msg_request_error_account_incorrect), 20);
        type(R.id.edUsername, "thungan");
        type(R.id.edPassword, "thungan123");
        view(R.id.btnLogin).performClick();
        // A real account that lacks the needed right is refused with its own message.
        Screens.waitFor(() -> toast(R.string.msg_request_error_permission_required), 20);

        type(R.id.edUsername, "quanly");
        type(R.id.edPassword, "quanly123");
        view(R.id.btnLogin).performClick();
        // This account has several branches, so a choice dialog appears.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lnColorOptions) != null, 20);
        ViewGroup branches = ShadowDialog.getLatestDialog().findViewById(R.id.lnColorOptions);
        assertEquals(3, branches.getChildCount());
        // The third entry is picked, after checking its title.
        View fastFood = branches.getChildAt(2);
        assertEquals("Cửa hàng Ăn Nhanh", ((TextView) fastFood.findViewById(R.id.tvContent)).getText().toString());
        fastFood.performClick();
        assertMainScreenOpens();

        AppSharedPref prefs = App.getInstance().getAppSharedPref();
        assertEquals("B03", prefs.getAppSetting().getSelectedBranch().getBranchID());
        // That branch turns on quick service mode.
        assertTrue(prefs.isQuickServiceMode());
    }

    @Test
    public void offlineLoginUsesTheCashierTheScanFoundAndItsFieldsComeBack() throws Exception {
        // The backend listens on this port, next to the address the scan reports.
        String cashier = Backend.cashierAddress() + ":8080";
        // The scan fills the offline field in real time, so the test waits for it.
        Screens.waitFor(() -> text(R.id.edOfflineAddress).equals(cashier), 20);
        type(R.id.edUsername, "bep");
        type(R.id.edPassword, "bep123");
        view(R.id.btnLogin).performClick();
        assertMainScreenOpens();
        // Offline login talks plain http.
        assertTrue(App.getInstance().getAppSharedPref().isUseHttp());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The address and username come back, but the password field comes back empty.
        assertEquals(cashier, text(R.id.edOfflineAddress));
        assertEquals("bep", text(R.id.edUsername));
        assertEquals("", text(R.id.edPassword));
    }

    @Test
    public void offlineLoginIsRefusedByACashierThatForbidsItAndFailsOnAnAddressNobodyAnswers() throws Exception {
        String cashier = Backend.cashierAddress() + ":8080";
        Screens.waitFor(() -> text(R.id.edOfflineAddress).equals(cashier), 20);
        type(R.id.edUsername, "bep");
        type(R.id.edPassword, "bep123");
        // The cashier is told to refuse offline connections. The finally puts it back, because the
        // backend outlives this test.
        Backend.admin("cashier", "{'AllowConnectOffline':false}");
        try {
            view(R.id.btnLogin).performClick();
            Screens.waitFor(() -> toast(R.string.msg_request_error_cashier_dont_allow_to_connect), 20);
        } finally {
            Backend.admin("cashier", "{'AllowConnectOffline':true}");
        }
        // A refusal keeps the login screen open.
        assertFalse(login.isFinishing());

        // An address where nothing listens gives the not-found message.
        type(R.id.edOfflineAddress, "127.0.0.1:9");
        view(R.id.btnLogin).performClick();
        Screens.waitFor(() -> toast(R.string.msg_request_error_ip_not_found), 20);
        assertFalse(login.isFinishing());
    }

    @Test
    public void cashierFinderListsRescansAndPutsTheChosenCashierInTheOfflineField() throws Exception {
        String cashier = Backend.cashierAddress() + ":8080";
        // A made-up address goes in first, so the chosen cashier must replace it.
        type(R.id.edOfflineAddress, "10.0.0.9:80");
        view(R.id.imgBtnScanIp).requestFocus();
        Screens.press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerCashierAddress);
        // The scan answers in real time; its one entry is the backend's cashier.
        Screens.waitFor(() -> list.getChildCount() == 1, 20);
        assertEquals(cashier, ((TextView) list.getChildAt(0).findViewById(R.id.tvCashierAddress)).getText().toString());

        dialog.findViewById(R.id.layoutRetry).requestFocus();
        // Retry shows the loading layout and scans again, and the list comes back with the same
        // single entry.
        Screens.press(dialog.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(dialog.findViewById(R.id.layoutLoading).isShown());
        Screens.waitFor(() -> !dialog.findViewById(R.id.layoutLoading).isShown() && list.getChildCount() == 1, 20);
        // Choosing the entry writes it to the offline field and closes the dialog.
        list.getChildAt(0).performClick();
        Screens.idle(Duration.ofMillis(200));
        assertEquals(cashier, text(R.id.edOfflineAddress));
        assertFalse(dialog.isShowing());

        // A second open is closed with its close button instead.
        view(R.id.imgBtnScanIp).performClick();
        Screens.idle(Duration.ofMillis(100));
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btnClose).performClick();
        Screens.idle(Duration.ofMillis(100));
        assertFalse(again.isShowing());
    }

    @Test
    public void infoButtonShowsTheAppInfoUntilClosed() {
        // The info dialog is opened by key, as a remote would open it.
        view(R.id.imgBtnInfo).requestFocus();
        Screens.press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The dialog text starts with the app's display name.
        assertTrue(((TextView) info.findViewById(R.id.tvContent)).getText().toString().startsWith("Kitchen Display"));
        info.findViewById(R.id.btnClose).requestFocus();
        Screens.press(info.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(info.isShowing());
    }

    private View view(int id) {
        return login.findViewById(id);
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    /** Types into a field: the cursor ends after the text. */
    private void type(int id, String text) {
        field(id).setText(text);
        field(id).setSelection(text.length());
    }

    private String text(int id) {
        return field(id).getText().toString();
    }

    private boolean toast(int message) {
        // Only the latest toast counts, so an earlier one with the same text would not match.
        return login.getString(message).equals(ShadowToast.getTextOfLatestToast());
    }

    private void assertMessage(int message, int focusedField) {
        assertTrue(toast(message));
        // Focus moves after a short delay, hence the idle before the check.
        Screens.idle(Duration.ofMillis(100));
        assertTrue(view(focusedField).isFocused());
    }

    private void assertMainScreenOpens() throws InterruptedException {
        // Allows up to 30 s, because login finishes itself only after the server answers.
        Screens.waitFor(login::isFinishing, 30);
        // The started activity is read from the application's shadow, where the finishing login
        // screen put it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
