package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.activity.user.AccountTestCase;
import com.solmera.xyclient.xytv.ui.fragment.CertSuccessFragment;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Real-name check through the credit service. */
public class ZMCertificationActivityTest extends AccountTestCase {

    /** The credit app is installed: something answers alipays:// links. */
    private static void installCreditApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), info);
    }

    /** Starts the check and answers the credit service's url the app opened. */
    private String startCheck(ActivityController<ZMCertificationActivity> controller) {
        ZMCertificationActivity zm = controller.get();
        click(zm, R.id.iv_cert_method_zm);
        // The started intent must be a view intent with the alipays scheme; its data carries the
        // check URL as the url query parameter.
        Intent credit = next(zm);
        assertEquals(Intent.ACTION_VIEW, credit.getAction());
        assertEquals("alipays", credit.getData().getScheme());
        return credit.getData().getQueryParameter("url");
    }

    private ActivityController<ZMCertificationActivity> openCheck() {
        loginAs("10004");
        installCreditApp();
        // A bare activity serves as the caller, so the intent ToActivity.toZMCertificationActivity
        // builds can be taken from its shadow and used to start the check screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toZMCertificationActivity(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ZMCertificationActivity.class, intent).setup();
    }

    @Test
    public void passedCheckShowsTheSuccessPage() throws Exception {
        ActivityController<ZMCertificationActivity> controller = openCheck();
        String url = startCheck(controller);
        // Fetching the URL plays the user passing the check; try-with-resources closes the
        // response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
        }
        // The lifecycle round trip mimics coming back from the credit app. Afterwards the success
        // fragment is expected, along with rz_live 2 locally and on the server.
        controller.pause().stop().restart().start().resume();
        ZMCertificationActivity zm = controller.get();
        waitFor("the success page", () -> zm.getSupportFragmentManager()
                .findFragmentById(R.id.id_fragment_cert_method) instanceof CertSuccessFragment);
        assertEquals(2, LocalUserInfo.getUserInfo().getRz_live());
        synchronized (server.state()) {
            assertEquals(2, server.state().users.get("10004").rzLive);
        }
    }

    @Test
    public void comingBackWithoutPassingShowsWhy() {
        ActivityController<ZMCertificationActivity> controller = openCheck();
        startCheck(controller);
        // Without the fetch the check is not passed. Coming back shows the failure tip, leaves
        // rzLive at 0 and keeps the method fragment.
        controller.pause().stop().restart().start().resume();
        waitForTip(controller.get(), "实名认证未通过");
        synchronized (server.state()) {
            assertEquals(0, server.state().users.get("10004").rzLive);
        }
        assertTrue(controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.id_fragment_cert_method) instanceof com.solmera.xyclient.xytv.ui.fragment.CertMethodFragment);
    }

    @Test
    public void otherMethodOpensTheIdPhotoCheck() {
        ZMCertificationActivity zm = openCheck().get();
        click(zm, R.id.tv_cert_method_other);
        assertEquals(IdentificationActivity.class.getName(), next(zm).getComponent().getClassName());
    }
}
