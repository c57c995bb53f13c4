/* Stand-in for the Alipay SDK's PayTask: no payment is made; pay() answers "cancelled" (resultStatus=6001) unless a test sets another result. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={};result={}";
    private static String testResult;

    public PayTask(Activity activity) {
    }

    /** Test-only: the result string the next pay() calls return; null restores "cancelled". */
    public static void setTestResult(String result) {
        testResult = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return testResult != null ? testResult : CANCELLED;
    }
}
