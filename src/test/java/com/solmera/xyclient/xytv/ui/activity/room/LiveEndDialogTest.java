/*
 * Plays the end of a live show from the viewer's side. User 10004 opens the room, the stub server
 * ends anchor 10001's live, and the test waits for the room's mBaseEndDialog to be a showing
 * LiveEndDialog. It then reads the anchor's name and count, follows the anchor through the
 * dialog's button, and taps back.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.view.dialog.LiveEndDialog;

import org.junit.Test;

/** The live ends while a viewer watches; the end dialog follows the anchor and leaves the room. */
public class LiveEndDialogTest extends LiveRoomTestCase {

    @Test
    public void viewerSeesTheEndFollowsTheAnchorAndGoesBack() {
        loginAs("10004");
        LiveRoomActivity room = openRoom();

        server.endLive("10001");
        waitFor("the end dialog", () -> room.mBaseEndDialog instanceof LiveEndDialog && room.mBaseEndDialog.isShowing());
        // One panel: the anchor's name and the viewed count above the buttons.
        View panel = room.mBaseEndDialog.getWindow().getDecorView();
        Taps.check(Taps.shownText(panel, "Mika"), "read");
        TextView count = (TextView) room.mBaseEndDialog.findViewById(R.id.id_room_live_end_count);
        Taps.check(count, "read");
        TextView follow = (TextView) room.mBaseEndDialog.findViewById(R.id.id_room_end_btn_anchor);
        String followText = room.getText(R.string.user_attention).toString();
        // The button is waited on until it both reads the follow text and is enabled, before it is
        // tapped.
        waitFor("the follow offer", () -> followText.equals(follow.getText().toString()) && follow.isEnabled());

        Taps.tap(follow);
        waitFor("the follow", () -> {
            synchronized (server.state()) {
                return server.state().isFollowing("10004", "10001");
            }
        });
        String centreText = room.getText(R.string.live_end_btn_anthor).toString();
        // The same button is reused: once the follow is recorded, its text turns to the
        // anchor-centre label.
        waitFor("the anchor centre offer", () -> centreText.equals(follow.getText().toString()));

        Taps.tap(room.mBaseEndDialog.findViewById(R.id.id_room_end_btn_back));
        idle(500);
        // Back from the dialog must finish the room, while the server still holds room 10001 at
        // liveStatus 0.
        assertTrue(room.isFinishing());
        assertEquals(0, server.state().rooms.get("10001").liveStatus);
    }
}
