/*
 * Shows an Anchor in a user list through one UserListCellItemView. The list type, fixed at
 * construction, decides which update method of that view is called. The holder itself sets no
 * views; it only forwards the anchor.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.view.UserListCellItemView;

public class UserListCellViewHolder extends BaseRecyclerViewHolder<Anchor> {
    /**
     * 1粉丝 2关注 3历史直播 4搜索直播
     */
    private int type = 0;

    @Bind(R.id.id_attention_cell_container)
    UserListCellItemView mUserListCellItemView;

    public UserListCellViewHolder(ViewGroup root,int type, int layoutRes) {
        super(root, layoutRes);

        ButterKnife.bind(this,itemView);
        this.type = type;
    }

    @Override
    public void onBindItemData(Anchor anchorItem) {
        super.onBindItemData(anchorItem);
        if (anchorItem != null){
            // Any type outside 1 to 4, including the default 0, calls no update method, so the
            // cell keeps its previous contents.
            switch (type){
                case 1:
                    mUserListCellItemView.updateFansView(anchorItem);
                    break;
                case 2:
                    mUserListCellItemView.updateAttentionView(anchorItem);
                    break;
                case 3:
                    mUserListCellItemView.updateHistoryLivingView(anchorItem);
                    break;
                case 4:
                    mUserListCellItemView.updateSearchLivingView(anchorItem);
                    break;
            }
        }
    }


}
