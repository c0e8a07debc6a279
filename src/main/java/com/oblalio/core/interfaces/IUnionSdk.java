/*
 * The public SDK surface a game calls: logout callback, init, login, login response, logout, pay,
 * exit and four role reports. Callbacks are UnionCallBack or ExitCallBack, and only login has a
 * typed result.
 */
package com.oblalio.core.interfaces;

import android.content.Context;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.server.login.LoginResponse;

/**
 * SDK 对外接口
 */
public interface IUnionSdk {

    void setLogoutCallBack(UnionCallBack logoutCallBack);

    void init(Context context, UnionCallBack initCallBack);

    void login(Context context, UnionCallBack<LoginResponse> callback);

    /**
     * UserManager's current user is documented as null until this login response is handled.
     */
    void onLoginRsp(Context context, UnionUserInfo unionUserInfo);

    /**
     * Takes varargs, so a caller may pass zero, one or several logout callbacks.
     */
    void logout(Context context, UnionCallBack... logoutCallBack);

    void pay(Context context, PayInfo payInfo, UnionCallBack payCallBack);

    void exit(Context context, ExitCallBack exitCallBack);

    /**
     * The four role methods follow the order of AccountManager's role URLs: create, login, update,
     * logout.
     */
    void roleCreate(Context context, String roleInfo);

    void roleLogin(Context context, String roleInfo);

    void roleUpdate(Context context, String roleInfo);

    void roleLogout(Context context, String roleInfo);
}
