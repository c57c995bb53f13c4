/*
 * Shows one backpack gift cell in a RecyclerView and reports taps on it. The constructor binds the
 * views and chooses text colours for the half-room or full layout. When the item's gid is empty,
 * onBindItemData shows a blank cell. Otherwise it looks up the gift details by gid, stores them on
 * the item, and fills in the name, price, icon, count badge and days. The cell is highlighted when
 * its gid matches the bag id selected in RoomCacheData, and a tap posts a BagClickEvent with the
 * gid.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.BagClickEvent;
import com.solmera.xyclient.xytv.core.room.RoomCacheData;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.net.http.bean.BagItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 背包viewholder
 */
public class BagViewHolder extends BaseRecyclerViewHolder<BagItem> {
    @Bind(R.id.id_gift_cover)
    SimpleDraweeView mCover;

    @Bind(R.id.id_gift_title)
    TextView mTitle;

    @Bind(R.id.id_gift_price)
    TextView mPrice;

    @Bind(R.id.id_gift_contain)
    View vGiftContain;

    @Bind(R.id.tv_gift_num)
    TextView giftNumTv;

    @Bind(R.id.tv_gift_day)
    TextView giftDayTv;

    public BagViewHolder(ViewGroup root, int layoutRes, boolean isHalfRoom) {
        super(root, layoutRes);
        // Binding has to come first, because mTitle and giftNumTv stay null until ButterKnife
        // assigns them.
        ButterKnife.bind(this, itemView);
        // The half-room layout uses app_font_t2_color titles with a white count; the full layout
        // uses white titles with an app_font_t1_color count.
        if (isHalfRoom){
            mTitle.setTextColor(itemView.getResources().getColor(R.color.app_font_t2_color));
            giftNumTv.setTextColor(itemView.getResources().getColor(R.color.white));
        }else{
            mTitle.setTextColor(itemView.getResources().getColor(R.color.white));
            giftNumTv.setTextColor(itemView.getResources().getColor(R.color.app_font_t1_color));
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // Uses the item from the last bind, so a blank cell also posts, carrying its empty gid.
        if (item != null) {
            EventBus.getDefault().post(new BagClickEvent(item.getGid()));
        }
    }

    @Override
    public void onBindItemData(BagItem item) {
        super.onBindItemData(item);
        if (item != null) {
            // A blank cell hides the gift content, clears the day text and resets the background,
            // so a recycled view does not keep the previous gift.
            if (StringUtils.isEmpty(item.getGid())) {
                mCover.setVisibility(View.INVISIBLE);
                mTitle.setVisibility(View.INVISIBLE);
                mPrice.setVisibility(View.INVISIBLE);
                giftNumTv.setVisibility(View.GONE);
                giftDayTv.setText("");
                vGiftContain.setBackgroundResource(R.drawable.bg_shape_gift_cell_normal);
            } else {
                // The looked-up gift is stored on the item, and the name, price and icon below are
                // all read from it.
                item.setGiftItem(GiftDataManager.getInstance().getCoverById(item.getGid()));
                mCover.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mPrice.setVisibility(View.VISIBLE);

                // 设置礼物名称
                mTitle.setText(item.getGiftItem().getGname());
                // 设置礼物价格
                mPrice.setText(String.format(itemView.getResources().getString(R.string.money_amount2), item.getGiftItem().getMoney()));
                // 设置礼物图标
                ImageLoader.loadImg(mCover, item.getGiftItem().getIcon());
                // 设置礼物选中状态
                String curSelGiftId = RoomCacheData.getInstance().getCurSelBagId();
                // The selection is read from shared cache when the cell is bound, so the highlight
                // only changes when the cell is bound again.
                if (StringUtils.aEqualsb(curSelGiftId, item.getGid()))
                    vGiftContain.setBackgroundResource(R.drawable.bg_shape_gift_cell_selected);
                else
                    vGiftContain.setBackgroundResource(R.drawable.bg_shape_gift_cell_normal);
                //设置礼物数量
                if (item.getNum() <= 1) {
                    // A count of 1 or less hides the badge. From 2 to 99 the number itself is
                    // shown, so 5 shows "5". Above 99, for example 150, the badge shows the
                    // num_99_plus string.
                    giftNumTv.setVisibility(View.GONE);
                } else {
                    giftNumTv.setVisibility(View.VISIBLE);
                    if (item.getNum() > 99) {
                        giftNumTv.setText(itemView.getResources().getString(R.string.num_99_plus));
                    } else {
                        giftNumTv.setText(String.valueOf(item.getNum()));
                    }
                }
                //设置礼物天数
                giftDayTv.setText(String.format(itemView.getResources().getString(R.string.bag_day_msg),
                        item.getDay()));
            }
        }
    }
}
