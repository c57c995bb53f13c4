package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 57: a system notice in the room leads to the room or the web page it names. */
public class RoomNoticeTest extends LiveRoomTestCase {

    /** Sends the room a system notice (broadcast.announced) and waits until its strip shows it. */
    private static View notice(LiveRoomActivity room, String content, String jump) {
        server.pushRoom("10001", "broadcast.announced", Arrays.asList("10001", null, 1, content, jump));
        View strip = room.mBaseLiveDialog.findViewById(R.id.id_room_sysnotice);
        TextView text = (TextView) strip.findViewById(R.id.id_sys_notice_info);
        waitFor("the notice", () -> content.equals(text.getText().toString()));
        return strip.findViewById(R.id.id_room_notie_to);
    }

    @Test
    public void roomNoticeSwitchesToThatRoom() {
        loginAs("10004");
        LiveRoomActivity room = openRoom("10001");
        notice(room, "Finals now in room 10002", "room_uid|2:10002").performClick();
        waitFor("the other room", () -> "10002".equals(room.getAnchor().getUid())
                && "Leo".equals(room.getAnchor().getNickname()));
    }

    @Test
    public void webNoticeOpensThePage() {
        loginAs("10004");
        LiveRoomActivity room = openRoom("10001");
        String url = server.url() + "/web/event";
        notice(room, "See the event", url).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, JSON.parseObject(next.getStringExtra("json_param"), WebIntentModel.class).getUrl());
    }

    @Test
    public void plainNoticeLeadsNowhere() {
        loginAs("10004");
        LiveRoomActivity room = openRoom("10001");
        assertEquals(View.GONE, notice(room, "Be kind in chat", "").getVisibility());
    }
}
