/*
 * Shows the in-room message center as a dialog fragment that swaps between three pages in child
 * fragments: the message list, a single chat and a notice. `onCreateView` binds the title bar and
 * then calls `toView` with the `to` and `newsItem` fields, so the caller must set them before the
 * dialog is shown. List item clicks come back through `onClickMessageItem`, and the back arrow
 * returns to the list. The manage icon opens an action sheet that marks all messages read or,
 * after a confirm prompt, clears them. `onDestroy` notifies the close listener.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.fragment.im.ChatFragment;
import com.solmera.xyclient.xytv.ui.fragment.im.MessageCenterFragment;
import com.solmera.xyclient.xytv.ui.fragment.im.NoticeFragment;

/**
 * message dialog
 */

public class MessageDialog extends DialogFragment implements View.OnClickListener, MessageCenterFragment.OnClickItemListener {


    /**
     * Page codes used by `to` and `curPos`; `toView` compares them to pick what to show.
     */
    public static final int TO_MESSAGELIST = 0;
    public static final int TO_SINGLECHAT = 1;
    public static final int TO_NOTICE = 2;
    private static final int FROM_WHERE = MessageDialog.class.hashCode();
    private View clickView;
    /**
     * Start page read once in `onCreateView`; it defaults to the message list.
     */
    private int to = 0;
    /**
     * Item for the start page; with null, a chat or notice start falls back to the list.
     */
    private NewsItem newsItem;

    private TextView tvTitle;
    private ImageView ivManage, ivBack;

    private MessageCenterFragment mMessageCenterFragment;
    private ChatFragment mChatFragment;
    private NoticeFragment mNoticeFragment;

    /**
     * Page currently shown; -1 means none yet, so the first `toView` call always builds a page.
     */
    private int curPos = -1;

    private OnMessageDialogCloseListener mOnMessageDialogCloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public interface OnMessageDialogCloseListener {
        void OnMessageDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_message, container);
        // Tapping this view closes the dialog (see `onClick`).
        clickView = view.findViewById(R.id.click_view);

        tvTitle = (TextView) view.findViewById(R.id.id_pop_title);
        ivManage = (ImageView) view.findViewById(R.id.id_pop_back_manage);
        ivBack = (ImageView) view.findViewById(R.id.id_pop_back);

