package com.brinorix.android.file;

/**
 * 文件读写权限的申请结果
 */
public interface FilePermissionCallback {
    void onGranted();

    void onDenied();
}
