package com.brinorix.android.wechat;

/**
 * 微信支付的订单参数（由商户服务器下单并签名）
 */
public class WechatPayRequest {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    private WechatPayRequest() {
    }

    public static Builder create() {
        return new Builder();
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public static class Builder {
        private final WechatPayRequest request = new WechatPayRequest();

        public Builder appId(String appId) {
            request.appId = appId;
            return this;
        }

        public Builder partnerId(String partnerId) {
            request.partnerId = partnerId;
            return this;
        }

        public Builder prepayId(String prepayId) {
            request.prepayId = prepayId;
            return this;
        }

        public Builder packageValue(String packageValue) {
            request.packageValue = packageValue;
            return this;
        }

        public Builder nonceStr(String nonceStr) {
            request.nonceStr = nonceStr;
            return this;
        }

        public Builder timeStamp(String timeStamp) {
            request.timeStamp = timeStamp;
            return this;
        }

        public Builder sign(String sign) {
            request.sign = sign;
            return this;
        }

        public WechatPayRequest build() {
            return request;
        }
    }
}
