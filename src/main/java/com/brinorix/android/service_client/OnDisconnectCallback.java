package com.brinorix.android.service_client;

/**
 * 服务断开的回调
 */
public interface OnDisconnectCallback {
    void onDisconnect(ServiceClient client);
}
