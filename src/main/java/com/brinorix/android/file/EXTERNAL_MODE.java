package com.brinorix.android.file;

/**
 * 外存模式
 */
@Deprecated
public enum EXTERNAL_MODE {
    USB_MASS
}
