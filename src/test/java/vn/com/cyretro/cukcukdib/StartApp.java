package vn.com.cyretro.cukcukdib;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (./kds start): the launcher activity with the real App on the Robolectric host, run to
 * the screen it leads to; prints the texts of that screen and writes a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        Screens.printTexts(screen.getWindow().getDecorView(), System.out);
        File png = Screens.picture(screen, new File("target/start.png"));
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
