/*
 * Opens each corps or skill screen directly with a json_param extra, the same way a page's
 * openActivity call does. Forms are filled through Taps, pictures come from Pictures, and dialogs
 * are answered by tapping their text. Each test checks server.state() once the screen finishes,
 * reading it under its lock.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.fragment.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Corps and skill screens, opened by class name from the web pages. */
public class CorpsTest extends AppTestCase {

    /** The screen as the page's openActivity opens it. */
    private static <T extends Activity> T open(Class<T> screen) {
        // Screens that need no argument get an empty json_param.
        return open(screen, "");
    }

    /**
     * Builds the activity with the intent and runs it through setup to the resumed state.
     */
    private static <T extends Activity> T open(Class<T> screen, String jsonParam) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("json_param", jsonParam);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Scrolls the form until the view is on screen, as a user's swipe would. */
    private static View scrolledTo(Activity a, int id) {
        // Taps.check fails on a view outside the window, so form fields below the fold are
        // scrolled into view first.
        return Taps.scrollTo(a.findViewById(id));
    }

    /**
     * Returns the team the server holds for this uid, read under the state lock.
     */
    private static JSONObject teamOf(String uid) {
        synchronized (server.state()) {
            return server.state().corps.get(uid);
        }
    }

    @Test
    public void createsATeamWithItsLogo() {
        loginAs("10004");
        CreateCorpsActivity a = open(CreateCorpsActivity.class);
        // The commit button is enabled only once the game info has loaded, so waiting on isEnabled
        // waits for that load.
        waitFor("the game info", () -> a.findViewById(R.id.id_createcorps_commit).isEnabled());
        Taps.type(a.findViewById(R.id.id_createcorps_name), "Night Raiders");
        Taps.type(a.findViewById(R.id.id_createcorps_platform_num), "tom_wx");
        Taps.type(a.findViewById(R.id.id_createcorps_role_name), "TomK");
        Taps.type(a.findViewById(R.id.id_createcorps_phonenum), "13800000004");

        Taps.tap(scrolledTo(a, R.id.id_createcorps_commit));
        idle(500);
        // With every text field filled but no logo yet, commit must not finish the screen.
        assertFalse("no logo yet", a.isFinishing());

        Taps.tap(scrolledTo(a, R.id.id_createcorps_logo_bg));
        // Tapping the logo opens a dialog. Choosing the photo option leads to the gallery pick and
        // then the crop.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.editinfo_from_photo));
        Pictures.gallery(a, Pictures.galleryJpeg("logo"));
        Pictures.crop(a);
        Taps.tap(scrolledTo(a, R.id.id_createcorps_commit));
        waitFor("the team", a::isFinishing);
        JSONObject team = teamOf("10004");
        assertEquals("Night Raiders", team.getString("f_team_name"));
        assertEquals("TomK", team.getString("f_game_nickname"));
        synchronized (server.state()) {
            // f_team_face must name a file the server stored from the logo upload.
            assertTrue(server.state().files.containsKey(team.getString("f_team_face")));
        }
    }

    @Test
    public void updatesTheTeam() {
        loginAs("10003");
        UpdateCorpsActivity a = open(UpdateCorpsActivity.class);
        EditText name = a.findViewById(R.id.id_updatecorps_name);
        waitFor("the team info", () -> "Nova Squad".equals(name.getText().toString()));

        // A blank name must not finish the screen. The new name on the next try must be saved.
        Taps.type(name, "");
        Taps.tap(a, R.id.id_updatecorps_commit);
        idle(500);
        assertFalse("a team needs a name", a.isFinishing());

        Taps.type(name, "Nova Prime");
        Taps.tap(a, R.id.id_updatecorps_commit);
        waitFor("the update", a::isFinishing);
        assertEquals("Nova Prime", teamOf("10003").getString("f_team_name"));
        // Only the name was edited, so the team's face must still be the path it had before.
        assertEquals("/files/head/10003.jpg", teamOf("10003").getString("f_team_face"));
    }

    @Test
    public void skillListDeletesACertifiedSkill() {
        loginAs("10004");
        SkillListActivity a = open(SkillListActivity.class);
        GridView grid = a.findViewById(R.id.skill_grid);
        // User 10004 starts with two skills. Deleting row 0 through its dialog must leave one,
        // named Sniper.
        waitFor("the skills", () -> grid.getAdapter().getCount() == 2);

        Taps.tapItem(grid, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.tap(dialog.getWindow().getDecorView(), "删除认证");
        waitFor("the deletion", () -> grid.getAdapter().getCount() == 1);
        synchronized (server.state()) {
            assertEquals(1, server.state().skills.get("10004").size());
            assertEquals("Sniper", server.state().skills.get("10004").get(0).getString("skill_name"));
        }
    }

    @Test
    public void endorsementScreenChangesTheBarHead() {
        loginAs("10004");
        // The permission is granted before the activity is built, so the screen starts with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // "1001" is the crowd id passed as json_param.
        SkillEndorsementOrUpdateActivity a = open(SkillEndorsementOrUpdateActivity.class, "1001");
        TextView name = a.findViewById(R.id.id_bar_name);
        waitFor("the bar's info", () -> "Kings Arena fans".equals(name.getText().toString()));

        String picture = Pictures.galleryJpeg("head");
        Taps.tap(a, R.id.id_bar_head);
        Pictures.pick(a, picture);
        Pictures.crop(a);
        Taps.tap(a, R.id.btn_bar_update);
        waitFor("the update", a::isFinishing);
        synchronized (server.state()) {
            String face = server.state().crowds.get("1001").getString("face");
            // The face path is the failure message, so a failure shows which file was missing.
            assertTrue(face, server.state().files.containsKey(face));
        }
    }
}
