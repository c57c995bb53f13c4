package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.activity.ImageShowActivity;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.Screens;
import com.solmera.xyclient.xytv.ui.activity.SwipeMenuListActivity;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 70: the Me tab. */
public class MyUserFragmentTest extends AppTestCase {

    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_home_tab_me).performClick();
        idle(100);
        return main;
    }

    @Test
    public void meTabShowsTheServersProfile() {
        loginAs("10001");
        synchronized (server.state()) {
            server.state().users.get("10001").nickname = "Mika Live";
        }
        MainActivity main = meTab();
        TextView name = main.findViewById(R.id.id_user_center_user_name);
        waitFor("the profile", () -> "Mika Live".equals(name.getText().toString()));
        waitFor("the balance", () -> Screens.shows(main, "5000"));
        main.findViewById(R.id.id_user_center_content_attention_container).performClick();
        assertEquals(SwipeMenuListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle(50);
        main.findViewById(R.id.id_user_center_head_cover).performClick();
        Intent big = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), big.getComponent().getClassName());
    }

    @Test
    public void meTabAsksAGuestToLogIn() {
        MainActivity main = meTab();
        idle(1000);
        assertEquals(ToLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
