package com.brinorix.android.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinorix.android.json.JsonObject;

/**
 * 微信开放平台的入口：是否安装、注册应用、是否支持支付、发起支付。
 * 支付结果由微信回调 wxapi.WXPayEntryActivity 交回；是否真正付款以商户服务器的确认为准。
 */
public class Wechat {
    private static final Wechat instance = new Wechat();
    private IWXAPI api;
    /**
     * 正在等待结果的支付；结果回来后清空
     */
    private WechatCallback payCallback;

    private Wechat() {
    }

    public static Wechat getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null, true);
        }
    }

    public boolean checkInstall() {
        return api.isWXAppInstalled();
    }

    public boolean register(String appId) {
        return api.registerApp(appId);
    }

    public boolean checkSupportApi() {
        return api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * 微信未能调起时立即回调失败
     */
    public void pay(WechatPayRequest request, WechatCallback callback) {
        PayReq req = new PayReq();
        req.appId = request.getAppId();
        req.partnerId = request.getPartnerId();
        req.prepayId = request.getPrepayId();
        req.packageValue = request.getPackageValue();
        req.nonceStr = request.getNonceStr();
        req.timeStamp = request.getTimeStamp();
        req.sign = request.getSign();
        payCallback = callback;
        if (!api.sendReq(req)) {
            payCallback = null;
            if (callback != null) {
                callback.onResult(false, "调起微信支付失败", null);
            }
        }
    }

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api != null && api.handleIntent(intent, handler);
    }

    /**
     * 微信的支付结果：errCode 0 成功，-1 失败，-2 用户取消
     */
    void onPayResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        WechatCallback callback = payCallback;
        payCallback = null;
        if (callback == null) {
            return;
        }
        JsonObject result = new JsonObject();
        result.add("errCode", resp.errCode);
        result.add("errStr", resp.errStr);
        if (resp instanceof PayResp) {
            result.add("prepayId", ((PayResp) resp).prepayId);
            result.add("extData", ((PayResp) resp).extData);
        }
        String message;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            message = "支付完成";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            message = "用户取消支付";
        } else {
            message = "支付失败";
        }
        callback.onResult(resp.errCode == BaseResp.ErrCode.ERR_OK, message, result);
    }
}
