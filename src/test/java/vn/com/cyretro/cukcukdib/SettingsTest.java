package vn.com.cyretro.cukcukdib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.prefs.AppSharedPref;
import vn.com.cyretro.cukcukdib.app.IAppServices;
import vn.com.cyretro.cukcukdib.event.OnBranchChange;
import vn.com.cyretro.cukcukdib.event.OnDisplayServeReadyOrder;
import vn.com.cyretro.cukcukdib.event.OnFoodDisplayChange;
import vn.com.cyretro.cukcukdib.event.OnLanguageSettingChanged;
import vn.com.cyretro.cukcukdib.event.OnNotificationSettingChanged;
import vn.com.cyretro.cukcukdib.model.AppSetting;
import vn.com.cyretro.cukcukdib.model.Kitchen;
import vn.com.cyretro.cukcukdib.ui.main.MainActivity;
import vn.com.cyretro.cukcukdib.ui.main.OrderFragment;
import vn.com.cyretro.cukcukdib.ui.quickservice.WaitingOrderFragment;
import vn.com.cyretro.cukcukdib.ui.setting.SettingActivity;
import vn.com.cyretro.cukcukdib.ui.splash.SplashActivity;
import vn.com.cyretro.cukcuktv.R;

/** The settings menu and its six screens, from a logged-in state, with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static final int BRANCH = 0, FOOD = 1, READY = 2, NOTIFY = 3, LANGUAGE = 4, KITCHEN = 5;

    /** Keeps what the screens post last on the event bus. */
    public static class Events {
        Object last;

        @Subscribe
        public void on(Object event) {
            last = event;
            if (event instanceof OnBranchChange || event instanceof OnFoodDisplayChange
                    || event instanceof OnDisplayServeReadyOrder || event instanceof OnNotificationSettingChanged) {
                // The main screen, a subscriber of the event's own type, has asked to be built again.
                Screens.frameForRebuild();
            }
        }
    }

    final Events events = new Events();
    ActivityController<SettingActivity> menu;

    @Before
    public void register() {
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
        Screens.closeAll();
    }

    /** Logs in (the first branch, if the account asks for one) and opens the settings menu. */
    void logIn(String user, String password) throws Exception {
        logIn(user, password, 0);
    }

    void logIn(String user, String password, int branch) throws Exception {
        // A TV has no touch mode: focus moves with the remote's keys.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity main = Screens.logIn(user, password, branch);
        // What the main screen's settings item does.
        main.startActivity(new Intent(main, SettingActivity.class));
        menu = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Screens.idle(Duration.ofMillis(500));
    }

    /** Moves down the menu to a row and presses centre on it: its screen opens. */
    Activity open(int row) {
        // On a TV the first row has the focus the menu asks for (the host's views count as
        // touched until attached).
        menu.get().findViewById(R.id.settingBranch).requestFocus();
        for (int i = 0; i < row; i++) {
            Screens.press(menu.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Screens.press(menu.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        menu.pause();
        Activity screen = Screens.follow();
        Screens.idle(Duration.ofMillis(500));
        return screen;
    }

    /** Back on the menu after a screen closed; returns the value shown beside a row. */
    String menuValue(int rowId) {
        menu.resume();
        Screens.idle(Duration.ofMillis(200));
        return texts(menu.get().findViewById(rowId)).get(1);
    }

    /** The texts a view shows, in order. */
    static List<String> texts(View view) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Screens.printTexts(view, new PrintStream(out, true));
        return List.of(out.toString().split("\n"));
    }

    /** The main screen open under the settings (a changed setting builds it again). */
    static MainActivity mainScreen() {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        throw new AssertionError("no main screen is open");
    }

    static Object content(Activity main) {
        return main.getFragmentManager().findFragmentById(R.id.frContainer);
    }

    static List<GuidedAction> actions(Activity screen) {
        GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(screen.getFragmentManager());
        return step != null ? step.getActions() : GuidedStepSupportFragment
                .getCurrentGuidedStepSupportFragment(((FragmentActivity) screen).getSupportFragmentManager()).getActions();
    }

    /** Clicks the item at a position of a guided step's list. */
    static void choose(Activity screen, int position) {
        row(screen, position).performClick();
        Screens.idle(Duration.ofMillis(200));
    }

    /** The view of the item at a position of a guided step's list, as the list draws it now. */
    static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.guidedactions_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static AppSharedPref prefs() {
        return ((IAppServices) RuntimeEnvironment.getApplication()).getAppSharedPref();
    }

    static AppSetting setting() {
        return prefs().getAppSetting();
    }

    /** The screen's last item is Back: it closes the screen and changes nothing. */
    void backLeaves(int row) {
        String before = new Gson().toJson(setting());
        Activity screen = open(row);
        List<GuidedAction> actions = actions(screen);
        assertEquals(screen.getString(R.string.common_btn_back), actions.get(actions.size() - 1).getTitle());
        choose(screen, actions.size() - 1);
        assertTrue(screen.isFinishing());
        assertEquals(before, new Gson().toJson(setting()));
        menu.resume();
    }

    static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (GuidedAction action : actions(screen)) {
            titles.add(String.valueOf(action.getTitle()));
        }
        return titles;
    }

    @Test
    public void branchScreenSavesTheChosenBranchAndKitchenColoursListItsKitchens() throws Exception {
        logIn("quanly", "quanly123");
        assertEquals("Nhà hàng Trung Tâm", texts(menu.get().findViewById(R.id.settingBranch)).get(1));
        backLeaves(BRANCH);
        Activity screen = open(BRANCH);
        assertEquals(List.of("Nhà hàng Trung Tâm", "Nhà hàng Hồ Tây", "Cửa hàng Ăn Nhanh", screen.getString(R.string.common_btn_back)), titles(screen));
        assertTrue(actions(screen).get(0).isChecked());
        assertFalse(actions(screen).get(1).isChecked());

        choose(screen, 1);
        assertTrue(screen.isFinishing());
        assertEquals("B02", setting().getSelectedBranch().getBranchID());
        assertEquals("B02", ((OnBranchChange) events.last).selectedBranch.getBranchID());
        assertEquals("Nhà hàng Hồ Tây", menuValue(R.id.settingBranch));
        assertEquals("Nhà hàng Hồ Tây", ((TextView) mainScreen().findViewById(R.id.tvRole)).getText().toString());

        // The account has the kitchens of all three branches; the screen lists those of B02.
        assertEquals(4, prefs().getAccountInfo().getListKitchen().size());
        assertEquals(List.of("Bếp chính", screen.getString(R.string.common_btn_back)), titles(open(KITCHEN)));

        // The fast-food branch opens the quick-service screen with its orders; a restaurant the serving screen.
        menu.resume();
        choose(open(BRANCH), 2);
        assertTrue(prefs().isQuickServiceMode());
        assertTrue(content(mainScreen()) instanceof WaitingOrderFragment);
        View preparing = mainScreen().findViewById(R.id.rvPreparing);
        Screens.waitFor(() -> texts(preparing).equals(List.of("101", "102", "HD1003")), 30);
        menu.resume();
        choose(open(BRANCH), 0);
        assertTrue(content(mainScreen()) instanceof OrderFragment);
    }

    @Test
    public void foodDisplayScreenSavesTheCountItShows() throws Exception {
        logIn("bep", "bep123");
        backLeaves(FOOD);
        Activity screen = open(FOOD);
        assertEquals(List.of("2", "3", "4", "5", screen.getString(R.string.common_btn_back)), titles(screen));
        assertTrue(actions(screen).get(1).isChecked());

        choose(screen, 0);
        assertTrue(screen.isFinishing());
        assertEquals(2, setting().getDisplayFoodCount());
        assertEquals(2, ((OnFoodDisplayChange) events.last).displayCount);
        assertEquals("2", menuValue(R.id.settingFoodDisplay));
        // The serving screen shows two columns.
        ViewGroup columns = mainScreen().findViewById(R.id.recyclerFood);
        Screens.waitFor(() -> columns.getChildCount() == 2, 30);
    }

    @Test
    public void readyOrderScreenSavesTheMinutesItShows() throws Exception {
        logIn("quanly", "quanly123", 2);
        backLeaves(READY);
        Activity screen = open(READY);
        String minutes = screen.getString(R.string.label_common_any_minute);
        assertEquals(String.format(minutes, 2), titles(screen).get(0));

        choose(screen, 0);
        assertTrue(screen.isFinishing());
        assertEquals(2, setting().getDisplayReadyOrderAfterMinus());
        assertEquals(2, ((OnDisplayServeReadyOrder) events.last).getTime());
        assertEquals(String.format(minutes, 2), menuValue(R.id.settingServeReadyOrder));
        // The quick-service screen asks for orders ready within 2 minutes: 98 (3 minutes) is gone.
        View preparing = mainScreen().findViewById(R.id.rvPreparing);
        View ready = mainScreen().findViewById(R.id.rvReady);
        Screens.waitFor(() -> texts(preparing).contains("101"), 30);
        assertFalse(texts(ready).contains("98"));
    }

    @Test
    public void notificationScreenTurnsTheSoundOff() throws Exception {
        logIn("bep", "bep123");
        backLeaves(NOTIFY);
        Activity screen = open(NOTIFY);
        assertTrue(actions(screen).get(0).isChecked());

        choose(screen, 1);
        assertTrue(screen.isFinishing());
        assertFalse(setting().isHasNotify());
        assertFalse(((OnNotificationSettingChanged) events.last).hasNotify);
        assertEquals(screen.getString(R.string.setting_notify_state_off), menuValue(R.id.settingNotify));

        // The serving screen stays silent when a dish is added.
        int[] sounds = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds[0]++;
            return new ShadowMediaPlayer.MediaInfo();
        });
        TextView count = mainScreen().findViewById(R.id.tvCookedFoodQuantity);
        Screens.waitFor(() -> count.getText().toString().equals("4"), 30);
        try {
            Backend.admin("cookedItems", "{'ItemID':'I98','BranchID':'B01','KitchenID':'K01','ItemName':'Nem rán','Unit':'Đĩa',"
                    + "'ListTable':[{'TableName':'Bàn 3','Quantity':1}]}");
            Screens.waitFor(() -> count.getText().toString().equals("5"), 30);
        } finally {
            Backend.admin("cookedItems/delete", "{'ItemID':'I98'}");
        }
        assertEquals(0, sounds[0]);
    }

    @Test
    public void languageScreenRestartsTheAppInTheChosenLanguage() throws Exception {
        logIn("bep", "bep123");
        backLeaves(LANGUAGE);
        Activity screen = open(LANGUAGE);
        // An item's id is its position in the language list.
        assertEquals(List.of("Tiếng Việt", "English", "Deutsch", screen.getString(R.string.common_btn_back)), titles(screen));
        for (int i = 0; i < 3; i++) {
            assertEquals(i, actions(screen).get(i).getId());
        }
        Dialog before = ShadowDialog.getLatestDialog();
        choose(screen, 1);
        assertSame("the language in use asks nothing", before, ShadowDialog.getLatestDialog());

        choose(screen, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).toString().contains("German"));
        confirm.findViewById(R.id.btnOk).performClick();
        Screens.idle(Duration.ofMillis(200));
        assertEquals("de", ((OnLanguageSettingChanged) events.last).language.getLanguageCode());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Activity splash = Screens.follow();
        Screens.idle(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        Activity main = Screens.follow();
        // The left menu, as D-pad left on the serving page opens it.
        ((MainActivity) main).onFragmentLostFocus();
        Screens.idle(Duration.ofMillis(200));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Servieren"));
    }

    @Test
    public void kitchenColourScreenSetsAColourOnTheServer() throws Exception {
        logIn("bep", "bep123");
        backLeaves(KITCHEN);
        Activity screen = open(KITCHEN);
        assertEquals(List.of("Bếp nóng", "Quầy bar", screen.getString(R.string.common_btn_back)), titles(screen));
        assertEquals("#eb7828", colourOf(screen, 0));

        Dialog palette = pick(screen, 0, "#eb7828");
        assertFalse(palette.isShowing());
        assertSame("the same colour sends nothing", palette, ShadowDialog.getLatestDialog());

        pick(screen, 0, "#9e0039");
        assertEquals("#9e0039", colourOf(screen, 0));
        assertEquals("#9e0039", storedColour());
        assertEquals("#9e0039", serverColour());
        // Puts the colour back for the other tests.
        pick(screen, 0, "#eb7828");
        assertEquals("#eb7828", serverColour());

        // Failure: the network is gone; only the wait closes.
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        pick(screen, 0, "#464646");
        assertEquals("#eb7828", colourOf(screen, 0));
        assertEquals("#eb7828", storedColour());
        assertEquals("#eb7828", serverColour());

        // The screens close during the second the change waits: nothing is sent, nothing breaks.
        shadowOf(network).setActiveNetworkInfo(connected);
        press(screen, 0, "#9e0039");
        Screens.closeAll();
        Screens.idle(Duration.ofMillis(1500));
        assertEquals("#eb7828", serverColour());
    }

    /** Opens the palette of a kitchen, presses centre on a colour and waits until nothing waits. */
    static Dialog pick(Activity screen, int position, String colour) throws Exception {
        Dialog palette = press(screen, position, colour);
        Dialog wait = ShadowDialog.getLatestDialog();
        if (wait != palette) {
            assertTrue(wait.isShowing());
            Screens.waitFor(() -> !wait.isShowing(), 20);
            // The list redraws a changed row at the next frame.
            Screens.idle(Duration.ofMillis(100));
        }
        return palette;
    }

    /** Opens the palette of a kitchen and presses centre on a colour. */
    static Dialog press(Activity screen, int position, String colour) {
        choose(screen, position);
        Dialog palette = ShadowDialog.getLatestDialog();
        ViewGroup colours = palette.findViewById(R.id.lnColorOptions);
        for (int i = 0; i < colours.getChildCount(); i++) {
            if (colour.equals(colours.getChildAt(i).getTag(R.id.tag_color_code))) {
                colours.getChildAt(i).requestFocus();
            }
        }
        Screens.press(palette.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        return palette;
    }

    /** The colour of a kitchen's swatch as its row shows it. */
    static String colourOf(Activity screen, int position) {
        ImageView icon = row(screen, position).findViewById(R.id.guidedactions_item_icon);
        int colour = ((GradientDrawable) icon.getDrawable()).getColors()[0];
        return String.format("#%06x", colour & 0xffffff);
    }

    static String storedColour() {
        for (Kitchen kitchen : prefs().getAccountInfo().getListKitchen()) {
            if (kitchen.kitchenId.equals("K01")) {
                return kitchen.colorCode;
            }
        }
        return null;
    }

    static String serverColour() throws Exception {
        URL data = new URL("http://127.0.0.1:8080/admin/data");
        for (JsonElement kitchen : JsonParser.parseString(new String(data.openStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().getAsJsonArray("Kitchens")) {
            if (kitchen.getAsJsonObject().get("KitchenID").getAsString().equals("K01")) {
                return kitchen.getAsJsonObject().get("ColorCode").getAsString();
            }
        }
        return null;
    }
}
