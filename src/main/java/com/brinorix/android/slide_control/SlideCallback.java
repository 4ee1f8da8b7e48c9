package com.brinorix.android.slide_control;

/**
 * 滑动值改变的回调
 */
public interface SlideCallback {
    void onValueChange(float oldValue, float newValue);
}
