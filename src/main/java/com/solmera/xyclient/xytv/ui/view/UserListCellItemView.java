/*
 * List-row view that shows one anchor's avatar with level, level badge and nickname, with variants
 * for attention, room manager, blacklist, fans, history and search lists. Each update method binds
 * an Anchor and stores it in anchorItem, which the remind button later reads. Tapping the remind
 * button disables it and posts an add or cancel request, chosen from the item's is_remind flag. On
 * success the callback flips the flag, broadcasts a RemindResultEvent and re-enables the button
 * through updateRemindStatus.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.RemindResultEvent;
import com.solmera.xyclient.xytv.core.room.UserTagTool;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserListCellItemView extends CustomBaseViewRelative implements View.OnClickListener {

    private UserCoverwithLevelView mCover;
    private TextView mName;
    private TextView mDes;
    private RemindBtn mRemind;
    private SimpleDraweeView mSimpleDraweeView;
    private ImageView mLevel;
    private View mLivingContainer;
    /**
     * Last Anchor bound by an update method. cancelOrAddRemind and updateRemindStatus both read
     * it, so an update method must run before the remind button is tapped.
     */
    private Anchor anchorItem;

    public UserListCellItemView(Context context) {
        super(context);
    }

    public UserListCellItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserListCellItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserListCellItemView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.com_userlistcellitem_view;
    }

    @Override
    protected void initView() {
        mCover = (UserCoverwithLevelView) findViewById(R.id.id_common_userlist_cell_cover);
        mName = (TextView) findViewById(R.id.id_common_userlist_cell_name);
        mDes = (TextView) findViewById(R.id.id_common_userlist_cell_des);
        mRemind = (RemindBtn) findViewById(R.id.id_common_userlist_cell_remindcbox);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.id_user_living_gif);
        mLevel = (ImageView) findViewById(R.id.id_common_userlist_cell_level);
        mLivingContainer = findViewById(R.id.id_common_userlist_cell_living_container);
        mRemind.setOnClickListener(this);
    }

    /**
     * Binds the avatar, level badge and nickname only. A null item leaves the view untouched, and
     * an empty nickname keeps whatever text the name view already holds.
     */
    public void updateAttentionView(Anchor item) {
        if (item == null) {
            return;
        }
        this.anchorItem = item;
        mCover.setImage(item.getHead(),item.getViplevel());
        ImageLoader.getInstance().loadLevelImg(mLevel,item.getViplevel());
        if (!StringUtils.isEmpty(item.getNickname())) {
            mName.setText(item.getNickname());
        }
    }


    /**
     * Binds the same fields as updateAttentionView and leaves the remind button and description as
     * they were.
     */
    public void updateMyRoomManagerView(Anchor item) {
        if (item == null) {
            return;
        }
        this.anchorItem = item;
        mCover.setImage(item.getHead(),item.getViplevel());
        ImageLoader.getInstance().loadLevelImg(mLevel,item.getViplevel());
        if (!StringUtils.isEmpty(item.getNickname())) {
            mName.setText(item.getNickname());
        }
    }


    /**
     * 更新黑名单view;
     */
    public void updateMyBlacklistView(Anchor item) {
        if (item == null) {
            return;
        }
        this.anchorItem = item;
        mCover.setImage(item.getHead(),item.getViplevel());
        ImageLoader.getInstance().loadLevelImg(mLevel,item.getViplevel());
        if (!StringUtils.isEmpty(item.getNickname())) {
            mName.setText(item.getNickname());
        }
    }

    public void updateMyAttentionView(Anchor item) {
        if (item == null) {
            return;
        }
        this.anchorItem = item;
        mCover.setImage(item.getHead(), item.getViplevel());
        ImageLoader.getInstance().loadLevelImg(mLevel, item.getViplevel());
        if (!StringUtils.isEmpty(item.getNickname())) {
            mName.setText(item.getNickname());
        }
        // The remind button is made visible only in this variant. It is checked when is_remind is
        // 1, and any other value shows it unchecked.
        mRemind.setVisibility(VISIBLE);
        mRemind.setCheckedStatus(item.getIs_remind() == 1);
    }

    public void updateHistoryLivingView(Anchor item) {
        if (item == null) {
            return;
        }
        updateLivingView(item);
        this.anchorItem = item;
    }

    public void updateSearchLivingView(Anchor item) {
        if (item == null) {
            return;
        }
        updateLivingView(item);
        this.anchorItem = item;

        // The description is set only when a user number exists, e.g. usernum "1234" gives the id
        // label text followed by 1234. For identified users, the memo, two spaces and that string
        // go through UserTagTool.generateText.
        if (!StringUtils.isEmpty(item.getUsernum())) {
            mDes.setVisibility(VISIBLE);
            CharSequence id = getResources().getText(R.string.user_center_content_id)
                    + item.getUsernum();
            if (item.isIdentified()) {
                id = UserTagTool.generateText(getContext(), null, item.getUser_memo() + "  " + id);
            }
            mDes.setText(id);
        }
    }

    private void updateLivingView(Anchor item) {
        mCover.setImage(item.getHead(),item.getViplevel());
        ImageLoader.getInstance().loadLevelImg(mLevel,item.getViplevel());
        if (!StringUtils.isEmpty(item.getNickname())) {
            mName.setText(item.getNickname());
        }

        // live_status 0 hides the living indicator and 1 shows it with the animated gif. Any other
        // value leaves the container's current visibility.
        switch (item.getLive_status()) {
            case 0:
                mLivingContainer.setVisibility(GONE);
                break;
            case 1:
                ImageLoader.loadGif(mSimpleDraweeView, R.drawable.common_gif_living);
                mLivingContainer.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public void updateFansView(Anchor item) {
        if (item == null) {
            return;
        }
        this.anchorItem = item;
        mCover.setImage(item.getHead(), item.getViplevel());
        ImageLoader.getInstance().loadLevelImg(mLevel, item.getViplevel());
        if (!StringUtils.isEmpty(item.getNickname())) {
            mName.setText(item.getNickname());
        }
        // Fans rows hide the remind button that updateMyAttentionView shows.
        mRemind.setVisibility(GONE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_common_userlist_cell_remindcbox:
                cancelOrAddRemind();
                // Disabling blocks repeated taps while a request is pending. updateRemindStatus
                // re-enables the button in every callback path.
                mRemind.setEnabled(false);
                break;
            default:
                break;
        }
    }

    private void cancelOrAddRemind() {
        Map<String, String> params = new HashMap<String, String>();
        // Captured so the callback flips the flag of the item that was bound when the button was
        // tapped.
        final Anchor clickedItem = anchorItem;
        params.put("room_uid", anchorItem.getUid());
        String url;
        // is_remind 0 selects the add endpoint and any other value selects cancel. Only room_uid
        // is posted.
        if (anchorItem.getIs_remind() == 0) {
            url = UrlConfig.LIVEROOM_ADDREMIND;
        } else {
            url = UrlConfig.LIVEROOM_CANCELREMIND;
        }

        RestClient.getInstance().post(url, params, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {
                // A network failure leaves the item unchanged, so this only restores the checkbox
                // from the current flag and re-enables it.
                updateRemindStatus();
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> response) {
                // The new flag is the opposite of the old one: it starts at 1 and becomes 0 only
                // when the item was 1, so 0 goes to 1 and 1 goes to 0.
                int status = 1;
                // Only errcode 0 counts as success. A null response or any other code falls to the
                // else branch and leaves the flag unchanged.
                if (response != null
                        && response.getErrcode() == 0) {
                    if (clickedItem.getIs_remind() == 1) {
                        status = 0;
                    }
                    // Listeners receive the new status before the item and checkbox are updated.
                    EventBus.getDefault().post(new RemindResultEvent(status));
                    clickedItem.setIs_remind(status);
                    updateRemindStatus();
                } else {
                    updateRemindStatus();
                }
            }
        });
    }

    /**
     * Maps is_remind 1 to checked and 0 to unchecked, while other values keep the current check
     * state. The button is re-enabled either way.
     */
    public void updateRemindStatus() {
        if (mRemind != null) {
            if (anchorItem.getIs_remind() == 1) {
                mRemind.setCheckedStatus(true);
            } else if (anchorItem.getIs_remind() == 0) {
                mRemind.setCheckedStatus(false);
            }
            mRemind.setEnabled(true);
        }
    }
}
