/*
 * Shows short-lived tip bubbles over anchor views and removes each one with a fade, either when it
 * is clicked or after a fixed delay. addView inflates a bubble, stores it in mAllChildViews under
 * its hashCode, fades it in, positions it around the anchor and posts a delayed handler message
 * whose what is that same code. When the message, the close button or the image fires,
 * removeViewFromParent plays a hide animation and only then calls removeView. onViewRemoved then
 * cancels the pending message, drops the map entry and reports when no bubbles remain.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.DensityUtils;

public class RoomTipView extends RelativeLayout {
    /**
     * Each bubble starts fading out 3000 ms after addView posts its timer message.
     */
    private final static int SHOWING_MILLIS = 3000;
    /**
     * Live bubbles keyed by View.hashCode(). The same int is the handler message what and the
     * value addView returns, so all three must stay in step.
     */
    private SparseArray<View> mAllChildViews;
    /**
     * Gap in pixels between the anchor and the bubble, used by setTipPosition.
     */
    private int anchorMargin;
    private OnTipItemClickEvent mOnTipItemClickEvent;
    private OnTipCloseEvent mOnTipCloseEvent;

    /**
     * Runs on the main looper because the callback touches views; msg.what carries the bubble's
     * key.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starts the fade instead of removing directly, so timed-out bubbles leave the same
            // way as clicked ones.
            removeViewFromParent(mAllChildViews.get(msg.what));
        }
    };

    public RoomTipView(Context context) {
        super(context);
        init();
    }

    public RoomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoomTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mAllChildViews = new SparseArray<>();
        // The default gap is 5dp, converted to pixels for the current density.
        anchorMargin = DensityUtils.dp2px(getContext(), 5);
    }

    /**
     * Called for every child removal, whatever path caused it, so this is the one place where a
     * bubble's timer message and map entry are cleared. Without removeMessages, a stale timer
     * could later fire for a view that is already gone.
     */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        int code = child.hashCode();
        handler.removeMessages(code);
        mAllChildViews.remove(code);
        // The close listener fires each time a removal leaves the map empty, including the removal
        // of a child that was never registered.
        if (mOnTipCloseEvent != null && mAllChildViews.size() == 0) {
            mOnTipCloseEvent.onTipClose();
        }
    }

    /**
     * Loads the hide animation and defers removeView to its end, so the bubble stays attached and
     * visible while it fades.
     */
    private void removeViewFromParent(final View view) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_hide_tip);
        animation.setStartOffset(0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                removeView(view);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Removes a bubble by the code addView returned, at once and without the fade. An unknown or
     * already removed code is ignored because get returns null.
     */
    public void removeView(int itemViewHashCode) {
        final View itemView = mAllChildViews.get(itemViewHashCode);
        if (itemView != null) {
            removeView(itemView);
        }
    }

    /**
     * Replaces the gap in pixels, not dp. It only affects bubbles positioned after this call.
     */
    public void setAnchorMargin(int margin) {
        anchorMargin = margin;
    }

    /**
     * Returns the bubble's key for a later removeView(int). The idRes drawable becomes the
     * bubble's image. Both the dismiss button and the image report the anchor and the action to
     * the click listener before fading the bubble out.
     */
    public int addView(final View anchorView, RelativePosition rp, int idRes) {
        final View mTipItemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_float_notice, null);
        ImageView noticeImage = (ImageView) mTipItemView.findViewById(R.id.notice_bg);
        Button noticeDismissBtn = (Button) mTipItemView.findViewById(R.id.notice_dismiss_btn);
        noticeImage.setImageResource(idRes);
        int code = mTipItemView.hashCode();
        mAllChildViews.put(code, mTipItemView);
        // Must come before setTipPosition. Adding a child without params gives it default layout
        // params, which setTipPosition copies through getLayoutParams().
        addView(mTipItemView);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_show_tip);
        animation.setStartOffset(0);
        mTipItemView.startAnimation(animation);
        noticeDismissBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTipItemClickEvent != null)
                    mOnTipItemClickEvent.onTipItemClick(anchorView, ActionType.CLOSE);

                removeViewFromParent(mTipItemView);
            }
        });
        noticeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTipItemClickEvent != null)
                    mOnTipItemClickEvent.onTipItemClick(anchorView, ActionType.IMAGE_CLICK);

                removeViewFromParent(mTipItemView);
            }
        });

        setTipPosition(anchorView, rp, mTipItemView);
        // Arms the auto-hide timer with the map key, which onViewRemoved cancels if the bubble
        // goes first.
        handler.sendEmptyMessageDelayed(code, SHOWING_MILLIS);
        return code;
    }

    /**
     * Centres the bubble horizontally on the anchor using screen coordinates, which are applied
     * directly as margins inside this layout. Example: an anchor at x 100 with width 40 and a
     * bubble of width 120 give x = 100 - 60 + 20 = 60.
     */
    private void setTipPosition(View anchorView, RelativePosition rp, View mTipItemView) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int[] itemViewScale = measureItem(mTipItemView);

        int x = anchorLocation[0] - itemViewScale[0]/2 + anchorView.getWidth()/2;
        // Any other rp, including null, leaves y at 0.
        int y = 0;
        if (rp == RelativePosition.DOWN) {
            // DOWN puts the bubble's top at the anchor's top edge plus the margin.
            y = anchorLocation[1] + anchorMargin;
        } else if (rp == RelativePosition.UP) {
            // UP example: anchor top 500, anchor height 40, bubble height 80 and margin 10 give y
            // = 500 - 80 - 20 - 10 = 390.
            y = anchorLocation[1] - itemViewScale[1] - anchorView.getHeight()/2 - anchorMargin;
        }
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(mTipItemView.getLayoutParams());
        margin.leftMargin = x;
        margin.topMargin = y;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        mTipItemView.setLayoutParams(layoutParams);
        // Lays the bubble out at once in the computed box, so it has bounds before the next layout
        // pass.
        mTipItemView.layout(x, y, x + itemViewScale[0], y + itemViewScale[1]);
    }

    /**
     * UNSPECIFIED specs of size 0 let the newly inflated bubble report its natural width and
     * height, which setTipPosition needs before any layout pass has run.
     */
    private int[] measureItem(View itemView) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        itemView.measure(w, h);
        int popupWidth = itemView.getMeasuredWidth();
        int popupHeight = itemView.getMeasuredHeight();
        return new int[]{popupWidth, popupHeight};
    }

    public void setOnTipItemClickEvent(OnTipItemClickEvent onTipItemClickEvent) {
        this.mOnTipItemClickEvent = onTipItemClickEvent;
    }

    /**
     * 弹窗关闭监听事件，当所有气泡弹窗都关闭时，回调该事件
     * @param closeEvent
     */
    public void setOnTipCloseEvent(OnTipCloseEvent closeEvent) {
        this.mOnTipCloseEvent = closeEvent;
    }

    /**
     * 弹窗关闭事件
     */
    public interface OnTipCloseEvent {
        void onTipClose();
    }

    public enum ActionType {
        CLOSE,
        IMAGE_CLICK
    }

    /**
     * 气泡弹窗item点击事件
     */
    public interface OnTipItemClickEvent {
        void onTipItemClick(View anchorView, ActionType actionType);
    }

    /**
     * 相对位置
     */
    public enum RelativePosition {
        UP,
        DOWN
    }
}
