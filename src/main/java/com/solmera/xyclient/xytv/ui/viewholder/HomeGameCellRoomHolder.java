/*
 * Shows one live-room cell in a home game list and opens that room when tapped. The constructor
 * binds the annotated views and, depending on the integer type passed in, looks up extra views
 * that only some layouts carry: a spray icon for type 4 and a tag icon for type 2. onBindItemData
 * fills the name, avatar, cover, title, VIP badge and a count from the item's UserInfo and Anchor,
 * choosing per type which count to show. onItemClick checks the room's VIP flag against the local
 * user's VIP state before navigating or showing a prompt.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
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
import com.solmera.xyclient.xytv.utils.Utils;

public class HomeGameCellRoomHolder extends BaseRecyclerViewHolder<CommonJumpItem> {

    @Bind(R.id.id_game_roomlist_item_cover)
    SimpleDraweeView mCover;
    @Bind(R.id.id_game_roomlist_item_num)
    TextView mNum;
    @Bind(R.id.id_game_roomlist_item_head)
    SimpleDraweeView mHead;
    @Bind(R.id.id_game_roomlist_item_name)
    TextView mName;
    @Bind(R.id.id_game_roomlist_item_title)
    TextView mTitle;
    @Bind(R.id.id_game_roomlist_item_vip)
    ImageView mVip;
    @Bind(R.id.iv_identified)
    ImageView identifiedIv;
    @Bind(R.id.tv_identified)
    TextView identifiedTv;

    /**
     * Set only when type is 4, and null for every other type.
     */
    private ImageView sprayIv;
    /**
     * Set only when type is 2; onBindItemData null-checks it on the path that other types can
     * reach.
     */
    private ImageView kaiheiTagIv;

    /**
     * Drives per-layout behavior. Counts are shown only for 2, 3, 4 and 7, and the extra views
     * exist only for 2 and 4.
     */
    protected int type;

    public HomeGameCellRoomHolder(ViewGroup root, int itemLayout, int type) {
        super(root, itemLayout);
        // ButterKnife.bind needs itemView, which the super call provides, so it must come after
        // super and before any bound field is read.
        ButterKnife.bind(this, itemView);
        this.type = type;
        // findViewById runs only for the type whose layout is expected to carry the view; with any
        // other type the field stays null.
        if (type == 4) {
            sprayIv = (ImageView) itemView.findViewById(R.id.iv_joy_spray);
        }
        if (type == 2) {
            kaiheiTagIv = (ImageView) itemView.findViewById(R.id.id_kaihei_tag);
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // item is the holder's current data from the base class; with no item the click does
        // nothing.
        if (item != null) {
            final Context context = itemView.getContext();
            // Only VIP rooms are gated, and a null anchor counts as an ordinary room. Both
            // navigation calls pass "hot" for type 4 and null otherwise.
            if (item.getAnchor() != null && item.getAnchor().isVIPRoom()) {
                // Entry depends on isVIPValid, so a user flagged as VIP whose membership is not
                // valid also falls through to the dialog.
                if (LocalUserInfo.getUserInfo().isVIPValid()) {
                    ToActivity.toActivityByJumpItem(context, item, type == 4 ? "hot" : null);
                } else {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                    // A user who is not VIP gets the open message, and a VIP user whose membership
                    // is not valid gets the renew message.
                    if (!LocalUserInfo.getUserInfo().isVIP()) {
                        builder.setMessage(context.getText(R.string.vip_dialog_open_msg).toString());
                    } else if (!LocalUserInfo.getUserInfo().isVIPValid()) {
                        builder.setMessage(context.getText(R.string.vip_dialog_renew_msg).toString());
                    }
                    builder.setPositiveButton(context.getText(R.string.vip_dialog_positive).toString(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button opens the user center's VIP page in the
                                    // web activity, titled from user_center_content_vip; the
                                    // remaining model arguments are empty strings and zeros.
                                    WebIntentModel tmpModel = new WebIntentModel(context.getText(R.string.user_center_content_vip).toString(), UrlConfig.MY_CENTERURL_VIP, "", "", "", 0L, 0, 0);
                                    ToActivity.toWebActivity(context, tmpModel);
                                    dialog.dismiss();
                                }
                            });
                    // The negative button only closes the dialog, so the user stays on the list.
                    builder.setNegativeButton(context.getText(R.string.safety_cancel_authorize).toString(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            } else {
                ToActivity.toActivityByJumpItem(context, item, type == 4 ? "hot" : null);
            }
        }
    }

    @Override
    public void onBindItemData(CommonJumpItem commonJumpItem) {
        super.onBindItemData(commonJumpItem);
        if (commonJumpItem != null) {
            // UserInfo supplies the name, avatar and end drawable, and Anchor supplies the cover,
            // title, VIP badge and count; either may be null and is checked separately.
            UserInfo userInfo = commonJumpItem.getUserInfo();
            String userName = null;
            // The icon UserTagTool appends after the name, where 0 means none. It becomes the
            // identified badge for identified users and is reset to 0 when a companion tag is
            // shown.
            int endDrawableId = 0;
            Anchor anchor = commonJumpItem.getAnchor();
            if (null != userInfo) {
                userName = userInfo.getNickname();
                ImageLoader.loadImg(mHead, userInfo.getHead());

                // The identified row (icon plus user_memo text) is shown only for identified users
                // in type 2; every other path hides both views, so a recycled cell never keeps a
                // previous user's row.
                if (userInfo.isIdentified()) {
                    endDrawableId = R.drawable.ico_identified;
                    if (type == 2) {
                        identifiedIv.setVisibility(View.VISIBLE);
                        identifiedTv.setVisibility(View.VISIBLE);
                        identifiedTv.setText(userInfo.getUser_memo());
                    } else {
                        identifiedIv.setVisibility(View.GONE);
                        identifiedTv.setVisibility(View.GONE);
                    }
                } else {
                    identifiedIv.setVisibility(View.GONE);
                    identifiedTv.setVisibility(View.GONE);
                }
            } else {
                identifiedIv.setVisibility(View.GONE);
                identifiedTv.setVisibility(View.GONE);
            }

            // The companion tag needs type 2, game_id 1 and a nonzero kaihei. Names of three
            // characters or fewer are left alone; a longer name is cut with limit 5 and, only if
            // the cut text is shorter than the original, placed into the play_name_extend format.
            if (null != anchor && type == 2 && 0 != anchor.getKaihei() && anchor.getGame_id() == 1) {
                if (null != userName && userName.length() > 3) {
                    String cutStr = StringUtils.cutString(userName, 5);
                    if (cutStr.length() < userName.length()) {
                        userName = String.format(itemView.getResources().getString(R.string.play_name_extend), cutStr);
                    }
                }
                // kaihei 2 shows the on icon and kaihei 1 the off icon, and both clear the
                // identified drawable from the name. Any other nonzero kaihei leaves kaiheiTagIv's
                // visibility and image as they were.
                if (anchor.getKaihei() == 2) {
                    endDrawableId = 0;
                    kaiheiTagIv.setVisibility(View.VISIBLE);
                    kaiheiTagIv.setImageResource(R.drawable.ico_companion_on);
                } else if (anchor.getKaihei() == 1) {
                    endDrawableId = 0;
                    kaiheiTagIv.setVisibility(View.VISIBLE);
                    kaiheiTagIv.setImageResource(R.drawable.ico_companion_off);
                }
            } else {
                // kaiheiTagIv is null for every type except 2, hence the check on this shared
                // path.
                if(null != kaiheiTagIv) {
                    kaiheiTagIv.setVisibility(View.GONE);
                }
            }


            // userName is still null when UserInfo was null, and it is passed to UserTagTool as
            // is.
            mName.setText(
                    UserTagTool.generateText(itemView.getContext(), userName, endDrawableId, null));
            if (null != anchor) {
                ImageLoader.loadImg(mCover, anchor.getCover());
                // The badge's visibility is set both ways on each bind, so a reused cell cannot
                // keep the previous room's badge.
                mVip.setVisibility(anchor.isVIPRoom() ? View.VISIBLE : View.GONE);
                mTitle.setText(anchor.getTitle());
                // Types 2 and 4 show the hot value with the hot icon, and types 3 and 7 show play
                // times with the list icon. A value of 0 or below hides mNum, and any other type
                // leaves mNum untouched.
                if (type == 2 || type == 4) {
                    if (type == 4) {
                        // Only type 4 has sprayIv, which is shown when qingmeng is exactly 1 and
                        // hidden otherwise.
                        if (anchor.getQingmeng() == 1) {
                            sprayIv.setVisibility(View.VISIBLE);
                        } else {
                            sprayIv.setVisibility(View.GONE);
                        }
                    }
                    if (0 >= anchor.getHotvalue()) {
                        mNum.setVisibility(View.GONE);
                    } else {
                        mNum.setVisibility(View.VISIBLE);
                        mNum.setCompoundDrawablesWithIntrinsicBounds(itemView.getResources().getDrawable(R.drawable.game_hot_icon), null, null, null);
                        mNum.setText(Utils
                                .formatNums(itemView.getContext(), anchor.getHotvalue()));
                    }
                } else if (type == 3 || type == 7) {
                    if (0 >= anchor.getPlaytimes()) {
                        mNum.setVisibility(View.GONE);
                    } else {
                        mNum.setVisibility(View.VISIBLE);
                        mNum.setCompoundDrawablesWithIntrinsicBounds(itemView.getResources().getDrawable(R.drawable.game_list_item_nums), null, null, null);
                        mNum.setText(Utils
                                .formatNums(itemView.getContext(), anchor.getPlaytimes()));
                    }
                }
            }
        }
    }
}
