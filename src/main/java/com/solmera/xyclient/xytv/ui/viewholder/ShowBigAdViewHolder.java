/*
 * Shows one large show cover with an optional title label for a show sub-column and opens it when
 * the cover is clicked. Data arrives only through the two-argument onBindItemData, which reads the
 * sub-column's list of ShowItem. The click converts the stored ShowItem through
 * ShowComlumnFragment.getHomeHotAd, so it reuses the ad navigation path.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.util.Log;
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
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowSubColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.fragment.ShowComlumnFragment;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

public class ShowBigAdViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    @Bind(R.id.id_home_hot_live_detail)
    TextView tvLable;

    @Bind(R.id.id_big_ad_container)
    RelativeLayout vContainer;

    @Bind(R.id.id_home_hot_cover)
    SimpleDraweeView mCover;

    /**
     * Holds the show item from the last bind. It is null until a bind finds at least one list
     * item.
     */
    private ShowItem mShowItem;

    public ShowBigAdViewHolder(Context context, ViewGroup viewGroup, int layoutId,
                               ListViewItemClickListener itemClickListener) {
        super(context, viewGroup, layoutId, itemClickListener);
        ButterKnife.bind(this, itemView);

        mCover.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.id_home_hot_cover) {
            if (null != mShowItem) {
                // The null check means a click before any item was bound, or after a bind with an
                // empty list, opens nothing.
                ToActivity.toActivityFromAd(itemView.getContext(), ShowComlumnFragment.getHomeHotAd(mShowItem));
            }
        }
    }

    /**
     * This overload does nothing, so a caller using it leaves the row showing whatever it held
     * before.
     */
    @Override
    public void onBindItemData(BaseRecyclerViewItem baseRecyclerViewItem) {

    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseItem, Anchor anchor) {
        if (baseItem != null) {
            Log.d(TAG, "baseItem:" + baseItem.toString());
            ShowSubColumn mSubItem = (ShowSubColumn) baseItem;
            if (mSubItem != null) {
                try {
                    List<ShowItem> list = mSubItem.getList();
                    // Only the click target is reset. The label and image keep their old content
                    // when the list is empty or null.
                    mShowItem = null;
                    // Each pass overwrites mShowItem and the cover, so the last item wins. The
                    // label always comes from the sub-column title, not from the item.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        mShowItem = list.get(i);
                        if (StringUtils.isEmpty(mSubItem.getTitle())) {
                            tvLable.setVisibility(View.GONE);
                        } else {
                            tvLable.setText(mSubItem.getTitle());
                            tvLable.setVisibility(View.VISIBLE);
                        }
                        ImageLoader.loadImg(mCover, mShowItem.getCover());
                        // Padding is cleared to zero on every pass.
                        vContainer.setPadding(0, 0, 0, 0);
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
