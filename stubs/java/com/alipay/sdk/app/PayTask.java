/* Stand-in for the Alipay SDK's PayTask: no payment is made; pay() answers "cancelled" (resultStatus=6001) unless a test sets another result. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.function.UnaryOperator;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={};result={}";
    private static String testResult;
    private static UnaryOperator<String> testPayer;

    public PayTask(Activity activity) {
    }

    /** Test-only: the result string the next pay() calls return; null restores "cancelled". */
    public static void setTestResult(String result) {
        testResult = result;
    }

    /** Test-only: answers the next pay() calls from the order string (a test pays the order with it); null removes it. */
    public static void setTestPayer(UnaryOperator<String> payer) {
        testPayer = payer;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (testPayer != null) {
            return testPayer.apply(orderInfo);
        }
        return testResult != null ? testResult : CANCELLED;
    }
}
