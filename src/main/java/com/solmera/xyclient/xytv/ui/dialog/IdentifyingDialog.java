/*
 * A dialog fragment whose card is built entirely in code: a centred review-state message, a
 * hairline divider and a single OK button that dismisses it. Closing goes through
 * BaseDialogFragment.onDismiss, so any OnDismissListener set there is told when OK is pressed or
 * when the dialog is cancelled.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * Told to a user who wants to go live while the real-name certification is still being reviewed
 * (rz 1): the review state and an OK button that closes it.
 */
public class IdentifyingDialog extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run here, before DialogFragment puts the returned view into the dialog, because
        // window features have to be requested before the content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp2px(15);
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        // A minimum of four fifths of the screen width, e.g. 864 px on a 1080 px wide display,
        // keeps the card from shrinking to the width of its text.
        view.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 4 / 5);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(8));
        view.setBackground(bg);

        TextView message = new TextView(getContext());
        message.setText(R.string.identification_doing);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setTextColor(getResources().getColor(R.color.app_font_t1_color));
        message.setGravity(Gravity.CENTER);
        message.setMinHeight(dp2px(60));
        message.setPadding(padding, padding, padding, padding);
        view.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(getContext());
        line.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
        // A 1 px high strip in light grey separates the message from the button.
        view.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView ok = new TextView(getContext());
        ok.setText(R.string.tip_ok);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ok.setTextColor(getResources().getColor(R.color.app_base_color));
        ok.setGravity(Gravity.CENTER);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogFragment.dismiss closes the dialog and removes the fragment, which reaches
                // the dismiss listener above.
                dismiss();
            }
        });
        view.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45)));
        return view;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
