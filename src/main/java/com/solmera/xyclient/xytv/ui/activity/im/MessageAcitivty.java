/*
 * Shows the message center in a MessageCenterFragment, with a right top-bar button that opens an
 * action sheet with two actions: mark all messages read and clear all. The ids given to the menu
 * items in showMessageActionSheet are the values onItemClick switches on. Clearing first asks for
 * confirmation in a dialog and only then tells the fragment. The fragment reference is kept from
 * initView so both actions can reach it.
 */
package com.solmera.xyclient.xytv.ui.activity.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.fragment.im.MessageCenterFragment;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心Activity
 */
public class MessageAcitivty extends BaseFragmentActivity implements CustomActionSheet.MenuItemClickListener {
    /**
     * Kept so that the menu actions and the confirm dialog can call the fragment directly; every
     * use checks it for null.
     */
    private MessageCenterFragment fragmentsMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        setWindowTitle(R.string.message_center_title);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentsMessage = MessageCenterFragment.newInstance(0);
        fragmentTransaction.replace(R.id.id_fragment_message, fragmentsMessage).commit();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        if (mComTopBar != null) {
            mComTopBar.setRightImage(R.drawable.bg_btn_topright_more_chat);
            // The right button shown here opens the action sheet through onClickRight.
            mComTopBar.showRightView(true, false, true);
        }
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        showMessageActionSheet();
    }

    private void showMessageActionSheet() {
        setTheme(R.style.ActionSheetStyleiOS7);
        CustomActionSheet menuView = new CustomActionSheet(this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<>();
        // The ids 31 and 32 must match the cases in onItemClick, or the item does nothing.
        itemList.add(new MenuItem(getText(R.string.set_as_read).toString(), 31));
        itemList.add(new MenuItem(getText(R.string.clear_all_messages).toString(), 32));
        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        // Touching outside the sheet closes it without an action.
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void noticeClearMessage() {
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(this);
        builder.setMessage(getText(R.string.message_clear_all_notice).toString());
        builder.setPositiveButton(getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Nothing is cleared unless the user confirms in this dialog.
                if (fragmentsMessage != null) {
                    fragmentsMessage.clearAllItem();
                }
            }
        });
        // The negative button only closes the dialog and keeps all messages.
        builder.setNegativeButton(getText(R.string.editinfo_name_think).toString(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onItemClick(int type) {
        // Unknown ids fall through the switch and are ignored.
        switch (type) {
            case 31:
                if (fragmentsMessage != null) {
                    fragmentsMessage.setAllMsgRead();
                }
                break;
            case 32:
                noticeClearMessage();
                break;
        }
    }
}
