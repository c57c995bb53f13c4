/*
 * Shows Anchor users in a RecyclerView with a single row kind. Every holder is a
 * UserListCellViewHolder on the common cell layout, told the list kind (fans, attention, history
 * or search) that was fixed at construction.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.UserListCellViewHolder;

public class UserListCommonAdapter extends
		BaseRecyclerViewAdapter<Anchor> {//通用的用户列表adapter

    /**
     * Passed unchanged to every holder, which decides how a cell is drawn for this kind of list.
     */
    private int adapterType;//列表类型
    public static final int ADAPTER_TYPE_FANS = 1;
    public static final int ADAPTER_TYPE_ATTENTION = 2;
    public static final int ADAPTER_TYPE_HISTORY = 3;
	public static final int ADAPTER_TYPE_SEARCH = 4;




    public UserListCommonAdapter(int type){
        this.adapterType = type;
    }
    
    @Override
    public BaseRecyclerViewHolder<Anchor> onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {

        // viewType is ignored, so all rows share one holder class and layout and differ only
        // through adapterType.
        return new UserListCellViewHolder(viewGroup,adapterType,R.layout.item_user_common_listcell_layout);

    }

}
