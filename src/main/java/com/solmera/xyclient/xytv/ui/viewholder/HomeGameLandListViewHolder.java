/*
 * Renders one entry of a game list as an icon and a name, styled by whether the entry is selected.
 * The constructor binds the two views. onBindItemData fills them from a GameListItem and disables
 * the cell when it has no game id.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.net.http.bean.GameListItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class HomeGameLandListViewHolder extends BaseRecyclerViewHolder<GameListItem> {

    @Bind(R.id.id_home_game_land_item_icon)
    SimpleDraweeView itemIcon;
    @Bind(R.id.id_home_game_land_item_title)
    TextView itemTitle;

    public HomeGameLandListViewHolder(ViewGroup root, int itemLayout) {
        super(root, itemLayout);
        // 绑定
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindItemData(GameListItem item) {
        super.onBindItemData(item);
        if (null != item) {
            // An empty game id leaves the row disabled and not clickable. The else branch sets
            // both flags back, so a reused row becomes tappable again.
            if (StringUtils.isEmpty(item.getGame_id())) {
                itemView.setEnabled(false);
                itemView.setClickable(false);
            } else {
                itemView.setEnabled(true);
                itemView.setClickable(true);
            }
            ImageLoader.loadImg(itemIcon, item.getGame_icon());
            itemTitle.setText(item.getGame_name());
            // A selected entry gets the base-color title and no icon overlay. An unselected one
            // gets a grey title and an overlay drawable over the icon.
            if (item.isSelected()) {
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.app_base_color));
                itemIcon.getHierarchy().setOverlayImage(null);
            } else {
                itemTitle.setTextColor(itemTitle.getResources().getColor(R.color.home_game_grey949494));
                GenericDraweeHierarchy hierarchy = itemIcon.getHierarchy();
                hierarchy.setOverlayImage(itemIcon.getResources().getDrawable(R.drawable.shape_game_land_item_overlay));
                // The rounding border is set to white with width 0, and the params must be passed
                // back through setRoundingParams for the hierarchy to apply the change; icons
                // without rounding params are skipped.
                RoundingParams roundingParams = hierarchy.getRoundingParams();
                if (null != roundingParams) {
                    roundingParams.setBorder(itemIcon.getResources().getColor(R.color.white), 0);
                    hierarchy.setRoundingParams(roundingParams);
                }
            }
        }
    }
}
