/*
 * Ranking card that inflates the large rank-cell layout. initView looks up the title, cover and
 * flag views, which the setters then fill. setImage loads the cover through ImageLoader, and it
 * changes the flag only when a positive drawable id is given.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

/***
 * 排行榜大卡牌
 */
public class FoundRankBigCellView extends CustomBaseViewRelative {
    private TextView tvTitle;
    private SimpleDraweeView imCover;
    private ImageView imFlag;

    public FoundRankBigCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoundRankBigCellView(Context context) {
        super(context);
    }

    public FoundRankBigCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FoundRankBigCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.home_found_rankcell_big_layout;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.id_home_found_rank_cell_title);
        imCover = (SimpleDraweeView) findViewById(R.id.id_home_hot_multiple_cell_cover);
        imFlag = (ImageView) findViewById(R.id.id_home_hot_multiple_cell_flag);
    }


    /***
     * 设置title
     */
    public void setTitle(String title) {
        // Concatenating with "" means a null title shows the text "null" and does not throw.
        tvTitle.setText("" + title);
    }

    public void setImage(String url, int flag) {
        ImageLoader.loadImg(imCover, url);
        // flag is a drawable resource id. Zero or a negative value leaves whatever image the flag
        // view already shows.
        if (flag > 0) {
            imFlag.setImageResource(flag);
        }
    }
}
