/*
 * Gson bean for the login data object: authorize code, account and access token, each matched by
 * its SerializedName key.
 */
package com.oblalio.core.server.login;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果：授权码（交给游戏服务器 loginAuth）、账号、access_token
 */
public class LoginResponse {

    /**
     * Fields the server omits stay null, since Gson only sets keys it finds.
     */
    @SerializedName("authorize_code")
    private String authorizeCode;

    @SerializedName("union_user_account")
    private String unionUserAccount;

    @SerializedName("access_token")
    private String accessToken;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public void setUnionUserAccount(String unionUserAccount) {
        this.unionUserAccount = unionUserAccount;
    }

    /**
     * There is no setter for the token, so only Gson fills it.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
