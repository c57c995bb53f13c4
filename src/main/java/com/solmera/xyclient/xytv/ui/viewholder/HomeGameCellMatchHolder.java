/*
 * Renders one match cell for a jump item and routes taps on it. onBindItemData sets the cover and
 * VIP badge from the item's anchor. It picks what the count label shows from the anchor's jump
 * type: hot value with a hot icon, play count with a count icon, or nothing. onItemClick jumps to
 * the item's target unless the anchor is a VIP room and the local user's membership is not valid.
 * In that case a dialog offers the VIP web page.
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
import com.solmera.xyclient.xytv.utils.Utils;

public class HomeGameCellMatchHolder extends BaseRecyclerViewHolder<CommonJumpItem> {
    @Bind(R.id.id_game_match_item_cover)
    SimpleDraweeView mCover;
    @Bind(R.id.id_game_match_item_vip)
    ImageView mVip;
    @Bind(R.id.id_game_match_item_num)
    TextView mNum;

    public HomeGameCellMatchHolder(ViewGroup parent, int itemLayoutId) {
        super(parent, itemLayoutId);
        // Binds the three @Bind fields to itemView; they stay null until this runs.
        ButterKnife.bind(this, itemView);
    }


    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (null != item) {
            final Context context = itemView.getContext();
            // Same VIP gate as the education cell. An item without an anchor is not gated, and
            // otherwise only a currently valid membership jumps directly.
            if (null != item.getAnchor() && item.getAnchor().isVIPRoom()) {
                if (LocalUserInfo.getUserInfo().isVIPValid()) {
                    ToActivity.toActivityByJumpItem(context, item);
                } else {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
                    // Since a valid membership was ruled out above, a user who never joined sees
                    // the open message and a member whose term lapsed sees the renew message.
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
                                    // The web screen gets the VIP center title and URL; the other
                                    // fields are left empty or zero.
                                    WebIntentModel webIntentModel = new WebIntentModel(context.getText(R.string.user_center_content_vip).toString(), UrlConfig.MY_CENTERURL_VIP,
                                            "", "", "", 0L, 0, 0);
                                    ToActivity.toWebActivity(context, webIntentModel);
                                    dialog.dismiss();
                                }
                            });

                    // Cancelling just dismisses the dialog without navigating.
                    builder.setNegativeButton(context.getText(R.string.safety_cancel_authorize).toString(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            } else {
                ToActivity.toActivityByJumpItem(context, item);
            }
        }
    }

    @Override
    public void onBindItemData(CommonJumpItem jumpItem) {
        super.onBindItemData(jumpItem);
        // A null item or a null anchor leaves every view as it was set by this holder's last
        // binding.
        if (null != jumpItem) {

            Anchor anchor = jumpItem.getAnchor();
            if (null != anchor) {
                ImageLoader.loadImg(mCover, anchor.getCover());
                mVip.setVisibility(anchor.isVIPRoom() ? View.VISIBLE : View.GONE);
                // jump types 2 and 3 show the hot value, 4 shows the play count
                if (anchor.getJump_type() == 2 || anchor.getJump_type() == 3) {
                    // A hot value of zero or less hides the label with INVISIBLE, which keeps its
                    // space so the cell layout does not shift. For example, a hot value of 0 hides
                    // it, while 1250 shows the hot icon with the formatted number.
                    if (anchor.getHotvalue() <= 0) {
                        mNum.setVisibility(View.INVISIBLE);
                    } else {
                        mNum.setVisibility(View.VISIBLE);
                        // The icon goes in the left compound slot at its own size. It is reset on
                        // every bind because holders are reused for different jump types.
                        mNum.setCompoundDrawablesWithIntrinsicBounds(itemView.getResources().getDrawable(R.drawable.game_hot_icon), null, null, null);
                        mNum.setText(Utils.formatNums(itemView.getContext(), anchor.getHotvalue()));
                    }
                } else if (anchor.getJump_type() == 4) {
                    // Jump type 4 handles the play count the same way, with its own icon.
                    if (anchor.getPlaytimes() <= 0) {
                        mNum.setVisibility(View.INVISIBLE);
                    } else {
                        mNum.setVisibility(View.VISIBLE);
                        mNum.setCompoundDrawablesWithIntrinsicBounds(itemView.getResources().getDrawable(R.drawable.game_list_item_nums), null, null, null);
                        mNum.setText(Utils.formatNums(itemView.getContext(), anchor.getPlaytimes()));
                    }
                } else {
                    // Any other jump type, such as 1 or 5, shows no count.
                    mNum.setVisibility(View.INVISIBLE);
                }
            }
        }

    }
}
