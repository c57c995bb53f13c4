package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/** Job tests that start where a user starts the app: the launcher's intent to WelcomeActivity. */
public abstract class LauncherTestCase extends AppTestCase {

    /** Stands for the process's end: the app ends itself with System.exit. */
    private static final class ExitCalled extends SecurityException {
    }

    protected static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
    }

    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final Map<Activity, ActivityController<?>> shown = new HashMap<>();

    /** Creates and shows the screen for the intent, as the system does. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.put(controller.get(), controller);
        return controller.get();
    }

    /** Hands the intent to the running screen (a singleTask one), as the system does, instead of a new screen. */
    protected static void deliverTo(Activity running, Intent intent) {
        shown.get(running).newIntent(intent);
    }

    /** Starts the app with the intent and opens the screen the welcome screen moves on to. */
    protected static <T extends Activity> T start(Intent launch) {
        return next(open(WelcomeActivity.class, launch));
    }

    /**
     * Opens the screen the activity starts next, as the system would (waiting for network answers),
     * and ends the activity if it finished itself.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        waitFor("the next screen", () -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && PERMISSION_REQUEST.equals(started.getAction())) {
                // the system's permission dialog that the main screen asks for
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (from.isFinishing() && shown.containsKey(from)) {
            shown.remove(from).pause().stop().destroy();
        }
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the main screen to the settings, through the Me tab (for a logged-in user). */
    protected static SettingsActivity openSettings(MainActivity main) {
        Screens.leaveGuide(main);
        Taps.tap(main, R.id.id_home_tab_me);
        Taps.tap(Taps.scrollTo(main.findViewById(R.id.id_user_center_horizontalbar_settings)));
        return next(main);
    }

    protected static AboutUsActivity openAbout(MainActivity main) {
        SettingsActivity settings = openSettings(main);
        Taps.tap(settings, R.id.id_settings_horizontalbar_aboutus);
        return next(settings);
    }

    /**
     * Runs what should end the app, with System.exit stopped (where the app's event bus swallows the
     * stop, the app goes on as if the process had ended); fails unless System.exit was called.
     */
    @SuppressWarnings("removal")
    protected static void assertEndsTheApp(Runnable action) {
        boolean[] exited = new boolean[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new ExitCalled();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
        } catch (ExitCalled expected) {
            // ended
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue("the app did not end itself", exited[0]);
    }
}
