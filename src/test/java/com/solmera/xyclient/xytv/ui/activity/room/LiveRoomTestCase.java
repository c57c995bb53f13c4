package com.solmera.xyclient.xytv.ui.activity.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;

import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Base of the live room tests: opens a room the way a room list does, and plays other users' IM clients. */
public abstract class LiveRoomTestCase extends AppTestCase {

    /** Opens the room through ToActivity.toLiveRoom and waits until the room's dialog shows it and its chat is joined. */
    static LiveRoomActivity openRoom(String roomUid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Anchor a = new Anchor();
        a.setUid(roomUid);
        ToActivity.toLiveRoom(from, a, "hot");
        Intent i = shadowOf(from).getNextStartedActivity();
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, i).setup().get();
        waitFor("the room", () -> room.mBaseLiveDialog != null
                && room.mBaseLiveDialog.isShowing() && room.getAnchor().getNickname() != null);
        waitFor("the room chat", () -> RoomCore.getInstance().isRoomChatConnect);
        return room;
    }

    /** The first view under root (a dialog's or a view's) whose text is text, or null. */
    static View withText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the view with that text in the latest dialog. */
    static void clickInLatestDialog(CharSequence text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : withText(d.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the latest dialog");
        }
        v.performClick();
    }

    /** Another user's IM client: logged in with a token the server issued, frames received in order. */
    static final class OtherClient extends WebSocketListener {
        final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
        final WebSocket ws;

        OtherClient(StubServer server, String uid) {
            String token = "t" + uid;
            synchronized (server.state()) {
                server.state().imTokens.put(token, uid);
            }
            ws = new OkHttpClient().newWebSocket(new Request.Builder()
                    .url(server.url() + "/im?uid=" + uid + "&token=" + token).build(), this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            frames.add(text);
        }

        /** Runs the app's main looper until a frame whose key is key arrives; returns the frame text. */
        String next(String key) {
            long end = System.currentTimeMillis() + 30_000;
            while (System.currentTimeMillis() < end) {
                String f = frames.poll();
                if (f == null) {
                    idle(50);
                } else if (f.startsWith("[\"" + key + "\"")) {
                    return f;
                }
            }
            throw new AssertionError("no " + key + " frame");
        }

        void send(String frame) {
            ws.send(frame);
        }

        void close() {
            ws.close(1000, null);
        }
    }
}
