/*
 * Tom (10004) opens the anchor Mika's (10001) user card inside the room and works its buttons,
 * checking each result in the stub server's state. The follow test follows, waits for the reminder
 * button, checks that the four action labels fit their columns, then sets the live reminder. The
 * private chat test opens the in-room message dialog, sends a message, confirms its coin cost, and
 * finds it in the server's conversation.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.ui.dialog.MessageDialog;
import com.solmera.xyclient.xytv.ui.dialog.UserInfoPopDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A user card in a live room, its follow, live-reminder and private chat buttons. */
public class LiveRoomUserCardTest extends LiveRoomTestCase {

    /**
     * Waits until the ID line reads ID:10001, so the name is checked only after the profile has
     * filled the card.
     */
    private UserInfoPopDialog openAnchorCard(LiveRoomActivity room) {
        Taps.tap(view(room, R.id.id_home_hot_head));
        UserInfoPopDialog card = (UserInfoPopDialog) ShadowDialog.getLatestDialog();
        TextView name = card.findViewById(R.id.id_userinfo_username);
        waitFor("the card's profile", () -> "ID:10001".equals(
                ((TextView) card.findViewById(R.id.id_userinfo_usernum)).getText().toString()));
        assertEquals("Mika", name.getText().toString());
        return card;
    }

    @Test
    public void anchorCardFollowsAndSetsTheLiveReminder() {
        login("10004");
        LiveRoomActivity room = openRoom();
        UserInfoPopDialog card = openAnchorCard(room);
        View follow = card.findViewById(R.id.id_user_dialog_btn_attention);
        // The follow button only becomes visible once the card knows the follow state.
        waitFor("the follow state", follow::isShown);

        Taps.tap(follow);
        waitFor("the follow", () -> {
            synchronized (server.state()) {
                return server.state().isFollowing("10004", "10001");
            }
        });
        View remind = card.findViewById(R.id.id_remind_view);
        waitFor("the reminder button", () -> remind.getVisibility() == View.VISIBLE);
        // The four actions share the row, each label whole on one line inside its column.
        for (int id : new int[] {R.id.id_attention_btn_righttxt, R.id.id_userinfo_remind, R.id.homepage, R.id.privatechat}) {
            TextView label = card.findViewById(id);
            Taps.check(label, "read");
            assertEquals(label.getText().toString(), 1, label.getLineCount());
            Rect seen = new Rect();
            assertTrue(label.getGlobalVisibleRect(seen) && seen.width() == label.getWidth());
            assertTrue(label.getText().toString(), label.getPaint().measureText(label.getText().toString())
                    <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
        }
        // After the follow, the follow label reads the followed text.
        assertEquals(room.getString(R.string.attention_yes),
                ((TextView) card.findViewById(R.id.id_attention_btn_righttxt)).getText().toString());

        Taps.tap(card.findViewById(R.id.id_userinfo_remind));
        waitFor("the reminder", () -> {
            synchronized (server.state()) {
                return server.state().remindsOf("10004").contains("10001");
            }
        });
        // Setting the reminder must leave the card open.
        assertTrue(card.isShowing());
    }

    @Test
    public void privateChatFromTheCardSendsAMessageInsideTheRoom() {
        // A message to a non-follower costs coins, from the balance the main screen loaded.
        login("10004");
        LiveRoomActivity room = openRoom();
        UserInfoPopDialog card = openAnchorCard(room);
        Taps.tap(card.findViewById(R.id.privatechat));
        // The message dialog is a fragment found by its tag.
        waitFor("the message dialog", () -> room.getSupportFragmentManager().findFragmentByTag("chatdialog") != null);
        MessageDialog messages = (MessageDialog) room.getSupportFragmentManager().findFragmentByTag("chatdialog");
        // Its view and input appear after the fragment is added, so they are waited for
        // separately.
        waitFor("the chat input", () -> messages.getView() != null && messages.getView().findViewById(R.id.id_chat_input) != null);
        Taps.type(messages.getView().findViewById(R.id.id_chat_input), "hi Mika");
        Taps.tap(messages.getView().findViewById(R.id.id_chat_send));
        // Mika does not follow Tom, so the first message asks to confirm its cost.
        tapInLatestDialog(room.getText(R.string.chat_send));
        waitFor("the message on the server", () -> {
            synchronized (server.state()) {
                List<JSONObject> conv = server.state().conversation("10001", "10004");
                // Only the last message of the conversation is compared, so earlier messages
                // between the two users do not matter.
                return !conv.isEmpty() && "hi Mika".equals(conv.get(conv.size() - 1).getString("content"));
            }
        });
    }
}
