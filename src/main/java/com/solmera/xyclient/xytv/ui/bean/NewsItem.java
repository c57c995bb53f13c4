/*
 * Holds one conversation or notice row for a message list, adding unread counts, display flags and
 * a display place to the inherited ImMessage. The showplace value drives the other rules: rows in
 * the notice center hide their content text and report no unread count. parse rewrites the
 * inherited content for message types 2 and 6 by decoding it as JSON into an ImSysNoticeContent
 * and keeping only its title. OnInitMap registers the view ids the row is bound to.
 */
package com.solmera.xyclient.xytv.ui.bean;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.im.bean.ImMessage;
import com.solmera.xyclient.xytv.core.im.bean.ImSysNoticeContent;
import com.solmera.xyclient.xytv.utils.LogPrint;

import java.util.LinkedHashMap;

public class NewsItem extends ImMessage {
    private boolean isUpdated = false;
    private boolean isNewMsg = false;
    private boolean isTopMostMsg = false;

    /**
     * Starts true, so a row shows its red badge until setShowRed(false) is called.
     */
    private boolean showRed = true;

    private String time;
    private long unreadnum;
    private long remotelatestindex;
    private int read_id;
    private int showplace = 0;//0 消息中心 1通知消息 2单聊

    private long lastUpdateTime = 0;

    private int is_manager = 0;
    private int user_tag = 0;

    private ImSysNoticeContent mImSysNoticeContent;

    public long getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(long unreadnum) {
        this.unreadnum = unreadnum;
    }

    public int getRead_id() {
        return read_id;
    }

    public void setRead_id(int read_id) {
        this.read_id = read_id;
    }

    public static final int SHOW_IN_MESSAGECENTER = 0;
    public static final int SHOW_IN_NOTICECENTER = 1;
    public static final int SHOW_IN_SINGLECHAT = 2;

    /**
     * Returns false only for SHOW_IN_NOTICECENTER; 0, 2 and any other value give true.
     */
    public boolean showContent() {
        if (getShowplace() == SHOW_IN_NOTICECENTER) {
            return false;
        }
        return true;
    }

    public boolean showRightInfo() {
        return true;
    }

    /**
     * Must run while content still holds the raw JSON, because it replaces content with the notice
     * title, so a second call would try to decode the title instead. Any failure, such as content
     * that is not valid JSON, is caught and logged, and content is then left as it was.
     */
    public void parse() {
        try {
            if ((getMsgtype() == 2) || (getMsgtype() == 6)) {
                // The decoded object is kept in mImSysNoticeContent so the other notice fields
                // stay reachable after content is cut down to the title.
                mImSysNoticeContent = JSON.parseObject(content, ImSysNoticeContent.class);
                content = mImSysNoticeContent.getTitle();
            }
        } catch (Exception e) {
            LogPrint.e("NewsItem", e.getMessage());
        }
    }

    /**
     * This is the count to add into totals: a notice-center row contributes 0 even when unreadnum
     * is, say, 5, while any other place returns unreadnum unchanged.
     */
    public long getAllUnreadCount() {
        if (getShowplace() == SHOW_IN_NOTICECENTER) {
            return 0;
        }
        return getUnreadnum();
    }

    public int getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(int user_tag) {
        this.user_tag = user_tag;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public ImSysNoticeContent getmImSysNoticeContent() {
        return mImSysNoticeContent;
    }

    public void setmImSysNoticeContent(ImSysNoticeContent mImSysNoticeContent) {
        this.mImSysNoticeContent = mImSysNoticeContent;
    }

    public boolean isShowRed() {
        return showRed;
    }

    public void setShowRed(boolean showRed) {
        this.showRed = showRed;
    }

    public long getRemotelatestindex() {
        return remotelatestindex;
    }

    public void setRemotelatestindex(long remotelatestindex) {
        this.remotelatestindex = remotelatestindex;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }

    public boolean isNewMsg() {
        return isNewMsg;
    }

    public void setNewMsg(boolean newMsg) {
        isNewMsg = newMsg;
    }

    public boolean isTopMostMsg() {
        return isTopMostMsg;
    }

    public void setTopMostMsg(boolean topMostMsg) {
        isTopMostMsg = topMostMsg;
    }

    public int getShowplace() {
        return showplace;
    }

    public void setShowplace(int showplace) {
        this.showplace = showplace;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Builds a LinkedHashMap, which keeps insertion order, from four view ids to empty strings and
     * hands it to setmMap.
     */
    @Override
    protected void OnInitMap() {
        LinkedHashMap<Integer, Object> map = new LinkedHashMap<>();
        map.put(R.id.id_msgview, "");
        map.put(R.id.id_slide_view, "");
        map.put(R.id.id_msg_item_container, "");
        map.put(R.id.notice_top2_space, "");
        setmMap(map);
    }
}
