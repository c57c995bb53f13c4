/*
 * A follow button inflated from user_attention_btn_layout whose left image shows one of four
 * drawables, chosen by checked state and by check_type. setCheckedStatus swaps the image and
 * records both values, and initView applies the stored values once the image is found.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class AttentionBtn extends CustomBaseViewRelative {

    private ImageView mLeftImage;
    public boolean checkedValue = false;
    public int check_type = 0;//0 选用默认关注图标，其他值选用回放房间图标

    public boolean isCheckedValue() {
        return checkedValue;
    }

    /**
     * Changes only the field; the image keeps its old drawable until setCheckedStatus or initView
     * runs.
     */
    public void setCheckedValue(boolean checkedValue) {
        this.checkedValue = checkedValue;
    }

    public AttentionBtn(Context context) {
        super(context);
    }

    public AttentionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttentionBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AttentionBtn(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.user_attention_btn_layout;
    }

    /**
     * Applies whatever checkedValue and check_type hold at this point, which are false and 0
     * unless set earlier.
     */
    @Override
    protected void initView() {
        mLeftImage = (ImageView) findViewById(R.id.id_attention_btn_leftimage);
        setCheckedStatus(checkedValue, check_type);
    }

    public ImageView getmLeftImage() {
        return mLeftImage;
    }

    public void setmLeftImage(ImageView mLeftImage) {
        this.mLeftImage = mLeftImage;
    }

    /**
     * Needs mLeftImage, which only initView or setmLeftImage assign. For example, (true, 0) shows
     * bg_attention_checked, and (false, 2) shows play_back_room_guanzhu_image because any nonzero
     * type picks the play-back images.
     */
    public void setCheckedStatus(boolean checked,int type) {
        if (checked) {
            if(type==0){
                mLeftImage.setImageResource(R.drawable.bg_attention_checked);
            }else{
                mLeftImage.setImageResource(R.drawable.play_back_room_yiguanzhu_image);
            }
        } else {
            if(type==0){
                mLeftImage.setImageResource(R.drawable.bg_attention_normal);
            }else{
                mLeftImage.setImageResource(R.drawable.play_back_room_guanzhu_image);
            }
        }
        this.checkedValue = checked;
        this.check_type = type;
    }

}
