/*
 * Gathers the constants of the IM websocket layer in one class. The int WS_FLAG values tag socket
 * events and message kinds, and the IM_ERR values are result codes. The string constants are event
 * and command keys grouped by feature, each usually followed by a shorter back-flag string: system
 * info, room join and leave, likes, chat, history and unread lists, kicks, broadcasts, gifts,
 * nuts, game rooms, live ping and votes. Timing values for reconnect, keepalive and relogin sit
 * beside the two heartbeat strings. getErrDes is the only method; it turns the three non-zero
 * basic error codes into localized text taken from Android string resources.
 */
package com.solmera.xyclient.xytv.core.im.bean;

import android.content.Context;

import com.solmera.xyclient.xytv.R;

public class ImConst {

    //websocket连接事件
    public static final int WS_FLAG_ONOPEN=1;
    /**
     * Pairs with WS_FLAG_ONOPEN; these event flags run from 1 to 5 and must stay distinct.
     */
    public static final int WS_FLAG_ONCLOSE=2;

    //websocket 文本消息
    public static final int WS_FLAG_ONTEXTMSG=3;
    //websocket 二进制消息
    public static final int WS_FLAG_ONBYTEMSG=4;
    //websocket 非json文本消息
    public static final int WS_FLAG_ONRAWTXTMSG=5;

    /*错误码*/
    public static final int IM_ERR_NO=0;
    //没有连接
    public static final int  IM_ERR_NOT_CONNECT=1;
    //参数错误
    public static final int IM_ERR_PARAM=2;
    //未知错误
    public static final int IM_ERR_UNKOWN=3;



    //登陆成功事件
    public static final String IM_KEY_LOGIN_SUCESS="login.success";
    public static final  String IM_BULUO_UPDATED="buluo.broadcasted";
    public static final  String BD_ANNOUNCED="broadcast.announced";//系统广播


    public static final String IM_KEY_SYS_UPDATED="sysinfo.updated";//系统消息更新
    public static final String IM_KEY_SYS_CLEAR_UNREAD="sysinfo.mark_as_readed";//清空未读系统消息

    public static final String IM_KEY_GET_META="sysinfo.get_meta";//获取系统消息元数据
    public static final String IM_KEY_GET_CURRENT="sysinfo.get_current";//获取当前系统消息

    public static final String IM_BACK_FLAG_SYS_CLEAR="sys_clear_unread";//清除系统消息返回
    public static final String IM_BACK_FLAG_SYS_META="sys_meta";//获取系统消息元数据返回
    public static final String IM_BACK_FLAG_SYS_CURRENT="sys_current";//获取系统消息列表返回

    public static final  String IM_FOLLOW_UPDATED="im.follow_updated";//新关注更新

    public static final  String IM_USERINFO_UPDATEED="broadcast.userinfo_updated";//用户信息更新


    /*直播间相关命令*/
    //加入房间
    public static final String  RM_KEY_JOIN="room.join";
    public static final String RM_BACK_FLAG_JOIN="join";

    //离开房间
    public static final String  RM_KEY_LEAVE="room.leave";
    public static final String RM_BACK_FLAG_LEAVE="leave";

    //查询房间用户名
    public static final String RM_KEY_UIDS="room.get_uds";
    public static final String RM_BACK_FLAG_RMUIDS="getuds_";

    //点赞
    public static final  String RM_KEY_LOVE="room.love";
    //点赞推送
    public static final  String RM_KEY_LOVED="room.loved";
    public static final String RM_BACK_FLAG_LOVE="love";

    //聊天
    public static final  String DM_KEY_SAY="im.say";
    //聊天返回
    public static final String IM_BACK_FLAG_SAY="say";
    //表示他人发送了聊天信息
    public static final  String DM_KEY_SAID="im.said";

    //获取信息
    public static final String DM_KEY_HISTORYGET="im.get";
    public static final String IM_BACK_FLAG_GET="get";

    //获取未读
    public static final String DM_KEY_GETUNREADINFO="im.get_unread_list";
    public static final String IM_BACK_FLAG_UNREAD="unread";
    //删除
    public static final  String DM_KEY_REMOVE="im.remove";
    public static final String IM_BACK_FLAG_REMOVE="remove";

