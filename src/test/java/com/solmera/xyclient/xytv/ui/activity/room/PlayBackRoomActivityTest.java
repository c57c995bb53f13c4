package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.VipChargeDialogActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 62: watching a replay. */
public class PlayBackRoomActivityTest extends AppTestCase {

    /** Opens the replay as a replay cell (jump type 4) does. */
    private PlayBackRoomActivity open(String videoid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Anchor a = new Anchor();
        a.setUid("10002");
        a.setVideoid(videoid);
        ToActivity.toPlayBackRoomActivity(from, a);
        Intent i = shadowOf(from).getNextStartedActivity();
        synchronized (server.state()) {
            PlayBackRoomActivity room = Robolectric.buildActivity(PlayBackRoomActivity.class, i).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return room;
        }
    }

    private int playtimes(String videoid) {
        synchronized (server.state()) {
            for (com.alibaba.fastjson.JSONObject v : server.state().replays) {
                if (v.getString("videoid").equals(videoid)) {
                    return v.getIntValue("playtimes");
                }
            }
        }
        return -1;
    }

    @Test
    public void replayPlaysAndCountsThePlay() {
        loginAs("10004");
        PlayBackRoomActivity room = open("501");
        TextView title = room.findViewById(R.id.biaoti_text);
        waitFor("the replay's title", () -> "Master climb day 1".equals(title.getText().toString()));
        assertEquals("121次", ((TextView) room.findViewById(R.id.num_text)).getText().toString());
        assertEquals(121, playtimes("501"));
        waitFor("the related replays",
                () -> HalfScreenRoomActivityTest.listed(room.getWindow().getDecorView(), "Jungle lessons"));
    }

    @Test
    public void membersOnlyReplayAsksForVip() {
        loginAs("10004");
        PlayBackRoomActivity room = open("503");
        waitFor("the VIP page", () -> shadowOf(room).peekNextStartedActivity() != null);
        assertEquals(VipChargeDialogActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }
}
