/*
 * Tests private chat between user 10004 and sender 10001 on the stub server. Each test first calls
 * openChatOf10004, which sets the coin balance, has the server deliver a message and starts main
 * as 10004. It then waits for the local balance and opens the chat from the message-centre row,
 * leaving the chat and its decor view in the fields. send types, sends and confirms the cost
 * notice. lastStored reads the newest message the server holds for the conversation, which the
 * tests compare with what was sent or refused.
 */
package com.solmera.xyclient.xytv.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.im.ImChatCache;
import com.solmera.xyclient.xytv.ui.fragment.Screens;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Private chat. */
public class ChatActivityTest extends ImScreenTestCase {

    private ChatActivity chat;
    private View root;

    private void openChatOf10004(long coins) {
        server.setCoins("10004", coins);
        server.imSay("10001", "10004", "are you there?");
        startMain("10004");
        // Waiting for the local balance makes sure the app holds the value set here before any
        // send.
        waitFor("the user's coins", () -> LocalUserInfo.getUserInfo().getMoney() == coins);
        chat = openChatFromRow("are you there?");
        root = chat.getWindow().getDecorView();
        waitFor("the history", () -> Screens.text(root, "are you there?") != null);
    }

    /**
     * Types and sends with the send button, or with the keyboard's send key; the first send shows the
     * one-time cost notice, whose send button goes on.
     */
    private void send(String text, boolean fromKeyboard) {
        EditText input = chat.findViewById(R.id.id_chat_input);
        Taps.type(input, text);
        if (fromKeyboard) {
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        } else {
            Taps.tap(chat, R.id.id_chat_send);
        }
        // The notice is taken as the latest dialog, so this has to run right after the send,
        // before any other dialog opens.
        Dialog cost = ShadowDialog.getLatestDialog();
        Screens.tap(cost.getWindow().getDecorView(), chat.getString(R.string.chat_send));
    }

    private String lastStored() {
        synchronized (server.state()) {
            // Read under the state lock; the conversation's last element is taken as its newest
            // message.
            List<JSONObject> conv = server.state().conversation("10001", "10004");
            return conv.get(conv.size() - 1).getString("content");
        }
    }

    @Test
    public void sendsAfterTheCostNoticeAndShowsTheReply() {
        openChatOf10004(500);
        send("yes, here", false);
        waitFor("the stored message", () -> "yes, here".equals(lastStored()));
        // One send costs one coin here: 500 becomes 499.
        assertEquals(499, server.coins("10004"));
        server.imSay("10001", "10004", "great, see you");
        waitFor("the reply", () -> Screens.text(root, "great, see you") != null);
    }

    @Test
    public void otherSideFollowingShowsInTheOpenChat() throws Exception {
        openChatOf10004(500);
        assertNull(Screens.text(root, chat.getString(R.string.tip_other_followme)));
        // Mika follows Tom from Mika's own app.
        synchronized (server.state()) {
            // A token valid for an hour (3,600,000 ms) lets the test call the follow endpoint as
            // 10001, with uid and token sent in the User-Uid and User-Token headers.
            State.Token t = new State.Token();
            t.uid = "10001";
            t.expiresAt = System.currentTimeMillis() + 3_600_000;
            server.state().accessTokens.put("mika-token", t);
        }
        Request follow = new Request.Builder().url(server.url("LIVEROOM_ADDATTENTION"))
                .header("User-Uid", "10001").header("User-Token", "mika-token")
                .post(new FormBody.Builder().add("room_uid", "10004").build()).build();
        new OkHttpClient().newCall(follow).execute().close();
        waitFor("the follow tip", () -> Screens.text(root, chat.getString(R.string.tip_other_followme)) != null);
        assertEquals(chat.getString(R.string.chat_private_hint),
                ((EditText) chat.findViewById(R.id.id_chat_input)).getHint().toString());
    }

    @Test
    public void noCoinsLeadsToRecharge() {
        openChatOf10004(0);
        send("hello?", false);
        Dialog recharge = ShadowDialog.getLatestDialog();
        Screens.tap(recharge.getWindow().getDecorView(), chat.getString(R.string.room_giftsend_chongz));
        // With 0 coins, the send leads to a recharge dialog whose button starts a screen. The
        // server's newest message is still the first one, so nothing was stored.
        assertNotNull(shadowOf(chat).getNextStartedActivity());
        assertEquals("are you there?", lastStored());
    }

    @Test
    public void refusedSendShowsTheServersReason() {
        openChatOf10004(500);
        // The server balance drops to 0 after the app has read 500. The app therefore lets the
        // send through, and the server refuses it.
        server.setCoins("10004", 0);
        send("still there?", true);
        // The refusal is the list's newest row, under the failed message.
        waitFor("the refusal", () -> ImChatCache.getInstance().getmList().stream()
                .anyMatch(m -> m.getMsgsubtype() == 1 && "板栗不足".equals(m.getContent())));
        // The refused message is not stored: the newest one on the server is still the opening
        // question.
        assertEquals("are you there?", lastStored());
    }
}
