/*
 * Sends the account requests: registration, SMS codes, one-tap register info, member (小号)
 * management, real-name and phone checks, password reset and role reports. Each public method
 * names its URL, an optional parser and name/value field pairs. The private post() merges these
 * into the public params, signs them and hands them to AccountHttpHelper.post. Login is the
 * exception: it goes to LoginManager. Some parsers write SDKMemberInfo or upload register events
 * before the caller's onSuccess runs.
 */
package com.oblalio.core.server.account;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.httpServer.AccountHttpHelper;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.server.login.MemberBean;
import com.oblalio.core.server.login.MemberHintBean;
import com.oblalio.core.status.SDKMemberInfo;
import com.oblalio.core.status.SDKUserInfo;
import com.oblalio.core.utils.TimeUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import static com.oblalio.core.httpServer.AccountHttpHelper.GSON;
import static com.oblalio.core.httpServer.AccountHttpHelper.data;

/**
 * 账号相关业务（无状态，每次使用都可 new 一个）。
 * Every request = public params + its fields, signed, posted through AccountHttpHelper.post.
 */
public class AccountManager {

    /**
     * Indexed by roleBehavior's type, so this order (create, login, update, logout) is the 0–3
     * contract.
     */
    private static final String[] ROLE_URLS = {Url.ROLE_CREATE, Url.ROLE_LOGIN, Url.ROLE_UPDATE, Url.ROLE_LOGOUT};

    public AccountManager() {
    }

    /** 登录：must go through LoginManager (it remembers the activity for the host callback) */
    public void login(Context context, UserInfo userInfo, int loginType, UnionCallBack<LoginResponse> cb) {
        // loginType and the callback pass straight through. No request is built here.
        LoginManager.getInstance().login(context, userInfo, loginType, cb);
    }

    /** 账号注册 */
    @SuppressWarnings("unchecked")
    public void register(UserInfo userInfo, UnionCallBack cb) {
        // The only requests signed with extra data, along with registerByPhone. onSuccess always
        // receives null because registered returns null.
        post(Url.REGISTER_URL, true, cb, AccountManager::registered,
                "login_username", userInfo.getUserAccount(), "login_password", userInfo.getPassword());
    }

    /** 手机号注册（账号即手机号） */
    @SuppressWarnings("unchecked")
    public void registerByPhone(UserInfo userInfo, UnionCallBack cb) {
        // The phone number is sent as "phone" with the verify code. The account itself is not a
        // separate field.
        post(Url.REGISTER_BY_PHONE_URL, true, cb, AccountManager::registered, "phone", userInfo.getTelNum(),
                "verifycode", userInfo.getVerifyCode(), "login_password", userInfo.getPassword());
    }

    /**
     * The register upload happens before onSuccess and is skipped when sdkUserInfo is not set yet.
     */
    private static Object registered(JSONObject root) {
        SDKUserInfo sdkUserInfo = UnionSDK.getInstance().sdkUserInfo;
        if (sdkUserInfo != null) sdkUserInfo.uploadRegisterInfo(TimeUtil.unixTimeString());
        return null;
    }

    /** 发送短信验证码，scene: user_login / user_register / phone_bind / forgot_password */
    @SuppressWarnings("unchecked")
    public void requestVerifyCode(String phone, String scene, UnionCallBack cb) {
        // scene goes into the URL, not the body. With no parser, success delivers null.
        post(String.format(Url.REQUEST_SMS_CODE_URL_V2, scene), false, cb, null, "phone", phone);
    }

    /** 一键注册：服务器建议的账号和密码 */
    public void getRegisterInfo(UnionCallBack<UserInfo> cb) {
        // getString throws when either field is missing, so a code-0 response without them reaches
        // onFailure with the parse-failure message.
        post(Url.GET_REGISTER_INFO_URL, false, cb, root -> {
            JSONObject data = data(root);
            UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(data.getString("user_account"));
            userInfo.setPassword(data.getString("password"));
            return userInfo;
        });
    }

    /** 小号登录 */
    public void memberLogin(String accessToken, int memberId, UnionCallBack<LoginResponse> cb) {
        // The member name is stored in the static SDKMemberInfo (empty when absent) before the
        // caller gets the LoginResponse. memberId is sent as an Integer value.
        post(Url.MEMBER_LOGIN_URL, false, cb, root -> {
            JSONObject data = data(root);
            SDKMemberInfo.memberName = data.optString("member_name", "");
            return GSON.fromJson(data.toString(), LoginResponse.class);
        }, "access_token", accessToken, "member_id", memberId);
    }

    /** 小号列表 */
    public void getMemberList(String accessToken, UnionCallBack<ArrayList<MemberBean>> cb) {
        // Reads "data" as an array directly, not through data(). A missing or non-array data is a
        // parse failure, not an empty list.
        post(Url.MEMBER_LIST_URL, false, cb, root -> GSON.fromJson(root.getJSONArray("data").toString(),
                new TypeToken<ArrayList<MemberBean>>() { }.getType()), "access_token", accessToken);
    }

