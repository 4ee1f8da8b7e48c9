/*
 * Wraps the raw map returned by the payment SDK into a status code, a memo and a JSON result, and
 * maps the status code to a Chinese user message.
 */
package com.brinorix.android.alipay;

import com.brinorix.android.json.JsonObject;

import java.util.Map;

public class AlipayPayResult {

    private final String resultStatus;
    private final String memo;
    private JsonObject result;

    /**
     * A null map gives an empty status and memo; a null map or a missing "result" key both end
     * with an empty JsonObject, so getResult never returns null. Missing "resultStatus" or "memo"
     * keys leave those fields null.
     */
    public AlipayPayResult(Map<String, String> result) {
        if (result != null) {
            this.resultStatus = result.get("resultStatus");
            this.memo = result.get("memo");
            String resultJson = result.get("result");
            if (resultJson != null) {
                this.result = new JsonObject(resultJson);
            }
            if (this.result == null) {
                this.result = new JsonObject();
            }
        } else {
            this.resultStatus = "";
            this.memo = "";
            this.result = new JsonObject();
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public JsonObject getResult() {
        return result;
    }

    /**
     * Each listed code returns its own fixed message and anything else falls through to the
     * generic error message; for example "6001" yields the user-cancelled message and "" yields
     * the generic one.
     */
    public String getMessage() {
        if (resultStatus.contentEquals("9000")) {
            return "订单支付成功";
        } else if (resultStatus.contentEquals("8000")) {
            return "正在处理中，支付结果未知";
        } else if (resultStatus.contentEquals("4000")) {
            return "订单支付失败";
        } else if (resultStatus.contentEquals("5000")) {
            return "重复请求";
        } else if (resultStatus.contentEquals("6001")) {
            return "用户中途取消";
        } else if (resultStatus.contentEquals("6002")) {
            return "网络连接出错";
        } else if (resultStatus.contentEquals("6004")) {
            return "支付结果未知";
        } else {
            return "其它支付错误";
        }
    }

    /**
     * Only "9000" counts as success; a null status returns false.
     */
    public boolean isSuccess() {
        return resultStatus != null && resultStatus.contentEquals("9000");
    }
}
