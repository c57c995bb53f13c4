/*
 * Checks the room's contribution ranks against gift records placed straight into the stub server's
 * state: the coin label's dialog shows this week's top giver, the anchor-rank dialog lists the
 * receiving room with its contributors, and the standalone rank screen still shows its room after
 * being re-created. Each test adds its gift before logging in and opening the room, so the ranks
 * are built with the gift already counted.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.activity.RoomRankListActivity;
import com.solmera.xyclient.xytv.ui.adapter.RoomRankRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** The coin label opens the room's contribution ranks, this week's first. */
public class RoomRankListTest extends LiveRoomTestCase {

    /**
     * Returns null until the dialog fragment has been added under the tag "rankdialog", which is
     * why the waits check for null first.
     */
    private static DialogFragment rankDialog(LiveRoomActivity room) {
        return (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("rankdialog");
    }

    /** A gift worth money coins from uid to room 10001, sent just now. */
    private static void giftNow(String uid, long money) {
        // Locks the state object the other tests lock when they read it, so the record is added in
        // one step.
        synchronized (server.state()) {
            State.GiftRecord g = new State.GiftRecord();
            g.from = uid;
            g.to = "10001";
            g.gid = "2";
            // The cast applies before the division, so 1000 coins give 100 gifts and 10 coins give
            // 1.
            g.num = (int) money / 10;
            g.money = money;
            // Stamped with the current time so the record falls inside this week's window as well
            // as the all-time one.
            g.time = System.currentTimeMillis();
            server.state().giftRecords.add(g);
        }
    }

    @Test
    public void coinLabelShowsThisWeeksTopContributor() {
        giftNow("10005", 1000);
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        Taps.tap(view(room, R.id.id_room_money));
        // The fragment can exist before its Dialog is built, so both must be present before the
        // window is read.
        waitFor("the rank dialog", () -> rankDialog(room) != null && rankDialog(room).getDialog() != null);
        // The dialog's views live in their own window, so they are searched from its decor view
        // rather than from the room activity.
        View ranks = rankDialog(room).getDialog().getWindow().getDecorView();
        waitFor("the top contributor", () -> withText(ranks, "Ann") != null);
        TextView top1 = (TextView) ranks.findViewById(R.id.id_rank_gx_top1_money);
        // This week's 1000 coins, not the 1050 of all time.
        assertTrue(top1.getText().toString(), top1.isShown() && top1.getText().toString().contains("1000"));
    }

    @Test
    public void anchorRankShowsTheWeeksReceiverWithItsTopContributor() {
        giftNow("10004", 10);
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        Taps.tap(view(room, R.id.id_room_anchor_rank));
        waitFor("the rank dialog", () -> rankDialog(room) != null && rankDialog(room).getDialog() != null);
        View ranks = rankDialog(room).getDialog().getWindow().getDecorView();
        RecyclerView list = (RecyclerView) ranks.findViewById(R.id.id_roomrank_list);
        // Exactly one row is expected: the single room that received gifts this week.
        waitFor("the receivers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        RankItem mika = ((RoomRankRecyclerAdapter) list.getAdapter()).getItem(0);
        assertEquals("10001", mika.getUid());
        assertTrue(mika.getContributors(), mika.getContributors().contains("Tom"));
        // The anchor's row lists its contributors under it.
        waitFor("Mika's row with Tom under it", () -> Taps.shownText(list, "Mika") != null && Taps.shownText(list, "Tom") != null);
        Taps.check(Taps.shownText(list, "Tom"), "see");
    }

    @Test
    public void rankScreenKeepsItsRoomAfterRecreation() {
        giftNow("10004", 10);
        loginAs("10004");
        // The room is named only through the JSON extra, so after recreate() the screen has to
        // read it again to show the receiver.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomRankListActivity.class)
                .putExtra("json_param", "{\"uid\":\"10001\",\"type\":2}");
        // setup() takes the screen to resumed; recreate() then destroys and rebuilds it with the
        // same intent.
        RoomRankListActivity a = Robolectric.buildActivity(RoomRankListActivity.class, intent).setup().recreate().get();
        waitFor("the room's receiver", () -> withText(a.getWindow().getDecorView(), "Mika") != null);
    }
}
