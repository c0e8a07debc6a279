/*
 * Logs a user in against the account server, either by phone number and verification code or by
 * account and password. login() picks the path, builds the shared public parameters, adds
 * credentials and scope, signs them through ServiceInfo and hands them to AccountHttpHelper. The
 * anonymous callbacks forward the outcome to the caller and then update local state. After a
 * password login the account is recorded as current in UserDao and, on success, its password is
 * saved.
 */
package com.oblalio.core.server.login;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.ILogin;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.usercenter.widget.FloatViewService;
import com.oblalio.core.usercenter.widget.HongBaoFloatView;
import com.oblalio.core.utils.PreferenceUtil;

import java.util.Map;

public class UnionLogin implements ILogin{

    @Override
    public void login(final Context context, final UserInfo userInfo, final UnionCallBack<LoginResponse> unionCallBack) {
        // Phone login is chosen only when a phone number is set and the account is empty; e.g. a
        // phone number with account "" takes the phone path, while a phone number and an account
        // both set fall through to password login.
        boolean isPhoneLogin = !TextUtils.isEmpty(userInfo.getTelNum())
                && TextUtils.isEmpty(userInfo.getUserAccount());
        if(isPhoneLogin){
            phoneLogin(context, userInfo, unionCallBack);
            return;
        }
        final UserDao userDao = UserDao.getInstance();
        // When the password equals the fixed star string, the password stored in UserDao for this
        // account replaces it in userInfo before the request is built.
        if (userInfo.getPassword().equals("★★★★★★")) {
            String password = userDao.findPassword(userInfo.getUserAccount());
            userInfo.setPassword(password);
        }
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("login_password", userInfo.getPassword());
        params.put("login_username", userInfo.getUserAccount());
        params.put("scope", "base");
        Map<String, Object> signedParams = ServiceInfo.putSignAndExtraData(params);
        AccountHttpHelper.getInstance().login(signedParams, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // The caller is told first; the preference, float icon and stored account below
                // are updated only after its onSuccess returns.
                unionCallBack.onSuccess(loginResponse);
                PreferenceUtil.putBoolean(context, "agreementChk", true);
                // The float icon is refreshed unless FloatViewService.floatType is 1; the phone
                // path runs the same check.
                if(FloatViewService.floatType != 1) {
                    HongBaoFloatView.floatMenu.initIcon(context);
                }
                userDao.update(UserDao.CUR_ACCOUNT, userInfo.getUserAccount());
                savePassword(context, userInfo);
            }

            @Override
            public void onFailure(String msg) {
                // The account is recorded as current even on failure, but its password is not
                // saved.
                userDao.update(UserDao.CUR_ACCOUNT, userInfo.getUserAccount());
                unionCallBack.onFailure(msg);
            }
        });
    }

    /**
     * 用手机号登录
     * @param context
     * @param userInfo
     * @param unionCallBack
     */
    private void phoneLogin(final Context context, UserInfo userInfo, final UnionCallBack<LoginResponse> unionCallBack){
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("phone", userInfo.getTelNum());
        params.put("verifycode", userInfo.getVerifyCode());
        params.put("scope", "base");
        Map<String, Object> signedParams = ServiceInfo.putSignAndExtraData(params);

        AccountHttpHelper.getInstance().loginByPhone(signedParams, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                if(FloatViewService.floatType != 1) {
                    HongBaoFloatView.floatMenu.initIcon(context);
                }
                unionCallBack.onSuccess(loginResponse);
            }

            @Override
            public void onFailure(String msg) {
                unionCallBack.onFailure(msg);
            }
        });
    }

    /**
     * Updates the stored password when UserDao already knows the account, otherwise adds a new
     * entry, so each account keeps one stored password.
     */
    private void savePassword(Context context, UserInfo userInfo) {
        String userAccount = userInfo.getUserAccount();
        String password = userInfo.getPassword();
        UserDao userDao = UserDao.getInstance();
        if (userDao.findUserAccount(userAccount)) {
            userDao.update(userAccount, password);
        } else {
            userDao.add(userAccount, password);
        }
    }

    /**
     * Same update-or-add as savePassword, but stores an empty string in place of the password.
     */
    private void clearPassword(Context context, UserInfo userInfo) {
        String userAccount = userInfo.getUserAccount();
        UserDao userDao = UserDao.getInstance();
        if (userDao.findUserAccount(userAccount)) {
            userDao.update(userAccount, "");
        } else {
            userDao.add(userAccount, "");
        }
    }
}
