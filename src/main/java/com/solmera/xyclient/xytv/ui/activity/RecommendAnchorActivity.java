/*
 * Shows the weekly star ranking as recommended anchors, each row with a checkbox, and follows the
 * checked ones in one request before moving on to the main screen. onCreate builds the adapter and
 * then requests the ranking. When the ranking loads, its rows are added and every position is
 * marked checked in anchorCheckdList, the state that the row listeners write and start reads.
 * start joins the checked uids and posts them, and whether that post succeeds or fails,
 * MainActivity is opened and this activity finishes. If the ranking never loaded, start goes
 * straight to MainActivity.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.FollowChangeEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.adapter.CommonAdapter;
import com.solmera.xyclient.xytv.ui.view.rank.RankCoverwithLevelView;
import com.solmera.xyclient.xytv.ui.viewholder.ViewHolder;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*******************************************************************************
 * ClassName：RecommendAnchorActivity
 * ClassDescription：推荐主播
 *
 ******************************************************************************/
public class RecommendAnchorActivity extends BaseFragmentActivity {

    /**
     * Assigned by the generated binder during ButterKnife.bind, and set back to null by unbind in
     * onDestroy.
     */
    @Bind(R.id.recommd_anchor_list) ListView mAnchorLv;

    private CommonAdapter<RankItem> mRecommdAnchorAdapter;
    /**
     * Rows from the last successful ranking response; while this is null, start skips the follow
     * request.
     */
    private List<RankItem> list;

    /**
     * Checked state keyed by row position; a position that was never written reads as false from
     * get(int).
     */
    private SparseBooleanArray anchorCheckdList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSystemBarMode = SystemBarMode.NONE;
        setContentView(R.layout.activity_recommend_anchor);
        ButterKnife.bind(this);
        initView();
        initData();
        getRankData();
    }

    @Override protected void initView() {
        super.initView();
    }

    @Override protected void initData() {
        super.initData();

        // Created before the adapter, because convert and the click listeners read and write it.
        anchorCheckdList = new SparseBooleanArray();

        // Each row's container toggles its checkbox and records the new state under the row's
        // position. The checkbox is shown from anchorCheckdList and records its own taps too.
        mRecommdAnchorAdapter = new CommonAdapter<RankItem>(this, R.layout.item_recommd_anchor) {
            // Row views are recycled, so the listeners are set again on each bind and capture this
            // row's position rather than the position of the row the view held before.
            @Override public void convert(ViewHolder helper, RankItem item, final int position) {
                RelativeLayout containerView = (RelativeLayout) helper.getView(R.id.id_recommd_container);
                RankCoverwithLevelView coverwithLevelView = (RankCoverwithLevelView) helper.getView(R.id.id_recommd_cell_cover);
                final CheckBox checkBox = (CheckBox) helper.getView(R.id.id_recommd_choice);
                TextView nameTv = (TextView) helper.getView(R.id.id_recommd_cell_name);
                ImageView levelIv = (ImageView) helper.getView(R.id.id_recommd_cell_level);

                containerView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        boolean isChecked = checkBox.isChecked();
                        checkBox.setChecked(!isChecked);
                        anchorCheckdList.put(position, checkBox.isChecked());
                    }
                });

                // A checkbox's OnClickListener runs after the box has toggled itself, so isChecked
                // already gives the new state.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        anchorCheckdList.put(position, checkBox.isChecked());
                    }
                });
                // setChecked does not fire OnClickListener, so restoring the stored state records
                // nothing. Example: if row 3 is unchecked and its view is reused for row 0, the
                // view shows row 0's stored true.
                checkBox.setChecked(anchorCheckdList.get(position));

                coverwithLevelView.setImage(item.getHead(), item.getViplevel());
                nameTv.setText(item.getNickname());
                ImageLoader.getInstance().loadLevelImg(levelIv, item.getViplevel());
            }
        };
        mAnchorLv.setAdapter(mRecommdAnchorAdapter);
    }

    private void getRankData() {
        Map<String, String> params = new HashMap<String, String>();
        // Asks for the weekly star ranking, page 1, with at most 10 items.
        params.put("rank_type", "star_rank");
        params.put("cycle_type", "weeks");
        params.put("page", "1");
        params.put("psize", "10");
        RestClient.getInstance().post(UrlConfig.RANK_LIST, params, new HttpHeadResponse<RankItem>(1, RankItem.class) {
            @Override public void onFailure(Exception exception) {
                // On failure only a log is written; list stays null, so start goes straight to the
                // main screen.
                LogPrint.i(TAG, "getRankData onFailure");
            }

            @Override public void onSuccess(int httpStatus, HttpHead<RankItem> basejson) {
                // Rows are added only when errcode is 0 and a data list is present.
                if (basejson != null && basejson.getErrcode() == 0) {
                    if (basejson.getDataList() != null) {
                        list = basejson.getDataList();
                        if (list != null && mRecommdAnchorAdapter != null) {
                            mRecommdAnchorAdapter.addData(list, true, true);
                            // Every returned row starts out checked: with 10 rows, positions 0 to
                            // 9 hold true until the user unchecks some.
                            for (int i = 0; i < list.size(); i++) {
                                anchorCheckdList.put(i, true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Both buttons run this method, so they behave the same way.
     */
    @OnClick({ R.id.recommd_next_step, R.id.recommd_to_main }) public void start(View view) {
        if (list != null) {
            String uids = "";
            // Joins the uids of checked rows with commas, for example rows 0 and 2 with uids a and
            // c give "a,c". If no row is checked, uids stays empty.
            for (int i = 0; i < list.size(); i++) {
                if (anchorCheckdList.get(i)) {
                    if (StringUtils.isEmpty(uids)) {
                        uids = list.get(i).getUid();
                    } else {
                        uids += "," + list.get(i).getUid();
                    }
                }
            }
            // Sent even when uids is empty; navigation then happens in the request callbacks.
            postAllFollow(uids);
        } else {
            // Reached when the ranking never loaded, so there is nothing to follow.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * @desc 推荐关注
     */
    private void postAllFollow(String uids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_uids", uids);
        RestClient.getInstance().post(UrlConfig.AD_FOLLOW_ADDS, params, new HttpHeadResponse<String>(String.class) {

            @Override public void onFailure(Exception e) {
                LogPrint.e(TAG, "postAllFollow onFailure：" + e);
                // A failed follow request still moves on to the main screen, so the user is not
                // left on this one.
                startActivity(new Intent(RecommendAnchorActivity.this, MainActivity.class));
                finish();
            }

            @Override public void onSuccess(int httpStatus, HttpHead<String> head) {
                LogPrint.i(TAG, "postAllFollow onSuccess:" + head);
                startActivity(new Intent(RecommendAnchorActivity.this, MainActivity.class));
                // Posted as a sticky event, so a subscriber that registers later, such as one in
                // the activity just started, still receives it.
                EventBus.getDefault().postSticky(new FollowChangeEvent(1));
                finish();
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Releases the view field that the binder assigned in onCreate.
        ButterKnife.unbind(this);
    }
}
