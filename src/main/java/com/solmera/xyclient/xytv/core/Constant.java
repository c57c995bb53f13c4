/*
 * Holds shared constants: three distinct integer codes, 2001 to 2003, and four string keys whose
 * names mark them as Intent parameters.
 */
package com.solmera.xyclient.xytv.core;

public class Constant {
    public static final int RECHARGE_RESULT_CODE = 2001;

    public static final int VIP_RECHARGE_RESULT_CODE = 2002;
    public static final int ROOM_VIP_RECHARGE_RESULT_CODE = 2003;

    public static final String INTENT_JSON_PARAM = "json_param";
    public static final String INTENT_VIP_RESULT = "param_vip_result";
    public static final String INTENT_VIP = "param_vip";

    public static final String INTENT_NEED_REFRESH_URL = "need_refresh_url_param";
}
