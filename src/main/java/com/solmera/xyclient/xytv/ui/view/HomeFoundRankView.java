/*
 * Shows a ranking card with a title, an optional icon, and up to three avatar images, each paired
 * with a VIP level badge. Tapping the card opens a full ranking screen. It is filled in one of two
 * ways: setRankData takes a server column whose entries supply the images, while setHotRankData
 * takes a rank type and item list and builds its own column from string resources. Both paths
 * leave columnItem set, and onClick reads it to pass the column id, title and rank unit to
 * ToActivity.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HomeFoundColumn;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

/**
 * 首页榜单视图：显示榜单标题及前三名的头像和等级
 */
public class HomeFoundRankView extends CustomBaseViewRelative implements View.OnClickListener {

    /**
     * Avatar slots for positions one to three; a slot with no matching entry keeps whatever image
     * it already had.
     */
    private SimpleDraweeView rankCoverOne;
    private SimpleDraweeView rankCoverTwo;
    private SimpleDraweeView rankCoverThree;
    private SimpleDraweeView rankIcon;
    /**
     * Level badges, filled in the same index order as the avatar slots above.
     */
    private ImageView rankLevelOne;
    private ImageView rankLevelTwo;
    private ImageView rankLevelThree;

    private TextView tvTitle;
    private TextView tvSubTitle;

    /**
     * Column behind the card; it stays null until a data method runs, so a tap before then does
     * nothing.
     */
    private HomeFoundColumn columnItem;
    /**
     * List from the first setHotRankData call; once it is non-null, later calls only compare and
     * never redraw.
     */
    private List<RankItem> itemList;

    public HomeFoundRankView(Context context) {
        super(context);
    }

    public HomeFoundRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFoundRankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeFoundRankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.home_found_rank_layout_v2;
    }

    @Override
    protected void initView() {
        rankCoverOne = (SimpleDraweeView) findViewById(R.id.id_found_rank_cover_one);
        rankCoverTwo = (SimpleDraweeView) findViewById(R.id.id_found_rank_cover_two);
        rankCoverThree = (SimpleDraweeView) findViewById(R.id.id_found_rank_cover_three);

        rankIcon = (SimpleDraweeView) findViewById(R.id.id_found_rank_icon);

        rankLevelOne = (ImageView) findViewById(R.id.id_found_rank_flag_one);
        rankLevelTwo = (ImageView) findViewById(R.id.id_found_rank_flag_two);
        rankLevelThree = (ImageView) findViewById(R.id.id_found_rank_flag_three);

        tvTitle = (TextView) findViewById(R.id.id_found_rank_title);
        tvSubTitle = (TextView) findViewById(R.id.id_found_rank_subtitle);

        findViewById(R.id.id_found_rank_container).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_found_rank_container:
                if (columnItem != null)
                    ToActivity.toRankListActivity(getContext(), columnItem.getColumnid(), columnItem.getTitle(), columnItem.getRank_unit());
                break;
        }
    }

    /**
     * The column is stored even when its data list is null or empty, so the card still navigates.
     * Title, icon and avatars are only updated when at least one entry exists, and the subtitle is
     * never touched here.
     */
    public void setRankData(HomeFoundColumn item) {
        if (item != null) {
            columnItem = item;
            List<Anchor> adList = columnItem.getData();
            if (adList != null && adList.size() > 0) {
                tvTitle.setText(columnItem.getTitle());
                showView(rankIcon, true);
                ImageLoader.loadImg(rankIcon, columnItem.getIcon());
                // Only indexes 0 to 2 are used; a list of five entries fills three slots and the
                // rest are skipped.
                for (int i = 0; i < adList.size(); i++) {
                    if (i == 0) {
                        ImageLoader.loadImg(rankCoverOne, adList.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelOne, adList.get(i).getViplevel());
                    } else if (i == 1) {
                        ImageLoader.loadImg(rankCoverTwo, adList.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelTwo, adList.get(i).getViplevel());
                    } else if (i == 2) {
                        ImageLoader.loadImg(rankCoverThree, adList.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelThree, adList.get(i).getViplevel());
                    }
                }
            }
        }
    }

    /**
     * On the first call with a non-null list, the list is kept and the icon hidden. For
     * "star_rank" or "rich_rank", the title, subtitle and a synthetic column are filled from
     * resources; any other type leaves the text as it was and the column's fields unset. Later
     * calls never touch the views, and a null list is ignored entirely.
     */
    public void setHotRankData(String rankType, List<RankItem> list) {
        if (list != null) {
            // For example, stored [a, b] and new [a, b, c] match at both indexes, so nothing
            // changes; stored [a, b, c] and new [a, b] differ at index 2, so the new list is
            // taken. An empty stored list is never replaced, because the loop does not run.
            if (itemList != null) {
                // 已初始化过，只替换数据，不再刷新视图
                for (int i = 0; i < itemList.size(); i++) {
                    // Elements are compared by reference, not equals. The loop runs over the
                    // stored list's length, and a shorter new list counts as a difference. On the
                    // first difference the old list object is emptied and the new one kept; if all
                    // match, the stored list stays.
                    if (i >= list.size() || itemList.get(i) != list.get(i)) {
                        itemList.clear();
                        itemList = list;
                        return;
                    }
                }
                return;
            }
            // The caller's list object is kept by reference, so the clear() in the branch above
            // empties this same list when a different one arrives later.
            itemList = list;
            showView(rankIcon, false);
            // A fresh column gives onClick the id, title and unit to pass on, since hot-rank data
            // arrives without one.
            columnItem = new HomeFoundColumn();
            if (StringUtils.aEqualsb(rankType, "star_rank")) {
                tvTitle.setText(R.string.hot_rank_star_title);
                tvSubTitle.setText(R.string.hot_rank_star_subtitle);
                showView(tvSubTitle, true);
                columnItem.setColumnid("star_rank");
                columnItem.setTitle(getResources().getText(R.string.rank_star_title).toString());
                columnItem.setRank_unit(getResources().getText(R.string.rank_star_unit).toString());
            } else if (StringUtils.aEqualsb(rankType, "rich_rank")) {
                tvTitle.setText(R.string.hot_rank_rich_title);
                tvSubTitle.setText(R.string.hot_rank_rich_subtitle);
                showView(tvSubTitle, true);
                columnItem.setColumnid("rich_rank");
                columnItem.setTitle(getResources().getText(R.string.rank_rich_title).toString());
                columnItem.setRank_unit(getResources().getText(R.string.rank_rich_unit).toString());
            }
            // Filled exactly as in setRankData, using only the first three entries.
            if (itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    if (i == 0) {
                        ImageLoader.loadImg(rankCoverOne, itemList.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelOne, itemList.get(i).getViplevel());
                    } else if (i == 1) {
                        ImageLoader.loadImg(rankCoverTwo, itemList.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelTwo, itemList.get(i).getViplevel());
                    } else if (i == 2) {
                        ImageLoader.loadImg(rankCoverThree, itemList.get(i).getHead());
                        ImageLoader.loadVipLevelImg(rankLevelThree, itemList.get(i).getViplevel());
                    }
                }
            }
        }
    }
}
