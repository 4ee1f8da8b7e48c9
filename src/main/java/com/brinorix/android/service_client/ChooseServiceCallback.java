package com.brinorix.android.service_client;

/**
 * 选择服务的结果，null表示没有选择
 */
public interface ChooseServiceCallback {
    void onServiceChosen(ServiceInfo serviceInfo);
}
