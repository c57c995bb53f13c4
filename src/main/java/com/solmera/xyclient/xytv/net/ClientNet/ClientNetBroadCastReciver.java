/*
 * Receives Android connectivity broadcasts and reports connect or disconnect to a single listener.
 * A connected network cancels any pending disconnect report and is reported unless the previous
 * info was also connected with the same type. A lost or unavailable network schedules a disconnect
 * report on the main looper after 3000 ms. The last NetworkInfo seen is kept so each broadcast can
 * be compared with the one before it.
 */
package com.solmera.xyclient.xytv.net.ClientNet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 监听网络状态改变 wifi 3g 和网络断开
 */
public class ClientNetBroadCastReciver extends BroadcastReceiver {
	private static final String TAG = "ClientNetBroadCast";
	private Handler handler;
	/**
	 * Set after each connectivity broadcast, and set to null when no network is active.
	 */
	private NetworkInfo preActiveNetInfo = null;
	private OnClientNetConnectChangedListener listener = null;
	public static final int NET_NONET_ENABLE = 0;
	public static final int NET_WIFI_ENABLE = 1;
	public static final int NET_MOBILE_ENABLE = 11;

	public interface OnClientNetConnectChangedListener {
		public void OnClientNetConnectChanged(boolean isConnect);
	}

	public void setListener(OnClientNetConnectChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			if (context == null)
				return;

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {

				NetworkInfo curActiveNetInfo = connectivityManager
						.getActiveNetworkInfo();

				if (curActiveNetInfo != null && curActiveNetInfo.isAvailable()) {
					if (curActiveNetInfo.isConnected()) {
						if (handler != null) {
							// Cancels a pending disconnect report, so a drop that recovers within
							// 3000 ms never reports false.
							handler.removeCallbacksAndMessages(null);
						}
						// 网络类型未变化时不重复通知
						if (preActiveNetInfo != null && preActiveNetInfo.isConnected()) {
							if (curActiveNetInfo.getType() == preActiveNetInfo
									.getType()) {
								return;
							}
						}
						if (listener != null) {
							listener.OnClientNetConnectChanged(true);
						}

					}
				} else {
					// 断网后延迟通知
					if (handler == null) {
						// Created lazily on the main looper, so the delayed callback runs on that
						// thread.
						this.handler = new Handler(Looper.getMainLooper());
					}
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								listener.OnClientNetConnectChanged(false);
							}
						}
					}, 3000);
				}
				// Reached on every path except the same-type return, including info that is
				// available but not connected.
				preActiveNetInfo = curActiveNetInfo;
			}
		}
	}

	@Override
	public IBinder peekService(Context myContext, Intent service) {
		return super.peekService(myContext, service);
	}
}
