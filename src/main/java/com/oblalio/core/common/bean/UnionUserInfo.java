/*
 * Serializable login result built through setters. Only access_token, union_user_id and
 * union_user_account have getters; the other three fields can be read only through toString, which
 * prints all six.
 */
package com.oblalio.core.common.bean;

import java.io.Serializable;

/**
 * 登录鉴权后的用户信息。UnionSDK.pay checks every declared field by reflection: all but
 * union_app_id and union_channel must be non-null, so no other field may be added.
 */
public class UnionUserInfo implements Serializable {

    /**
     * Fixed so that serialized copies still match this class after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String access_token;
    private String union_user_id;
    private String union_user_account;
    private String union_app_id;
    private String union_channel;
    /**
     * As a primitive it defaults to false, and reflection reads it back as a boxed Boolean that is
     * never null.
     */
    private boolean vip;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUnion_user_id() {
        return union_user_id;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public void setUnion_channel(String union_channel) {
        this.union_channel = union_channel;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Prints access_token in full, along with the other five fields.
        return "UnionUserInfo{" +
                "access_token='" + access_token + '\'' +
                ", union_user_id='" + union_user_id + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                ", union_app_id='" + union_app_id + '\'' +
                ", union_channel='" + union_channel + '\'' +
                ", vip=" + vip +
                '}';
    }
}
