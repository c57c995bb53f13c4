/*
 * Installs a process-wide handler for uncaught exceptions that logs each throwable and then passes
 * it on to the default handler that was in place before; init() must run first to capture that
 * handler.
 */
package com.solmera.xyclient.xytv.utils;

/**
 * 处理未捕获的异常
 *
 */
public class ForceCloseHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "ForceCloseHandler";
	private static ForceCloseHandler inst;
	private Thread.UncaughtExceptionHandler mExceptionHandler;

	public static ForceCloseHandler getInstance() {
		if (null == inst)
			inst = new ForceCloseHandler();
		return inst;
	}

	private ForceCloseHandler() {
	}

	public void init() {
		mExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			LogPrint.e(TAG, ex, true);
		}
		// Forwarding needs init() to have stored a previous default handler.
		mExceptionHandler.uncaughtException(thread, ex); 
	}

}
