/*
 * Central navigation helper: static methods build an Intent for a target screen, attach the
 * payload as extras and start it from the given Context. Most payloads are objects turned into
 * JSON text with fastjson and stored under the "json_param" key, so each receiving screen must
 * parse that extra back into the matching type. Two dispatchers, toActivityFromAd and
 * toActivityByJumpItem, read a numeric type from server data and route to the specific helpers,
 * while the generic startActivity resolves a class name at runtime. A few routes check the local
 * login state first and open the login screen instead. The class keeps no state apart from one
 * request code constant.
 */
package com.solmera.xyclient.xytv.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.intent.ImageShowIntent;
import com.solmera.xyclient.xytv.core.intent.RankIntent;
import com.solmera.xyclient.xytv.core.intent.RegisterIntent;
import com.solmera.xyclient.xytv.core.intent.TologinIntent;
import com.solmera.xyclient.xytv.core.intent.UserListTypeIntent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.GameListItem;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotAd;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiItem;
import com.solmera.xyclient.xytv.ui.activity.AboutUsActivity;
import com.solmera.xyclient.xytv.ui.activity.BindPhoneActivity;
import com.solmera.xyclient.xytv.ui.activity.ContributeActivity;
import com.solmera.xyclient.xytv.ui.activity.CreateBarActivity;
import com.solmera.xyclient.xytv.ui.activity.CreateCorpsActivity;
import com.solmera.xyclient.xytv.ui.activity.DebugActivity;
import com.solmera.xyclient.xytv.ui.activity.EditUserInfoActivity;
import com.solmera.xyclient.xytv.ui.activity.FansListActivity;
import com.solmera.xyclient.xytv.ui.activity.GangUpSetActivity;
import com.solmera.xyclient.xytv.ui.activity.GangUpStatusActivity;
import com.solmera.xyclient.xytv.ui.activity.IdentificationActivity;
import com.solmera.xyclient.xytv.ui.activity.ImageShowActivity;
import com.solmera.xyclient.xytv.ui.activity.JoinPlayActivity;
import com.solmera.xyclient.xytv.ui.activity.KaiheiHistoryActivity;
import com.solmera.xyclient.xytv.ui.activity.LiveListActivity;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.NextRecruitActivity;
import com.solmera.xyclient.xytv.ui.activity.PlayBackListActivity;
import com.solmera.xyclient.xytv.ui.activity.RankListActivity;
import com.solmera.xyclient.xytv.ui.activity.RankTabActivity;
import com.solmera.xyclient.xytv.ui.activity.SafetyActivity;
import com.solmera.xyclient.xytv.ui.activity.SearchActivity;
import com.solmera.xyclient.xytv.ui.activity.SettingsActivity;
import com.solmera.xyclient.xytv.ui.activity.SkillEndorsementOrUpdateActivity;
import com.solmera.xyclient.xytv.ui.activity.SkillListActivity;
import com.solmera.xyclient.xytv.ui.activity.SwipeMenuListActivity;
import com.solmera.xyclient.xytv.ui.activity.UpLoadGameResultActivity;
import com.solmera.xyclient.xytv.ui.activity.UpdateCorpsActivity;
import com.solmera.xyclient.xytv.ui.activity.UserCenterActivity;
import com.solmera.xyclient.xytv.ui.activity.UserListActivity;
import com.solmera.xyclient.xytv.ui.activity.VipChargeDialogActivity;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.activity.ZMCertificationActivity;
import com.solmera.xyclient.xytv.ui.activity.im.ChatActivity;
import com.solmera.xyclient.xytv.ui.activity.im.MessageAcitivty;
import com.solmera.xyclient.xytv.ui.activity.im.NoticeAcitivty;
import com.solmera.xyclient.xytv.ui.activity.room.CloseScreenCapActivity;
import com.solmera.xyclient.xytv.ui.activity.room.HalfScreenRoomActivity;
import com.solmera.xyclient.xytv.ui.activity.room.LiveRoomActivity;
import com.solmera.xyclient.xytv.ui.activity.room.PlayBackRoomActivity;
import com.solmera.xyclient.xytv.ui.activity.room.RecordRoomActivity;
import com.solmera.xyclient.xytv.ui.activity.room.ScreencapRoomActivity;
import com.solmera.xyclient.xytv.ui.activity.room.ToScreenCapActivity;
import com.solmera.xyclient.xytv.ui.activity.user.AppLoginActivity;
import com.solmera.xyclient.xytv.ui.activity.user.RegisterActivity;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

