/*
 * Shows up to two action buttons for a show column and runs the action of the tapped one.
 * onBindItemData(data, anchor) stores the anchor and the column's item list, styles one button per
 * item and hides the whole row when the list is empty. onClick maps the first button to item 0 and
 * the second to item 1, and jumpOut picks an action from the item's type: share, follow the
 * anchor, or open a linked page. The list and anchor live in fields, so clicks act on whatever was
 * last bound.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.core.event.ShowShareEvent;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowShare;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowSubColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.fragment.ShowComlumnFragment;
import com.solmera.xyclient.xytv.ui.view.ShowButtonView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShowButtonItemViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> {
    @Bind(R.id.show_button_one)
    ShowButtonView mShowButtonOne;
    @Bind(R.id.show_button_two)
    ShowButtonView mShowButtonTwo;
    @Bind(R.id.id_show_button_container)
    LinearLayout mShowButtonContainer;
    /**
     * Anchor from the last bind that had a non-null anchor; used for button styling and by the
     * follow action.
     */
    private Anchor mAnchor;
    private List<ShowItem> showItemList;

    public ShowButtonItemViewHolder(Context context, ViewGroup parent, int resId, ListViewItemClickListener listener) {
        super(context, parent, resId, listener);
        ButterKnife.bind(this, itemView);
        mShowButtonOne.setOnClickListener(this);
        mShowButtonTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, then the item action. A button whose index has no item does
        // nothing; for example, with one item a tap on the second button is ignored.
        super.onClick(view);
        if (showItemList != null) {
            switch (view.getId()) {
                case R.id.show_button_one: {
                    if (showItemList.size()>0){

                        jumpOut(showItemList.get(0),view);
                    }
                }
                break;
                case R.id.show_button_two: {
                    if (showItemList.size()>1){
                        jumpOut(showItemList.get(1),view);
                    }
                }
                break;
            }
        }
    }

    /**
     * Type 8 posts a share event only when the item's share text is non-empty and parses to a
     * ShowShare. Type 9 follows mAnchor if the local user info is valid, else opens login with 2.
     * Type 10 opens the page built from the item. A null item or any other type does nothing.
     */
    private void jumpOut(ShowItem showItem,View v) {
        if (showItem!=null){
            switch (showItem.getType()){
                case 8: {
                    ShareItem shareItem=new ShareItem();
                    if (!StringUtils.isEmpty(showItem.getShare())){
                        // The share text is JSON mapped onto ShowShare; its content, image, url
                        // and title fill the ShareItem.
                        ShowShare showShare= JSON.parseObject(showItem.getShare(), ShowShare.class);
                        if (showShare!=null){
                            shareItem.setDescription(showShare.getContent());
                            shareItem.setImageurl(showShare.getImage());
                            shareItem.setShareUrl(showShare.getUrl());
                            shareItem.setTitle(showShare.getTitle());
                            EventBus.getDefault().post(new ShowShareEvent(shareItem));
                        }
                    }
                }break;
                case 9: {
                    if (LocalUserInfo.isUserInfoValid()) {
                        UserManager.getInstance().setAttention(mAnchor);
                        // Disabling the tapped button stops a second follow until the next bind
                        // re-enables it.
                        v.setEnabled(false);
                    } else {
                        ToActivity.toToLoginActivity(itemView.getContext(), 2);
                    }
                }break;
                case 10:{
                    ToActivity.toActivityFromAd(itemView.getContext(),ShowComlumnFragment.getHomeHotAd(showItem));
                }break;
            }

        }
    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem data) {

    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem data, Anchor anchor) {
        // A null anchor leaves every view and field as it was.
        if (anchor!=null){
            boolean isShowButton=false;
            mAnchor=anchor;
            ShowSubColumn mShowSubColumn=(ShowSubColumn) data;
            if (mShowSubColumn!=null&&mShowSubColumn.getList()!=null){
                showItemList=mShowSubColumn.getList();
                if (showItemList.size()>0){
                    isShowButton=true;
                    ShowItem mItem=showItemList.get(0);

                    mShowButtonOne.setVisibility(View.VISIBLE);

                    mShowButtonOne.setButtonStyle(mAnchor,mItem);
                    // Re-enabling here undoes the disable done by the follow action when a
                    // recycled holder is bound again.
                    mShowButtonOne.setEnabled(true);
                    if (showItemList.size()>1){
                        ShowItem mSItem=showItemList.get(1);

                        mShowButtonTwo.setVisibility(View.VISIBLE);
                        mShowButtonTwo.setButtonStyle(mAnchor,mSItem);
                        mShowButtonTwo.setEnabled(true);
                    } else {
                        // With exactly one item only the first button is shown.
                        mShowButtonTwo.setVisibility(View.GONE);
                    }
                }
            }
            // The container is hidden when there are no items and shown otherwise.
            if (!isShowButton){
                mShowButtonContainer.setVisibility(View.GONE);
            } else {
                mShowButtonContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
