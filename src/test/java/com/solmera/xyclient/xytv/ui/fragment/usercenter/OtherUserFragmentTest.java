/*
 * Checks another user's profile screen, opened through openProfile with the intent the app itself
 * builds. Logged in as 10004 and viewing 10003, the screen shows the name Nova, a tap on follow
 * must record the follow in the server state, and the avatar and message buttons must open
 * ImageShowActivity and ChatActivity. As a guest, the manage view is not visible and follow starts
 * ToLoginActivity.
 */
package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.activity.ImageShowActivity;
import com.solmera.xyclient.xytv.ui.activity.UserCenterActivity;
import com.solmera.xyclient.xytv.ui.activity.im.ChatActivity;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.user.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Another user's profile. */
public class OtherUserFragmentTest extends AppTestCase {

    private static UserCenterActivity openProfile(String uid) {
        UserInfo info = new UserInfo();
        info.setUid(uid);
        // The intent comes from the app's ToActivity.toUserCenterActivity, called on a throwaway
        // Activity, so the profile opens with the extras the app sends rather than ones built by
        // hand.
        ActivityController<android.app.Activity> from = Robolectric.buildActivity(android.app.Activity.class).setup();
        ToActivity.toUserCenterActivity(from.get(), info);
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.id_user_center_user_name);
        // A non-empty name marks the profile as loaded, so callers can read its fields at once; a
        // profile with an empty name never satisfies this wait.
        waitFor("the profile", () -> name.getText().length() > 0);
        return a;
    }

    @Test
    public void followsTheUser() {
        loginAs("10004");
        UserCenterActivity a = openProfile("10003");
        assertEquals("Nova", ((TextView) a.findViewById(R.id.id_user_center_user_name)).getText().toString());
        waitFor("the follow button", () -> a.findViewById(R.id.id_user_center_btn_attention).isEnabled());
        Taps.tap(a, R.id.id_user_center_btn_attention);
        waitFor("the follow", () -> {
            // The follow is checked in the server's state, under its lock, so the test shows that
            // the request reached the server and not only that the button changed.
            synchronized (server.state()) {
                return server.state().isFollowing("10004", "10003");
            }
        });
        Taps.tap(a, R.id.id_user_center_head_cover);
        assertEquals(ImageShowActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Taps.tap(a, R.id.id_user_center_btn_sendmsg);
        assertEquals(ChatActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestSeesTheProfileAndIsSentToLogInToFollow() {
        UserCenterActivity a = openProfile("10003");
        waitFor("the follow button", () -> a.findViewById(R.id.id_user_center_btn_attention).isEnabled());
        // The manage sheet is for logged-in viewers only.
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.id_user_center_more).getVisibility());
        Taps.tap(a, R.id.id_user_center_btn_attention);
        assertEquals(ToLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
