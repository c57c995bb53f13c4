/*
 * Shows two tabs in a radio group that swap two fragment instances inside middle_layout, with a
 * half-width underline under the selected tab. The left icon finishes the screen. The right icon
 * opens an action sheet whose single entry posts a close request; the request is refused while the
 * ongoing fragment reports state 1 or 2, and on success it flags ScreencapRoomActivity and
 * finishes. Update events from EventBus reach the recruit fragment only when their room uid
 * matches the signed-in user and their type is 2. onCreate binds views before initView reads them,
 * and it registers for events that onDestroy unregisters.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.im.ImKaiheiUpdateEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.activity.room.ScreencapRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.fragment.RadioGroupGangUpRecruitFragment;
import com.solmera.xyclient.xytv.ui.fragment.RadioGroupGangUpingFragment;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GangUpStatusActivity extends BaseFragmentActivity implements CustomActionSheet.MenuItemClickListener {

    @Bind(R.id.id_gang_up_rg)
    RadioGroup gangUpRg;
    @Bind(R.id.id_gang_uping)
    RadioButton gangUping;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.middle_layout)
    RelativeLayout middleLayout;
    @Bind(R.id.left_iv)
    ImageView leftIv;
    @Bind(R.id.right_iv)
    ImageView rightIv;

    FragmentTransaction fragmentTransaction;
    /**
     * Both fragments are created once with the activity, and the same instances are reused on
     * every tab switch.
     */
    RadioGroupGangUpRecruitFragment radioGroupGangUpRecruitFragment = new RadioGroupGangUpRecruitFragment(2);
    public RadioButton gangUped;
    RadioGroupGangUpingFragment radioGroupGangUpingFragment = new RadioGroupGangUpingFragment(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gang_up_status);
        ButterKnife.bind(this);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // gangUped is not bound by the ViewBinder, so it is looked up here directly; it is public
        // so code outside this class can reach it.
        gangUped = (RadioButton) findViewById(R.id.id_gang_uped);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.middle_layout, radioGroupGangUpRecruitFragment).hide(radioGroupGangUpRecruitFragment);
        // The ongoing fragment is what middle_layout shows when the screen first opens.
        fragmentTransaction.replace(R.id.middle_layout, radioGroupGangUpingFragment);
        // commitAllowingStateLoss commits even after the state has been saved, instead of
        // throwing; the transaction may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) line1.getLayoutParams();
        // Each underline spans half the screen; for example, a 1080 px wide screen gives 540 px,
        // and integer division makes 1081 px also give 540.
        params1.width = DensityUtils.getScreenWidth(this)/2;
        line1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) line2.getLayoutParams();
        params2.width = DensityUtils.getScreenWidth(this)/2;
        line2.setLayoutParams(params2);

        gangUpRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two tab ids are handled; any other checked id changes nothing.
                switch (checkedId) {
                    case R.id.id_gang_uping:
                        // Exactly one underline stays visible, marking the selected tab.
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        // A committed transaction cannot be reused, so each switch begins a new
                        // one.
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // The incoming fragment slides in from the left, and the outgoing one has
                        // no animation (0).
                        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,0);
                        fragmentTransaction.replace(R.id.middle_layout, radioGroupGangUpingFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        break;
                    case R.id.id_gang_uped:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // There is no enter animation, and the outgoing fragment slides out to the
                        // right.
                        fragmentTransaction.setCustomAnimations(0,android.R.anim.slide_out_right);
                        fragmentTransaction.replace(R.id.middle_layout, radioGroupGangUpRecruitFragment);
                        fragmentTransaction.commitAllowingStateLoss();

                        break;
                }
            }
        });
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the menu that holds the close entry; nothing is sent until that entry is
                // chosen.
                cancleGangUp();
            }
        });
    }
    private void cancleGangUp(){
        setTheme(R.style.ActionSheetStyleiOS7);
        CustomActionSheet menuView = new CustomActionSheet(this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<MenuItem>();
        // 33 is the item type of the close entry, handled in onItemClick
        itemList.add(new MenuItem(getText(R.string.close_gangup).toString(), 33));
        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        // Touching outside the sheet dismisses it without calling onItemClick.
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }
    /**
     * MAIN thread mode delivers the event on the UI thread, so the fragment can update its views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImKaiheiUpdateEvent event) {
        if(event!=null){
            LogPrint.d(TAG,"ImKaiheiUpdateEvent："+event.getKaiheiRecord());
            // Prefixing "" turns the room uid into a string of any type before the
            // case-insensitive comparison with the current user's uid.
            if((""+event.getKaiheiRecord().getRoom_uid()).equalsIgnoreCase(TokenManager.getInstance().getUid()) && event.getKaiheiRecord().getType()==2){
                radioGroupGangUpRecruitFragment.showView(event.getKaiheiRecord());
            }

        }
    }
    @Override
    public void onItemClick(int type) {
        switch (type) {
            case 33:
                // While the ongoing fragment reports state 1 or 2, a toast is shown and no request
                // is sent.
                if(radioGroupGangUpingFragment.getState()==1 || radioGroupGangUpingFragment.getState()==2){
                    ToastUtils.ShowToast(R.string.close_notice);
                    return;
                }
                // Posts to the close endpoint with no parameters; the outcome arrives in the
                // callbacks below.
                RestClient.getInstance().post(UrlConfig.CLOSE_KAIHEI, null, new HttpHeadResponse<String>(String.class) {
                    @Override
                    public void onFailure(Exception error) {
                        showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                        // Both the failure and success paths hide the progress indicator.
                        showProgress(false, "");
                    }

                    @Override
                    public void onSuccess(int code, HttpHead<String> basejson) {
                        showProgress(false, "");
                        // A null body is shown as a system error, errcode 0 counts as success, and
                        // any other code shows the server's message for 2000 ms.
                        if (basejson == null) {
                            showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                        } else if (basejson.getErrcode() == 0) {
                            // Sets the flag in ScreencapRoomActivity through its static method
                            // before this screen closes.
                            ScreencapRoomActivity.changeGangUpFlag(1);
                            finish();

                        } else {
                            showTopFloatView(true, basejson.getMsg(), 2000);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void updateView() {

    }
    /**
     * Exposes the ongoing fragment's state, which is the same value onItemClick checks before
     * closing.
     */
    public int getGangUping(){
        return radioGroupGangUpingFragment.getState();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to the destroyed activity, which
        // would otherwise stay registered.
        EventBus.getDefault().unregister(this);
        // Runs the ViewBinder's unbind, which nulls every bound view field.
        ButterKnife.unbind(this);
    }
}
