package com.brinorix.android.wechat;

import com.brinorix.android.json.JsonObject;

/**
 * 微信支付的结果：是否成功、说明，以及微信返回的数据（errCode、errStr、prepayId 等）
 */
public interface WechatCallback {
    void onResult(boolean success, String message, JsonObject payResult);
}
