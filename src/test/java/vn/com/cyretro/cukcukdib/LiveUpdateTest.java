/*
 * Robolectric tests of the live update. LiveUpdateService downloads a file named by intent extras
 * into the external cache and starts the installer. InstallUpdateActivity shows a dialog whose OK
 * button starts the installer for the given path and then finishes. Downloads come from the shared
 * Backend or from a JDK HttpServer on a free port. assertInstallerStartedFor waits for the
 * installer intent, then checks its action, type, content URI, read grant and that the provider
 * serves the file's current bytes. Screens.idle moves the main looper's clock so the dialog and
 * finishing steps run.
 */
package vn.com.cyretro.cukcukdib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import vn.com.cyretro.cukcukdib.liveupdate.InstallUpdateActivity;
import vn.com.cyretro.cukcukdib.liveupdate.LiveUpdateService;
import vn.com.cyretro.cukcuktv.R;

@RunWith(RobolectricTestRunner.class)
public class LiveUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every test has its own external cache folder, the provider keeps the first one it saw. */
    @Before
    public void forgetTheProvidersRoots() throws Exception {
        // sCache is a private static field, so reflection is the only way to empty it and make the
        // provider resolve its roots again for this test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theServiceDownloadsTheServedFileOnceAndHandsItToTheInstaller() throws Exception {
        // Only this test needs the shared backend; start does nothing if this JVM already runs it.
        Backend.start();
        byte[] served = Files.readAllBytes(Paths.get("stubs/backend/files/update.apk"));
        Intent start = new Intent(app, LiveUpdateService.class)
                .putExtra("key_url", "http://127.0.0.1:8080/files/update.apk")
                .putExtra("FULL_NAME", "update.apk")
                .putExtra("VERSION", "2.0");
        // create only builds the service. Each startCommand below is one delivery of the start
        // intent, with start ids 1 and 2.
        ServiceController<LiveUpdateService> service = Robolectric.buildService(LiveUpdateService.class, start).create();

        // assertInstallerStartedFor polls for up to 20 s, so a download that finishes after this
        // call returns is still seen.
        service.startCommand(0, 1);
        File file = new File(app.getExternalCacheDir(), "update.apk");
        assertInstallerStartedFor(file);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first run leaves a notification channel with this id behind.
        assertNotNull(notifications.getNotificationChannel("download_update_file"));

        // A file of the full length is there already: it is installed as it is.
        byte[] kept = new byte[served.length];
        // The bytes have the served length but different content: a second download would bring
        // the served bytes back.
        Arrays.fill(kept, (byte) 'x');
        Files.write(file.toPath(), kept);
        service.startCommand(0, 2);
        assertInstallerStartedFor(file);
        // Unchanged bytes show that the length alone made the service skip the download.
        assertArrayEquals(kept, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFileServedWithoutItsLengthIsInstalledToo() throws Exception {
        byte[] served = Files.readAllBytes(Paths.get("stubs/backend/files/update.apk"));
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.apk", exchange -> {
            // length 0: sent in chunks, with no Content-Length header
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(served);
            exchange.close();
        });
        server.start();
        try {
            Intent start = new Intent(app, LiveUpdateService.class)
                    .putExtra("key_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk")
                    .putExtra("FULL_NAME", "update.apk");
            // There is no VERSION extra here, and the install must still start.
            Robolectric.buildService(LiveUpdateService.class, start).create().startCommand(0, 1);
            File file = new File(app.getExternalCacheDir(), "update.apk");
            assertInstallerStartedFor(file);
            assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        } finally {
            // Stopped in finally so a failing assert does not leave the port bound; delay 0 stops
            // at once.
            server.stop(0);
        }
    }

    @Test
    public void theDialogComesBackOnceWhenTheScreenIsBuiltAgain() throws Exception {
        // Three bytes are enough, since only the path is handed on and the content is compared,
        // not parsed.
        File file = new File(app.getExternalCacheDir(), "update.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(app, InstallUpdateActivity.class).putExtra("FILE_PATH", file.getPath()).putExtra("VERSION", "2.5.1");
        ActivityController<InstallUpdateActivity> screen = Robolectric.buildActivity(InstallUpdateActivity.class, intent).setup();
        // 600 ms of looper time lets the dialog show before the rebuild.
        Screens.idle(Duration.ofMillis(600));

        // recreate saves and restores the fragment manager's state along with the activity.
        screen.recreate();
        Screens.idle(Duration.ofMillis(600));
        List<Fragment> dialogs = screen.get().getSupportFragmentManager().getFragments();
        // Exactly one fragment: had the new onCreate added the dialog on top of the restored one,
        // there would be two.
        assertEquals(1, dialogs.size());
        dialogs.get(0).getView().findViewById(R.id.tvOk).performClick();
        assertInstallerStartedFor(file);
        // Finishing follows the click only once the looper clock has moved.
        Screens.idle(Duration.ofMillis(600));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void theDialogShowsTheVersionAndOkInstalls() throws Exception {
        File file = new File(app.getExternalCacheDir(), "update.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        FragmentActivity activity = startInstallActivity(new Intent()
                .putExtra("FILE_PATH", file.getPath()).putExtra("VERSION", "2.5.1"));
        // The dialog is found by this tag, so the activity must add it under that exact name.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InstallUpdateDialog");

        TextView description = dialog.getView().findViewById(R.id.tvDescription);
        // The version extra is formatted into the description string.
        assertEquals(app.getString(R.string.update_description, "2.5.1"), description.getText().toString());
        dialog.getView().findViewById(R.id.tvOk).performClick();
        assertInstallerStartedFor(file);
        Screens.idle(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFilePathFinishesTheActivity() throws Exception {
        // Without FILE_PATH the dialog still appears, but OK finishes without starting any
        // activity.
        FragmentActivity activity = startInstallActivity(new Intent().putExtra("VERSION", "2.5.1"));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InstallUpdateDialog");

        dialog.getView().findViewById(R.id.tvOk).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no extras at all, the activity is finishing as soon as setup returns.
        assertTrue(Robolectric.buildActivity(InstallUpdateActivity.class).setup().get().isFinishing());
    }

    /**
     * The extras are copied onto an explicit intent for the activity; the idle lets the dialog
     * fragment appear.
     */
    private FragmentActivity startInstallActivity(Intent extras) {
        Intent intent = new Intent(app, InstallUpdateActivity.class).putExtras(extras);
        FragmentActivity activity = Robolectric.buildActivity(InstallUpdateActivity.class, intent).setup().get();
        Screens.idle(Duration.ofMillis(600));
        return activity;
    }

    /** The system package installer was asked to open the file through the app's provider. */
    private void assertInstallerStartedFor(File file) throws Exception {
        // peek leaves the intent in place, so the get below still returns it.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 20);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is built from the provider's authority, the "updates" path name and the file
        // name.
        assertEquals("content://vn.com.cyretro.cukcuktv.fileprovider/updates/" + file.getName(), install.getDataString());
        // Without this flag the installer could not read the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the ContentResolver shows the provider maps the URI back to this very
        // file.
        try (InputStream shared = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), shared.readAllBytes());
        }
    }
}
