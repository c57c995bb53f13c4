/*
 * Shows one entry of the home hot-live list and routes taps on it. The constructor fills the
 * annotated fields through ButterKnife.bind, which uses the companion binder. onBindItemData reads
 * the item's UserInfo and Anchor to set text, visibility, the rank badge, theme images and the
 * cover shape, and it resets any state it may have set earlier because the holder is reused for
 * other items. onItemClick reads the same item and either opens the target through ToActivity,
 * passing the from tag given at construction, or, for a VIP room the local user cannot enter,
 * shows a dialog that offers the VIP page.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.room.UserTagTool;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

/**
 * 首页热门页
 */
public class HomeHotLiveViewHolder extends BaseRecyclerViewHolder<CommonJumpItem> {

    @Bind(R.id.id_home_hot_cover)
    SimpleDraweeView mCover;

    @Bind(R.id.id_home_hot_head)
    SimpleDraweeView mHead;

    @Bind(R.id.id_home_hot_anchorflag1)
    SimpleDraweeView mAnchorFlag1;

    @Bind(R.id.id_home_hot_anchorflag2)
    SimpleDraweeView mAnchorFlag2;

    @Bind(R.id.id_home_hot_rank_flag)
    ImageView mFlag;

    @Bind(R.id.id_home_hot_rank_pos)
    TextView tvRankPos;

    @Bind(R.id.id_home_hot_live_title)
    TextView tvRoomname;

    @Bind(R.id.id_home_hot_live_location)
    TextView tvRoomlocation;

    @Bind(R.id.id_home_hot_live_anchorname)
    TextView tvAnchorName;

    @Bind(R.id.id_home_hot_live_detail)
    TextView tvRoomDetail;

    @Bind(R.id.id_home_hot_live_audiences)
    TextView tvRoomAudiences;

    @Bind(R.id.id_hot_live_container)
    View vContainer;

    @Bind(R.id.id_hot_live_level)
    ImageView ivLevel;

    @Bind(R.id.id_home_hot_live_anchorlevel)
    ImageView ivFlag;

    @Bind(R.id.id_home_hot_christmas_theme_top_line)
    ImageView ivTopLine;

    @Bind(R.id.id_home_hot_christmas_theme_bot_line)
    ImageView ivBotLine;

    @Bind(R.id.id_home_hot_christmas_theme_hat)
    ImageView ivHat;

    @Bind(R.id.id_hot_rankinfo)
    View vRankInfo;

    @Bind(R.id.id_home_hot_detail_container)
    View vTopContainer;

    @Bind(R.id.iv_identified)
    SimpleDraweeView identifiedIv;

    @Bind(R.id.tv_identified)
    TextView identifiedTv;

    @Bind(R.id.iv_hot_spray)
    ImageView sprayIv;

    /**
     * Source tag passed unchanged to ToActivity.toActivityByJumpItem on each jump; it is set once
     * in the constructor and never changed.
     */
    private String from;

    public HomeHotLiveViewHolder(ViewGroup root, int res, String from) {
        super(root, res);
        // Binding must follow super(root, res), which supplies itemView; before this call every
        // @Bind field is still null.
        ButterKnife.bind(this, itemView);
        this.from = from;
    }

