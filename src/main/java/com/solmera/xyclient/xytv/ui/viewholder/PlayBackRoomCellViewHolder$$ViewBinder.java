/*
 * Fills PlayBackRoomCellViewHolder's five view fields from the row's view tree by id, and clears
 * them again on unbind.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class PlayBackRoomCellViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.PlayBackRoomCellViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // layout, and castView converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.id_demand_cell_cover, "field 'mCover'");
        target.mCover = finder.castView(view, R.id.id_demand_cell_cover, "field 'mCover'");
        view = finder.findRequiredView(source, R.id.id_demand_cell_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.id_demand_cell_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.id_demand_video_cell, "field 'vCellContainer'");
        // vCellContainer is a plain View, so it is stored without a cast.
        target.vCellContainer = view;
        view = finder.findRequiredView(source, R.id.id_play_nums, "field 'numTitle'");
        target.numTitle = finder.castView(view, R.id.id_play_nums, "field 'numTitle'");
        view = finder.findRequiredView(source, R.id.roomlist_item_vip, "field 'vipImage'");
        target.vipImage = finder.castView(view, R.id.roomlist_item_vip, "field 'vipImage'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the holder from keeping references to the released views.
        target.mCover = null;
        target.tvTitle = null;
        target.vCellContainer = null;
        target.numTitle = null;
        target.vipImage = null;
    }
}
