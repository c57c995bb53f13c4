/*
 * Renders one row of a room receive ranking, with an expandable list under it. The constructor
 * binds views, wires clicks according to actType and attaches a RoomReceiveCellAdapter, built with
 * the same type, to the nested RecyclerView. onBindItemData draws the rank badge or number. For
 * type 14 it then shows a team with its members parsed from JSON; for type 13 it shows a person
 * with their contributors. In type 14 the send-gift button toggles the item's show flag and asks
 * the outer RoomRankRecyclerAdapter to rebind the row, which is how the nested list expands and
 * collapses.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.ChooseAnchorEvent;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.adapter.BaseRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.adapter.RoomRankRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.adapter.RoomReceiveCellAdapter;
import com.solmera.xyclient.xytv.ui.view.rank.RankInfoView;
import com.solmera.xyclient.xytv.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomReceiveViewHolder extends BaseRecyclerViewHolder<RankItem> implements View.OnClickListener {

    @Bind(R.id.id_rankreceive_top3)
    ImageView ivRank;
    @Bind(R.id.id_rankreceive_top3_flag)
    ImageView ivRankFlag;

    @Bind(R.id.id_rankreceive_num)
    TextView tvRankNum;

    @Bind(R.id.id_rankreceive_topcontent)
    RelativeLayout vTopcontent;//主容器

    @Bind(R.id.id_rankreceive_cover)
    SimpleDraweeView ivCover;

    @Bind(R.id.id_rankreceive_level)
    ImageView ivLevel;//VIP等级

    @Bind(R.id.id_rankreceive_sendgift)
    ImageView ivSendGift;//送礼物按钮

    @Bind(R.id.id_rankreceive_rankinfo)
    RankInfoView mRankInfoView;//榜单信息

    @Bind(R.id.id_rankreceive_list)
    RecyclerView mRecyclerView;//主播团队列表

    @Bind(R.id.id_rankreceive_cover_container)
    RelativeLayout mCoverContainer;//封面容器

    private int actType;
    /**
     * The outer adapter, kept so this row can be rebound when a type 14 team is expanded or
     * collapsed.
     */
    private RoomRankRecyclerAdapter roomAdapter;

    /**
     * Feeds the nested list; its data is replaced on every bind.
     */
    private RoomReceiveCellAdapter mRoomReceiveCellAdapter;


    public RoomReceiveViewHolder(ViewGroup root, int type, int layoutRes,BaseRecyclerViewAdapter adapter) {
        super(root, layoutRes);
        ButterKnife.bind(this, itemView);
        actType = type;
        // The cast requires the caller to pass a RoomRankRecyclerAdapter; any other adapter type
        // throws ClassCastException here.
        roomAdapter = (RoomRankRecyclerAdapter) adapter;
        // Only type 13 rows open a user center page from the top area. The send-gift button is
        // wired for every type, but it only acts for types 13 and 14.
        if(actType == 13){
            vTopcontent.setOnClickListener(this);
        }
        ivSendGift.setOnClickListener(this);
        // A vertical linear layout, so the nested entries stack below the row.
        LinearLayoutManager lm = new LinearLayoutManager(itemView.getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRoomReceiveCellAdapter = new RoomReceiveCellAdapter(type);
        mRecyclerView.setAdapter(mRoomReceiveCellAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_rankreceive_topcontent:{
                if (actType == 13){
                    UserInfo userInfo =new UserInfo();
                    userInfo.setUid(item.getUid());
                    userInfo.setHead(item.getHead());
                    userInfo.setViplevel(item.getViplevel());
                    userInfo.setNickname(item.getNickname());
                    ToActivity.toUserCenterActivity(itemView.getContext(),userInfo);
                }
            }
            break;
            case R.id.id_rankreceive_sendgift:{
                if (actType == 13){//送礼物
                    Anchor anchor =new Anchor();
                    anchor.setUid(item.getUid());
                    anchor.setHead(item.getHead());
                    anchor.setViplevel(item.getViplevel());
                    anchor.setNickname(item.getNickname());
                    EventBus.getDefault().post(new ChooseAnchorEvent(anchor));
                }else if (actType == 14){//展开、隐藏团队列表，通知刷新此item
                    // Flipping isShow alone changes nothing on screen. notifyItemChanged at the
                    // item's stored position makes the outer adapter call onBindItemData again,
                    // which swaps the icon and the nested list's visibility. This relies on
                    // getPosition matching the row's adapter position.
                    item.setShow(!item.isShow());
                    roomAdapter.notifyItemChanged(item.getPosition());
                }
            }
            break;

        }
    }

    @Override
    public void onBindItemData(RankItem rankItem) {
        super.onBindItemData(rankItem);
        if (rankItem != null){
            // Positions are zero-based. Positions 0, 1 and 2 get the first, second and third place
            // images with the number hidden. Position 4, for example, hides the images and shows
            // the text 5.
            if (rankItem.getPosition() < 3){
                tvRankNum.setVisibility(View.INVISIBLE);
                ivRank.setVisibility(View.VISIBLE);
                ivRankFlag.setVisibility(View.VISIBLE);

                if (rankItem.getPosition() == 0){
                    ivRank.setImageResource(R.drawable.room_rank_receive1th);
                    ivRankFlag.setImageResource(R.drawable.room_rank_anchorflag_1th);

                }else if (rankItem.getPosition() == 1){
                    ivRank.setImageResource(R.drawable.room_rank_receive2th);
                    ivRankFlag.setImageResource(R.drawable.room_rank_anchorflag_2th);

                }else if (rankItem.getPosition() == 2){
                    ivRank.setImageResource(R.drawable.room_rank_receive3th);
                    ivRankFlag.setImageResource(R.drawable.room_rank_anchorflag_3th);

                }
            }else {
                ivRankFlag.setVisibility(View.INVISIBLE);
                ivRank.setVisibility(View.INVISIBLE);
                tvRankNum.setVisibility(View.VISIBLE);
                tvRankNum.setText(""+(rankItem.getPosition()+1));
            }

            ImageLoader.loadImg(ivCover,rankItem.getHead());
            ImageLoader.loadVipLevelImg(ivLevel,rankItem.getViplevel());

            // Type 14 rows stand for a team. The cover and VIP level are hidden, and the icon
            // shows team_rank_hide while the row is expanded and team_rank_show while it is
            // collapsed.
            if (actType == 14){
                mCoverContainer.setVisibility(View.GONE);
                ivLevel.setVisibility(View.GONE);
                ivSendGift.setImageResource(rankItem.isShow() ? R.drawable.team_rank_hide : R.drawable.team_rank_show);
                if (rankItem.isShow()){
                    mRecyclerView.setVisibility(View.VISIBLE);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                }
                // A new RankItem carries the team name as nickname, the team id as uid and the
                // team's money, so RankInfoView can show a team with the same method it uses for
                // people.
                RankItem rItem= new RankItem();
                rItem.setNickname(rankItem.getTeam_name());
                rItem.setUid(""+rankItem.getTeam_id());
                rItem.setMoney(rankItem.getMoney());
                mRankInfoView.updateView(rItem);
                // Hidden after updateView so that team rows show no level text.
                mRankInfoView.getTvLevel().setVisibility(View.GONE);

                // The member list arrives as a JSON string. When parsing yields null or no
                // entries, an empty list is still set, so a recycled row does not keep the
                // previous team's members.
                List<RankItem> ranklist = JSON.parseArray(rankItem.getList(),RankItem.class);
                if (ranklist!=null &&ranklist.size()>0){
                    mRoomReceiveCellAdapter.setDataList(ranklist,true);
                }else {
                    List<RankItem> tmpList = new ArrayList<>();
                    mRoomReceiveCellAdapter.setDataList(tmpList,true);
                }
            }else if (actType == 13){
                mRankInfoView.updateView(rankItem);

                // For actType 13 the row lists the person's contributors below it.
                mRecyclerView.setVisibility(View.VISIBLE);

                // Parsed the same way as the team list, but from the contributors string.
                List<RankItem> ranklist = JSON.parseArray(rankItem.getContributors(),RankItem.class);
                if (ranklist!=null &&ranklist.size()>0){
                    mRoomReceiveCellAdapter.setDataList(ranklist,true);
                }else {
                    List<RankItem> tmpList = new ArrayList<>();
                    mRoomReceiveCellAdapter.setDataList(tmpList,true);
                }
            }
        }
    }
}
