/*
 * Holds the absolute URL of each server endpoint in a public static field, all derived from one
 * base string. Loading the class runs setBase with the production property. init() can then switch
 * to the test property when the debug preference is on. Every call to setBase rewrites all fields
 * at once. Callers read these plain mutable statics directly, so each later read sees the base
 * that was set last. Adding an endpoint needs both a field declaration and a matching assignment
 * in setBase, otherwise the field stays null.
 */
package com.solmera.xyclient.xytv.config;

import com.solmera.xyclient.xytv.utils.SharedPreferenceUtil;

/**
 * Full URLs of every server endpoint and web page, all built from one base address.
 * <p>
 * The base address is a setting, not part of the code: the system property {@link #PROP_BASE}
 * holds the production base and {@link #PROP_TEST_BASE} the test base (both like
 * "http://host:port", no trailing path). The boolean preference {@link #KEY_ENV_SERVER}, written
 * by DebugActivity, picks the test base. Unset properties leave the base empty.
 * Call {@link #init()} at start (after SharedPreferenceUtil can read), or {@link #setBase(String)}
 * to point every URL at another base.
 */
public class UrlConfig {

    /**
     * Java system property read with an empty default, both at class load and in init(). An unset
     * property therefore gives host-less URLs such as "/ad_open".
     */
    public static final String PROP_BASE = "xytv.server.base";
    /**
     * Read only by init(), and only when the KEY_ENV_SERVER preference is true. If this property
     * is unset, the production base is kept.
     */
    public static final String PROP_TEST_BASE = "xytv.server.test.base";
    /**
     * Boolean preference key read through SharedPreferenceUtil with a default of false, so a
     * missing entry means the production base. Changing it has an effect only at the next init()
     * call.
     */
    public static final String KEY_ENV_SERVER = "env_server_key";

    /** The base address all URLs below start with. */
    public static String BASE;

