/*
 * Runs once when a permission request ends, granted or denied. It carries no result, so check the
 * permission again if needed.
 */
package com.oblalio.core.permission;

/**
 * 权限申请结束（授予或拒绝）后的回调，只调用一次
 */
public interface PermissionCallBack {

    void onCallBack();
}
