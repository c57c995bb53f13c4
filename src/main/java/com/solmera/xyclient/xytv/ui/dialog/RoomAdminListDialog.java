/*
 * Builds a cancelable dialog that lists a room's administrators. Builder.create inflates the
 * layout and fills the header from the anchor's uid and online count. It then attaches a row
 * adapter and sends a GET request keyed by that uid. On success the reply clears and refills the
 * adapter; on success or failure, updateAnchorData(true) hides the spinner and shows either the
 * list or the empty view. Each row's button passes its own Anchor to UserManager.setRoomManager.
 * setAnchor must be called before create, because the request reads anchor.getUid() directly.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PageHead;
import com.solmera.xyclient.xytv.ui.adapter.CommonAdapter;
import com.solmera.xyclient.xytv.ui.viewholder.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thin Dialog subclass whose create and dismiss only forward to the superclass; instances are
 * built through Builder.
 */
public class RoomAdminListDialog extends Dialog {

    public RoomAdminListDialog(Context context) {
        super(context);
    }

    public RoomAdminListDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void create() {
        super.create();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @SuppressLint("WrongViewCast")
    public static class Builder {
        private Context context;
        /**
         * Used as the dialog theme unless setStyle is given a nonzero resource id.
         */
        private int dialogStyle = R.style.com_anim_dialog;// 设置对话框样式

        private ProgressBar baseProgressBar;
        private ListView mAnchorList;
        private CommonAdapter<Anchor> commonAdapter;
        private View vEmptyView;
        private TextView tvOnlineNums;
        /**
         * Room whose administrators are listed; while it is null, updateAnchorData changes nothing
         * and updateView sends no request.
         */
        private Anchor anchor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(int res) {
            // Zero means no style was given, so setStyle(0) keeps com_anim_dialog.
            if (res != 0)
                dialogStyle = res;
            return this;
        }

        public Builder setAnchor(Anchor anchor) {
            this.anchor = anchor;
            return this;
        }

        /**
         * 显示房间管理员列表dialog
         */
        @SuppressLint({"WrongViewCast", "InflateParams"})
        public RoomAdminListDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RoomAdminListDialog dialog = new RoomAdminListDialog(context, dialogStyle);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.dialog_admin_list, null);
            mAnchorList = (ListView) layout.findViewById(R.id.id_anchorlist);

            vEmptyView = layout.findViewById(R.id.id_anchor_emptyview);
            baseProgressBar = (ProgressBar) layout.findViewById(R.id.id_progress_bar);
            tvOnlineNums = (TextView) layout.findViewById(R.id.id_anchor_onlinenums);
            // Runs before commonAdapter exists and with false, so only the header text is filled;
            // the spinner stays visible until the request finishes.
            updateAnchorData(false);

            commonAdapter = new CommonAdapter<Anchor>(context,
                    R.layout.item_roomadmin) {

                @Override
                public void convert(ViewHolder helper, Anchor item, int position) {
                    // Null entries are left unbound.
                    if (item == null)
                        return;
                    // A new listener is attached on every bind so a recycled row's button acts on
                    // the item now shown in it.
                    helper.getView(R.id.id_btn).setOnClickListener(new CancelAdminOnClickListener(item));
                    helper.setText(R.id.id_name, item.getNickname());
                    helper.setImageByUrl(R.id.id_head, item.getHead());
                    ImageView ivLevel = (ImageView) helper.getView(R.id.id_level);
                    ImageLoader.loadVipLevelImg(ivLevel, item.getViplevel());
                }
            };

            mAnchorList.setAdapter(commonAdapter);
            /**
             * 关闭窗口
             */
            layout.findViewById(R.id.id_anchor_close).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                    ListView.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // The request starts only after the adapter is set, because the success callback calls
            // clearAllData and addData on it.
            getAdminList();
            return dialog;
        }

        public void updateView() {
            // tvOnlineNums is bound only inside create, so calling this before create sends no
            // request.
            if (anchor != null && tvOnlineNums != null) {
                getAdminList();
            }
        }

        /**
         * 房间管理列表
         */
        private void getAdminList() {
            Map<String, String> map = new HashMap<>();
            map.put("room_uid", anchor.getUid());
            // Both callbacks end in updateAnchorData(true), so the spinner is hidden whatever the
            // outcome.
            RestClient.getInstance().get(UrlConfig.LIVE_MANAGERLIST, map, new HttpHeadResponse<PageHead>(PageHead.class) {
                        @Override
                        public void onFailure(Exception exception) {
                            updateAnchorData(true);
                        }

                        @Override
                        public void onSuccess(int i, HttpHead<PageHead> basejson) {
                            try {
                                if (basejson != null
                                        && basejson.getErrcode() == 0) {
                                    // Rows are cleared only on errcode 0; a nonzero errcode or a
                                    // null reply keeps the previous rows.
                                    commonAdapter.clearAllData();
                                    PageHead pageItem = basejson.getData();
                                    // With pnum 0 or no data the adapter stays empty, and
                                    // updateAnchorData then shows the empty view.
                                    if (pageItem != null && pageItem.getPnum() > 0) {
                                        List<Anchor> anchorlist = JSON.parseArray(
                                                pageItem.getList(), Anchor.class);
                                        if (anchorlist != null) {
                                            commonAdapter.addData(anchorlist, true, true);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A parse error is printed and swallowed; the visibility update
                                // below still runs.
                                e.printStackTrace();
                            }
                            updateAnchorData(true);
                        }
                    }
            );
        }

        /**
         * With false only the header text is refreshed; with true the spinner is also hidden and
         * the list or the empty view is chosen, e.g. 0 rows gives the empty view visible and the
         * list gone.
         */
        private void updateAnchorData(boolean fromReqResult){
            if (anchor != null && tvOnlineNums != null) {
                // Two resource format strings take the uid and online_nums in turn and are joined
                // with a newline into one TextView.
                String banliId = String.format(context
                        .getText(R.string.room_online_id).toString(), anchor
                        .getUid());
                String userNum = String
                        .format(context
                                        .getText(R.string.room_online_usernum)
                                        .toString(),
                                anchor.getOnline_nums());
                tvOnlineNums.setText(banliId + "\n" + userNum);

                if(fromReqResult){
                    baseProgressBar.setVisibility(View.GONE);
                    if(commonAdapter != null && commonAdapter.getCount() > 0){
                        vEmptyView.setVisibility(View.GONE);
                        mAnchorList.setVisibility(View.VISIBLE);
                    } else {
                        vEmptyView.setVisibility(View.VISIBLE);
                        mAnchorList.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * 撤销房间管理员
         */
        public static class CancelAdminOnClickListener implements View.OnClickListener {

            private Anchor anchor;


            public CancelAdminOnClickListener(Anchor anchor) {
                this.anchor = anchor;

            }

            @Override
            public void onClick(View v) {
                // Only hands the row's Anchor to UserManager; the list is not reloaded here, which
                // updateView does.
                UserManager.getInstance().setRoomManager(anchor);
            }
        }

    }
}
