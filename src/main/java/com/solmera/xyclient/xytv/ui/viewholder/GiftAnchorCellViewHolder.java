/*
 * Shows one anchor as a cell with avatar, nickname and contributed amount, and marks the cell
 * whose uid equals the anchor id selected in RoomCacheData. onBindItemData fills every view from
 * an Anchor item and keeps that Anchor. onRefreshItemData updates only the selection mark and the
 * amount for a given Anchor. A tap on the mask image posts a GiftAnchorClickEvent carrying the
 * kept Anchor on the default EventBus. Views are bound by ButterKnife only in the main
 * constructor, so binding needs a holder built with it.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.GiftAnchorClickEvent;
import com.solmera.xyclient.xytv.core.room.RoomCacheData;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class GiftAnchorCellViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {

    /**
     * Uid of the last bound anchor; it is set only for items with a non-empty uid.
     */
    private String anchorid = "";
    private Context mContext;
    /**
     * Last bound item. The mask click sends it, so it is null until the first bind.
     */
    private Anchor anchor;

    @Bind(R.id.id_anchor_head)
    SimpleDraweeView mHead;

    @Bind(R.id.id_anchor_name)
    TextView mName;

    @Bind(R.id.id_anchor_money)
    TextView mMoney;

    @Bind(R.id.id_anchor_mask)
    ImageView ivMask;

    @Bind(R.id.id_anchor_selected)
    View vCheckImage;

    public GiftAnchorCellViewHolder(Context context, ViewGroup root, int layoutRes, ListViewItemClickListener lis) {
        super(context, root, layoutRes, lis);
        ButterKnife.bind(this, itemView);
        // The mask also gets this holder as its click listener, so onClick receives both mask and
        // row clicks.
        ivMask.setOnClickListener(this);
        mContext = context;
    }

    public GiftAnchorCellViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // Only mask clicks post the event. Row clicks, which the base constructor also routes
        // here, are not passed to the item-click listener because super.onClick is not called.
        if (v.getId() == R.id.id_anchor_mask) {
            EventBus.getDefault().post(new GiftAnchorClickEvent(anchor));
        }
    }

    @Override
    public void onRefreshItemData(Anchor anchor) {
        super.onRefreshItemData(anchor);
        // vCheckImage is null when the holder came from the View-only constructor, which skips
        // ButterKnife binding; refresh then does nothing.
        if (vCheckImage != null) {
            if (StringUtils.aEqualsb(anchor.getUid(), RoomCacheData.getInstance().
                    getCurSelAnchorId())) {
                vCheckImage.setVisibility(View.VISIBLE);
            } else {
                vCheckImage.setVisibility(View.GONE);
            }
            // The amount text is the contribute_money label followed directly by getMoney().
            mMoney.setText(mMoney.getResources().getText(R.string.contribute_money).toString()
                    + anchor.getMoney());
        }
    }

    public static boolean isTextWhite = false;
    @Override
    public void onBindItemData(BaseRecyclerViewItem baseItem) {
        if (baseItem == null) {
            return;
        }
        Log.d(TAG, "baseItem:" + baseItem.toString());
        // Bound items must be Anchor instances; any other BaseRecyclerViewItem throws
        // ClassCastException here.
        anchor = (Anchor) baseItem;

        // An empty uid marks a placeholder cell. Head, name and amount become INVISIBLE, so the
        // cell keeps its space, while the mask and the check mark are removed with GONE.
        if (StringUtils.isEmpty(anchor.getUid())) {
            mHead.setVisibility(View.INVISIBLE);
            ivMask.setVisibility(View.GONE);
            vCheckImage.setVisibility(View.GONE);
            mName.setVisibility(View.INVISIBLE);
            mMoney.setVisibility(View.INVISIBLE);
        } else {
            // The check mark uses the same uid comparison as onRefreshItemData, so bind and
            // refresh agree on which cell is selected.
            if (StringUtils.aEqualsb(anchor.getUid(), RoomCacheData.getInstance().
                    getCurSelAnchorId())) {
                vCheckImage.setVisibility(View.VISIBLE);
                ivMask.setVisibility(View.VISIBLE);
            } else {
                vCheckImage.setVisibility(View.GONE);
                ivMask.setVisibility(View.GONE);
            }
            ivMask.setVisibility(View.VISIBLE);
            mHead.setVisibility(View.VISIBLE);
            mName.setVisibility(View.VISIBLE);
            mMoney.setVisibility(View.VISIBLE);

            mName.setText(anchor.getNickname());
            mMoney.setText(mMoney.getResources().getText(R.string.contribute_money).toString()
                    + anchor.getMoney());

            anchorid = anchor.getUid();
            String myid = RoomCacheData.getInstance().getCurSelAnchorId();
            // The avatar is loaded from the anchor's head image through the app's ImageLoader.
            ImageLoader.loadImg(mHead, anchor.getHead());
            if (!StringUtils.isEmpty(myid) && anchorid.equals(myid)) {
            }
        }
    }
}
