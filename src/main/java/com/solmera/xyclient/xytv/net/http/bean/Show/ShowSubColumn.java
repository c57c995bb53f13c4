/*
 * Holds one module of a show subject page and extends BaseRecyclerViewItem. Unlike ShowItem.share,
 * list is a typed List<ShowItem>, so the item array becomes objects when the module is parsed, not
 * later.
 */
package com.solmera.xyclient.xytv.net.http.bean.Show;

import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import java.util.List;

/**
 * Module of a show subject page; list holds its items.
 */
public class ShowSubColumn extends BaseRecyclerViewItem {
    private int type;
    private String title;
    private String content;
    private String moreurl;
    /**
     * Null when the answer has no list, so callers iterating it need to check. The setter stores
     * the given list itself, not a copy.
     */
    private List<ShowItem> list;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoreurl() {
        return moreurl;
    }

    public void setMoreurl(String moreurl) {
        this.moreurl = moreurl;
    }

    public List<ShowItem> getList() {
        return list;
    }

    public void setList(List<ShowItem> list) {
        this.list = list;
    }
}
