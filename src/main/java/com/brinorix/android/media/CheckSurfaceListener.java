package com.brinorix.android.media;

import android.graphics.Rect;
import android.view.Surface;

/**
 * 检测是否有可用的surface
 */
public interface CheckSurfaceListener
{
    /**
     * 回调surface
     * @param surface 有效的surface
     * @param rect 该surface的rect
     */
    void surfaceReady(Surface surface, Rect rect);
}
