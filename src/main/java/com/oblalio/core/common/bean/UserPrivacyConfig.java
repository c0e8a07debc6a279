/*
 * A Gson model of the privacy dialog settings: text items, privacy entries, check state, links and
 * permission-request flags, each bound to a JSON key by @SerializedName.
 */
package com.oblalio.core.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class UserPrivacyConfig {

    /**
     * Defaults hold when a key is absent, since Gson builds the object through the no-arg
     * constructor. The empty default lists are immutable, so callers must set a new list rather
     * than add to these.
     */
    @SerializedName("dialog_text_list")
    private List<TextData> textList = Collections.emptyList();
    @SerializedName("privacy_list")
    private List<Privacy> privacyList = Collections.emptyList();
    @SerializedName("is_checked")
    private boolean isChecked = false;

    //非接口字段
    @SerializedName("is_checked_remember: ")
    private final boolean isCheckedRemember = false;

    @SerializedName("url")
    private String url = "";

    @SerializedName("text")
    private String text = "";

    @SerializedName("open_dialog")
    private boolean openDialog = false;

    @SerializedName("dialog_url")
    private String dialogUrl = "";
    /**
     * Public fields, read directly; when they are absent from the JSON, permissions are requested
     * by default and the time count starts at 0.
     */
    @SerializedName("request_permissions" )
    public boolean requestPermissions = true;
    @SerializedName("request_permissions_time")
    public int requestPermissionsTime = 0;

    public List<TextData> getTextList() {
        return textList;
    }

    public void setTextList(List<TextData> textList) {
        this.textList = textList;
    }

    public List<Privacy> getPrivacyList() {
        return privacyList;
    }

    public void setPrivacyList(List<Privacy> privacyList) {
        this.privacyList = privacyList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isOpenDialog() {
        return openDialog;
    }

    public void setOpenDialog(boolean openDialog) {
        this.openDialog = openDialog;
    }

    public String getDialogUrl() {
        return dialogUrl;
    }

    public void setDialogUrl(String dialogUrl) {
        this.dialogUrl = dialogUrl;
    }

    /**
     * Returns the constant false without reading isCheckedRemember.
     */
    public boolean isCheckedRemember() {
        return false;
    }

    public UserPrivacyConfig() {
    }

    /**
     * Sets only the five scalar fields; both lists and the permission fields keep their defaults.
     */
    public UserPrivacyConfig(boolean isChecked, String url, String text, boolean openDialog, String dialogUrl) {
        this.isChecked = isChecked;
        this.url = url;
        this.text = text;
        this.openDialog = openDialog;
        this.dialogUrl = dialogUrl;
    }
}
