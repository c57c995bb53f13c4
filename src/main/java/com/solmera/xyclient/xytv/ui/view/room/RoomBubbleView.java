/*
 * Shows a looping slider of bubbles that advances every 5 seconds, with a counter of the current
 * index over the total. updateBubble hands the list to the adapter and sets bubbleSize. The page
 * listener uses bubbleSize to turn slider positions into a 1-based index.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.BubbleBean;
import com.solmera.xyclient.xytv.ui.adapter.BubbleLoopAdapter;

import java.util.List;

public class RoomBubbleView extends CustomBaseViewRelative {
    private static final int BUBBLE_LOOP_DELAY_MILLIS = 5 * 1000;
    private RollPagerView mRoomSlider;
    private TextView mBubbleTv;

    private BubbleLoopAdapter bubbleLoopAdapter;
    /**
     * Size of the last non-empty list. It stays 0 until updateBubble gets data, and while it is 0
     * page changes leave the counter untouched.
     */
    private int bubbleSize;
    private String formatStr;

    public RoomBubbleView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RoomBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomBubbleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.view_room_bubble;
    }

    @Override
    protected void initView() {
        mRoomSlider = (RollPagerView) findViewById(R.id.id_room_slider);
        mBubbleTv = (TextView) findViewById(R.id.bubble_number_tv);

        //设置播放时间间隔
        mRoomSlider.setPlayDelay(BUBBLE_LOOP_DELAY_MILLIS);
        //不显示指示器
        mRoomSlider.setHintView(null);

        bubbleLoopAdapter = new BubbleLoopAdapter(getContext(), mRoomSlider);
        mRoomSlider.setAdapter(bubbleLoopAdapter);

        formatStr = getContext().getResources().getText(R.string.room_bubble_number).toString();

        mRoomSlider.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The zero check avoids a division by zero. The modulo maps any slider position
                // onto 1..bubbleSize: position 7 with 3 bubbles gives index 2.
                if (bubbleSize != 0)
                    mBubbleTv.setText(String.format(formatStr, position % bubbleSize + 1, bubbleSize));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateBubble(List<BubbleBean> bubbleBeanList) {
        // A null or empty list hides the whole view and leaves bubbleSize and the adapter as they
        // were.
        if (bubbleBeanList != null && bubbleBeanList.size() > 0) {
            bubbleSize = bubbleBeanList.size();
            showView(this, true);
            bubbleLoopAdapter.updateList(bubbleBeanList);
            // A single bubble needs no counter; with more than one, the counter restarts at 1 of
            // the new total.
            if (bubbleSize == 1) {
                showView(mBubbleTv, false);
            } else {
                showView(mBubbleTv, true);
                mBubbleTv.setText(String.format(formatStr, 1, bubbleSize));
            }
        } else showView(this, false);
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParams() {
        // The cast throws ClassCastException if the params are not of that type.
        return (LayoutParams) super.getLayoutParams();
    }
}
