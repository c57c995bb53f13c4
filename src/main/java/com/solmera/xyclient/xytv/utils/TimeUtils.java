/*
 * Converts "yyyy-MM-dd HH:mm:ss" strings to Dates or epoch milliseconds, and renders times as
 * short Chinese labels for display. friendly_time uses minutes or hours ago within the same day,
 * then yesterday, the day before, or N days ago, then the full date. formatTime gives a clock
 * time, with a yesterday prefix or a month-day form for older times. The "yyyy-MM-dd" formatter is
 * per thread through a ThreadLocal.
 */
package com.solmera.xyclient.xytv.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * SimpleDateFormat is not thread-safe. These two statics are used only inside the
     * synchronized formatTime.
     */
    private static SimpleDateFormat dateFormatt = new SimpleDateFormat(" HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd");
                }
            };


    // 将字符串转为日期
    public static Date toDateFromYYYYMMDD(String strDate) {
        // A string that fails to parse is logged and today's current time is returned instead.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Like toDateFromYYYYMMDD, but returns epoch milliseconds; a parse failure yields the current
     * time.
     */
    public static long toLongFromYYYYMMDD(String strDate) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String friendly_time(Date sdate) {

        String time = "";
        if (null == sdate) {
            return "Unknown";
        }
        Calendar cal = Calendar.getInstance();

        // 判断是否是同一天
        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(sdate);
        if (curDate.equals(paramDate)) {
            // Elapsed time is truncated to whole hours. For example, 59 minutes gives hour 0, so
            // the result is "59分钟前". Under a minute is shown as 1 minute, and 90 minutes gives
            // "1小时前".
            int hour = (int) ((cal.getTimeInMillis() - sdate.getTime()) / 3600000);
            if (hour == 0)
                time = Math.max(
                        (cal.getTimeInMillis() - sdate.getTime()) / 60000,
                        1)
                        + "分钟前";
            else
                time = hour + "小时前";
            return time;
        }

        // Counts whole days since the epoch in the local time zone, so a local "yesterday"
        // gives days == 1.
        long lt = (sdate.getTime() + cal.getTimeZone().getOffset(sdate.getTime())) / 86400000;
        long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
        // A date in a later day gives a negative value, and none of the branches below match
        // it, so "" is returned.
        int days = (int) (ct - lt);
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - sdate.getTime()) / 3600000);
            if (hour == 0)
                time = Math.max(
                        (cal.getTimeInMillis() - sdate.getTime()) / 60000,
                        1)
                        + "分钟前";
            else
                time = hour + "小时前";
        } else if (days == 1) {
            time = "昨天";
        } else if (days == 2) {
            time = "前天";
        } else if (days > 2 && days <= 10) {
            // For example, 5 local days back gives "5天前". Beyond 10 days, the full yyyy-MM-dd date
            // is shown instead.
            time = days + "天前";
        } else if (days > 10) {
            time = dateFormater2.get().format(sdate);
        }
        return time;
    }

    /**
     * 格式化时间：今天的显示为" HH:mm"，昨天的显示为"昨天 HH:mm"，更早的显示为"MM-dd HH:mm"。
     */
    public static synchronized String formatTime(long time) {
        Date date = new Date(time);
        // "Yesterday" means exactly 24 h before now. Full "yyyy-MM-dd" strings are compared, so
        // the year is taken into account.
        Date yesterdayDate = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        String dateTime = dateFormater2.get().format(date);
        String now = dateFormater2.get().format(new Date());
        String yesterday = dateFormater2.get().format(yesterdayDate);
        // Today is shown as " HH:mm", with the leading space from the pattern.
        if (dateTime.equals(now)) {
            dateTime = dateFormatt.format(date);
            return dateTime;
        } else if (dateTime.equals(yesterday)) {
            return "昨天" + dateFormatt.format(date);
        }
        // Any older or future day uses "MM-dd", so the year is dropped.
        dateTime = dateFormat.format(date);
        return dateTime;
    }

    public static long gettime() {
        Date dt = new Date();
        return dt.getTime();
    }

    /**
     * The elapsed milliseconds are placed in a Calendar, and only its minute, second and
     * millisecond fields are logged. The output is meaningful only for durations under an hour.
     */
    public static void printTimeInfo(String TAG, String keyInfo, long t1) {
        long t2 = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t2 - t1);
        Log.i(TAG, keyInfo + "耗时: " + c.get(Calendar.MINUTE) + "分 " + c.get(Calendar.SECOND) + "秒 " + c.get(Calendar.MILLISECOND) + " 毫秒");
    }
}
