/*
 * Shows one room user as an avatar loaded from the face URL and a VIP level image chosen from the
 * noble level. The noble level arrives as a string and is turned into an int by StringUtils.toInt
 * before the image is loaded.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomUserItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class RoomUserCellViewHolder extends BaseRecyclerViewHolder<ImRoomUserItem> {

    @Bind(R.id.id_usercell_head)
    SimpleDraweeView mHead;

    @Bind(R.id.id_anchor_level)
    ImageView ivVipLevel;

    public RoomUserCellViewHolder(ViewGroup root, int layoutRes) {
        super(root, layoutRes);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void onBindItemData(ImRoomUserItem userItem) {
        super.onBindItemData(userItem);
        // A null item leaves the views showing whatever they held before.
        if (userItem != null){
            ImageLoader.loadImg(mHead,userItem.getFace());
            ImageLoader.loadVipLevelImg(ivVipLevel,StringUtils.toInt(userItem.getNoble_level()));
        }
    }


}
