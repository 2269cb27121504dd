package vn.com.cyretro.cukcukdib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import vn.com.cyretro.cukcukdib.ui.main.MainActivity;
import vn.com.cyretro.cukcukdib.ui.splash.SplashActivity;
import vn.com.cyretro.cukcuktv.R;

/**
 * The host side of a start: what the system does around the app's own code (the user's answer to
 * the permission request, the clock, starting the activity an intent names), and a look at what a
 * screen shows.
 */
public final class Screens {
    /** The screens that the running test opened. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /**
     * Closes the screens that the test opened, as leaving the app does: the event bus of this JVM
     * outlives a test, and a screen left open would still answer the next test's events.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.close();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        opened.clear();
    }

    /**
     * Frames come at a display's pace (16 ms) as the clock moves, not all at once: the login screen
     * lays itself out again after every layout pass.
     */
    public static void vsync() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * A screen that the app builds again (Activity.recreate) is drawn before the clock moves, as
     * Robolectric asks for its window at once: the frame after the tasks queued now comes without
     * waiting for the clock.
     */
    public static void frameForRebuild() {
        ShadowChoreographer.setPaused(false);
        new Handler(Looper.getMainLooper()).post(Screens::vsync);
    }

    /** Launches SplashActivity as the launcher does and follows it to the screen it leads to. */
    public static Activity launch() {
        vsync();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        opened.add(controller);
        Activity splash = controller.get();
        idle(Duration.ofMillis(1500));
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash screen did not move on");
        }
        return follow();
    }

    /** Starts the activity the app asked for last, as the system would. */
    public static Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            opened.add(controller);
            Activity activity = controller.get();
            idle(Duration.ZERO);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the app work until the condition holds: the clock moves in 100 ms steps while replies
     * from the network and the scan arrive in real time.
     */
    public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited " + seconds + " s in vain");
            }
            idle(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Launches the app, logs in at the cashier with an account and, if the account has several
     * branches, picks the one at this position in the branch dialog; returns the main screen.
     */
    public static MainActivity logIn(String user, String password, int branch) throws Exception {
        Backend.start();
        Activity login = launch();
        ((EditText) login.findViewById(R.id.edOfflineAddress)).setText(Backend.cashierAddress() + ":8080");
        ((EditText) login.findViewById(R.id.edUsername)).setText(user);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lnColorOptions) != null, 30);
        if (!login.isFinishing()) {
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lnColorOptions)).getChildAt(branch).performClick();
            waitFor(login::isFinishing, 30);
        }
        return (MainActivity) follow();
    }

    /**
     * Presses remote keys through the input queue of the window that holds the view (or the
     * activity's): the focused view first, then the focus moves; half a second of frames follows
     * each key.
     */
    public static void press(Object screen, int... keyCodes) {
        idle(Duration.ofMillis(100));
        View view = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        ViewRootImpl root = view.getViewRootImpl();
        if (!view.hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        }
        for (int keyCode : keyCodes) {
            long now = SystemClock.uptimeMillis();
            root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
            root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
            for (int step = 0; step < 5; step++) {
                idle(Duration.ofMillis(100));
            }
        }
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Prints every text that the screen shows, hints of empty fields in brackets. */
    public static void printTexts(View view, PrintStream out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() > 0) {
                out.println(textView instanceof EditText ? "[" + text + "]" : text);
            } else if (textView.getHint() != null) {
                out.println("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Lays the window out at the screen's size and draws it into a PNG file. */
    public static File picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
