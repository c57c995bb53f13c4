package com.solmera.xyclient.xytv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.WelcomeActivity;
import com.solmera.xyclient.xytv.ui.fragment.Screens;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The 7-day sign-in and the gifted VIP, offered on the main screen after the start. */
public class SignDialogTest extends AppTestCase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Server campaign settings, then the start through the welcome screen and the first-run guide; the push
     * receiver hands the device's client id in as the app starts.
     */
    private void startWith(int currentAction, int dailySign) {
        synchronized (server.state()) {
            JSONObject config = server.state().config;
            config.put("CurrentAction", new JSONObject().fluentPut("current_action", currentAction));
            config.put("DailySign", new JSONObject().fluentPut("daily_sign", dailySign));
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "android-id-test");
        storeLoginOf("10004");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("the main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        leaveTheGuide();
    }

    /** Taps through the four guide pictures; the last tap offers the campaign. */
    private void leaveTheGuide() {
        for (int i = 0; i < 4; i++) {
            Taps.tap(main, R.id.id_verison_guide_img);
        }
    }

    private DialogFragment shown(String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Signs in on the offered dialog and waits for the reward dialog to start its animation. */
    private void signAndWaitForTheReward() {
        startWith(1, 1);
        waitFor("the sign-in dialog", () -> shown("SignDialog") != null);
        // From here frames come as the clock runs, as on a phone, so the reward stays up for its
        // animation (by default the host runs an animation's frames all at once).
        ShadowChoreographer.setPaused(true);
        Taps.tap(shown("SignDialog").getDialog().findViewById(R.id.id_sign_btn));
        // The reward dialog plays its animation and closes itself.
        String reward = String.format(main.getString(R.string.sign_result_msg), "10 coins");
        waitFor("the reward", () -> ShadowDialog.getLatestDialog() != null
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reward) != null);
    }

    @Test
    public void signingInGivesTheDaysReward() {
        signAndWaitForTheReward();
        assertEquals(20010, server.coins("10004"));
        assertEquals(20010, LocalUserInfo.getUserInfo().getMoney());
    }

    @Test
    public void backDuringTheRewardClosesItQuietly() {
        signAndWaitForTheReward();
        shown("SignObtainDialog").getDialog().onBackPressed();
        idle(4500);
        assertNull(shown("SignObtainDialog"));
    }

    @Test
    public void signInDialogOutlivesARecreatedScreen() {
        startWith(1, 1);
        waitFor("the sign-in dialog", () -> shown("SignDialog") != null);
        main = controller.recreate().get();
        idle(500);
        assertNotNull(Screens.text(shown("SignDialog").getDialog().getWindow().getDecorView(), "10 coins"));
    }

    @Test
    public void secondSignInTheSameDayIsRefused() {
        startWith(1, 1);
        waitFor("the sign-in dialog", () -> shown("SignDialog") != null);
        // Signed meanwhile on another device.
        synchronized (server.state()) {
            server.state().signIns.computeIfAbsent("10004", k -> new ArrayList<>()).add(LocalDate.now().toEpochDay());
        }
        Taps.tap(shown("SignDialog").getDialog().findViewById(R.id.id_sign_btn));
        View screen = main.getWindow().getDecorView();
        waitFor("the refusal", () -> Screens.text(screen, "今天已经签到过了") != null);
        assertNull(shown("SignObtainDialog"));
        assertEquals(20000, server.coins("10004"));
    }

    @Test
    public void signInIsNotOfferedWhenSwitchedOff() {
        startWith(1, 0);
        idle(1000);
        assertNull(shown("SignDialog"));
    }

    @Test
    public void giftedVipIsShownOnce() {
        startWith(2, 0);
        waitFor("the VIP dialog", () -> ShadowDialog.getLatestDialog() instanceof VipObtainDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog vip = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.text(vip.getWindow().getDecorView(), main.getString(R.string.vip_obtain_msg)));
        synchronized (server.state()) {
            assertTrue(server.state().users.get("10004").viplevel >= 1);
        }
        Taps.tapText(vip.getWindow().getDecorView(), main.getString(R.string.tip_ok));
        assertFalse(vip.isShowing());
        ShadowDialog.reset();
        // Claimed: a later start offers nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
