package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.service.FloatWindowService;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import stubserver.State;

/** Job 65: going live with a game screencast. */
public class ScreencapRoomActivityTest extends AppTestCase {

    private State.Room room(String uid) {
        synchronized (server.state()) {
            return server.state().rooms.get(uid);
        }
    }

    private boolean joined(String room) {
        synchronized (server.state()) {
            Set<String> sessions = server.state().roomSessions.get(room);
            return sessions != null && !sessions.isEmpty();
        }
    }

    @Test
    public void screencastOpensAGameRoomAndClosesWithItsSummary() {
        ShadowSettings.setCanDrawOverlays(true);
        synchronized (server.state()) {
            server.state().rooms.get("10002").liveStatus = 0;
        }
        loginAs("10002");
        Intent i = LiveSelectorTest.next(LiveSelectorTest.choose(R.id.id_live_selector_game), ToScreenCapActivity.class);
        ToScreenCapActivity setUp = Robolectric.buildActivity(ToScreenCapActivity.class, i).setup().get();
        waitFor("the game list", () -> setUp.findViewById(R.id.id_toscreencap_start_btn).isEnabled());
        idle(200);
        // No share first: the chosen share target (wechat moments) is tapped off.
        setUp.findViewById(R.id.id_toscreencap_share_wechatmoments).performClick();
        idle(200);
        setUp.findViewById(R.id.id_toscreencap_start_btn).performClick();
        Intent[] next = new Intent[1];
        waitFor("the screencast room", () -> {
            next[0] = shadowOf(setUp).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getClassName().equals(ScreencapRoomActivity.class.getName());
        });
        assertEquals(1, room("10002").liveStatus);
        assertEquals("game", room("10002").category);

        // The room binds the floating-window service; the host hands over the real service's binder.
        FloatWindowService service = Robolectric.setupService(FloatWindowService.class);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FloatWindowService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                bind.getComponent(), service.onBind(bind));
        ScreencapRoomActivity live = Robolectric.buildActivity(ScreencapRoomActivity.class, next[0]).setup().get();
        waitFor("the anchor in its room", () -> joined("10002"));
        live.findViewById(R.id.close_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        RecordRoomActivityTest.withText(confirm.getWindow().getDecorView(), live.getString(R.string.tip_ok)).performClick();
        Intent close = shadowOf(live).getNextStartedActivity();
        assertEquals(CloseScreenCapActivity.class.getName(), close.getComponent().getClassName());
        CloseScreenCapActivity end = Robolectric.buildActivity(CloseScreenCapActivity.class, close).setup().get();
        waitFor("the room closed", () -> room("10002").liveStatus == 0);
        idle(200);
        // No gifts in this live: the end screen shows the encouragement block, not the income.
        assertEquals(View.VISIBLE, end.findViewById(R.id.record_end_encourage_container).getVisibility());
    }
}
