/*
 * Shows a cover image loaded by URL through ImageLoader, plus an optional flag icon set from a
 * drawable resource; initView binds both views from user_center_rankcell_layout before setImage
 * can use them.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class UserCenterRankCellView extends CustomBaseViewRelative {
    private SimpleDraweeView imCover;
    private ImageView imFlag;

    public UserCenterRankCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterRankCellView(Context context) {
        super(context);
    }

    public UserCenterRankCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserCenterRankCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.user_center_rankcell_layout;
    }

    @Override
    protected void initView() {
        imCover = (SimpleDraweeView) findViewById(R.id.id_user_center_multiple_cell_cover);
        imFlag = (ImageView)findViewById(R.id.id_user_center_multiple_cell_flag);
    }

    /**
     * A flagImgResId of zero or below leaves the flag as it was, whether it came from the layout
     * or from an earlier call, so a reused cell keeps its old flag unless a new id is given.
     */
    public void setImage(String url, int flagImgResId) {
        ImageLoader.loadImg(imCover, url);
        if (flagImgResId > 0) {
            imFlag.setImageResource(flagImgResId);
        }
    }
}
