/*
 * Builds the dialog's whole view in code when onCreate runs: a white card with rounded corners
 * holding the message, a thin grey divider and a row of two equal-width buttons split by a
 * one-pixel line. Both buttons dismiss the dialog first. The VIP button then starts WebActivity on
 * the VIP page, handing it the page title and address as a JSON string. Once the content is set,
 * the window's own background is cleared and its width fixed at four fifths of the screen.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;

/**
 * Tells the user a VIP was given to them (the "gift VIP" campaign, GIVE_VIP_SELF_STATUS). OK
 * closes it; the VIP button closes it and opens the VIP page.
 */
public class VipObtainDialog extends Dialog {

    public VipObtainDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Context context = getContext();
        // Used on all four sides of the message. dp2px truncates, so 15 dp at density 2.75 gives
        // 41 px rather than 41.25.
        int padding = dp2px(15);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp2px(8));
        view.setBackground(bg);

        TextView message = new TextView(context);
        message.setText(R.string.vip_obtain_msg);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(context.getResources().getColor(R.color.app_font_t1_color));
        message.setGravity(Gravity.CENTER);
        message.setMinHeight(dp2px(80));
        message.setPadding(padding, padding, padding, padding);
        view.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
        // The divider's height is 1 raw pixel, not 1 dp, so it stays a hairline on every screen
        // density.
        view.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView ok = createButton(context, context.getText(R.string.tip_ok).toString(), Color.rgb(0x99, 0x99, 0x99));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width 0 with weight 1 on both buttons splits the width left after the 1 px separator
        // evenly between them.
        buttons.addView(ok, new LinearLayout.LayoutParams(0, dp2px(45), 1));
        View buttonLine = new View(context);
        buttonLine.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
        buttons.addView(buttonLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        // Final so the click listener can reuse the same text as the web page's title.
        final String vipTitle = context.getText(R.string.user_center_content_vip).toString();
        TextView vip = createButton(context, vipTitle, context.getResources().getColor(R.color.app_base_color));
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the title and the VIP page address are filled in; the other fields are left
                // empty or zero.
                WebIntentModel webIntentModel = new WebIntentModel(vipTitle, UrlConfig.MY_CENTERURL_VIP,
                        "", "", "", 0L, 0, 0);
                Intent intent = new Intent(context, WebActivity.class);
                // The model travels as a fastjson string under the "json_param" key, not as a
                // Parcelable or Serializable extra.
                intent.putExtra("json_param", JSON.toJSONString(webIntentModel));
                context.startActivity(intent);
            }
        });
        buttons.addView(vip, new LinearLayout.LayoutParams(0, dp2px(45), 1));
        view.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            // Clearing the window background lets the card's rounded corners show instead of the
            // theme's rectangular backdrop.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Integer math: a screen 1080 px wide gives 1080 * 4 / 5 = 864 px.
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setAttributes(lp);
        }
    }

    private TextView createButton(Context context, String text, int textColor) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }
}
