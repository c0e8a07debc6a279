/*
 * Returns a new UnionLogin on every call. The loginType argument is not read.
 */
package com.oblalio.core.server.login;

import com.oblalio.core.interfaces.ILogin;

/**
 * 按登录类型创建登录实现。Only UnionCode.LoginType.UNION (1, App内登录) exists.
 */
public class LoginFactory {

    public static ILogin getLoginInstance(int loginType) {
        return new UnionLogin();
    }
}
