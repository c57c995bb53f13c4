/*
 * Tests MainActivity against the shared server. Each test first logs a user in through startMain,
 * which returns only once the server reports that user online on IM. The test then makes the
 * server send messages or frames and waits on the matching badge or on locally stored user state.
 * The last test opens a second socket for the same uid and expects three things: the local login
 * is cleared, a dialog is shown, and tapping its OK starts the login-choice screen.
 */
package com.solmera.xyclient.xytv.core.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The IM connection, the forced logout and the unread badges. */
public class ImConnectionTest extends AppTestCase {

    /**
     * The login is stored before the activity is built, so MainActivity starts logged in. Waiting
     * on imOnline means any later push goes to a live connection, not to one that is still being
     * made.
     */
    private MainActivity startMain(String uid) {
        storeLoginOf(uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the IM login", () -> server.imOnline(uid));
        return main;
    }

    @Test
    public void connectsAndShowsMessagesThatCameWhileAway() {
        // This message is sent before the app connects, so a badge of "1" shows that messages from
        // while it was away are picked up at login.
        server.imSay("10001", "10004", "hello");
        MainActivity main = startMain("10004");
        TextView badge = main.findViewById(R.id.id_me_notice_news);
        waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void newMessagesAndUpdatesReachTheBadges() {
        MainActivity main = startMain("10004");
        TextView badge = main.findViewById(R.id.id_me_notice_news);
        server.imSay("10001", "10004", "one");
        server.imSay("10002", "10004", "two");
        waitFor("two unread", () -> "2".equals(badge.getText().toString()));

        JSONObject bar = new JSONObject();
        bar.put("uid", "10004");
        bar.put("num", 3);
        server.pushIm("10004", "buluo.broadcasted", bar);
        TextView barBadge = main.findViewById(R.id.id_me_notice_bar);
        waitFor("the bar badge", () -> "3".equals(barBadge.getText().toString()));

        // Only the server's coin count changes, and the pushed frame carries just the uid. So 777
        // can reach LocalUserInfo only if the app fetches the user info again when that frame
        // arrives.
        server.setCoins("10004", 777);
        JSONObject who = new JSONObject();
        who.put("uid", "10004");
        server.pushIm("10004", "broadcast.userinfo_updated", who);
        waitFor("the refreshed coins", () -> LocalUserInfo.getUserInfo().getMoney() == 777);
    }

    @Test
    public void loginElsewhereShowsTheKickDialogThenTheLoginChoice() {
        MainActivity main = startMain("10004");
        // The server state is locked while it is changed, as every test here does when it touches
        // it.
        synchronized (server.state()) {
            server.state().imTokens.put("other-device", "10004");
        }
        // A second socket with the newly registered token acts as the same user logging in on
        // another device. The empty listener ignores whatever that socket receives.
        new OkHttpClient().newWebSocket(new Request.Builder()
                .url("ws://" + server.imAddress() + "/?uid=10004&token=other-device").build(), new WebSocketListener() { });
        waitFor("the kick dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The local login must already be invalid while the dialog is still open, before the user
        // answers it.
        assertFalse(LocalUserInfo.isUserInfoValid());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Taps.tapText(dialog.getWindow().getDecorView(), main.getString(R.string.tip_ok));
        // The short idle lets the activity start triggered by the tap be recorded before it is
        // read.
        idle(100);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ToLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