/**
 * Holds only static members, so nothing needs to be instantiated and the helpers can be called in
 * any order.
 */
public class ToActivity {

    /**
     * Request code that toJoinPlayActivity passes to startActivityForResult; the calling Activity
     * sees 1 as requestCode in onActivityResult, so it must not reuse 1 for another request.
     */
    public static final int ROOM_TO_JOIN_KAIHEI_REQUEST_CODE = 1;

    /**
     * 跳转到某个页面
     *
     * @param context
     * @param className
     * @param intentParam
     * @param flag
     */
    public static void startActivity(Context context, String className, String intentParam, int flag) {
        // Delegates with a null refresh url, so the receiving screen gets no
        // "need_refresh_url_param" extra at all.
        startActivity(context, className, intentParam, null, flag);
    }

    /**
     * 跳转到某个页面
     *
     * @param context
     * @param className
     * @param intentParam
     * @param needRefreshUrl 需要刷新的url
     * @param flag
     */
    public static void startActivity(Context context, String className, String intentParam, String needRefreshUrl, int flag) {
        // A missing context or class name makes the call a silent no-op rather than an exception.
        if (context == null || className == null) return;
        LogPrint.i("ToActivity", "className =" + className + " ,intentParam = " + intentParam + ",needRefreshUrl = " + needRefreshUrl);
        try {
            // Class.forName resolves the fully qualified name at runtime, e.g.
            // "com.solmera.xyclient.xytv.ui.activity.SettingsActivity"; a name that matches no
            // class raises ClassNotFoundException, which is caught below and only printed, so
            // nothing opens.
            Intent intent = new Intent(context, Class.forName(className));
            // intentParam is passed through as given, even when null; the target screen decides
            // how to parse it.
            intent.putExtra("json_param", intentParam);
            if (needRefreshUrl != null) {
                intent.putExtra("need_refresh_url_param", needRefreshUrl);
            }
            // Flags are added on top of the Intent's defaults; callers starting from a
            // non-Activity context pass FLAG_ACTIVITY_NEW_TASK, which Android expects in that
            // case.
            intent.addFlags(flag);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The url string itself is the payload, not JSON, so DebugActivity reads the raw text from
     * "json_param".
     */
    public static void toDebug(final Context context, String url) {
        Intent intent = new Intent(context, DebugActivity.class);
        intent.putExtra("json_param", url);
        context.startActivity(intent);
    }

    /**
     * Serializes the Anchor with fastjson; LiveRoomActivity gets only what the JSON text carries,
     * so any Anchor field the room needs must survive that round trip.
     */
    public static void toLiveRoom(final Context context, final Anchor anchor) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        context.startActivity(intent);
    }


    public static void toCloseScreenCap(final Context context, final Anchor anchor) {
        Intent intent = new Intent(context, CloseScreenCapActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument overload plus a "from_key" extra naming the entry point;
     * toActivityByJumpItem picks this version only when its from argument is not empty.
     */
    public static void toLiveRoom(final Context context, final Anchor anchor, final String from) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        intent.putExtra("from_key", from);
        context.startActivity(intent);
    }

    /**
     * Sends the same JSON Anchor payload as the full live room; jump type 3 in
     * toActivityByJumpItem routes here.
     */
    public static void toHalfScrennRoom(final Context context, final Anchor anchor) {
        Intent intent = new Intent(context, HalfScreenRoomActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        context.startActivity(intent);
    }


    /**
     * Jump type 4 in toActivityByJumpItem routes here with the item's Anchor.
     */
    public static void toPlayBackRoomActivity(final Context context, final Anchor anchor) {
        Intent intent = new Intent(context, PlayBackRoomActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        context.startActivity(intent);
    }


    public static void toRecordRoom(final Context context, final Anchor anchor) {
        Intent intent = new Intent(context, RecordRoomActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        context.startActivity(intent);
    }

    public static void toScreencapRoomActivity(final Context context, final Anchor anchor) {
        Intent intent = new Intent(context, ScreencapRoomActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        context.startActivity(intent);
    }

    public static void toToScreenCapActivity(final Context context, final Anchor anchor) {
        Intent intent = new Intent(context, ToScreenCapActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no extras, as do the other recruiting and result routes that follow.
     */
    public static void toGangUpSetActivity(final Context context) {
        Intent intent = new Intent(context, GangUpSetActivity.class);
        context.startActivity(intent);
    }

    public static void toGangUpStatusActivity(final Context context) {
        Intent intent = new Intent(context, GangUpStatusActivity.class);
        context.startActivity(intent);
    }

    public static void toNextRecruitActivity(final Context context) {
        Intent intent = new Intent(context, NextRecruitActivity.class);
        context.startActivity(intent);
    }

    public static void toUploadGameResultActivity(final Context context) {
        Intent intent = new Intent(context, UpLoadGameResultActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wraps the caller code in a TologinIntent so the login screen knows where it was opened from;
     * the message center, chat and recharge routes below each pass 2.
     */
    public static void toToLoginActivity(final Context context, int from) {
        Intent intent = new Intent(context, ToLoginActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new TologinIntent(from)));
        context.startActivity(intent);
    }

    /**
     * Uses the "push_data" key rather than "json_param", so MainActivity must read that key to get
     * the passed data.
     */
    public static void toMainActivity(final Context context, String data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("push_data", data);
        context.startActivity(intent);
    }

    /**
     * Same TologinIntent payload as toToLoginActivity, but opens AppLoginActivity.
     */
    public static void toAppLoginActivity(final Context context, int from) {
        Intent intent = new Intent(context, AppLoginActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new TologinIntent(from)));
        context.startActivity(intent);
    }

    public static void toRegisiterActivity(final Context context, int from) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // RegisterActivity is shared by three routes and told apart by the RegisterIntent code: 1
        // here, 2 in toGetPasswordActivity and 3 in toBindPlatformActivity.
        RegisterIntent intentObj = new RegisterIntent(1);
        // Only this route records the caller's from value; the other two leave it unset.
        intentObj.setFrom(from);
        intent.putExtra("json_param", JSON.toJSONString(intentObj));
        context.startActivity(intent);
    }


    public static void toGetPasswordActivity(final Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new RegisterIntent(2)));
        context.startActivity(intent);
    }


    public static void toBindPlatformActivity(final Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new RegisterIntent(3)));
        context.startActivity(intent);
    }


    /**
     * RankIntent is built from a UserInfo here, while toRankListActivity uses the three-string
     * constructor.
     */
    public static void toContributeActivity(final Context context, UserInfo info) {
        Intent intent = new Intent(context, ContributeActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new RankIntent(info)));
        context.startActivity(intent);
    }

    /**
     * rank_unit is forwarded unchanged inside RankIntent; toActivityFromAd passes the ad label in
     * that slot.
     */
    public static void toRankListActivity(final Context context, String id, String title, String rank_unit) {
        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new RankIntent(id, title, rank_unit)));
        context.startActivity(intent);
    }

