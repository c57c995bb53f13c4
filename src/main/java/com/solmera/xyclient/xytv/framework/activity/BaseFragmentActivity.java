/*
 * Base for the app's screens, tying the shared title bar, progress bar, feedback view and top tip
 * into one loading, error and empty-data flow. Subclasses drive it by overriding parseIntent,
 * hasData and getData, calling setContentView (which first styles the status bar) and initView,
 * and reporting results through Error or updateView. Those two choose between content, feedback
 * view and progress bar from hasData. Network changes and taps on the feedback view reload page 1
 * while there is no data, and onDestroy unregisters the network listener and clears the main
 * handler.
 */
package com.solmera.xyclient.xytv.framework.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.application.BanLiApplication;
import com.solmera.xyclient.xytv.core.Constant;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.ui.view.common.BaseProgressBar;
import com.solmera.xyclient.xytv.ui.view.common.ComFeedbackView;
import com.solmera.xyclient.xytv.ui.view.common.ComTopBar;
import com.solmera.xyclient.xytv.ui.view.common.ComTopBarClick;
import com.solmera.xyclient.xytv.ui.view.common.ComTopFloatView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.squareup.leakcanary.RefWatcher;

/**
 * Activity 的父类.
 * onCreate runs parseIntent; subclasses then call setContentView, initView and initData themselves.
 * initView binds the common views of the layout (title bar, progress bar, feedback view).
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener,
        ComTopBarClick, ClientNetStatus.OnNetStatusChangedListener {

    //屏幕上方显示状态时间
    private static final int TOP_FLOAT_TIP_SHOW_MAXTIME = 1500;

    /**
     * 状态栏模式: NONE leaves the system bars alone (full screen rooms, dialogs), COLORED tints the
     * status bar with the title bar color. Set it before setContentView.
     */
    public enum SystemBarMode {
        NONE, COLORED
    }

    protected SystemBarMode mSystemBarMode = SystemBarMode.COLORED;

    /**
     * Resolved from the runtime subclass, so logs name the concrete activity.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Bound to the main looper; onDestroy clears every pending callback on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    //标题栏
    protected ComTopBar mComTopBar;
    //内容View
    protected View vContentView;
    //错误或空数据反馈组件
    protected ComFeedbackView mComFeedbackView;
    //进度条
    protected BaseProgressBar mBaseProgressBar;
    //顶部提示
    protected ComTopFloatView mComTopFloatView;

    /**
     * Created on first use and reused, so removeCallbacks can cancel the pending hide when a new
     * tip arrives.
     */
    private Runnable topFloatHideRunable;

    /**
     * Set at the start of onDestroy so isActivityValid reports false even on API levels without
     * isDestroyed.
     */
    private boolean mIsDestroyed = false;

    private boolean mCloseIsActiveFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent runs before any layout exists, so overrides may read extras but find no
        // views yet.
        parseIntent();
        // From here on a network change may call getData, even before the subclass has called
        // initView.
        ClientNetStatus.INSTANCE.registerListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The status bar is styled before the layout is inflated, which is why mSystemBarMode must
        // be set before this call.
        applySystemBarMode();
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        applySystemBarMode();
        super.setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticalWrapper.statisticalAppAwake();
    }

    @Override
    protected void onDestroy() {
        mIsDestroyed = true;
        if (mBaseProgressBar != null) {
            // Stops the loading animation before the views go away.
            mBaseProgressBar.cancelLoadingDrawable();
        }
        ClientNetStatus.INSTANCE.unRegisterListener(this);
        // Null removes every callback and message, including a pending tip hide, so nothing runs
        // against the destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // Closing this screen ends the active state of the app when the flag was set.
        if (mCloseIsActiveFlag) {
            BanLiApplication.appActive = false;
        }
        super.onDestroy();
        // The leak watcher gets the activity only after super.onDestroy, and is skipped when
        // getRefWatcher returns null.
        RefWatcher refWatcher = BanLiApplication.getRefWatcher(this);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    /**
     * @category 解析Intent参数
     */
    protected void parseIntent() {
    }

    /**
     * @category 初始化视图
     */
    protected void initView() {
        // The title bar has no fixed id, so the whole content tree is searched for it; the other
        // views are found by id and stay null if the layout lacks them.
        View root = findViewById(android.R.id.content);
        mComTopBar = findTopBar(root);
        // A view with this id that is not a BaseProgressBar would throw ClassCastException here.
        mBaseProgressBar = (BaseProgressBar) findViewById(R.id.id_com_progress);
        mComFeedbackView = (ComFeedbackView) findViewById(R.id.id_com_feedback);
        if (mComFeedbackView != null) {
            mComFeedbackView.setOnClickListener(this);
        }
        View floatView = findViewById(R.id.id_topfloat_container);
        // instanceof tolerates a missing view or one of another type, leaving the field null so
        // showTopFloatView can add its own.
        if (floatView instanceof ComTopFloatView) {
            mComTopFloatView = (ComTopFloatView) floatView;
        }
        // Runs after the lookup so overrides of initTopBar see mComTopBar already set.
        initTopBar();
    }

    /**
     * @category 初始化标题栏
     */
    protected void initTopBar() {
        if (mComTopBar != null) {
            mComTopBar.setmCommonTopBarClick(this);
            mComTopBar.showLeftView(true, false, true);
            mComTopBar.showRightView(false, false, false);
        }
    }

    /**
     * @category 初始化数据
     */
    protected void initData() {
    }

    /**
     * Depth-first search through children in index order; returns the first ComTopBar found, or
     * null.
     */
    private static ComTopBar findTopBar(View view) {
        if (view instanceof ComTopBar) {
            return (ComTopBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ComTopBar bar = findTopBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /**
     * @return the "json_param" extra the screen was started with, or null
     */
    protected String getIntentJsonParam() {
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra(Constant.INTENT_JSON_PARAM) : null;
    }

    /**
     * @return the url the caller wants refreshed after this screen succeeds, or null
     */
    protected String getNeedFreshUrl() {
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra(Constant.INTENT_NEED_REFRESH_URL) : null;
    }

    public boolean isActivityValid() {
        if (isFinishing() || mIsDestroyed) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing and
        // mIsDestroyed alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !super.isDestroyed();
    }

    public void setCloseIsActiveFlag(boolean flag) {
        mCloseIsActiveFlag = flag;
    }

    /**
     * @category 标题栏
     */
    public void setWindowTitle(int resId) {
        setWindowTitle(getText(resId).toString());
    }

    public void setWindowTitle(String title) {
        if (mComTopBar != null) {
            // A null title is shown as empty text.
            mComTopBar.setMidText(title == null ? "" : title);
            mComTopBar.showMidView(true, true, false);
        }
    }

    public void showTopbar(boolean show) {
        showView(mComTopBar, show);
    }

    public void setTopbarBg(int resId) {
        if (mComTopBar != null) {
            mComTopBar.setBackgroundResource(resId);
        }
    }

    public void hideTopBarLeftImg() {
        if (mComTopBar != null) {
            mComTopBar.showLeftView(false, false, false);
        }
    }

    public void showTopBarLine(boolean show) {
        if (mComTopBar != null) {
            mComTopBar.updateTopLine(show);
        }
    }

    public void hideTopBarLine() {
        if (mComTopBar != null) {
            mComTopBar.hideTopLine();
        }
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
    }

    @Override
    public void onClickMid() {
    }

    /**
     * @category 状态栏
     */
    private void applySystemBarMode() {
        // Coloring the status bar needs API 21; on older devices COLORED changes nothing.
        if (mSystemBarMode == SystemBarMode.COLORED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.app_base_color_top_bar));
        }
    }

    /**
     * Full screen: hides the status and navigation bars until the user swipes them back.
     */
    public void hideSystemUI() {
        // The LAYOUT_ flags keep the content laid out at full size, so it does not jump when the
        // bars are shown or hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showSystemUI() {
        // Keeping only LAYOUT_STABLE clears the hide and full-screen flags that hideSystemUI set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * @category 显示进度条状态
     */
    protected void showProgress(boolean show, int resId) {
        showProgress(show, getText(resId).toString());
    }

    protected void showProgress(boolean show, String msg) {
        if (mBaseProgressBar != null) {
            // An empty message hides the text line and leaves the old text in place.
            if (StringUtils.isEmpty(msg)) {
                mBaseProgressBar.showProgressMsg(false);
            } else {
                mBaseProgressBar.setProgressMsg(msg);
                mBaseProgressBar.showProgressMsg(true);
            }
            showView(mBaseProgressBar, show);
            // The animation follows the bar's resulting visibility, so it runs only while the bar
            // is shown.
            autoLoadingDrawable();
        }
    }

    private void autoLoadingDrawable() {
        if (mBaseProgressBar == null) {
            return;
        }
        if (mBaseProgressBar.getVisibility() == View.VISIBLE) {
            mBaseProgressBar.startLoadingDrawable();
        } else {
            mBaseProgressBar.cancelLoadingDrawable();
        }
    }

    /**
     * @category 是否有数据
     */
    protected boolean hasData() {
        // Defaulting to false keeps the base class in the no-data state: loading starts the
        // spinner and errors show the feedback view.
        return false;
    }

    /**
     * @category 获取数据
     */
    protected void getData(int page) {
        // Starts only the loading animation when there is no data yet; fetching is left to
        // overrides.
        if (!hasData() && mBaseProgressBar != null) {
            mBaseProgressBar.startLoadingDrawable();
        }
    }

    public void refreshData() {
        // Always reloads from page 1.
        getData(1);
    }

    /**
     * @category 网络状态改变
     */
    @Override
    public void onClientNetStatusChanged(int nClientNetStatus) {
        // Any nonzero status reloads page 1, but only while the screen has no data.
        if (nClientNetStatus != 0 && !hasData()) {
            getData(1);
        }
    }

    /**
     * @category 根据数据返回错误码: -4001 for null data, -3000 otherwise
     */
    protected int updateData(Object data) {
        int err = -3000;
        if (data == null) {
            // For example null gives -4001 and any other object -3000; the data itself is not
            // kept.
            err = -4001;
        }
        return err;
    }

    /**
     * @category 根据数据返回错误码: -4001 (no data, e.g. no local cache) for an empty string,
     * -3000 otherwise
     */
    protected int updateData(String data, boolean isFromlocalCache) {
        int err = -3000;
        // isFromlocalCache does not change the result.
        if (StringUtils.isEmpty(data)) {
            err = -4001;
        }
        return err;
    }

    /**
     * @category 显示错误
     */
    protected void Error(int errCode, String errMsg) {
        // Every code, 0 included, goes to LocalUserInfo before anything is shown.
        LocalUserInfo.getInstance().handleError(this, errCode);

        // A message is looked up from the code only when the caller gave none.
        if (errCode != 0 && StringUtils.isEmpty(errMsg)) {
            errMsg = Utils.getErr(this, errCode);
        }

        if (!StringUtils.isEmpty(errMsg)) {
            showTopFloatView(true, errMsg, TOP_FLOAT_TIP_SHOW_MAXTIME);
            boolean hasData = hasData();
            // With data on screen the error is only a tip and the content stays; without data the
            // feedback view takes its place.
            if (hasData) {
                showView(mComFeedbackView, false);
            } else if (mComFeedbackView != null) {
                mComFeedbackView.updateView(getFeedBackShowLogo(errCode), errMsg);
                showView(mComFeedbackView, true);
            }
            showView(mBaseProgressBar, false);
            showView(vContentView, hasData);
            autoLoadingDrawable();
        } else {
            // No message at all, for example code 0 with no text, is handled as an ordinary
            // refresh.
            updateView();
        }
    }

    /**
     * @category 刷新界面
     */
    protected void updateView() {
        boolean hasData = hasData();
        showView(mBaseProgressBar, false);
        autoLoadingDrawable();
        if (hasData) {
            showView(mComFeedbackView, false);
        } else if (mComFeedbackView != null) {
            // Code 0 selects the empty-data logo and the empty-list text.
            mComFeedbackView.updateView(getFeedBackShowLogo(0), getFeedBackShowMsg(0));
            showView(mComFeedbackView, true);
        }
        showView(vContentView, hasData);
    }

    /**
     * @category 根据状态返回不同的图片
     */
    protected int getFeedBackShowLogo(int errCode) {
        // -1001 shows the no-network logo, 0 the empty-data logo, and every other code the generic
        // error logo.
        if (errCode == -1001) {
            return R.drawable.logo_no_net;
        } else if (errCode == 0) {
            return R.drawable.logo_data_null;
        }
        return R.drawable.logo_data_err;
    }

    /**
     * @category 根据错误码来确定显示的信息
     */
    protected String getFeedBackShowMsg(int errCode) {
        String msg = "";
        if (errCode == 0) {
            if (!hasData()) {
                msg = getText(R.string.err_tip_empty).toString();
            }
        } else {
            msg += Utils.getErr(this, errCode);
        }
        return msg;
    }

    /**
     * @category 显示屏幕上方提示框
     */
    public void showTopFloatView(boolean show, int textResId, int delaytime) {
        showTopFloatView(show, getText(textResId).toString(), delaytime);
    }

    public void showTopFloatView(boolean show, int textResId) {
        showTopFloatView(show, textResId, TOP_FLOAT_TIP_SHOW_MAXTIME);
    }

    public void showTopFloatView(boolean show, String msg) {
        showTopFloatView(show, msg, TOP_FLOAT_TIP_SHOW_MAXTIME);
    }

    public void showTopFloatView(boolean show, String msg, int delaytime) {
        LogPrint.d(TAG, "showTopFloatView, msg:" + msg);
        // Showing an empty message is ignored, while hiding works with any message.
        if (show && StringUtils.isEmpty(msg)) {
            return;
        }
        if (mComTopFloatView == null) {
            if (!show) {
                return;
            }
            // Layouts without their own tip view get one laid over the top of the content.
            View content = findViewById(android.R.id.content);
            // Only a FrameLayout root can host the overlay; otherwise the tip is dropped.
            if (!(content instanceof FrameLayout)) {
                return;
            }
            mComTopFloatView = new ComTopFloatView(this);
            // Starts hidden so the visibility check below plays the show animation the first time.
            mComTopFloatView.setVisibility(View.GONE);
            ((FrameLayout) content).addView(mComTopFloatView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (topFloatHideRunable == null) {
            topFloatHideRunable = new Runnable() {
                @Override
                public void run() {
                    hideTopFloatView();
                }
            };
        }
        // Cancelling the pending hide first restarts the timer: a second tip shown 1,000 ms into a
        // 1,500 ms tip stays a full 1,500 ms.
        handler.removeCallbacks(topFloatHideRunable);
        if (show) {
            mComTopFloatView.setMessage(msg);
            // The show animation plays only when the tip was hidden; a tip already on screen just
            // changes its text.
            if (mComTopFloatView.getVisibility() != View.VISIBLE) {
                mComTopFloatView.setVisibility(View.VISIBLE);
                mComTopFloatView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_translate_alpha_top_show));
            }
            // Zero or negative delays fall back to 1,500 ms.
            handler.postDelayed(topFloatHideRunable, delaytime > 0 ? delaytime : TOP_FLOAT_TIP_SHOW_MAXTIME);
        } else {
            hideTopFloatView();
        }
    }

    private void hideTopFloatView() {
        if (mComTopFloatView != null && mComTopFloatView.getVisibility() == View.VISIBLE) {
            mComTopFloatView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_translate_alpha_top_hide));
            mComTopFloatView.setVisibility(View.GONE);
        }
    }

    /**
     * @category 根据状态控制view显示状态
     */
    protected void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @category 响应点击事件: the feedback view retries while there is no data
     */
    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored here.
        if (v.getId() == R.id.id_com_feedback) {
            // With data already shown the tap does nothing; otherwise the progress bar replaces
            // the feedback view before page 1 is reloaded.
            if (!hasData()) {
                showView(mBaseProgressBar, true);
                autoLoadingDrawable();
                showView(mComFeedbackView, false);
                refreshData();
            }
        }
    }
}
