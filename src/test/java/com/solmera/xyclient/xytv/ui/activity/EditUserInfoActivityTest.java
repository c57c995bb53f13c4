package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 72: edit one's own profile. */
public class EditUserInfoActivityTest extends AppTestCase {

    private static EditUserInfoActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toEditUserInfoActivity(from);
        return Robolectric.buildActivity(EditUserInfoActivity.class, shadowOf(from).getNextStartedActivity())
            .setup().get();
    }

    @Test
    public void savesNameSignatureAndNewAvatar() throws Exception {
        loginAs("10004");
        EditUserInfoActivity a = open();
        ((EditText) a.findViewById(R.id.id_editinfo_name_ed)).setText("Tommy");
        ((EditText) a.findViewById(R.id.id_editinfo_sign_ed)).setText("Watching late");
        a.onItemClick(12);
        Screens.pickAndCrop(a);
        a.findViewById(R.id.id_editinfo_save).performClick();
        waitFor("the saved profile", a::isFinishing);
        synchronized (server.state()) {
            assertEquals("Tommy", server.state().users.get("10004").nickname);
            assertEquals("Watching late", server.state().users.get("10004").sign);
            String head = server.state().users.get("10004").head;
            assertTrue(head, head.startsWith("/files/head/10004_"));
            assertTrue(server.state().files.containsKey(head));
        }
    }

    @Test
    public void emptyNameIsNotSent() {
        loginAs("10004");
        EditUserInfoActivity a = open();
        ((EditText) a.findViewById(R.id.id_editinfo_name_ed)).setText("");
        ((EditText) a.findViewById(R.id.id_editinfo_sign_ed)).setText("New sign");
        a.findViewById(R.id.id_editinfo_save).performClick();
        waitFor("the saved profile", a::isFinishing);
        synchronized (server.state()) {
            assertEquals("Tom", server.state().users.get("10004").nickname);
            assertEquals("New sign", server.state().users.get("10004").sign);
        }
    }
}
