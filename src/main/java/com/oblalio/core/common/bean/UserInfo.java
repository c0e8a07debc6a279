/*
 * Serializable local account record with plain getters and setters; every String field except
 * password starts out null.
 */
package com.oblalio.core.common.bean;

import java.io.Serializable;

/**
 * 本地账号信息（账号、密码、uid、token、手机号、验证码）
 */
public class UserInfo implements Serializable {

    /**
     * Fixed so that serialized copies still match this class after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String userAccount;

    // Defaults to "" because callers call getPassword().isEmpty() on a fresh object.
    private String password = "";

    private String uid;

    private String token;

    private String telNum;

    private String verifyCode;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    /**
     * getPassword returns exactly what is stored here, so callers relying on the empty default
     * should pass "" rather than null.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
