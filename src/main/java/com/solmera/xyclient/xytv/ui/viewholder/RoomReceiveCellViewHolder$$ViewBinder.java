/*
 * Binds RoomReceiveCellViewHolder's six view fields from its item layout and clears them again. In
 * bind, each findRequiredView lookup is followed by castView to the field's declared type. A
 * layout missing one of these ids, or holding a view of another type, therefore stops binding with
 * an error that quotes the field name. unbind nulls the same six fields so the holder no longer
 * refers to the views.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.rank.RankInfoView;

public class RoomReceiveCellViewHolder$$ViewBinder<T extends RoomReceiveCellViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_roomreceive_cell_ranknum, "field 'tvRanknum'");
        target.tvRanknum = finder.castView(view, R.id.id_roomreceive_cell_ranknum, "field 'tvRanknum'");
        view = finder.findRequiredView(source, R.id.id_room_receive_cell_content, "field 'vContent'");
        target.vContent = finder.castView(view, R.id.id_room_receive_cell_content, "field 'vContent'");
        // The cover, level, send-gift and rank-info ids have the same names as those bound by
        // RoomReceiveViewHolder$$ViewBinder, so the cell layout reuses them.
        view = finder.findRequiredView(source, R.id.id_rankreceive_small_cover, "field 'mSmallCover'");
        target.mSmallCover = finder.castView(view, R.id.id_rankreceive_small_cover, "field 'mSmallCover'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_level, "field 'mlevel'");
        target.mlevel = finder.castView(view, R.id.id_rankreceive_level, "field 'mlevel'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_sendgift, "field 'mSend'");
        target.mSend = finder.castView(view, R.id.id_rankreceive_sendgift, "field 'mSend'");
        view = finder.findRequiredView(source, R.id.id_rankreceive_rankinfo, "field 'mRankInfoView'");
        target.mRankInfoView = finder.castView(view, R.id.id_rankreceive_rankinfo, "field 'mRankInfoView'");
    }

    @Override
    public void unbind(T target) {
        // Reverses bind field by field; from here on the holder's view fields are null until it is
        // bound again.
        target.tvRanknum = null;
        target.vContent = null;
        target.mSmallCover = null;
        target.mlevel = null;
        target.mSend = null;
        target.mRankInfoView = null;
    }
}