    /**
     * Declared in alphabetical order, and setBase assigns them in the same order, so each
     * declaration is easy to match with its assignment. None is null once the class is
     * initialized, because the static block after these declarations runs setBase during class
     * initialization.
     */
    public static String AD_FOLLOW_ADDS;
    public static String AD_OPEN;
    public static String APP_AWAKE;
    public static String APP_NETWORK;
    public static String APP_STOP;
    public static String AUTH_ACCESS_TOKEN;
    public static String AUTH_REFRESH_TOKEN;
    public static String BAR_ANNOUNCEMENT;
    public static String BAR_HOME;
    public static String BAR_POST_LIST;
    public static String BIND_GET_SMS;
    public static String BIND_PHONE;
    public static String BIND_PLATFORM;
    public static String BUY_TICKET;
    public static String CANCLE_GAME;
    public static String CHAT_RELATION;
    public static String CHECK_PASSWD;
    public static String CLOSE_KAIHEI;
    public static String COMPLETE_GAME;
    public static String COM_CONFIG;
    public static String CORPS_CREATE_TEAM;
    public static String CORPS_GAMEINFO;
    public static String CORPS_TEAMINFO;
    public static String CORPS_UPDATE_TEAM;
    public static String CREATE_BAR;
    public static String DELETE_LIST;
    public static String DOWN_APK_URL;
    public static String EDIT_PWD;
    public static String EDIT_USER;
    public static String EQQ_OPENAPP;
    public static String FOUND_NEW_LIVE;
    public static String GAME_LIVE_LIST;
    public static String GAME_PLAYBACK_EDUCATION_TAG;
    public static String GAME_PLAYBACK_LIST;
    public static String GAME_PLAYBACK_TAG;
    public static String GET_CROWDINFO;
    public static String GET_HEAD_UPLOAD_SIGNINFO;
    public static String GET_ID_UPLOAD_SIGNINFO;
    public static String GET_LIVE_URL;
    public static String GET_TARGET_FINISH_STATE;
    public static String GET_USERINFO;
    public static String GET_USERSIMPLE;
    public static String GIFT_BAG;
    public static String GIVE_VIP_SELF_STATUS;
    public static String HOT_WORDS;
    public static String KAIHEI_CONGFIG;
    public static String KAIHEI_GAMEINFO_URL;
    public static String KAIHEI_GAME_RECORD_URL;
    public static String KAIHEI_HISTORY_URL;
    public static String KAIHEI_INFO;
    public static String KAIHEI_JOIN_GAME_URL;
    public static String KAIHEI_KICK_GAME;
    public static String KAIHEI_LIST_URL;
    public static String KAIHEI_QUIT_GAME_URL;
    public static String LIVEROOM_ADDATTENTION;
    public static String LIVEROOM_ADDREMIND;
    public static String LIVEROOM_CANCELATTENTION;
    public static String LIVEROOM_CANCELREMIND;
    public static String LIVEROOM_GIFTLIST;
    public static String LIVEROOM_GIFTSEND;
    public static String LIVEROOM_ROOMDETAIL;
    public static String LIVE_ADD_BLACKLIST;
    public static String LIVE_ADD_MANAGERLIST;
    public static String LIVE_ATTENTION;
    public static String LIVE_BAN;
    public static String LIVE_BLACKLIST;
    public static String LIVE_CANCEL_BLACKLIST;
    public static String LIVE_CANCEL_MANAGERLIST;
    public static String LIVE_FANS;
    public static String LIVE_GETHOTINDEX;
    public static String LIVE_GET_RECORD_INFO;
    public static String LIVE_GET_UPLOAD_SIGNINFO;
    public static String LIVE_GIFT_CHAT;
    public static String LIVE_HISTORY;
    public static String LIVE_IMTOKEN;
    public static String LIVE_LONGMUTE;
    public static String LIVE_MANAGERLIST;
    public static String LIVE_MUTE;
    public static String LIVE_RECORD_END;
    public static String LIVE_RECORD_INCOME;
    public static String LIVE_RECORD_LIMITS;
    public static String LIVE_SAVE_COVER;
    public static String LIVE_SELECTOR_GAME;
    public static String LIVE_USER_INFO;
    public static String MAIN_ATTENTION_RECOMMEND;
    public static String MAIN_ATTENTION_URL;
    public static String MAIN_GAME_BANNER_URL;
    public static String MAIN_GAME_CATEGORY_URL;
    public static String MAIN_GAME_SECTIONS_URL;
    public static String MAIN_HOME_FOUNDLIST_URL;
    public static String MAIN_YULE_BANNER_URL;
    public static String MAIN_YULE_INFOLIST_URL;
    public static String MATCH_MY_TEAM;
    public static String MATCH_PLAY_GAME;
    public static String MATCH_RANK_LIST;
    public static String MATCH_WATCH_GAME;
    public static String MEDAL_LISTS;
    public static String MY_CENTERURL_INCOME;
    public static String MY_CENTERURL_LEVEL;
    public static String MY_CENTERURL_LIVELIFE;
    public static String MY_CENTERURL_MONEY;
    public static String MY_CENTERURL_VIP;
    public static String OPEN_AUTH;
    public static String OPEN_CONNECT;
    public static String OPEN_REFRESH_TOEKN;
    public static String OPEN_UPLOAD_LOCATION;
    public static String PAY_ALI_ORDER_URL;
    public static String PAY_WX_ORDER_URL;
    public static String PLAY_COMPANION;
    public static String POST_CREATE;
    public static String RANK_CONTRIBUTION;
    public static String RANK_GX;
    public static String RANK_LIST;
    public static String READ_REDPACKET;
    public static String REGISTER_PROTOCOL;
    public static String REGISTER_STAT;
    public static String ROOM_RANK_CONTRIBUTELIST;
    public static String ROOM_RANK_RECEIVELIST;
    public static String ROOM_RANK_RECEIVELIST_GROUP;
    public static String SCREENCAP_GAME_LIST;
    public static String SCREENCAP_LIMITS;
    public static String SCREENCAP_LIVESTART;
    public static String SEARCH_ANCHOR_URL;
    public static String SEARCH_HOT_KEY;
    public static String SEND_GIFT_BAG;
    public static String SET_SEQ;
    public static String SEVEN_SIGN_CONFIG;
    public static String SEVEN_SIGN_OBTAIN;
    public static String SHARE_CALLBACK;
    public static String SHOW_LIST;
    public static String SHOW_SUBJECT;
    public static String SKILL_LIST;
    public static String START_GAME;
    public static String START_KAIHEI;
    public static String START_RECRUIT;
    public static String SWITCH_ROOM;
    public static String UPDATE_CROWD;
    public static String UPDATE_PUSH_CID;
    public static String UPLOAD_ID_CERTIFY;
    public static String UP_SHARE_PIC;
    public static String URL_FAQ;
    public static String USER_GETPWD;
    public static String USER_GETPWD_GET_SMS;
    public static String USER_LOGIN_EXTERNAL;
    public static String USER_NEWPHONE_LOGIN;
    public static String USER_NEWPHONE_LOGIN_SEND_CODE;
    public static String USER_REGISTER;
    public static String USER_REGISTER_GET_SMS;
    public static String VIDEO_TAGVIDEOS;
    public static String VIDEO_USERVIDEOS;
    public static String VIDEO_VIDEOINFO;
    public static String WSADDR_REQ_URL;
    public static String YULE_UPDATE;
    public static String ZM_INIT;
    public static String ZM_NOTIFY;

