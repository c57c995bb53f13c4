/*
 * Shows a room anchor's profile in the half-screen layout: avatar, VIP and level images, name,
 * identity tag, room notice, ID with fan count, follow state and an optional match-info link. The
 * Anchor arrives through newInstance, setmAnchor or updateAnchor. updateView copies it into the
 * bound views on every onStart and on each updateAnchor call. Clicks open the user center, ask
 * UserManager to change the follow state for a valid local user, or open the match page prepared
 * by updateView. updateAttantion lets callers reflect a follow change and, with flag 1, adjust the
 * shown fan count.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.room.UserTagTool;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.view.AttentionBtn;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class HalfScreenRoomDetailFragment extends BaseFragment {
    @Bind(R.id.zhubo_name_text)
    TextView zhuboNameText;
    @Bind(R.id.zhubo_id_text)
    TextView idText;
    @Bind(R.id.gonggao_xiangqing_text)
    TextView gonggaoText;
    @Bind(R.id.id_zhubo_image)
    SimpleDraweeView zhuboPhotoImage;
    @Bind(R.id.id_yiguanzhu_image)
    AttentionBtn vAttention;
    @Bind(R.id.id_dengji_image)
    ImageView rankImage;
    @Bind(R.id.saikuang_layout)
    RelativeLayout saikuangLayout;
    @Bind(R.id.user_head_cover_flag)
    ImageView headFlagImage;

    @Bind(R.id.tv_half_user_tag)
    TextView userTagTv;

    /**
     * May be null, in which case updateView leaves every view untouched.
     */
    private Anchor mAnchor;
    /**
     * Built only when the anchor has a match URL. Otherwise the match layout is hidden, so its
     * click cannot reach onSaiShiClick.
     */
    WebIntentModel webIntent;

    public void setmAnchor(Anchor mAnchor) {
        this.mAnchor = mAnchor;
    }

    public static HalfScreenRoomDetailFragment newInstance(Anchor anchor) {
        HalfScreenRoomDetailFragment fragment = new HalfScreenRoomDetailFragment();
        fragment.setmAnchor(anchor);
        return fragment;
    }

    /**
     * Safe to call before binding: updateView skips every view that is not bound yet.
     */
    public void updateAnchor(Anchor anchor) {
        setmAnchor(anchor);
        updateView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_room_detail, container, false);
        // Fills the bound fields, which stay set until ButterKnife.unbind in onDestroy.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes on every start, so an anchor supplied before the view existed is shown once
        // the view appears.
        updateView();
    }

    @Override
    public void updateView() {

        if (mAnchor != null) {
            ImageLoader.loadImg(zhuboPhotoImage, mAnchor.getHead());
            ImageLoader.loadVipLevelImg(headFlagImage, mAnchor.getViplevel());
            ImageLoader.getInstance().loadLevelImg(rankImage, mAnchor.getViplevel());

            if (zhuboNameText != null) {
                zhuboNameText.setText(mAnchor.getNickname());
            }

            if (userTagTv != null) {
                // Identified anchors get a visible tag generated from user_memo, and all others
                // have the tag hidden.
                if(mAnchor.isIdentified()) {
                    userTagTv.setVisibility(View.VISIBLE);
                    userTagTv.setText(UserTagTool.generateText(getActivity(), null, mAnchor.getUser_memo()));
                }
                else{
                    userTagTv.setVisibility(View.GONE);
                }
            }

            if (gonggaoText != null) {
                // An empty notice falls back to the string resource room_no_notice_text.
                if (!StringUtils.isEmpty(mAnchor.getRoom_notice())) {
                    gonggaoText.setText(mAnchor.getRoom_notice());
                } else {
                    gonggaoText.setText(R.string.room_no_notice_text);
                }

            }
            if (idText != null) {
                // For example, uid 1001 with 20 fans is shown as "ID:1001/20个粉丝".
                idText.setText("ID:" + mAnchor.getUid() + "/" + mAnchor.getFans_nums() + "个粉丝");
            }

            if (vAttention != null) {
                // Flag 0 sets only the button state and leaves the fan count alone.
                updateAttantion(mAnchor.getIs_follow() == 1, 0);
            }
            //是否有赛况
            if (saikuangLayout != null) {
                if (StringUtils.isEmpty(mAnchor.getDes_url())) {
                    saikuangLayout.setVisibility(View.GONE);
                } else {
                    saikuangLayout.setVisibility(View.VISIBLE);
                    webIntent = new WebIntentModel();
                    webIntent.setUrl(mAnchor.getDes_url());
                }
            }
        }

    }

    @OnClick(R.id.id_yiguanzhu_image)
    public void onAttentionClick() {
        if (LocalUserInfo.isUserInfoValid()) {
            // Without valid local user info the click is ignored.
            UserManager.getInstance().setAttention(mAnchor);
        }
    }

    @OnClick(R.id.saikuang_layout)
    public void onSaiShiClick() {
        if (webIntent != null) {
            ToActivity.toWebActivity(getActivity(), webIntent);
        }
    }

    /**
     * Flag 0 sets only the button. Flag 1 also shifts the fan count by one in both the text and
     * mAnchor. Any other flag changes nothing. The flag-1 path needs mAnchor, idText and
     * vAttention to be non-null.
     */
    public void updateAttantion(boolean isAttantion, int flag) {
        if (flag == 0) {
            if (isAttantion) {
                vAttention.setCheckedStatus(true, 1);
            } else {
                vAttention.setCheckedStatus(false, 1);
            }
        } else if (flag == 1) {
            if (isAttantion) {
                // The text is built from the old count plus one before the stored count is raised,
                // so both agree. For example, 20 fans becomes 21 in the text and in mAnchor.
                idText.setText("ID:" + mAnchor.getUid() + "/" + (mAnchor.getFans_nums() + 1) + "个粉丝");
                mAnchor.setFans_nums(mAnchor.getFans_nums() + 1);
                vAttention.setCheckedStatus(true, 1);
            } else {
                // Follows the same order downward: 20 fans becomes 19 in both the text and
                // mAnchor.
                idText.setText("ID:" + mAnchor.getUid() + "/" + (mAnchor.getFans_nums() - 1) + "个粉丝");
                mAnchor.setFans_nums(mAnchor.getFans_nums() - 1);
                vAttention.setCheckedStatus(false, 1);
            }
        }
    }

    @OnClick(R.id.id_zhubo_image)
    public void onZhuBoImageClick(){
        // With no anchor there is nothing to show, so no navigation happens.
        if (mAnchor == null) {
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(mAnchor.getNickname());
        userInfo.setHead(mAnchor.getHead());
        userInfo.setUid(mAnchor.getUid());
        // The anchor's location is passed on as the user's address.
        userInfo.setAddress(mAnchor.getLocation());
        ToActivity.toUserCenterActivity(getActivity(),userInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields; after this, updateView and updateAttantion have no views to
        // write to.
        ButterKnife.unbind(this);
    }
}
