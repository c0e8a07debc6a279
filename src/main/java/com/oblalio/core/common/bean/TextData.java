/*
 * Gson-mapped text segment whose getText never returns null, even after setText(null) or a JSON
 * null, while link stays null when absent.
 */
package com.oblalio.core.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 隐私弹窗的一段文字；onClick 为 true 时该段可点击并打开 link
 */
public class TextData {

    // Never null: PrivateProtocolFragment measures every item's text.
    @SerializedName("text")
    private String text = "";

    @SerializedName("on_click")
    private boolean onClick;

    @SerializedName("link")
    private String link;

    /**
     * setText and Gson can both store null, so the guard here keeps the getter's non-null result.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isOnClick() {
        return onClick;
    }

    public void setOnClick(boolean onClick) {
        this.onClick = onClick;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
