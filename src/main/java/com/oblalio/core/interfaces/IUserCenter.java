/*
 * The float-window user center: init, show and hide, current user, release, logout-callback
 * registration and activity results. Most methods declare throws Exception, so callers must catch
 * failures from the window code.
 */
package com.oblalio.core.interfaces;

import android.content.Context;
import android.content.Intent;

import com.oblalio.core.common.bean.UnionUserInfo;

/**
 * 用户中心（悬浮窗）
 */
public interface IUserCenter {

    void init(Context context);

    void showFloatWindow(Context context) throws Exception;

    void hideFloatWindow(Context context) throws Exception;

    void setUserInfo(UnionUserInfo userInfo);

    void release() throws Exception;

    void registerLogoutCallback(UnionCallBack callback) throws Exception;

    void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception;
}
