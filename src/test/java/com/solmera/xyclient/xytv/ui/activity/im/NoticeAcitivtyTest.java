package com.solmera.xyclient.xytv.ui.activity.im;

import android.view.View;

import com.solmera.xyclient.xytv.ui.fragment.Screens;

import org.junit.Test;

/** Job 68: system notices. */
public class NoticeAcitivtyTest extends ImScreenTestCase {

    @Test
    public void noticesShowAndTheirUnreadIsCleared() {
        server.sendNotice("10004", "Welcome to the show");
        startMain("10004");
        MessageAcitivty centre = openMessageCentre();
        View list = centre.getWindow().getDecorView();
        waitFor("the notice row", () -> Screens.text(list, "Welcome to the show") != null);
        Screens.tap(list, "Welcome to the show");
        NoticeAcitivty notices = next(centre, NoticeAcitivty.class);
        View root = notices.getWindow().getDecorView();
        waitFor("the notice", () -> Screens.text(root, "Welcome to the show") != null);
        waitFor("the cleared unread count", () -> {
            synchronized (server.state()) {
                return !server.state().unreadOf("10004").containsKey("10000");
            }
        });
    }
}
