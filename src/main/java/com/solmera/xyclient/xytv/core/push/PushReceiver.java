package com.solmera.xyclient.xytv.core.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.ui.activity.WelcomeActivity;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.nio.charset.StandardCharsets;

/**
 * What the push SDK hands the app: the device's client id, which the requests carry in the
 * Device-ID header and MainActivity registers with the server, and pass-through messages (a
 * PushEntity as JSON), which start the app at WelcomeActivity with push_data.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_CLIENTID:
                String cid = bundle.getString("clientid");
                if (!StringUtils.isEmpty(cid)) {
                    Utils.push_cid = cid;
                    RestClient.getInstance().updateHeaderDID(cid + "_" + Utils.getIMEI(context));
                }
                break;
            case PushConsts.GET_MSG_DATA:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    Intent start = new Intent(context, WelcomeActivity.class);
                    start.putExtra("push_data", new String(payload, StandardCharsets.UTF_8));
                    start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(start);
                }
                break;
            default:
                break;
        }
    }
}
