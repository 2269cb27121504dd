/*
 * Robolectric tests of the quick-service screen. They log in through Screens and read the order
 * numbers in its two grids: orders being prepared and orders ready. They also check the banner
 * that replaces both grids when there is nothing to list, or when loading fails. To change a
 * setting, a test saves it in the app's shared preferences, then finishes and relaunches the main
 * activity so the screen reads it anew. A last test checks date parsing in GsonHelper.
 */
package vn.com.cyretro.cukcukdib.ui.quickservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.prefs.AppSharedPref;

import vn.com.cyretro.cukcukdib.Backend;
import vn.com.cyretro.cukcukdib.Screens;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.model.Branch;
import vn.com.cyretro.cukcukdib.model.WaitingOrderItem;
import vn.com.cyretro.cukcukdib.ui.main.MainActivity;
import vn.com.cyretro.cukcukdib.util.GsonHelper;
import vn.com.cyretro.cukcuktv.R;

/** The quick-service screen: login in the fast-food branch B03 of the stand-in, its orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class WaitingOrderTest {
    @After
    public void closeScreens() {
        // Runs after every test so the screens one test opened do not outlive it.
        Screens.closeAll();
    }

    @Test
    public void loginInTheFastFoodBranchFillsBothGrids() throws Exception {
        // Screens.logIn returns the main activity after login; the grids are looked up in it
        // directly.
        Activity main = Screens.logIn("quanly", "quanly123", 2);
        RecyclerView preparing = main.findViewById(R.id.rvPreparing);
        RecyclerView ready = main.findViewById(R.id.rvReady);
        // Both grids need children before their numbers are read.
        Screens.waitFor(() -> preparing.getChildCount() > 0 && ready.getChildCount() > 0, 30);

        // SENT orders of the last 12 hours (not 90, 13 hours old), the order number when there is
        // no waiting number; RETURNED within the ready minutes (not 95), no SERVED one (97)
        assertEquals(Arrays.asList("101", "102", "HD1003"), numbers(preparing));
        assertEquals(Arrays.asList("98"), numbers(ready));
        // With orders to list, the banner stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.frmBanner).getVisibility());
    }

    @Test
    public void aPushReloadsAndTheSoundPlaysOnlyForAnOrderNewlyReadyWithNotificationsOn() throws Exception {
        // Each sound reports a 60 s length and prepares at once, so isPlaying still holds when it
        // is checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = Screens.logIn("quanly", "quanly123", 2);
        WaitingOrderFragment fragment = fragment(main);
        RecyclerView preparing = main.findViewById(R.id.rvPreparing);
        RecyclerView ready = main.findViewById(R.id.rvReady);
        Screens.waitFor(() -> numbers(ready).contains("98"), 30);
        // Order 98 is already ready at login, so a player exists from the first load.
        MediaPlayer first = fragment.player;
        assertNotNull(first);
        // With polling stopped, a reload can only come from the hub push.
        fragment.stopPolling();
        try {
            // with the poll stopped, only the push of the cashier's hub reloads
            Backend.admin("orders", "{'OrderID':'T1','BranchID':'B03','WaitingNumber':'201','OrderDetailStatus':1}");
            Screens.waitFor(() -> numbers(preparing).contains("201"), 30);
            // An order entering the preparing grid plays no new sound.
            assertSame(first, fragment.player);
            Backend.admin("orders", "{'OrderID':'T1','OrderDetailStatus':2}");
            Screens.waitFor(() -> numbers(ready).contains("201"), 30);
            // Moving T1 to status 2 puts it in the ready grid, and a new player starts.
            assertNotSame(first, fragment.player);
            assertTrue(fragment.player.isPlaying());
        } finally {
            // The finally block always moves T1 on to status 3, taking it off the ready grid.
            Backend.admin("orders", "{'OrderID':'T1','OrderDetailStatus':3}");
        }
        MediaPlayer second = fragment.player;
        Screens.waitFor(() -> !numbers(ready).contains("201"), 30);
        // Leaving the ready grid plays nothing: the player is unchanged.
        assertSame(second, fragment.player);

        AppSharedPref pref = ((MainActivity) main).getAppInstance().getAppSharedPref();
        AppSetting setting = pref.getAppSetting();
        // Notifications are turned off and saved, then the activity is finished and relaunched so
        // the screen reads the setting again.
        setting.setHasNotify(false);
        pref.saveAppSetting(setting);
        main.finish();
        main = Screens.launch();
        RecyclerView readyAgain = main.findViewById(R.id.rvReady);
        Screens.waitFor(() -> numbers(readyAgain).contains("98"), 30);
        // Order 98 is ready again, yet no player is made with notifications off.
        assertNull(fragment(main).player);
    }

    @Test
    public void anEmptyListOrAnErrorShowsTheBannerWithTheBranchName() throws Exception {
        Activity main = Screens.logIn("quanly", "quanly123", 2);
        // B02 has no waiting orders; B99 is no branch of the account, so the server refuses; online
        // (where the push socket joins the branch's room), no branch chosen yet
        for (Branch branch : new Branch[]{new Branch("B02", "Nhà hàng Hồ Tây"), new Branch("B99", "Quầy lạ"), null}) {
            AppSharedPref pref = ((MainActivity) main).getAppInstance().getAppSharedPref();
            AppSetting setting = pref.getAppSetting();
            setting.setSelectedBranch(branch);
            pref.saveAppSetting(setting);
            if (branch == null) {
                // With no branch, a company code is set, which puts the app online, as the comment
                // above describes.
                pref.setCompanyCode("demo");
            }
            main.finish();
            main = Screens.launch();
            RecyclerView banner = main.findViewById(R.id.rvBanner);
            Screens.waitFor(() -> banner.isShown() && banner.getChildCount() > 0, 30);
            // The welcome text carries the branch name, or an empty string when no branch is
            // chosen.
            assertEquals(main.getString(R.string.waiting_order_welcome, branch != null ? branch.getBranchName() : ""),
                    ((TextView) banner.getChildAt(0).findViewById(R.id.tvRestaurantName)).getText().toString());
            // The order grids' container is hidden while the banner shows.
            assertFalse(main.findViewById(R.id.lnContentData).isShown());
        }
    }

    @Test
    public void datesParseWithTheirOffsetThroughGsonHelper() {
        WaitingOrderItem order = GsonHelper.createGson().fromJson(
                "{'OrderDate':'2024-05-01T10:15:00.000+07:00','ModifiedDate':'2024-05-01T03:20:00Z'}",
                WaitingOrderItem.class);
        // 10:15 at +07:00 is 03:15 UTC, so the offset is applied and not dropped.
        assertEquals(Instant.parse("2024-05-01T03:15:00Z"), order.getOrderDate().toInstant());
        // A trailing Z is read as UTC unchanged.
        assertEquals(Instant.parse("2024-05-01T03:20:00Z"), order.getModifiedDate().toInstant());
    }

    static WaitingOrderFragment fragment(Activity main) {
        // The quick-service fragment is hosted in the same container as the kitchen screen's.
        return (WaitingOrderFragment) main.getFragmentManager().findFragmentById(R.id.frContainer);
    }

    static List<String> numbers(RecyclerView grid) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The tvOrderNumber text of each visible card, in grid order.
            numbers.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvOrderNumber)).getText().toString());
        }
        return numbers;
    }
}
