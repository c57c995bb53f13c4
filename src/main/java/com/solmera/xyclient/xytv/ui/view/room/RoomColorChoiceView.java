/*
 * Shows a horizontal row of six round colour swatches with a check mark over the selected one, for
 * picking a chat colour. initView builds every swatch and its overlay up front, and each swatch's
 * click handler moves the check mark and updates currCheckedPos. The stored "colours" are colour
 * resource ids, so getCheckedColor and the listener hand out ids, not resolved ARGB values.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.DensityUtils;

public class RoomColorChoiceView extends LinearLayout {

    /**
     * Index i here matches swatch i and colorArr[i]; only the overlay at currCheckedPos is visible
     * at any time.
     */
    private ImageView[] allOverlay;
    private int currCheckedPos;
    private int colorArr[];
    private OnColorCheckedListener onColorCheckedListener;

    public RoomColorChoiceView(Context context) {
        super(context);
        initView();
    }

    public RoomColorChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoomColorChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Swatches are 20dp squares converted to pixels, with a 15dp gap to the left of each
        // swatch except the first.
        int size = DensityUtils.dp2px(getContext(), 20.0f);
        int marginLeft = DensityUtils.dp2px(getContext(), 15.0f);
        colorArr = new int[]{
                R.color.game_room_chat_color1,
                R.color.game_room_chat_color2,
                R.color.game_room_chat_color3,
                R.color.game_room_chat_color4,
                R.color.game_room_chat_color5,
                R.color.game_room_chat_color6,
        };
        allOverlay = new ImageView[colorArr.length];
        currCheckedPos = 0;
        // One builder is reused for all swatches; each pass sets a new placeholder before build(),
        // so each hierarchy gets its own colour.
        final GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getContext().getResources());
        for (int i = 0; i < colorArr.length; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // The tag carries the swatch index, and the click handler reads it back to find the
            // position.
            relativeLayout.setTag(i);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // currCheckedPos is still 0 here, so only the first swatch goes without a left margin
            // and the row starts flush.
            if (i != currCheckedPos) {
                lp.setMargins(marginLeft, 0, 0, 0);
            }
            relativeLayout.setLayoutParams(lp);

            GenericDraweeHierarchy hierarchy = builder
                    .setFadeDuration(300)
                    .setPlaceholderImage(new ColorDrawable(getResources().getColor(colorArr[i])))
                    .setRoundingParams(RoundingParams.asCircle())
                    .build();

            SimpleDraweeView draweeView = new SimpleDraweeView(getContext(), hierarchy);
            draweeView.setLayoutParams(new ViewGroup.LayoutParams(size, size));


            ImageView imageView = new ImageView(getContext());
            allOverlay[i] = imageView;
            imageView.setImageResource(R.drawable.ico_game_color_check);
            RelativeLayout.LayoutParams overLayParam =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which centres the check icon over the swatch.
            overLayParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            imageView.setLayoutParams(overLayParam);
            if (i != currCheckedPos) {
                imageView.setVisibility(GONE);
            }
            relativeLayout.addView(draweeView);
            relativeLayout.addView(imageView);
            relativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with swatch 0 checked, tapping the third swatch (tag 2) shows
                    // overlay 2, hides overlay 0, sets currCheckedPos to 2 and reports
                    // colorArr[2]. Tapping the swatch that is already checked does nothing and
                    // sends no callback.
                    int pos = (int) relativeLayout.getTag();
                    if (pos != currCheckedPos) {
                        allOverlay[pos].setVisibility(VISIBLE);
                        allOverlay[currCheckedPos].setVisibility(GONE);
                        currCheckedPos = pos;
                        if (onColorCheckedListener != null) {
                            onColorCheckedListener.onChecked(colorArr[currCheckedPos]);
                        }
                    }
                }
            });
            addView(relativeLayout);
        }

    }

    /**
     * Returning true makes this row consume any touch that reaches it, so the touch is not passed
     * up to the parent. Taps on swatches still go to their own click listeners.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //事件消耗不向下传递
        return true;
    }

    /**
     * Returns the resource id at the checked position, which is colorArr[0] until the user picks
     * another swatch.
     */
    public int getCheckedColor() {
        return colorArr[currCheckedPos];
    }


    public void setOnColorCheckedListener(OnColorCheckedListener onColorCheckedListener) {
        this.onColorCheckedListener = onColorCheckedListener;
    }


    public interface OnColorCheckedListener {
        public void onChecked(int color);
    }
}
