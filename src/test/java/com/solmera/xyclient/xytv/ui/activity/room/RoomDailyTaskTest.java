/*
 * Tests that the room's daily goal entry follows the server's DailyGoalsShow2 setting and updates
 * its progress from both the server and the task page. startApp() must run before loginAs and
 * openRoom: it writes the setting, starts WelcomeActivity to read it, and waits until
 * SrvConfigWrapper holds the page URL. The page's progress arrives through the JavaScript bridge
 * the dialog's WebView registers.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.ui.activity.WelcomeActivity;
import com.solmera.xyclient.xytv.ui.dialog.RoomDailyTaskDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The room's daily goal entry shows today's progress and opens the task page. */
public class RoomDailyTaskTest extends LiveRoomTestCase {

    /** Starts the app as a user does, so it reads the daily goal setting from the server. */
    private static void startApp(int show) {
        // The flag (1 shows, 0 hides) and the page URL are written under the lock as one config
        // entry.
        synchronized (server.state()) {
            JSONObject goals = new JSONObject();
            goals.put("showGoalsDaily", show);
            goals.put("urlStr", server.url() + "/web/daily_task");
            server.state().config.put("DailyGoalsShow2", goals);
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The static dailyTaskUrlStr holding the URL shows that the config answer has been read.
        waitFor("the config", () -> (server.url() + "/web/daily_task").equals(SrvConfigWrapper.dailyTaskUrlStr));
    }

    @Test
    public void goalEntryShowsProgressAndOpensTheTaskPage() {
        startApp(1);
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        TextView progress = (TextView) view(room, R.id.dayprogress_text);
        // The entry is the progress text's parent, so the visibility is checked on the parent.
        View entry = (View) progress.getParent();
        assertTrue(entry.isShown());
        // The progress is shown 3 s after the answer.
        waitFor("today's progress", () -> "0/4".equals(progress.getText().toString()));

        Taps.tap(entry);
        RoomDailyTaskDialog page = (RoomDailyTaskDialog) ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        WebView web = (WebView) page.findViewById(R.id.id_dialy_task_content);
        // The dialog's WebView must load the URL from the config.
        assertEquals(server.url() + "/web/daily_task", shadowOf(web).getLastLoadedUrl());

        // The page reports a new progress through the bridge; the entry follows it.
        InJavaScriptLocalObj bridge = (InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("javascriptinterface");
        // target_finish_state "1/1" is the progress the entry must show next.
        bridge.banliWeb2App_getdayliGoals("{\"target_finish_state\":\"1/1\",\"award_num_wait_to_get\":1,\"updateCoinData\":900}");
        // Lets work posted from the bridge call run on the main looper before the check.
        idle(100);
        assertEquals("1/1", progress.getText().toString());
    }

    @Test
    public void goalEntryStaysHiddenWhenSwitchedOff() {
        startApp(0);
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        View entry = (View) view(room, R.id.dayprogress_text).getParent();
        // With the flag at 0 the entry is GONE, not just invisible.
        assertEquals(View.GONE, entry.getVisibility());
    }
}
