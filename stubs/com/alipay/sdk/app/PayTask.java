package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. Maven Central serves the SDK (com.alipay.sdk:
 * alipaysdk-android), but without the Alipay app its payV2 pays through Alipay's cashier servers,
 * which can't be reached from here. This stand-in pays nothing: every order ends unpaid, with
 * result status 4000 (order payment failed).
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝不可用");
        result.put("result", "");
        return result;
    }
}
