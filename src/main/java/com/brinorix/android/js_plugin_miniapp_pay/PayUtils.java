package com.brinorix.android.js_plugin_miniapp_pay;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.json.JsonObject;

import java.net.URLEncoder;

public class PayUtils {
    public static void payByWx( JsonObject ele) {
        // Each field is read by name and copied unchanged into the page path, so its value appears
        // verbatim after its key; for example, trxamt 100 becomes &trxamt=100.
        String cusid = ele.getString("cusid");
        String appid = ele.getString("appid");
        String orgid = ele.getString("orgid");
        String version = ele.getString("version");
        String trxamt = ele.getString("trxamt");
        String reqsn = ele.getString("reqsn");
        String notify_url = ele.getString("notify_url");
        String body = ele.getString("body");
        String remark = ele.getString("remark");
        String validtime = ele.getString("validtime");
        String limit_pay = ele.getString("limit_pay");
        String randomstr = ele.getString("randomstr");
        String paytype = ele.getString("paytype");
        String signtype = ele.getString("signtype");
        String sign = ele.getString("sign");


        IWXAPI api = WXAPIFactory.createWXAPI(Activities.getInstance().getContext(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 小程序原始id
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
        // 拉起小程序页面的带参路径；小程序类型:0-正式版,1-开发版，2-体验版
        req.path = "pages/orderDetail/orderDetail?cusid=" + cusid +"&appid=" + appid +
                "&orgid="+ orgid + "&version=" +version+ "&trxamt=" +trxamt+ "&reqsn=" +reqsn+
                "&notify_url=" +notify_url+ "&body=" +body+ "&remark=" +remark+
                "&validtime=" +validtime+ "&limit_pay=" +limit_pay+ "&randomstr=" +randomstr+
                "&paytype=" +paytype+ "&signtype=" +signtype+ "&sign=" +sign;
        req.miniprogramType = 0;
        // The method returns right after sending the request; no payment result is read here.
        api.sendReq(req);
    }

    public static void payByAli(String payinfo) {
        try {
            String appId = "YOUR_ALIPAY_APP_ID";
            String page = "pages/orderDetail/orderDetail";
            // 回跳协议
            String redirectUrl = URLEncoder.encode("openapp://shell/", "UTF-8");
            // payinfo is encoded twice: first as the value of payinfo, then as part of the whole
            // query string, which becomes the value of the outer query parameter. So payinfo a=b
            // becomes payinfo=a%3Db and then payinfo%3Da%253Db.
            String content = URLEncoder.encode("payinfo="+URLEncoder.encode(payinfo, "UTF-8"), "UTF-8");
            String alipayURL = "alipays://platformapi/startapp?appId=" + appId + "&page=" + page + "&thirdPartSchema=" + redirectUrl + "&query=" + content;
            System.out.println(alipayURL);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipayURL));
            // Any exception from encoding or from startActivity, such as no activity handling the
            // alipays scheme, is caught below, and the method returns normally.
            Activities.getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
        }
    }
}
