/* Stand-in for TalkingData AppCpa: a stable device id per install; login/register events are no-ops. */
package com.tendcloud.appcpa;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TalkingDataAppCpa {
    private TalkingDataAppCpa() {
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("talkingdata_appcpa", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            // The id is a random UUID with its four dashes stripped, leaving 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static void onLogin(String account) {
    }

    public static void onRegister(String account) {
    }
}
