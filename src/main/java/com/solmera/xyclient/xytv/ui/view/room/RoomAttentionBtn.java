/*
 * Shows a follow button whose background, icon, label and text colour switch between a followed
 * and an unfollowed look. The public `checkedValue` flag holds the current state.
 * setDialogCheckedStatus is the method that both repaints the button and updates that flag.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class RoomAttentionBtn  extends CustomBaseViewRelative {

    /**
     * Writing this field or calling setCheckedValue only stores the flag. The button is not
     * repainted until setDialogCheckedStatus runs; initView applies whatever value is current when
     * it binds the views.
     */
    public boolean checkedValue=false;

    public boolean isCheckedValue() {
        return checkedValue;
    }

    public void setCheckedValue(boolean checkedValue) {
        this.checkedValue = checkedValue;
    }

    public RoomAttentionBtn(Context context) {
        super(context);
    }

    public RoomAttentionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomAttentionBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoomAttentionBtn(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
    private View mContainerBtn;
    private ImageView mLeftImage;
    private TextView mRightTv;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.attention_btn_layout;
    }

    @Override
    protected void initView() {
        mContainerBtn = findViewById(R.id.id_attention_btn_container);
        mLeftImage = (ImageView) findViewById(R.id.id_attention_btn_leftimage);
        mRightTv = (TextView) findViewById(R.id.id_attention_btn_righttxt);

        // Applies the stored state right after binding, so the first drawn look matches
        // checkedValue.
        setDialogCheckedStatus(checkedValue);

    }

    public View getmContainerBtn() {
        return mContainerBtn;
    }

    /**
     * The setters for the child views replace the views that setDialogCheckedStatus restyles.
     */
    public void setmContainerBtn(View mContainerBtn) {
        this.mContainerBtn = mContainerBtn;
    }

    public ImageView getmLeftImage() {
        return mLeftImage;
    }

    public void setmLeftImage(ImageView mLeftImage) {
        this.mLeftImage = mLeftImage;
    }

    public TextView getmRightTv() {
        return mRightTv;
    }

    public void setmRightTv(TextView mRightTv) {
        this.mRightTv = mRightTv;
    }

    /**
     * 处理点击弹出对象框时的状态
     */
    public void setDialogCheckedStatus(boolean checked) {

        // Needs all three child views to be non-null, so this should be called only after
        // initView, or after the setters have supplied views. true selects the followed resources
        // and false the unfollowed ones.
        if (checked) {
            mContainerBtn.setBackgroundResource(R.drawable.bg_shape_attention_long_checked);
            mLeftImage.setImageResource(R.drawable.user_center_attation_yes);
            mRightTv.setText(R.string.attention_yes);
            mRightTv.setTextColor(getResources().getColor(R.color.app_font_t1_color));
        } else {
            mContainerBtn.setBackgroundResource(R.drawable.bg_shape_attention_long_normal);
            mLeftImage.setImageResource(R.drawable.icon_attention_heart);
            mRightTv.setText(R.string.attention_top_title);
            mRightTv.setTextColor(getResources().getColor(R.color.white));
        }

        // Updated last, so the flag is only changed once the views have been restyled.
        checkedValue = checked;
    }

}
