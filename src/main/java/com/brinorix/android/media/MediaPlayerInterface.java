package com.brinorix.android.media;

import android.content.Context;
import android.graphics.Rect;
import android.view.Surface;

/**
 * 媒体播放器接口
 */
public interface MediaPlayerInterface<T>
{
    /**
     * 启动播放器实例
     *
     * @param widgetId 组件id
     * @param url 播放地址
     * @param surface 用于渲染视频的画布
     * @param rect 控件的位置
     * @param callback 播放器的回调
     */
    void start(String widgetId, String url, Surface surface, Rect rect, OnPlayerCallback callback);

    /**
     * 停止指定播放器实例
     *
     * @param widgetId 播放器实例id
     */
    void stop(String widgetId);

    /**
     * 回收资源
     *
     * @param t 播放器实例
     */
    void releasePlayer(T t);

    /**
     * 回收资源
     *
     * @param widgetId 播放器实例id
     */
    void releasePlayer(String widgetId);

    /**
     * 设置默认配置项
     *
     * @param widgetId 播放器widgetId
     * @param t 播放器实例
     * @param callback 播放器的回调
     */
    void setDefaultConfig(String widgetId, T t, OnPlayerCallback callback);

    /**
     * 重新拉取视频
     */
    void reload();

    /**
     * 初始化
     *
     * @param context 上下文，应该为全局上下文，避免内存泄漏
     */
    void init(Context context);

    /**
     * 销毁资源
     *
     * @param context 上下文，应该为全局上下文，避免内存泄漏
     */
    void destroy(Context context);

    /**
     * 根据错误码获取错误信息
     */
    String getMessageByErrorCode(int code);
}
