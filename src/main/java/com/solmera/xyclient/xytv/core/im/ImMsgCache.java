package com.solmera.xyclient.xytv.core.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.im.ImUpdateUINFOEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImUnReadChange;
import com.solmera.xyclient.xytv.core.im.bean.ImUnreadMsg;
import com.solmera.xyclient.xytv.core.im.db.MessageSqliteHelper;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ImMsgCache {

	private static final String TAG = "ImMsgCache";


    private static class LazyHolder {
        private static final ImMsgCache sInstance = new ImMsgCache();
    }

    public static ImMsgCache getInstance() {
        synchronized (ImMsgCache.class) {
            return LazyHolder.sInstance;
        }
    }

    public List<NewsItem> allNewsList = null;
    private int cacheTime = 0;
    private Map<String,Integer> emplist;
    private final int MAX_WAIT_TIMES = 5;

    public void logout() {
        ImMsgCache.getInstance().cache2DB(Utils.applicationContext, true);
        if (allNewsList != null) {
            allNewsList.clear();
        }
    }

    public void login(Context cx) {
        intialize(cx);
    }

	public ImMsgCache() {
        allNewsList = new ArrayList<NewsItem>();
	}

    public void intialize(Context context) {
        if ( LocalUserInfo.isUserInfoValid()) {
            DB2Cache(context);
        }
    }

    public synchronized void DB2Cache( Context context) {
        if (allNewsList == null) {
            allNewsList = new ArrayList<NewsItem>();
        }
        allNewsList.clear();
        Log.d(TAG,"DB2Cache");
        queryChatMessage(context);
        if (getSysNoticeMsg() == null) {
            genDefaultNoticeItem(context);
        }
        Collections.sort(allNewsList, comparator);
    }

    public synchronized void cache2DB(Context context, boolean immedia) {
        if ( allNewsList == null ||allNewsList.size() <= 0 || context == null) {
            return ;
        }
        if (cacheTime < MAX_WAIT_TIMES && !immedia) {
            cacheTime++;
        }
        cacheTime = 0;
        NewsItem item;
        for (int i = 0; i < allNewsList.size(); i++) {
            item = allNewsList.get(i);
            if (item.isUpdated()) {
                if (item.isNewMsg()) {
                    item.setNewMsg(false);
                    insert(context, item);
                } else {
                    update(context, item);
                }
            }
        }
    }

    /**
     * 获得未读总数
     */
    public synchronized ImUnReadChange getTotalunreadNum() {
        ImUnReadChange imReadChange = new ImUnReadChange();
        for (int i = 0; allNewsList != null && i < allNewsList.size(); i++) {
            imReadChange.chatUnreadCount += allNewsList.get(i).getAllUnreadCount();
        }
        return imReadChange;
    }

    private synchronized NewsItem genDefaultNoticeItem(Context context) {
        NewsItem item = new NewsItem();
        item.setShowplace(0);
        // system notice item
        item.setMsgtype(2);
        item.setUid(10000);
        item.setTitle("" + context.getResources().getText(R.string.message_title_sysnotice));
        item.setContent("" + context.getResources().getText(R.string.message_notice_default_content));
        item.setCreateAt(Long.MAX_VALUE);
        item.updateData();
        item.setNewMsg(true);
        allNewsList.add(item);
        return item;
    }

    public void clearUnreadItem(int uid) {
        if (allNewsList == null) {
            return;
        }
        NewsItem item;
        for (int i = 0; i < allNewsList.size(); i++) {
            item = allNewsList.get(i);
            if (item.getUid() == uid && (item.getRemotelatestindex() > item.getIndex() || item.getUnreadnum() > 0)) {
                item.setIndex(item.getRemotelatestindex());
                item.setUnreadnum(0);
                item.setUpdated(true);
            }
        }
        cache2DB(Utils.applicationContext,true);
    }

    public synchronized void insertMsgItem(Map<String,ImUnreadMsg> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (allNewsList == null) {
            allNewsList = new ArrayList<NewsItem>();
        }

        boolean altered = false;
        Map.Entry<String, ImUnreadMsg> entry;
        Iterator iterator = list.entrySet().iterator();
        ImUnreadMsg imUnreadMsg;
        ChatMessage item;
        NewsItem localItem;
        while (iterator.hasNext()) {
            entry = (Map.Entry<String, ImUnreadMsg>) iterator.next();
            boolean newMsg = true, updated = true;
            imUnreadMsg = entry.getValue();
            item = imUnreadMsg.getLast_message();
            if ((item.getMsgtype() == 4 || item.getMsgtype() == 6) && imUnreadMsg.getNum() == 0) {
                continue;
            }
            item.setRemotelatestindex(item.getIndex());
            item.setRead_id(imUnreadMsg.getRead_id());
            item.setIndex(Math.max(0, item.getIndex() - imUnreadMsg.getNum()));
            if (LocalUserInfo.getInstance().isMy(""+item.getUid()) || item.getUid() == 0 || item.isDeleted()) {
                Log.d(TAG,"bad param");
                return;
            }
            item.parse();
            for (int j = 0; j < allNewsList.size(); j++) {
                localItem = allNewsList.get(j);
                if (item.isEquals(localItem)) {
                    newMsg = localItem.isNewMsg();
                    updated = localItem.isUpdated();
                    if (item.getRemotelatestindex() > localItem.getIndex()) {
                        updated = true;
                        item.setCover(localItem.getCover());
                        item.setTitle(localItem.getUserName());
                        allNewsList.remove(j);
                        break;
                    };
                }
            }
            if (ImCore.sChattingUID != 0 && (item.getSenderid() == ImCore.sChattingUID
                    || item.getTargetid() == ImCore.sChattingUID)) {
                item.setIndex(item.getRemotelatestindex());
            }
            item.setUnreadnum(Math.max(0, item.getRemotelatestindex() - item.getIndex()));
            if (updated) {
                altered = true;
                item.setShowplace(0);
                item.setUpdated(updated);
                item.setNewMsg(newMsg);
                item.updateData();
                allNewsList.add(0, item);
                Collections.sort(allNewsList, comparator);
            }
        }
        if (altered) {
            cache2DB(Utils.applicationContext, true);
        }
    }

    public synchronized void insertMsgItem(ChatMessage item) {
        if (item == null) {
            return;
        }
        if (allNewsList == null) {
            allNewsList = new ArrayList<NewsItem>();
        }
        item.setTitle(item.getUserName());
        item.setRemotelatestindex(item.getIndex());
        item.setUnreadnum(1);
        item.setIndex(Math.max(0, item.getIndex()));
        if (LocalUserInfo.getInstance().isMy(""+item.getUid()) || item.getUid() == 0) {
            Log.d(TAG,"bad param");
            return;
        }
        NewsItem localItem;
        boolean newMsg = true,updated = true;
        int pos = -1;
        for (int i = 0; i < allNewsList.size(); i++) {
            localItem = allNewsList.get(i);
            if (localItem.isEquals(item)) {
                pos = i;
                localItem.setmImSysNoticeContent(item.getmImSysNoticeContent());
                if (!StringUtils.isEmpty(localItem.getUserName())) {
                    item.setTitle(localItem.getUserName());
                }
                if (!StringUtils.isEmpty(localItem.getCover())) {
                    item.setCover(localItem.getCover());
                }
                newMsg = localItem.isNewMsg();
                if (item.getIndex() <= localItem.getIndex()) {
                    updated = false;
                } else {
                    updated = true;
                    if (item.isShowRed()) {
                        item.setIndex(localItem.getIndex());
                    }
                    item.setUnreadnum(localItem.getUnreadnum()+1);
                    if (item.getRemotelatestindex() < localItem.getRemotelatestindex()) {
                        item.setRemotelatestindex(localItem.getRemotelatestindex());
                    }
                }
                break;
            };
        }
        if (ImCore.sChattingUID != 0 && (item.getSenderid() == ImCore.sChattingUID
                || item.getTargetid() == ImCore.sChattingUID)) {
            item.setUnreadnum(0L);
            updated = true;
        }
        if (updated) {
            item.setShowplace(0);
            item.setUpdated(true);
            item.setNewMsg(newMsg);

            if (pos != -1) {
                allNewsList.remove(pos);
            }
            allNewsList.add(0, item);

            Collections.sort(allNewsList, comparator);
            cache2DB(Utils.applicationContext, true);
        }
    }
    public void insertSysMsg(ChatMessage item){
        if (allNewsList == null) {
            allNewsList = new ArrayList<NewsItem>();
        }
        if (ImCore.sChattingUID != 0 && ( item.getSenderid() == ImCore.sChattingUID
                                        || item.getTargetid() == ImCore.sChattingUID)
                                        ) {
            item.setUnreadnum(0L);
        }
        boolean find = false;
        for (int i=0;i<allNewsList.size();i++) {
            NewsItem localChatMsg = allNewsList.get(i);
            if (item.getUid()==localChatMsg.getUid()) {
                localChatMsg.setUnreadnum(item.getUnreadnum());
                localChatMsg.setContent(item.getContent());
                localChatMsg.setIndex(item.getIndex());
                localChatMsg.setCreateAt(item.getCreateAt());
                find=true;
                break;
            }
        }
        if (!find) {
            allNewsList.add(item);
        }
    }

    public synchronized void removeItem(Context context, NewsItem item) {
        if (allNewsList == null || item == null) {
            return;
        }
        for (int i=0;i<allNewsList.size();i++) {
            if (allNewsList.get(i).isEquals(item)) {
                if (emplist != null && emplist.containsKey(String.valueOf(allNewsList.get(i).getUid()))){
                    emplist.remove(String.valueOf(allNewsList.get(i).getUid()));
                }
                delItem(context, item);
                allNewsList.remove(i);
                if (item.getMsgtype() == 2 && getSysNoticeMsg() == null) {
                    genDefaultNoticeItem(context);
                    cache2DB(context, true);
                }
                break;
            }
        }
    }

    public NewsItem getSysNoticeMsg() {
        if (allNewsList != null) {
            for (int i=0; i<allNewsList.size(); i++) {
                if (allNewsList.get(i).getMsgtype() == 2) {
                    return allNewsList.get(i);
                }
            }
        }
        return null;
    }

    public List<NewsItem> getAllNewsList() {
        return allNewsList;
    }

    public void setAllNewsList(List<NewsItem> allNewsList) {
        this.allNewsList = allNewsList;
    }

        public boolean hasNews() {
        return allNewsList != null && allNewsList.size() > 0 ;
    }

    public boolean hasSingleChatMsg() {
        if (allNewsList != null && allNewsList.size()!=0) {
            for (int i = 0; i < allNewsList.size(); i++) {
                if (allNewsList.get(i).getMsgtype() == 1
                        || allNewsList.get(i).getMsgtype() == 4
                        || allNewsList.get(i).getMsgtype() == 6
                        || allNewsList.get(i).getMsgtype() == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    public NewsItem getItemById(int id,String face) {
        if (allNewsList != null) {
            for (int i = 0; i < allNewsList.size(); i++) {
                if (id == allNewsList.get(i).getUid()) {
                    if (!StringUtils.isEmpty(face) && !StringUtils.aEqualsb(face, allNewsList.get(i).getCover())) {
                        allNewsList.get(i).setCover(face);
                        allNewsList.get(i).setUpdated(true);
                        cache2DB(Utils.applicationContext,true);
                    }
                    return allNewsList.get(i);
                }
            }
        }
        return null;
    }

    private synchronized void insert(Context context, NewsItem item) {
        if (context == null || item.getMsgtype() == 4) {
            return;
        }
        SQLiteDatabase db = MessageSqliteHelper.getInstance(context).open();
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("uids", item.getUid());
            values.put("cover", item.getCover());
            values.put("messagetype", item.getMsgtype());
            values.put("title", item.getUserName());
            values.put("content", item.getContent());
            values.put("message_time", item.getCreateAt());
            values.put("msg_index", item.getIndex());
            values.put("msg_index_new", item.getRemotelatestindex());
            db.insert("message_list_table", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrint.e(TAG,e);
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void delItem(Context context, NewsItem item) {
        if (context == null) {
            return;
        }
        SQLiteDatabase db = MessageSqliteHelper.getInstance(context).open();
        if (db == null) {
            return;
        }
        try
        {
            if (db == null || !db.isOpen()) {
                return;
            }
            String deleteWhere = "uids=? AND messagetype=?";
            String deleteWhereArgs[] = {""+item.getUid(),""+item.getMsgtype()};
            db.delete("message_list_table", deleteWhere, deleteWhereArgs);
        } catch (Exception e) {
            LogPrint.e(TAG,e);
        }
    }

    private synchronized void update(Context context,NewsItem item) {
        if (item.getMsgtype() == 4) {
            return;
        }
        SQLiteDatabase db = MessageSqliteHelper.getInstance(context).open();
        if (db == null) {
            return;
        }
        try
        {
            if (db == null || !db.isOpen()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("message_time", item.getCreateAt());
            values.put("content", item.getContent());
            values.put("title", item.getUserName());
            values.put("cover", item.getCover());
            values.put("msg_index", item.getIndex());
            values.put("msg_index_new", item.getRemotelatestindex());
            String whereClause = "uids=? AND messagetype=?";
            String whereArgs[] = {""+item.getUid(),""+item.getMsgtype()};
            db.update("message_list_table", values, whereClause, whereArgs);
            item.setUpdated(false);
        } catch (Exception e) {
            LogPrint.e(TAG,e);
        }
    }

	Comparator<NewsItem> comparator = new Comparator<NewsItem>() {
		@Override
		public int compare(NewsItem s1, NewsItem s2) {
            return s1.getCreateAt() > s2.getCreateAt() ? -1 : (s1.getCreateAt() < s2.getCreateAt() ? 1 : 0);
		}
	}; 
	
	private synchronized void queryChatMessage(Context context) {
		Cursor cursor = null;
		String columns [] = {"_id",
						"uids",
						"messagetype",
						"title",
						"content",
                        "cover",
                        "msg_index",
                        "msg_index_new",
						"message_time" };
		try {
			SQLiteDatabase sqLiteDatabase = MessageSqliteHelper.getInstance(context).open();
            cursor = sqLiteDatabase.query("message_list_table",
                    columns,
                    null, null, null, null, null);
			NewsItem item;
			while (cursor.moveToNext()) {
                item = new NewsItem();
                item.setUid((int) cursor.getLong(cursor.getColumnIndex("uids")));
                item.setCreateAt(cursor.getLong(cursor.getColumnIndex("message_time")));
                item.setMsgtype(cursor.getInt(cursor.getColumnIndex("messagetype")));
                item.setIndex(cursor.getInt(cursor.getColumnIndex("msg_index")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setContent(cursor.getString(cursor.getColumnIndex("content")));
                item.setCover(cursor.getString(cursor.getColumnIndex("cover")));
                item.setRemotelatestindex(cursor.getInt(cursor.getColumnIndex("msg_index_new")));
                item.setUpdated(false);
                item.setNewMsg(false);
                item.updateData();
                item.setUnreadnum(Math.max(0, item.getRemotelatestindex()-item.getIndex()));
                item.parse();
                allNewsList.add(item);
            }
            checkEmptyUserInfo();
		} catch (Exception e) {
        } finally {
          if (cursor != null) {
              cursor.close();
          }
        }
	}

    public synchronized boolean updateItemUserInfo(List<Anchor> anchorlist) {
        boolean updated = false;
        if (anchorlist == null || anchorlist.size() ==0 || allNewsList == null || allNewsList.size() == 0) {
            return updated;
        }
        Anchor anchor;
        NewsItem localItem;
        for (int i = 0; i < anchorlist.size(); i++) {
            anchor = anchorlist.get(i);
            for (int j = 0; j < allNewsList.size(); j++) {
                localItem = allNewsList.get(j);
                if (StringUtils.aEqualsb(anchor.getUid(), localItem.getUid())) {
                    if (emplist.containsKey(anchor.getUid())){
                        emplist.remove(anchor.getUid());
                    }
                    localItem.setViplevel(anchor.getViplevel());
                    localItem.setTitle(anchor.getNickname());
                    localItem.setCover(anchor.getHead());
                    localItem.setIs_manager(anchor.getIs_manager());
                    localItem.setLastUpdateTime(TimeUtils.gettime());
                    localItem.setUser_tag(anchor.getUser_tag());
                    localItem.setUpdated(true);
                    updated = true;
                    break;
                }
            }
        }
        if (updated) {
            cache2DB(Utils.applicationContext,false);
        }
        return updated;
    }

    public synchronized void checkEmptyUserInfo() {
        if (allNewsList != null ) {
            NewsItem item;
            for (int i = 0; i < allNewsList.size(); i++) {
                item = allNewsList.get(i);
                if (emplist == null) {
                    emplist = new HashMap<String, Integer>();
                }
                if (item.getLastUpdateTime() == 0) {
                    emplist.put(String.valueOf(item.getUid()), item.getUid());
                } else if (emplist.containsKey( String.valueOf(item.getUid()))) {
                    emplist.remove(String.valueOf(item.getUid()));
                }
            }

            String strUIDlist = "";
            if (emplist != null) {
                StringBuilder sb = new StringBuilder(strUIDlist);
                Map.Entry<String, Integer> entry;
                for (Iterator iterator = emplist.entrySet().iterator(); iterator
                        .hasNext();) {
                    entry = (Map.Entry<String, Integer>) iterator.next();
                    sb.append(entry.getKey()).append(",");
                }
                strUIDlist = sb.toString();
            }
            LogPrint.d(TAG,"strUIDlist:" + strUIDlist );
            if (!StringUtils.isEmpty(strUIDlist)) {
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("uid",""+ strUIDlist);
                RestClient.getInstance().post(UrlConfig.GET_USERSIMPLE, map1, new HttpHeadResponse<Anchor>(1, Anchor.class) {
                  @Override
                  public void onFailure(Exception e) {
                  }

                  @Override
                  public void onSuccess(int statusCode, HttpHead<Anchor> head) {
                      if (head.getErrcode() == 0) {
                          List<Anchor> anchorlist = head.getDataList();
                          if (updateItemUserInfo(anchorlist)) {
                              EventBus.getDefault().post(new ImUpdateUINFOEvent());
                          }
                      }
                  }
              });
            }
        }
    }
}
