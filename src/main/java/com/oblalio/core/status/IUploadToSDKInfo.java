/*
 * Event upload hooks. AccountHttpHelper and AccountManager call the activation, login and register
 * uploads after successful responses.
 */
package com.oblalio.core.status;

/**
 * 上报事件（激活、注册、登录、支付）
 */
public interface IUploadToSDKInfo {

    void uploadPayInfo(String orderNo, int totalFee);

    void uploadLoginInfo(String loginTime);

    void uploadRegisterInfo(String registerTime);

    void uploadActivateInfo();
}
