/*
 * Shows one room contributor row (position, avatar, VIP flag, name, level and contribution) from a
 * RankItem, finding its views by id in the constructor.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;

public class RoomContributorViewHolder extends BaseRecyclerViewHolder<RankItem> {
    TextView tvPositoin;
    SimpleDraweeView ivCover;
    ImageView ivFlag;
    TextView tvName;
    ImageView ivLevel;
    TextView tvMoney;

    public RoomContributorViewHolder(ViewGroup parentView, int type, int type1) {
        super(parentView, type1);
        tvPositoin = (TextView) itemView.findViewById(R.id.id_rankrich_pos);
        ivCover = (SimpleDraweeView) itemView.findViewById(R.id.id_rankrich_cover);
        ivFlag = (ImageView) itemView.findViewById(R.id.id_rankrich_flag);
        tvName = (TextView) itemView.findViewById(R.id.id_rankrich_name);
        ivLevel = (ImageView) itemView.findViewById(R.id.id_rankrich_level);
        tvMoney = (TextView) itemView.findViewById(R.id.id_rankrich_money);
    }

    @Override
    public void onBindItemData(RankItem rankItem) {
        super.onBindItemData(rankItem);
        if (rankItem != null) {
            // The item's position is shifted by 4 before display; if getPosition returns a number,
            // the sum is computed before the string is appended, so position 1 shows 5.
            tvPositoin.setText(rankItem.getPosition() + 4 + "");
            ImageLoader.loadImg(ivCover, rankItem.getHead());
            ImageLoader.loadVipLevelImg(ivFlag, rankItem.getViplevel());
            tvName.setText(rankItem.getNickname());
            // The flag and the level image are both chosen from the VIP level.
            ImageLoader.getInstance().loadLevelImg(ivLevel, rankItem.getViplevel());
            // The contribution text formats the item's money into the same format resource used by
            // the rank rows.
            tvMoney.setText(String.format(itemView.getResources().getText(R.string.room_rank_rich_contribute).toString(), rankItem.getMoney()));
        }
    }
}