    /** 小号提示与上限 */
    public void getMemberHint(String accessToken, UnionCallBack<MemberHintBean> cb) {
        // Missing fields leave tip null and create_max 0.
        post(Url.MEMBER_HINT_URL, false, cb, root -> GSON.fromJson(data(root).toString(), MemberHintBean.class),
                "access_token", accessToken);
    }

    /** 创建小号 */
    public void createMember(String accessToken, String name, UnionCallBack<MemberBean> cb) {
        // The new member's id and name come from data, as in editMember.
        post(Url.MEMBER_CREATE_URL, false, cb, root -> GSON.fromJson(data(root).toString(), MemberBean.class),
                "access_token", accessToken, "member_name", name);
    }

    /** 小号改名 */
    public void editMember(String accessToken, int memberId, String name, UnionCallBack<MemberBean> cb) {
        post(Url.MEMBER_EDIT_URL, false, cb, root -> GSON.fromJson(data(root).toString(), MemberBean.class),
                "access_token", accessToken, "member_id", memberId, "member_name", name);
    }

    /** 实名认证绑定：delivers "must log in again" */
    public void identityBind(String accessToken, String realName, String idCard, String userId, UnionCallBack<Boolean> cb) {
        // userId and the literal 3 are formatted into the URL. must_login defaults to false when
        // the server leaves it out.
        post(String.format(Url.IDENTITY_BIND_URL, userId, 3), false, cb,
                root -> data(root).optBoolean("must_login", false),
                "access_token", accessToken, "realname", realName, "idcard", idCard);
    }

    /** 是否已实名：totalCharge empty = login check, otherwise pay check */
    public void checkRealName(String userId, String totalCharge, String scene, UnionCallBack<RealNameBean> cb) {
        // An empty or null totalCharge picks the login check. For example, "600" picks the pay URL
        // formatted with userId and "600". scene is posted in the body either way.
        String url = totalCharge == null || totalCharge.isEmpty()
                ? String.format(Url.IDENTITY_CHECK_URL, userId)
                : String.format(Url.IDENTITY_CHECK_PAY_URL, userId, totalCharge);
        post(url, false, cb, root -> GSON.fromJson(data(root).toString(), RealNameBean.class), "scene", scene);
    }

    /** 是否已绑定手机 */
    public void checkBindTel(UserInfo userInfo, UnionCallBack<Boolean> cb) {
        // The uid goes in the URL and the token in the body. A missing is_existed counts as not
        // bound.
        post(String.format(Url.CHECK_BIND_TEL_URL, userInfo.getUid()), false, cb,
                root -> data(root).optBoolean("is_existed", false), "access_token", userInfo.getToken());
    }

    /** 绑定手机 */
    @SuppressWarnings("unchecked")
    public void bindTel(String accessToken, String uid, String phone, String verifyCode, UnionCallBack cb) {
        post(String.format(Url.BIND_TEL_URL, uid), false, cb, null,
                "access_token", accessToken, "phone", phone, "verifycode", verifyCode);
    }

    /** 忘记密码：delivers the account whose password was reset */
    public void forgetPassword(String phone, String verifyCode, String newPassword, UnionCallBack<String> cb) {
        // A code-0 response without user_account is a parse failure, not an empty string.
        post(Url.FORGET_PASSWORD_URL, false, cb, root -> data(root).getString("user_account"),
                "phone", phone, "verifycode", verifyCode, "new_password", newPassword);
    }

    /** 角色上报，type 0 创建 1 登录 2 升级 3 登出（无回调） */
    public void roleBehavior(String accessToken, String roleInfo, int type) {
        // An out-of-range type such as -1 or 4 sends nothing. With no callback or parser, server
        // errors are dropped silently, and only transport and parse failures reach the log.
        if (type < 0 || type >= ROLE_URLS.length) return;
        post(ROLE_URLS[type], false, null, null, "access_token", accessToken, "role_info", roleInfo);
    }

    /** public params + fields (name, value pairs), signed (with extra when asked), then posted */
    private static <T> void post(String url, boolean withExtra, UnionCallBack<T> cb,
                                 AccountHttpHelper.Parser<T> parser, Object... fields) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        // Fields are read as key/value pairs. An odd trailing field is ignored: 5 fields give 2
        // pairs. A key that is not a String throws ClassCastException on the caller's thread.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put((String) fields[i], fields[i + 1]);
        }
        // Signing comes after the field loop, so the fields are in the map when putSign or
        // putSignAndExtraData runs. Only the register methods ask for extra data.
        params = withExtra ? ServiceInfo.putSignAndExtraData(params) : ServiceInfo.putSign(params);
        AccountHttpHelper.post(url, params, cb, parser);
    }
}
