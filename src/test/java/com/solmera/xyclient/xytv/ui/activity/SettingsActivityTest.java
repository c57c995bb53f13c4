package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 93: the settings screen's rows and its cache clearing. */
public class SettingsActivityTest extends AppTestCase {

    private static String openedBy(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("json_param") ? " " + next.getStringExtra("json_param") : "");
    }

    @Test
    public void rowsOpenTheirScreens() {
        loginAs("10004");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(openedBy(settings, R.id.id_settings_horizontalbar_editinfo).startsWith(EditUserInfoActivity.class.getName()));
        assertTrue(openedBy(settings, R.id.id_settings_horizontalbar_safety).startsWith(SafetyActivity.class.getName()));
        assertTrue(openedBy(settings, R.id.id_settings_horizontalbar_aboutus).startsWith(AboutUsActivity.class.getName()));
        String faq = openedBy(settings, R.id.id_settings_horizontalbar_suggestions);
        assertTrue(faq, faq.startsWith(WebActivity.class.getName()) && faq.contains(UrlConfig.URL_FAQ));
        settings.findViewById(R.id.id_settings_horizontalbar_blacklist).performClick();
        Intent blacklist = shadowOf(settings).getNextStartedActivity();
        settings.findViewById(R.id.id_settings_horizontalbar_roommanager).performClick();
        Intent admins = shadowOf(settings).getNextStartedActivity();
        assertEquals(SwipeMenuListActivity.class.getName(), blacklist.getComponent().getClassName());
        assertEquals(SwipeMenuListActivity.class.getName(), admins.getComponent().getClassName());
        assertFalse(String.valueOf(blacklist.getExtras()).equals(String.valueOf(admins.getExtras())));
    }

    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "BanliTV");
        dir.mkdirs();
        File cached = new File(dir, "cached.img");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View clear = settings.findViewById(R.id.id_settings_horizontalbar_clearcache);
        assertTrue(clear.isEnabled());
        clear.performClick();
        waitFor("the cache to go", () -> !clear.isEnabled());
        assertFalse(cached.exists());
    }
}
