/*
 * Callback fired once a widget has both a surface and a size rectangle.
 */
package com.brinorix.android.scan_code.jsplugin;

import android.graphics.Rect;
import android.view.Surface;

interface CheckSurfaceListener {
    void surfaceReady(Surface surface, Rect rect);
}
