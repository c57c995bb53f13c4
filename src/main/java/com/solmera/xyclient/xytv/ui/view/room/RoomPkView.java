/*
 * Shows a two-sided PK score panel: a status tag, and for each side an avatar, a name and an
 * amount formatted with the pk_money string. setData fills both sides from either teams or
 * anchors, depending on the room type. updatePkStatus toggles whether the avatars are enabled and
 * changes the tag text, and setHeight grows or shrinks the double-PK container for orientation.
 * The two cached head URLs persist across setData calls, so an unchanged team avatar is not
 * requested again.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.RoomPkTeam;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

/**
 * 直播间PK控件
 */
public class RoomPkView extends CustomBaseViewRelative {
    private TextView mPkTag;
    private SimpleDraweeView mPkHeadOne;
    private TextView mPkNameOne;
    private TextView mPkMoneyOne;
    private SimpleDraweeView mPkHeadTwo;
    private TextView mPkNameTwo;
    private TextView mPkMoneyTwo;
    private LinearLayout mDoublePkContainer;

    /**
     * Room type from the last setData call; 1 selects team data and 0 selects anchor data.
     */
    private int type;

    public RoomPkView(Context context) {
        super(context);
    }

    public RoomPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomPkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_pk_container;
    }

    @Override
    protected void initView() {
        mPkTag = (TextView) findViewById(R.id.id_pk_tag);
        mPkHeadOne = (SimpleDraweeView) findViewById(R.id.id_pk_head_one);
        mPkNameOne = (TextView) findViewById(R.id.id_pk_name_one);
        mPkMoneyOne = (TextView) findViewById(R.id.id_pk_money_one);
        mPkHeadTwo = (SimpleDraweeView) findViewById(R.id.id_pk_head_two);
        mPkNameTwo = (TextView) findViewById(R.id.id_pk_name_two);
        mPkMoneyTwo = (TextView) findViewById(R.id.id_pk_money_two);

        mDoublePkContainer = (LinearLayout) findViewById(R.id.double_pk_container);
    }

    /**
     * Flag 0 marks the PK as ended by disabling both avatars and showing pk_end. Flags 1 and 2
     * both enable them and show pk_start. Any other value leaves the current state untouched.
     */
    public void updatePkStatus(int flag) {
        if (flag == 0) {
            mPkHeadOne.setEnabled(false);
            mPkHeadTwo.setEnabled(false);
            mPkTag.setText(getContext().getString(R.string.pk_end));
        } else if(flag == 1 || flag == 2){
            mPkHeadOne.setEnabled(true);
            mPkHeadTwo.setEnabled(true);
            mPkTag.setText(getContext().getString(R.string.pk_start));
        }
    }

    /**
     * The change is relative to the current layout height, not a fixed target. With 100dp at
     * 200px, a 500px container becomes 300 after a landscape call and 500 again after a following
     * portrait call. Two calls with the same flag move it twice.
     */
    public void setHeight(boolean isLandScape) {
        if (mDoublePkContainer != null) {
            ViewGroup.LayoutParams mLayoutParams = mDoublePkContainer.getLayoutParams();
            if (isLandScape) {
                mLayoutParams.height = mLayoutParams.height - DensityUtils.dp2px(getContext(), 100);
            } else {
                mLayoutParams.height = mLayoutParams.height + DensityUtils.dp2px(getContext(), 100);
            }
            mDoublePkContainer.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Head URLs last loaded into each avatar in team mode, compared with the incoming team head so
     * the same image is not requested again.
     */
    private String oneHeadUrl;
    private String twoHeadUrl;

    public void setData(int roomType, List<RoomPkTeam> teams, List<Anchor> anchors) {
        type = roomType;
        if (type == 1) {//多人PK
            if (teams != null) {
                if (teams.size() > 0) {
                    RoomPkTeam team = teams.get(0);
                    // The image loads only when the team head is non-empty and aEqualsb reports it
                    // differs from the cached URL; the name and amount are rewritten on every
                    // call.
                    if (!StringUtils.isEmpty(team.getTeam_head()) && !StringUtils.aEqualsb(oneHeadUrl, team.getTeam_head())) {
                        ImageLoader.loadImg(mPkHeadOne, team.getTeam_head());
                        oneHeadUrl = team.getTeam_head();
                    }
                    mPkNameOne.setText(team.getTeam_name());
                    mPkMoneyOne.setText(String.format(getContext().getString(R.string.pk_money), team.getMoney()));
                }
                // A second team is optional; with only one team the second side keeps whatever it
                // showed before.
                if (teams.size() > 1) {
                    RoomPkTeam team = teams.get(1);
                    if (!StringUtils.isEmpty(team.getTeam_head()) && !StringUtils.aEqualsb(twoHeadUrl, team.getTeam_head())) {
                        ImageLoader.loadImg(mPkHeadTwo, team.getTeam_head());
                        twoHeadUrl = team.getTeam_head();
                    }
                    mPkNameTwo.setText(team.getTeam_name());
                    mPkMoneyTwo.setText(String.format(getContext().getString(R.string.pk_money), team.getMoney()));
                }
            }
        } else if(type == 0){//双人PK
            // Anchor mode keeps no URL cache, so each call with a non-empty head requests the
            // avatar again. A room type other than 0 or 1 is stored but changes nothing on screen.
            if (anchors != null) {
                if (anchors.size() > 0) {
                    Anchor anchor = anchors.get(0);
                    if (!StringUtils.isEmpty(anchor.getHead())) {
                        ImageLoader.loadImg(mPkHeadOne, anchor.getHead());
                    }
                    mPkNameOne.setText(anchor.getNickname());
                    mPkMoneyOne.setText(String.format(getContext().getString(R.string.pk_money), anchor.getMoney()));
                }
                if (anchors.size() > 1) {
                    Anchor anchor = anchors.get(1);
                    if (!StringUtils.isEmpty(anchor.getHead())) {
                        ImageLoader.loadImg(mPkHeadTwo, anchor.getHead());
                    }
                    mPkNameTwo.setText(anchor.getNickname());
                    mPkMoneyTwo.setText(String.format(getContext().getString(R.string.pk_money), anchor.getMoney()));
                }
            }
        }
    }
}
