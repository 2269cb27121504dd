/*
 * Drives the main screen after login with remote keys, checking where focus moves, which fragment
 * fills the container and which menu indicator shows. setUp turns touch mode off, and the logIn
 * helper then gives the window input focus, so key presses move focus as on a TV. The tests cover
 * the restaurant and quick-service menus, the About page and its links, the settings row, logout
 * and the exit question. Screens closes every opened screen after each test, so each test starts
 * from its own login.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import vn.com.cyretro.cukcukdib.Screens;
import vn.com.cyretro.cukcukdib.app.IAppServices;
import vn.com.cyretro.cukcukdib.ui.login.LoginActivity;
import vn.com.cyretro.cukcukdib.ui.quickservice.WaitingOrderFragment;
import vn.com.cyretro.cukcukdib.ui.setting.SettingActivity;
import vn.com.cyretro.cukcuktv.R;

/** The main screen after login, driven by a remote's keys as on a TV (no touch mode). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MainActivityTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Sends the keys to the main screen one after another, in the order given.
     */
    void press(int... keyCodes) {
        Screens.press(main, keyCodes);
    }

    View focus() {
        return main.getWindow().getDecorView().findFocus();
    }

    /**
     * Fails unless the latest dialog exists, is showing and has this title; it returns the dialog
     * so the caller can click its buttons.
     */
    Dialog dialog(int titleId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(main.getString(titleId), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        return dialog;
    }

    /**
     * Needs touch mode already off, as setUp sets it; branch is the index of the branch picked at
     * login.
     */
    void logIn(String user, String password, int branch) throws Exception {
        main = Screens.logIn(user, password, branch);
        // The window is drawn and has the input focus, as the screen of a TV has.
        Screens.idle(Duration.ofMillis(100));
        ((ShadowViewRootImpl) Shadow.extract(main.getWindow().getDecorView().getParent())).callWindowFocusChanged(true);
        Screens.idle(Duration.ZERO);
    }

    /**
     * Each of the four indicators must be visible exactly when it is the one passed in; passing
     * null requires all of them to be hidden.
     */
    void assertOnlyIndicator(View shown) {
        for (View indicator : new View[]{main.vseving, main.vsevingQS, main.vsetting, main.vabout}) {
            assertEquals(indicator == shown, indicator.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void theMenuFollowsTheDpadAndShowsTheUserAndBranch() throws Exception {
        logIn("bep", "bep123", 0);
        assertEquals("Nguyễn Văn Bếp", main.tvFullname.getText().toString());
        assertEquals("Nhà hàng Trung Tâm", main.tvRole.getText().toString());
        // The avatar is served to the logged-in session only: it shows when the cookie went along.
        Screens.waitFor(() -> main.imgAvatar.getDrawable() instanceof BitmapDrawable && main.imgAvatar.getDrawable()
                .getConstantState() != main.getDrawable(R.drawable.ic_launcher).getConstantState(), 20);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frContainer) instanceof OrderFragment);
        assertEquals(View.GONE, main.lnLeftMenu.getVisibility());
        assertOnlyIndicator(main.vseving);

        // Left opens the hidden menu with focus on the serving row; up from there wraps to logout,
        // the last row.
        press(KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, main.lnLeftMenu.getVisibility());
        assertSame(main.llseving, focus());
        press(KEYCODE_DPAD_UP);
        assertSame(main.lllogout, focus());
        // A second up reaches About, and right opens its page while the menu stays open, with
        // focus on the page's first link row.
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frContainer) instanceof AboutFragment);
        assertEquals(View.VISIBLE, main.lnLeftMenu.getVisibility());
        assertOnlyIndicator(main.vabout);
        assertSame(main.findViewById(R.id.layoutWebVersion), focus());

        press(KEYCODE_DPAD_LEFT);
        assertSame(main.llabout, focus());
        // From About, two ups pass the settings row and reach serving; centre there brings back
        // the order page and hides the menu.
        press(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frContainer) instanceof OrderFragment);
        assertEquals(View.GONE, main.lnLeftMenu.getVisibility());
        assertOnlyIndicator(main.vseving);
    }

    @Test
    public void quickServiceModeHasItsOwnServingRowAndFocusOrder() throws Exception {
        // Branch index 2 is the fast-food branch, so the menu shows the quick-service serving row
        // in place of the restaurant one.
        logIn("quanly", "quanly123", 2);
        assertEquals("Cửa hàng Ăn Nhanh", main.tvRole.getText().toString());
        assertEquals(View.GONE, main.lnServeItemMenu.getVisibility());
        assertEquals(View.VISIBLE, main.lnQSItemMenu.getVisibility());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frContainer) instanceof WaitingOrderFragment);
        assertOnlyIndicator(main.vsevingQS);

        press(KEYCODE_DPAD_LEFT);
        assertSame(main.llservingQS, focus());
        // The expected order of the down presses; the last entry shows the focus wrapping from
        // logout back to the top row.
        View[] down = {main.llsetting, main.llabout, main.lllogout, main.llservingQS};
        for (View next : down) {
            press(KEYCODE_DPAD_DOWN);
            assertSame(next, focus());
        }
        // After the loop focus is on the serving row, so down then up must bring it back there.
        press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP);
        assertSame(main.llservingQS, focus());
    }

    @Test
    public void aboutShowsVersionAndYearsAndOpensLinksOrSaysNoBrowser() throws Exception {
        logIn("bep", "bep123", 0);
        // Left opens the menu on serving; up wraps to logout, up again reaches About, and right
        // opens the page.
        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(main.getString(R.string.about_app_version, version),
                ((TextView) main.findViewById(R.id.tvAppVersion)).getText().toString());
        String years = "2015 - " + Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(((TextView) main.findViewById(R.id.tvCopyRight)).getText().toString().contains(years));

        int[] rows = {R.id.layoutWebVersion, R.id.layoutHelp, R.id.tvCompanyLink};
        String[] links = {"https://www.restaurant-app.example", main.getString(R.string.about_label_help_cukcuk),
                "http://company.example"};
        for (int i = 0; i < rows.length; i++) {
            // Presses down at most three times until the target row has focus; if it never does,
            // centre hits another row and the link check fails.
            for (int n = 0; n < 3 && focus().getId() != rows[i]; n++) {
                press(KEYCODE_DPAD_DOWN);
            }
            press(KEYCODE_DPAD_CENTER);
            // Taking the started intent removes it, so each pass checks only the intent its own
            // centre press sent.
            Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            assertEquals(links[i], browse.getDataString());
        }
        // With this check on, starting an intent that no activity can handle throws, so the same
        // press on the still focused company link now has to show the no-browser message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(KEYCODE_DPAD_CENTER);
        assertEquals(main.getString(R.string.msg_common_web_browser_unavailable), ShadowToast.getTextOfLatestToast());

        press(KEYCODE_DPAD_LEFT);
        assertSame(main.llabout, focus());
        // The About page keeps the menu open, so Back goes straight to the exit question.
        press(KEYCODE_BACK);
        dialog(R.string.dialog_exit_title);
        assertEquals(View.VISIBLE, main.lnLeftMenu.getVisibility());
    }

    @Test
    public void theSettingsRowOpensTheSettingsScreen() throws Exception {
        logIn("bep", "bep123", 0);
        // From serving, one down reaches the settings row.
        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertTrue(Screens.follow() instanceof SettingActivity);
        // The settings screen opens over the main screen rather than replacing it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheSessionStopsPollingAndOpensLogin() throws Exception {
        logIn("bep", "bep123", 0);
        IAppServices app = main.getAppInstance();
        OrderFragment order = (OrderFragment) main.currentFragment;
        // Up from serving wraps to the logout row; centre asks the logout question.
        press(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        dialog(R.string.dialog_logout_title).findViewById(R.id.btnCancel).performClick();
        Screens.idle(Duration.ofMillis(100));
        assertTrue(app.getAppSharedPref().isLoggedIn());
        assertNotNull(app.getWebServicesClient().getCookie());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Cancelling left focus on the logout row, so centre asks again.
        press(KEYCODE_DPAD_CENTER);
        dialog(R.string.dialog_logout_title).findViewById(R.id.btnOk).performClick();
        // A long idle leaves room for the logout work to finish before its effects are checked.
        Screens.idle(Duration.ofSeconds(10));
        assertFalse(app.getAppSharedPref().isLoggedIn());
        assertNull(app.getWebServicesClient().getCookie());
        // No queued message with code 1 on the order page's refresh handler means its polling has
        // stopped.
        assertFalse(order.refreshHandler.hasMessages(1));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Exact equality: the login screen must start in a new, cleared task with no other flag
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void backClosesAnOpenMenuFirstThenAsksToExit() throws Exception {
        logIn("bep", "bep123", 0);
        // With the menu open, Back only closes it; no exit question may appear, whether no dialog
        // exists or an earlier one is dismissed.
        press(KEYCODE_DPAD_LEFT, KEYCODE_BACK);
        assertEquals(View.GONE, main.lnLeftMenu.getVisibility());
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none == null || !none.isShowing());

        // With the menu closed, Back asks to exit; cancel keeps the screen, and only OK finishes
        // it.
        press(KEYCODE_BACK);
        dialog(R.string.dialog_exit_title).findViewById(R.id.btnCancel).performClick();
        assertFalse(main.isFinishing());
        press(KEYCODE_BACK);
        dialog(R.string.dialog_exit_title).findViewById(R.id.btnOk).performClick();
        assertTrue(main.isFinishing());
    }
}
