/*
 * Shows a ranking group: a title, an icon and up to three ranked anchors, each as a head image
 * with a VIP level badge. onBindItemData keeps the bound HomeFoundColumn in columnItem and fills
 * the slots in rank order. When fewer than three anchors arrive, it clears the slots left over
 * from an earlier bind. A tap on the container reads that same columnItem to open the rank list
 * screen with its column id, title and rank unit, so a click only acts after a bind.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HomeFoundColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.user.UserInfo;

import java.util.List;

/**
 * 排行列表分组：显示排行标题与排行前三名用户
 */
public class HomeFoundRankViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    /**
     * Set on every non-null bind and read by onClick; null until the first bind.
     */
    private HomeFoundColumn columnItem;

    @Bind(R.id.id_found_rank_icon)
    SimpleDraweeView rankIcon;
    @Bind(R.id.id_found_rank_cover_one)
    SimpleDraweeView rankCoverOne;
    @Bind(R.id.id_found_rank_flag_one)
    ImageView rankLevelOne;
    @Bind(R.id.id_found_rank_cover_two)
    SimpleDraweeView rankCoverTwo;
    @Bind(R.id.id_found_rank_flag_two)
    ImageView rankLevelTwo;
    @Bind(R.id.id_found_rank_cover_three)
    SimpleDraweeView rankCoverThree;
    @Bind(R.id.id_found_rank_flag_three)
    ImageView rankLevelThree;
    @Bind(R.id.id_found_rank_title)
    TextView tvTitle;

    @Bind(R.id.id_found_rank_container)
    RelativeLayout vRankContainer;
    
    UserInfo userInfoOne;
    UserInfo userInfoTwo;
    UserInfo userInfoThree;

    public HomeFoundRankViewHolder(View view) {
        super(view);
    }

    public HomeFoundRankViewHolder(Context context, ViewGroup root, int layoutId, ListViewItemClickListener clinckListener) {
        super(context, root, layoutId, clinckListener);
        ButterKnife.bind(this, itemView);
        // Only the container is wired to onClick, so the id check there matches every click this
        // holder registers.
        vRankContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_found_rank_container) {
            if (columnItem != null) {
                ToActivity.toRankListActivity(itemView.getContext(), columnItem.getColumnid(), columnItem.getTitle(), columnItem.getRank_unit());
            }
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem item) {
        if (item == null) {
            return;
        }
        Log.i(TAG, "onBindItemData:" + item.toString());
        // The cast happens outside the try block, so a non-HomeFoundColumn item throws to the
        // caller. columnItem is stored before the list check, so clicks still work when the data
        // list is null.
        columnItem = (HomeFoundColumn) item;

        List<Anchor> alist = columnItem.getData();
        if (alist == null) {
            return;
        }
        int size = alist.size();
        try {
            // With an empty list nothing is updated, so the title and images from an earlier bind
            // stay on screen.
            if (size > 0) {
                tvTitle.setText(columnItem.getTitle());
                ImageLoader.loadImg(rankIcon, columnItem.getIcon());

                // Only the first three anchors are shown and later ones are ignored. With fewer
                // than three, the unused slots are cleared.
                for (int i = 0; alist != null && i < alist.size(); i++) {
                    if (i == 0) {
                        ImageLoader.loadImg(rankCoverOne, alist.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelOne, alist.get(i).getViplevel());
                    } else if (i == 1) {
                        ImageLoader.loadImg(rankCoverTwo, alist.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelTwo, alist.get(i).getViplevel());
                    } else if (i == 2) {
                        ImageLoader.loadImg(rankCoverThree, alist.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelThree, alist.get(i).getViplevel());
                    }
                }
                // With one anchor both blocks run and slots two and three are emptied; with two
                // anchors only slot three is emptied. The (Uri) cast selects the Uri overload of
                // setImageURI.
                if (size < 2) {
                    rankCoverTwo.setImageURI((Uri) null);
                    rankLevelTwo.setImageDrawable(null);
                }
                if (size < 3) {
                    rankCoverThree.setImageURI((Uri) null);
                    rankLevelThree.setImageDrawable(null);
                }
            }
        } catch (Exception e) {
        }
    }
}
