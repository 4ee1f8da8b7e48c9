package com.brinorix.android.permission.base;

/**
 * 权限检查或申请的结果
 */
public interface PermissionCallback {
    void onPermissionResult(PermissionResult result);
}
