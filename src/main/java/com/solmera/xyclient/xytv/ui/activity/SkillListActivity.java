/*
 * Shows the user's skill certifications in a grid and handles a tap on each entry according to its
 * check status. initView builds the adapter over defaultList, so the grid and the adapter share
 * that one list, and then starts the list request. That request's response appends into the list
 * and notifies the adapter. A tap opens a dialog chosen by check_status, and its delete choice
 * goes through deleteSkillEs, which posts game_id and skill_cid and removes the entry from the
 * shared list when the server accepts. The back image finishes the activity.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.SkillListAdapter;
import com.solmera.xyclient.xytv.ui.bean.SkillListBean;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 技能列表页
 */
public class SkillListActivity extends BaseFragmentActivity {

    /**
     * The binder assigns this field directly during ButterKnife.bind, so it must not be private.
     */
    @Bind(R.id.left_iv)
    ImageView leftImage;
    @Bind(R.id.skill_grid)
    GridView photoGrid;

    private SkillListAdapter skillListAdapter;
    /**
     * This list backs skillListAdapter, so every change to it must be followed by
     * notifyDataSetChanged or the grid shows stale cells. Grid click positions index straight into
     * it.
     */
    private List<SkillListBean> defaultList = new ArrayList<>();
    /**
     * The delete request reuses this map. Each call overwrites the two keys, so it only carries
     * the ids of the latest delete.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_list);
        // Binding must come after setContentView so the ids exist in the view tree, and before
        // initView, which uses both bound views.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        // The adapter is created before getSkillList runs, so the response callback always has an
        // adapter to notify.
        skillListAdapter = new SkillListAdapter(SkillListActivity.this, defaultList);
        photoGrid.setAdapter(skillListAdapter);
        getSkillList();

        //GridView点击事件
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                                 // Status 0 prompts the user to open the update
                                                 // screen. Status 1 does nothing. Status 2 offers
                                                 // editing again or deleting, and status 3 shows a
                                                 // notice whose two buttons both just close it. Any
                                                 // other value also does nothing.
                                                 if (defaultList.get(position).getCheck_status() == 0) {
                                                     AppComPopDialog.Builder builder = new AppComPopDialog.Builder(SkillListActivity.this);
                                                     builder.setMessage(getText(R.string.skill_notice_text1).toString());
                                                     builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             // The dialog is closed before navigating, so it is
                                                             // not left on this activity underneath the update
                                                             // screen.
                                                             dialog.dismiss();
                                                             ToActivity.toSkillUpdateActivity(SkillListActivity.this);
                                                         }
                                                     });

                                                     builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                                                             new DialogInterface.OnClickListener() {
                                                                 public void onClick(DialogInterface dialog, int which) {
                                                                     dialog.dismiss();
                                                                 }
                                                             });

                                                     builder.create().show();
                                                 } else if (defaultList.get(position).getCheck_status() == 1) {
                                                 } else if (defaultList.get(position).getCheck_status() == 2) {
                                                     AppComPopDialog.Builder builder = new AppComPopDialog.Builder(SkillListActivity.this);
                                                     builder.setMessage(getText(R.string.skill_notice_text2).toString());
                                                     builder.setPositiveButton("重新编辑", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             ToActivity.toSkillUpdateActivity(SkillListActivity.this);
                                                             dialog.dismiss();
                                                         }
                                                     });
                                                     builder.setNegativeButton("删除认证", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             // The ids become strings through string
                                                             // concatenation, so a game_id of 12 is sent as "12".
                                                             // The position goes along so that the request can
                                                             // capture the tapped entry.
                                                             deleteSkillEs(defaultList.get(position).getGame_id() + "", defaultList.get(position).getSkill_cid() + "", position);
                                                             dialog.dismiss();
                                                         }
                                                     });

                                                     builder.create().show();

                                                 } else if (defaultList.get(position).getCheck_status() == 3) {
                                                     AppComPopDialog.Builder builder = new AppComPopDialog.Builder(SkillListActivity.this);
                                                     builder.setMessage(getText(R.string.skill_notice_text3).toString());
                                                     builder.setPositiveButton("重新认证", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             // This button only closes the dialog, the same as
                                                             // the cancel button beside it.
                                                             dialog.dismiss();
                                                         }
                                                     });

                                                     builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             dialog.dismiss();
                                                         }
                                                     });

                                                     builder.create().show();

                                                 }
                                             }
                                         }

        );

        //返回按钮
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity is the only effect, and nothing is returned to the caller.
                finish();
            }
        });

    }

    /**
     * 删除认证
     */
    public void deleteSkillEs(String game_id, String skill_cid, final int position) {
        // Putting these keys replaces any values left from an earlier delete, so the map always
        // holds just the current pair.
        map.put("game_id", game_id);
        map.put("skill_cid", skill_cid);
        // List.get throws IndexOutOfBoundsException if position is outside the list when the
        // delete is started.
        final SkillListBean item = defaultList.get(position);

        RestClient.getInstance().post(UrlConfig.DELETE_LIST, map, new HttpHeadResponse<String>(String.class) {

            @Override
            public void onFailure(Exception e) {
                // On a network error the message shows for 2000 ms, the progress view is hidden,
                // and the list stays unchanged.
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int code, HttpHead<String> baseJson) {
                showProgress(false, "");
                // A null body is treated as a system error and leaves the list untouched.
                if (baseJson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                    return;
                }
                // An errcode of 0 is the only success case. Any other value shows the server's own
                // message instead of a fixed string.
                if (baseJson.getErrcode() == 0) {
                    ToastUtils.ShowToast("删除成功！");
                    // This removes the entry captured when the delete was started, so changes to
                    // the list between the click and this response do not drop the wrong entry.
                    defaultList.remove(item);
                    // Without this call the grid keeps drawing the removed cell.
                    skillListAdapter.notifyDataSetChanged();
                } else {
                    showTopFloatView(true, baseJson.getMsg(), 2000);
                }
            }
        });
    }

    /**
     * 查询认证列表
     */
    public void getSkillList() {
        // The request sends no parameters, and the response is parsed into a list of
        // SkillListBean.
        RestClient.getInstance().post(UrlConfig.SKILL_LIST, null, new HttpHeadResponse<SkillListBean>(1, SkillListBean.class) {

            @Override
            public void onFailure(Exception e) {
                // A network failure leaves whatever the grid already shows and hides the progress
                // view.
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int code, HttpHead<SkillListBean> baseJson) {
                showProgress(false, "");
                if (baseJson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                    return;
                }
                // Only an errcode of 0 adds items. Otherwise the server message shows for 2000 ms.
                if (baseJson.getErrcode() == 0) {
                    // A successful response without a data list leaves the grid as it was.
                    if (baseJson.getDataList() != null) {
                        // Results are appended rather than replacing the list, so a second call
                        // would add the same entries again after the first ones.
                        defaultList.addAll(baseJson.getDataList());
                        skillListAdapter.notifyDataSetChanged();
                    }
                } else {
                    showTopFloatView(true, baseJson.getMsg(), 2000);
                }
            }
        });
    }

    /**
     * This only forwards to the base class. The list is loaded from initView, not here.
     */
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Nothing reloads the list on resume, so edits made on the update screen appear only after the
     * activity is recreated.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * No request codes are handled here, so results from started screens only reach the base
     * class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
