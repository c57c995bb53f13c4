/*
 * Drives the settings screen. Seven bar rows get an icon and a label, and clicks go through one
 * onClick switch to other screens, a web page or cache clearing. The logout row asks for
 * confirmation, then logs out, broadcasts a LoginOutEvent and opens login. The clear-cache row
 * shows the size of a folder on external storage. Clearing deletes that folder on a worker thread,
 * and a main-thread Handler then re-reads the size and shows a notice. onCreate binds the views
 * before initView and initData use them, and it registers with EventBus, which onDestroy undoes.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseFragmentActivity {

    @Bind(R.id.id_settings_horizontalbar_editinfo)
    HorizontalBarView mEditinfo;
    @Bind(R.id.id_settings_horizontalbar_safety)
    HorizontalBarView mSafety;
    @Bind(R.id.id_settings_horizontalbar_aboutus)
    HorizontalBarView mAboutus;
    @Bind(R.id.id_settings_horizontalbar_suggestions)
    HorizontalBarView mSuggestions;
    @Bind(R.id.id_settings_horizontalbar_clearcache)
    HorizontalBarView mClearcache;
    //黑名单
    @Bind(R.id.id_settings_horizontalbar_blacklist)
    HorizontalBarView mBlacklist;
    //管理员设置
    @Bind(R.id.id_settings_horizontalbar_roommanager)
    HorizontalBarView mRoommanager;

    /**
     * Tags the message DeleteFile sends when deletion ends; handleMessage acts on no other value.
     */
    private static final int MESSAGE_WHAT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come before initView and initData, because both dereference the bar fields,
        // which are null until bound.
        ButterKnife.bind(this);
        initView();
        initData();
        // Registration is needed for onEventMainThread to receive LoginOutEvent; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(R.string.user_center_content_settings);
        mEditinfo.setLeftImage(R.drawable.settings_editinfo_icon);
        mEditinfo.setLeftText(R.string.settings_editinfo);
        mSafety.setLeftImage(R.drawable.settings_safety_icon);
        mSafety.setLeftText(R.string.settings_safety);
        mAboutus.setLeftImage(R.drawable.settings_aboutus_icon);
        mAboutus.setLeftText(R.string.settings_aboutus);
        mBlacklist.setLeftImage(R.drawable.settings_blacklist_icon);
        mBlacklist.setLeftText(R.string.settings_blacklist);
        mRoommanager.setLeftImage(R.drawable.settings_roommanger_icon);
        mRoommanager.setLeftText(R.string.settings_roommanager);
        mSuggestions.setLeftImage(R.drawable.settings_suggestion_icon);
        mSuggestions.setLeftText(R.string.settings_suggestions);
        mClearcache.setLeftImage(R.drawable.settings_clearcache_icon);
        mClearcache.setLeftText(R.string.settings_clearcache);
        // The notice on About Us is only ever made visible here, when ApkUpdate reports a newer
        // version; nothing in this class hides it again.
        if(ApkUpdate.isHasNew()){
            mAboutus.getmLeftTopNotice().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mEditinfo.setOnClickListener(this);
        mSafety.setOnClickListener(this);
        mAboutus.setOnClickListener(this);
        mSuggestions.setOnClickListener(this);
        mClearcache.setOnClickListener(this);
        mBlacklist.setOnClickListener(this);
        mRoommanager.setOnClickListener(this);
        // Reads the cache size once at startup so the clear-cache row opens with its size and
        // enabled state.
        setCacheSize();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then routes by view id, and ids it
        // does not list fall through unchanged.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_settings_horizontalbar_editinfo:
                StatisticalWrapper.getInstance().onEvent(this, "EditPersonal", R.string.umeng_EditPersonal, R.string.umeng_EditPersonal_setting);
                ToActivity.toEditUserInfoActivity(this);
                break;
            case R.id.id_settings_horizontalbar_safety:
                ToActivity.toSafetyActivity(this);
                break;
            case R.id.id_settings_horizontalbar_aboutus:
                ToActivity.toAboutUsActivity(this);
                break;
            case R.id.id_settings_horizontalbar_suggestions://反馈建议
                // Opens the FAQ URL in the web screen, titled with the localized suggestions
                // label.
                WebIntentModel intent = new WebIntentModel(getText(R.string.settings_suggestions).toString(), UrlConfig.URL_FAQ, "", "","", 0, 0,0);
                ToActivity.toWebActivity(this, intent);
                break;
            case R.id.id_settings_horizontalbar_clearcache:
                removeCache();
                break;
            case R.id.id_settings_horizontalbar_blacklist:
                // The blacklist and room-manager rows open the same list screen, told apart only
                // by the mode argument: 1 here, 2 below.
                ToActivity.toSwipeMenuListActivity(this, 1);
                break;
            case R.id.id_settings_horizontalbar_roommanager:
                ToActivity.toSwipeMenuListActivity(this, 2);
                break;
        }
    }

    @OnClick(R.id.id_settings_loginout)
    public void onLoginOutClick() {
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(this);
        builder.setMessage(getText(R.string.logout_des).toString());
        builder.setPositiveButton(getText(R.string.tip_ok).toString(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The steps run in order: log the statistic, clear the local login,
                        // broadcast LoginOutEvent with message 1, open login, then close. This
                        // activity is itself subscribed, so the broadcast also reaches
                        // onEventMainThread here.
                        StatisticalWrapper.getInstance().onEvent(SettingsActivity.this, "SignOut", R.string.umeng_SignOut, R.string.umeng_SignOut_count);
                        //登出
                        LocalUserInfo.getInstance().logout(SettingsActivity.this);
                        EventBus.getDefault().post(new LoginOutEvent(1));
                        ToActivity.toToLoginActivity(SettingsActivity.this, 2);
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Unregistering stops the bus from holding this activity or delivering events to it after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOutEvent event) {
        // Only message 1 closes this screen; any other value is ignored.
        if (event.getMsg() == 1) {
            finish();
        }
    }

    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there and may update the row and show the notice after the worker thread finishes.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT:
                    // The size is re-read rather than set to empty, so the row reflects whatever
                    // is left; a folder that is now gone shows the no-cache text and is disabled.
                    setCacheSize();
                    showTopFloatView(true, R.string.settings_remove_cache_ok, 2000);
                    break;
            }
        }
    };

    private void setCacheSize() {
        // The null check covers a deletion message that arrives after unbind has cleared the
        // fields.
        if (mClearcache != null) {
            // This is the same folder that removeCache deletes.
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BanliTV/";
            File file = new File(sdCardPath);
            LogPrint.d(TAG, "setCacheSize file.exists() =  " + file.exists());
            // A missing folder shows the no-cache text and disables the row, so it cannot start a
            // clear.
            if (!file.exists()) {
                LogPrint.d(TAG, "fileSize =  " + file.length());
                mClearcache.setRightText(R.string.settings_remove_nocache);
                mClearcache.setEnabled(false);
            } else {
                try {
                    long fileSize = FileUtils.getFileSize(file);
                    String cacheSize = FileUtils.formatFileSize(fileSize);
                    LogPrint.d(TAG, "setCacheSize fileSize =  " + fileSize + "=" + cacheSize);
                    // A zero-byte folder also disables the row, with a leading 0 added to the
                    // formatted size.
                    if (fileSize == 0) {
                        mClearcache.setRightText("0" + cacheSize);
                        mClearcache.setEnabled(false);
                    } else {
                        mClearcache.setRightText(cacheSize);
                        mClearcache.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void removeCache() {
        String status = Environment.getExternalStorageState();
        // Deletion is tried only when external storage is mounted; otherwise the user sees the
        // storage notice.
        if (Environment.MEDIA_MOUNTED.equals(status)) {// sd flag
            String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BanliTV/";
            File file = new File(sdcardDir);
            LogPrint.d(TAG, "removeCache file.exists() =  " + file.exists());
            // If FileUtils reports no folder or its length is not positive, nothing is deleted and
            // no confirmation is shown.
            if (FileUtils.fileIsExists(file.getAbsolutePath()) && file.length() > 0) {
                // Deleting runs off the main thread, and the result comes back only through the
                // handler message.
                new Thread(new DeleteFile(file)).start();
            }
        } else {
            //没有sd卡
            showTopFloatView(true, R.string.storage_unusual, 2000);
        }
    }

    /**
     * Holds the root to delete and, when done, posts MESSAGE_WHAT to the main-thread handler
     * whether or not every delete succeeded.
     */
    private class DeleteFile implements Runnable {

        private File file;

        public DeleteFile(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            deleteFile(file);
            // Message.obtain takes a message from the shared pool instead of allocating one.
            Message msg = Message.obtain();
            msg.what = MESSAGE_WHAT;
            handler.sendMessage(msg);
        }
    }

    /**
     * Deletes depth-first because a directory can only be removed once it is empty. For
     * BanliTV/a/b.txt it deletes b.txt, then a, then BanliTV. A null listing is treated as empty,
     * a path that is neither file nor directory is skipped, and the results of delete are ignored,
     * so failures leave files behind without an error.
     */
    private void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }
}
