/*
 * A room admin mutes a viewer through the app, and the mute is then checked from the viewer's side
 * over a raw IM socket. Ann (10005) connects first as an OtherClient and joins room 10001, so
 * Tom's (10004) online list shows two users. Tom then opens Ann's card from that list. Ann's
 * socket is closed after each test.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.adapter.RoomusersAdapter;
import com.solmera.xyclient.xytv.ui.dialog.UserInfoPopDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A room admin mutes a viewer from the online list, and the server holds the mute. */
public class LiveRoomModerationTest extends LiveRoomTestCase {
    /**
     * Set by annsCardSeenByTom and closed in closeAnn even when a test fails before its end.
     */
    private OtherClient ann;

    @After
    public void closeAnn() {
        if (ann != null) {
            ann.close();
        }
    }

    /** Ann (10005) watches room 10001; Tom (10004) opens the room and Ann's card from the online list. */
    private UserInfoPopDialog annsCardSeenByTom() {
        ann = new OtherClient(server, "10005").joinRoom();
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        RecyclerView users = (RecyclerView) view(room, R.id.id_room_userlist);
        // Waiting for two laid-out rows as well as two items is needed, because
        // findViewHolderForAdapterPosition below only finds rows that exist.
        waitFor("Ann in the online list", () -> users.getAdapter().getItemCount() == 2 && users.getChildCount() == 2);
        RoomusersAdapter adapter = (RoomusersAdapter) users.getAdapter();
        // The list order is not fixed, so Ann's row is picked by uid: item 0 if it is hers, else
        // 1.
        int pos = "10005".equals(adapter.getItem(0).getUid()) ? 0 : 1;
        Taps.tap(users.findViewHolderForAdapterPosition(pos).itemView);
        UserInfoPopDialog card = (UserInfoPopDialog) ShadowDialog.getLatestDialog();
        View manage = card.findViewById(R.id.id_userinfo_manager);
        waitFor("the manage button", () -> manage.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) card.findViewById(R.id.id_userinfo_username)).getText().toString().contains("Ann"));
        return card;
    }

    @Test
    public void roomAdminMutesAViewerWhoseChatIsThenRefused() throws Exception {
        synchronized (server.state()) {
            // Tom is made a manager of room 10001 before the card opens, so the card offers the
            // mute action.
            server.state().managers.computeIfAbsent("10001", k -> new java.util.LinkedHashSet<>()).add("10004");
        }
        UserInfoPopDialog card = annsCardSeenByTom();
        Taps.tap(card.findViewById(R.id.id_userinfo_manager));
        tapInLatestDialog(RuntimeEnvironment.getApplication().getText(R.string.action_no_speeking));
        tapInLatestDialog(RuntimeEnvironment.getApplication().getText(R.string.mute_tip_ok));
        waitFor("the mute", () -> {
            synchronized (server.state()) {
                return server.state().roomMutes.getOrDefault("10001", java.util.Collections.emptySet()).contains("10005");
            }
        });
        // Reading the muted frame first means the say_res read next answers Ann's own message;
        // next discards frames with other keys.
        ann.next("room.muted");
        // A say frame: the event name, then the text, 1 and the room uid, then the request id.
        ann.send("[\"room.say\",[\"hello\",1,\"10001\"],\"say1\"]");
        assertTrue(ann.next("room.say_res").contains("你在本房间已被禁言"));
    }

    @Test
    public void plainViewerIsNotOfferedTheMute() throws Exception {
        UserInfoPopDialog card = annsCardSeenByTom();
        Taps.tap(card.findViewById(R.id.id_userinfo_manager));
        // A null lookup means the mute action is not offered to a plain viewer.
        assertNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getText(R.string.action_no_speeking)));
    }
}
