/*
 * Shows a red packet from another user and claims it from the server. The Builder holds the
 * sender's data and the views; `setData` and `create()` both call `initData`, so they may come in
 * either order, and the views start in the closed state. Tapping the open button posts a claim
 * request. A claim that returns golds updates the locally cached balance and broadcasts a pay
 * update. `showResultView` then switches to the opened image with either the amount or a no-packet
 * text. Tapping the sender's avatar posts a user click event and dismisses the dialog.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.GiftSendResult;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 * red packet dialog
 */
public class RedpacketDialog extends Dialog {

    public RedpacketDialog(Context context) {
        super(context);
    }

    public RedpacketDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @TargetApi(21)
    @Override
    public void create() {
        super.create();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @SuppressLint("WrongViewCast")
    public static class Builder {
        private Context context;
        /**
         * Main-thread handler.
         */
        public Handler handle = new Handler(Looper.getMainLooper());

        private SimpleDraweeView head;
        private TextView tvName, tvMoney;
        private ImageView ivBtnRedBagOpen, ivRedBagClosed, ivRedBagOpen;
        private RedpacketDialog dialog;
        private String headurl, room_uid, uid, yanhua_id, nickName;
        /**
         * Amount won by the last claim, 0 until a claim succeeds; `dialogStyle` is the window
         * style passed to the dialog.
         */
        private int money, dialogStyle = R.style.com_anim_dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Zero keeps the default animated style.
         */
        public Builder setStyle(int style) {
            if (style != 0) {
                dialogStyle = style;
            }
            return this;
        }

        /**
         * Stores sender and packet ids; if views already exist they are refreshed right away.
         */
        public Builder setData(String room_uid, String yanhua_id, String headurl, String nickName, String uid) {
            this.headurl = headurl;
            this.room_uid = room_uid;
            this.yanhua_id = yanhua_id;
            this.nickName = nickName;
            this.uid = uid;
            initData();
            return this;
        }

        @SuppressLint({"WrongViewCast", "InflateParams"})
        public RedpacketDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The builder keeps this dialog so the avatar click can dismiss it; calling `create()`
            // again replaces it.
            dialog = new RedpacketDialog(context, dialogStyle);

            // Both the back key and an outside touch close the dialog.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.dialog_redpacket, null);
            head = (SimpleDraweeView) layout.findViewById(R.id.id_head);
            tvName = (TextView) layout.findViewById(R.id.id_sendername);
            ivBtnRedBagOpen = (ImageView) layout.findViewById(R.id.id_btn_openredbag);
            ivBtnRedBagOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open_redbags(yanhua_id);
                }
            });
            ivRedBagClosed = (ImageView) layout.findViewById(R.id.id_img_closed);
            ivRedBagOpen = (ImageView) layout.findViewById(R.id.id_img_open);
            tvMoney = (TextView) layout.findViewById(R.id.id_money);
            layout.findViewById(R.id.id_head).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Builds a minimal user record from the sender fields so event subscribers can
                    // open that user.
                    Anchor obj = new Anchor();
                    obj.setUid(uid);
                    obj.setHead(headurl);
                    obj.setNickname(nickName);
                    EventBus.getDefault().post(new ClickUserEvent(obj));
                    dialog.dismiss();
                }
            });
            // Applies data given by an earlier `setData` call, now that the views exist.
            initData();

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Swaps to the opened state. A positive amount is formatted into the money text, e.g. 20
         * gives that string with 20; zero shows the no-packet message. Does nothing before
         * `create()`.
         */
        private void showResultView() {
            if (ivBtnRedBagOpen != null) {
                ivBtnRedBagOpen.setVisibility(View.GONE);
                ivRedBagClosed.setVisibility(View.INVISIBLE);
                ivRedBagOpen.setVisibility(View.VISIBLE);
                tvMoney.setVisibility(View.VISIBLE);
                if (money > 0) {
                    tvMoney.setText(String.format(context.getText(R.string.room_yanhua_money).toString(), money));
                } else {
                    tvMoney.setText(R.string.room_redbags_no);
                }

            }
        }

        /**
         * Resets to the closed state with the sender's avatar and name; a null nickname is
         * formatted as empty text.
         */
        private void initData() {
            if (ivBtnRedBagOpen != null) {
                ImageLoader.loadImg(head, headurl);
                tvName.setText(String.format(context.getText(R.string.room_yanhua_name).toString(), nickName == null ? "" : nickName));
                ivBtnRedBagOpen.setVisibility(View.VISIBLE);
                ivRedBagClosed.setVisibility(View.VISIBLE);
                ivRedBagOpen.setVisibility(View.INVISIBLE);
                tvMoney.setVisibility(View.GONE);
            }
        }

        private void open_redbags(String yhid) {

            // Cleared first so a failed or rejected claim never shows an amount from an earlier
            // claim.
            money = 0;
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("room_uid", "" + room_uid);
            map1.put("bagid", "" + yhid);

            RestClient.getInstance().post(UrlConfig.READ_REDPACKET, map1,
                    new HttpHeadResponse<GiftSendResult>(GiftSendResult.class) {
                        @Override
                        public void onFailure(
                                Exception exception) {
                            // A network failure still opens the packet, showing the no-packet text
                            // because money is 0.
                            showResultView();
                        }

                        @Override
                        public void onSuccess(int statusCode,
                                              HttpHead<GiftSendResult> basejson) {
                            // With a null response the view stays closed.
                            if (basejson != null) {
                                if (basejson.getErrcode() == 0) {
                                    GiftSendResult DataBean = basejson.getData();
                                    // Only a nonzero win changes the local balance: the server's
                                    // balance string is parsed to int, cached to file, and a
                                    // pay-update event with code 2 is posted.
                                    if (DataBean.getGolds() > 0) {
                                        LocalUserInfo.getUserInfo()
                                                .setMoney(
                                                        StringUtils.toInt(DataBean
                                                                .getBalance()));
                                        LocalUserInfo.getInstance()
                                                .cache2File();
                                        EventBus.getDefault().post(new UpdateFromPayEvent(2));
                                    }
                                    money = DataBean.getGolds();

                                } else {
                                    // Server error codes go to the shared handler, and the packet
                                    // then shows the no-packet text.
                                    LocalUserInfo.getInstance().handleError(
                                            context,
                                            basejson.getErrcode());
                                }
                                showResultView();
                            }
                        }
                    });
        }
    }
}
