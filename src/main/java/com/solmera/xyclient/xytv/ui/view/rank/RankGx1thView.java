/*
 * Top entry of the contribution ranking. updateView stores the RankItem, loads its head image and
 * passes the item to RankInfoView for the text. Taps on the tick button reach onClick, which
 * forwards the stored item to the IRankTick listener. initView registers this object as click
 * listener on both the button and the whole view. A tap before any updateView passes a null item
 * to the listener.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.view.interfaces.IRankTick;

/**
 * 贡献榜1th
 * 
 */
public class RankGx1thView extends CustomBaseViewRelative implements View.OnClickListener {
    private RankInfoView mRankInfoView;
    private SimpleDraweeView mHead;
    private ImageView imgFlag;
    private RankItem mRankItem;
    private Button btnTick;
    /**
     * This listener is optional, and clicks are ignored while it is null.
     */
    private IRankTick mIRankTick;
    public RankGx1thView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankGx1thView(Context context) {
        super(context);
    }

    public RankGx1thView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RankGx1thView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public IRankTick getmIRankTick() {
        return mIRankTick;
    }

    public void setmIRankTick(IRankTick mIRankTick) {
        this.mIRankTick = mIRankTick;
    }

    /**
     * The button and the view itself both route here, but only the button's id triggers the
     * callback. A tap elsewhere on the row does nothing in this method.
     */
    @Override
    public void onClick(View v) {
        if (mIRankTick != null) {
            if (v.getId() == R.id.id_rank_tick) {
                mIRankTick.onClickRankTick(mRankItem);
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.rank_gx_1th;

    }

    @Override
    protected void initView() {
        mHead = (SimpleDraweeView) findViewById(R.id.id_rank_cover);
        mRankInfoView = (RankInfoView) findViewById(R.id.id_rank_rankinfo);
        imgFlag = (ImageView) findViewById(R.id.id_rank_img_flag);
        btnTick = (Button) findViewById(R.id.id_rank_tick);
        // This wiring is done once, on the button found in the layout.
        btnTick.setOnClickListener(this);
        setOnClickListener(this);
    }

    public Button getBtnTick() {
        return btnTick;
    }

    /**
     * Replacing the button does not attach this click listener to the new one. updateView then
     * toggles the visibility of whichever button is held.
     */
    public void setBtnTick(Button btnTick) {
        this.btnTick = btnTick;
    }

    public void updateView(RankItem rankItem, boolean isSettingType) {
        // A null item leaves the previous item, image and button state in place.
        if (rankItem != null) {
            mRankItem = rankItem;
            ImageLoader.loadImg(mHead,rankItem.getHead());

            mRankInfoView.updateView(rankItem);
            // INVISIBLE keeps the button's space in the layout. An invisible button gets no
            // touches, so the tick callback fires only in setting mode.
            btnTick.setVisibility(isSettingType ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
