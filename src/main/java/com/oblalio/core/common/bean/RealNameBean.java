/*
 * Gson-filled, Serializable result of the real-name check. Its three booleans map from can_cancel,
 * can_pay and is_real_name and are false when a key is absent.
 */
package com.oblalio.core.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 实名校验结果
 */
public class RealNameBean implements Serializable {

    /**
     * Fixed so that serialized copies still match this class after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("msg")
    private String msg;

    @SerializedName("can_cancel")
    private boolean canCancel;

    @SerializedName("can_pay")
    private boolean canPay;

    @SerializedName("is_real_name")
    private boolean realName;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    /**
     * Lists all four fields; a missing msg prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "RealNameBean{" +
                "msg='" + msg + '\'' +
                ", canCancel=" + canCancel +
                ", canPay=" + canPay +
                ", realName=" + realName +
                '}';
    }
}
