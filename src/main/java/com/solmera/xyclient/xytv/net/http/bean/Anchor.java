/*
 * Holds one broadcaster's room record as a JSON bean on top of the inherited User fields, with a
 * getter and setter for each field. Most getters return the raw field, but uid, nickname, title
 * and cover come back as "" when null, and share title and description fall back to the nickname.
 * isLive, isChargeRoom, isVIPRoom, isTicketPassed and isUidInvalid derive yes/no states by
 * comparing fields with the int constants declared here. setRecordtime clamps negatives to zero,
 * and clear drops the avatar and nickname so the object no longer shows them.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.solmera.xyclient.xytv.user.User;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 主播实体
 */
@SuppressWarnings("unused")
public class Anchor extends User {
    /**
     * Codes for screen_direction; a missing JSON key leaves the int at 0, which reads as the
     * unknown direction.
     */
    public static final int SCREEN_DIRECTION_UNKOWN = 0;
    public static final int SCREEN_DIRECTION_PORT = 1;
    public static final int SCREEN_DIRECTION_LAND = 2;
    /*主播状态*/
    public static final int STATUS_IS_LIVING = 1;
    /**
     * isLive matches only STATUS_IS_LIVING, so any live_status other than 1, including an absent
     * 0, counts as not live.
     */
    public static final int STATUS_NO_LIVING = 0;


    /*关注状态*/
    public static final int STATUS_IS_FOLLOW = 1;
    /**
     * Codes for is_follow; the bean stores whatever int arrives and does not check it against
     * these two values.
     */
    public static final int STATUS_NO_FOLLOW = 0;
    /*房间类型，PC端房间类型*/
    public static final int ROOM_TYPE_NORMAL = 1;
    /**
     * Codes for room_type; there is no constant for 2, and the setter accepts it like any other
     * int.
     */
    public static final int ROOM_TYPE_GAME = 3;
    /*推送状态*/
    public static final int STATUS_NO_REMIND = 0;
    /**
     * Codes for is_remind; 0 is also the int default, so a missing key reads as STATUS_NO_REMIND.
     */
    public static final int STATUS_IS_REMIND = 1;
    /**
     * Private because only isVIPRoom reads it, comparing special_type with 2.
     */
    private static final int SPECIAL_TYPE_VIP = 2;
    /*用户等级*/
    protected int viplevel;
    public static final int QINGMENG_SHOW = 1;
    /**
     * 开黑是否可用，0为不可用，1为可用关闭，2为可用打开
     */
    public static final int KAIHEI_OFF = 1;
    public static final int KAIHEI_ON = 2;
    /**
     * Codes for the kaihei field read through getKaihei; KAIHEI_UNVAILABLE equals the int default,
     * so an absent value means unavailable.
     */
    public static final int KAIHEI_UNVAILABLE = 0;
    /**
     * Raw uid, may be null; getUid masks null as "", but isUidInvalid reads this field directly.
     */
    private String uid;
    /*主播昵称*/
    private String nickname;
    /*是否是管理员*/
    private int is_manager;
    /*开播状态*/
    private int live_status;
    private int qingmeng;
    /*关注状态*/
    private int is_follow;
    /*推送状态*/
    private int is_remind;
    private int last_online_nums;//最近在线用户数
    private int online_nums;
    private int follow_nums;
    private int fans_nums;
    private long recordtime;
    private long remaintime;//show countdown, in seconds
    private int screen_direction;//one of the SCREEN_DIRECTION_ codes
    private int is_ad = 0;
    private int stream_line_id;
    private int userflag;
    /**
     * Values match RANK_TYPE_STAR and RANK_TYPE_RICH declared further down.
     */
    private int rank_type;    // 1:星光榜  2：富豪榜
    private int ranking;
    private String liveurl;//直播地址
    private String videoplay_url;
    private String cover;
    private String up_room_cover;
    private String down_room_cover;
    /**
     * Values match ROOM_TYPE_NORMAL and ROOM_TYPE_GAME.
     */
    private int room_type;  // 直播间类型，1:普通直播间 3:游戏直播间
    private int author_type;
    /**
     * Compared with TICKET_BOUGHT in isTicketPassed; 0 (TICKET_NOT_BOUGHT) is also the default.
     */
    private int buy_ticket_tag;
    /**
     * May be null when the key is absent; the getter hands out the list itself, not a copy.
     */
    private List<BubbleBean> activity_air_bubbles;
    /**
     * Read through getFireworks, which looks only at index 0.
     */
    private List<Fireworks> yanhua;
    private int live_way;
    private String videoid;
    private String title;
    private String tagid;
    private String tagname;
    private int sections_type;
    /**
     * Values match the VIDEO_QUALITY_ constants declared further down.
     */
    private int video_quality; //视频清晰度：1.普清； 2.超清；3：蓝光
    private int playtimes;
    private int special_type;
    private String des_url;
    /*分享的录播id*/
    private String shareid;
    private String videoshareurl;
    /*房间公告*/
    private String room_notice;
    /**
     * List form of notices, kept apart from the single room_notice string; the two are not
     * synchronised.
     */
    private List<String> notice;
    private String liveshareurl;
    private String sharetitle;
    private String sharedes;
    private String sharelink;


