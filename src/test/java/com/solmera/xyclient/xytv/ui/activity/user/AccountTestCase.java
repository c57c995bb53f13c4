package com.solmera.xyclient.xytv.ui.activity.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Screen helpers of the account tests: open a screen, type, click, read the top tip. */
public abstract class AccountTestCase extends AppTestCase {

    /** Opens the screen an intent of the app names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that starter (a ToActivity call of the app) starts from another screen. */
    protected static <T extends Activity> T openFrom(Consumer<Activity> starter) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(caller);
        return open(shadowOf(caller).getNextStartedActivity());
    }

    /** The next screen the activity starts (waiting for network answers). */
    protected static Intent next(Activity a) {
        waitFor("the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** Text of the top tip the screen showed last, or "". */
    protected static String tip(Activity a) {
        TextView v = a.findViewById(R.id.id_topfloat_msg);
        return v == null ? "" : v.getText().toString();
    }

    protected static void waitForTip(Activity a, String text) {
        waitFor("the tip \"" + text + "\" (shown: \"" + tip(a) + "\")", () -> text.equals(tip(a)));
    }

    /** The code the server sent to phone by SMS, as the phone would receive it. */
    protected static String smsTo(String phone) {
        waitFor("an SMS code", () -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    /** Clicks the button labelled text on the dialog shown last. */
    protected static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) {
            fail("no \"" + text + "\" on the dialog");
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
