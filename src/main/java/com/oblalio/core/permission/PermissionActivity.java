package com.oblalio.core.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明的权限申请页（无布局）。Requests the permissions given by PermissionHelper and hands the
 * answer back to it, then finishes.
 */
public class PermissionActivity extends Activity {

    private int mRequestCode;
    private boolean mAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestCode = getIntent().getIntExtra(PermissionHelper.EXTRA_REQUEST_CODE, 0);
        String[] permissions = getIntent().getStringArrayExtra(PermissionHelper.EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            answer();
            return;
        }
        // After a recreation the pending request's answer is delivered to the new instance.
        if (savedInstanceState == null) {
            requestPermissions(permissions, mRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        answer();
    }

    @Override
    protected void onDestroy() {
        // Closed without an answer: the waiting callbacks still run once.
        if (isFinishing() && !mAnswered) {
            mAnswered = true;
            PermissionHelper.onRequestPermissionsResult(mRequestCode);
        }
        super.onDestroy();
    }

    private void answer() {
        if (!mAnswered) {
            mAnswered = true;
            PermissionHelper.onRequestPermissionsResult(mRequestCode);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