        ivManage.setOnClickListener(this);
        clickView.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        toView(to, newsItem);
        return view;
    }

    /**
     * Switches pages in one child-fragment transaction. Chat and notice fragments are rebuilt on
     * every visit in their own containers and dropped when leaving. The message center is created
     * once and then only hidden or shown, so its list survives while a chat or notice is open. A
     * request for the page already shown is ignored, even when a different item is passed.
     * Example: on the list, `toView(TO_NOTICE, item)` hides the list, creates a `NoticeFragment`
     * for item, and titles the bar with its title.
     */
    private void toView(int pos, NewsItem newsItem) {
        // Chat and notice pages need an item for their title and content, so without one the list
        // is shown.
        if (newsItem == null && (pos == TO_NOTICE || pos == TO_SINGLECHAT)) {
            pos = TO_MESSAGELIST;
        }
        if (pos == curPos) {
            return;
        }

        curPos = pos;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (curPos == TO_MESSAGELIST) {
            tvTitle.setText(R.string.message_center_title);
            ivBack.setVisibility(View.GONE);
            ivManage.setVisibility(View.VISIBLE);

            if (mNoticeFragment != null) {
                fragmentTransaction.hide(mNoticeFragment).remove(mNoticeFragment);
                mNoticeFragment = null;
            }
            if (mChatFragment != null) {
                fragmentTransaction.hide(mChatFragment).remove(mChatFragment);
                // Hides the chat's input before the reference is dropped.
                mChatFragment.hideInput();
                mChatFragment = null;
            }
            // Only the first visit replaces the container; later visits reuse the hidden instance.
            if (mMessageCenterFragment == null) {
                mMessageCenterFragment = MessageCenterFragment.newInstance(1);
                mMessageCenterFragment.setmOnClickItemListener(this);
                fragmentTransaction.replace(R.id.id_fragment_message, mMessageCenterFragment);
            }
            // Needed after returning from a chat or notice, which hid this fragment.
            fragmentTransaction.show(mMessageCenterFragment);
        } else if (curPos == TO_SINGLECHAT) {
            tvTitle.setText(newsItem.getTitle());
            ivBack.setVisibility(View.VISIBLE);
            ivManage.setVisibility(View.GONE);
            if (mNoticeFragment != null) {
                fragmentTransaction.hide(mNoticeFragment).remove(mNoticeFragment);
                mNoticeFragment = null;
            }
            if (mMessageCenterFragment != null) {
                fragmentTransaction.hide(mMessageCenterFragment);
            }
            mChatFragment = ChatFragment.newInstance(newsItem);
            mChatFragment.setFromRoom(true);
            fragmentTransaction.replace(R.id.id_fragment_singlechat, mChatFragment).show(mChatFragment);
        } else if (curPos == TO_NOTICE) {
            tvTitle.setText(newsItem.getTitle());
            ivBack.setVisibility(View.VISIBLE);
            ivManage.setVisibility(View.GONE);
            if (mChatFragment != null) {
                fragmentTransaction.hide(mChatFragment).remove(mChatFragment);
                mChatFragment = null;
            }
            if (mMessageCenterFragment != null) {
                fragmentTransaction.hide(mMessageCenterFragment);
            }
            mNoticeFragment = NoticeFragment.newInstance(newsItem);
            fragmentTransaction.replace(R.id.id_fragment_notice, mNoticeFragment).show(mNoticeFragment);
        }

        // State loss is allowed so a switch that happens after the host saved its state does not
        // throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Both actions act on the message center fragment; clearing goes through a confirm prompt
     * first.
     */
    private void showMessageActionSheet() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder().addSheetItem
                (getString(R.string.set_as_read), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (mMessageCenterFragment != null) {
                            mMessageCenterFragment.setAllMsgRead();
                        }
                    }
                }).addSheetItem
                (getString(R.string.clear_all_messages), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        noticeClearMessage();
                    }
                });
        actionSheetDialog.show();

    }

    /**
     * Asks for confirmation; only the positive button clears the list, and both buttons dismiss
     * the prompt.
     */
    private void noticeClearMessage() {
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(getActivity());
        builder.setMessage(getText(R.string.message_clear_all_notice).toString());
        builder.setPositiveButton(getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mMessageCenterFragment != null) {
                    mMessageCenterFragment.clearAllItem();
                }
            }
        });
        builder.setNegativeButton(getText(R.string.editinfo_name_think).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClickMessageItem(NewsItem item) {
        // message types 1, 4, 6 and 5 open a chat, type 2 opens a notice
        if (item.getMsgtype() == 1 || item.getMsgtype() == 4 || item.getMsgtype() == 6
                || item.getMsgtype() == 5) {
            // Other message types fall through and leave the current page unchanged.
            toView(TO_SINGLECHAT, item);
        } else if (item.getMsgtype() == 2) {
            toView(TO_NOTICE, item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.click_view) {
            dismiss();
        } else if (v.getId() == R.id.id_pop_back) {
            // Passing null sends `toView` to the list; the list fragment is reused, not rebuilt.
            toView(TO_MESSAGELIST, null);
        } else if (v.getId() == R.id.id_pop_back_manage) {
            showMessageActionSheet();
        }
    }

    @Override
    public void onDestroy() {
        // The listener runs before the fragment's own teardown.
        if (this.mOnMessageDialogCloseListener != null) {
            this.mOnMessageDialogCloseListener.OnMessageDialog();
        }
        super.onDestroy();
        Log.d("MessageDialog", "onDestroy");
    }

    public int getTo() {
        return to;
    }

    /**
     * Must be called before the dialog's view is created; later calls do not switch the page.
     */
    public void setTo(int to) {
        this.to = to;
    }

    public NewsItem getNewsItem() {
        return newsItem;
    }

    public void setNewsItem(NewsItem newsItem) {
        this.newsItem = newsItem;
    }

    public OnMessageDialogCloseListener getmOnMessageDialogCloseListener() {
        return mOnMessageDialogCloseListener;
    }

    public void setmOnMessageDialogCloseListener(OnMessageDialogCloseListener mOnMessageDialogCloseListener) {
        this.mOnMessageDialogCloseListener = mOnMessageDialogCloseListener;
    }
}
