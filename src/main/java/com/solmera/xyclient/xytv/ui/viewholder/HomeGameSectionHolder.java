/*
 * Shows one section of the home game page. Each section has a title plus, depending on the integer
 * type given at construction, a nested list of room cells, a cover image, or up to four tag
 * labels. The constructor picks the nested list's layout manager and creates a
 * HomeGameCellListAdapter for list-based types. onBindItemData resets every optional view, turns
 * on the ones the type uses and hands the game id and items to the adapter. Clicks on the cover,
 * tags or more button all report to the base holder's listener with this section's position and
 * data.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomGridLayoutManager;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.GameTagItem;
import com.solmera.xyclient.xytv.net.http.bean.HomeGameColumn;
import com.solmera.xyclient.xytv.ui.adapter.HomeGameCellListAdapter;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

public class HomeGameSectionHolder extends BaseRecyclerViewHolder<HomeGameColumn> {

    @Bind(R.id.id_home_game_item_title)
    TextView itemTitle;
    @Bind(R.id.id_home_game_item_list)
    RecyclerView itemList;
    @Bind(R.id.id_home_game_item_cover)
    SimpleDraweeView itemCover;
    @Bind(R.id.id_home_game_item_tag1)
    TextView itemTag1;
    @Bind(R.id.id_home_game_item_tag2)
    TextView itemTag2;
    @Bind(R.id.id_home_game_item_tag3)
    TextView itemTag3;
    @Bind(R.id.id_home_game_item_tag4)
    TextView itemTag4;

    /**
     * Null for types without a nested list, such as 5, which is why both uses check it.
     */
    private HomeGameCellListAdapter mHomeGameCellListAdapter;
    private int type;

    public HomeGameSectionHolder(ViewGroup root, int type) {
        super(root, R.layout.item_home_game_recyclist);
        // 绑定
        ButterKnife.bind(this, itemView);
        this.type = type;
        itemList.setHasFixedSize(true);
        // Types 1 and 6 get a single vertical column, while 2, 3, 4 and 7 get a two-column grid.
        // Any other type, such as 5, leaves the nested list with no layout manager and no adapter.
        if (type == 1 || type == 6) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemList.setLayoutManager(mLayoutManager);
            mHomeGameCellListAdapter = new HomeGameCellListAdapter(type);
        } else if (type == 2 || type == 3 || type == 7 || type == 4) {
            CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(itemView.getContext(), 2);
            //设置布局管理器
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            itemList.setLayoutManager(gridLayoutManager);
            mHomeGameCellListAdapter = new HomeGameCellListAdapter(type);
        }
        if (null != mHomeGameCellListAdapter) {
            itemList.setItemAnimator(new DefaultItemAnimator());
            itemList.setAdapter(mHomeGameCellListAdapter);
        }
    }

    @Override
    public void onBindItemData(HomeGameColumn itemData) {
        super.onBindItemData(itemData);
        // Every optional view is reset first because holders are reused. Each type branch then
        // turns back on only what it shows.
        if (itemData != null) {
            itemList.setVisibility(View.VISIBLE);
            itemCover.setVisibility(View.GONE);
            itemTag1.setVisibility(View.GONE);
            itemTag2.setVisibility(View.GONE);
            itemTag3.setVisibility(View.GONE);
            itemTag4.setVisibility(View.GONE);

            itemTitle.setText(itemData.getTitle());
            // Type 5 swaps the list for a cover taken from the first item's anchor. A null or
            // empty list, a null first item or a null anchor gives an empty string, and then no
            // image is loaded, so the cover keeps whatever it last showed.
            if(type == 5) {
                itemList.setVisibility(View.GONE);
                itemCover.setVisibility(View.VISIBLE);
                List<CommonJumpItem> list = itemData.getList();
                String cover = (list != null && !list.isEmpty() && list.get(0) != null && list.get(0).getAnchor() != null)
                        ? list.get(0).getAnchor().getCover() : "";
                if(!StringUtils.isEmpty(cover)) {
                    ImageLoader.loadImg(itemCover, cover);
                }
            } else if(type == 6) {
                // Tags fill the labels in order. With three tags, for example, tag1 to tag3 become
                // visible and tag4 stays hidden from the reset above; tags past the fourth are
                // ignored.
                List<GameTagItem> tagItems = itemData.getTag();
                if(tagItems != null && tagItems.size() > 0) {
                    itemTag1.setText(tagItems.get(0).getTagname());
                    itemTag1.setVisibility(View.VISIBLE);
                    if(tagItems.size() > 1) {
                        itemTag2.setText(tagItems.get(1).getTagname());
                        itemTag2.setVisibility(View.VISIBLE);
                    }
                    if(tagItems.size() > 2) {
                        itemTag3.setText(tagItems.get(2).getTagname());
                        itemTag3.setVisibility(View.VISIBLE);
                    }
                    if(tagItems.size() > 3) {
                        itemTag4.setText(tagItems.get(3).getTagname());
                        itemTag4.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Only list-based types have an adapter. For type 5 the items serve only as the source
            // of the cover.
            if (null != mHomeGameCellListAdapter) {
                mHomeGameCellListAdapter.setGameId(itemData.getGame_id());
                mHomeGameCellListAdapter.setDataList(itemData.getList());
            }
        }
    }

    @OnClick({R.id.id_home_game_item_more, R.id.id_home_game_item_cover, R.id.id_home_game_item_tag1, R.id.id_home_game_item_tag2, R.id.id_home_game_item_tag3, R.id.id_home_game_item_tag4})
    public void onClickMore(View view) {
        // mListenerWeakRef comes from the base holder, and the call is skipped when no listener
        // was set or it has been collected. The listener receives the clicked view, so it can tell
        // the more button, the cover and each tag apart.
        if (null != mListenerWeakRef && null != mListenerWeakRef.get()) {
            mListenerWeakRef.get().onItemClickListener(view, getAdapterPosition(), item);
        }
    }

}
