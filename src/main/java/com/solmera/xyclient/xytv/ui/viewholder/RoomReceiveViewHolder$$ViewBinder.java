/*
 * Binds RoomReceiveViewHolder's ten view fields from its row layout and clears them again. Each
 * field is found with findRequiredView and then cast to its declared type by castView. A missing
 * id or a view of another type therefore stops binding with an error naming the field. unbind sets
 * the same ten fields back to null.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.rank.RankInfoView;

public class RoomReceiveViewHolder$$ViewBinder<T extends RoomReceiveViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The rank badge and flag images come first; the holder shows them for the top three
        // positions and shows the number text for the rest.
        view = finder.findRequiredView(source, R.id.id_rankreceive_top3, "field 'ivRank'");
        target.ivRank = finder.castView(view, R.id.id_rankreceive_top3, "field 'ivRank'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_top3_flag, "field 'ivRankFlag'");
        target.ivRankFlag = finder.castView(view, R.id.id_rankreceive_top3_flag, "field 'ivRankFlag'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_num, "field 'tvRankNum'");
        target.tvRankNum = finder.castView(view, R.id.id_rankreceive_num, "field 'tvRankNum'");
        // The top content container is the area of the row that the holder makes clickable for
        // type 13.
        view = finder.findRequiredView(source, R.id.id_rankreceive_topcontent, "field 'vTopcontent'");
        target.vTopcontent = finder.castView(view, R.id.id_rankreceive_topcontent, "field 'vTopcontent'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_cover, "field 'ivCover'");
        target.ivCover = finder.castView(view, R.id.id_rankreceive_cover, "field 'ivCover'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_level, "field 'ivLevel'");
        target.ivLevel = finder.castView(view, R.id.id_rankreceive_level, "field 'ivLevel'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_sendgift, "field 'ivSendGift'");
        target.ivSendGift = finder.castView(view, R.id.id_rankreceive_sendgift, "field 'ivSendGift'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_rankinfo, "field 'mRankInfoView'");
        target.mRankInfoView = finder.castView(view, R.id.id_rankreceive_rankinfo, "field 'mRankInfoView'");
        // The nested list and the cover container are bound like the rest, so the holder can set
        // up the list's layout manager and adapter right after ButterKnife.bind returns.
        view = finder.findRequiredView(source, R.id.id_rankreceive_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.id_rankreceive_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_cover_container, "field 'mCoverContainer'");
        target.mCoverContainer = finder.castView(view, R.id.id_rankreceive_cover_container, "field 'mCoverContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field releases the row's views; the holder must be bound again before
        // onBindItemData touches any of them.
        target.ivRank = null;
        target.ivRankFlag = null;
        target.tvRankNum = null;
        target.vTopcontent = null;
        target.ivCover = null;
        target.ivLevel = null;
        target.ivSendGift = null;
        target.mRankInfoView = null;
        target.mRecyclerView = null;
        target.mCoverContainer = null;
    }
}
