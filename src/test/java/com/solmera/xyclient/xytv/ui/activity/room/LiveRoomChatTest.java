/*
 * Drives room 10001 as viewer 10004 through the app's own chat controls, then checks the result in
 * the chat list's data, in the input box and in the stub server's state (coins, tokens, mute).
 * Each test first calls enterAs, which logs in, enters the room from the Hot tab and stores the
 * activity in room; every helper reads that field. Server balances and static switches are set
 * before enterAs, because entering the room and logging in read them.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static com.solmera.xyclient.xytv.ui.activity.room.LiveRoomActivityTest.viewers;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.ui.adapter.RoomChatMsgAdapter;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.iflytek.cloud.SpeechRecognizer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Room chat, paid barrage, voice input and likes. */
public class LiveRoomChatTest extends LiveRoomTestCase {

    private LiveRoomActivity room;

    /**
     * Waiting until room 10001 counts exactly one viewer means this user's join has reached the
     * server before any message is sent.
     */
    private void enterAs(String uid) {
        login(uid);
        room = openRoom();
        waitFor("joining the room chat", () -> viewers("10001") == 1);
    }

    private View view(int id) {
        return view(room, id);
    }

    /**
     * Looks in the adapter's data list rather than at drawn rows, so a line counts even when
     * scrolled out of view; the match is exact, unlike chatLineShown's visible ends-with match.
     */
    private boolean chatShows(String text) {
        RecyclerView list = (RecyclerView) view(R.id.id_room_chatlist);
        for (ChatItem item : ((RoomChatMsgAdapter) list.getAdapter()).getmDataList()) {
            if (text.equals(item.getChatContent())) {
                return true;
            }
        }
        return false;
    }

    private EditText input() {
        return (EditText) view(R.id.edittext_chat);
    }

    /** Opens the chat input with the chat button, types and taps send. */
    private void say(String text) {
        // The chat button is tapped only while the input is hidden, so a second say in the same
        // test, or one after the test opened the input itself, types straight into the open box.
        if (!input().isShown()) {
            Taps.tap(view(R.id.id_room_btn_chat));
        }
        Taps.type(input(), text);
        Taps.tap(view(R.id.btn_send));
    }

    @Test
    public void chatMessageIsSaidInTheRoom() {
        enterAs("10004");
        say("hello room");
        waitFor("the message in the chat", () -> chatShows("hello room"));
        // An empty box after sending shows the app took the text.
        assertEquals("", input().getText().toString());
        say("second line");
        waitFor("both lines at once", () -> chatLineShown(room, "second line") && chatLineShown(room, "hello room"));
    }

    @Test
    public void chatLongerThan50CharactersIsCut() {
        enterAs("10004");
        // Sixty characters: five ten-character blocks then a ten-character XYZ tail, so the
        // expected line is the first fifty, without the tail.
        String longText = "0123456789abcdefghijABCDEFGHIJ0123456789abcdefghijXYZXYZXYZX";
        say(longText);
        waitFor("the cut message", () -> chatShows(longText.substring(0, 50)));
    }

    @Test
    public void chatWithoutConnectionReconnectsAndKeepsTheText() {
        enterAs("10004");
        // Dropping the IM connection first makes the send happen while disconnected; the text must
        // stay in the box and the client must connect again.
        ImCore.getInstance().logout();
        waitFor("the connection to drop", () -> !ImCore.getInstance().isConnected());
        say("are you there");
        assertEquals("are you there", input().getText().toString());
        waitFor("the reconnect", () -> ImCore.getInstance().isConnected());
    }

    @Test
    public void mutedViewerSeesTheMuteAndTheRefusal() throws Exception {
        enterAs("10004");
        // The anchor mutes Tom from the anchor's own app.
        synchronized (server.state()) {
            // The token is put into server state under its lock so the request below authenticates
            // as the anchor 10001, valid for 3,600,000 ms (one hour).
            State.Token t = new State.Token();
            t.uid = "10001";
            t.expiresAt = System.currentTimeMillis() + 3_600_000;
            server.state().accessTokens.put("mika-token", t);
        }
        Request mute = new Request.Builder().url(server.url("LIVE_MUTE"))
                .header("User-Uid", "10001").header("User-Token", "mika-token")
                .post(new FormBody.Builder().add("room_uid", "10001").add("mute_uid", "10004").build()).build();
        // execute blocks until the server answers; closing releases the response.
        new OkHttpClient().newCall(mute).execute().close();
        waitFor("the mute in the chat", () -> chatShows(room.getString(R.string.room_user_muted, "Tom")));

        say("can I talk");
        TextView tip = (TextView) view(R.id.id_topfloat_msg);
        waitFor("the refusal", () -> tip.isShown() && "你在本房间已被禁言".equals(tip.getText().toString()));
    }

    @Test
    public void paidBarrageTakesCoinsAndShows() {
        enterAs("10004");
        // Read before sending so the check below can require a cost of exactly one coin.
        long before = server.coins("10004");
        Taps.tap(view(R.id.id_room_btn_chat));
        // The input is already open here, so say goes straight to typing.
        Taps.tap(view(R.id.switch_barrage));
        say("barrage!");
        waitFor("the barrage in the chat", () -> chatShows("barrage!"));
        assertEquals(before - 1, server.coins("10004"));
    }

    @Test
    public void paidBarrageWithoutCoinsOffersRecharge() {
        // Set before login, which copies the server balance into the local user info.
        server.setCoins("10004", 0);
        enterAs("10004");
        Taps.tap(view(R.id.id_room_btn_chat));
        Taps.tap(view(R.id.switch_barrage));
        say("barrage!");
        waitFor("the recharge prompt", () -> ShadowDialog.getLatestDialog() instanceof AppComPopDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // A refused barrage leaves the text in the box and the balance at zero.
        assertEquals("barrage!", input().getText().toString());
        assertEquals(0, server.coins("10004"));
    }

    /** Voice mode: the switch swaps the input for the hold-to-talk button; holding it and letting go sends. */
    @Test
    public void voiceInputIsSaidInTheRoom() {
        // Both are set before entering so the room offers voice mode and the recognizer returns
        // this text.
        SrvConfigWrapper.open_speech = 1;
        SpeechRecognizer.setTestText("spoken words");
        enterAs("10004");
        Taps.tap(view(R.id.id_room_btn_chat));
        Taps.tap(view(R.id.switch_speech));
        View hold = view(R.id.id_room_speed_send);
        Taps.check(hold, "hold");
        // A press at 0 ms and a release at 100 ms on the same point (5, 5) inside the button.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor("the spoken message in the chat", () -> chatShows("spoken words"));
    }

    @Test
    public void tappingTheScreenLikesTheAnchor() {
        enterAs("10004");
        // The room shows a viewer's light-up once the viewer has stayed 10 s.
        idle(10_500);
        Taps.tap(view(R.id.click_view));
        String liked = room.getString(R.string.room_user_click_heart);
        waitFor("the like in the chat", () -> chatShows(liked));
    }
}
