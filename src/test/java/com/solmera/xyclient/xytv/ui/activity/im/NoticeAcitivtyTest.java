/*
 * Drives the notice screen against the stub server. Each test has the server send user 10004 a
 * notice, starts the main screen as that user, and goes through the message centre into
 * NoticeAcitivty via openNotices, waiting for the notice text before every tap. The first test
 * then watches the server's unread map; the second taps a rank notice and expects a
 * RankListActivity titled with it.
 */
package com.solmera.xyclient.xytv.ui.activity.im;

import android.view.View;

import com.solmera.xyclient.xytv.ui.activity.RankListActivity;
import com.solmera.xyclient.xytv.ui.fragment.Screens;

import org.junit.Test;

/** System notices, and the rank list a notice opens. */
public class NoticeAcitivtyTest extends ImScreenTestCase {

    /** Opens the notices from their row in the message centre; the notice shows there. */
    private NoticeAcitivty openNotices(String title) {
        MessageAcitivty centre = openMessageCentre();
        View list = centre.getWindow().getDecorView();
        // The row appears only after the centre's contents arrive, so tapping before this wait
        // would find no such text to hit.
        waitFor("the notice row", () -> Screens.text(list, title) != null);
        Screens.tap(list, title);
        NoticeAcitivty notices = next(centre, NoticeAcitivty.class);
        waitFor("the notice", () -> Screens.text(notices.getWindow().getDecorView(), title) != null);
        return notices;
    }

    @Test
    public void noticesShowAndTheirUnreadIsCleared() {
        server.sendNotice("10004", "Welcome to the show");
        startMain("10004");
        openNotices("Welcome to the show");
        waitFor("the cleared unread count", () -> {
            // Server state is read under its own monitor, the same lock every state access in
            // these tests takes.
            synchronized (server.state()) {
                // Passes once 10004's unread map no longer holds an entry keyed 10000.
                return !server.state().unreadOf("10004").containsKey("10000");
            }
        });
    }

    /** A rank notice opens its board under the notice's title. */
    @Test
    public void rankNoticeOpensItsBoardUnderItsTitle() {
        // The two extra values after the text make this the rank notice the test relies on, whose
        // tap must open the board.
        server.sendNotice("10004", "本周明星榜", 7, "71");
        startMain("10004");
        NoticeAcitivty notices = openNotices("本周明星榜");
        Screens.tap(notices.getWindow().getDecorView(), "本周明星榜");
        RankListActivity ranks = next(notices, RankListActivity.class);
        waitFor("the board's title", () -> Screens.text(ranks.getWindow().getDecorView(), "本周明星榜") != null);
    }
}
