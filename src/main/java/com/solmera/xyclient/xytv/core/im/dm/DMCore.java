package com.solmera.xyclient.xytv.core.im.dm;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.event.im.ImDMMsgFeedBackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImFollowUpdateEvent;
import com.solmera.xyclient.xytv.core.event.im.ImGetFeedbackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImReceiveDMMsgEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSysFeedbackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImUnReadChangeEvent;
import com.solmera.xyclient.xytv.core.im.BaseCore;
import com.solmera.xyclient.xytv.core.im.ImChatCache;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.core.im.ImSendQueue;
import com.solmera.xyclient.xytv.core.im.bean.ImClearUnreadNum;
import com.solmera.xyclient.xytv.core.im.bean.ImFeedback;
import com.solmera.xyclient.xytv.core.im.bean.ImLoginSuccess;
import com.solmera.xyclient.xytv.core.im.bean.ImMsgHead;
import com.solmera.xyclient.xytv.core.im.bean.ImUnreadMsg;
import com.solmera.xyclient.xytv.core.im.bean.im_sys.SysInfo;
import com.solmera.xyclient.xytv.manager.BarManager;
import com.solmera.xyclient.xytv.net.http.bean.BuluoNumBean;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 私信功能扩展包
 */
public class DMCore extends BaseCore{
    private static final String TAG = "DMCore";
    private String curImSid = "";

    private static class LazyHolder {
        private static final DMCore sInstance = new DMCore();
    }

    public String getCurImSid() {
        return curImSid;
    }

    public void setCurImSid(String mImSid) {
        this.curImSid = mImSid;
    }

    /**
     * 获取单例
     */
    public static DMCore getInstance() {
        synchronized (DMCore.class) {
            return LazyHolder.sInstance;
        }
    }

    /**
     * 未读消息清除
     */
    public void clearUnreadNum(int targetId) {
        String tranId = ImCore.genChatTranscationId("clear");
        ImClearUnreadNum imClearUnreadNum = new ImClearUnreadNum(String.valueOf(targetId));
        int iRet = DMCore.getInstance().sendMsg(ImJsonTools.genClearUnreadNum(JSON.toJSONString(imClearUnreadNum), tranId), tranId);
        if (iRet == 0) {
            ImMsgCache.getInstance().clearUnreadItem(targetId);
        }
    }

    /**
     * 拉取最新的未读系统消息
     */
    public void pullNewestSysMsg() {
        String tranId = ImCore.genChatTranscationId("sys_meta");
        String request = ImJsonTools.genSysMetaQuery(tranId);
        LogPrint.d(TAG, "pullNewestSysMsg requestStr:" + request);
        DMCore.getInstance().sendMsg(request, tranId);

    }

    /**
     * 拉取所有的系统消息
     */
    public void pullAllSysMsg() {
        String transactionId = ImCore.genChatTranscationId("sys_current");
        LogPrint.d(TAG, "pullAllSysMsg transactionId:" + transactionId);
        DMCore.getInstance().sendMsg(ImJsonTools.genSysCurrentQuery(transactionId), transactionId);
    }

    /**
     * 提交系统信息已读
     */
    public void submitSysMailRead() {
        String transaction = ImCore.genChatTranscationId("sys_clear_unread");
        LogPrint.d(TAG, "submitSysMailRead transactionId:" + transaction);
        DMCore.getInstance().sendMsg(ImJsonTools.genSysClearUnreadQuery(transaction), transaction);
    }


