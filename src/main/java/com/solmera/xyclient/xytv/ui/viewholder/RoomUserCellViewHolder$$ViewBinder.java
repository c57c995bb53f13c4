/*
 * Binds RoomUserCellViewHolder's avatar and VIP level views and nulls both in unbind. Binding
 * fails with the field name if either id is missing or holds a view of another type.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class RoomUserCellViewHolder$$ViewBinder<T extends RoomUserCellViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_usercell_head, "field 'mHead'");
        target.mHead = finder.castView(view, R.id.id_usercell_head, "field 'mHead'");
        view = finder.findRequiredView(source, R.id.id_anchor_level, "field 'ivVipLevel'");
        target.ivVipLevel = finder.castView(view, R.id.id_anchor_level, "field 'ivVipLevel'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder must be bound again before its views are used.
        target.mHead = null;
        target.ivVipLevel = null;
    }
}
