/*
 * Bundles a room uid and a position with two payloads, a recruit record and a gang-up info bean,
 * so one item type can serve more than one list. It is a plain holder with no checks: the
 * no-argument constructor leaves every reference null and position at 0.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;

//开黑item:在开黑列表和开黑记录中都会用到
public class KaiheiItem {

    //房间uid
    private String roomUid;

    //开黑记录对应的位置
    private int position;

    //招人部分对应
    private KaiheiRecord recruitRecord;

    //关注部分对应
    private GangUpInfoBean gangUpInfoBean;

    public KaiheiItem() {
    }

    /**
     * Stores all four values as given; either record may be passed as null when the item carries
     * only the other one.
     */
    public KaiheiItem(String roomUid, int position, KaiheiRecord recruitRecord, GangUpInfoBean gangUpInfoBean) {
        this.roomUid = roomUid;
        this.position = position;
        this.recruitRecord = recruitRecord;
        this.gangUpInfoBean = gangUpInfoBean;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public KaiheiRecord getRecruitRecord() {
        return recruitRecord;
    }

    public void setRecruitRecord(KaiheiRecord recruitRecord) {
        this.recruitRecord = recruitRecord;
    }

    public GangUpInfoBean getGangUpInfoBean() {
        return gangUpInfoBean;
    }

    public void setGangUpInfoBean(GangUpInfoBean gangUpInfoBean) {
        this.gangUpInfoBean = gangUpInfoBean;
    }
}
