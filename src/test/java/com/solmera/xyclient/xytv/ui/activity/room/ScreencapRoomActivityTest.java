package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.service.FloatWindowService;
import com.solmera.xyclient.xytv.ui.activity.Screens;
import com.solmera.xyclient.xytv.ui.view.CameraFloatView;
import com.solmera.xyclient.xytv.ui.view.ScreencapFloatView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.State;

/** Going live with a game screencast. */
public class ScreencapRoomActivityTest extends AppTestCase {

    private ActivityController<ScreencapRoomActivity> controller;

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

    /** Goes live with a game screencast from the home tab's live button; returns the screencast room. */
    private ScreencapRoomActivity goLive() {
        ShadowSettings.setCanDrawOverlays(true);
        synchronized (server.state()) {
            server.state().rooms.get("10002").liveStatus = 0;
        }
        loginAs("10002");
        Intent i = LiveSelectorTest.next(LiveSelectorTest.choose(R.id.id_live_selector_game), ToScreenCapActivity.class);
        ToScreenCapActivity setUp = Robolectric.buildActivity(ToScreenCapActivity.class, i).setup().get();
        waitFor("the game list", () -> setUp.findViewById(R.id.id_toscreencap_start_btn).isEnabled());
        idle(200);
        // The seed's game the room last showed is chosen; no share first: wechat moments is tapped off.
        Taps.tapText(setUp.findViewById(R.id.id_toscreencap_game_land_list), "王者荣耀");
        Taps.tap(setUp, R.id.id_toscreencap_share_wechatmoments);
        idle(200);
        Taps.tap(setUp, R.id.id_toscreencap_start_btn);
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
        controller = Robolectric.buildActivity(ScreencapRoomActivity.class, next[0]).setup();
        return controller.get();
    }

    @Test
    public void screencastOpensAGameRoomAndClosesWithItsSummary() {
        ScreencapRoomActivity live = goLive();
        waitFor("the anchor in its room", () -> joined("10002"));
        Taps.tap(live, R.id.close_layout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Taps.tapText(confirm.getWindow().getDecorView(), live.getString(R.string.tip_ok));
        Intent close = shadowOf(live).getNextStartedActivity();
        assertEquals(CloseScreenCapActivity.class.getName(), close.getComponent().getClassName());
        CloseScreenCapActivity end = Robolectric.buildActivity(CloseScreenCapActivity.class, close).setup().get();
        waitFor("the room closed", () -> room("10002").liveStatus == 0);
        idle(200);
        // No gifts in this live: the end screen shows the encouragement block, not the income.
        assertEquals(View.VISIBLE, end.findViewById(R.id.record_end_encourage_container).getVisibility());
    }

    /** The summary is rebuilt when its screen is re-created, and an error answer after it is closed is let go. */
    @Test
    public void summaryOutlivesRecreationAndIgnoresAnAnswerAfterClosing() {
        // Leo is not live on this server, so the summary request is answered with an error.
        loginAs("10002");
        Anchor leo = new Anchor();
        leo.setUid("10002");
        leo.setNickname("Leo");
        Intent close = new Intent(RuntimeEnvironment.getApplication(), CloseScreenCapActivity.class)
                .putExtra("json_param", JSON.toJSONString(leo));
        ActivityController<CloseScreenCapActivity> end = Robolectric.buildActivity(CloseScreenCapActivity.class, close).setup();
        end.recreate();
        assertEquals("Leo", ((TextView) end.get().findViewById(R.id.recond_end_anchor_name)).getText().toString());
        Taps.tap(end.get(), R.id.record_end_back_iv);
        end.pause().stop().destroy();
        idle(500);
    }

    @Test
    public void gangUpEntryOfTheKingsGameOpensTheTeamSetUp() {
        ScreencapRoomActivity live = goLive();
        Taps.tap(live, R.id.gang_up_layout);
        assertEquals(com.solmera.xyclient.xytv.ui.activity.GangUpSetActivity.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void streamerStartsOnceStorageIsGrantedLate() {
        ScreencapRoomActivity live = goLive();
        Chronometer timer = live.findViewById(R.id.living_timer);
        long created = timer.getBase();
        idle(2000);
        // Without the storage grant the capture has not started: the timer still counts from the screen's creation.
        assertEquals(created, timer.getBase());
        // The user grants what the room asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(live).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        live.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The capture starts and the live timer counts from its start.
        waitFor("the live timer restarted by the capture", () -> timer.getBase() > created);
    }

    /** With no game offered, the anchor's start tap shows the server's refusal and the set-up stays open. */
    @Test
    public void startWithoutAnyGameShowsTheServersRefusal() {
        ShadowSettings.setCanDrawOverlays(true);
        synchronized (server.state()) {
            server.state().rooms.get("10002").liveStatus = 0;
            server.state().games.clear();
        }
        loginAs("10002");
        Intent i = LiveSelectorTest.next(LiveSelectorTest.choose(R.id.id_live_selector_game), ToScreenCapActivity.class);
        ToScreenCapActivity setUp = Robolectric.buildActivity(ToScreenCapActivity.class, i).setup().get();
        waitFor("the game list", () -> setUp.findViewById(R.id.id_toscreencap_start_btn).isEnabled());
        Taps.tap(setUp, R.id.id_toscreencap_start_btn);
        waitFor("the server's refusal", () -> Screens.shows(setUp, "游戏不存在"));
        assertEquals(0, room("10002").liveStatus);
    }

    /** The floating windows the app has added, of one kind. */
    private static List<View> floating(Class<?> kind) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> found = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (kind.isInstance(v)) {
                found.add(v);
            }
        }
        return found;
    }

    @Test
    public void floatWindowCarriesTheChatPrivateSwitchAndOwnCamera() {
        // The screen streamer is only made once audio and storage are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreencapRoomActivity live = goLive();
        waitFor("the anchor in its room", () -> joined("10002"));
        // The anchor leaves for the game: the floating window shows.
        controller.pause().stop();
        idle(200);
        View floatView = floating(ScreencapFloatView.class).get(0);
        LiveRoomTestCase.OtherClient tom = new LiveRoomTestCase.OtherClient(server, "10004");
        tom.next("login.success");
        tom.send("[\"room.join\",{\"room_uid\":\"10002\"},\"join1\"]");
        tom.next("join1");
        tom.send("[\"room.say\",[\"hello anchor\",1,\"10002\"],\"say1\"]");
        Taps.tap(floatView.findViewById(R.id.id_float_small_view));
        View chat = floatView.findViewById(R.id.id_float_big_chat);
        waitFor("the line in the floating chat", () -> HalfScreenRoomActivityTest.shows(chat, "hello anchor"));
        tom.close();

        Taps.tap(floatView.findViewById(R.id.id_float_simple_view));
        Taps.tap(floatView.findViewById(R.id.id_float_settings_private));
        assertEquals(Color.parseColor("#FF5555"), ((TextView) live.findViewById(R.id.personal_tv)).getCurrentTextColor());
        Taps.tap(floatView.findViewById(R.id.id_float_settings_showself));
        assertEquals(1, floating(CameraFloatView.class).size());
    }
}
