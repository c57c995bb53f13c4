package com.solmera.xyclient.xytv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

/**
 * 公共工具和全局状态. applicationContext is set by the Application at start.
 */
public class Utils {
    /**
     * userflag bit: room admin.
     */
    public static final int USER_FLAG_ADMIN = 1;
    /**
     * userflag bit: in the room's blacklist.
     */
    public static final int USER_FLAG_BLACKLIST = 1 << 1;

    public static Context applicationContext;
    /**
     * Main-thread handler shared by lists for delayed work.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Channel of this build; also sent as the App-Source header.
     */
    public static String channelName = "android_pp";
    /**
     * Set once the mobile-data notice has been shown in a room, so it is shown once per process.
     */
    public static boolean hasNoticeNetworkChange = false;
    public static boolean isMainActivityOpen = false;
    /**
     * Push client id, empty until the push SDK reports one.
     */
    public static String push_cid = "";

    public static String getChannelName() {
        return channelName;
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean checkphone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * Counts of 10000 and more as "1.2万" (one decimal, a trailing ".0" dropped); smaller counts as
     * they are.
     */
    public static String formatNums(Context context, int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        String s = String.format(java.util.Locale.US, "%.1f", num / 10000f);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + "万";
    }

    /**
     * Message for an error code without a server message: no network for -1001, network failure
     * for -4001 and -1000, otherwise a system error.
     */
    public static String getErr(Context context, int errCode) {
        if (context == null) {
            return "";
        }
        int resId;
        if (errCode == -1001) {
            resId = R.string.err_no_net;
        } else if (errCode == -4001 || errCode == -1000) {
            resId = R.string.err_tip_net_exception;
        } else {
            resId = R.string.err_tip_sys_exception;
        }
        return context.getText(resId).toString();
    }

    /**
     * Device id: the IMEI when readable, else ANDROID_ID; "" when neither is available.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogPrint.d("Utils", e);
        }
        if (StringUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * verifyKey for the SMS code requests: md5 of phone and device id.
     */
    public static String getRegVerifyKey(String phone, String deviceId) {
        return MD5.md5(phone + deviceId);
    }

    /**
     * verifyKey for the phone login: md5 of phone, code and device id.
     */
    public static String getLoginVerifyKey(String phone, String code, String deviceId) {
        return MD5.md5(phone + code + deviceId);
    }

    /**
     * Time of a message (ms): "HH:mm" today, "昨天 HH:mm", else "MM-dd HH:mm"; with full set,
     * always "yyyy-MM-dd HH:mm".
     */
    public static String getMsgFormatTime(long time, boolean full) {
        if (full) {
            return DateFormat.format("yyyy-MM-dd kk:mm", time).toString();
        }
        return TimeUtils.formatTime(time);
    }

    /**
     * True when every bit of style is set in value.
     */
    public static boolean hasStyle(int value, int style) {
        return (value & style) == style;
    }

    public static boolean isRoomAdmin(int userflag) {
        return hasStyle(userflag, USER_FLAG_ADMIN);
    }

    public static boolean isInBlacklist(int userflag) {
        return hasStyle(userflag, USER_FLAG_BLACKLIST);
    }

    /**
     * userflag with the admin bit set or cleared.
     */
    public static int updateAdminFlag(int userflag, boolean isAdmin) {
        return isAdmin ? (userflag | USER_FLAG_ADMIN) : (userflag & ~USER_FLAG_ADMIN);
    }

    /**
     * Label of a verified author type: type 1 个人认证, 2 机构认证, anything else "".
     */
    public static String showTag(Context context, int authorType) {
        switch (authorType) {
            case 1:
                return "个人认证";
            case 2:
                return "机构认证";
            default:
                return "";
        }
    }

    /**
     * True when the system download manager is enabled, so an APK can be fetched through it.
     */
    public static boolean isSysDownMGRValid(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Common set-up of a pull-to-refresh view: the last-refresh label starts at now.
     */
    public static void initIndicator(PullToRefreshBase<?> view) {
        if (view == null) {
            return;
        }
        CharSequence tip = view.getContext().getText(R.string.pulltorefresh_time_tip);
        view.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(tip.toString()
                + DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()));
    }

    /**
     * Common set-up of a list: pull-down refresh and load-more both on.
     */
    public static void initXRecyclerView(XRecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
    }
}
