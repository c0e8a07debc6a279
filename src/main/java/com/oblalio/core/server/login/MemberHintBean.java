/*
 * Read-only Gson bean for the member page's tip text and the number of members that may be
 * created. create_max is 0 when absent.
 */
package com.oblalio.core.server.login;

import com.google.gson.annotations.SerializedName;

/**
 * 小号管理页的提示文字和可创建数量上限
 */
public class MemberHintBean {

    @SerializedName("tip")
    private String tip;

    @SerializedName("create_max")
    private int create_max;

    public String getTip() {
        return tip;
    }

    public int getCreate_max() {
        return create_max;
    }
}
