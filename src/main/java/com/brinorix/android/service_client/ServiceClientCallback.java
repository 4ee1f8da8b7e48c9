package com.brinorix.android.service_client;

/**
 * 获取服务调用者的结果回调
 */
public interface ServiceClientCallback {
    /**
     * 连接成功，client可用于调用服务
     */
    void onCreate(ServiceClient client);

    /**
     * 连接失败
     *
     * @param error 失败原因
     */
    void onFailed(String error);
}
