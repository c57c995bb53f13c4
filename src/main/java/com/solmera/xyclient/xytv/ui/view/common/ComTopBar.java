/*
 * Reusable title bar with left, middle and right slots, each holding a text view and an image view
 * whose visibility the show methods control. Taps on the three slot containers are forwarded to a
 * ComTopBarClick listener, if one is set. initView picks a holiday background from
 * SrvConfigWrapper.themType. updateBackcolor fades the bar's background alpha and toggles the
 * divider line.
 */
package com.solmera.xyclient.xytv.ui.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class ComTopBar extends CustomBaseViewRelative implements View.OnClickListener {

    /**
     * Receiver of slot taps. It is null until setmCommonTopBarClick is called, and taps are
     * dropped while it is null.
     */
    private ComTopBarClick mCommonTopBarClick;

    /**
     * 顶部背景图片;
     */
    private ImageView mTopBg;


    /**
     * 各个布局
     */
    private View vTopLeftView, vTopMidView, vTopRightView, vTopLine;


    private TextView mLeftTextView;

    private TextView mRightTextView;

    private TextView mMidTextView;

    private ImageView mLeftImageView;

    private ImageView mMidImageView;

    private ImageView mRightImageView;


    public ComTopBar(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Chains to the two-argument constructor with null attributes, which in turn passes defStyle 0
     * to the three-argument constructor.
     */
    public ComTopBar(Context context) {
        this(context, null);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.top_bar_common_layout;
    }

    public ComTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ComTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    @Override
    @SuppressLint("InflateParams")
    protected void initView() {
        mTopBg = (ImageView) findViewById(R.id.id_top_bar_bg);
        mLeftTextView = (TextView) findViewById(R.id.id_top_bar_left_text);
        mRightTextView = (TextView) findViewById(R.id.id_top_bar_right_text);
        mMidTextView =  (TextView) findViewById(R.id.id_top_bar_mid_text);
        mLeftImageView = (ImageView) findViewById(R.id.id_Top_bar_left_img);
        mMidImageView = (ImageView) findViewById(R.id.id_Top_bar_mid_img);
        mRightImageView = (ImageView) findViewById(R.id.id_Top_bar_right_img);
        vTopLeftView = findViewById(R.id.id_top_bar_left_view);
        vTopMidView = findViewById(R.id.id_top_bar_mid_view);
        vTopRightView = findViewById(R.id.id_top_bar_right_view);
        vTopLine = findViewById(R.id.id_top_bar_line);

        // Listeners go on the slot containers, not on the inner text or image views, so onClick
        // matches on the container ids.
        vTopLeftView.setOnClickListener(this);
        vTopMidView.setOnClickListener(this);
        vTopRightView.setOnClickListener(this);

        // 1：圣诞主题，2：新年主题
        if (1 == SrvConfigWrapper.themType) {
            mTopBg.setVisibility(VISIBLE);
            mTopBg.setImageResource(R.drawable.bg_christmas_top);
        } else if (2 == SrvConfigWrapper.themType) {
            mTopBg.setVisibility(VISIBLE);
            mTopBg.setImageResource(R.drawable.bg_newyear_top);
        }
    }


    /** 暂未实现，先预留着; */
    public void setBgDrawable(@DrawableRes int backDrawable) {
    }


    public void setmCommonTopBarClick(ComTopBarClick mComTopBarClick) {
        this.mCommonTopBarClick = mComTopBarClick;
    }


    @Override
    public void onClick(View v) {
        if(mCommonTopBarClick == null){
            return;
        }

        // Ids that match none of the three containers are ignored.
        if(v.getId() == R.id.id_top_bar_left_view){
            mCommonTopBarClick.onClickLeft();
        }else if(v.getId() == R.id.id_top_bar_mid_view){
            mCommonTopBarClick.onClickMid();
        }else if(v.getId() == R.id.id_top_bar_right_view){
            mCommonTopBarClick.onClickRight();
        }
    }


    /**
     * 更新左边布局；
     * @param isShowLeftView  左边布局是否显示；
     * @param isTextView 文本是否显示
     * @param isImg 图片是否显示；
     */
    public void showLeftView(boolean isShowLeftView,boolean isTextView,boolean isImg){
        // Hiding the slot leaves the inner views' visibility untouched, and showing it reapplies
        // both flags. For example, showLeftView(true, true, false) shows the text only.
        if(isShowLeftView){
            vTopLeftView.setVisibility(VISIBLE);
            mLeftImageView.setVisibility(isImg?VISIBLE:GONE);
            mLeftTextView.setVisibility(isTextView?VISIBLE:GONE);
        }else{
            vTopLeftView.setVisibility(GONE);
        }
    }

    public void setLeftText(String text){
        mLeftTextView.setText(text);
    }

    /**
     * Sets the image only; whether it appears still depends on showLeftView.
     */
    public void setLeftImage(int resId) {
        mLeftImageView.setImageResource(resId);
    }

    /** 暂未实现，先预留着; */
    public void setLeftImage(String imgUriStr) {
    }

    /**
     * 更新中间布局；
     * @param isShowMidView  中间布局是否显示；
     * @param isTextView 文本是否显示
     * @param isImg 图片是否显示；
     */
    public void showMidView(boolean isShowMidView,boolean isTextView,boolean isImg){
        if(isShowMidView){
            vTopMidView.setVisibility(VISIBLE);
            mMidImageView.setVisibility(isImg?VISIBLE:GONE);
            mMidTextView.setVisibility(isTextView?VISIBLE:GONE);
        }else{
            vTopMidView.setVisibility(GONE);
        }
    }

    public void setMidText(String text){
        mMidTextView.setText(text);
    }

    public void setMidImage(int resId) {
        mMidImageView.setImageResource(resId);
    }

    /**
     * 更新右边布局；
     * @param isShowRightView  右边布局是否显示；
     * @param isTextView 文本是否显示
     * @param isImg 图片是否显示；
     */
    public void showRightView(boolean isShowRightView,boolean isTextView,boolean isImg){
        if(isShowRightView){
            vTopRightView.setVisibility(VISIBLE);
            mRightImageView.setVisibility(isImg?VISIBLE:GONE);
            mRightTextView.setVisibility(isTextView?VISIBLE:GONE);
        }else{
            vTopRightView.setVisibility(GONE);
        }
    }


    public void setRightText(String text){
        mRightTextView.setText(text);
    }

    public void setRightImage(int resId) {
        mRightImageView.setImageResource(resId);
    }




    /**
     * 更新顶部整体背景色；
     * @param f  0到1;
     */
    public void updateBackcolor(float f){
        // Alpha is scaled from f, shifted into the top byte and added to the base color. For
        // example, f 0.5 gives (int) 127.5 = 127, so 0x7F000000 is added.
        int color = getResources().getColor(R.color.app_base_color_top_bar);
        color = (((int) (255f *f))<<24)+color;
        setBackgroundColor(color);
        // The divider shows only strictly above 0.9, so f exactly 0.9 hides it.
        if(f>0.9f){
            vTopLine.setVisibility(VISIBLE);
        }else{
            vTopLine.setVisibility(GONE);
        }
    }


    /**
     * 更新下划线；
     */
    public void updateTopLine(boolean isShow){
        vTopLine.setVisibility(isShow?VISIBLE:GONE);
    }
    /**
     * 隐藏下划线；
     */
    public void hideTopLine(){
        // INVISIBLE keeps the line's layout space, unlike updateTopLine(false), which uses GONE.
        vTopLine.setVisibility(INVISIBLE);
    }
}
