/*
 * Fills the @Bind fields of a GameRoomRoomManagerListCellViewHolder. The ids and fields match the
 * ranking row's binder one for one. bind finds each view by id under source and assigns it; unbind
 * sets the same nine fields back to null.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class GameRoomRoomManagerListCellViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.GameRoomRoomManagerListCellViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string argument names the field in the error thrown when the id is absent from the
        // layout. Any layout given to this holder must therefore contain all nine ids, even the
        // ones its bind method only hides.
        view = (View) finder.findRequiredView(source, R.id.user_image, "field 'mCover'");
        // castView casts to the field's type and fails with the same description if the view is of
        // another class.
        target.mCover = (SimpleDraweeView) finder.castView(view, R.id.user_image, "field 'mCover'");
        view = (View) finder.findRequiredView(source, R.id.num_text, "field 'mingciText'");
        target.mingciText = (TextView) finder.castView(view, R.id.num_text, "field 'mingciText'");
        view = (View) finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
        target.nameText = (TextView) finder.castView(view, R.id.name_text, "field 'nameText'");
        view = (View) finder.findRequiredView(source, R.id.gongxian_text, "field 'gongxianText'");
        target.gongxianText = (TextView) finder.castView(view, R.id.gongxian_text, "field 'gongxianText'");
        view = (View) finder.findRequiredView(source, R.id.huangguan_image, "field 'huangguanImage'");
        target.huangguanImage = (ImageView) finder.castView(view, R.id.huangguan_image, "field 'huangguanImage'");
        view = (View) finder.findRequiredView(source, R.id.change_image, "field 'changeImage'");
        target.changeImage = (ImageView) finder.castView(view, R.id.change_image, "field 'changeImage'");
        view = (View) finder.findRequiredView(source, R.id.dengji_image, "field 'dengjiImage'");
        target.dengjiImage = (ImageView) finder.castView(view, R.id.dengji_image, "field 'dengjiImage'");
        view = (View) finder.findRequiredView(source, R.id.item_layout, "field 'vCellContainer'");
        // The container field is a plain View, so the found view needs no cast.
        target.vCellContainer = view;
        view = (View) finder.findRequiredView(source, R.id.user_head_cover_flag, "field 'headFlagImage'");
        target.headFlagImage = (ImageView) finder.castView(view, R.id.user_head_cover_flag, "field 'headFlagImage'");
    }

    @Override public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views; reading any of them
        // afterwards throws until bind runs again.
        target.mCover = null;
        target.mingciText = null;
        target.nameText = null;
        target.gongxianText = null;
        target.huangguanImage = null;
        target.changeImage = null;
        target.dengjiImage = null;
        target.vCellContainer = null;
        target.headFlagImage = null;
    }
}
