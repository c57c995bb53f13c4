package com.solmera.xyclient.xytv.ui.activity.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.fragment.Screens;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Base of the live room tests: enters the room from the Hot tab, and plays other users' IM clients. */
public abstract class LiveRoomTestCase extends AppTestCase {
    /** The title the Hot tab lists for room 10001 (Mika's). */
    static final String ROOM_TITLE = "Late night songs";

    /** Logs the user in with the coin balance the main screen would have loaded. */
    static void login(String uid) {
        loginAs(uid);
        LocalUserInfo.getUserInfo().setMoney((int) server.coins(uid));
    }

    /**
     * Opens the main screen, taps its first-run guide away, opens the Hot tab and taps the room's entry there.
     */
    static ActivityController<LiveRoomActivity> fromHotTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.solmera.xyclient.xytv.ui.activity.Screens.leaveGuide(main);
        View root = main.getWindow().getDecorView();
        Taps.tapText(root, main.getString(R.string.home_top_tab_hot));
        waitFor("the room in the Hot tab", () -> drawn(root) && hotEntry(root) != null);
        Taps.tap(hotEntry(root));
        return Robolectric.buildActivity(LiveRoomActivity.class, started(LiveRoomActivity.class)).setup();
    }

    /** Draws the window as the screen does each frame (a pager slides to its new page as it is drawn); true. */
    static boolean drawn(View root) {
        root.getRootView().draw(new Canvas(Bitmap.createBitmap(root.getRootView().getWidth(),
                root.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** The tappable entry of room 10001 in the Hot tab, once it is on screen. */
    private static View hotEntry(View root) {
        View entry = Screens.text(root, ROOM_TITLE);
        while (entry != null && !entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        return entry != null && entry.getGlobalVisibleRect(new Rect()) ? entry : null;
    }

    /** Waits until the app starts an activity of that class (other starts pass by); returns its intent. */
    static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor("the " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Enters room 10001 from the Hot tab and waits until its dialog shows it and its chat is joined. */
    static LiveRoomActivity openRoom() {
        LiveRoomActivity room = fromHotTab().get();
        waitFor("the room", () -> room.mBaseLiveDialog != null
                && room.mBaseLiveDialog.isShowing() && room.getAnchor().getNickname() != null);
        waitFor("the room chat", () -> RoomCore.getInstance().isRoomChatConnect);
        return room;
    }

    static View view(LiveRoomActivity room, int id) {
        return room.getLiveDialog().findViewById(id);
    }

    /** True when a row of the room's chat list shows a line ending with the text, inside the window. */
    static boolean chatLineShown(LiveRoomActivity room, String text) {
        RecyclerView chat = (RecyclerView) view(room, R.id.id_room_chatlist);
        for (int i = 0; i < chat.getChildCount(); i++) {
            TextView line = chat.getChildAt(i).findViewById(R.id.id_chat_msg_tv);
            if (line != null && line.isShown() && line.getText().toString().endsWith(text)
                    && line.getGlobalVisibleRect(new Rect())) {
                return true;
            }
        }
        return false;
    }

    /** The content of the pop-up window shown last (gift panel, bag, share menu). */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** Opens the gift panel and taps the gift's cell, swiping the panel's pages until it shows. */
    static View pickGift(LiveRoomActivity room, String name) {
        Taps.tap(view(room, R.id.id_room_btn_gift));
        View panel = popup();
        ViewPager pages = (ViewPager) panel.findViewById(R.id.id_giftlist_viewpagger);
        waitFor("the gift pages", () -> pages.getAdapter() != null);
        while (Screens.text(panel, name) == null || !Screens.text(panel, name).getGlobalVisibleRect(new Rect())) {
            if (pages.getCurrentItem() + 1 >= pages.getAdapter().getCount()) {
                throw new AssertionError("no gift " + name + " in the panel");
            }
            // A swipe to the next page of gifts.
            int next = pages.getCurrentItem() + 1;
            pages.setCurrentItem(next);
            waitFor("the next page", () -> drawn(panel) && pages.getScrollX() == next * pages.getWidth());
        }
        Taps.tapText(panel, name);
        return panel;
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

    /** Taps the text in the latest dialog. */
    static void tapInLatestDialog(CharSequence text) {
        Taps.tapText(latestDialog(), text.toString());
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

        /** Logs in and joins room 10001. */
        OtherClient joinRoom() {
            next("login.success");
            send("[\"room.join\",{\"room_uid\":\"10001\"},\"join1\"]");
            next("join1");
            return this;
        }

        void send(String frame) {
            ws.send(frame);
        }

        void close() {
            ws.close(1000, null);
        }
    }
}
