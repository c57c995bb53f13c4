/*
 * Tests the anchor's camera live: the show entry is chosen through LiveSelectorTest,
 * RecordRoomActivity is built from the queued intent, and the live starts from the prepare dialog.
 * Each test first sets room 10001's liveStatus to 0, then follows it through the server state,
 * where 1 means live and 0 means ended or never started. The live screen is a dialog that follows
 * the prepare dialog, and ShadowDialog.getLatestDialog() is used to tell one from the other.
 * withText searches a view tree by exact text, and room() reads a room from the server under the
 * lock.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.net.http.bean.IncomeItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Going live with the camera. */
public class RecordRoomActivityTest extends AppTestCase {

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose whole text equals text, or null if none does.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the server's own Room object; the test later reads its fields after the lock is
     * released.
     */
    private State.Room room(String uid) {
        synchronized (server.state()) {
            return server.state().rooms.get(uid);
        }
    }

    @Test
    public void cameraLiveOpensTheRoomAndEndsWithItsSummary() {
        synchronized (server.state()) {
            // Not live yet, so the start button must be what makes it live.
            server.state().rooms.get("10001").liveStatus = 0;
        }
        loginAs("10001");
        Intent i = LiveSelectorTest.next(LiveSelectorTest.choose(R.id.id_live_selector_show), RecordRoomActivity.class);
        RecordRoomActivity record = Robolectric.buildActivity(RecordRoomActivity.class, i).setup().get();
        // Right after setup the latest dialog is the prepare dialog; the reference is kept to spot
        // the next dialog.
        Dialog prepare = ShadowDialog.getLatestDialog();
        idle(200);
        Taps.tap(prepare.findViewById(R.id.id_prepare_start_btn));
        waitFor("the room going live", () -> room("10001").liveStatus == 1);
        // The live screen is a new dialog, so a different latest dialog means it has opened.
        waitFor("the live screen", () -> ShadowDialog.getLatestDialog() != prepare);

        synchronized (server.state()) {
            // A gift from 10004 (3 of gift 2, worth 30) stamped with the current time; the summary
            // is expected to show 30 as the live's income.
            State.GiftRecord g = new State.GiftRecord();
            g.from = "10004";
            g.to = "10001";
            g.gid = "2";
            g.num = 3;
            g.money = 30;
            g.time = System.currentTimeMillis();
            server.state().giftRecords.add(g);
        }
        Dialog live = ShadowDialog.getLatestDialog();
        // Back on the live dialog asks to end the live, and the confirm dialog's OK button ends
        // it.
        live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Taps.tapText(confirm.getWindow().getDecorView(), record.getString(R.string.tip_ok));
        waitFor("the live's summary", () -> {
            // The summary view may not exist until it is inflated, hence the null check.
            TextView money = record.findViewById(R.id.id_record_end_money_count);
            return money != null && "30".equals(money.getText().toString());
        });
        View summary = record.getWindow().getDecorView();
        assertTrue(Taps.shownText(summary, record.getString(R.string.record_end_title)) != null);
        // The server's rank message follows the income on its line.
        TextView rankLine = record.findViewById(R.id.recond_end_percent_msg);
        // The rank message must be visible, begin with ",超过了" and share a parent with the income
        // figure.
        assertTrue(rankLine.isShown() && rankLine.getText().toString().startsWith(",超过了"));
        assertEquals(record.findViewById(R.id.id_record_end_money_count).getParent(), rankLine.getParent());
        // Ending the live sets the room's status back to 0.
        assertEquals(0, room("10001").liveStatus);
    }

    @Test
    public void noCoverNoLive() {
        synchronized (server.state()) {
            // An empty cover should stop the live from starting.
            server.state().rooms.get("10001").cover = "";
            server.state().rooms.get("10001").liveStatus = 0;
        }
        loginAs("10001");
        Intent i = LiveSelectorTest.next(LiveSelectorTest.choose(R.id.id_live_selector_show), RecordRoomActivity.class);
        RecordRoomActivity record = Robolectric.buildActivity(RecordRoomActivity.class, i).setup().get();
        Dialog prepare = ShadowDialog.getLatestDialog();
        idle(200);
        Taps.tap(prepare.findViewById(R.id.id_prepare_start_btn));
        // Gives the cover tip time to appear before it is looked for.
        idle(500);
        String tip = record.getString(R.string.prepare_record_start_cover_tip);
        // The tip may show in either the prepare dialog or the activity's own window; the
        // assertion fails only if it is in neither.
        assertFalse(withText(prepare.getWindow().getDecorView(), tip) == null
                && withText(record.getWindow().getDecorView(), tip) == null);
        assertEquals(0, room("10001").liveStatus);
    }

    @Test
    public void livePanelShowsHotIndexAndIncome() throws Exception {
        synchronized (server.state()) {
            server.state().rooms.get("10001").liveStatus = 0;
        }
        loginAs("10001");
        Intent i = LiveSelectorTest.next(LiveSelectorTest.choose(R.id.id_live_selector_show), RecordRoomActivity.class);
        RecordRoomActivity record = Robolectric.buildActivity(RecordRoomActivity.class, i).setup().get();
        Dialog prepare = ShadowDialog.getLatestDialog();
        idle(200);
        Taps.tap(prepare.findViewById(R.id.id_prepare_start_btn));
        // Both conditions are needed: a new dialog and the room marked live.
        waitFor("the live screen", () -> ShadowDialog.getLatestDialog() != prepare && room("10001").liveStatus == 1);
        synchronized (server.state()) {
            State.GiftRecord g = new State.GiftRecord();
            g.from = "10004";
            g.to = "10001";
            g.gid = "2";
            g.num = 3;
            g.money = 30;
            g.time = System.currentTimeMillis();
            server.state().giftRecords.add(g);
        }
        Dialog live = ShadowDialog.getLatestDialog();
        // The dialog asks for the hot index 10 s into the live; the test fires that poll now, as
        // running the live screen's looper for 10 s takes minutes.
        java.lang.reflect.Method poll = live.getClass().getDeclaredMethod("getHotIndex");
        poll.setAccessible(true);
        // Runs the private poll directly on the dialog instance.
        poll.invoke(live);
        String tip = record.getString(R.string.room_hot_tip);
        TextView hot = live.findViewById(R.id.id_room_hot);
        // Only the text before the first '%' of room_hot_tip is compared, so any index the server
        // returns passes; the string must contain a '%' or substring throws.
        waitFor("the hot index", () -> hot.getText().toString().startsWith(tip.substring(0, tip.indexOf('%'))));

        idle(200);
        Taps.tap(live.findViewById(R.id.id_room_btn_more));
        // The "more" popup is the latest popup, and its gift button opens the income popup, which
        // then becomes the latest.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Taps.tap(more.getContentView().findViewById(R.id.btn_gift));
        PopupWindow income = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = income.getContentView().findViewById(R.id.id_giftlists);
        // The adapter may still be null; a row for Tom (the sender 10004) with 3 gifts shows the
        // income list includes the gift added above.
        waitFor("the live's income", () -> {
            ListAdapter a = rows.getAdapter();
            for (int k = 0; a != null && k < a.getCount(); k++) {
                if (a.getItem(k) instanceof IncomeItem && "Tom".equals(((IncomeItem) a.getItem(k)).getNickname())
                        && ((IncomeItem) a.getItem(k)).getGnum() == 3) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(income.isShowing());
    }
}