    //清空未读
    public static final  String DM_KEY_CLEAR_UNREADNUM="im.clear_unread_num";
    public static final String IM_BACK_FLAG_CLEAR="clear";


    //踢人
    public static final  String DM_KEY_KICK="session.kick";

    //直播平台广播消息
    public static final String RM_KEY_BROADCAST ="room.broadcast";//房间内广播信息
    public static final String RM_KEY_BROADCASTED="room.broadcasted";//房间内广播消息响应
    public static final String RM_KEY_HOT_UPDATE="roomhot.updated";//房间热度更新
    public static final String RM_KEY_HOST_BROADCASE="room.host_broadcast";//主播广播
    public static final String RM_KEY_HOST_BROADCASEED="room.host_broadcasted";//主播广播

    public static final String RM_KEY_RENQI="room.renqiChange";//热度改变
    public static final String RM_KEY_SHOW_RENQI="room.show_renqi_updated";
    public static final String RM_KEY_MUTED="room.muted";//禁言

    /**
     * Reconnect and keepalive intervals; they share units with WS_RELOGIN_DELAY.
     */
    public  static final int WS_RECONNENT_T =10000;
    public  static final int WS_KEEPALIEW_T=30000;
    //心跳
    public static final String WS_KEEPALIVE_Q="Q";
    /**
     * The two heartbeat strings are kept as given and must be used exactly as given.
     */
    public static final String WS_KEEPALIVE_W="P";
    //重新登陆的延迟时间
    public static final int WS_RELOGIN_DELAY=8000;



    //房间主播送热门礼物
    public static final String RM_KEY_HOT_GIFT="room.send_hot_gift";
    public static final String RM_KEY_GIFTSEND="room.gived";//赠送礼物
    public static final String RM_KEY_GIFTSEND2="room.gived2";//赠送礼物
    public static final String RM_KEY_USERJOINED="room.joined";//用户进入
    public static final String RM_KEY_OFFLINE="room.liveoffline";//主播下播


    //栗子
    public static final String RM_KEY_BANLI="room.setNuts";//插入栗子


    //开黑
    public static final String RM_KEY_SETRM="room.setRM";//创建房间（游戏开黑）
    public static final String RM_KEY_SAID_RES="room.say_res";//说话返回（游戏开黑）
    public static final String RM_KEY_BAG_BROADCAST="broadcast.giftbag_updated";//礼物包更新
    public static final String RM_KEY_PHP_BROADCASETED="room.php_broadcasted";
    public static final String RM_KEY_KAIHEI_BROADCAST="kaihei.broadcasted";
    public static final String RM_KEY_LIVE_PING="live.ping";//直播间心跳用
    public static final String RM_BACK_FLAG_PING="liveping";
    //投票
    public static final String RM_KEY_VOTE_PUBLISH="vote.publish";//创建投票活动
    public static final String RM_KEY_VOTE_UPDATE="vote.update";//更新投票情况
    public static final String RM_KEY_VOTE_CLOSE="vote.close";//投票结束


    // token 验证失败
    public static final int IM_ERR_TOKEN_1=23001;
    public static final int IM_ERR_TOKEN_2=2000;
    /**
     * Compares ret with IM_ERR_NOT_CONNECT, IM_ERR_PARAM and IM_ERR_UNKOWN in order and loads the
     * matching resource string through context. Any other code, including IM_ERR_NO and the token
     * codes, returns an empty string, so context must be non-null only when ret is one of those
     * three.
     */
    public static String getErrDes(Context context,int ret){
        String errStr="";
        if(ret == IM_ERR_NOT_CONNECT){//没有连接
            errStr = context.getText(R.string.err_tip_im_not_connected).toString();
        }else if(ret == IM_ERR_PARAM){//参数错误
            errStr = context.getText(R.string.err_tip_im_param).toString();
        }else if(ret ==IM_ERR_UNKOWN){//未知错误
            // Unknown errors reuse the app's generic error text, not an IM-specific string.
            errStr = context.getText(R.string.err_tip_common).toString();
        }

        return errStr;
    }



}
