/*
 * Drives the top-up and VIP web pages through the WebActivity JavaScript bridge, then checks what
 * reached the server and the local profile. openTopUp starts the recharge screen from a plain
 * activity and builds the WebActivity from the intent that call started. alipayPays installs a
 * PayTask payer that marks the user's latest order paid on the server and then returns a success
 * string. Each test calls the bridge's purchase method and waits until the page's last loaded URL
 * is the banliApp2Web_pay callback with the expected code. It then checks coins or VIP level,
 * because the pay answer arrives asynchronously.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static com.solmera.xyclient.xytv.ui.activity.WebActivityBridgeTest.bridge;
import static com.solmera.xyclient.xytv.ui.activity.WebActivityBridgeTest.lastLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.PayApi;

/** Top up coins and buy VIP on their web pages, paid through the pay stand-ins. */
public class RechargeTest extends AppTestCase {

    /** The top-up page as ToActivity.toRechargeActicity opens it. */
    private static WebActivity openTopUp() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toRechargeActicity(from);
        // The recharge call only queues an intent on the shadow, and building the WebActivity from
        // it is what runs the page. Without a logged-in user that intent would name the login
        // screen, as topUpWithoutLoginOpensTheLoginScreen shows.
        Intent next = shadowOf(from).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals(UrlConfig.MY_CENTERURL_MONEY, lastLoaded(page));
        return page;
    }

    /** Alipay pays: the provider tells the server the order is paid, then the SDK answers 9000. */
    private static void alipayPays(String uid) {
        // The payer runs when the SDK pays an order. It notifies the server before returning, so
        // the credit already exists by the time the app reacts to the 9000 answer.
        PayTask.setTestPayer(order -> {
            // lastOrder looks up the order the purchase call has just created for this uid, which
            // is why alipayPays can be installed before the purchase.
            PayApi.notifyPaid(server, PayApi.lastOrder(server, uid));
            return "resultStatus={9000};memo={};result={}";
        });
    }

    @Test
    public void paidTopUpCreditsTheCoins() {
        loginAs("10004");
        WebActivity page = openTopUp();
        alipayPays("10004");
        bridge(page).banliWeb2App_purchase("1", "alipayapp", "6", "0");
        waitFor("the pay result to the page", () -> lastLoaded(page).equals("javascript:banliApp2Web_pay(9000)"));
        // The balance starts at 20000, which cancelledPayCreditsNothing sees unchanged, so the
        // purchase with third argument "6" raises it by 60. The local profile must show the same
        // 20060, so the app has refreshed it after paying.
        assertEquals(20060, server.coins("10004"));
        assertEquals(20060, LocalUserInfo.getUserInfo().getMoney());
    }

    @Test
    public void cancelledPayCreditsNothing() {
        loginAs("10004");
        WebActivity page = openTopUp();
        // No payer is installed in this test, and the page receives 6001 instead of 9000.
        bridge(page).banliWeb2App_purchase("1", "alipayapp", "6", "0");
        waitFor("the pay result to the page", () -> lastLoaded(page).equals("javascript:banliApp2Web_pay(6001)"));
        // The order is still created on the server, but it is not credited.
        assertNotNull(PayApi.lastOrder(server, "10004"));
        assertEquals(20000, server.coins("10004"));
    }

    @Test
    public void wechatPayWithoutWechatAndUnknownChannelsFail() {
        loginAs("10004");
        WebActivity page = openTopUp();
        bridge(page).banliWeb2App_purchase("1", "weixinapp", "6", "0");
        // Without WeChat the weixinapp channel answers 4000, and the unknown bankapp channel
        // answers 320. Neither changes the 20000 balance.
        waitFor("the WeChat result to the page", () -> lastLoaded(page).equals("javascript:banliApp2Web_pay(4000)"));
        bridge(page).banliWeb2App_purchase("1", "bankapp", "6", "0");
        waitFor("the refusal to the page", () -> lastLoaded(page).equals("javascript:banliApp2Web_pay(320)"));
        assertEquals(20000, server.coins("10004"));
    }

    @Test
    public void topUpWithoutLoginOpensTheLoginScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toRechargeActicity(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        // With no loginAs, the recharge call starts ToLoginActivity instead of the web page.
        assertEquals(com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity.class.getName(),
            next.getComponent().getClassName());
    }

    @Test
    public void paidVipUpdatesTheLocalVip() {
        loginAs("10004");
        // The VIP page as the Me tab's VIP cell opens it.
        WebActivity page = WebActivityBridgeTest.openPage(
            new WebIntentModel("VIP", UrlConfig.MY_CENTERURL_VIP, "", "", "", 0L, 0, 0));
        alipayPays("10004");
        bridge(page).banliWeb2App_purchase("2", "alipayapp", "30", "1");
        waitFor("the pay result to the page", () -> lastLoaded(page).equals("javascript:banliApp2Web_pay(9000)"));
        // The server's threads share this state, so it is read under the state's lock.
        synchronized (server.state()) {
            assertEquals(1, server.state().users.get("10004").realVipLevel);
        }
        // The page reports the new VIP state to the app as JSON through this bridge call, and the
        // local profile must take both fields from it.
        bridge(page).banliWeb2App_updateUserVipInfo("{\"real_vip_level\":1,\"real_vip_is_expired\":0}");
        assertEquals(1, LocalUserInfo.getUserInfo().getReal_vip_level());
        assertEquals(0, LocalUserInfo.getUserInfo().getReal_vip_is_expired());
    }
}
