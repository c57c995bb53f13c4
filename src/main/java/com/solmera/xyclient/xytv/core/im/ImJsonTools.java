/*
 * Builds the text frames and the login query sent to the IM server. Most commands are a JSON array
 * of command name, payload and transaction id. Payload and id are concatenated as given, so the
 * content must already be valid JSON and the id must contain no quote. genLoginParam builds the
 * query string that BaseSocket appends to the WebSocket address.
 */
package com.solmera.xyclient.xytv.core.im;

import android.support.annotation.NonNull;

import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.utils.StringEscapeUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.Locale;

/**
 * 用于将用于数据包转json字符串，与后台交互，不要随便改
 */
public class ImJsonTools {
    public static String genLoginParam(String time, String uid, String roomUid, String token) {
        // Sends only the language code of the default locale, for example "en" or "zh".
        Locale locale = Locale.getDefault();
        String language = "" + locale.getLanguage();
        // An empty uid becomes 0; all other values are inserted exactly as given.
        return "uid=" + (StringUtils.isEmpty(uid) ? 0 : uid) + "&room_uid=" + roomUid + "&token=" + token + "&locale="
            + language + "&time=" + time + "&client_os=android&client_version="
            + ApkUpdate.getVersionname();
    }

    /**
     * 发送聊天信息
     */
    public static String genImSayJson(String content, String transactionid) {
        // For example, content {"a":1} and id get5 give ["im.say",{"a":1},"get5"].
        return "[\"im.say\"," + content + ",\"" + transactionid + "\"]";
    }

    public static String genUnreadQuery() {
        // Sends no payload (null) and the fixed transaction id "unread".
        return "[\"im.get_unread_list\",null,\"unread\"]";
    }

    /**
     * 获取聊天历史消息
     */
    public static String genHistoryGet(String content, String transactionid) {
        return "[\"im.get\"," + content + ",\"" + transactionid + "\"]";
    }

    /**
     * 删除聊天历史消息
     */
    public static String genRemove(String content, String transactionid) {
        return "[\"im.remove\"," + content + ",\"" + transactionid + "\"]";
    }

    /**
     * im.clear_unread_num
     */
    public static String genClearUnreadNum(String content, String transactionid) {
        return "[\"im.clear_unread_num\"," + content + ",\"" + transactionid + "\"]";
    }

    public static String genJoinRoom(String content, String transactionid) {
        return "[\"room.join\"," + content + ",\"" + transactionid + "\"]";
    }

    public static String genLivingPing(String content, String transactionid) {
        return "[\"live.ping\"," + content + ",\"" + transactionid + "\"]";
    }

    public static String genLeaveRoom(String content, String transactionid) {
        return "[\"room.leave\"," + content + ",\"" + transactionid + "\"]";
    }

    public static String genRoomSay(@NonNull String content, int shardans, String roomUid) {
        String msg = content;
        // The text is cut to 50 characters before escaping, so an escape sequence is never split;
        // a 60-character message keeps its first 50.
        if (content.length() > 50) {
            msg = content.substring(0, 50);
        }
        // Escaped so it can sit between the quotes below; a null result becomes an empty string.
        msg = StringEscapeUtils.escapeJava(msg);
        if (msg == null) {
            msg = "";
        }
        // Unlike the other commands, room.say carries no transaction id: its payload is an array
        // of the text, shardans and the room uid.
        return "[\"room.say\",[\"" + msg + "\"," + shardans + ",\"" + roomUid + "\"]]";
    }

    public static String genRoomUIDS(String content, String transactionid) {
        return "[\"room.get_uds\"," + content + ",\"" + transactionid + "\"]";
    }

    public static String genRoomLove(String content, String transactionid) {
        return "[\"room.love\"," + content + ",\"" + transactionid + "\"]";
    }

    public static String genRoomHotGift(String content, String transactionid) {
        return "[\"room.send_hot_gift\"," + content + ",\"" + transactionid + "\"]";
    }

    public static String genRoomBroadcast(String content) {
        // Both broadcast commands use the fixed transaction id "0".
        return "[\"room.broadcast\"," + content + ",\"0\"]";
    }

    public static String genRoomHostBroadcast(String content) {
        return "[\"room.host_broadcast\"," + content + ",\"0\"]";
    }

    public static String genSysMetaQuery(String transactionid) {
        // sysinfo commands carry a null payload and only the caller's transaction id.
        return "[\"sysinfo.get_meta\",null,\"" + transactionid + "\"]";
    }

    public static String genSysCurrentQuery(String transactionid) {
        return "[\"sysinfo.get_current\",null,\"" + transactionid + "\"]";
    }

    public static String genSysClearUnreadQuery(String transactionid) {
        return "[\"sysinfo.mark_as_readed\",null,\"" + transactionid + "\"]";
    }

}
