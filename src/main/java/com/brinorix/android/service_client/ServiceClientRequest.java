package com.brinorix.android.service_client;

/**
 * 一次获取服务调用者的请求
 */
public class ServiceClientRequest {
    private final String serviceAppId;
    private final String servicePieceName;
    private final ServiceClientCallback callback;

    public ServiceClientRequest(String serviceAppId, String servicePieceName, ServiceClientCallback callback) {
        this.serviceAppId = serviceAppId;
        this.servicePieceName = servicePieceName;
        this.callback = callback;
    }

    public String getServiceAppId() {
        return serviceAppId;
    }

    public String getServicePieceName() {
        return servicePieceName;
    }

    public ServiceClientCallback getCallback() {
        return callback;
    }
}
