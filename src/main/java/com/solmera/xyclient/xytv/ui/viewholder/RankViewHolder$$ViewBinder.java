/*
 * Fills RankViewHolder's cover, rank info and position views from the row by id and clears them on
 * unbind.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class RankViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.RankViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each lookup fails with the quoted field name if the id is absent, and the cast matches
        // the view to the field's type, so a layout missing any of the three ids fails at bind
        // time.
        view = finder.findRequiredView(source, R.id.id_rank_rankinfo, "field 'mRankInfoView'");
        target.mRankInfoView = finder.castView(view, R.id.id_rank_rankinfo, "field 'mRankInfoView'");
        view = finder.findRequiredView(source, R.id.id_rank_head, "field 'mCover'");
        target.mCover = finder.castView(view, R.id.id_rank_head, "field 'mCover'");
        view = finder.findRequiredView(source, R.id.id_rank_gx_position, "field 'mRankPosition'");
        target.mRankPosition = finder.castView(view, R.id.id_rank_gx_position, "field 'mRankPosition'");
    }

    @Override
    public void unbind(T target) {
        target.mRankInfoView = null;
        target.mCover = null;
        target.mRankPosition = null;
    }
}
