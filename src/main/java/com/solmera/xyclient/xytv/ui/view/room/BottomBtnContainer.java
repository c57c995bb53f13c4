/*
 * Bottom button bar of a room. initView caches the VR, gift, more and bag buttons and the
 * unread-count label from the room_bottom layout. updateBottomView switches between the bag and
 * more buttons by record mode, and updateView sets VR visibility and hands the unread label to an
 * ImUnReadChange. getIvGift and updateView use the cached fields without null checks, so initView
 * must run first.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.im.bean.ImUnReadChange;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

/**
 * 底部按钮栏
 */

public class BottomBtnContainer extends CustomBaseViewRelative {
    private ImageView ivVrChange;
    private ImageView ivGift;
    private ImageView ivMore;
    private ImageView ivBag;
    private TextView tvUnreadNum;

    public BottomBtnContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBtnContainer(Context context) {
        super(context);
    }

    public BottomBtnContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomBtnContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_bottom;
    }

    @Override
    protected void initView() {
        ivVrChange = findViewById(R.id.id_room_btn_vr);
        ivGift = findViewById(R.id.id_room_btn_gift);
        tvUnreadNum = findViewById(R.id.id_room_dm_unreadnum);
        ivMore = findViewById(R.id.id_room_btn_more);
        ivBag = findViewById(R.id.id_room_btn_bag);

    }

    /**
     * Returns the more button whenever the gift button is GONE. The returned view may itself be
     * GONE, for example after updateBottomView(false) has hidden ivMore.
     */
    public ImageView getIvGift() {
        if(ivGift.getVisibility() == View.GONE){
            return ivMore;
        }else{
            return ivGift;
        }
    }

    /**
     * Replaces only the cached reference; the button in the layout is untouched. getIvGift then
     * tests the visibility of the view passed here.
     */
    public void setIvGift(ImageView ivGift) {
        this.ivGift = ivGift;
    }

    /**
     * When isRecord is true, the bag is hidden and the more button is shown with the record icon.
     * When false, the bag is shown and more is hidden. The null checks let this run before
     * initView without failing.
     */
    public void updateBottomView(boolean isRecord){
        if(isRecord){
            if(ivBag != null) {
                ivBag.setVisibility(View.GONE);
            }
            if(ivMore != null) {
                ivMore.setVisibility(View.VISIBLE);
                ivMore.setImageResource(R.drawable.room_record_more);
            }
        }else{
            if(ivBag != null) {
                ivBag.setVisibility(View.VISIBLE);
            }
            if(ivMore != null) {
                ivMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Types 0 and 1 both hide the VR button, and any other type leaves its visibility as it was.
     * imUnreadChange must not be null, since it is called directly.
     */
    public void updateView(int videoType, ImUnReadChange imUnreadChange) {
        if(videoType == 0){
            ivVrChange.setVisibility(View.GONE);
        }else if(videoType == 1){
            ivVrChange.setVisibility(View.GONE);
        }

        imUnreadChange.showUnreadView(tvUnreadNum);
    }
}
