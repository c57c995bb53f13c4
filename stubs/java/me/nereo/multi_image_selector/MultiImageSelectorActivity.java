/*
 * Stand-in for MultiImageSelector's MultiImageSelectorActivity: shows no gallery. It finishes at
 * once: RESULT_OK with "select_result" when the starting intent carries picked paths in
 * EXTRA_PICKED (a test sets it), otherwise RESULT_CANCELED, as if the user backed out.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    /** Paths the stand-in returns as picked. */
    public static final String EXTRA_PICKED = "picked_paths";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        ArrayList<String> picked = in.getStringArrayListExtra(EXTRA_PICKED);
        if (picked == null || picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            int max = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE
                    ? 1 : in.getIntExtra(EXTRA_SELECT_COUNT, 9);
            ArrayList<String> result = new ArrayList<>();
            ArrayList<String> defaults = in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            if (defaults != null && max > 1) {
                result.addAll(defaults);
            }
            for (String p : picked) {
                if (result.size() < max && !result.contains(p)) {
                    result.add(p);
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        }
        finish();
    }
}
