/*
 * Launches the app through Screens with and without a stored login. With none it must end on the
 * login screen, with the offline address, user name and password fields and the login button
 * shown; after Screens.logIn has stored a login and session, it must end on the main screen.
 */
package vn.com.cyretro.cukcukdib;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.com.cyretro.cukcukdib.ui.login.LoginActivity;
import vn.com.cyretro.cukcukdib.ui.main.MainActivity;
import vn.com.cyretro.cukcuktv.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void firstLaunchEndsOnTheLoginScreenWithItsFields() {
        Activity screen = Screens.launch();

        assertTrue(screen instanceof LoginActivity);
        for (int id : new int[]{R.id.edOfflineAddress, R.id.edUsername, R.id.edPassword, R.id.btnLogin}) {
            assertTrue(screen.findViewById(id).isShown());
        }
    }

    @Test
    public void aLaunchWithAStoredLoginAndSessionEndsOnTheMainScreen() throws Exception {
        // The main screen this login opens is finished first, so the launch below has to reach it
        // again from the stored state.
        Screens.logIn("bep", "bep123", 0).finish();

        assertTrue(Screens.launch() instanceof MainActivity);
    }
}
