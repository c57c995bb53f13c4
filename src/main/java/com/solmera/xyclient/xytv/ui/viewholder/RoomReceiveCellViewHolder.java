/*
 * Shows one member inside a ranking row's nested list. onBindItemData loads the avatar and the VIP
 * level image and fills RankInfoView with a money caption. actType is fixed at construction; it
 * picks the caption and, for type 14, shows the send-gift button. Tapping that button posts a
 * ChooseAnchorEvent on the default EventBus, and tapping the row opens the member's user center
 * page. Both copy uid, head, VIP level and nickname from the current item.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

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
import com.solmera.xyclient.xytv.core.event.ChooseAnchorEvent;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.view.rank.RankInfoView;
import com.solmera.xyclient.xytv.user.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class RoomReceiveCellViewHolder extends BaseRecyclerViewHolder<RankItem> {

    @Bind(R.id.id_roomreceive_cell_ranknum)
    TextView tvRanknum;

    @Bind(R.id.id_room_receive_cell_content)
    RelativeLayout vContent;//主容器

    @Bind(R.id.id_rankreceive_small_cover)
    SimpleDraweeView mSmallCover;//封面

    @Bind(R.id.id_rankreceive_level)
    ImageView mlevel;

    @Bind(R.id.id_rankreceive_sendgift)
    ImageView mSend;

    @Bind(R.id.id_rankreceive_rankinfo)
    RankInfoView mRankInfoView;

    /**
     * Ranking type passed in by the caller; only the value 14 changes how onBindItemData renders
     * the cell.
     */
    private int actType;

    public RoomReceiveCellViewHolder(ViewGroup root, int type,int layoutRes) {
        super(root, layoutRes);
        ButterKnife.bind(this,itemView);
        // The listener reads item when the button is tapped, not at construction, so it acts on
        // whichever RankItem was bound most recently.
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Anchor anchor =new Anchor();
                anchor.setUid(item.getUid());
                anchor.setHead(item.getHead());
                anchor.setViplevel(item.getViplevel());
                anchor.setNickname(item.getNickname());
                EventBus.getDefault().post(new ChooseAnchorEvent(anchor));
            }
        });
        actType = type;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (item !=null){
            UserInfo userInfo =new UserInfo();
            userInfo.setUid(item.getUid());
            userInfo.setHead(item.getHead());
            userInfo.setViplevel(item.getViplevel());
            userInfo.setNickname(item.getNickname());
            ToActivity.toUserCenterActivity(itemView.getContext(),userInfo);
        }
    }

    @Override
    public void onBindItemData(RankItem rankItem) {
        super.onBindItemData(rankItem);
        if (rankItem != null){
            Log.i(TAG,"onBindItemData:"+rankItem.toString());
            ImageLoader.loadImg(mSmallCover,rankItem.getHead());
            ImageLoader.loadVipLevelImg(mlevel,rankItem.getViplevel());
            // The default caption is the contribute string with the raw money appended; for
            // example, money 500 gives that string followed by 500.
            mRankInfoView.updateView(rankItem,mRankInfoView.getResources().getString(R.string.room_rank_contribute)+rankItem.getMoney());
            // For type 14 the caption is replaced by formatting money into
            // room_rank_group_receive. For other types mSend's visibility is left as the layout
            // sets it.
            if (actType == 14){
                mSend.setVisibility(View.VISIBLE);
                mRankInfoView.updateView(rankItem,String.format(mRankInfoView.getResources().getString(R.string.room_rank_group_receive),rankItem.getMoney()));
            }
        }
    }
}
