package com.brinorix.android.service_client;

import java.util.List;

/**
 * 有多个服务满足条件时，让用户选择其中一个
 */
public interface ChooseServiceUi {
    void choose(List<ServiceInfo> serviceInfos, ChooseServiceCallback callback);
}
