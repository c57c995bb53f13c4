/*
 * Shows one ranking row and opens the ranked user's center when tapped, reading both from the
 * bound RankItem.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.view.rank.RankCoverwithLevelView;
import com.solmera.xyclient.xytv.ui.view.rank.RankInfoView;
import com.solmera.xyclient.xytv.user.UserInfo;

public class RankViewHolder extends BaseRecyclerViewHolder<RankItem> {

    @Bind(R.id.id_rank_head)
    RankCoverwithLevelView mCover;

    @Bind(R.id.id_rank_rankinfo)
    RankInfoView mRankInfoView;

    @Bind(R.id.id_rank_gx_position)
    TextView mRankPosition;

    public RankViewHolder(ViewGroup parentView, int type) {
        super(parentView, type);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (item != null) {
            // Only uid, head and nickname are copied into a new UserInfo; the user center gets no
            // other fields from the rank item.
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(item.getUid());
            userInfo.setHead(item.getHead());
            userInfo.setNickname(item.getNickname());
            ToActivity.toUserCenterActivity(itemView.getContext(), userInfo);
        }
    }

    @Override
    public void onBindItemData(RankItem rankItem) {
        super.onBindItemData(rankItem);
        if (rankItem != null) {
            // Appending an empty string turns the position into text for setText.
            mRankPosition.setText(rankItem.getPosition() + "");
            mCover.setImage(rankItem.getHead(), rankItem.getViplevel());
            // The contribution string is a format resource with the item's money value put into
            // its placeholder, passed to the info view together with the item.
            mRankInfoView.updateView(rankItem, String.format(mRankInfoView.getResources().getString(R.string.room_rank_rich_contribute), rankItem.getMoney()));
        }
    }
}
