/*
 * Opens the profile editor the way a user does, from the Me tab of a main screen past the guide.
 * It then edits fields and checks what the stub server saved for user 10004. Text goes in through
 * type, which scrolls each input into view first. Picker dialogs go through pick, which collects
 * the dialog's NumberPicker wheels in layout order with pickers and sets them by position before
 * pressing OK. Each test saves, waits for the editor to finish, and only then reads the server
 * state under its lock.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.utils.AstroUtils;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Edit one's own profile. */
public class EditUserInfoActivityTest extends AppTestCase {

    /** Opens the editor from the Me tab's edit button. */
    private static EditUserInfoActivity open() {
        // A real main screen is needed because the editor is reached through its tab and button;
        // leaveGuide gets it past the guide first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.leaveGuide(main);
        Taps.tap(main, R.id.id_home_tab_me);
        Taps.tapText(main.getWindow().getDecorView(), main.getString(R.string.settings_editinfo));
        // The editor is built from the intent the Me tab started, so it gets the same extras it
        // would in the app.
        return Robolectric.buildActivity(EditUserInfoActivity.class, shadowOf(main).getNextStartedActivity())
            .setup().get();
    }

    /** Scrolls the page until the input shows, then types into it. */
    private static void type(Activity a, int id, String text) {
        Taps.type(Taps.scrollTo(a.findViewById(id)), text);
    }

    @Test
    public void savesNameSignatureAndNewAvatar() throws Exception {
        loginAs("10004");
        EditUserInfoActivity a = open();
        Taps.tap(a, R.id.id_editinfo_user_head);
        // Choosing the album entry in the latest dialog starts the photo pick that pickAndCrop
        // plays through.
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.editinfo_from_photo));
        Screens.pickAndCrop(a);
        type(a, R.id.id_editinfo_name_ed, "Tommy");
        type(a, R.id.id_editinfo_sign_ed, "Watching late");
        Taps.tap(a, R.id.id_editinfo_save);
        waitFor("the saved profile", a::isFinishing);
        synchronized (server.state()) {
            assertEquals("Tommy", server.state().users.get("10004").nickname);
            assertEquals("Watching late", server.state().users.get("10004").sign);
            String head = server.state().users.get("10004").head;
            // The uploaded head is stored under a per-user path prefix, and the file itself must
            // be held by the server under that same path.
            assertTrue(head, head.startsWith("/files/head/10004_"));
            assertTrue(server.state().files.containsKey(head));
        }
    }

    @Test
    public void emptyNameIsNotSent() {
        loginAs("10004");
        EditUserInfoActivity a = open();
        // An emptied name is not sent, so the server keeps the seeded nickname Tom while the
        // signature still changes.
        type(a, R.id.id_editinfo_name_ed, "");
        type(a, R.id.id_editinfo_sign_ed, "New sign");
        Taps.tap(a, R.id.id_editinfo_save);
        waitFor("the saved profile", a::isFinishing);
        synchronized (server.state()) {
            assertEquals("Tom", server.state().users.get("10004").nickname);
            assertEquals("New sign", server.state().users.get("10004").sign);
        }
    }

    /**
     * Collects NumberPickers depth first, children in index order, so the wheels come back in
     * layout order. For the date dialog that order is year, month, day, which is how the birthday
     * values are matched.
     */
    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Turns the wheels of the latest picker dialog to these values and presses OK. */
    private static void pick(Activity a, int... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(d.getWindow().getDecorView(), wheels);
        // Wheels are set by position. A dialog with fewer wheels than values throws
        // IndexOutOfBoundsException, and any extra wheels keep their current value.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        Taps.tapText(d.getWindow().getDecorView(), a.getString(android.R.string.ok));
        // Gives the screen time to apply the OK before the next check reads it.
        idle(50);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void savesPickedBirthdayHometownAndRefreshedLocation() {
        loginAs("10004");
        EditUserInfoActivity a = open();
        Taps.tap(a, R.id.id_editinfo_birthday_container);
        pick(a, 1995, 6, 15);
        // Picking 1995, 6, 15 shows the date as 1995-06-15, then a tab, then the sign AstroUtils
        // gives for month 6, day 15.
        assertEquals("1995-06-15\t" + AstroUtils.getAstro(6, 15), text(a, R.id.id_editinfo_birthday));

        // The province picker shows up asynchronously, so the test waits until a newer dialog than
        // the birthday one is the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        Taps.tap(a, R.id.id_editinfo_hometown_container);
        waitFor("the province picker", () -> ShadowDialog.getLatestDialog() != before);
        // Sets the province wheel to 4, then the city dialog that follows to 1. The label shows
        // the province and city joined by a tab.
        pick(a, 4);
        pick(a, 1);
        assertEquals("广东\t深圳", text(a, R.id.id_editinfo_hometown));

        // The test location gives the refresh a country, province, city and district.
        TencentLocationManager.setTestLocation(22.5, 113.9, "中国", "广东", "深圳", "南山区");
        Taps.tap(a, R.id.id_editinfo_address_refresh);
        idle(50);
        assertEquals("广东\t深圳", text(a, R.id.id_editinfo_address));

        Taps.tap(a, R.id.id_editinfo_save);
        waitFor("the saved profile", a::isFinishing);
        synchronized (server.state()) {
            assertEquals("1995-06-15", server.state().users.get("10004").birthday);
            assertEquals("广东\t深圳", server.state().users.get("10004").hometown);
            // The saved location begins with all four parts joined by the pipe character; more may
            // follow.
            assertTrue(server.state().users.get("10004").location.startsWith("中国|广东|深圳|南山区"));
        }
    }
}
