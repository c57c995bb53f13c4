/*
 * A process-wide singleton holding the current network type. init runs once: it reads the type
 * from ConnectivityManager and registers ClientNetBroadCastReciver for connectivity broadcasts.
 * The receiver's callback re-reads the type and passes it to onNetChanged, which ignores repeats
 * and notifies a snapshot of the listeners. Every stored type is also sent to RestClient as a
 * header name. The static helpers read the same INSTANCE.
 */
package com.solmera.xyclient.xytv.net.ClientNet;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solmera.xyclient.xytv.net.http.RestClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current network type (one of ClientNetBroadCastReciver's NET_* values) and tells the
 * registered listeners when it changes. {@link #init(Context)} reads the first value and registers
 * the connectivity receiver; until then the type is NET_UNKNOWN, which counts as available.
 */
public class ClientNetStatus {

    public static final int NET_UNKNOWN = -1;

    public static final ClientNetStatus INSTANCE = new ClientNetStatus();

    private final List<OnNetStatusChangedListener> listeners = new ArrayList<>();
    /**
     * volatile so readers on other threads see the latest write without locking.
     */
    private volatile int netType = NET_UNKNOWN;
    /**
     * Holds the application context when there is one, so the singleton does not keep an activity.
     */
    private Context context;
    private ClientNetBroadCastReciver receiver;

    public interface OnNetStatusChangedListener {
        void onClientNetStatusChanged(int nClientNetStatus);
    }

    private ClientNetStatus() {
    }

    /**
     * Reads the current network and listens for connectivity broadcasts. Later calls do nothing.
     */
    public synchronized void init(Context ctx) {
        // A non-null receiver marks init as done; synchronized so two concurrent calls cannot
        // register twice.
        if (receiver != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // The first value is stored directly, without notifying listeners.
        updateNetType(readNetType());
        receiver = new ClientNetBroadCastReciver();
        receiver.setListener(new ClientNetBroadCastReciver.OnClientNetConnectChangedListener() {
            @Override
            public void OnClientNetConnectChanged(boolean isConnect) {
                // A disconnect maps straight to no network without querying the system.
                onNetChanged(isConnect ? readNetType() : ClientNetBroadCastReciver.NET_NONET_ENABLE);
            }
        });
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private int readNetType() {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Any network that is missing, unavailable or not connected counts as none.
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return ClientNetBroadCastReciver.NET_NONET_ENABLE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ClientNetBroadCastReciver.NET_WIFI_ENABLE;
        }
        // Every other connected type, not only cellular, is reported as mobile.
        return ClientNetBroadCastReciver.NET_MOBILE_ENABLE;
    }

    /**
     * Stores the new type and, when it differs from the old one, tells every listener.
     */
    private void onNetChanged(int type) {
        // Repeated broadcasts with the same type notify once; two wifi broadcasts in a row give
        // one callback.
        if (type == netType) {
            return;
        }
        updateNetType(type);
        // Copied under the lock so the callbacks run outside it and a listener can unregister
        // itself during its callback.
        List<OnNetStatusChangedListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (OnNetStatusChangedListener listener : copy) {
            listener.onClientNetStatusChanged(type);
        }
    }

    private void updateNetType(int type) {
        netType = type;
        String name;
        // The header gets WIFI, MOBILE or, for any other type, NONE.
        if (type == ClientNetBroadCastReciver.NET_WIFI_ENABLE) {
            name = "WIFI";
        } else if (type == ClientNetBroadCastReciver.NET_MOBILE_ENABLE) {
            name = "MOBILE";
        } else {
            name = "NONE";
        }
        RestClient.getInstance().updateHeaderNetType(name);
    }

    public void registerListener(OnNetStatusChangedListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so each one is called once per change.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterListener(OnNetStatusChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public int getNetType() {
        return netType;
    }

    public boolean isNetAvailable() {
        return netType != ClientNetBroadCastReciver.NET_NONET_ENABLE;
    }

    public boolean isNetUnavailable() {
        return netType == ClientNetBroadCastReciver.NET_NONET_ENABLE;
    }

    public boolean isWifiNet() {
        return netType == ClientNetBroadCastReciver.NET_WIFI_ENABLE;
    }

    public static boolean isMobileNet() {
        return INSTANCE.netType == ClientNetBroadCastReciver.NET_MOBILE_ENABLE;
    }

    /**
     * The current type; 0 (NET_NONET_ENABLE) means no network.
     */
    public static int GetNetStatus() {
        return INSTANCE.netType;
    }

    public static void RegisiterListener(OnNetStatusChangedListener listener) {
        INSTANCE.registerListener(listener);
    }

    public static void UnRegisiterListener(OnNetStatusChangedListener listener) {
        INSTANCE.unRegisterListener(listener);
    }
}