    /**
     * Jumps at once unless the anchor marks a VIP room and the local user's VIP is not valid. In
     * that case the jump is replaced by a dialog, and the only way forward is the positive button,
     * which opens the VIP web page instead of the room.
     */
    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (item != null) {
            Context context = itemView.getContext();
            // To Room VipCheck. An item without an anchor is treated as a non-VIP room.
            if (null != item.getAnchor() && item.getAnchor().isVIPRoom()) {
                if (LocalUserInfo.getUserInfo().isVIPValid()) {
                    ToActivity.toActivityByJumpItem(context, item, from);
                    return;
                }
                AppComPopDialog.Builder dialogBuilder = new AppComPopDialog.Builder(context);
                // A user who is not VIP gets the open message; a VIP whose membership is not valid
                // gets the renew message.
                if (!LocalUserInfo.getUserInfo().isVIP()) {
                    dialogBuilder.setMessage(context.getText(R.string.vip_dialog_open_msg).toString());
                } else if (!LocalUserInfo.getUserInfo().isVIPValid()) {
                    dialogBuilder.setMessage(context.getText(R.string.vip_dialog_renew_msg).toString());
                }
                dialogBuilder.setPositiveButton(context.getText(R.string.vip_dialog_positive).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Builds the web page request for the VIP center URL with the VIP title;
                        // the remaining arguments are empty strings and zeros.
                        WebIntentModel webIntentModel = new WebIntentModel(context.getText(R.string.user_center_content_vip).toString(), UrlConfig.MY_CENTERURL_VIP, "", "", "", 0L, 0, 0);
                        ToActivity.toWebActivity(context, webIntentModel);
                        dialogInterface.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton(context.getText(R.string.safety_cancel_authorize).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Neither dialog button enters the room; in the VIP case the room opens only
                // through the earlier return path for a valid VIP.
                dialogBuilder.create().show();
            } else {
                // Normal Jump
                ToActivity.toActivityByJumpItem(context, item, from);
            }
        }
    }

    /**
     * Fills the row for cItem, and a null item leaves every view as it was. Each branch that hides
     * a view has a matching branch that shows it again, because a reused holder still carries the
     * last item's state.
     */
    @Override
    public void onBindItemData(CommonJumpItem cItem) {
        super.onBindItemData(cItem);
        // Any exception, for example from a null UserInfo or Anchor reaching a getter call, is
        // caught below and logged. Binding stops at that step, and the views after it keep their
        // earlier contents.
        try {
            if (cItem != null) {
                Log.i(TAG, "baseItem:" + cItem);
                UserInfo userInfo = cItem.getUserInfo();
                Anchor anchor = cItem.getAnchor();

                //主播级别
                ImageLoader.loadVipLevelImg(ivLevel, userInfo.getViplevel());
                // An empty title removes the title line with GONE, so the layout closes the gap
                // instead of showing blank text.
                if (StringUtils.isEmpty(anchor.getTitle())) {//直播间主题
                    tvRoomname.setVisibility(View.GONE);
                } else {
                    tvRoomname.setText(anchor.getTitle());
                    tvRoomname.setVisibility(View.VISIBLE);
                }
                //地址
                if (StringUtils.isEmpty(userInfo.getLocation())) {
                    // An empty location falls back to the default_location string rather than
                    // keeping the previous row's text.
                    tvRoomlocation.setText(R.string.default_location);
                } else {
                    tvRoomlocation.setText(userInfo.getLocation());
                }

                //主播姓名，前面是身份认证标签
                if (userInfo.isIdentified()) {
                    // Identified users get their name through UserTagTool.generateText with a null
                    // third argument; other users get the plain nickname.
                    tvAnchorName.setText(UserTagTool.generateText(itemView.getContext(), userInfo.getNickname(), null));
                } else {
                    tvAnchorName.setText(userInfo.getNickname());
                }

                //观众
                SpannableString sp = new SpannableString(
                        String.format(tvRoomAudiences.getResources().getText(R.string.home_hot_live_seeing).toString(), cItem.getAnchor().getOnline_nums()));
                // Colors only the start of the formatted text, covering as many characters as the
                // count has digits: with 1234 viewers the span covers indexes 0 to 3. This matches
                // the number only when home_hot_live_seeing places the count first;
                // SPAN_EXCLUSIVE_INCLUSIVE also colors text inserted at the span's end.
                sp.setSpan(new ForegroundColorSpan(tvRoomAudiences.getResources().getColor(R.color.app_base_color)), 0, String.valueOf(anchor.getOnline_nums()).length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvRoomAudiences.setText(sp);

                //非广告且直播中时显示热力值
                if (0 == anchor.getIs_ad() && 1 == anchor.getLive_status()) {
                    // INVISIBLE rather than GONE keeps the view's space in the layout. A value of
                    // 520 shows as 520 followed by the home_hot_flag text, with the hot icon on
                    // the left.
                    if (anchor.getHotvalue() <= 0) {
                        tvRoomDetail.setVisibility(View.INVISIBLE);
                    } else {
                        tvRoomDetail.setVisibility(View.VISIBLE);
                        tvRoomDetail.setCompoundDrawablesWithIntrinsicBounds(tvRoomDetail.getResources().getDrawable(R.drawable.hot_icon), null, null, null);
                        tvRoomDetail.setText(anchor.getHotvalue() + tvRoomDetail.getResources().getText(R.string.home_hot_flag).toString());
                    }
                } else {
                    tvRoomDetail.setVisibility(View.INVISIBLE);
                }

                /**
                 * 节日相关资源显示
                 * */
                ivTopLine.setVisibility(View.GONE);
                ivBotLine.setVisibility(View.GONE);
                ivHat.setVisibility(View.GONE);
                // The three images were hidden just above, so any themType other than 1 leaves
                // them hidden, even on a reused row.
                if (1 == SrvConfigWrapper.themType) {//相应节日主题图片显示
                    ivTopLine.setVisibility(View.VISIBLE);
                    ivBotLine.setVisibility(View.VISIBLE);
                    ivHat.setVisibility(View.VISIBLE);
                }

                //排名信息
                boolean hasRank = false;
                // A badge shows only for a positive ranking with rank_type 1 or 2. Ranking 3 with
                // type 2 shows No.3 in the rich color with the rich icon, while a ranking of 0 or
                // any other type leaves hasRank false and hides vRankInfo.
                if (anchor.getRanking() > 0) {
                    if (1 == anchor.getRank_type()) {
                        tvRankPos.setText("No." + anchor.getRanking());
                        ImageLoader.loadImg(mFlag, R.drawable.home_star_rank_ico);
                        tvRankPos.setTextColor(tvRankPos.getResources().getColor(R.color.home_homt_rank_star_color));
                        hasRank = true;
                    } else if (2 == anchor.getRank_type()) {
                        tvRankPos.setText("No." + anchor.getRanking());
                        tvRankPos.setTextColor(tvRankPos.getResources().getColor(R.color.home_homt_rank_rich_color));
                        ImageLoader.loadImg(mFlag, R.drawable.home_rich_rank_ico);
                        hasRank = true;
                    }
                }
                //有排名才显示
                vRankInfo.setVisibility(hasRank ? View.VISIBLE : View.GONE);

                //正方形/长方形封面
                if (anchor.getRoom_type() == Anchor.ROOM_TYPE_GAME) {
                    //长方形
                    mCover.setAspectRatio(1.78f);
                    //身份认证显示
                    if (userInfo.isIdentified()) {
                        // Game rooms widen the cover to 1.78, about 16:9. The identification icon
                        // and user_memo text appear only for identified users, and the spray image
                        // never shows in this branch.
                        identifiedIv.setVisibility(View.VISIBLE);
                        identifiedTv.setVisibility(View.VISIBLE);
                        identifiedTv.setText(userInfo.getUser_memo());
                    } else {
                        identifiedIv.setVisibility(View.GONE);
                        identifiedTv.setVisibility(View.GONE);
                    }
                    sprayIv.setVisibility(View.GONE);
                } else {
                    // Every room type other than ROOM_TYPE_GAME falls here. The ratio 1.0 makes
                    // the cover square, and the identification views are hidden so a reused
                    // game-room row does not keep them.
                    mCover.setAspectRatio(1.0f);
                    identifiedIv.setVisibility(View.GONE);
                    identifiedTv.setVisibility(View.GONE);
                    if (anchor.getQingmeng() == 1) {
                        sprayIv.setVisibility(View.VISIBLE);
                    } else {
                        sprayIv.setVisibility(View.GONE);
                    }
                }

                //封面
                ImageLoader.loadImg(mCover, anchor.getCover());
                //头像
                ImageLoader.loadImg(mHead, userInfo.getHead());
                //主播level
                ImageLoader.getInstance().loadLevelImg(ivFlag, userInfo.getViplevel());

            }
        } catch (Exception e) {
            Log.w(TAG, "e:" + e.toString());
        }

    }
}
