/*
 * Extends the backpack popup for the full-screen room with a noble experience progress bar and a
 * tip area describing the selected item. It plugs into BagPresenter only through the protected
 * hooks: findView binds the extra views during init, onItemNumChanged ties the bar to the item
 * total, and onBagItemClicked and refreshGiftView fill the tip from GiftDataManager using the id
 * stored in RoomCacheData. updateExperience sets the bar from three noble experience values and
 * reads the inherited bagItemCount.
 */
package com.solmera.xyclient.xytv.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.room.RoomCacheData;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.net.http.bean.BagSendResult;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.ui.view.room.MarqueeTextView;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.view.BagView;

public class FullRoomBagPresenter extends BagPresenter {

    private ProgressBar experienceBar;

    private RelativeLayout tipContainer;
    private MarqueeTextView bagDesTv;
    private SimpleDraweeView bagTipIv;

    public FullRoomBagPresenter(BagView view) {
        super(view);
    }

    @Override
    protected void findView(View giftView) {
        super.findView(giftView);
        experienceBar = (ProgressBar) giftView.findViewById(R.id.id_bag_experience);
        tipContainer = (RelativeLayout) giftView.findViewById(R.id.id_bag_tip_container);
        bagDesTv = (MarqueeTextView) giftView.findViewById(R.id.id_bag_describe);
        bagTipIv = (SimpleDraweeView) giftView.findViewById(R.id.id_bag_tip_icon);
    }

    /**
     * The bar is hidden when the bag is empty and shown otherwise; updateExperience also leaves it
     * hidden while bagItemCount is 0.
     */
    @Override
    protected void onItemNumChanged(int bagSize) {
        super.onItemNumChanged(bagSize);
        if (bagSize <= 0) {
            experienceBar.setVisibility(View.GONE);
        } else {
            experienceBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBagItemClicked() {
        super.onBagItemClicked();
        setGiftDescribe(GiftDataManager.getInstance().getCoverById(RoomCacheData.getInstance().getCurSelBagId()));
    }

    @Override
    protected void refreshGiftView() {
        super.refreshGiftView();
        // The tip is shown only with an anchor uid and a gift entry matching the selected id;
        // setGiftDescribe may still hide it when that entry has no description.
        GiftItem currSelectedItem = GiftDataManager.getInstance().getCoverById(RoomCacheData.getInstance().getCurSelBagId());
        if (null != view.getAnchor() && !StringUtils.isEmpty(view.getAnchor().getUid()) && currSelectedItem != null) {
            tipContainer.setVisibility(View.VISIBLE);
            setGiftDescribe(currSelectedItem);
        } else {
            tipContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marquee scrolling is set up on every call; text and icon change only when the item has a
     * description, otherwise the tip area is hidden.
     */
    private void setGiftDescribe(GiftItem item) {
        bagDesTv.setForceFocuse(true);
        bagDesTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        if (item != null && !StringUtils.isEmpty(item.getBag_describe())) {
            bagDesTv.setBackgroundColor(view.getViewActivity().getResources().getColor(R.color.room_show_gift_container_bg));
            bagDesTv.setText(item.getBag_describe());
            ImageLoader.loadImg(bagTipIv, item.getIcon());
            tipContainer.setVisibility(View.VISIBLE);
        } else {
            tipContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onBagConsumed(BagSendResult bagData) {
        super.onBagConsumed(bagData);
        // Passes the send result on to the view.
        view.onBagConsumed(bagData);
    }

    /**
     * 更新贵族进度条
     *
     * @param before_noble_exp
     * @param noble_exp
     * @param after_noble_exp
     */
    public void updateExperience(int before_noble_exp, int noble_exp, int after_noble_exp) {
        // Before init the bar is null and the call does nothing.
        if (experienceBar != null) {
            int progress = 0;
            int length = after_noble_exp - before_noble_exp;
            int offset = noble_exp - before_noble_exp;
            // Progress is the share of the way from before_noble_exp to after_noble_exp in
            // percent, floored at 1: before 100, current 150, after 300 give 100*50/200 = 25, and
            // current 100 gives 1 instead of 0.
            if (length > 0) {
                progress = Math.max(1, 100 * offset / length);
                if (progress >= 0) {
                    if (bagItemCount > 0) {
                        experienceBar.setVisibility(View.VISIBLE);
                    }
                    experienceBar.setProgress(progress);
                }
            } else {
                // With no range the bar is set full only once the current value reaches
                // after_noble_exp; otherwise it is left unchanged.
                if (noble_exp >= after_noble_exp) {
                    progress = 100;
                    if (bagItemCount > 0) {
                        experienceBar.setVisibility(View.VISIBLE);
                    }
                    experienceBar.setProgress(progress);
                }
            }
            if (progress < 0) {
                experienceBar.setVisibility(View.GONE);
            }
        }
    }
}
