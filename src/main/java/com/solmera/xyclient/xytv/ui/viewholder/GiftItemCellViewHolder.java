/*
 * Draws one cell of the gift picker: a gift's icon, name, price, up to two small tag icons and a
 * selected or normal background. When the gift id is empty, it draws an empty placeholder instead.
 * Tapping a cell posts a GiftClickEvent with its id on the default EventBus. The selected
 * background comes from the gift id stored in RoomCacheData, so the highlight only changes when a
 * cell is bound again.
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
import com.solmera.xyclient.xytv.core.event.GiftClickEvent;
import com.solmera.xyclient.xytv.core.room.RoomCacheData;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GiftItemCellViewHolder extends BaseRecyclerViewHolder<GiftItem> {

    @Bind(R.id.id_gift_cover)
    SimpleDraweeView mCover;
    @Bind(R.id.id_gift_title)
    TextView mTitle;
    @Bind(R.id.id_gift_price)
    TextView mPrice;
    @Bind(R.id.id_gift_contain)
    View vGiftContain;
    @Bind(R.id.id_show_flag1)
    SimpleDraweeView mShowFlag1;
    @Bind(R.id.id_show_flag2)
    SimpleDraweeView mShowFlag2;

    public GiftItemCellViewHolder(ViewGroup root, int layoutRes, boolean isGameRoom) {
        super(root, layoutRes);
        ButterKnife.bind(this, itemView);

        // The game-room colour is applied once at construction; other cells keep the title colour
        // from the layout.
        if (isGameRoom) {
            mTitle.setTextColor(mTitle.getResources().getColor(R.color.app_font_t2_color));
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (item != null) {
            EventBus.getDefault().post(new GiftClickEvent(item.getGid()));
        }
    }

    @Override
    public void onBindItemData(GiftItem item) {
        super.onBindItemData(item);
        if (item != null) {
            if (StringUtils.isEmpty(item.getGid())) {
                // INVISIBLE keeps the placeholder the same size as a real gift cell; a recycled
                // cell also loses its flags and any selected background.
                mCover.setVisibility(View.INVISIBLE);
                mTitle.setVisibility(View.INVISIBLE);
                mPrice.setVisibility(View.INVISIBLE);

                mShowFlag1.setVisibility(View.GONE);
                mShowFlag2.setVisibility(View.GONE);
                vGiftContain.setBackgroundResource(R.drawable.bg_shape_gift_cell_normal);
            } else {
                mCover.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mPrice.setVisibility(View.VISIBLE);

                if (StringUtils.isEmpty(item.getShow_small_icon())) {
                    mShowFlag1.setVisibility(View.GONE);
                } else {
                    ImageLoader.loadImg(mShowFlag1, item.getShow_small_icon());
                    mShowFlag1.setVisibility(View.VISIBLE);
                }

                ArrayList<String> lables = (ArrayList) item.getTag_small_icons();
                if (StringUtils.isEmpty(item.getShow_small_icon())) {
                    mShowFlag1.setVisibility(View.GONE);
                }
                // mShowFlag2 is hidden first, so a recycled cell only shows it when this gift has
                // a second tag icon.
                mShowFlag2.setVisibility(View.GONE);
                // The first tag icon overrides show_small_icon in mShowFlag1. For example,
                // show_small_icon "a" with tags ["b"] loads "a" then "b", showing "b" with
                // mShowFlag2 hidden. Tags ["", "c"] leave "a" in place and show "c" in mShowFlag2.
                if (lables != null && lables.size() > 0 && !StringUtils.isEmpty(lables.get(0))) {
                    ImageLoader.loadImg(mShowFlag1, lables.get(0));
                    mShowFlag1.setVisibility(View.VISIBLE);
                }
                if (lables != null && lables.size() > 1 && !StringUtils.isEmpty(lables.get(1))) {
                    ImageLoader.loadImg(mShowFlag2, lables.get(1));
                    mShowFlag2.setVisibility(View.VISIBLE);
                }

                mTitle.setText(item.getGname());
                mPrice.setText(item.getMoney() + mPrice.getResources().getString(R.string.room_gold));
                ImageLoader.loadImg(mCover, item.getIcon());
                String curSelId = RoomCacheData.getInstance().getCurSelGiftId();
                // aEqualsb decides whether this cell is the currently chosen gift, and so whether
                // it gets the selected background.
                if (StringUtils.aEqualsb(curSelId, item.getGid())) {
                    vGiftContain.setBackgroundResource(R.drawable.bg_shape_gift_cell_selected);
                } else {
                    vGiftContain.setBackgroundResource(R.drawable.bg_shape_gift_cell_normal);
                }
            }
        }
    }
}
