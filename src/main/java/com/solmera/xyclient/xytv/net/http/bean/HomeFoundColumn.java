/*
 * Describes one column as fields with accessors, and extends BaseRecyclerViewItem so columns can
 * be list items themselves. The anchors in data keep the order in which they were parsed.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import java.util.List;

/**
 * Column of the found page: type 20 latest, 21 rank; data are its anchors.
 */
public class HomeFoundColumn extends BaseRecyclerViewItem {
    private String columnid;
    /**
     * type is a plain int with no validation here; any value outside the known types is stored as
     * is.
     */
    private int type;
    private String title;
    private String icon;
    private String rank_unit;
    /**
     * data is null, not an empty list, when the JSON has no data key, so callers should check it
     * before iterating.
     */
    private List<Anchor> data;

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRank_unit() {
        return rank_unit;
    }

    public void setRank_unit(String rank_unit) {
        this.rank_unit = rank_unit;
    }

    public List<Anchor> getData() {
        return data;
    }

    public void setData(List<Anchor> data) {
        this.data = data;
    }
}
