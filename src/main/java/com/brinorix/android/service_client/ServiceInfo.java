package com.brinorix.android.service_client;

import android.graphics.Bitmap;

/**
 * 已安装的一个服务
 */
public class ServiceInfo {
    private final String appName;
    private final String serviceName;
    private final String packageName;
    private final String processName;
    private final Bitmap icon;

    public ServiceInfo(String appName, String serviceName, String packageName, String processName, Bitmap icon) {
        this.appName = appName;
        this.serviceName = serviceName;
        this.packageName = packageName;
        this.processName = processName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
