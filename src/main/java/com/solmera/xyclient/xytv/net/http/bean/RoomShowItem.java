/*
 * Holds one ranked entry from a ranking response, with an id, name, icon URL, score and detail
 * page URL, read and written through plain getters and setters.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/*
* 排行榜主播信息实体
* url=show/rank  得到的数据 data数据--show信息
* */
public class RoomShowItem {
    private String show_id;//主播 用户id
    private String show_name;//主播用户名称
    private String show_icon;//主播用户头像
    private int score;// type 类型下的得分
    private String rank_h5_url;//排行详情h5显示页面URL

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    /**
     * Unlike the other getters, this one returns an empty string in place of null, so callers can
     * show or concatenate the name without a null check.
     */
    public String getShow_name() {

        return null==show_name?"":show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getShow_icon() {
        return show_icon;
    }

    public void setShow_icon(String show_icon) {
        this.show_icon = show_icon;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRank_h5_url() {
        return rank_h5_url;
    }

    public void setRank_h5_url(String rank_h5_url) {
        this.rank_h5_url = rank_h5_url;
    }
}
