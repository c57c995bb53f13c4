/*
 * Describes which ranking list to show. The id holds one of the rank type or cycle constants,
 * along with a title and a unit label, or the object instead carries a UserInfo to jump to. Each
 * constructor fills one of these combinations and leaves the rest null.
 */
package com.solmera.xyclient.xytv.core.intent;

import com.solmera.xyclient.xytv.user.UserInfo;

public class RankIntent {
    public static final String RANK_TYPE_STAR = "star_rank";
    public static final String RANK_TYPE_RICH = "rich_rank";
    public static final String ID_CYCLE_TYPE_WEEKS = "weeks";
    public static final String ID_CYCLE_TYPE_MONTH = "month";
    public static final String ID_CYCLE_TYPE_TOTAL = "total";

    public String getTitle() {
        return title;
    }

    public String getRank_unit() {
        return rank_unit;
    }

    public void setRank_unit(String rank_unit) {
        this.rank_unit = rank_unit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null id reads as the literal "empty", and any other id is trimmed, so " weeks " comes back
     * as "weeks" and can then match ID_CYCLE_TYPE_WEEKS.
     */
    public String getId() {
        return id == null?"empty":id.trim();
    }

    public void setId(String id) {
        this.id = id;
    }
    private String id;//榜单模式

    private String title;
    private String rank_unit;
    private UserInfo userInfo;//跳转

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RankIntent() {
    }

    public RankIntent(String id) {
        this.id = id;
    }

    public RankIntent(String id, String title, String rank_unit) {
        this.id = id;
        this.title = title;
        this.rank_unit = rank_unit;
    }

    public RankIntent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Prints the raw id field, so it shows null where getId would return "empty".
        return "RankIntent{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", rank_unit='" + rank_unit + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
