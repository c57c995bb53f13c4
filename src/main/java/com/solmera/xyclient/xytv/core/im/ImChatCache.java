/*
 * Singleton holding the message list for the conversation currently open. reset sets the peer uid
 * and the server's latest index. loadMore asks DMCore for the page of history just below the
 * smallest index held, tagged with a transaction id. updateDataFromSrv merges the server's
 * index-keyed reply into the list and sorts it by ascending index. curIndex is set only by reset
 * and bounds every history request from above.
 */
package com.solmera.xyclient.xytv.core.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solmera.xyclient.xytv.core.im.bean.ImHistoryGet;
import com.solmera.xyclient.xytv.core.im.dm.DMCore;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 和某个人聊天时的缓存，一是缓存，二是从服务器中取得聊天的历史记录
 */
public class ImChatCache {
    public static final int PAGE_SIZE = 8;
    private long curIndex = 0;
    private int targetid;
    private List<ChatMessage> mList = new ArrayList<ChatMessage>();
    /**
     * Orders messages by ascending index. It compares with > and < instead of subtracting, which
     * avoids truncating a long difference to int.
     */
    Comparator<ChatMessage> comparator = new Comparator<ChatMessage>() {
        @Override
        public int compare(ChatMessage e1, ChatMessage e2) {
            if (e1.getIndex() > e2.getIndex()) {
                return 1;
            }

            if (e1.getIndex() < e2.getIndex()) {
                return -1;
            }

            return 0;
        }
    };

    private static class LazyHolder {
        private static final ImChatCache sInstance = new ImChatCache();
    }

    public static ImChatCache getInstance() {
        synchronized (ImChatCache.class) {
            return LazyHolder.sInstance;
        }
    }

    /**
     * A null item clears the list but keeps the previous targetid and curIndex.
     */
    public synchronized void reset(NewsItem newsItem) {
        mList.clear();
        if (newsItem != null) {
            this.targetid = newsItem.getUid();
            this.curIndex = newsItem.getRemotelatestindex();
        }
    }

    /**
     * With keepOld false the list is replaced; a null argument leaves it untouched.
     */
    public void addALl(List<ChatMessage> newDatas, boolean keepOld) {
        if (newDatas != null) {
            if (!keepOld) {
                mList.clear();
            }

            mList.addAll(newDatas);
        }
    }

    /**
     * Finds the lower bound of the next page. With an empty list and curIndex 20, the result is
     * max(1, 12) = 12. If the smallest held index is 12, the result is 4; if it is 3, the result
     * is clamped to 1. minIndex starts at curIndex, so indexes above curIndex never lower it.
     */
    public synchronized long getStartIndex() {
        long startIndex = 0;
        if (mList == null || mList.size() == 0) {
            startIndex = Math.max(1, curIndex - PAGE_SIZE);
        } else {
            long minIndex = curIndex;
            for (int i = 0; i < mList.size(); i++) {
                if (minIndex > mList.get(i).getIndex()) {
                    minIndex = mList.get(i).getIndex();
                }
            }

            startIndex = Math.max(1, minIndex - PAGE_SIZE);
        }
        return startIndex;
    }

    /**
     * 加载更多
     */
    public synchronized boolean loadMore() {
        boolean isLoadMore = true;
        if (curIndex > 0) {
            long startIndex = getStartIndex();
            ImHistoryGet get =
                new ImHistoryGet(targetid + "", startIndex, Math.min(curIndex, startIndex + PAGE_SIZE));
            // The id goes both into the request and into the tag set, so DMCore's hasKey can
            // recognize the reply.
            String transcationid = ImCore.genChatTranscationId("get");
            DMCore.getInstance().sendMsg(ImJsonTools.genHistoryGet(JSON.toJSONString(get), transcationid),
                transcationid);
        } else {
            // curIndex 0 means there is no server history, so nothing is sent and the method
            // returns false.
            isLoadMore = false;
        }
        return isLoadMore;
    }

    /**
     * 如果已经有这个数据就更新内容，没有就加入
     * 
     * @return 当前index
     */
    public synchronized long updateDataFromSrv(String newDatas) {
        try {
            if (!StringUtils.isEmpty(newDatas)) {
                // The reply is a JSON object keyed by message index, e.g. {"12": {...}}.
                Map<String, ChatMessage> list =
                    JSON.parseObject(newDatas, new TypeReference<Map<String, ChatMessage>>() {
                    });
                ChatMessage ms = null;
                boolean curexist = false;
                for (Map.Entry<String, ChatMessage> item : list.entrySet()) {
                    curexist = false;
                    ms = item.getValue();
                    if (ms != null) {
                        if (!ms.isDeleted()) {
                            // 只处理当前聊天对象和自己的消息
                            if ((ms.getUid() != targetid)
                                && ms.getUid() != StringUtils.toInt(LocalUserInfo.getUserInfo().getUid())) {
                                continue;
                            }
                            ms.initMsgType();
                            // For types 2, 4 and 6 the content is parsed and showplace set to 1
                            // before updateData.
                            if (ms.getMsgtype() == 2 || ms.getMsgtype() == 4 || ms.getMsgtype() == 6) {
                                ms.setShowplace(1);
                                ms.parse();
                            }
                            ms.updateData();
                            for (int i = 0; i < mList.size(); i++) {
                                // 如果已经有了，直接刷新即可
                                if (StringUtils.toInt(item.getKey()) == mList.get(i).getIndex()) {
                                    mList.get(i).setContent(ms.getContent());
                                    curexist = true;
                                    break;
                                }
                            }
                            if (!curexist) {
                                // New entries get subtype 0 and sendTag 1 and are inserted at the
                                // front; the sort below moves them into index order.
                                ms.setMsgsubtype(0);
                                ms.setSendTag(1);
                                mList.add(0, ms);
                            }
                        }
                    }
                }
                Collections.sort(mList, comparator);
            }
        } catch (Exception e) {

        }
        // Returns curIndex, which this method never changes.
        return curIndex;
    }

    /**
     * 取index最大的那条消息
     */
    public synchronized ChatMessage getTailChatMessage(String newDatas) {
        ChatMessage ret = null;
        if (!StringUtils.isEmpty(newDatas)) {
            Map<String, ChatMessage> list =
                JSON.parseObject(newDatas, new TypeReference<Map<String, ChatMessage>>() {
                });
            if (list != null && list.size() != 0) {
                Set<String> set = list.keySet();
                String maxid = null;
                // Picks the numerically largest key; for keys "9" and "10" it picks "10", where a
                // string comparison would pick "9".
                for (String item : set) {
                    if (maxid == null) {
                        maxid = item;
                    } else if (StringUtils.toInt(maxid) < StringUtils.toInt(item)) {
                        maxid = item;
                    }
                }
                ret = list.get(maxid);
                ret.initMsgType();
                ret.parse();
                // Only type 2 gets showplace 1 here, unlike the three types in updateDataFromSrv.
                if (ret.getMsgtype() == 2) {
                    ret.setShowplace(1);
                }
            }
        }
        return ret;
    }

    public long getCurIndex() {
        return curIndex;
    }

    /**
     * Returns the live list, not a copy, so callers see every later change.
     */
    public synchronized List<ChatMessage> getmList() {
        return mList;
    }
}
