/*
 * Gson maps text and url from the same-named JSON keys; both stay null when a key is missing, and
 * there are no setters.
 */
package com.oblalio.core.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * UserPrivacyConfig.privacy_list 的元素：协议名称和链接
 */
public class Privacy {

    @SerializedName("text")
    private String text;

    @SerializedName("url")
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
