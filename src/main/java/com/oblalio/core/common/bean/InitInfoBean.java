/*
 * Gson target for two image strings mapped from horizontal_img and vertical_img; each stays null
 * when the response omits its key, and there are no setters.
 */
package com.oblalio.core.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 激活接口返回的数据（登录背景图）
 */
public class InitInfoBean {

    @SerializedName("horizontal_img")
    private String horizontalImg;

    @SerializedName("vertical_img")
    private String verticalImg;

    public String getHorizontalImg() {
        return horizontalImg;
    }

    public String getVerticalImg() {
        return verticalImg;
    }
}
