/*
 * Draws one playback room cell in a two-column grid and opens that room's playback when tapped.
 * Binding stores the CommonJumpItem for the click handler, sets padding by position, and fills
 * title, VIP mark, play count and cover from its anchor. A tap on a VIP room goes through only
 * when the local user's VIP is valid; otherwise a dialog offers to open the VIP page in a web
 * view. Each jump to playback also finishes the current activity.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.app.Activity;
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
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class PlayBackRoomCellViewHolder extends BaseRecyclerViewHolder<CommonJumpItem> {

    @Bind(R.id.id_demand_cell_cover)
    SimpleDraweeView mCover;

    @Bind(R.id.id_demand_cell_title)
    TextView tvTitle;

    @Bind(R.id.id_demand_video_cell)
    View vCellContainer;

    @Bind(R.id.roomlist_item_vip)
    ImageView vipImage;

    @Bind(R.id.id_play_nums)
    TextView numTitle;

    /**
     * Set on each bind and read by onItemClick; it stays null until a non-null item is bound, and
     * until then taps do nothing.
     */
    private CommonJumpItem videoBean;

    public PlayBackRoomCellViewHolder(ViewGroup parentView, int type) {
        super(parentView, type);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (videoBean != null) {
            // The holder's context must be an Activity, since the cast throws otherwise and finish
            // is called on it after the jump.
            final Activity activity = (Activity) itemView.getContext();

            if (videoBean.getAnchor().isVIPRoom()) {
                if (LocalUserInfo.getUserInfo().isVIPValid()) {
                    ToActivity.toPlayBackRoomActivity((Activity) itemView.getContext(), videoBean.getAnchor());
                    activity.finish();
                } else {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(activity);
                    // This branch only runs when VIP is not valid, so a non-VIP user gets the open
                    // message and a VIP whose membership is no longer valid gets the renew
                    // message.
                    if (!LocalUserInfo.getUserInfo().isVIP()) {
                        builder.setMessage(activity.getText(R.string.vip_dialog_open_msg).toString());
                    } else if (!LocalUserInfo.getUserInfo().isVIPValid()) {
                        builder.setMessage(activity.getText(R.string.vip_dialog_renew_msg).toString());
                    }
                    builder.setPositiveButton(activity.getText(R.string.vip_dialog_positive).toString(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the VIP center page in the in-app web screen, then
                                    // dismisses the dialog.
                                    WebIntentModel intent = new WebIntentModel(activity.getText(R.string.user_center_content_vip).toString(), UrlConfig.MY_CENTERURL_VIP, "", "", "", 0L, 0, 0);
                                    ToActivity.toWebActivity(activity, intent);
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton(activity.getText(R.string.safety_cancel_authorize).toString(),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            } else {
                // Rooms without the VIP flag open for every user.
                ToActivity.toPlayBackRoomActivity((Activity) itemView.getContext(), videoBean.getAnchor());
                activity.finish();
            }
        }
    }

    @Override
    public void onBindItemData(CommonJumpItem videoBean) {
        super.onBindItemData(videoBean);
        if (videoBean != null) {
            // Even positions pad right and bottom and odd positions pad bottom only, which leaves
            // a gap between the two columns: position 0 gets right padding, position 1 does not. A
            // position of -1, as returned before the holder is placed, gives -1 % 2 == -1 in Java
            // and falls to the even branch.
            int pos = getAdapterPosition();
            this.videoBean = videoBean;

            int marginSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.common_list_padding_1dp);

            if (pos % 2 == 1) {
                itemView.setPadding(0, 0, 0, marginSize);
            } else {
                itemView.setPadding(0, 0, marginSize, marginSize);
            }
            // The title is reset before the check so a recycled cell never shows an earlier title;
            // INVISIBLE keeps its space in the layout, unlike the GONE used for the VIP image.
            tvTitle.setVisibility(View.INVISIBLE);
            if (!StringUtils.isEmpty(videoBean.getAnchor().getTitle())) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(videoBean.getAnchor().getTitle());
            }
            vipImage.setVisibility(videoBean.getAnchor().isVIPRoom() ? View.VISIBLE : View.GONE);
            numTitle.setText(String.valueOf(videoBean.getAnchor().getPlaytimes()));
            ImageLoader.loadImg(mCover, videoBean.getAnchor().getCover());
        }
    }
}