    /**
     * No-argument constructor so the JSON binder can create the bean and then fill it through the
     * setters.
     */
    public Anchor() {
    }

    /**
     * Builds a stub that carries only the uid, enough for isEqual and isUidInvalid; every other
     * field keeps its default.
     */
    public Anchor(String uid) {
        this.uid = uid;
    }

    public int getSections_type() {
        return sections_type;
    }

    public void setSections_type(int sections_type) {
        this.sections_type = sections_type;
    }

    public int getVideo_quality() {
        return video_quality;
    }

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }

    public String getUid() {
        // Null becomes "", so callers can concatenate or compare without a null check; an empty
        // uid still fails isUidInvalid.
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        // Null becomes "" here only; getSharetitle and getSharedes read the raw field and can
        // still return null.
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public String getRoom_notice() {
        return room_notice;
    }

    public void setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public UserInfo getUserVipInfo() {
        // Backed by the field bound to the JSON key requester_info, not userVipInfo.
        return userVipInfo;
    }

    public void setUserVipInfo(UserInfo userVipInfo) {
        this.userVipInfo = userVipInfo;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public int getLive_way() {
        return live_way;
    }

    public void setLive_way(int live_way) {
        this.live_way = live_way;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }


    public String getDes_url() {
        return des_url;
    }

    public void setDes_url(String des_url) {
        this.des_url = des_url;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public String getVideoshareurl() {
        return videoshareurl;
    }

    public void setVideoshareurl(String videoshareurl) {
        this.videoshareurl = videoshareurl;
    }


    public String getTitle() {
        // Same null-to-empty masking as getUid, so a title absent from the JSON reads as "".
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSpecial_type() {
        return special_type;
    }

    public void setSpecial_type(int special_type) {
        this.special_type = special_type;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getJump_topbar_title() {
        return jump_topbar_title;
    }

    public void setJump_topbar_title(String jump_topbar_title) {
        this.jump_topbar_title = jump_topbar_title;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public boolean isChargeRoom() {
        // A room charges whenever its ticket price is above zero, e.g. 10 gives true while 0 or -1
        // gives false.
        return getRoom_ticket_price() > 0;
    }

    public boolean isVIPRoom() {
        // Only special_type 2 counts as VIP; any other value, including the default 0, is false.
        return getSpecial_type() == SPECIAL_TYPE_VIP;
    }

    public boolean isTicketPassed() {
        // Free rooms (price <= 0) pass whatever buy_ticket_tag holds; paid rooms pass only when
        // the tag is 1, e.g. price 5 with tag 0 gives false and price 5 with tag 1 gives true.
        return room_ticket_price <= 0 || buy_ticket_tag == TICKET_BOUGHT;
    }

    public int getBuy_ticket_tag() {
        return buy_ticket_tag;
    }

    public void setBuy_ticket_tag(int buy_ticket_tag) {
        this.buy_ticket_tag = buy_ticket_tag;
    }

    public int getRoom_ticket_price() {
        return room_ticket_price;
    }

    public void setRoom_ticket_price(int room_ticket_price) {
        this.room_ticket_price = room_ticket_price;
    }

    public int getRoom_danmu_charge() {
        return room_danmu_charge;
    }

    public void setRoom_danmu_charge(int room_danmu_charge) {
        this.room_danmu_charge = room_danmu_charge;
    }

    public int getAuthor_type() {
        return author_type;
    }

    public void setAuthor_type(int author_type) {
        this.author_type = author_type;
    }

    public List<BubbleBean> getActivity_air_bubbles() {
        return activity_air_bubbles;
    }

    public void setActivity_air_bubbles(List<BubbleBean> activity_air_bubbles) {
        this.activity_air_bubbles = activity_air_bubbles;
    }

    public List<Fireworks> getYanhua() {
        return yanhua;
    }

    /**
     * only get first fireworks!!
     */
    public Fireworks getFireworks(){
        // Returns the first entry, or null when the list is null or empty; later entries are never
        // returned by this method.
        return yanhua != null && yanhua.size() > 0 ? yanhua.get(0) : null;
    }

    public void setYanhua(List<Fireworks> yanhua) {
        this.yanhua = yanhua;
    }

    public int getRank_type() {
        return rank_type;
    }

    public void setRank_type(int rank_type) {
        this.rank_type = rank_type;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }


    public int getHotvalue() {
        return hotvalue;
    }

    public void setHotvalue(int hotvalue) {
        this.hotvalue = hotvalue;
    }

    public int getUserflag() {
        return userflag;
    }

    public void setUserflag(int userflag) {
        this.userflag = userflag;
    }

    //------------------------------------------------//

    public int getStream_line_id() {
        return stream_line_id;
    }

    public void setStream_line_id(int stream_line_id) {
        this.stream_line_id = stream_line_id;
    }

    public Anchor getRank() {
        // A nested Anchor parsed from the same payload, printed through its own toString inside
        // this object's toString.
        return rank;
    }

    public void setRank(Anchor rank) {
        this.rank = rank;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }

    public String getVideoplay_url() {
        return videoplay_url;
    }

    public void setVideoplay_url(String videoplay_url) {
        this.videoplay_url = videoplay_url;
    }

    public String getSharetitle() {
        // Falls back to the raw nickname when StringUtils.isEmpty reports sharetitle empty, so the
        // result is null if both are missing.
        return StringUtils.isEmpty(sharetitle) ? nickname : sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharedes() {
        // Same fallback as getSharetitle: an empty sharedes yields the raw nickname, possibly
        // null.
        return StringUtils.isEmpty(sharedes) ? nickname : sharedes;
    }

    public boolean isEqual(Anchor anchor){
        // Identity is the uid alone, compared after getUid's null-to-"" masking; a null argument
        // always gives false.
        return anchor != null && StringUtils.aEqualsb(anchor.getUid(), getUid());
    }

    public void setSharedes(String sharedes) {
        this.sharedes = sharedes;
    }

    public int getScreen_direction() {
        return screen_direction;
    }

    public void setScreen_direction(int screen_direction) {
        this.screen_direction = screen_direction;
    }

    public long getRemaintime() {
        return remaintime;
    }

    public void setRemaintime(long remaintime) {
        this.remaintime = remaintime;
    }

    public long getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(long recordtime) {
        // Negative input is stored as 0, e.g. -30 becomes 0 while 45 stays 45; remaintime has no
        // such clamp.
        this.recordtime = Math.max(0, recordtime);
    }

    public int getOnline_nums() {
        return online_nums;
    }

    public void setOnline_nums(int online_nums) {
        this.online_nums = online_nums;
    }

    public int getFollow_nums() {
        return follow_nums;
    }

    public void setFollow_nums(int follow_nums) {
        this.follow_nums = follow_nums;
    }

    public int getFans_nums() {
        return fans_nums;
    }

    public void setFans_nums(int fans_nums) {
        this.fans_nums = fans_nums;
    }

    public int getHotindex() {
        return hotindex;
    }

    public void setHotindex(int hotindex) {
        this.hotindex = hotindex;
    }

    public List<String> getNotice() {
        return notice;
    }

    public void setNotice(List<String> notice) {
        this.notice = notice;
    }

    public String getLiveshareurl() {
        return liveshareurl;
    }

    public void setLiveshareurl(String liveshareurl) {
        this.liveshareurl = liveshareurl;
    }

    public String getCover() {
        // Null becomes "", while the up and down room covers below return their raw values, which
        // may be null.
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUp_room_cover() {
        return up_room_cover;
    }

    public void setUp_room_cover(String up_room_cover) {
        this.up_room_cover = up_room_cover;
    }

    public String getDown_room_cover() {
        return down_room_cover;
    }

    public void setDown_room_cover(String down_room_cover) {
        this.down_room_cover = down_room_cover;
    }

    public boolean isUidInvalid() {
        // A uid counts as invalid when StringUtils.isEmpty reports it empty or
        // StringUtils.aEqualsb matches it against 0; it reads the raw field, not getUid.
        return StringUtils.isEmpty(uid) || StringUtils.aEqualsb(uid, 0);
    }

    public int getLive_status() {
        return live_status;
    }

    public boolean isLive(){
        // Delegates to getLive_status, so a subclass overriding that getter changes this result
        // too.
        return getLive_status() == Anchor.STATUS_IS_LIVING;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getLast_online_nums() {
        return last_online_nums;
    }

    public void setLast_online_nums(int last_online_nums) {
        this.last_online_nums = last_online_nums;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getGiftbag_remind_status() {
        return giftbag_remind_status;
    }

    public void setGiftbag_remind_status(int giftbag_remind_status) {
        this.giftbag_remind_status = giftbag_remind_status;
    }

    public int getQingmeng() {
        return qingmeng;
    }

    public void setQingmeng(int qingmeng) {
        this.qingmeng = qingmeng;
    }

    /**
     * 开黑状态，取值见 {@link KAIHEI_TAG}
     */
    @KAIHEI_TAG
    public int getKaihei() {
        // No range check: the setter stores any int, and the KAIHEI_TAG marker on this getter does
        // not enforce the KAIHEI_ values.
        return kaihei;
    }

    public void setKaihei(int kaihei) {
        this.kaihei = kaihei;
    }

    public static final int RANK_TYPE_STAR = 1;//星光榜
    public static final int RANK_TYPE_RICH = 2;//富豪榜
    /**
     * Named value for game_id; the bean stores the int without comparing it.
     */
    public static final int GAME_ID_PVP = 1;//约战房间
    /**
     * 票圈房间是否可观看
     */
    public static final int TICKET_NOT_BOUGHT = 0;//票圈房间可观看状态(未购)
    /**
     * Only this value, together with a positive room_ticket_price, makes isTicketPassed true.
     */
    public static final int TICKET_BOUGHT = 1;//票圈房间可观看状态(已购)
    public static final int VIDEO_QUALITY_SD = 1;//普清视频
    public static final int VIDEO_QUALITY_HD = 2;//超清视频
    public static final int VIDEO_QUALITY_VHD = 3;//蓝光视频
    public static final int DANMU_FREE = 0;//免费弹幕房
    /**
     * Codes for room_danmu_charge.
     */
    public static final int DANMU_CHARGE = 1;//收费弹幕房
    /*背包是否需要更新*/
    public static final int BAG_STATUS_NEED_UPDATE = 1;//需要更新
    /**
     * Codes declared alongside the room constants; no field in this class is compared with them.
     */
    public static final int BAG_STATUS_NOT_NEED_UPDATE = 0;//不需要更新
    public static final int STREAM_LINE_WS = 12;
    private int room_danmu_charge;//弹幕房间类型
    /**
     * Drives both isChargeRoom and isTicketPassed; any value at or below zero means a free room.
     */
    private int room_ticket_price;//票圈房间价格
    private int jump_type;
    private String jump_url;
    private String jump_topbar_title;
    private int game_id;
    /**
     * Self-typed field, so a payload can nest one anchor record inside another.
     */
    private Anchor rank;
    private int hotvalue;
    private int hotindex;
    private int giftbag_remind_status;
    private int kaihei;
    /**
     * fastjson reads and writes this field under the key requester_info instead of its Java name.
     */
    @JSONField(name = "requester_info")
    private UserInfo userVipInfo;

    public void clear() {
        // head is an inherited User field; after this call getNickname returns "" and the share
        // getters may return null.
        head = null;
        nickname = null;
    }

    @Override
    public String toString() {
        // Prints inherited User fields such as head, sex and money next to this class's own
        // fields, with nested rank and lists shown through their own toString.
        return "Anchor{" +
                "rank=" + rank +
                ", head='" + head + '\'' +
                ", cover='" + cover + '\'' +
                ", up_room_cover='" + up_room_cover + '\'' +
                ", down_room_cover='" + down_room_cover + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", location='" + location + '\'' +
                ", uid='" + uid + '\'' +
                ", usernum='" + usernum + '\'' +
                ", live_status=" + live_status +
                ", viplevel=" + viplevel +
                ", is_follow=" + is_follow +
                ", is_remind=" + is_remind +
                ", money=" + money +
                ", notice='" + notice + '\'' +
                ", liveurl='" + liveurl + '\'' +
                ", videoplay_url='" + videoplay_url + '\'' +
                ", liveshareurl='" + liveshareurl + '\'' +
                ", hotindex=" + hotindex +
                ", hotvalue=" + hotvalue +
                ", sign='" + sign + '\'' +
                ", last_online_nums=" + last_online_nums +
                ", online_nums=" + online_nums +
                ", follow_nums=" + follow_nums +
                ", fans_nums=" + fans_nums +
                ", recordtime=" + recordtime +
                ", sharetitle='" + sharetitle + '\'' +
                ", sharedes='" + sharedes + '\'' +
                ", sharelink='" + sharelink + '\'' +
                ", is_ad=" + is_ad +
                ", stream_line_id=" + stream_line_id +
                ", userflag=" + userflag +
                ", rank_type=" + rank_type +
                ", room_type=" + room_type +
                ", ranking=" + ranking +
                ", is_manager=" + is_manager +
                ", user_tag=" + user_tag +
                ", yanhua=" + yanhua +
                ", activity_air_bubbles=" + activity_air_bubbles +
                ", author_type=" + author_type +
                ", show_author_type_tag=" + show_author_type_tag +
                ", before_noble_exp=" + before_noble_exp +
                ", noble_exp=" + noble_exp +
                ", after_noble_exp=" + after_noble_exp +
                ", buy_ticket_tag=" + buy_ticket_tag +
                ", room_ticket_price=" + room_ticket_price +
                ", room_danmu_charge=" + room_danmu_charge +
                ", rz=" + rz +
                ", jump_type=" + jump_type +
                ", jump_url='" + jump_url + '\'' +
                ", jump_topbar_title='" + jump_topbar_title + '\'' +
                ", game_id=" + game_id +
                ", live_way=" + live_way +
                ", videoid='" + videoid + '\'' +
                ", title='" + title + '\'' +
                ", tagid='" + tagid + '\'' +
                ", tagname='" + tagname + '\'' +
                ", playtimes=" + playtimes +
                ", special_type=" + special_type +
                ", des_url='" + des_url + '\'' +
                ", shareid='" + shareid + '\'' +
                ", videoshareurl='" + videoshareurl + '\'' +
                ", room_notice='" + room_notice + '\'' +
                ", userVipInfo=" + userVipInfo +
                '}';
    }

    /**
     * SOURCE retention means the compiler discards this marker; with no members it documents the
     * KAIHEI_ values but enforces nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KAIHEI_TAG {
    }
}