    @Override
    public boolean recvMsg(ImMsgHead im) {
        LogPrint.d(TAG, "recvMsg:" + im);
        boolean value = false;
        if (StringUtils.isEmpty(im.getKey())) {
            return false;
        }
        if (im.getKey().compareToIgnoreCase("login.success") == 0) {
            value = true;
            //未读消息数目获取
            ImCore.getInstance().queryUnreadMsg();
            ImLoginSuccess mLoginSuccess = JSON.parseObject(im.getData(), ImLoginSuccess.class);
            if (mLoginSuccess != null) {
                curImSid = mLoginSuccess.getSd().getSid();
            }
        } else if (im.getKey().compareToIgnoreCase("session.kick") == 0) {
            value = true;
            //被踢掉线
            EventBus.getDefault().post(new LoginOutEvent(2));
        } else if (im.getKey().compareToIgnoreCase("unread") == 0) {
            //未读消息列表
            value = true;
            String data = im.getData();
            if (!StringUtils.isEmpty(data)) {
                Map<String, ImUnreadMsg> conversations = JSON.parseObject(data, new TypeReference<Map<String, ImUnreadMsg>>() {
                });
                if (conversations != null) {
                    if (conversations.size() > 0) {
                        ImMsgCache.getInstance().insertMsgItem(conversations);
                        //更新消息界面
                        EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
                    }
                }
            }

        }else if (im.getKey().startsWith("im.follow_updated")) {
            value = true;
            //私信列表接收关注状态变更
            ImFollowUpdateEvent followUpdateFeedback = new ImFollowUpdateEvent();
            if(followUpdateFeedback.parseFollow(im.getData())){
                EventBus.getDefault().post(followUpdateFeedback);
            }
        }else if(im.getKey().startsWith("buluo.broadcasted")){
            value = true;
            BuluoNumBean mBuluoNumBean = JSON.parseObject(im.getData(), BuluoNumBean.class);
            if(mBuluoNumBean!=null){
                //直接获取到数目 需要时使用
                BarManager.INSTANCE.setNum(mBuluoNumBean.getNum());
                EventBus.getDefault().post(mBuluoNumBean);
            }
        }else if (im.getKey().compareToIgnoreCase("im.said") == 0) {
            //私信消息
            value = true;
            ChatMessage mChatMessage = JSON.parseObject(im.getData(), ChatMessage.class);

            if (mChatMessage != null && !StringUtils.aEqualsb(mChatMessage.getUid(), LocalUserInfo.getUserInfo().getUid())) {
                mChatMessage.initMsgType();
                //解析message 数据
                mChatMessage.parse();
                //主播uid  从uid获得
                mChatMessage.setSenderid(mChatMessage.getUid());
                mChatMessage.setMsgsubtype(0);
                ImMsgCache.getInstance().insertMsgItem(mChatMessage);
                EventBus.getDefault().post(new ImReceiveDMMsgEvent(mChatMessage));
                //更新消息界面
                EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
            }
        }else if (im.getKey().compareToIgnoreCase("sysinfo.updated") == 0) {
            //系统消息
            value = true;
            //去拉取最新的一条系统消息
            pullNewestSysMsg();
        }else if(hasKey(im.getKey())) {
            if (im.getKey().startsWith("say")) {
                value = true;
                ImFeedback mSayFeedBack = JSON.parseObject(im.getData(), ImFeedback.class);
                if (mSayFeedBack != null) {
                    if (mSayFeedBack.getGold_balance() >= 0) {
                        LocalUserInfo.getUserInfo().setMoney(Math.max(0, mSayFeedBack.getGold_balance()));
                        LocalUserInfo.getInstance().cache2File();
                        EventBus.getDefault().post(new UpdateFromPayEvent(2));
                    }
                    mSayFeedBack.setTrancationId(im.getKey());
                    //正常发送成功才显示在消息界面
                    if(mSayFeedBack.getCode()==0) {
                        ChatMessage chatMessage = ImSendQueue.getInstance().feedback(mSayFeedBack.getTrancationId(), mSayFeedBack.getIndex());
                        //初始化消息文本内容设置等 只在发送消息的时候解析
                        chatMessage.initMsgType();
                        ImMsgCache.getInstance().insertMsgItem(chatMessage);
                    }
                    EventBus.getDefault().post(new ImDMMsgFeedBackEvent(mSayFeedBack));
                    //更新消息界面
                    EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
                }
            }else if (im.getKey().startsWith("get")) {
                //接收离线消息 根据发送时的数据获取时间 并保存
                value = true;
                Log.d(TAG, "\u6536\u5230\u79bb\u7ebf\u8fd4\u56de\u6570\u636e:" + im.getData());
                ChatMessage mChatMessage = ImChatCache.getInstance().getTailChatMessage(im.getData());
                if (mChatMessage != null) {
                    mChatMessage.setShowRed(false);
                    ImMsgCache.getInstance().insertMsgItem(mChatMessage);
                    //更新消息界面
                    EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
                }
                EventBus.getDefault().post(new ImGetFeedbackEvent(im.getData()));
            }else if (im.getKey().startsWith("sys_meta")) {
                value = true;
                String data = im.getData();
                if (!StringUtils.isEmpty(data)) {
                    SysInfo sysInfo = JSON.parseObject(data, SysInfo.class);
                    if (sysInfo != null) {
                        sysInfo.parse();
                        if (sysInfo.isChatMessageAvailable()) {
                            ImMsgCache.getInstance().insertSysMsg(sysInfo.getChatMessageList().get(0));
                            EventBus.getDefault().post(new ImReceiveDMMsgEvent(sysInfo.getChatMessageList().get(0)));
                            //更新消息界面
                            EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
                        }
                    }
                }
            }else if (im.getKey().startsWith("sys_current")) {
                //显示在消息列表
                value = true;
                String data = im.getData();
                if (!StringUtils.isEmpty(data)) {
                    SysInfo sysInfo = JSON.parseObject(data, SysInfo.class);
                    if (sysInfo != null) {
                        sysInfo.parse();
                        if (sysInfo.isChatMessageAvailable()) {
                            ImMsgCache.getInstance().insertSysMsg(sysInfo.getChatMessageList().get(0));
                            EventBus.getDefault().post(new ImSysFeedbackEvent(false, sysInfo.getChatMessageList()));
                            //更新消息界面
                            EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
                        }
                    }
                }
            }else if (im.getKey().startsWith("sys_clear_unread")) {
                value = true;
                String data = im.getData();
                if (!StringUtils.isEmpty(data)) {
                    SysInfo sysInfo = JSON.parseObject(data, SysInfo.class);
                    if (sysInfo != null) {
                        sysInfo.parse();
                        //清理系统消息未读
                        ImMsgCache.getInstance().clearUnreadItem(10086);
                        //更新消息界面
                        EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
                    }
                }
            }
        }

        return value;
    }

}
