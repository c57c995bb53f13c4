/*
 * Backs the hot live list with jump items, optionally led by an attention tip row. setDataList
 * appends or replaces items. Its three-argument form records a type; when that type is 1 it
 * inserts a blank item at index 0, and getItemViewType then reports 1 for that row.
 * getRefreshIdList collects anchor uids around a position, and getChildPositionById finds a row by
 * uid. The source string is passed to every live row holder.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeAttentionTipHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeHotLiveViewHolder;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

public class HomeHotRecyclerViewAdapter extends BaseRecyclerViewAdapter<CommonJumpItem> {

    /**
     * Set only by the three-argument setDataList when a batch is accepted; 1 means row 0 is the
     * tip row, and it starts at 0.
     */
    private int type;
    private String from;

    public HomeHotRecyclerViewAdapter(String source){
        super();
        from = source;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getRefreshIdList(int pos){
        String ids = "";

        // A negative pos or a list with fewer than two items gives an empty string.
        if(pos >= 0 && null != mDataList && mDataList.size() > 1){
            // The window starts up to five rows before pos and takes the first six positive uids
            // from there. For example, pos 8 in a 20-row list starts at 3; if every uid is
            // positive, the result is the uids of rows 3 to 8, each followed by a comma. Uids that
            // parse to zero or less are skipped without being counted, so the scan can run further
            // down the list.
            pos = Math.max(0 , pos - 5);
            int index = 0 ;
            StringBuilder sb = new StringBuilder(ids);
            for(int i = pos ; index < 6 && i < mDataList.size() ; i ++) {
                int id = StringUtils.toInt(mDataList.get(i).getAnchor().getUid());
                if(id > 0) {
                    sb.append(id).append(",");
                    index ++ ;
                }
            }
            ids = sb.toString();
        }

        return ids;
    }

    /**
     * 设置首页的数据源
     * @param objects
     * @param clearAll 是否先清空原有数据
     */
    @Override
    public void setDataList(List<CommonJumpItem> objects, boolean clearAll){
        if(clearAll){
            mDataList.clear();
        }

        if(objects != null){
            for(int i = 0 ; i < objects.size() ; i ++){
                // A single null entry rejects the whole batch, but the list is still refreshed, so
                // a clear done above is shown.
                if(objects.get(i) == null){
                    notifyDataSetChanged();
                    return;
                }
            }
            mDataList.addAll(objects);
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
        }
    }

    /**
     * 设置首页的数据源
     * @param objects
     * @param clearAll 是否先清空原有数据
     * @param type 为1时在列表头部加入关注提示的item
     */
    public void setDataList(List<CommonJumpItem> objects, boolean clearAll, int type){
        if(clearAll){
            mDataList.clear();
        }

        if(objects != null){
            for(int i = 0 ; i < objects.size() ; i ++){
                if(objects.get(i) == null){
                    notifyDataSetChanged();
                    return;
                }
            }
            // type changes only when a batch is accepted, so a rejected batch keeps the previous
            // header state.
            this.type = type;
            if(type == 1){
                // The blank item takes index 0, so every data row sits one position later while
                // the tip row is present.
                mDataList.add(0 , new CommonJumpItem());
            }
            mDataList.addAll(objects);
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
        }
    }

    public int getChildPositionById(int rid) {
        int pos = -1 ;
        for(int i = 0 ; i < mDataList.size() ; i ++){
            CommonJumpItem bean = mDataList.get(i);
            // Returns the first index whose anchor uid equals rid, or -1 when none matches.
            if(StringUtils.toInt(bean.getAnchor().getUid())  == rid){
                pos = i ;
                break ;
            }
        }
        return pos ;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 becomes the tip row, and only while type is 1.
        if(position == 0 && null != mDataList && type == 1){
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseRecyclerViewHolder<CommonJumpItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1){
            return new HomeAttentionTipHolder(parent , R.layout.layout_home_attention_header);
        }
        // Every other view type gets a live row holder that carries the source string.
        return new HomeHotLiveViewHolder(parent , R.layout.home_hotlive_layout , from);
    }

}
