package com.brinorix.android.presentation_util;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;

/**
 * 屏幕的物理分辨率
 */
class DisplayResolutionUtil {

    static int getPhysicalPixelWidth(Display display) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return display.getMode().getPhysicalWidth();
        }
        Point size = new Point();
        display.getRealSize(size);
        return size.x;
    }

    static int getPhysicalPixelHeight(Display display) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return display.getMode().getPhysicalHeight();
        }
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }
}
