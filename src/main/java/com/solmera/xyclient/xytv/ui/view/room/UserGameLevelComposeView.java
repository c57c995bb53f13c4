/*
 * Shows up to three ranked UserGameLevelView slots, filled in list order from a list of
 * KaiheiBean. initView binds the slots and numbers them 1 to 3. updateView tells every slot
 * whether the local user is in the list, fills one slot for each of the first three entries and
 * hides the rest.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.support.annotation.IntRange;
import android.util.AttributeSet;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewLinear;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiBean;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

/**
 * UserGameLevelComposeView
 *
 * 用户等级达到的组合图
 */
public class UserGameLevelComposeView extends CustomBaseViewLinear {

    private UserGameLevelView levelViewOne;
    private UserGameLevelView levelViewTwo;
    private UserGameLevelView levelViewThree;

    /**
     * Forwards the same type to all three slots; the fields are set only once initView has run.
     */
    public void setType(int type) {
        levelViewOne.setType(type);
        levelViewTwo.setType(type);
        levelViewThree.setType(type);
    }

    public UserGameLevelComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserGameLevelComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserGameLevelComposeView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.view_user_game_level_compose;
    }

    @Override
    protected void initView() {
        levelViewOne = (UserGameLevelView) bindView(R.id.id_level_view_one);
        levelViewTwo = (UserGameLevelView) bindView(R.id.id_level_view_two);
        levelViewThree = (UserGameLevelView) bindView(R.id.id_level_view_three);

        levelViewOne.setPosition(1);
        levelViewTwo.setPosition(2);
        levelViewThree.setPosition(3);
    }

    /**
     * Only 1, 2 or 3 select a slot; any other value does nothing.
     */
    public void showSelfHead(@IntRange(from=1, to=3) int position) {
        if (position == 1) {
            levelViewOne.showHeadIcon();
        } else if (position == 2) {
            levelViewTwo.showHeadIcon();
        } else if (position == 3) {
            levelViewThree.showHeadIcon();
        }
    }

    public void updateView(List<KaiheiBean> kaiheiBeanList) {
        // A null or empty list hides all three slots and skips the user check.
        if (kaiheiBeanList == null || kaiheiBeanList.size() == 0) {
            levelViewOne.hideView();
            levelViewTwo.hideView();
            levelViewThree.hideView();
            return;
        }

        int count = kaiheiBeanList.size();
        boolean containsUser = false;
        // The loop stops at the first entry whose uid matches the local user's uid. The flag goes
        // to all three slots and is not tied to the slot that matched.
        for (KaiheiBean kaiheiBean : kaiheiBeanList) {
            if (StringUtils.aEqualsb(kaiheiBean.getUid(), LocalUserInfo.getUserInfo().getUid())) {
                containsUser = true;
                break;
            }
        }
        levelViewOne.setContainsUser(containsUser);
        levelViewTwo.setContainsUser(containsUser);
        levelViewThree.setContainsUser(containsUser);

        // Entries beyond the third are ignored. Example: a list of two fills slots one and two and
        // hides slot three.
        levelViewOne.updateView(kaiheiBeanList.get(0));
        if (count > 1) {
            levelViewTwo.updateView(kaiheiBeanList.get(1));
            if (count > 2) {
                levelViewThree.updateView(kaiheiBeanList.get(2));
            } else {
                levelViewThree.hideView();
            }
        } else {
            levelViewTwo.hideView();
            levelViewThree.hideView();
        }
    }

}
