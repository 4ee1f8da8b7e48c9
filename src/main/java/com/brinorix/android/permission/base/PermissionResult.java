package com.brinorix.android.permission.base;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 一次检查或申请的结果：每个权限为已授予、被拒绝(含“不再询问”后的拒绝)，
 * 或两者都不是(申请被取消或打断)
 */
public class PermissionResult {
    private final String[] permissions;
    private final Set<String> granted = new LinkedHashSet<>();
    private final Set<String> denied = new LinkedHashSet<>();

    public PermissionResult(String[] permissions) {
        this.permissions = permissions;
    }

    public void addGrant(String[] permissions) {
        granted.addAll(Arrays.asList(permissions));
        denied.removeAll(granted);
    }

    public void addDeny(String[] permissions) {
        denied.addAll(Arrays.asList(permissions));
        granted.removeAll(denied);
    }

    /**
     * 申请的每个权限都已授予
     */
    public boolean allGranted() {
        return granted.containsAll(Arrays.asList(permissions));
    }

    public String[] getGrantedPermissions() {
        return granted.toArray(new String[0]);
    }

    public String[] getDeniedPermissions() {
        return denied.toArray(new String[0]);
    }
}