    public static void toSearchActivity(final Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }


    public static void toRankTabActivity(final Context context) {
        Intent intent = new Intent(context, RankTabActivity.class);
        context.startActivity(intent);
    }

    public static void toMessageCenterActivity(final Context context) {
        // Without a valid local user the message center is not opened; the login screen opens with
        // from code 2 instead.
        if (!LocalUserInfo.isUserInfoValid()) {
            toToLoginActivity(context, 2);
        } else {
            Intent intent = new Intent(context, MessageAcitivty.class);
            context.startActivity(intent);
        }

    }

    /**
     * No login check here, unlike toChatActivity; the NewsItem goes across as JSON.
     */
    public static void toSysNoticeActivity(final Context context, NewsItem item) {
        Intent intent = new Intent(context, NoticeAcitivty.class);
        intent.putExtra("json_param", JSON.toJSONString(item));
        context.startActivity(intent);
    }

    public static void toChatActivity(final Context context, NewsItem item) {
        // Same login gate as toMessageCenterActivity: with no valid local user the NewsItem is
        // dropped and only the login screen opens.
        if (!LocalUserInfo.isUserInfoValid()) {
            toToLoginActivity(context, 2);
        } else {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("json_param", JSON.toJSONString(item));
            context.startActivity(intent);
        }
    }

