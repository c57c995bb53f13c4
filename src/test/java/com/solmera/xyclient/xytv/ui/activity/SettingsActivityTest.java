/*
 * Checks the settings screen, opened from the launcher with a stored login for 10004. Each row
 * starts its own screen, and the FAQ row opens WebActivity with UrlConfig.URL_FAQ inside
 * json_param. The blacklist and room-manager rows both open SwipeMenuListActivity but with
 * different extras. The cache test puts a file in the app's external folder, taps clear cache, and
 * waits for the row to be disabled and the no-cache text to show.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings screen's rows and its cache clearing. */
public class SettingsActivityTest extends LauncherTestCase {

    /**
     * Each call consumes the one intent its tap started, so every row is checked on its own
     * intent.
     */
    private static Intent openedBy(SettingsActivity settings, int row) {
        Taps.tap(settings, row);
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String screenOf(Intent opened) {
        return opened.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        storeLoginOf("10004");
        SettingsActivity settings = openSettings(start(launcher()));
        assertNotNull(Taps.shownText(settings.getWindow().getDecorView(), settings.getString(R.string.settings_loginout)));
        assertEquals(EditUserInfoActivity.class.getName(), screenOf(openedBy(settings, R.id.id_settings_horizontalbar_editinfo)));
        assertEquals(SafetyActivity.class.getName(), screenOf(openedBy(settings, R.id.id_settings_horizontalbar_safety)));
        assertEquals(AboutUsActivity.class.getName(), screenOf(openedBy(settings, R.id.id_settings_horizontalbar_aboutus)));
        Intent faq = openedBy(settings, R.id.id_settings_horizontalbar_suggestions);
        assertEquals(WebActivity.class.getName(), screenOf(faq));
        assertTrue(faq.getStringExtra("json_param").contains(UrlConfig.URL_FAQ));
        Intent blacklist = openedBy(settings, R.id.id_settings_horizontalbar_blacklist);
        Intent admins = openedBy(settings, R.id.id_settings_horizontalbar_roommanager);
        assertEquals(SwipeMenuListActivity.class.getName(), screenOf(blacklist));
        assertEquals(SwipeMenuListActivity.class.getName(), screenOf(admins));
        // Both rows open the same activity and differ only in extras. Their string forms are
        // compared because Bundle does not override equals.
        assertFalse(String.valueOf(blacklist.getExtras()).equals(String.valueOf(admins.getExtras())));
    }

    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        // Marks external storage as mounted before the app folder is created under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "BanliTV");
        dir.mkdirs();
        File cached = new File(dir, "cached.img");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 2048 zero bytes so the folder is not empty and the clear row starts enabled.
            out.write(new byte[2048]);
        }
        storeLoginOf("10004");
        SettingsActivity settings = openSettings(start(launcher()));
        View clear = settings.findViewById(R.id.id_settings_horizontalbar_clearcache);
        assertTrue(clear.isEnabled());
        Taps.tap(clear);
        // Clearing finishes asynchronously, and the row turning disabled marks the end.
        waitFor("the cache to go", () -> !clear.isEnabled());
        assertFalse(cached.exists());
        assertTrue(Screens.shows(settings, settings.getString(R.string.settings_remove_nocache)));
    }
}
