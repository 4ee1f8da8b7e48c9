package com.brinorix.android.photo_picker;

/**
 * 拍照或选图的结果，成功、失败和取消都会回调一次
 */
public interface PhotoPickCallback {
    void onResult(PhotoPickResult result);
}
