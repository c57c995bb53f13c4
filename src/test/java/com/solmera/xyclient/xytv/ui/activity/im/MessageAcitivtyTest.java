/*
 * Tests the message centre opened from the Me tab of user 10004. Conversations are seeded with
 * server.imSay and system mail with sendSysMail. Opening a chat from a row must clear the server's
 * unread count, and a ten-message conversation must keep its newest preview. Other tests delete a
 * conversation by long tap or swipe, show system mail under the official sender's name, and send a
 * user with no login to the login choice. Rows are found by their text and climbed to their
 * SlideView ancestor, which holds the preview and the slide-out button.
 */
package com.solmera.xyclient.xytv.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.ui.fragment.Screens;
import com.solmera.xyclient.xytv.ui.view.im.SlideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The message centre. */
public class MessageAcitivtyTest extends ImScreenTestCase {

    @Test
    public void listsConversationsAndOpensTheChat() {
        server.imSay("10001", "10004", "see you tonight");
        startMain("10004");
        ChatActivity chat = openChatFromRow("see you tonight");
        // Opening the chat has to clear, on the server, the unread count 10004 holds for 10001;
        // the wait reads it under the state lock.
        waitFor("the cleared unread count", () -> {
            synchronized (server.state()) {
                return !server.state().unreadOf("10004").containsKey("10001");
            }
        });
        assertEquals(ChatActivity.class, chat.getClass());
    }

    /** A conversation of ten messages keeps its newest one as its preview once the chat has loaded its history. */
    @Test
    public void tenMessageConversationKeepsTheNewestAsItsPreview() {
        // Ten messages numbered 1 to 10, so message 10 is the newest and is what the row must
        // show.
        for (int i = 1; i <= 10; i++) {
            server.imSay("10001", "10004", "message " + i);
        }
        startMain("10004");
        MessageAcitivty centre = openMessageCentreShowing("message 10");
        View root = centre.getWindow().getDecorView();
        Screens.tap(root, "message 10");
        ChatActivity chat = next(centre, ChatActivity.class);
        // The chat loads the last page of the history, messages 2 to 10, oldest at the top.
        waitFor("the history", () -> Screens.text(chat.getWindow().getDecorView(), "message 2") != null);
        // The row is found by the sender's name rather than the preview, then climbed parent by
        // parent to its SlideView. The preview must still read message 10 after the chat has
        // loaded older messages.
        View row = Screens.text(root, "Mika");
        while (!(row instanceof SlideView)) {
            row = (View) row.getParent();
        }
        assertEquals("message 10", ((TextView) row.findViewById(R.id.id_msg_content)).getText().toString());
    }

    /** Holding a conversation's row offers its deletion and opens no chat. */
    @Test
    public void holdingAConversationOffersItsDeletionWithoutOpeningIt() {
        server.imSay("10001", "10004", "hold me");
        startMain("10004");
        MessageAcitivty centre = openMessageCentreShowing("hold me");
        View root = centre.getWindow().getDecorView();
        Taps.longTap(Screens.text(root, "hold me"));
        // A long tap must start no chat. The delete image in the latest popup window then removes
        // the row.
        assertNull(shadowOf(centre).getNextStartedActivity());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Taps.tap(menu.getContentView().findViewById(R.id.msg_single_delete_img));
        waitFor("the row to go", () -> Screens.text(root, "hold me") == null);
    }

    @Test
    public void deletingAConversationRemovesItOnTheServer() {
        server.imSay("10001", "10004", "old news");
        startMain("10004");
        MessageAcitivty centre = openMessageCentreShowing("old news");
        View root = centre.getWindow().getDecorView();
        View row = Screens.text(root, "old news");
        while (!(row instanceof SlideView)) {
            row = (View) row.getParent();
        }
        SlideView slide = (SlideView) row;
        // The swipe reveals the row's last child, which the tap then hits. The row then disappears
        // and the server's stored message gets state 2.
        swipeLeft(centre, slide);
        Taps.tap(slide.getChildAt(slide.getChildCount() - 1));
        waitFor("the row to go", () -> Screens.text(root, "old news") == null);
        waitFor("the removal on the server", () -> {
            synchronized (server.state()) {
                return server.state().conversation("10001", "10004").get(0).getIntValue("state") == 2;
            }
        });
    }

    /** Drags a finger from the row's right part 150 px to the left, through the window. */
    private static void swipeLeft(Activity a, View row) {
        int[] at = new int[2];
        // The events go to the decor view, so the row's position is taken in window coordinates.
        row.getLocationInWindow(at);
        // Starts 20 px inside the right edge at half the row's height. Five moves of 30 px follow,
        // 10 ms apart, then the up 150 px to the left, 60 ms after the down.
        float x = at[0] + row.getWidth() - 20;
        float y = at[1] + row.getHeight() / 2f;
        View window = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 150, y, 0));
        // The idle lets the row's slide settle before the caller taps.
        idle(500);
    }

    @Test
    public void systemMailShowsInTheList() {
        startMain("10004");
        // The mail is sent after main has started and IM is online, and it must still show once
        // the centre opens.
        server.sendSysMail("Maintenance tonight at 2:00", null);
        MessageAcitivty centre = openMessageCentre();
        View root = centre.getWindow().getDecorView();
        waitFor("the system mail row", () -> Screens.text(root, "Maintenance tonight at 2:00") != null);
        // Mail comes from the official account, named in the list and in the chat.
        waitFor("the sender's name", () -> Screens.text(root, "官方小秘书") != null);
        Screens.tap(root, "Maintenance tonight at 2:00");
        ChatActivity chat = next(centre, ChatActivity.class);
        waitFor("the chat's title", () -> Screens.text(chat.getWindow().getDecorView(), "官方小秘书") != null);
    }

    @Test
    public void notLoggedInGoesToTheLoginChoice() {
        // This test stores no login before main is built, so the message-centre call must start
        // the login choice instead.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToActivity.toMessageCenterActivity(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ToLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
