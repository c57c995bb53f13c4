package com.solmera.xyclient.xytv.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowActivity;

/** What the tests read off a screen, and the gallery and crop screens' answers. */
public final class Screens {
    private Screens() {
    }

    /** The shown view under root (itself included) with exactly this text, or null. */
    public static TextView textView(View root, String text) {
        return Taps.shownText(root, text);
    }

    /** True when a view under root (shown or not) has exactly this text. */
    public static boolean holds(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (holds(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps through the main screen's first-run guide, if it shows it. */
    public static void leaveGuide(MainActivity main) {
        View guide = main.findViewById(R.id.id_verison_guide_img);
        for (int i = 0; i < 4 && guide.isShown(); i++) {
            Taps.tap(guide);
        }
    }

    public static boolean shows(Activity a, String text) {
        return textView(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * Answers the gallery pick the activity started with a picture, then the crop screen it starts next
     * with the cropped file written where it asked. Both are taken off the started-activity list.
     */
    public static void pickAndCrop(Activity a) throws IOException {
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        sa.getNextStartedActivity();
        File picked = File.createTempFile("picked", ".jpg");
        write(picked);
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        sa.getNextStartedActivity();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()));
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    private static void write(File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
    }
}
