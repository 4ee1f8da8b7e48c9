package com.brinorix.android.mini_app;

/**
 * Result of a start request. message carries the error text when isSucceed is false.
 */
public interface StartMiniAppCallback {
    /**
     * 调用加载方法后会收到此方法回调
     *
     * @param isSucceed 是否成功无误开启并加载
     * @param message   异常信息
     */
    void onFinish(boolean isSucceed, String message);
}
