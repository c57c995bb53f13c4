/*
 * Parses a JSON follow relation between users a_uid and b_uid and restates it from the local
 * user's side. parseFollow stores the four JSON fields, then parseFollowInfo compares each uid
 * with LocalUserInfo and builds the FollowInfo that getFollowInfo returns, which stays null until
 * a parse succeeds.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.net.http.bean.FollowBean;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

public class ImFollowUpdateEvent {

    private String a_uid;
    private String b_uid;
    private boolean is_a_follow_b;
    private boolean is_b_follow_a;

    private FollowInfo followInfo;

    public FollowInfo getFollowInfo() {
        return followInfo;
    }

    /**
     * Builds the same view from a FollowBean, where only the value 1 counts as true; both uids
     * stay null, and a null bean gives null.
     */
    private FollowInfo parseRelationToFollowInfo(FollowBean followBean) {
        FollowInfo followInfo = null;
        if (followBean != null) {
            followInfo = new FollowInfo();
            followInfo.hasMyself = true;
            followInfo.meFollowOther = followBean.getIs_follow() == 1;
            followInfo.otherFollowMe = followBean.getIs_fans() == 1;
        }
        return followInfo;
    }

    /**
     * Returns false when the text yields a null object or throws JSONException; missing booleans
     * read as false and missing uids as null.
     */
    public boolean parseFollow(String message) {
        try {
            JSONObject followjson = JSON.parseObject(message);
            if (followjson != null) {
                this.a_uid = followjson.getString("a_uid");
                this.b_uid = followjson.getString("b_uid");
                this.is_a_follow_b = followjson.getBooleanValue("is_a_follow_b");
                this.is_b_follow_a = followjson.getBooleanValue("is_b_follow_a");

                this.parseFollowInfo();

                return true;
            }
        } catch (JSONException ignored) {
        }

        return false;
    }

    /**
     * Example: the local user is b, a follows b, and b does not follow a, giving myUid b,
     * meFollowOther false and otherFollowMe true. The a side is tested first.
     */
    private void parseFollowInfo() {
        FollowInfo followInfo = new FollowInfo();
        if (LocalUserInfo.getInstance().isMy(a_uid)) {
            followInfo.hasMyself = true;
            followInfo.myUid = this.a_uid;
            followInfo.otherUid = this.b_uid;
            followInfo.meFollowOther = this.is_a_follow_b;
            followInfo.otherFollowMe = this.is_b_follow_a;
        } else if (LocalUserInfo.getInstance().isMy(b_uid)) {
            followInfo.hasMyself = true;
            followInfo.myUid = this.b_uid;
            followInfo.otherUid = this.a_uid;
            followInfo.meFollowOther = this.is_b_follow_a;
            followInfo.otherFollowMe = this.is_a_follow_b;
        } else {
            followInfo.hasMyself = false;
        }

        this.followInfo = followInfo;
    }

    public static class FollowInfo {
        public boolean hasMyself = false;
        public String myUid = null;
        public String otherUid = null;
        public boolean meFollowOther = false;
        public boolean otherFollowMe = false;
    }
}
