/*
 * Wraps a ranking list as one view item whose type tells the top-three entries apart from the
 * rest, and lets pages of RankItem data be appended to it.
 */
package com.solmera.xyclient.xytv.ui.bean;

import android.util.Log;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;

import java.util.LinkedHashMap;
import java.util.List;

public class RankTypeItem extends BaseViewItem {
    public final static int TYPE_TOPTHREE = 0;
    public final static int TYPE_OTHER = 1;

    private int type;

    private List<RankItem> allList;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public List<RankItem> getAllList() {
        return allList;
    }

    public void setAllList(List<RankItem> allList) {
        this.allList = allList;
    }

    /**
     * On the first call the given list itself is stored, not a copy, and isNeedclear is ignored.
     * Later calls clear the list first when isNeedclear is true and then append, so list must not
     * be null once allList is set.
     */
    public void addData(List<RankItem> list, boolean isNeedclear) {
        if (allList == null) {
            this.allList = list;
            Log.d("RankListAdapter", " this.allList = allList;");
        } else {
            if (isNeedclear) {
                allList.clear();
                Log.d("RankListAdapter", " clear");
            }
            this.allList.addAll(list);
        }
    }

    @Override
    public String toString() {
        return "RankTypeItem{" +
                "type=" + type +
                ", allList=" + allList +
                '}';
    }

    /**
     * The superclass hook runs first, then a map holding only R.id.id_listview is passed to
     * setmMap.
     */
    @Override
    protected void OnInitMap() {
        super.OnInitMap();
        LinkedHashMap<Integer, Object> map = new LinkedHashMap<>();
        map.put(R.id.id_listview, "");
        setmMap(map);
    }
}
