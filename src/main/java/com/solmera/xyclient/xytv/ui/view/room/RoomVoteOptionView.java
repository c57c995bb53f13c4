/*
 * A selectable vote option row showing a text label and a check tag. initView starts it unchecked,
 * with the normal background and an invisible tag, and setChecked swaps both the background
 * drawable and the tag visibility.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

/**
 * 投票选项控件
 */

public class RoomVoteOptionView extends CustomBaseViewRelative {
    private TextView checkedTag;
    private TextView voteOptionTv;

    public RoomVoteOptionView(Context context) {
        super(context);
    }

    public RoomVoteOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomVoteOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomVoteOptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_vote_option;
    }

    /**
     * Tracks the look set by initView and setChecked; it starts false to match the normal
     * background.
     */
    private boolean isChecked = false;
    @Override
    protected void initView() {

        checkedTag = (TextView) findViewById(R.id.checked_tag);
        voteOptionTv = (TextView) findViewById(R.id.vote_option_tv);

        setBackgroundResource(R.drawable.vote_option_bg_normal);
        checkedTag.setVisibility(INVISIBLE);
    }

    /**
     * Work happens only when the state changes, so repeated calls with the same value leave the
     * background alone. INVISIBLE rather than GONE keeps the tag's space in the layout while
     * unchecked.
     */
    public synchronized void setChecked(boolean checked) {
        if (isChecked != checked) {
            if (checked) {
                setBackgroundResource(R.drawable.vote_option_bg_pressed);
                checkedTag.setVisibility(VISIBLE);
            } else {
                setBackgroundResource(R.drawable.vote_option_bg_normal);
                checkedTag.setVisibility(INVISIBLE);
            }
            isChecked = checked;
        }
    }
    public boolean isChecked() {
        return isChecked;
    }
    public void setText(String text) {
        voteOptionTv.setText(text);
    }
}
