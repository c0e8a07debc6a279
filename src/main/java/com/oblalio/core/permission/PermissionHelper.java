package com.oblalio.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.oblalio.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请。No Activity overrides onRequestPermissionsResult, so the request is made by the
 * headless PermissionActivity, which hands the answer back here. Each callback is called exactly
 * once: at once when everything is already granted, otherwise after the user answers.
 */
public class PermissionHelper {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_REQUEST_CODE = "requestCode";

    // Pending callbacks by request code; a second request with a code already pending joins it.
    private static final Map<Integer, List<PermissionCallBack>> sPending = new HashMap<>();

    private final Activity mActivity;

    private PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public void hasPermission(int requestCode, String[] permissions, PermissionCallBack callBack) {
        if (permissions == null || permissions.length == 0 || isAllGranted(permissions)) {
            if (callBack != null) {
                callBack.onCallBack();
            }
            return;
        }
        boolean alreadyRequesting;
        synchronized (sPending) {
            List<PermissionCallBack> list = sPending.get(requestCode);
            alreadyRequesting = list != null;
            if (list == null) {
                list = new ArrayList<>();
                sPending.put(requestCode, list);
            }
            if (callBack != null) {
                list.add(callBack);
            }
        }
        if (alreadyRequesting) {
            return;
        }
        LogUtil.d("PermissionHelper request " + requestCode);
        Intent intent = new Intent(mActivity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
    }

    private boolean isAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called by PermissionActivity with the user's answer (granted or not); removes and calls the
     * pending callbacks of that code. A second call for the same code does nothing.
     */
    static void onRequestPermissionsResult(int requestCode) {
        List<PermissionCallBack> list;
        synchronized (sPending) {
            list = sPending.remove(requestCode);
        }
        if (list == null) {
            return;
        }
        for (PermissionCallBack callBack : list) {
            callBack.onCallBack();
        }
    }
}
