/*
 * Shows one small rank entry: a cover image loaded from the item's head value and a flag image
 * given as a drawable resource. initView caches both child views, and updateView fills them
 * without null checks, so initView must have run first.
 */
package com.solmera.xyclient.xytv.ui.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;

public class RankListSmallView extends CustomBaseViewRelative {
    private SimpleDraweeView mHead;

    private ImageView mFlag;

    public RankListSmallView(Context context) {
        super(context);
    }

    public RankListSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankListSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RankListSmallView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.rank_list_small_view;
    }

    @Override
    protected void initView() {
        mHead = this.findViewById(R.id.id_rank_cover);

        mFlag = this.findViewById(R.id.id_rank_img_flag);


    }

    /**
     * A null item leaves the previous cover in place, and an imgRes of 0 or less leaves the flag
     * unchanged. A reused view passed 0 therefore keeps the flag of the entry it last showed.
     */
    public void updateView(RankItem rankItem,int imgRes) {
        if (rankItem != null) {
            ImageLoader.loadImg(mHead, rankItem.getHead());
        }

        if (imgRes>0){
            mFlag.setImageResource(imgRes);
        }
    }
}
