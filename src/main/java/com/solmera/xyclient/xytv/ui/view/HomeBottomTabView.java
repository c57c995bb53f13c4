/*
 * Builds its children in code: a FrameLayout holding two overlapping icons and a small label below
 * it. The selected icon is added last, so it is drawn on top. setTabAlpha alone sets the icon
 * alphas and the label color, fading the icons in opposite directions, and it stores the value so
 * setTextColorSelect can reapply it. Layout attributes are read once in init, and the tab starts
 * unselected.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * Bottom tab of the home screen: an icon over a label. The normal and the selected icon lie on top
 * of each other and setTabAlpha cross-fades them (0 normal, 1 selected); the label takes the
 * selected color from halfway. From the layout: android:text (label), android:src (normal icon),
 * android:drawable (selected icon).
 */
public class HomeBottomTabView extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.drawable};

    private ImageView mIconNormal;
    private ImageView mIconSelect;
    private TextView mText;
    /**
     * Both colors start from app resources; only the selected color can be changed afterwards.
     */
    private int mTextColorNormal;
    private int mTextColorSelect;
    private float mAlpha = 0f;

    public HomeBottomTabView(Context context) {
        super(context);
        init(context, null);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        FrameLayout iconContainer = new FrameLayout(context);
        mIconNormal = new ImageView(context);
        mIconSelect = new ImageView(context);
        iconContainer.addView(mIconNormal, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        iconContainer.addView(mIconSelect, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(iconContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextColorNormal = getResources().getColor(R.color.app_font_t2_color);
        mTextColorSelect = getResources().getColor(R.color.app_base_color);

        if (attrs != null) {
            // Indexes 0, 1 and 2 follow the order of ATTRS: src, text, drawable. The array is
            // recycled once the values are copied out.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            Drawable normal = a.getDrawable(0);
            CharSequence text = a.getText(1);
            Drawable select = a.getDrawable(2);
            a.recycle();
            // A missing attribute leaves a null text or drawable, which gives an empty label or
            // icon.
            mText.setText(text);
            mIconNormal.setImageDrawable(normal);
            mIconSelect.setImageDrawable(select);
        }
        setTabAlpha(0);
    }

    public void setIcon(int normalResId, int selectResId) {
        mIconNormal.setImageResource(normalResId);
        mIconSelect.setImageResource(selectResId);
    }

    public void setTextColorSelect(int color) {
        mTextColorSelect = color;
        // Reapplies the stored alpha, so a tab already past halfway shows the new color at once.
        setTabAlpha(mAlpha);
    }

    public void setTabAlpha(float alpha) {
        mAlpha = alpha;
        mIconNormal.setAlpha(1f - alpha);
        mIconSelect.setAlpha(alpha);
        // A hard switch, not a blend: 0.49 keeps the normal color and 0.5 gives the selected one.
        // The icons fade smoothly, so 0.3 shows the normal icon at 0.7 and the selected icon at
        // 0.3.
        mText.setTextColor(alpha >= 0.5f ? mTextColorSelect : mTextColorNormal);
    }
}
