/*
 * Handles the user-info popup in a room view. showAnchorDialog builds and shows the dialog with
 * this presenter as its click listener, and the click callbacks then open a private chat, the user
 * center, the management action sheet or the room admin list. The builder stays stored so that
 * later user-status and management events can update the dialog while it is open. clear dismisses
 * the dialog when the room view is done with it.
 */
package com.solmera.xyclient.xytv.presenter;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.dialog.RoomAdminListDialog;
import com.solmera.xyclient.xytv.ui.dialog.UserInfoPopDialog;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.solmera.xyclient.xytv.view.UserPopView;

public class UserPopPresenter implements UserInfoPopDialog.OnDialogClickListener {
    private UserInfoPopDialog userInfoDialog;

    /**
     * Kept after create so that status updates can reach the dialog built from it.
     */
    private UserInfoPopDialog.Builder userInfoBuilder;

    private UserPopView userPopView;

    public UserPopPresenter(UserPopView userPopView) {
        this.userPopView = userPopView;
    }

    public void showAnchorDialog(Anchor anchor) {
        userInfoBuilder = new UserInfoPopDialog.Builder(userPopView.getViewActivity())
                .setmOnDialogClickListener(this)
                .setAnchor(anchor, userPopView.getAnchor().getUid());
        userInfoDialog = userInfoBuilder.create();
        userInfoDialog.show();
    }

    @Override
    public void onClickPrivateChat(Anchor anchor) {
        StatisticalWrapper.getInstance().onEvent(userPopView.getViewActivity(),
                "MessageIcon", R.string.umeng_MessageIcon, R.string.umeng_MessageIcon_userdialog);
        NewsItem item = new NewsItem();
        // The uid arrives as a string and NewsItem stores an int, so it is converted with
        // StringUtils.toInt.
        item.setUid(StringUtils.toInt(anchor.getUid()));
        // 1: private message
        item.setMsgtype(1);
        item.setTitle(anchor.getNickname());
        item.setCover(anchor.getHead());
        userPopView.openChatDialog(1, item);
    }

    @Override
    public void onClickUserCenter(Anchor anchor) {
        // Copies the clicked anchor's nickname, head, uid and location into a new UserInfo for the
        // user-center screen.
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(anchor.getNickname());
        userInfo.setHead(anchor.getHead());
        userInfo.setUid(anchor.getUid());
        userInfo.setAddress(anchor.getLocation());
        ToActivity.toUserCenterActivity(userPopView.getViewActivity(), userInfo);
    }

    @Override
    public void onClickManage(Anchor anchor) {
        if (anchor != null) {
            UserManager.getInstance().showUserManageActionSheet(userPopView.getViewActivity(), anchor,
                    false, userPopView.getAnchor().getUid(), Utils.isRoomAdmin(userPopView.getAnchor().getUserflag()));
        }
    }

    @Override
    public void onClickAdminList(Anchor anchor) {
        showAdminListDialog();
    }

    private void showAdminListDialog() {
        RoomAdminListDialog.Builder adminDialogBuilder = new RoomAdminListDialog.Builder(userPopView.getViewActivity())
                .setAnchor(userPopView.getAnchor());
        RoomAdminListDialog roomAdminListDialog = adminDialogBuilder.create();
        roomAdminListDialog.show();
    }

    public void udpateUserStatus(UserStatusEvent event) {
        // Events are applied only while the dialog is open; otherwise they are dropped.
        if (userInfoDialog != null && userInfoDialog.isShowing() && userInfoBuilder != null) {
            userInfoBuilder.udpateUserStatus(event);
        }
    }

    public void updateUserManagerStatus(UserManageEvent event) {
        if (userInfoDialog != null && userInfoDialog.isShowing() && userInfoBuilder != null) {
            userInfoBuilder.updateUserManagerStatus(event);
        }
    }

    public void clear() {
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
        }
        // The builder is not cleared, but the update methods do nothing while the dialog is null.
        userInfoDialog = null;
    }

}
