/*
 * Renders one game list cell for a jump item and handles taps on it. onBindItemData fills the head
 * image from the item's user info and the cover, VIP badge and title from its anchor. onItemClick
 * jumps straight to the item's target unless the anchor is a VIP room and the local user lacks a
 * valid membership. In that case it shows a dialog offering to open or renew membership, and the
 * dialog's confirm button opens the VIP page in a web screen.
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
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;

public class HomeGameCellEducationHolder extends BaseRecyclerViewHolder<CommonJumpItem> {
    @Bind(R.id.id_game_education_item_cover)
    SimpleDraweeView mCover;
    @Bind(R.id.id_game_education_item_head)
    SimpleDraweeView mHead;
    @Bind(R.id.id_game_education_item_vip)
    ImageView mVip;
    @Bind(R.id.id_game_education_item_title)
    TextView mTitle;

    public HomeGameCellEducationHolder(ViewGroup parent, int itemLayoutId) {
        super(parent, itemLayoutId);
        // Binds the four @Bind fields to itemView; they are null before this call.
        ButterKnife.bind(this, itemView);

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // A tap before any item is set does nothing beyond the base handling.
        if (null != item) {
            final Context context = itemView.getContext();
            // An item without an anchor is treated as a non-VIP room.
            if (null != item.getAnchor() && item.getAnchor().isVIPRoom()) {
                if (LocalUserInfo.getUserInfo().isVIPValid()) {
                    ToActivity.toActivityByJumpItem(context, item);
                } else {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                    // The outer branch already found no valid membership, so a user who is not a
                    // member gets the open message and a member whose membership has lapsed gets
                    // the renew message.
                    if (!LocalUserInfo.getUserInfo().isVIP()) {
                        //开通
                        builder.setMessage(context.getText(R.string.vip_dialog_open_msg).toString());
                    } else if (!LocalUserInfo.getUserInfo().isVIPValid()) {
                        //续费
                        builder.setMessage(context.getText(R.string.vip_dialog_renew_msg).toString());
                    }
                    builder.setPositiveButton(context.getText(R.string.vip_dialog_positive).toString(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the title and the VIP page URL carry values; the
                                    // remaining arguments are empty strings and zeros.
                                    WebIntentModel webIntentModel = new WebIntentModel(context.getText(R.string.user_center_content_vip).toString(), UrlConfig.MY_CENTERURL_VIP,
                                            "", "", "", 0L, 0, 0);
                                    ToActivity.toWebActivity(context, webIntentModel);
                                    dialog.dismiss();
                                }
                            });

                    // Cancel only closes the dialog and leaves the user on the list.
                    builder.setNegativeButton(context.getText(R.string.safety_cancel_authorize).toString(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            } else {
                // Rooms that are not VIP, and items without an anchor, jump with no membership
                // check.
                ToActivity.toActivityByJumpItem(context, item);
            }
        }
    }


    @Override
    public void onBindItemData(CommonJumpItem jumpItem) {
        super.onBindItemData(jumpItem);
        // Each part is filled only when its source is present; a missing user info or anchor
        // leaves the matching views as they were from this holder's previous binding.
        if (null != jumpItem) {
            Anchor anchor = jumpItem.getAnchor();
            UserInfo userInfo = jumpItem.getUserInfo();
            if (null != userInfo) {
                ImageLoader.loadImg(mHead, userInfo.getHead());
            }
            if (null != anchor) {
                ImageLoader.loadImg(mCover, anchor.getCover());
                mVip.setVisibility(anchor.isVIPRoom() ? View.VISIBLE : View.GONE);
                mTitle.setText(anchor.getTitle());
            }
        }

    }
}
