/*
 * Shows one sign item: a title, a description, a gift picture, a cover overlay and a rotating
 * radiation image. updateView stores the SignBean and picks one of three looks by comparing day
 * with sign_day. signItemSuccess later switches the item to its after picture and reads the bean
 * stored by updateView, so it must be called after updateView.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.SignBean;

public class SignItemView extends CustomBaseViewRelative {
    private TextView titleTv;
    private SimpleDraweeView giftIv;


    private TextView descTv;

    private ImageView radiationIv;
    private ImageView coverIv;
    private SignBean signBean;

    public SignItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SignItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SignItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_ordinary_sign;
    }

    @Override
    protected void initView() {
        // Binds the child views from layout_ordinary_sign; updateView and signItemSuccess use
        // these fields directly.
        radiationIv = (ImageView) findViewById(R.id.id_item_radiation);
        titleTv = (TextView) findViewById(R.id.id_sign_item_title);
        giftIv = (SimpleDraweeView) findViewById(R.id.id_item_gift_iv);
        descTv = (TextView) findViewById(R.id.id_sign_item_gift_desc);

        coverIv = (ImageView) findViewById(R.id.id_sign_item_cover);
    }

    /**
     * With sign_day = 3: day 5 shows the before picture with no overlay, day 3 shows the before
     * picture with the radiation image visible and spinning, and day 1 shows the after picture
     * under the cover.
     */
    public void updateView(SignBean signBean, final int day, int sign_day) {
        this.signBean = signBean;
        titleTv.setText(signBean.getTitle());
        descTv.setText(signBean.getDesc());
        if (day > sign_day) {
            ImageLoader.loadImg(giftIv, signBean.getBefore_pic());
            coverIv.setVisibility(INVISIBLE);
            radiationIv.setVisibility(INVISIBLE);
        } else if (day == sign_day) {
            ImageLoader.loadImg(giftIv, signBean.getBefore_pic());
            coverIv.setVisibility(INVISIBLE);
            radiationIv.setVisibility(VISIBLE);
            showRadiation();
        } else {
            ImageLoader.loadImg(giftIv, signBean.getAfter_pic());
            coverIv.setVisibility(VISIBLE);
            radiationIv.setVisibility(INVISIBLE);
        }
    }

    public void signItemSuccess() {
        // Clears the rotation started by showRadiation before hiding the image; signBean is null
        // until updateView has run.
        radiationIv.clearAnimation();
        radiationIv.setVisibility(INVISIBLE);
        ImageLoader.loadImg(giftIv, signBean.getAfter_pic());
    }

    private void showRadiation() {
        Animation operatingAnim =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_sing_rotation);
        radiationIv.startAnimation(operatingAnim);
    }
}
