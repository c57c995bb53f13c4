/*
 * Describes a kaihei run through integer codes: its state, its type, a room uid, whether kaihei is
 * on, and a list of KaiheiBean entries. The constants name those codes so callers can compare
 * getState and getType against them.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import java.util.List;

/**
 * KaiheiRecord：开黑记录bean
 * <p/>
 * state：开黑状态：0表示还没开始（主播正在开黑），1表示开黑了但是找不到人，2表示找到人了，3表示主播成功开黑了，4：取消开黑
 * type：开黑终端：1表示直播间，2表示开黑助手
 * room_uid：房间id(当type=1时)
 * kaihei：是否开启开黑 0:未开启 1:开启
 * list:开黑记录列表  [KaiheiBean]
 */
public class KaiheiRecord {

    /**
     * The RECRUIT_ and PROGRESS_ states reuse the numbers 0 to 2, so a state value alone is
     * ambiguous. For example, state 2 equals both RECRUIT_HAS_MEMBERS and PROGRESS_HAS_MEMBERS.
     */
    public static final int RECRUIT_NOT_BEGIN = 0;
    public static final int RECRUIT_WITHOUT_MEMBER = 1;
    public static final int RECRUIT_HAS_MEMBERS = 2;

    /**
     * TYPE_PROGRESS has the value 1, which the notes above give to the live room, and TYPE_RECRUIT
     * has the value 2.
     */
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_RECRUIT = 2;

    public static final int PROGRESS_NOT_BEGIN = 0;
    public static final int PROGRESS_WITHOUT_MEMBER = 1;
    public static final int PROGRESS_HAS_MEMBERS = 2;
    public static final int PROGRESS_COMPLETED = 3;
    public static final int PROGRESS_CANCELED = 4;

    /**
     * An int that defaults to 0 when never set, which reads as a NOT_BEGIN state rather than as a
     * missing value.
     */
    private int state;
    private int type;
    /**
     * An int here, while KaiheiItem keeps its room uid as a String, so moving a value between them
     * needs a conversion.
     */
    private int room_uid;
    private int kaihei;
    private List<KaiheiBean> list;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<KaiheiBean> getList() {
        return list;
    }

    public void setList(List<KaiheiBean> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(int room_uid) {
        this.room_uid = room_uid;
    }

    public int getKaihei() {
        return kaihei;
    }

    public void setKaihei(int kaihei) {
        this.kaihei = kaihei;
    }

    @Override
    public String toString() {
        return "KaiheiRecord{" +
                "state=" + state +
                ", type=" + type +
                ", room_uid=" + room_uid +
                ", kaihei=" + kaihei +
                ", list=" + list +
                '}';
    }
}
