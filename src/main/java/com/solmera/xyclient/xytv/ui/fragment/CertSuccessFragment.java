/*
 * Builds the success screen in code: a centred column holding a 60 dp icon, the success text and a
 * full-width OK button. The fragment registers itself as the button's click handler. Its onClick
 * first runs the base class handler and then tells the listener, if one was set through
 * setOnCertResultListener. No arguments are read, so newInstance only wraps the empty constructor.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;

/**
 * Shown after a successful real-name certification: the success message and an OK button that
 * hands over to the listener.
 */
public class CertSuccessFragment extends BaseFragment {

    /**
     * Null until the host sets it; until then a tap reaches only the base class handler.
     */
    private OnCertResultListener onCertResultListener;

    public CertSuccessFragment() {
    }

    public static CertSuccessFragment newInstance() {
        return new CertSuccessFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int padding = dp2px(20);
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // Top padding is 60 dp against 20 dp on the other sides, which pushes the content down
        // from the top edge.
        view.setPadding(padding, dp2px(60), padding, padding);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.ico_identified);
        view.addView(icon, new LinearLayout.LayoutParams(dp2px(60), dp2px(60)));

        TextView message = new TextView(getContext());
        message.setText(R.string.identification_success);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        message.setTextColor(getResources().getColor(R.color.app_font_t1_color));
        message.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = padding;
        view.addView(message, messageParams);

        Button ok = new Button(getContext());
        ok.setText(R.string.tip_ok);
        // Passing this compiles because the fragment is a View.OnClickListener through
        // BaseFragment; the onClick override below receives the tap.
        ok.setOnClickListener(this);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45));
        okParams.topMargin = dp2px(40);
        view.addView(ok, okParams);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (onCertResultListener != null) {
            onCertResultListener.onClickOk();
        }
    }

    private int dp2px(int dp) {
        // Uses the fragment's resources, so it works only while the fragment is attached, as it is
        // during onCreateView. The result is truncated toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void setOnCertResultListener(OnCertResultListener onCertResultListener) {
        this.onCertResultListener = onCertResultListener;
    }

    public interface OnCertResultListener {
        void onClickOk();
    }
}
