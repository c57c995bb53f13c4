package com.solmera.xyclient.xytv.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Plays the picture screens an activity starts for a result: the image selector, the gallery and the crop screen. */
final class Pictures {
    private Pictures() {
    }

    /** A small JPEG at path (made with its folders), as the gallery or a crop would leave it. */
    static String jpeg(String path) {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f.getPath();
    }

    /** A gallery picture. */
    static String galleryJpeg(String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg").getPath());
    }

    /** Answers the multi-image selector the activity just started, with these paths picked. */
    static void pick(Activity a, String... paths) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Intent in = started.intent;
        in.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_PICKED, new ArrayList<>(Arrays.asList(paths)));
        MultiImageSelectorActivity sel = Robolectric.buildActivity(MultiImageSelectorActivity.class, in).setup().get();
        shadowOf(a).receiveResult(in, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    /** Answers the gallery (ACTION_PICK) the activity just started with this picture. */
    static void gallery(Activity a, String path) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
    }

    /** Plays the crop screen the activity just started: the cropped picture is written to its output. */
    static void crop(Activity a) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(out.getPath());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }
}
