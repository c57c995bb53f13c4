/*
 * Carries one finished record: its end time and result picture as strings, and its members as a
 * list of KaiheiBean entries.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import java.util.List;

/**
 * KaiheiLogBean：开黑记录bean
 * <p/>
 * endtime：结束时间
 * result_pic:结果的封面图
 * member：[{}]
 */
public class KaiheiLogBean {

    private String endtime;
    private String result_pic;
    /**
     * Null until setMember runs, and an absent list is not replaced with an empty one, so check it
     * before iterating.
     */
    private List<KaiheiBean> member;

    public String getResult_pic() {
        return result_pic;
    }

    public void setResult_pic(String result_pic) {
        this.result_pic = result_pic;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public List<KaiheiBean> getMember() {
        return member;
    }

    public void setMember(List<KaiheiBean> member) {
        this.member = member;
    }

}
