/*
 * Sends a registration-step statistic to the server: each call posts the registration stage and
 * the clicked button as strings. The post fires and forgets, and both the success and failure
 * callbacks ignore the result.
 */
package com.solmera.xyclient.xytv.presenter;

import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;

import java.util.HashMap;
import java.util.Map;

public class RegisterStatPresenter {
    /**
     * Both integers are sent as their decimal strings, for example stage 2 and button 5 become "2"
     * and "5".
     */
    public void stat(int register_stage, int click_button) {
        Map<String, String> map = new HashMap<>();

        map.put("register_stage", String.valueOf(register_stage));
        map.put("click_button", String.valueOf(click_button));

        RestClient.getInstance().post(UrlConfig.REGISTER_STAT, map,
                new HttpHeadResponse<String>(String.class) {

                    @Override
                    public void onFailure(Exception e) {
                    }

                    @Override
                    public void onSuccess(int stateCode, HttpHead<String> res) {
                    }
                }
        );
    }
}
