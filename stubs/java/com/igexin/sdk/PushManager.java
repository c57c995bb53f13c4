/* Stand-in for the Getui push SDK's PushManager: no push service; the client id is null until a test sets one. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return clientId;
    }

    /** Test-only: the client id getClientid returns. */
    public void setTestClientid(String clientId) {
        this.clientId = clientId;
    }
}
