/*
 * Shows the speech-input overlay: a flag icon and status text that change with the recording
 * state, plus a volume image picked from six levels. Callers push the loudness through updateVoice
 * and the state through updateStatus, and both act only on views found in initView.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

public class RoomSpeechView extends CustomBaseViewRelative {
    /**
     * Status codes for updateStatus; only CANSEND, CANCANCEL and TIP change the views, so NORMAL
     * and TEXT leave them as they were.
     */
    public static final int SPEECH_STATUS_NORMAL = 0;
    public static final int SPEECH_STATUS_CANSEND = 1;
    public static final int SPEECH_STATUS_CANCANCEL = 2;
    public static final int SPEECH_STATUS_TIP = 3;
    public static final int SPEECH_STATUS_TEXT = 4;
    /**
     * Volume images ordered from level 1 to level 6; updateVoice always maps its input to an index
     * inside this array.
     */
    private int[] mVoiceList = {R.drawable.yuyin_yinliang1,R.drawable.yuyin_yinliang2,R.drawable.yuyin_yinliang3,R.drawable.yuyin_yinliang4,R.drawable.yuyin_yinliang5,R.drawable.yuyin_yinliang6};
    private ImageView ivSpeechFlag;
    private TextView tvStatus;
    private ImageView ivSpeechVoice;

    public RoomSpeechView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RoomSpeechView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomSpeechView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_speech;
    }

    @Override
    protected void initView() {

        ivSpeechFlag = (ImageView) findViewById(R.id.id_room_speech_flag);
        tvStatus = (TextView) findViewById(R.id.id_room_speech_status);
        ivSpeechVoice = (ImageView) findViewById(R.id.id_room_speech_voice);

    }
    public void updateVoice(int voice) {
        // Clamp to 5..30, divide by 5 and subtract 1, giving 0..5. The second clamp keeps the result a valid
        // index. For example, 3 gives 0, 17 gives 2, and 30 gives 5.
        voice = Math.max(5,Math.min(30,voice)) / 5 - 1;
        voice = Math.max(0,Math.min(mVoiceList.length - 1,voice));
        // Skipped while the image view is null, which it is until initView has found it.
        if(ivSpeechVoice != null) {
            ivSpeechVoice.setImageResource(mVoiceList[voice]);
        }

    }

    /**
     * Sets the text, background and flag icon for the given status. The volume image is shown only
     * in the can-send state, and errString is displayed only for TIP.
     */
    public void updateStatus(int curSpeechStatus,String errString) {
        switch (curSpeechStatus){
            case SPEECH_STATUS_CANSEND:
                tvStatus.setText(R.string.speech_tip_send);
                tvStatus.setBackgroundResource(R.drawable.bg_shape_speech_warning_null);
                ivSpeechFlag.setImageResource(R.drawable.yuyin_cansend);
                ivSpeechVoice.setVisibility(VISIBLE);
                break;
            case SPEECH_STATUS_CANCANCEL:
                tvStatus.setText(R.string.speech_tip_cancel);
                tvStatus.setBackgroundResource(R.drawable.bg_shape_speech_warning);
                ivSpeechFlag.setImageResource(R.drawable.yuyin_cancel);
                ivSpeechVoice.setVisibility(GONE);
                break;
            case SPEECH_STATUS_TIP:
                tvStatus.setText(errString);
                tvStatus.setBackgroundResource(R.drawable.bg_shape_speech_warning);
                ivSpeechFlag.setImageResource(R.drawable.yuyin_err);
                ivSpeechVoice.setVisibility(GONE);
                break;
        }
    }
    /**
     * For statuses that carry no message; the empty string passed here is read only by the TIP
     * case.
     */
    public void updateStatus(int curSpeechStatus) {
        updateStatus(curSpeechStatus,"");
    }
}
