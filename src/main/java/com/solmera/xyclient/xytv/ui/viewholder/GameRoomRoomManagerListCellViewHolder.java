/*
 * Fills one row of the game-room manager list using the same view set as the ranking row, but
 * without ranks. Binding hides the crown, rank number and change image and shows only name,
 * amount, avatar and level badges. A tap opens the user's profile, built from nickname, head and
 * uid.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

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
import com.solmera.xyclient.xytv.ui.bean.GameRoomRoomManagerListBean;
import com.solmera.xyclient.xytv.user.UserInfo;

public class GameRoomRoomManagerListCellViewHolder extends BaseRecyclerViewHolder<GameRoomRoomManagerListBean.RankEntity> {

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

    public GameRoomRoomManagerListCellViewHolder(ViewGroup root, int layoutRes) {
        super(root, layoutRes);
        // The @Bind fields stay null until this call fills them from itemView.
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (item != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setNickname(item.getNickname());
            userInfo.setHead(item.getHead());
            userInfo.setUid(item.getUid());
            ToActivity.toUserCenterActivity(itemView.getContext(), userInfo);
        }
    }

    @Override
    public void onBindItemData(GameRoomRoomManagerListBean.RankEntity item) {
        super.onBindItemData(item);
        if (item != null) {
            // The crown goes GONE and frees its space, whereas the rank number and change image go
            // INVISIBLE, so the row keeps the space those two take up.
            huangguanImage.setVisibility(View.GONE);
            mingciText.setVisibility(View.INVISIBLE);
            nameText.setText(item.getNickname());
            changeImage.setVisibility(View.INVISIBLE);
            // This uses the same amount format as the ranking row: a fixed prefix, the money value
            // and a fixed suffix.
            gongxianText.setText("贡献" + item.getMoney() + "板栗");

            //图片加载
            ImageLoader.loadImg(mCover, item.getHead());
            ImageLoader.getInstance().loadLevelImg(dengjiImage, item.getViplevel());

            ImageLoader.loadVipLevelImg(headFlagImage, item.getViplevel());
        }
    }
}
