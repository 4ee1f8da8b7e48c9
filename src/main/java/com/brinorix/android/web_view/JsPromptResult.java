package com.brinorix.android.web_view;

/**
 * 页面Prompt提示框的处理结果。
 */
public abstract class JsPromptResult {
    /**
     * 确定，并返回输入的内容。
     *
     * @param result 输入的内容。
     */
    public abstract void confirm(String result);

    /**
     * 取消。
     */
    public abstract void cancel();
}