    public static void toSwipeMenuListActivity(final Context context, int id) {
        Intent intent = new Intent(context, SwipeMenuListActivity.class);
        // Puts an int under "json_param", not a JSON string, so SwipeMenuListActivity has to read
        // it with getIntExtra; reading it as a String yields null.
        intent.putExtra("json_param", id);
        context.startActivity(intent);
    }


    /**
     * Callers may pass a partly filled UserInfo; toActivityFromAd and toActivityByJumpItem build
     * ones holding only uid, avatar and nickname or vip level.
     */
    public static void toUserCenterActivity(final Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(userInfo));
        context.startActivity(intent);
    }

    /**
     * The from value and user id travel together as one UserListTypeIntent.
     */
    public static void toUserListActivity(final Context context, final int from, final String userid) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new UserListTypeIntent(from, userid)));
        context.startActivity(intent);
    }

    public static void toFansListActivity(final Context context, final String userid) {
        Intent intent = new Intent(context, FansListActivity.class);
        // The user id string is sent raw, not as JSON.
        intent.putExtra("json_param", userid);
        context.startActivity(intent);
    }

    public static void toActivityFromAd(Context context, HomeHotAd ad) {
        // Routes a home ad by its numeric type; a null ad does nothing.
        if (ad == null) return;

        // Type 0 returns without opening anything; a type not listed falls to the default branch.
        switch (ad.getType()) {
            case 0:
                break;
            case 4:
                // Builds a web page model from the ad's link, title, share link and cover; the
                // top-right menu flag is 1 only when the share link is not empty, so an empty
                // share link gives 0.
                WebIntentModel intent = new WebIntentModel.Builder(ad.getAdlink()).setPagetitle(ad.getTitle()).setShareurl(ad.getAdsharelink()).setImgurl(ad.getCover()).setToprightmenuflag(!StringUtils.isEmpty(ad.getAdsharelink()) ? 1L : 0L).create();
                ToActivity.toWebActivity(context, intent);
                break;

            case 7:
                // The numeric ad id becomes the rank list id string, e.g. adid 25 turns into "25",
                // and the ad label is passed as the rank unit.
                ToActivity.toRankListActivity(context, ad.getAdid() + "", ad.getTitle(), ad.getLabel());
                break;
            case 10:
                // Type 10 builds the same web model as type 4.
                WebIntentModel intent2 = new WebIntentModel.Builder(ad.getAdlink()).setPagetitle(ad.getTitle()).setShareurl(ad.getAdsharelink()).setImgurl(ad.getCover()).setToprightmenuflag(!StringUtils.isEmpty(ad.getAdsharelink()) ? 1L : 0L).create();
                ToActivity.toWebActivity(context, intent2);
                break;
            case 12:
                // Type 12 opens a screen by the class name in the ad's Android link, passing its
                // Android param; with no param object nothing happens, and NEW_TASK lets the start
                // work from any Context.
                if (ad.getParam() != null)
                    ToActivity.startActivity(context, ad.getParam().getLink_android(),
                            ad.getParam().getParam_android(), Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 1:
                // Type 1 opens a user centre from ad fields alone: the ad id serves as uid, the
                // cover as avatar and the title as nickname.
                UserInfo info = new UserInfo();
                info.setUid(ad.getAdid() + "");
                info.setHead(ad.getCover());
                info.setNickname(ad.getTitle());
                ToActivity.toUserCenterActivity(context, info);
                break;
            default:
                ((BaseFragmentActivity) context).showTopFloatView(true, R.string.err_unkown_type, 1500);
                break;
        }
    }


    /**
     * Result-returning routes take an Activity, because only an Activity receives
     * onActivityResult; the caller chooses requestCode.
     */
    public static void toVipChargeActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VipChargeDialogActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toWebActivityForResult(Activity activity, WebIntentModel intent, int requestCode) {
        Intent intent1 = new Intent(activity, WebActivity.class);
        intent1.putExtra("json_param", JSON.toJSONString(intent));
        // param_vip is set to true only on this result-returning web route; toWebActivity leaves
        // it absent.
        intent1.putExtra("param_vip", true);
        activity.startActivityForResult(intent1, requestCode);
    }

    /**
     * The WebIntentModel carries url, title, share data and type as one JSON string.
     */
    public static void toWebActivity(Context conts, WebIntentModel intentModel) {
        Intent intent = new Intent(conts, WebActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(intentModel));
        conts.startActivity(intent);
    }

    /**
     * Opens WebActivity with the same single "json_param" extra as toWebActivity.
     */
    public static void toPullToRefreshWebActivity(Context conts, WebIntentModel intentModel) {
        Intent intent = new Intent(conts, WebActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(intentModel));
        conts.startActivity(intent);
    }

    public static void toRechargeActicity(Context conts) {
        // The payment event is logged before the login check, so it is counted for every call,
        // logged in or not.
        StatisticalWrapper.getInstance().onEvent(conts.getApplicationContext(), "Payment", R.string.umeng_Payment, R.string.umeng_Payment_player);
        //判断是否登录
        if (LocalUserInfo.isUserInfoValid()) {
            // Logged-in users go to the money page url with web type 2 and a localized page title.
            WebIntentModel intent = new WebIntentModel.Builder(UrlConfig.MY_CENTERURL_MONEY).setPagetitle(conts.getString(R.string.user_center_content_banli)).setType(2).create();
            ToActivity.toWebActivity(conts, intent);
        } else {
            // Otherwise the login screen opens with code 2, and a second, login-related event is
            // logged.
            ToActivity.toToLoginActivity(conts, 2);
            StatisticalWrapper.getInstance().onEvent(conts, "Login", R.string.umeng_Login, R.string.umeng_Login_live_recharge);
        }
    }

    public static void toSettingsActivity(Context conts) {
        Intent intent = new Intent(conts, SettingsActivity.class);
        conts.startActivity(intent);
    }

    public static void toSafetyActivity(Context conts) {
        Intent intent = new Intent(conts, SafetyActivity.class);
        conts.startActivity(intent);
    }

    public static void toEditUserInfoActivity(Context conts) {
        Intent intent = new Intent(conts, EditUserInfoActivity.class);
        conts.startActivity(intent);
    }

    /**
     * Carries no extras, like the neighbouring settings, profile, corps and skill routes.
     */
    public static void toCreateCorpsActivity(Context cont) {
        Intent intent = new Intent(cont, CreateCorpsActivity.class);
        cont.startActivity(intent);
    }

    public static void toUpdateCorpsActivity(Context cont) {
        Intent intent = new Intent(cont, UpdateCorpsActivity.class);
        cont.startActivity(intent);
    }

    public static void toBindPhoneActivity(Context conts) {
        Intent intent = new Intent(conts, BindPhoneActivity.class);
        conts.startActivity(intent);
    }

    public static void toSkillListActivity(Context conts) {
        Intent intent = new Intent(conts, SkillListActivity.class);
        conts.startActivity(intent);
    }

    public static void toSkillUpdateActivity(Context conts) {
        Intent intent = new Intent(conts, SkillEndorsementOrUpdateActivity.class);
        conts.startActivity(intent);
    }

    public static void toAboutUsActivity(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }


    public static void toIdentificationActivity(Context context) {
        Intent intent = new Intent(context, IdentificationActivity.class);
        context.startActivity(intent);
    }

    public static void toZMCertificationActivity(Context context) {
        Intent intent = new Intent(context, ZMCertificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Overload that also passes the Anchor as JSON and an int under "type"; the one-argument
     * version above sends neither, so the screen must cope with both extras absent.
     */
    public static void toZMCertificationActivity(Context context, Anchor anchor, int type) {
        Intent intent = new Intent(context, ZMCertificationActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The image url and caller code travel together as one ImageShowIntent.
     */
    public static void toImageShowActivity(final Context context, String url, int from) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new ImageShowIntent(from, url)));
        context.startActivity(intent);
    }

    /**
     * 处理跳转逻辑
     *
     * @param context
     * @param jumpItem
     */
    public static void toActivityByJumpItem(final Context context, CommonJumpItem jumpItem) {
        // Passes a null list and a null from, so jump type 5 opens nothing through this overload.
        toActivityByJumpItem(context, jumpItem, null, null);
    }

    /**
     * 处理跳转逻辑
     *
     * @param context
     * @param jumpItem
     * @param from
     */

    public static void toActivityByJumpItem(final Context context, CommonJumpItem jumpItem, @Nullable String from) {
        // Like the two-argument form but forwards from, which only jump type 2 reads.
        toActivityByJumpItem(context, jumpItem, null, from);
    }

    /**
     * 处理跳转逻辑
     *
     * @param context
     * @param jumpItem
     */
    public static void toActivityByJumpItem(final Context context, CommonJumpItem jumpItem, @Nullable List<GameListItem> datas, @Nullable String from) {
        // A null item or an item without an Anchor is ignored; the Anchor's jump type drives
        // everything below.
        if (jumpItem == null || jumpItem.getAnchor() == null) return;

        Anchor anchor = jumpItem.getAnchor();
        UserInfo userInfo = jumpItem.getUserInfo();
        // Fills an Anchor uid that isUidInvalid rejects from the attached UserInfo, so routes
        // reading anchor.getUid get an id; e.g. an invalid uid with a userInfo uid of "42" becomes
        // "42".
        if (anchor.isUidInvalid() && userInfo != null) {
            anchor.setUid(userInfo.getUid());
        }

        // Jump types 0 to 6 each map to one route; any other value falls out of the switch and
        // nothing opens.
        switch (anchor.getJump_type()) {
            case 0:
                // Type 0 opens the anchor's jump url in the web screen as type 2, with the
                // anchor's share link.
                WebIntentModel webIntent = new WebIntentModel.Builder(anchor.getJump_url()).setShareurl(anchor.getSharelink()).setType(2).create();
                toWebActivity(context, webIntent);
                break;
            case 1:
                // Type 1 prefers the full UserInfo; without it a minimal one is built from the
                // Anchor's uid, avatar and vip level.
                if (userInfo != null) {
                    toUserCenterActivity(context, userInfo);
                } else {
                    UserInfo info = new UserInfo();
                    info.setUid(anchor.getUid());
                    info.setHead(anchor.getHead());
                    info.setViplevel(anchor.getViplevel());
                    toUserCenterActivity(context, info);
                }
                break;
            case 2:
                // When StringUtils.isEmpty reports from as empty, the overload without from_key is
                // used; otherwise from is attached.
                if (StringUtils.isEmpty(from))
                    toLiveRoom(context, anchor);
                else
                    toLiveRoom(context, anchor, from);
                break;
            case 3:
                toHalfScrennRoom(context, anchor);
                break;
            case 4:
                toPlayBackRoomActivity(context, anchor);
                break;
            case 5:
                // Type 5 needs the caller's game list: the list, not the Anchor, is serialized for
                // LiveListActivity, and with a null list nothing opens.
                if (datas != null) {
                    Intent intent1 = new Intent(context, LiveListActivity.class);
                    intent1.putExtra("json_param", JSON.toJSONString(datas));
                    context.startActivity(intent1);
                }
                break;
            case 6:
                // Type 6 opens the playback list for this Anchor.
                toPlayBackListActivity(context, anchor);
                break;
        }
    }


    public static void toPlayBackListActivity(final Context context, Anchor anchor) {
        Intent intent = new Intent(context, PlayBackListActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(anchor));
        context.startActivity(intent);
    }

    /**
     * Uses the fixed ROOM_TO_JOIN_KAIHEI_REQUEST_CODE, so the calling Activity receives this
     * screen's result with request code 1.
     */
    public static void toJoinPlayActivity(Activity context, KaiheiItem kaiheiItem) {
        Intent intent = new Intent(context, JoinPlayActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(kaiheiItem));
        context.startActivityForResult(intent, ROOM_TO_JOIN_KAIHEI_REQUEST_CODE);
    }

    public static void toKaiheiHistoryActivity(Context context, String obj) {
        Intent intent = new Intent(context, KaiheiHistoryActivity.class);
        // The string is stored as given under "json_param"; no JSON conversion happens here.
        intent.putExtra("json_param", obj);
        context.startActivity(intent);
    }

    public static void toCreateBarActivity(Context context) {
        Intent intent = new Intent(context, CreateBarActivity.class);
        context.startActivity(intent);
    }
}
