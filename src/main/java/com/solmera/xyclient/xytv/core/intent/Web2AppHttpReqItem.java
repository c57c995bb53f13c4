/*
 * Holds a request description passed from a web page: parameter names and values as two JSON
 * string arrays, a login-needed flag, and callback settings. getReqMap turns the two arrays into a
 * parameter map for the app to send.
 */
package com.solmera.xyclient.xytv.core.intent;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//h5 传的 一个包含请求参数及回调设置的对象
public class Web2AppHttpReqItem {

    private String key;//请求参数名 json数组
    private String value;//请求参数值 json数组

    public boolean isNeedlogin() {
        return needlogin;
    }

    public void setNeedlogin(boolean needlogin) {
        this.needlogin = needlogin;
    }

    private boolean needlogin;
    private boolean callback;//请求是否支持回调
    private String callback_tag;

    /**
     * Pairs the two arrays by position, so key ["a","b"] with value ["1","2"] gives {a=1, b=2},
     * and a repeated name keeps its last value. It returns null when either string is empty or
     * parsing throws. It returns an empty map when a parsed list is null or the two lengths
     * differ.
     */
    public Map<String, String> getReqMap() {
        try {
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                return null;
            }
            List<String> keylist =
                    JSON.parseArray(key, String.class);
            List<String> valuelist =
                    JSON.parseArray(value, String.class);
            Map<String, String> resultMap = new HashMap<>();
            if (keylist == null || valuelist == null || keylist.size() != valuelist.size()) {
                return resultMap;
            }
            for (int i = 0; i < valuelist.size(); i++) {
                resultMap.put(keylist.get(i), valuelist.get(i));
            }
            return resultMap;
        } catch (Exception e) {

        }
        return null;
    }

    public boolean isCallback() {
        return callback;
    }

    public String isCallback_tag() {
        return callback_tag;
    }

    public String getKey() {

        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCallback(boolean callback) {
        this.callback = callback;
    }

    public void setCallback_tag(String callback_tag) {
        this.callback_tag = callback_tag;
    }
}
