/*
 * A non-instantiable class: its only constructor is private and empty.
 */
package com.brinorix.android.baidu_face_sdk;

/**
 * @description 百度人脸识别模块
 */
public final class BaiduFaceSdk {
    private BaiduFaceSdk() {
        // 禁止实例化
    }
}
