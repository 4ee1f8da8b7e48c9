package com.brinorix.android.media;

/**
 * Events relayed to JS by JsPluginMedia. onFinish and OnError end the widget's callback
 * registration, while onReady and onVideoSizeChanged keep it.
 */
public interface OnPlayerCallback
{
    /**
     * 播放器打开时回调
     */
    void onReady();

    /**
     * 播放器结束回调
     */
    void onFinish();

    /**
     * 在播放期间，任何错误都会执行
     *
     * @param error 错误信息
     * @param extra 附加错误信息
     */
    void OnError(int error, int extra);

    /**
     * 视频大小已更改
     *
     * @param width width
     * @param height height
     * @param sar_num sar_num
     * @param sar_den sar_den
     */
    void onVideoSizeChanged(int width, int height, int sar_num, int sar_den);
}
