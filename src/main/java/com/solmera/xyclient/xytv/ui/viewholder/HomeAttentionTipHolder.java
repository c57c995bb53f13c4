/*
 * Shows a tip row whose operator text leads the user to the hot list. The constructor binds the
 * view and attaches a click handler. The handler records a statistics event, sends a user without
 * valid login info to the login screen after logging a second event, and otherwise asks the
 * hosting MainActivity to show the hot tab.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

public class HomeAttentionTipHolder extends BaseRecyclerViewHolder<CommonJumpItem> {


    @Bind(R.id.id_home_attention_tip_operator)
    TextView tvTipOperator;

    public HomeAttentionTipHolder(ViewGroup parent, int itemLayoutId) {
        super(parent, itemLayoutId);
        // Must run before the listener is set, because tvTipOperator is null until bound.
        ButterKnife.bind(this, itemView);
        tvTipOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                StatisticalWrapper.getInstance().onEvent(context, "FollowToHot", R.string.umeng_FollowToHot, R.string.umeng_FollowToHot);
                if (!LocalUserInfo.isUserInfoValid()) {
                    StatisticalWrapper.getInstance().onEvent(context, "Login", R.string.umeng_Login, R.string.umeng_Login_attention_tab);
                    ToActivity.toToLoginActivity(context, 2);
                    // Returning keeps a logged-out user away from the cast below, which needs the
                    // view's context to be a MainActivity.
                    return;
                }
                ((MainActivity) context).toHomeHot();
            }
        });
    }
}
