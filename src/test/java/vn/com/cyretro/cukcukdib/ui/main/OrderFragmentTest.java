/*
 * Robolectric tests of the kitchen screen's OrderFragment, run against a backend that the Backend
 * and Screens helpers start and drive, plus direct checks of its list rules. The end-to-end tests
 * log in through Screens and take the fragment from the activity's container. They then either
 * wait on its fields, or move the main looper's clock so that polls, page turns and pushes run.
 * The static sounds counter is reset and fed by countSounds. Private members of the fragment and
 * its clients are read through reflection helpers, and every test closes its screens afterwards.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import vn.com.cyretro.cukcukdib.Backend;
import vn.com.cyretro.cukcukdib.Screens;
import vn.com.cyretro.cukcukdib.model.CookedItem;
import vn.com.cyretro.cukcukdib.model.FoodItem;
import vn.com.cyretro.cukcukdib.network.socket.MISASocket;
import vn.com.cyretro.cukcukdib.signalrclient.SignalRAndroid;
import vn.com.cyretro.cukcuktv.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class OrderFragmentTest {
    /**
     * Counted by the media info provider that countSounds installs, and kept between tests, so
     * only a test that calls countSounds first can rely on its value.
     */
    static int sounds;

    /**
     * Runs after each test, passed or failed, so the screens one test opened cannot keep polling
     * into the next.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void afterLoginTheCookedDishesShowInColumnsPagesCountMarqueeAndSound() throws Exception {
        countSounds();
        // serving takes the fragment hosted in the container of the activity that logIn returns.
        OrderFragment order = serving(Screens.logIn("bep", "bep123", 0));
        // Waiting for three child views makes sure the columns are laid out before their texts and
        // colours are read.
        Screens.waitFor(() -> order.recyclerFood.getChildCount() == 3, 30);

        // three columns (the default count) of four dishes, darker to the right, titles in the kitchen colour
        assertEquals(Arrays.asList("1. Phở bò tái (3 Bát)", "2. Gà nướng mật ong (1 Đĩa)", "3. Nước cam ép (3 Cốc)"), columns(order));
        // Each column's background is the KITCHEN_COLORS entry at its own index, not one tied to
        // the dish.
        for (int i = 0; i < 3; i++) {
            assertEquals(OrderFragment.KITCHEN_COLORS[i], color(order.recyclerFood.getChildAt(i)));
        }
        assertEquals(Color.parseColor("#eb7828"), color(order.recyclerFood.getChildAt(0).findViewById(R.id.tvFoodName)));
        // The count label shows all four dishes, although only three columns are visible.
        assertEquals("4", order.tvCookedFoodQuantity.getText().toString());
        // The marquee holds every dish, not just the three on screen.
        assertEquals(4, order.marqueeLayout.getAdapter().getItemCount());
        // One sound for the first load.
        assertEquals(1, sounds);

        // the next page after 3 s per column wraps around; the marquee runs; an unchanged poll is silent
        FoodItem shown = order.allFoods.get(0);
        // Three columns at 3 s each make 9 s, which is one page turn. Starting from dishes 1 to 3,
        // the next three of four wrap around to 4, 1, 2.
        Screens.idle(Duration.ofSeconds(9));
        assertEquals(Arrays.asList("4. Cà phê sữa đá (0.5 Cốc)", "1. Phở bò tái (3 Bát)", "2. Gà nướng mật ong (1 Đĩa)"), names(order.displayedFoods));
        Screens.waitFor(() -> order.allFoods.get(0) != shown, 30);
        assertNotNull(order.marqueeLayout.getAnimation());
        // Still one sound: the polled list equals the one already shown.
        assertEquals(1, sounds);
    }

    @Test
    public void pushesReloadAtOnceInBothModesA401ReLoginKeepsThePollAndLogoutStopsIt() throws Exception {
        countSounds();
        // The finally block deletes dish I99 even when an assertion fails, so the backend goes
        // back to its four dishes.
        try {
            // offline: the cashier's SignalR hub
            OrderFragment order = serving(Screens.logIn("bep", "bep123", 0));
            // Four dishes, no request in flight and the hub connected: a later change can only
            // arrive through the push.
            Screens.waitFor(() -> order.allFoods.size() == 4 && idle(order) && hub(order).getState() == ConnectionState.Connected, 30);
            Backend.admin("cookedItems", "{'ItemID':'I99','BranchID':'B01','KitchenID':'K01','ItemName':'Bún chả','Unit':'Suất',"
                    + "'ListTable':[{'TableName':'Bàn 2','Quantity':2}]}");
            // withoutClock keeps any poll from falling due, so growing to five dishes proves the
            // hub push reloaded the list.
            withoutClock(() -> order.allFoods.size() == 5);
            assertEquals("5. Bún chả (2 Suất)", order.allFoods.get(4).foodName);
            assertEquals("5", order.tvCookedFoodQuantity.getText().toString());
            // The changed list plays a second sound.
            assertEquals(2, sounds);

            // the session expires: the next poll logs in again and still gets the dishes, and polls on
            Backend.admin("sessions/clear", "{}");
            FoodItem shown = order.allFoods.get(0);
            // Moving the clock 5 s lets a poll run against the cleared session.
            Screens.idle(Duration.ofSeconds(5));
            // New objects in the list show that the poll still delivered the dishes after logging
            // in again.
            withoutClock(() -> order.allFoods.get(0) != shown);
            // A queued message with what 1 on refreshHandler means the next poll is scheduled.
            assertTrue(order.refreshHandler.hasMessages(1));

            // logout stops the poll
            MainActivity main = (MainActivity) order.getActivity();
            // A left key on the fragment's root, then 100 ms, comes before the logout entry takes
            // focus and is pressed.
            order.root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            Screens.idle(Duration.ofMillis(100));
            main.lllogout.requestFocus();
            main.lllogout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            // OK on the confirmation dialog carries out the logout.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
            // The poll message is already gone at the moment of confirmation.
            assertFalse(order.refreshHandler.hasMessages(1));
            Activity login = Screens.follow();
            // Ten more seconds on the clock, and still no poll has rescheduled itself.
            Screens.idle(Duration.ofSeconds(10));
            assertFalse(order.refreshHandler.hasMessages(1));

            // online: the cloud over https and its Socket.IO push
            login.findViewById(R.id.tvOptionOnline).performClick();
            ((EditText) login.findViewById(R.id.edOnlineAddress)).setText("demo.pos.example");
            ((EditText) login.findViewById(R.id.edUsername)).setText("bep");
            ((EditText) login.findViewById(R.id.edPassword)).setText("bep123");
            login.findViewById(R.id.btnLogin).performClick();
            // The login activity finishes once the online login succeeds, and Screens.follow then
            // yields the new main activity.
            Screens.waitFor(login::isFinishing, 30);
            OrderFragment online = serving(Screens.follow());
            // The socket's private authenticated flag tells when the push channel is ready to
            // deliver.
            Field authenticated = MISASocket.class.getDeclaredField("authenticated");
            authenticated.setAccessible(true);
            // I99 is still on the backend, so the online list has five dishes.
            Screens.waitFor(() -> online.allFoods.size() == 5 && idle(online) && isTrue(authenticated, online.socket), 30);
            Backend.admin("cookedItems", "{'ItemID':'I99','BranchID':'B01','KitchenID':'K01','ItemName':'Bún chả','Unit':'Suất',"
                    + "'ListTable':[{'TableName':'Bàn 2','Quantity':3}]}");
            // With the clock held, only the Socket.IO push can turn the quantity from 2 to 3.
            withoutClock(() -> online.allFoods.get(4).foodName.equals("5. Bún chả (3 Suất)"));
        } finally {
            Backend.admin("cookedItems/delete", "{'ItemID':'I99'}");
        }
    }

    @Test
    public void aHubConnectionThatClosedAndStartedAgainReportsEachChangeOnce() throws Exception {
        Backend.start();
        // Counts every call of the hub handle, so a change reported twice shows up as 2.
        AtomicInteger reports = new AtomicInteger();
        SignalRAndroid client = new SignalRAndroid.SignalRAndroidBuilder().setHost("127.0.0.1:8080")
                .setHubName("CUKCUKHub").setHubHandle(change -> reports.incrementAndGet()).build();
        client.start();
        // The client's private connection is read so the test can stop it from outside.
        Field connection = SignalRAndroid.class.getDeclaredField("hubConnection");
        connection.setAccessible(true);
        HubConnection hub = (HubConnection) connection.get(client);
        try {
            Screens.waitFor(() -> hub.getState() == ConnectionState.Connected, 30);
            // the connection closes; the retry 5 s later connects again
            hub.stop();
            Screens.idle(Duration.ofSeconds(5));
            Screens.waitFor(() -> hub.getState() == ConnectionState.Connected, 30);
            // A dish added after the reconnect triggers one change on the hub.
            Backend.admin("cookedItems", "{'ItemID':'I98','BranchID':'B01','KitchenID':'K01','ItemName':'Chè','ListTable':[]}");
            Screens.waitFor(() -> reports.get() > 0, 30);
            // Half a second more after the first report gives a second, duplicate report time to
            // arrive before the count must still be 1.
            Thread.sleep(500);
            assertEquals(1, reports.get());
        } finally {
            // The finally block stops the client and deletes I98 whatever the outcome.
            client.stop();
            Backend.admin("cookedItems/delete", "{'ItemID':'I98'}");
        }
    }

    @Test
    public void dishRulesNamesSumsChangesPagingAndQuantities() {
        // A bare fragment, never attached, used only for its list logic.
        OrderFragment order = new OrderFragment();
        // Three dishes. Phở has a table with notes and a nameless table with an order number; Lỗi
        // has an unreadable colour; Trà has neither unit nor tables.
        List<CookedItem> items = new Gson().fromJson("[{'ItemName':'Phở','Unit':'Bát','ColourCode':'#eb7828','ListTable':["
                + "{'TableName':'Bàn 1','Quantity':2,'ListDescription':[{'Description':'Ít hành','Quantity':1},{'Description':'Chanh','Quantity':2}]},"
                + "{'TableName':'','OrderNo':'HD5','Quantity':1.5}]},"
                + "{'ItemName':'Lỗi','ColourCode':'xanh'},{'ItemName':'Trà'}]", new TypeToken<List<CookedItem>>() {
        }.getType());

        // names carry the server position and the sum over tables; a bad colour is skipped but keeps its number
        List<FoodItem> foods = order.toFoodItems(items);
        // Phở sums 2 + 1.5 = 3.5. Lỗi is dropped, yet Trà keeps its server position 3. Trà has no
        // tables, so its sum is 0 with no unit.
        assertEquals(Arrays.asList("1. Phở (3.5 Bát)", "3. Trà (0)"), names(foods));
        // A dish without a colour code gets the default grey.
        assertEquals(Color.parseColor("#464646"), foods.get(1).kitchenColor);
        // A table with an empty name shows its order number instead.
        assertEquals("HD5", foods.get(0).orderItemList.get(1).tablePosition);
        // Each note is its quantity and description, joined with spaces.
        assertEquals("1 Ít hành 2 Chanh", foods.get(0).orderItemList.get(0).note);

        // a change: another dish count, a table's quantity moved (same sum), a table renamed; not the notes
        order.allFoods.addAll(foods);
        assertFalse(order.isFoodListChanged(order.toFoodItems(items)));
        items.get(0).listTable.get(0).listDescription = null;
        // Dropping the notes is not a change.
        assertFalse(order.isFoodListChanged(order.toFoodItems(items)));
        // Only Phở survives from the first item alone, so one dish against two is a change.
        assertTrue(order.isFoodListChanged(order.toFoodItems(items.subList(0, 1))));
        items.get(0).listTable.get(0).quantity = 1;
        items.get(0).listTable.get(1).quantity = 2.5;
        // 1 + 2.5 still sums to 3.5, yet moving quantity between tables counts as a change.
        assertTrue(order.isFoodListChanged(order.toFoodItems(items)));
        // The quantities are restored so that only the rename differs.
        items.get(0).listTable.get(0).quantity = 2;
        items.get(0).listTable.get(1).quantity = 1.5;
        items.get(0).listTable.get(0).tableName = "Bàn 9";
        assertTrue(order.isFoodListChanged(order.toFoodItems(items)));

        // pages of three out of five wrap around
        order.foodAdapter = order.new FoodAdapter();
        order.scrollHandler = new OrderFragment.ScrollHandler(order);
        order.allFoods.clear();
        for (String name : new String[]{"a", "b", "c", "d", "e"}) {
            FoodItem food = new FoodItem();
            food.foodName = name;
            order.allFoods.add(food);
        }
        order.displayCount = 3;
        // Starting at index 0, the first advance shows a, b, c and leaves the index at 3. The
        // second shows d, e, a and wraps the index to (3 + 3) % 5 = 1.
        order.advanceDisplayedFoods();
        order.advanceDisplayedFoods();
        assertEquals(Arrays.asList("d", "e", "a"), names(order.displayedFoods));
        assertEquals(1, order.scrollIndex);

        // Thousands are grouped with commas, a whole number loses its decimals, 0.125 rounds up to
        // two places, and null gives an empty string.
        assertEquals("1,234.5", OrderFragment.formatQuantity(1234.5));
        assertEquals("2", OrderFragment.formatQuantity(2.0));
        assertEquals("0.13", OrderFragment.formatQuantity(0.125));
        assertEquals("", OrderFragment.formatQuantity(null));
    }

    /** Counts the times the app plays its sound (Robolectric's player knows no file otherwise). */
    static void countSounds() {
        sounds = 0;
        // The provider is asked for each media source the app sets on a player. Returning an empty
        // MediaInfo lets that source load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    static OrderFragment serving(Activity main) {
        return (OrderFragment) main.getFragmentManager().findFragmentById(R.id.frContainer);
    }

    static List<String> columns(OrderFragment order) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < order.recyclerFood.getChildCount(); i++) {
            // The tvFoodName text of each visible column, left to right.
            texts.add(((TextView) order.recyclerFood.getChildAt(i).findViewById(R.id.tvFoodName)).getText().toString());
        }
        return texts;
    }

    static List<String> names(List<FoodItem> foods) {
        List<String> names = new ArrayList<>();
        for (FoodItem food : foods) {
            names.add(food.foodName);
        }
        return names;
    }

    static int color(android.view.View view) {
        // Assumes a plain colour background; any other drawable fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static HubConnection hub(OrderFragment order) {
        try {
            // Reads the fragment's private SignalR client, then that client's private connection.
            // A reflection failure becomes an AssertionError, so the test fails instead of
            // declaring the exception.
            Field client = OrderFragment.class.getDeclaredField("signalRClient");
            client.setAccessible(true);
            Field connection = SignalRAndroid.class.getDeclaredField("hubConnection");
            connection.setAccessible(true);
            return (HubConnection) connection.get(client.get(order));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** No poll is on its way, so what comes next is the push's doing. */
    static boolean idle(OrderFragment order) {
        // True once the last request's response has been delivered.
        return order.pendingRequest.hasHadResponseDelivered();
    }

    static boolean isTrue(Field field, Object owner) {
        try {
            // A socket not created yet reads as false rather than failing.
            return owner != null && field.getBoolean(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs what other threads post to the main thread until the condition holds, moving the clock
     * by 1 ms steps only (idle() alone leaves their posts waiting), so no poll falls due meanwhile.
     */
    static void withoutClock(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited 15 s in vain", System.currentTimeMillis() < end);
            // A 1 ms step runs what other threads have posted without letting a poll fall due. The
            // 50 ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(50);
        }
    }
}
