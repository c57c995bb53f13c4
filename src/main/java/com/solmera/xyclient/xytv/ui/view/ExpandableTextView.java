/*
 * Wraps a single TextView and limits its line count. setText always restores the collapsed limit,
 * and each click on this layout flips mCollapsed and switches maxLines between MAX_COLLAPSED_LINES
 * and no limit.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text collapsed to MAX_COLLAPSED_LINES lines; tapping it expands to the full text and tapping
 * again collapses it. Text that fits is shown whole and taps do nothing.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView mTv;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTv = new TextView(context);
        addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        // Resetting here means new text always starts collapsed, even when the previous text was
        // expanded.
        mCollapsed = true;
        mTv.setText(text);
        mTv.setMaxLines(MAX_COLLAPSED_LINES);
        // Null or empty text hides the whole view with GONE, so it takes no space in its parent.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public CharSequence getText() {
        return mTv.getText();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        // Integer.MAX_VALUE lifts the line limit, letting the TextView grow to its full height.
        mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
