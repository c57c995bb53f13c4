/*
 * Shows one gift as a cell with a cover image, title and price, and turns a tap on the cell
 * container into a GiftClickEvent on the default EventBus. The full constructor binds the
 * annotated view fields first and only then makes the container the click target, since
 * vGiftContain stays unset until binding. onBindItemData stores the bound gift's gid in giftId for
 * onClick to post, and picks the container background from the room's current selection. The
 * View-only constructor does no binding or click setup and leaves mContext unset.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.GiftClickEvent;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.core.room.RoomCacheData;
import com.solmera.xyclient.xytv.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * Cell for one gift. It posts a GiftClickEvent with the bound gift's id and highlights the cell
 * matching RoomCacheData's selected gift id.
 */
public class GiftCellViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem>{
    @Bind(R.id.id_gift_cover)
    SimpleDraweeView mCover;
    @Bind(R.id.id_gift_title)
    TextView mTitle;
    @Bind(R.id.id_gift_price)
    TextView mPrice;
    @Bind(R.id.id_gift_contain)
    View vGiftContain;

    /**
     * Holds the gid of the gift last bound to this cell, which onClick sends.
     */
    private String giftId = "";
    public static boolean isTextWhite = false;

    private Context mContext;

    public GiftCellViewHolder(Context context, ViewGroup parent, int layoutId,
                              ListViewItemClickListener listener) {
        super(context, parent, layoutId, listener);

        ButterKnife.bind(this, itemView);
        vGiftContain.setOnClickListener(this);
        mContext = context;
    }

    public GiftCellViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only taps on the container post an event.
        if (id == R.id.id_gift_contain) {
            EventBus.getDefault().post(new GiftClickEvent(giftId));
        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseItem) {
        // A null item leaves the cell showing whatever it held before.
        if (baseItem != null) {
            Log.d(TAG, "baseItem:" + baseItem.toString());
            GiftItem item = (GiftItem) baseItem;
            mTitle.setText(item.getGname());
            // The price is the money value followed by the room_gold string, so money 100 gives
            // "100" directly followed by that text.
            mPrice.setText(item.getMoney() + mContext.getText(R.string.room_gold).toString());
            giftId = item.getGid();
            ImageLoader.loadImg(mCover, item.getIcon());

            // The cell is highlighted only when a selected gift id is set and equals this cell's
            // gid. The else branch also resets a recycled cell that was highlighted for an earlier
            // gift.
            if (!StringUtils.isEmpty(RoomCacheData.getInstance().getCurSelGiftId())
                    && giftId.equals(RoomCacheData.getInstance().getCurSelGiftId())) {
                vGiftContain.setBackgroundResource(R.drawable.bg_shape_gift_cell_selected);//selected
            } else {
                vGiftContain.setBackgroundResource(R.drawable.bg_shape_gift_cell_normal);
            }
        }
    }
}
