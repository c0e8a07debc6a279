/*
 * Serializable holder of the game's recharge request, filled through setters and read through
 * getters; UiAction passes it as an intent extra. pay_type and union_extend are the only fields
 * without setters. pay_type can be read and keeps its default of 0 unless something other than
 * these setters assigns it; union_extend has no accessor at all. toString prints every field,
 * access_token included.
 */
package com.oblalio.core.common.bean;

import java.io.Serializable;

/**
 * 游戏传入的充值参数。UnionSDK.pay skips the fields named union_extend and pay_type in its
 * reflection check, so the field names are fixed.
 */
public class PayInfo implements Serializable {

    /**
     * Fixed so that serialized copies still match this class after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String out_trade_no;
    /**
     * An int, so the charge is held as a whole number with no fractional part.
     */
    private int total_charge;
    private String access_token;
    private String async_callback_url;
    private String product_id;
    private String product_name;
    private int product_amount;
    private String product_desc;
    private int rate;
    private String role_id;
    private String role_name;
    private String server_id;
    private String extend;
    private String currency_code;
    /**
     * No setter here; getPay_type returns 0 unless the field is assigned by other means.
     */
    private int pay_type;
    /**
     * No getter or setter; its value is visible only through toString.
     */
    private String union_extend;

    /**
     * Set and read under two names; both use the one field out_trade_no.
     */
    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getOutTradeNo() {
        return out_trade_no;
    }

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }

    /**
     * Returned as stored; nothing checks the range, so 0 or negative values pass through.
     */
    public int getTotal_charge() {
        return total_charge;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAsync_callback_url(String async_callback_url) {
        this.async_callback_url = async_callback_url;
    }

    public String getAsync_callback_url() {
        return async_callback_url;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_amount(int product_amount) {
        this.product_amount = product_amount;
    }

    public int getProduct_amount() {
        return product_amount;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getExtend() {
        return extend;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public int getPay_type() {
        return pay_type;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order; a null String field shows as 'null' inside the
        // quotes, for example extend='null'.
        return "PayInfo{" +
                "out_trade_no='" + out_trade_no + '\'' +
                ", total_charge=" + total_charge +
                ", access_token='" + access_token + '\'' +
                ", async_callback_url='" + async_callback_url + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_amount=" + product_amount +
                ", product_desc='" + product_desc + '\'' +
                ", rate=" + rate +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", extend='" + extend + '\'' +
                ", currency_code='" + currency_code + '\'' +
                ", pay_type=" + pay_type +
                ", union_extend='" + union_extend + '\'' +
                '}';
    }
}
