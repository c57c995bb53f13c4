package com.solmera.xyclient.xytv.utils;

import android.support.annotation.NonNull;

import com.solmera.xyclient.xytv.user.LocalUserInfo;

/**
 * ACache flags per user, only record the first time
 */
public class ACacheUtils {
    public static final String KAIHEI_JOIN_KEY = "kaihei_join_key";
    public static final String KAIHEI_GROUP_KEY = "kaihei_group_key";
    public static final String KAIHEI_OFF_KEY = "kaihei_off_key";
    public static final String KAIHEI_GAME_NAME_KEY = "kaihei_game_name_key";
    private static final String VALUE = "1";

    /**
     * Get is firstTime.
     *
     * @param key {@link #KAIHEI_GAME_NAME_KEY} or {@link #KAIHEI_GROUP_KEY} or {@link #KAIHEI_JOIN_KEY} or {@link #KAIHEI_OFF_KEY}
     * @return isFirst
     */
    public static boolean isFirstTime(@NonNull String key) {
        // The flag is stored per user by appending the current uid to the key. A missing value or
        // anything other than "1" counts as first time.
        return !VALUE.equals(ACache.get(Utils.applicationContext).getAsString(key + LocalUserInfo.getUserInfo().getUid()));
    }

    /**
     * Record the first entry.
     *
     * @param key {@link #KAIHEI_GAME_NAME_KEY} or {@link #KAIHEI_GROUP_KEY} or {@link #KAIHEI_JOIN_KEY} or {@link #KAIHEI_OFF_KEY}
     */
    public static void setFirstTime(@NonNull String key) {
        // Writes "1" under the same per-user key, so isFirstTime returns false for this user from
        // then on.
        ACache.get(Utils.applicationContext).put(key + LocalUserInfo.getUserInfo().getUid(), VALUE);
    }
}
