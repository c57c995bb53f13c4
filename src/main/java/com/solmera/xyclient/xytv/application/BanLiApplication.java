package com.solmera.xyclient.xytv.application;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.manager.MyActivityManager;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.utils.ForceCloseHandler;
import com.solmera.xyclient.xytv.utils.Utils;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: sets up what every screen expects before the first activity starts. The
 * stores that need a Context (settings, caches, greenDAO, local user, image loader) read
 * Utils.applicationContext when first used, so it is set first.
 */
public class BanLiApplication extends Application {
    /**
     * Set by WelcomeActivity once the app has been started through it.
     */
    public static boolean appActive = false;
    /**
     * Leak watching is off in this build.
     */
    private static final RefWatcher refWatcher = RefWatcher.DISABLED;

    public static RefWatcher getRefWatcher(Context context) {
        return refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.applicationContext = getApplicationContext();
        // Crashes are logged before the system's handler runs.
        ForceCloseHandler.getInstance().init();
        // The Version header of every request is read from here.
        ApkUpdate.getLocalPackageVersion(this);
        // Builds every endpoint URL from the server base setting.
        UrlConfig.init();
        Fresco.initialize(this);
        ClientNetStatus.INSTANCE.init(this);
        RestClient.getInstance().initCer(this);
        StatisticalWrapper.initStatisticalConfig(this);
        // The push SDK registers the device; its client id and messages reach core.push.PushReceiver.
        PushManager.getInstance().initialize(this);
        // Tracks the top screen, where the forced-logout dialog is shown.
        registerActivityLifecycleCallbacks(MyActivityManager.getInstance());
    }
}
