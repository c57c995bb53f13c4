/*
 * Shows an anchor's end-of-broadcast summary. It includes the cover and VIP badge, name, duration,
 * online and new-follower counts and, when money was earned, a surpass figure with the top three
 * gifts and top three rich users. The constructor fills mRecordEndBean from the Anchor.
 * onCreateView binds the views, runs initView and initData on that local data, then getData posts
 * to the server, and a successful reply replaces the bean and calls updateView. Both fields are
 * saved as JSON and restored on re-creation. The back views close the room or finish the activity;
 * the share views build a ShareItem from the bean.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RecordEnd.GiftRank;
import com.solmera.xyclient.xytv.net.http.bean.RecordEnd.RecordEndBean;
import com.solmera.xyclient.xytv.net.http.bean.RecordEnd.RichRank;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.List;

/**
 * One onClick handles the four views that initView registers, telling them apart by view id.
 */
public class RecordEndFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.record_end_back_iv)
    ImageView mBackIv;
    @Bind(R.id.record_end_back_bottom)
    Button mBottomBack;
    @Bind(R.id.recond_end_anchor_name)
    TextView mAnchorName;
    @Bind(R.id.id_record_end_user_cover)
    SimpleDraweeView mCoverImage;
    @Bind(R.id.id_record_end_user_cover_flag)
    ImageView mCoverFlag;
    @Bind(R.id.id_record_end_timer)
    TextView mEndTimeTv;
    @Bind(R.id.id_record_end_online_count)
    TextView mEndOnlineCountTv;
    @Bind(R.id.id_record_end_new_attention_count)
    TextView mNewAttentionCountTv;
    @Bind(R.id.id_record_end_money_count)
    TextView mMoneyCountTv;
    @Bind(R.id.recond_end_surpass_des)
    TextView mSurpassDesfix;
    @Bind(R.id.recond_end_percent_prefix)
    TextView mPercentPrefix;
    @Bind(R.id.recond_end_percent_msg)
    TextView mPercentMsg;
    @Bind(R.id.recond_end_percent_suffix)
    TextView mPercentSuffixTv;
    @Bind(R.id.record_end_gift_num_container)
    LinearLayout mGiftNumContainer;
    @Bind(R.id.record_end_gift_first_container)
    LinearLayout mGiftFirstContainer;
    @Bind(R.id.record_end_gift_second_container)
    LinearLayout mGiftSecondContainer;
    @Bind(R.id.record_end_gift_third_container)
    LinearLayout mGiftThirdContainer;
    @Bind(R.id.record_end_first_logo)
    SimpleDraweeView mGiftLogoFirst;
    @Bind(R.id.record_end_second_logo)
    SimpleDraweeView mGiftLogoSecond;
    @Bind(R.id.record_end_third_logo)
    SimpleDraweeView mGiftLogoThird;
    @Bind(R.id.record_end_first_gift_title)
    TextView mGiftTitleFirst;
    @Bind(R.id.record_end_second_gift_title)
    TextView mGiftTitleSecond;
    @Bind(R.id.record_end_third_gift_title)
    TextView mGiftTitleThird;
    @Bind(R.id.record_end_gift_num_first)
    TextView mGiftNumFirst;
    @Bind(R.id.record_end_gift_num_second)
    TextView mGiftNumSecond;
    @Bind(R.id.record_end_gift_num_third)
    TextView mGiftNumThird;
    @Bind(R.id.record_end_regal_container)
    LinearLayout mRichContainer;
    @Bind(R.id.record_end_rich_container_first)
    RelativeLayout mRichContainerFirst;
    @Bind(R.id.record_end_rich_container_second)
    RelativeLayout mRichContainerSecond;
    @Bind(R.id.record_end_rich_container_third)
    RelativeLayout mRichContainerThird;
    @Bind(R.id.id_usercell_head_first)
    SimpleDraweeView mRichHeadFirst;
    @Bind(R.id.id_anchor_level_first)
    ImageView mRichLevelFirst;
    @Bind(R.id.id_usercell_head_second)
    SimpleDraweeView mRichHeadSecond;
    @Bind(R.id.id_anchor_level_second)
    ImageView mRichLevelSecond;
    @Bind(R.id.id_usercell_head_third)
    SimpleDraweeView mRichHeadThird;
    @Bind(R.id.id_anchor_level_third)
    ImageView mRichLevelThird;
    @Bind(R.id.record_share_btn)
    Button mShareBottom;
    @Bind(R.id.record_share_iv)
    ImageView mShareTop;
    @Bind(R.id.record_end_encourage_container)
    LinearLayout mEncourageContainer;

    /**
     * Supplies the nickname and duration for initData and is handed back when the room is closed.
     */
    private Anchor mAnchor;

    /**
     * First parsed from the anchor in the constructor, then replaced by the server's bean in
     * getData. initData, updateView and share all read whichever is current.
     */
    private RecordEndBean mRecordEndBean;

    /**
     * The system uses this constructor when it re-creates the fragment. It leaves both fields null
     * until onCreate reads them back from the saved bundle.
     */
    public RecordEndFragment() {
        super();
    }

    /**
     * mAnchor and mRecordEndBean are set here and kept through onSaveInstanceState, so a fragment
     * the system re-creates reads them back in onCreate before initData uses them.
     */
    @SuppressLint("ValidFragment")
    public RecordEndFragment(Anchor anchor, BaseFragmentActivity context) {
        mAnchor = anchor;
        mRecordEndBean = new RecordEndBean();
        // Parsing here, before onCreate, lets initData show the head, VIP level and counts at
        // once, before any network reply arrives.
        mRecordEndBean.parserRecordEndBean(anchor);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the two-argument constructor take priority; the bundle is read only when
        // mAnchor is still null and a saved state exists.
        if (mAnchor == null && savedInstanceState != null) {
            mAnchor = JSON.parseObject(savedInstanceState.getString("anchor"), Anchor.class);
            mRecordEndBean = JSON.parseObject(savedInstanceState.getString("record_end"), RecordEndBean.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate; renaming one without the other loses
        // the data on re-creation.
        outState.putString("anchor", JSON.toJSONString(mAnchor));
        outState.putString("record_end", JSON.toJSONString(mRecordEndBean));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mRoot = inflater.inflate(R.layout.room_record_end, container, false);
        // Binding must come before initView and initData, which call methods on the bound fields.
        ButterKnife.bind(this, mRoot);
        initView();
        initData();
        // The request is asynchronous; its reply later replaces mRecordEndBean and calls
        // updateView.
        getData(1);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind, all bound fields are null, so a reply that lands later finds
        // mGiftNumContainer null and updateView does nothing.
        ButterKnife.unbind(this);
    }

    @Override
    public void initView() {
        super.initView();
        mBackIv.setOnClickListener(this);
        mBottomBack.setOnClickListener(this);
        mShareBottom.setOnClickListener(this);
        mShareTop.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the logged-in user's head and VIP level only when the bean has no head and local
        // user info is valid. Otherwise the bean's values are used, even if they are empty.
        if (StringUtils.isEmpty(mRecordEndBean.getHead()) && LocalUserInfo.isUserInfoValid()) {
            ImageLoader.loadImg(mCoverImage, LocalUserInfo.getUserInfo().getHead());
            ImageLoader.loadVipLevelImg(mCoverFlag, LocalUserInfo.getUserInfo().getViplevel());
        } else {
            ImageLoader.loadImg(mCoverImage, mRecordEndBean.getHead());
            ImageLoader.loadVipLevelImg(mCoverFlag, mRecordEndBean.getViplevel());
        }

        mAnchorName.setText(mAnchor.getNickname());

        // Integer division by 60 truncates, e.g. a recordtime of 125 shows as 2.
        mEndTimeTv.setText(String.valueOf(mAnchor.getRecordtime() / 60L));
        mEndOnlineCountTv.setText(Utils.formatNums(getContext(), mRecordEndBean.getLast_online_nums()));
        mNewAttentionCountTv.setText(String.valueOf(mRecordEndBean.getFollow_nums()));

    }

    @Override
    protected void updateView() {
        // Null here means the views were unbound, so the whole update is skipped.
        if (mGiftNumContainer != null) {
            // Reruns initData so the header fields show the server's bean instead of the one
            // parsed from the anchor.
            initData();
            // At zero or less, the encourage container replaces the gift section. The surpass,
            // gift and rich views are then not updated and keep whatever they showed before.
            if (mRecordEndBean.getMoney() > 0) {
                mEncourageContainer.setVisibility(View.GONE);
                mGiftNumContainer.setVisibility(View.VISIBLE);

                mMoneyCountTv.setText(String.valueOf(mRecordEndBean.getMoney()));

                if (StringUtils.isEmpty(mRecordEndBean.getSurpass_msg())) {
                    //显示赶上主播的实际数据 判断surpass字段
                    mPercentPrefix.setVisibility(View.VISIBLE);
                    mPercentSuffixTv.setVisibility(View.VISIBLE);
                    mSurpassDesfix.setVisibility(View.VISIBLE);
                    mPercentMsg.setVisibility(View.GONE);

                    // For example, a surpass of 80 shows as 80% between the prefix and suffix
                    // views.
                    mSurpassDesfix.setText(mRecordEndBean.getSurpass() + "%");
                } else {
                    //显示排名的自定义提示语 判断surpass_msg字段
                    mPercentPrefix.setVisibility(View.GONE);
                    mPercentSuffixTv.setVisibility(View.GONE);
                    mSurpassDesfix.setVisibility(View.GONE);
                    mPercentMsg.setVisibility(View.VISIBLE);

                    // For example, the message "top ten" is shown as ",top ten" on its own.
                    mPercentMsg.setText("," + mRecordEndBean.getSurpass_msg());
                }

                //更新送出礼物人数
                updateGift(mRecordEndBean.getGift_rank());
                //更新榜单人数
                updateRich(mRecordEndBean.getRich_rank());
            } else {
                mEncourageContainer.setVisibility(View.VISIBLE);
                mGiftNumContainer.setVisibility(View.GONE);
            }

        }
    }

    private void updateGift(List<GiftRank> giftRankList) {
        // All rows are hidden first so that a shorter list leaves no stale rows from an earlier
        // update.
        mGiftFirstContainer.setVisibility(View.GONE);
        mGiftSecondContainer.setVisibility(View.GONE);
        mGiftThirdContainer.setVisibility(View.GONE);

        // The nested size checks show the first min(size, 3) entries and ignore the rest. With two
        // entries, the first and second rows show and the third stays hidden.
        if (giftRankList != null && giftRankList.size() > 0) {
            int size = giftRankList.size();
            mGiftFirstContainer.setVisibility(View.VISIBLE);
            ImageLoader.loadImg(mGiftLogoFirst, giftRankList.get(0).getIcon());
            mGiftTitleFirst.setText(giftRankList.get(0).getName());
            // The count is prefixed with x, e.g. 5 shows as x5.
            mGiftNumFirst.setText("x" + giftRankList.get(0).getNum());

            if (size > 1) {
                mGiftSecondContainer.setVisibility(View.VISIBLE);
                ImageLoader.loadImg(mGiftLogoSecond, giftRankList.get(1).getIcon());
                mGiftTitleSecond.setText(giftRankList.get(1).getName());
                mGiftNumSecond.setText("x" + giftRankList.get(1).getNum());

                if (size > 2) {
                    mGiftThirdContainer.setVisibility(View.VISIBLE);
                    ImageLoader.loadImg(mGiftLogoThird, giftRankList.get(2).getIcon());
                    mGiftTitleThird.setText(giftRankList.get(2).getName());
                    mGiftNumThird.setText("x" + giftRankList.get(2).getNum());
                }
            }
        }
    }

    private void updateRich(List<RichRank> richRankList) {
        // Besides the rows, the outer rich container is hidden too, so an empty or null list hides
        // the whole section.
        mRichContainer.setVisibility(View.GONE);
        mRichContainerFirst.setVisibility(View.GONE);
        mRichContainerSecond.setVisibility(View.GONE);
        mRichContainerThird.setVisibility(View.GONE);

        // With one entry, only the outer container and the first row become visible.
        if (richRankList != null && richRankList.size() > 0) {
            int size = richRankList.size();
            mRichContainer.setVisibility(View.VISIBLE);
            mRichContainerFirst.setVisibility(View.VISIBLE);
            ImageLoader.loadImg(mRichHeadFirst, richRankList.get(0).getHead());
            ImageLoader.loadVipLevelImg(mRichLevelFirst, richRankList.get(0).getViplevel());

            if (size > 1) {
                mRichContainerSecond.setVisibility(View.VISIBLE);
                ImageLoader.loadImg(mRichHeadSecond, richRankList.get(1).getHead());
                ImageLoader.loadVipLevelImg(mRichLevelSecond, richRankList.get(1).getViplevel());

                if (size > 2) {
                    mRichContainerThird.setVisibility(View.VISIBLE);
                    ImageLoader.loadImg(mRichHeadThird, richRankList.get(2).getHead());
                    ImageLoader.loadVipLevelImg(mRichLevelThird, richRankList.get(2).getViplevel());
                }
            }
        } else {
            //没有数据，则隐藏整个富豪榜
            mRichContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getData(int tag) {
        super.getData(tag);

        // No parameters are sent. The response class passed to HttpHeadResponse tells it to parse
        // the data part as a RecordEndBean.
        RestClient.getInstance().post(UrlConfig.LIVE_RECORD_END, null,
                new HttpHeadResponse<RecordEndBean>(RecordEndBean.class) {

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request only shows an error for 2000 ms, and only while the
                        // fragment is still attached. The current values stay on screen.
                        if (getEndContext() != null) {
                            getEndContext().showTopFloatView(true, R.string.reg_req_err, 2000);
                        }
                    }

                    @Override
                    public void onSuccess(int code, HttpHead<RecordEndBean> json) {
                        if (json == null) {
                            // 返回为空则是网络故障
                            if (getEndContext() != null) {
                                getEndContext().showTopFloatView(true, R.string.reg_req_err, 2000);
                            }
                        } else if (json.getErrcode() == 0) {
                            // An errcode of 0 with no data leaves the screen unchanged and shows
                            // no message.
                            if(json.getData() != null) {
                                RecordEndBean recordEndBean = json.getData();
                                if (recordEndBean != null) {
                                    // From here on, share and state saving use the server's
                                    // values.
                                    mRecordEndBean = recordEndBean;

                                    updateView();
                                }
                            }
                        } else if (getEndContext() != null) {
                            // A nonzero errcode shows the server's own message, while the fragment
                            // is still attached.
                            getEndContext().showTopFloatView(true, json.getMsg(), 2000);
                        }
                    }

                });
    }

    private BaseFragmentActivity getEndContext() {
        // getContext is null once the fragment is detached, and casting null yields null, which is
        // what the callbacks' null checks rely on.
        return (BaseFragmentActivity) getContext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.record_end_back_bottom:
            case R.id.record_end_back_iv:
                // In a BaseRoomActivity, closing goes through its closeActivity with the anchor;
                // any other host simply finishes.
                if (getContext() instanceof BaseRoomActivity) {
                    ((BaseRoomActivity) getEndContext()).closeActivity(
                            1, mAnchor, getContext(), ""
                    );
                } else {
                    getEndContext().finish();
                }
                break;
            case R.id.record_share_iv:
            case R.id.record_share_btn:
                // Before the reply arrives, these values come from the bean parsed from the
                // anchor.
                ShareItem shareItem = new ShareItem();
                shareItem.setDescription(mRecordEndBean.getSharedes());
                shareItem.setImageurl(mRecordEndBean.getHead());
                shareItem.setShareUrl(mRecordEndBean.getLiveshareurl());
                shareItem.setTitle(mRecordEndBean.getSharetitle());

                // The share UI is shown through the host activity's support fragment manager.
                ShareUtils.getInstance().showShare(getEndContext(), getEndContext().getSupportFragmentManager(), shareItem, true);
                break;
        }
    }
}
