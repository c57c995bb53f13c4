/*
 * Stand-in for the Getui push SDK's PushManager: no push service. initialize gives the device a
 * client id (made once and kept in the app's preferences across starts) and hands it to the app's
 * receiver as the SDK does, by the broadcast "com.igexin.sdk.action." + the package name; a test
 * hands the receiver a message the same way.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
    private static final String PREFS = "getui_stand_in";
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private String clientId;
    private int messages;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).commit();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
        bundle.putString("clientid", clientId);
        send(bundle);
    }

    public String getClientid(Context context) {
        return clientId;
    }

    /** Test-only: the client id getClientid returns. */
    public void setTestClientid(String clientId) {
        this.clientId = clientId;
    }

    /** Test-only: hands the app's receiver a pass-through message, as the service does when one arrives. */
    public void sendTestMessage(String payload) {
        messages++;
        Bundle bundle = new Bundle();
        bundle.putInt(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        bundle.putString("taskid", "task-" + messages);
        bundle.putString("messageid", "message-" + messages);
        bundle.putByteArray("payload", payload.getBytes(StandardCharsets.UTF_8));
        send(bundle);
    }

    private void send(Bundle bundle) {
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent(ACTION_PREFIX + pkg).setPackage(pkg).putExtras(bundle));
    }
}
