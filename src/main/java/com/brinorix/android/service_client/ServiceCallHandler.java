package com.brinorix.android.service_client;

import android.os.Bundle;

/**
 * 处理服务方对调用者的调用
 */
public interface ServiceCallHandler {
    void onCalled(String appId, String pieceName, String viewId, String tag, String json, ServiceCallback callback);

    void onCalledBundle(String appId, String pieceName, String viewId, String tag, Bundle bundle, ServiceCallback callback);

    String onCalledString(String appId, String pieceName, String viewId, String tag, String json);

    int onCalledInt(String appId, String pieceName, String viewId, String tag, String json);

    long onCalledLong(String appId, String pieceName, String viewId, String tag, String json);

    float onCalledFloat(String appId, String pieceName, String viewId, String tag, String json);

    double onCalledDouble(String appId, String pieceName, String viewId, String tag, String json);

    boolean onCalledBool(String appId, String pieceName, String viewId, String tag, String json);
}
