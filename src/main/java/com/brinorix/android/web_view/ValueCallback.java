package com.brinorix.android.web_view;

/**
 * 脚本执行结果回调，统一x5及Webkit的ValueCallback。
 */
public interface ValueCallback {
    /**
     * 收到结果。
     *
     * @param value 脚本结果(JSON文本)。
     */
    void onReceiveValue(String value);
}
