/*
 * The business layer behind the public SDK calls. It covers context setup, init, login and logout,
 * payment, the real-name checks for login and for payment, the phone-binding check, exit and role
 * reporting. Results come back through UnionCallBack, which is raw for everything except login.
 */
package com.oblalio.core.interfaces;

import android.content.Context;

import com.oblalio.core.adapter.UserCenterAdapter;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.server.login.LoginResponse;

/**
 * 业务层接口
 */
public interface ILogicAction {

    void setContext(Context context);

    void init(Context context, UnionCallBack unionCallBack);

    void login(Context context, UnionCallBack<LoginResponse> uiCallback);

    /**
     * Logout also takes the user-center adapter, so the implementation can act on the float window
     * alongside the session.
     */
    void logout(Context context, UserCenterAdapter userCenterAdapter, UnionCallBack uiCallback);

    void pay(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo);

    void checkRealName(UserInfo userInfo, UnionCallBack uiCallback);

    void checkRealNameForPay(String userId, UnionUserInfo unionUserInfo, PayInfo payInfo, UnionCallBack uiCallback);

    void checkBindTel(UserInfo userInfo, UnionCallBack uiCallback);

    void exit(Context context);

    void roleBehavior(Context context, String roleInfo, int level);
}
