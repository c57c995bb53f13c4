/*
 * Collects a short message and hands it to a Sender supplied by the caller, while showing another
 * user's avatar and nickname. The caller sets the avatar URL and nickname with setData, and the
 * Sender with setSender, before the view is created. onCreateView builds the view and fills the
 * hint, then initView loads the avatar and a title formatted with the nickname. Sending hides the
 * keyboard, dismisses the dialog and then calls Sender.send. clear dismisses the dialog and drops
 * the Sender so no later send reaches it.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.utils.StringUtils;

/**
 *  告白对话框
 */
public class LoveConfessionDialog extends DialogFragment implements View.OnClickListener {

    private SimpleDraweeView head;

    private EditText wordTv;

    private String headUrl;

    private String nickName;

    private Sender sender;

    private TextView titleTv;

    public LoveConfessionDialog() {
        // Applies the animated dialog theme at construction, so it is in place before the dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.com_anim_dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_love_confession, container);
        head = (SimpleDraweeView) view.findViewById(R.id.confession_head);
        wordTv = (EditText) view.findViewById(R.id.confession_word);
        // Uses the server-configured text as the hint when loveDecl is non-empty, and otherwise
        // the default string resource.
        wordTv.setHint(StringUtils.aEqualsb(SrvConfigWrapper.loveDecl, "")?getString(R.string.confession_word_default):SrvConfigWrapper.loveDecl);
        titleTv = (TextView) view.findViewById(R.id.id_confession_title);
        Button sendBtn = (Button) view.findViewById(R.id.confession_send);
        sendBtn.setOnClickListener(this);
        view.findViewById(R.id.id_confession_close).setOnClickListener(this);
        initView();
        return view;
    }

    public void setData(String headUrl, String nickName) {
        this.headUrl = headUrl;
        this.nickName = nickName;
    }

    @SuppressLint("StringFormatInvalid")
    private void initView() {
        ImageLoader.loadImg(head, headUrl);
        int color = getContext().getResources().getColor(R.color.room_gift_send_username);
        SpannableString noticeSpanStr = new SpannableString(String.format(getContext().getResources().getString(R.string.confession_dialog_title_msg), nickName));
        // Colors characters 0 to 3 of the formatted title, so that title must be at least three
        // characters long or setSpan throws. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at index
        // 3 take the color too.
        noticeSpanStr.setSpan(new ForegroundColorSpan(color), 0, 3,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleTv.setText(noticeSpanStr);
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confession_send) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(wordTv.getWindowToken(), 0);
            dismiss();
            if(sender != null){
                String word = wordTv.getText().toString();
                // An empty field sends the hint instead, so the placeholder text the user saw
                // becomes the message.
                sender.send(StringUtils.isEmpty(word)?wordTv.getHint().toString():word);
            }
        } else if (v.getId() == R.id.id_confession_close) {
            dismiss();
        }
    }

    public void clear(){
        dismiss();
        sender = null;
    }

    public interface Sender {
        void send(String word);
    }
}
