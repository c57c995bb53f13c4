package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/** A system notice in the room leads to the room or the web page it names. */
public class RoomNoticeTest extends LiveRoomTestCase {

    /** Sends the room a system notice (broadcast.announced) and waits until its strip shows it. */
    private static View notice(LiveRoomActivity room, String content, String jump) {
        // From here frames come as the clock runs, as on a phone, so the strip stays up for its
        // time (by default the host runs an animation's frames all at once).
        ShadowChoreographer.setPaused(true);
        server.pushRoom("10001", "broadcast.announced", Arrays.asList("10001", null, 1, content, jump));
        View strip = view(room, R.id.id_room_sysnotice);
        TextView text = (TextView) strip.findViewById(R.id.id_sys_notice_info);
        waitFor("the notice", () -> text.isShown() && content.equals(text.getText().toString()));
        return strip.findViewById(R.id.id_room_notie_to);
    }

    @Test
    public void roomNoticeSwitchesToThatRoom() {
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        Taps.tap(notice(room, "Finals now in room 10002", "room_uid|2:10002"));
        waitFor("the other room", () -> "10002".equals(room.getAnchor().getUid())
                && "Leo".equals(room.getAnchor().getNickname()));
    }

    @Test
    public void webNoticeOpensThePage() {
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        String url = server.url() + "/web/event";
        Taps.tap(notice(room, "See the event", url));
        Intent next = started(WebActivity.class);
        assertEquals(url, JSON.parseObject(next.getStringExtra("json_param"), WebIntentModel.class).getUrl());
    }

    @Test
    public void plainNoticeLeadsNowhere() {
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        assertEquals(View.GONE, notice(room, "Be kind in chat", "").getVisibility());
    }
}