    static {
        // Runs once, during class initialization, after all the field declarations above. It reads
        // only the production property, not the preference, so until init() runs every URL uses
        // the production base even when the test switch is on.
        setBase(System.getProperty(PROP_BASE, ""));
    }

    /**
     * Reads the base address from the settings: the test base when env_server_key is set (the
     * production base when no test base is given), else the production base.
     */
    public static void init() {
        // Starts from the production base so the test branch below has a fallback value.
        String base = System.getProperty(PROP_BASE, "");
        // Needs the preference store to be readable. The application calls init() in onCreate only
        // after Utils.applicationContext has been set.
        if (SharedPreferenceUtil.getBoolean(KEY_ENV_SERVER, false)) {
            base = System.getProperty(PROP_TEST_BASE, base);
        }
        // Rebuilds every field even when the base is the same as before.
        setBase(base);
    }

    /**
     * Rebuilds every URL from the given base, e.g. "http://127.0.0.1:8080". A trailing "/" is
     * dropped; null counts as empty.
     */
    public static synchronized void setBase(String base) {
        // The System.getProperty calls in this class always pass a default, so a null can only
        // come from an outside caller of this public method. It is treated as an empty base.
        if (base == null) {
            base = "";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // BASE keeps the stripped form, the same prefix every field below starts with.
        BASE = base;
        AD_FOLLOW_ADDS = base + "/ad_follow_adds";
        AD_OPEN = base + "/ad_open";
        APP_AWAKE = base + "/app_awake";
        APP_NETWORK = base + "/app_network";
        APP_STOP = base + "/app_stop";
        AUTH_ACCESS_TOKEN = base + "/auth_access_token";
        AUTH_REFRESH_TOKEN = base + "/auth_refresh_token";
        BAR_ANNOUNCEMENT = base + "/bar_announcement";
        BAR_HOME = base + "/bar_home";
        // The query parameter's value is left empty here. A URL used without an id appended sends
        // crowd_id blank.
        BAR_POST_LIST = base + "/bar_post_list?crowd_id=";
        BIND_GET_SMS = base + "/bind_get_sms";
        BIND_PHONE = base + "/bind_phone";
        BIND_PLATFORM = base + "/bind_platform";
        BUY_TICKET = base + "/buy_ticket";
        CANCLE_GAME = base + "/cancle_game";
        CHAT_RELATION = base + "/chat_relation";
        CHECK_PASSWD = base + "/check_passwd";
        CLOSE_KAIHEI = base + "/close_kaihei";
        COMPLETE_GAME = base + "/complete_game";
        COM_CONFIG = base + "/com_config";
        CORPS_CREATE_TEAM = base + "/corps_create_team";
        CORPS_GAMEINFO = base + "/corps_gameinfo";
        CORPS_TEAMINFO = base + "/corps_teaminfo";
        CORPS_UPDATE_TEAM = base + "/corps_update_team";
        CREATE_BAR = base + "/create_bar";
        DELETE_LIST = base + "/delete_list";
        DOWN_APK_URL = base + "/down_apk_url";
        EDIT_PWD = base + "/edit_pwd";
        EDIT_USER = base + "/edit_user";
        EQQ_OPENAPP = base + "/eqq_openapp";
        FOUND_NEW_LIVE = base + "/found_new_live";
        GAME_LIVE_LIST = base + "/game_live_list";
        GAME_PLAYBACK_EDUCATION_TAG = base + "/game_playback_education_tag";
        GAME_PLAYBACK_LIST = base + "/game_playback_list";
        GAME_PLAYBACK_TAG = base + "/game_playback_tag";
        GET_CROWDINFO = base + "/get_crowdinfo";
        GET_HEAD_UPLOAD_SIGNINFO = base + "/get_head_upload_signinfo";
        GET_ID_UPLOAD_SIGNINFO = base + "/get_id_upload_signinfo";
        GET_LIVE_URL = base + "/get_live_url";
        GET_TARGET_FINISH_STATE = base + "/get_target_finish_state";
        GET_USERINFO = base + "/get_userinfo";
        GET_USERSIMPLE = base + "/get_usersimple";
        GIFT_BAG = base + "/gift_bag";
        GIVE_VIP_SELF_STATUS = base + "/give_vip_self_status";
        HOT_WORDS = base + "/hot_words";
        // Paths keep the field names' spelling exactly; KAIHEI_CONGFIG requests "/kaihei_congfig".
        // Renaming a field does not change the request path, but editing this string does.
        KAIHEI_CONGFIG = base + "/kaihei_congfig";
        KAIHEI_GAMEINFO_URL = base + "/kaihei_gameinfo_url";
        KAIHEI_GAME_RECORD_URL = base + "/kaihei_game_record_url";
        KAIHEI_HISTORY_URL = base + "/kaihei_history_url";
        KAIHEI_INFO = base + "/kaihei_info";
        KAIHEI_JOIN_GAME_URL = base + "/kaihei_join_game_url";
        KAIHEI_KICK_GAME = base + "/kaihei_kick_game";
        KAIHEI_LIST_URL = base + "/kaihei_list_url";
        KAIHEI_QUIT_GAME_URL = base + "/kaihei_quit_game_url";
        LIVEROOM_ADDATTENTION = base + "/liveroom_addattention";
        LIVEROOM_ADDREMIND = base + "/liveroom_addremind";
        LIVEROOM_CANCELATTENTION = base + "/liveroom_cancelattention";
        LIVEROOM_CANCELREMIND = base + "/liveroom_cancelremind";
        LIVEROOM_GIFTLIST = base + "/liveroom_giftlist";
        LIVEROOM_GIFTSEND = base + "/liveroom_giftsend";
        LIVEROOM_ROOMDETAIL = base + "/liveroom_roomdetail";
        LIVE_ADD_BLACKLIST = base + "/live_add_blacklist";
        LIVE_ADD_MANAGERLIST = base + "/live_add_managerlist";
        LIVE_ATTENTION = base + "/live_attention";
        LIVE_BAN = base + "/live_ban";
        LIVE_BLACKLIST = base + "/live_blacklist";
        LIVE_CANCEL_BLACKLIST = base + "/live_cancel_blacklist";
        LIVE_CANCEL_MANAGERLIST = base + "/live_cancel_managerlist";
        LIVE_FANS = base + "/live_fans";
        LIVE_GETHOTINDEX = base + "/live_gethotindex";
        LIVE_GET_RECORD_INFO = base + "/live_get_record_info";
        LIVE_GET_UPLOAD_SIGNINFO = base + "/live_get_upload_signinfo";
        LIVE_GIFT_CHAT = base + "/live_gift_chat";
        LIVE_HISTORY = base + "/live_history";
        LIVE_IMTOKEN = base + "/live_imtoken";
        LIVE_LONGMUTE = base + "/live_longmute";
        LIVE_MANAGERLIST = base + "/live_managerlist";
        LIVE_MUTE = base + "/live_mute";
        LIVE_RECORD_END = base + "/live_record_end";
        LIVE_RECORD_INCOME = base + "/live_record_income";
        LIVE_RECORD_LIMITS = base + "/live_record_limits";
        LIVE_SAVE_COVER = base + "/live_save_cover";
        LIVE_SELECTOR_GAME = base + "/live_selector_game";
        LIVE_USER_INFO = base + "/live_user_info";
        MAIN_ATTENTION_RECOMMEND = base + "/main_attention_recommend";
        MAIN_ATTENTION_URL = base + "/main_attention_url";
        MAIN_GAME_BANNER_URL = base + "/main_game_banner_url";
        MAIN_GAME_CATEGORY_URL = base + "/main_game_category_url";
        MAIN_GAME_SECTIONS_URL = base + "/main_game_sections_url";
        MAIN_HOME_FOUNDLIST_URL = base + "/main_home_foundlist_url";
        MAIN_YULE_BANNER_URL = base + "/main_yule_banner_url";
        MAIN_YULE_INFOLIST_URL = base + "/main_yule_infolist_url";
        MATCH_MY_TEAM = base + "/match_my_team";
        MATCH_PLAY_GAME = base + "/match_play_game";
        MATCH_RANK_LIST = base + "/match_rank_list";
        MATCH_WATCH_GAME = base + "/match_watch_game";
        MEDAL_LISTS = base + "/medal_lists";
        MY_CENTERURL_INCOME = base + "/my_centerurl_income";
        MY_CENTERURL_LEVEL = base + "/my_centerurl_level";
        MY_CENTERURL_LIVELIFE = base + "/my_centerurl_livelife";
        MY_CENTERURL_MONEY = base + "/my_centerurl_money";
        MY_CENTERURL_VIP = base + "/my_centerurl_vip";
        OPEN_AUTH = base + "/open_auth";
        OPEN_CONNECT = base + "/open_connect";
        OPEN_REFRESH_TOEKN = base + "/open_refresh_toekn";
        OPEN_UPLOAD_LOCATION = base + "/open_upload_location";
        PAY_ALI_ORDER_URL = base + "/pay_ali_order_url";
        PAY_WX_ORDER_URL = base + "/pay_wx_order_url";
        PLAY_COMPANION = base + "/play_companion";
        POST_CREATE = base + "/post_create";
        RANK_CONTRIBUTION = base + "/rank_contribution";
        RANK_GX = base + "/rank_gx";
        RANK_LIST = base + "/rank_list";
        READ_REDPACKET = base + "/read_redpacket";
        REGISTER_PROTOCOL = base + "/register_protocol";
        REGISTER_STAT = base + "/register_stat";
        ROOM_RANK_CONTRIBUTELIST = base + "/room_rank_contributelist";
        ROOM_RANK_RECEIVELIST = base + "/room_rank_receivelist";
        ROOM_RANK_RECEIVELIST_GROUP = base + "/room_rank_receivelist_group";
        SCREENCAP_GAME_LIST = base + "/screencap_game_list";
        SCREENCAP_LIMITS = base + "/screencap_limits";
        SCREENCAP_LIVESTART = base + "/screencap_livestart";
        SEARCH_ANCHOR_URL = base + "/search_anchor_url";
        SEARCH_HOT_KEY = base + "/search_hot_key";
        SEND_GIFT_BAG = base + "/send_gift_bag";
        SET_SEQ = base + "/set_seq";
        SEVEN_SIGN_CONFIG = base + "/seven_sign_config";
        SEVEN_SIGN_OBTAIN = base + "/seven_sign_obtain";
        SHARE_CALLBACK = base + "/share_callback";
        SHOW_LIST = base + "/show_list";
        SHOW_SUBJECT = base + "/show_subject";
        SKILL_LIST = base + "/skill_list";
        START_GAME = base + "/start_game";
        START_KAIHEI = base + "/start_kaihei";
        START_RECRUIT = base + "/start_recruit";
        SWITCH_ROOM = base + "/switch_room";
        UPDATE_CROWD = base + "/update_crowd";
        UPDATE_PUSH_CID = base + "/update_push_cid";
        UPLOAD_ID_CERTIFY = base + "/upload_id_certify";
        UP_SHARE_PIC = base + "/up_share_pic";
        URL_FAQ = base + "/url_faq";
        USER_GETPWD = base + "/user_getpwd";
        USER_GETPWD_GET_SMS = base + "/user_getpwd_get_sms";
        USER_LOGIN_EXTERNAL = base + "/user_login_external";
        USER_NEWPHONE_LOGIN = base + "/user_newphone_login";
        USER_NEWPHONE_LOGIN_SEND_CODE = base + "/user_newphone_login_send_code";
        USER_REGISTER = base + "/user_register";
        USER_REGISTER_GET_SMS = base + "/user_register_get_sms";
        VIDEO_TAGVIDEOS = base + "/video_tagvideos";
        VIDEO_USERVIDEOS = base + "/video_uservideos";
        VIDEO_VIDEOINFO = base + "/video_videoinfo";
        WSADDR_REQ_URL = base + "/wsaddr_req_url";
        YULE_UPDATE = base + "/yule_update";
        ZM_INIT = base + "/zm_init";
        // A String read from any of these fields before a later setBase call keeps the old base,
        // because each call stores new String objects rather than changing existing ones.
        ZM_NOTIFY = base + "/zm_notify";
    }
}
