/*
 * Builds CreateBarActivity with a null json_param, as a page would, and fills the form with fill.
 * The tests check when the create button is enabled, what the server holds after creation, and
 * which page opens next. A successful create adds crowd 1002 next to the existing 1001 and opens
 * its post list in WebActivity. A taken name still uploads both pictures but adds no crowd.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Create a bar (opened by class name from the bar pages). */
public class CreateBarActivityTest extends AppTestCase {

    /** The screen as the page's openActivity opens it. */
    private static CreateBarActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateBarActivity.class);
        // The cast selects the String overload of putExtra, so the extra is present with a null
        // value.
        intent.putExtra("json_param", (String) null);
        return Robolectric.buildActivity(CreateBarActivity.class, intent).setup().get();
    }

    /** Fills name and intro, picks and crops head and cover. */
    private static void fill(CreateBarActivity a, String name) {
        // Head and cover both use the same gallery JPEG, each picked and then cropped in turn.
        Taps.type(a.findViewById(R.id.id_bar_name), name);
        Taps.type(a.findViewById(R.id.id_bar_desc), "Late games");
        String picture = Pictures.galleryJpeg("bar");
        Taps.tap(a, R.id.id_bar_head);
        Pictures.pick(a, picture);
        Pictures.crop(a);
        Taps.tap(a, R.id.id_bar_cover);
        Pictures.pick(a, picture);
        Pictures.crop(a);
    }

    @Test
    public void createsTheBarAndOpensItsPosts() {
        loginAs("10004");
        CreateBarActivity a = open();
        fill(a, "Night owls");
        assertTrue(a.findViewById(R.id.btn_bar_create).isEnabled());
        Taps.tap(a, R.id.btn_bar_create);
        waitFor("the bar to be made", a::isFinishing);

        JSONObject bar;
        synchronized (server.state()) {
            // The new crowd gets id 1002, the one after the existing 1001.
            bar = server.state().crowds.get("1002");
            assertEquals("Night owls", bar.getString("name"));
            assertEquals("10004", bar.getString("owner"));
            assertTrue(server.state().files.containsKey(bar.getString("face")));
            assertTrue(server.state().files.containsKey(bar.getString("cover")));
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The next page's model travels as JSON in json_param and is decoded here to read its URL.
        WebIntentModel page = JSON.parseObject(next.getStringExtra("json_param"), WebIntentModel.class);
        assertEquals(UrlConfig.BAR_POST_LIST + "1002", page.getUrl());
    }

    @Test
    public void createButtonWaitsForEverythingAndTheRules() {
        loginAs("10004");
        CreateBarActivity a = open();
        // The enable sequence being checked: empty form is off, name alone is off, everything
        // filled with the name "N" is off, the full name turns it on, and one tap on the agree
        // switch turns it off again.
        assertFalse(a.findViewById(R.id.btn_bar_create).isEnabled());
        Taps.type(a.findViewById(R.id.id_bar_name), "Night owls");
        assertFalse(a.findViewById(R.id.btn_bar_create).isEnabled());
        fill(a, "N");
        assertFalse(a.findViewById(R.id.btn_bar_create).isEnabled());
        Taps.type(a.findViewById(R.id.id_bar_name), "Night owls");
        assertTrue(a.findViewById(R.id.btn_bar_create).isEnabled());
        // The button was enabled just before this tap and disabled after it, so the switch starts
        // in the agreed position.
        Taps.tap(a, R.id.id_switch_agree);
        assertFalse(a.findViewById(R.id.btn_bar_create).isEnabled());
        Taps.tap(a, R.id.id_agreement);
        WebIntentModel rules = JSON.parseObject(shadowOf(a).getNextStartedActivity().getStringExtra("json_param"),
            WebIntentModel.class);
        assertEquals(UrlConfig.BAR_ANNOUNCEMENT, rules.getUrl());
    }

    @Test
    public void takenNameIsRefused() {
        loginAs("10004");
        CreateBarActivity a = open();
        fill(a, "Kings Arena fans");
        // The file count is taken before create. Waiting for two more files shows that head and
        // cover were both uploaded before the name was refused.
        int files;
        synchronized (server.state()) {
            files = server.state().files.size();
        }
        Taps.tap(a, R.id.btn_bar_create);
        waitFor("the uploads", () -> {
            synchronized (server.state()) {
                return server.state().files.size() == files + 2;
            }
        });
        // An extra second for any late reply. After it, the screen must still be open and 1001
        // must be the only crowd.
        idle(1000);
        assertFalse(a.isFinishing());
        synchronized (server.state()) {
            assertEquals(1, server.state().crowds.size());
        }
    }
}
