/*
 * Singleton holding the current logged-in user. setUserInfo replaces the reference, null included,
 * and getUserInfo returns whatever was last stored.
 */
package com.oblalio.core.usercenter;

import com.oblalio.core.common.bean.UnionUserInfo;

/**
 * 当前登录用户（onLoginRsp 之前为 null）
 */
public class UserManager {

    private static UserManager sInstance;

    private UnionUserInfo mUserInfo;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public UnionUserInfo getUserInfo() {
        return mUserInfo;
    }
}
