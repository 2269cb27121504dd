/*
 * Robolectric tests of small shared helpers, each test on its own: the task stack builder, the two
 * object pools, the line-splitting log writer, the order-sensitive hash, Gson date handling from
 * GsonHelper, and how AppUtils fills DBOptionValues from branch and global options. Each test
 * builds its inputs inline and checks results through Robolectric shadows or plain asserts. Only
 * the date test touches shared state, the default time zone, and it restores it in a finally
 * block.
 */
package vn.com.cyretro.cukcukdib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.core.HashUtils;
import app.core.LogWriter;
import app.core.ObjectPool;
import app.core.SimpleObjectPool;
import app.core.SynchronizedObjectPool;
import app.navigation.TaskStackBuilder;
import app.ui.AppUtils;
import vn.com.cyretro.cukcukdib.liveupdate.InstallUpdateActivity;
import vn.com.cyretro.cukcukdib.model.DBOption;
import vn.com.cyretro.cukcukdib.model.DBOptionValues;
import vn.com.cyretro.cukcukdib.ui.login.LoginActivity;
import vn.com.cyretro.cukcukdib.util.GsonHelper;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTaskStackStartsAllItsIntentsInANewTaskAndAnEmptyOneThrows() {
        TaskStackBuilder.create(app)
                .addNextIntent(new Intent(app, LoginActivity.class))
                .addNextIntent(new Intent(app, InstallUpdateActivity.class))
                .startActivities();

        // The intent added last is read back first here, so the top of the stack comes out before
        // the bottom one.
        assertEquals(InstallUpdateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent bottom = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), bottom.getComponent().getClassName());
        // Only the bottom intent is checked for both flags, and the mask lets it carry other flags
        // too.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, bottom.getFlags() & newTask);
        // A builder with no intents refuses to start anything.
        assertThrows(IllegalStateException.class, () -> TaskStackBuilder.create(app).startActivities());
    }

    @Test
    public void poolsHandOutWhatWasReleasedUpToTheirSize() {
        // Both pool kinds go through the same steps, each sized 2.
        for (ObjectPool<Object> pool : List.of(new SimpleObjectPool<>(2), new SynchronizedObjectPool<>(2))) {
            Object a = new Object();
            Object b = new Object();
            assertNull(pool.acquire());
            assertTrue(pool.release(a));
            // Releasing an object the pool already holds is an error, not a quiet no-op.
            assertThrows(IllegalStateException.class, () -> pool.release(a));
            assertTrue(pool.release(b));
            // A third object finds the pool full: release returns false and the object is not
            // kept.
            assertFalse(pool.release(new Object()));
            // Acquire hands back the last one released first (b, then a), then null once the pool
            // is empty.
            assertSame(b, pool.acquire());
            assertSame(a, pool.acquire());
            assertNull(pool.acquire());
        }
    }

    @Test
    public void theLogWriterLogsOneLinePerWrittenLine() {
        // LogWriter is wrapped in a PrintWriter so print can be used, and its output is read back
        // from ShadowLog.
        PrintWriter writer = new PrintWriter(new LogWriter("KdsLog"));
        // The third line is split over two prints: "thi" has no newline, so it must wait for "rd",
        // and close then logs the joined "third".
        writer.print("first\nsecond\nthi");
        writer.print("rd");
        writer.close();

        // Only DEBUG entries for the tag are counted, one message per written line.
        List<String> lines = ShadowLog.getLogsForTag("KdsLog").stream()
                .filter(item -> item.type == Log.DEBUG).map(item -> item.msg).collect(Collectors.toList());
        assertEquals(List.of("first", "second", "third"), lines);
    }

    @Test
    public void hashesFollowTheValuesAndTheirOrder() {
        // The same values in the same order hash equal; swapping the two arguments changes the
        // hash.
        assertEquals(HashUtils.hash("B01", 7), HashUtils.hash("B01", 7));
        assertNotEquals(HashUtils.hash("B01", 7), HashUtils.hash(7, "B01"));
    }

    @Test
    public void wcfDatesAreReadAndWrittenWithTheirOffset() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched so that writing uses a +07 offset. It is restored in
        // finally because the JVM default outlives this test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        try {
            Gson gson = GsonHelper.createGson();
            Date date = gson.fromJson("\"2024-03-01T10:15:30.123+07:00\"", Date.class);
            // The +07:00 offset is applied on reading, so the millis are those of the instant in
            // UTC.
            assertEquals(1709262930123L, date.getTime());
            // The same instant written in UTC with Z reads to an equal Date.
            assertEquals(date, gson.fromJson("\"2024-03-01T03:15:30.123Z\"", Date.class));
            // Android writes the offset as +07:00, the host JVM's SimpleDateFormat as +0700.
            String written = gson.toJson(date);
            // Only the prefix up to the offset's hour is checked, so both offset forms pass.
            assertTrue(written, written.startsWith("\"2024-03-01T10:15:30.123+07"));
            // Whichever form was written, it reads back to the same instant.
            assertEquals(date, gson.fromJson(written, Date.class));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dbOptionsOfTheBranchAndGlobalOnesFillTheValuesByNameAndType() {
        // Options with an empty or null BranchID act as global ones. B01 entries belong to the
        // branch asked for, the B02 one belongs to another branch, and one name differs in case.
        List<DBOption> options = new Gson().fromJson("["
                + "{'OptionID':'RestaurantName','OptionValue':'Demo','BranchID':''},"
                + "{'OptionID':'quantitydecimaldigits','OptionValue':'2','BranchID':null},"
                + "{'OptionID':'IsRestaurantChain','OptionValue':'1','BranchID':''},"
                + "{'OptionID':'RestaurantType','OptionValue':'2','BranchID':''},"
                + "{'OptionID':'RestaurantType','OptionValue':'1','BranchID':'B01'},"
                + "{'OptionID':'AmountDecimalDigits','OptionValue':'3','BranchID':'B02'},"
                + "{'OptionID':'MainCurrency','OptionValue':'VND','BranchID':'B01'},"
                + "{'OptionID':'NumberNegativePattern','OptionValue':'x','BranchID':'B01'}]",
                new TypeToken<List<DBOption>>() { }.getType());

        // Traced results: the name comes from a global option. Digits 2 come from a lowercase name
        // with a null branch. "1" makes the chain flag true. B01's RestaurantType 1 beats the
        // global 2 listed before it. B02's digits are ignored, leaving 0. The non-numeric "x"
        // leaves 0.
        DBOptionValues values = AppUtils.loadOptionValues("B01", options);
        assertEquals("Demo", values.getRestaurantName());
        assertEquals(2, values.getQuantityDecimalDigits());
        assertTrue(values.isRestaurantChain());
        assertEquals(1, values.getRestaurantType());
        assertEquals(0, values.getAmountDecimalDigits());
        assertEquals("VND", values.getMainCurrency());
        assertEquals(0, values.getNumberNegativePattern());
    }
}
