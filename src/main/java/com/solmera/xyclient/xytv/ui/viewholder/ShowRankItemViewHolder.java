/*
 * Shows one entry of a ranked show list: a rank badge numbered from one, a cover, a title and a
 * content line, each colored from the item. The position-aware bind sets the badge and the padding
 * from the position, then fills the rest from the item. Tapping the card opens the item's
 * destination.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.fragment.ShowComlumnFragment;
import com.solmera.xyclient.xytv.utils.ColorUtils;

public class ShowRankItemViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {
    @Bind(R.id.item_show_rank_container)
    RelativeLayout mRankContainer;
    @Bind(R.id.rank_level_bg)
    RelativeLayout mRankLevelBg;
    @Bind(R.id.rank_level_tv)
    TextView mRankLevelTv;
    @Bind(R.id.id_rank_cover)
    SimpleDraweeView mHeadView;
    @Bind(R.id.anchor_name)
    TextView mAnchorName;
    @Bind(R.id.anchor_audience_number)
    TextView mAudienceNumber;

    private ShowItem mShowItem;
    private int paddingSize;

    public ShowRankItemViewHolder(Context context, ViewGroup parent, int layoutId,
                                  ListViewItemClickListener listViewItemClickListener) {
        super(context, parent, layoutId, listViewItemClickListener);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        // Padding in pixels from a dimension resource, read once per holder.
        paddingSize = itemView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.show_rank_item_margin);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == itemView.getId() && mShowItem != null) {
            ToActivity.toActivityFromAd(itemView.getContext(), ShowComlumnFragment.getHomeHotAd(mShowItem));
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item) {
        mShowItem = (ShowItem) item;
        if (mShowItem != null) {
            ImageLoader.loadImg(mHeadView, mShowItem.getCover());
            // Each color string is converted by ColorUtils.str2color, with a resource color passed
            // as the second argument (white here).
            mRankContainer.setBackgroundColor(ColorUtils.str2color(mShowItem.getCrbg(), itemView.getContext().getResources().getColor(R.color.white)));

            mAnchorName.setText(mShowItem.getTitle());
            mAnchorName.setTextColor(ColorUtils.str2color(mShowItem.getCrtitle(), itemView.getContext().getResources().getColor(R.color.show_item_title_color)));

            mAudienceNumber.setText(mShowItem.getContent());
            mAudienceNumber.setTextColor(ColorUtils.str2color(mShowItem.getCrcontent(), itemView.getContext().getResources().getColor(R.color.show_item_grey_color)));
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item, int position) {
        super.onBindItemData(item, position);
        // Rank is one-based: position 0 shows 1, and position 9 shows 10.
        mRankLevelTv.setText(String.valueOf(position + 1));
        // Positions 0, 1 and 2, the top three ranks, get the rank_bg_triangle background; position
        // 3 onward gets the dark one.
        if (position < 3) {
            mRankLevelBg.setBackgroundResource(R.drawable.rank_bg_triangle);
        } else {
            mRankLevelBg.setBackgroundResource(R.drawable.rank_bg_triangle_dark);
        }
        // Only the first item also gets left padding, so the row starts with one gap and each item
        // is followed by a right gap. The else branch also resets a recycled holder that was last
        // at position 0.
        if (position == 0) {
            itemView.setPadding(paddingSize, 0, paddingSize, 0);
        } else {
            itemView.setPadding(0, 0, paddingSize, 0);
        }

        // The item bind touches different views from the position code above, so running it last
        // does not overwrite the badge or the padding.
        onBindItemData(item);
    }
}
