package com.solmera.xyclient.xytv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.upyun.library.common.UploadManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/**
 * Base of the job tests: a fresh app for each test, and the stand-in server with the app's server
 * setting pointed at it.
 */
@RunWith(FreshAppRunner.class)
public abstract class AppTestCase {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        UrlConfig.setBase(server.url());
        UploadManager.setUploadUrl(server.url() + "/upyun");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper (and advances its clock) until the condition holds, or fails after 30 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(50);
        }
    }

    /** Lets real time pass for network answers, then runs what is due on the main looper. */
    protected static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs a seeded user in through the app's own token path, as the login screens do after the server's answer. */
    protected static void loginAs(String uid) {
        JSONObject bean = loginBean(uid);
        LocalUserInfo.getInstance().login(uid);
        TokenManager.getInstance().accessToken(uid, bean.getString("authcode"), bean.getString("userkey"));
        waitFor("the access token", () -> TokenManager.getInstance().isTokenValid());
    }

    /**
     * Leaves a seeded user's login stored, as an earlier run of the app would have: that run's token
     * store is not this run's, so this run starts by reading it back.
     */
    protected static void storeLoginOf(String uid) {
        JSONObject bean = loginBean(uid);
        TokenManager earlierRun = new TokenManager();
        earlierRun.accessToken(uid, bean.getString("authcode"), bean.getString("userkey"));
        waitFor("the access token", earlierRun::isTokenValid);
        LocalUserInfo.getInstance().login(uid);
        // This run's store may be open already (the push id arrives at the start and is sent with a request).
        TokenManager.getInstance().initData();
    }

    private static JSONObject loginBean(String uid) {
        synchronized (server.state()) {
            return server.state().loginBean(server.state().users.get(uid), false);
        }
    }
}
