/*
 * Connects HomeGameLandListViewHolder's icon and title fields to their views by id, failing
 * through findRequiredView if either view is missing.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class HomeGameLandListViewHolder$$ViewBinder<T extends HomeGameLandListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_home_game_land_item_icon, "field 'itemIcon'");
        target.itemIcon = finder.castView(view, R.id.id_home_game_land_item_icon, "field 'itemIcon'");
        view = finder.findRequiredView(source, R.id.id_home_game_land_item_title, "field 'itemTitle'");
        target.itemTitle = finder.castView(view, R.id.id_home_game_land_item_title, "field 'itemTitle'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields drops the holder's references to the item views.
        target.itemIcon = null;
        target.itemTitle = null;
    }
}
