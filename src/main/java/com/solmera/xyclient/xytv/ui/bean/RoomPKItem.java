/*
 * Holds a room's PK state: a type (none, individual or team), a status (not in PK, waiting, in PK)
 * and one list for each type. Setting either list also switches the type to match, so the last
 * list set decides the type. The other list is not cleared, so both can be non-null at once.
 * setPkType called afterwards can still override the type.
 */
package com.solmera.xyclient.xytv.ui.bean;

import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.RoomPkTeam;

import java.util.List;

public class RoomPKItem {
    public static final int PK_TYPE_ANCHOR = 0;
    public static final int PK_TYPE_TEAM = 1;
    public static final int PK_TYPE_NONE = -1;

    public static final int PK_STATUS_NO_PK = 0;
    public static final int PK_STATUS_IS_PK = 1;
    public static final int PK_STATUS_IS_PKING = 2;


    private int pkType = PK_TYPE_NONE;// -1-无，0-个人，1-团队
    private int pkStatus = PK_STATUS_NO_PK;// 0-未PK，1-待PK，2-正在PK 当前PK状态
    private List<RoomPkTeam> mPkTeamList; //pk团队列表
    private List<Anchor> mPkAnchorList; //pk个人列表

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public List<RoomPkTeam> getmPkTeamList() {
        return mPkTeamList;
    }

    public void setmPkTeamList(List<RoomPkTeam> mPkTeamList) {
        this.mPkTeamList = mPkTeamList;
        this.pkType = PK_TYPE_TEAM;
    }

    public List<Anchor> getmPkAnchorList() {
        return mPkAnchorList;
    }

    public void setmPkAnchorList(List<Anchor> mPkAnchorList) {
        this.mPkAnchorList = mPkAnchorList;
        pkType = PK_TYPE_ANCHOR;
    }
}
