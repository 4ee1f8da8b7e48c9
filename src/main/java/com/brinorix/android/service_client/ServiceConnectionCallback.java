package com.brinorix.android.service_client;

/**
 * 服务连接状态的回调
 */
interface ServiceConnectionCallback {
    void onConnected(ServiceConnection serviceConnection);

    void onDisconnect(ServiceConnection serviceConnection);

    void onConnectTimeout(ServiceConnection serviceConnection);
}
