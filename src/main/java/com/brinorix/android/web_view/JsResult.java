package com.brinorix.android.web_view;

/**
 * 页面Alert、Confirm提示框的处理结果。
 */
public abstract class JsResult {
    /**
     * 确定。
     */
    public abstract void confirm();

    /**
     * 取消。
     */
    public abstract void cancel();
}
