/*
 * Fills one row of the game-room contribution ranking. The constructor binds the row's views
 * through ButterKnife, and onBindItemData(item, index) styles the row from its list position and
 * fills in name, amount, avatar and level badges. A tap opens that user's profile. Rank styling
 * comes only from the index argument, not from anything in the Rank item.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.bean.GameRoomRankListBean;
import com.solmera.xyclient.xytv.user.UserInfo;

public class GameRoomRankListCellViewHolder extends BaseRecyclerViewHolder<GameRoomRankListBean.Rank> {

    @Bind(R.id.user_image)
    SimpleDraweeView mCover;
    @Bind(R.id.num_text)
    TextView mingciText;
    @Bind(R.id.name_text)
    TextView nameText;
    @Bind(R.id.gongxian_text)
    TextView gongxianText;
    @Bind(R.id.huangguan_image)
    ImageView huangguanImage;
    @Bind(R.id.change_image)
    ImageView changeImage;
    @Bind(R.id.dengji_image)
    ImageView dengjiImage;
    @Bind(R.id.item_layout)
    View vCellContainer;
    @Bind(R.id.user_head_cover_flag)
    ImageView headFlagImage;

    public GameRoomRankListCellViewHolder(ViewGroup root, int layoutRes) {
        super(root, layoutRes);
        // ButterKnife.bind fills the @Bind fields from itemView, so they are null until this line
        // has run.
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (item != null) {
            // Only nickname, head and uid are copied into a fresh UserInfo; the profile screen
            // gets nothing else about the ranked user.
            UserInfo userInfo = new UserInfo();
            userInfo.setNickname(item.getNickname());
            userInfo.setHead(item.getHead());
            userInfo.setUid(item.getUid());
            ToActivity.toUserCenterActivity(itemView.getContext(), userInfo);
        }
    }

    @Override
    public void onBindItemData(GameRoomRankListBean.Rank item, int index) {
        // Only the one-argument base bind is called; index is used solely within this method.
        super.onBindItemData(item);
        if (item != null) {
            // The rank comes from the row's place in the data, so entries must arrive sorted. For
            // example, index 0 shows "NO.1".
            // Positions 0–2 get a crown. Every branch below sets both the text colour and the
            // crown, so a recycled row never keeps an earlier rank's look.
            if (index < 3) {
                huangguanImage.setVisibility(View.VISIBLE);
            }
            if (index == 0) {
                huangguanImage.setImageResource(R.drawable.yx_zhibojian_bangyi);
                // For example, index 0 shows the first-place crown, gold number text and "NO.1".
                // Index 4 falls to the else branch with grey text, no crown and "NO.5".
                mingciText.setTextColor(Color.parseColor("#FFC000"));
            } else if (index == 1) {
                huangguanImage.setImageResource(R.drawable.yx_zhibojian_banger);
                mingciText.setTextColor(Color.parseColor("#bcc1d0"));
            } else if (index == 2) {
                huangguanImage.setImageResource(R.drawable.yx_zhibojian_bangsan);
                mingciText.setTextColor(Color.parseColor("#f4Be3a"));
            } else {
                mingciText.setTextColor(Color.parseColor("#a7a7a7"));
                huangguanImage.setVisibility(View.GONE);
            }
            nameText.setText(item.getNickname());
            mingciText.setText("NO." + (index + 1));
            // The amount text joins a fixed prefix, the money value and a fixed suffix.
            gongxianText.setText("贡献" + item.getMoney() + "板栗");

            //图片加载
            ImageLoader.loadImg(mCover, item.getHead());
            // Both badges come from viplevel: loadLevelImg on the ImageLoader instance draws the
            // level icon, and the static loadVipLevelImg draws the head flag.
            ImageLoader.getInstance().loadLevelImg(dengjiImage, item.getViplevel());

            ImageLoader.loadVipLevelImg(headFlagImage, item.getViplevel());
        }
    }
}
