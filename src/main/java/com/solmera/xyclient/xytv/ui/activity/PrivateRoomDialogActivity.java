/*
 * Asks for a private room's password and reports the outcome to other components as a
 * CheckPasswdEvent on the default EventBus. Setup binds the views, fills the title with the anchor
 * nickname and watches the input so OK is usable only once enough characters are typed. OK posts
 * room_uid and room_passwd to the check endpoint. An errcode of 0 posts the one-argument event and
 * closes the screen. Other results, failures and no network post code 1 with a message. The close
 * control and Back post code 2 with an empty message.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.CheckPasswdEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @file PrivateRoomDialogActivity.java
 *
 * @brief 私密房间密码输入界面
 */
public class PrivateRoomDialogActivity extends BaseFragmentActivity {

    /**
     * Minimum input length; OK is enabled at six or more characters, and longer input is not cut
     * here.
     */
    private static final int PASSWD_LENGTH = 6;
    @Bind(R.id.id_private_title)
    TextView mTitleTv;
    @Bind(R.id.id_private_room_ok)
    Button mOk;
    @Bind(R.id.id_private_room_input)
    EditText mInput;

    private String roomUid;//主播id
    private String anchorNickname;//该私密房间主播的昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSystemBarMode = BaseFragmentActivity.SystemBarMode.NONE;
        setContentView(R.layout.layout_private_room);
        // Binding has to come before initView, which reads mTitleTv, mInput and mOk.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        Intent inIntent = getIntent();
        // If an extra is missing, that field stays null, and a null roomUid is then sent in the
        // request and every posted event.
        if (inIntent != null) {
            roomUid = inIntent.getStringExtra("roomUid");
            anchorNickname = inIntent.getStringExtra("anchor_nick_name");
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void setTitle() {
        // A null nickname becomes empty so the format call and the length() below do not fail.
        if (anchorNickname == null) {
            anchorNickname = "";
        }
        int color = getResources().getColor(R.color.private_room_title_color);

        String title = String.format(getResources().getString(R.string.private_room_title), anchorNickname);
        SpannableString noticeSpanStr = new SpannableString(title);
        // The colour runs from index 0 for nickname length plus two characters, for example 0 to 5
        // for a three-letter nickname. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's
        // end take the colour too.
        noticeSpanStr.setSpan(new ForegroundColorSpan(color), 0, anchorNickname.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTitleTv.setText(noticeSpanStr);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle();
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change, including the setText("") after a failed check. That
                // clears the field and so disables OK again until six characters are entered.
                if (s.length() < PASSWD_LENGTH) {
                    mOk.setBackgroundResource(R.drawable.bg_cahrge_room_cancel);
                    mOk.setEnabled(false);
                } else {
                    mOk.setBackgroundResource(R.drawable.private_room_ok_selector);
                    mOk.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.id_room_charge_close)
    public void close(View view) {
        // The event is posted even though finish has already been requested, so listeners learn of
        // the close either way.
        finish();
        EventBus.getDefault().post(new CheckPasswdEvent(2, "", roomUid));

    }

    @OnClick(R.id.id_private_room_ok)
    public void openGate() {
        checkPasswd();
    }

    // 检查密码是否正确
    private void checkPasswd() {
        // With no network, no request is made, and the dialog and typed text stay as they are.
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            EventBus.getDefault().post(new CheckPasswdEvent(1, getResources().getString(R.string.err_no_net), roomUid));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("room_uid", roomUid);
        params.put("room_passwd", mInput.getText().toString());
        RestClient.getInstance().post(UrlConfig.CHECK_PASSWD, params, new HttpHeadResponse<String>(String.class) {

            @Override
            public void onFailure(Exception e) {
                LogPrint.e(PrivateRoomDialogActivity.this.TAG, "checkPasswd onFailure:" + e);
                // The response can arrive after onDestroy has unbound the views, leaving mInput
                // null.
                if (mInput != null) {
                    mInput.setText("");
                }
                EventBus.getDefault().post(new CheckPasswdEvent(1, PrivateRoomDialogActivity.this.getResources().getString(R.string.fail), roomUid));
                InputUtils.hideSoftInputWindow(PrivateRoomDialogActivity.this, mInput);

            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                InputUtils.hideSoftInputWindow(PrivateRoomDialogActivity.this, mInput);
                LogPrint.d(PrivateRoomDialogActivity.this.TAG, "checkPasswd onSuccess:" + basejson);
                // Only errcode 0 closes the dialog. Any other code keeps it open, clears the input
                // and passes the server message on with code 1.
                if (basejson.getErrcode() == 0) {
                    EventBus.getDefault().post(new CheckPasswdEvent(roomUid));
                    PrivateRoomDialogActivity.this.finish();
                } else {
                    if (mInput != null) {
                        mInput.setText("");
                    }
                    EventBus.getDefault().post(new CheckPasswdEvent(1, "" + basejson.getMsg(), roomUid));

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is why the network callbacks check mInput first.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back finishes through the superclass and then posts the same code-2 event as the close
        // control.
        EventBus.getDefault().post(new CheckPasswdEvent(2, "", roomUid));
    }
}
