/*
 * Binds the single UserListCellItemView of UserListCellViewHolder and nulls it on unbind. Binding
 * fails with the field name if the container id is absent or is not that view type.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.UserListCellItemView;

public class UserListCellViewHolder$$ViewBinder<T extends UserListCellViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_attention_cell_container, "field 'mUserListCellItemView'");
        target.mUserListCellItemView = finder.castView(view, R.id.id_attention_cell_container, "field 'mUserListCellItemView'");
    }

    @Override
    public void unbind(T target) {
        target.mUserListCellItemView = null;
    }
}
