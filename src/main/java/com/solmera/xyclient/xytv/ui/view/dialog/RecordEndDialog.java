/*
 * Shows the anchor's end-of-broadcast dialog. On update it reveals the record-end container and
 * fills it with the local user's head image and VIP level. It then shows the recording time,
 * relabels the user-center button, hides the back button and posts to the record-end URL. A reply
 * with errcode 0 and data copies five statistics into the shared mAnchor and redraws the
 * container. Failures show a top float message for 2000 ms.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.view.room.RoomRecordEndContainer;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * <p/>
 *         下播dialog
 */
public class RecordEndDialog extends BaseEndDialog {
    /**
     * Null until init runs; the response handler checks it before drawing.
     */
    protected RoomRecordEndContainer vRecordEndContainer;

    public RecordEndDialog(BaseRoomActivity mContext, int style) {
        super(mContext, style);
    }

    @Override
    protected void init(int style) {
        super.init(style);

        // The cast throws if the view with this id is not a RoomRecordEndContainer.
        vRecordEndContainer = (RoomRecordEndContainer) this
                .findViewById(R.id.id_room_record_end_container);
    }

    @Override
    protected void updateView() {
        super.updateView();

        vRecordEndContainer.setVisibility(View.VISIBLE);

        // The first draw uses a fresh Anchor holding only the local head and VIP level, so
        // something shows before the network reply. It is skipped when local user info is invalid.
        if (LocalUserInfo.isUserInfoValid()) {
            Anchor anchor = new Anchor();
            anchor.setHead(LocalUserInfo.getUserInfo().getHead());
            anchor.setViplevel(LocalUserInfo.getUserInfo().getViplevel());
            vRecordEndContainer.upDateRecordEndForce(anchor);
        }

        // Reads the inherited mAnchor, which must already be set here.
        vRecordEndContainer.setTimeCount(mAnchor.getRecordtime());
        vUserCenter.setText(R.string.record_end_btn_back);
        vBack.setVisibility(View.GONE);
        // Runs after the view setup, so a successful reply overwrites the interim drawing.
        getEndInfo();
    }

    @OnClick(R.id.id_room_end_btn_anchor)
    public void clickBack(View v) {
        mContext.closeActivity(1, mAnchor,
                RecordEndDialog.this.getContext(), "");
    }

    /**
     * 获取下播信息
     */
    private void getEndInfo() {
        // Posts with null parameters; the handler's callbacks update this dialog's fields and
        // views.
        RestClient.getInstance().post(UrlConfig.LIVE_RECORD_END, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (mContext != null) {
                    mContext.showTopFloatView(true,
                            R.string.reg_req_err, 2000);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i(TAG, "getEndInfo onSuccess:" + responseString);
                try {
                    HttpHead basejson = JSON.parseObject(responseString,
                            HttpHead.class);
                    // A non-zero errcode, or a null container, takes the else branch and shows the
                    // server's message.
                    if (basejson.getErrcode() == 0

                            && vRecordEndContainer != null) {
                        if (basejson.getData() != null) {
                            // The data object is turned back into a string and parsed again as an
                            // Anchor.
                            Anchor anchor = JSON.parseObject(String.valueOf(basejson.getData()),

                                    Anchor.class);
                            Log.i(TAG, "anchor:" + anchor.toString());
                            // Only these five fields are copied into mAnchor; its other values,
                            // such as the record time, are kept.
                            mAnchor.setLast_online_nums(anchor
                                    .getLast_online_nums());
                            mAnchor.setLiveshareurl(anchor.getLiveshareurl());
                            mAnchor.setMoney(anchor
                                    .getMoney());
                            mAnchor.setFollow_nums(anchor.getFollow_nums());
                            mAnchor.setFans_nums(anchor.getFans_nums());
                            vRecordEndContainer.upDateRecordEndForce(mAnchor);
                        }

                    } else {
                        mContext.showTopFloatView(true,
                                basejson.getMsg(), 2000);

                    }

                } catch (Exception e) {
                    // Any exception thrown inside, including a parse failure, is logged and shown
                    // as the generic request error.
                    Log.w(TAG, "e:" + e.toString());
                    if (mContext != null) {
                        mContext.showTopFloatView(true,
                                R.string.reg_req_err, 2000);
                    }
                }
            }
        });
    }
}
