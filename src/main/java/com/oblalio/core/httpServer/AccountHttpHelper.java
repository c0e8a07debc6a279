/*
 * Sends the account requests (activation, startup UI config, account login and phone-code login)
 * and turns the server's JSON envelope into typed results. Each public method hands post() a
 * Parser lambda, and post() passes an OkHttp Callback to HttpUtil. The parser runs only after an
 * HTTP 2xx response whose code is 0. Its side effects (event uploads, UnionSDK.userPrivacyConfig,
 * SDKMemberInfo.useMember, SDKUserInfo.userId) therefore land before onSuccess is called.
 * PayHttpHelper and AccountManager reuse post() and data(), so the same envelope rules hold for
 * every request that goes through them.
 */
package com.oblalio.core.httpServer;

import com.google.gson.Gson;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.InitInfoBean;
import com.oblalio.core.common.bean.UserPrivacyConfig;
import com.oblalio.core.common.constants.Url;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.status.SDKMemberInfo;
import com.oblalio.core.status.SDKUserInfo;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 账号相关接口：激活、UI配置、登录、手机号登录。
 * post() holds the one envelope check ({"code":0,"msg":..,"data":..}) that every SDK helper uses.
 * Callbacks run on the OkHttp worker thread.
 */
public class AccountHttpHelper {

    /**
     * Shared by every parser here and imported statically by AccountManager for its bean parsing.
     */
    public static final Gson GSON = new Gson();

    /**
     * Created on the first getInstance call. The synchronized getter keeps two threads from each
     * creating one.
     */
    private static AccountHttpHelper sInstance;

    /** Turns the parsed response (the whole envelope) into the value handed to onSuccess. */
    public interface Parser<T> {
        /**
         * May throw. post() catches any exception from here, logs it with the body and reports the
         * parse-failure message, so a Gson or JSON error never reaches onSuccess.
         */
        T parse(JSONObject root) throws Exception;
    }

    private AccountHttpHelper() {
    }

    public static synchronized AccountHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountHttpHelper();
        }
        return sInstance;
    }

    /** 激活 */
    public void activate(Map<String, Object> params, UnionCallBack<InitInfoBean> cb) {
        // Maps data to InitInfoBean. The activation upload is skipped when UnionSDK has no
        // sdkUserInfo yet, but the bean is still delivered.
        post(Url.ACTIVATE_URL, params, cb, root -> {
            InitInfoBean bean = GSON.fromJson(data(root).toString(), InitInfoBean.class);
            SDKUserInfo sdkUserInfo = UnionSDK.getInstance().sdkUserInfo;
            if (sdkUserInfo != null) sdkUserInfo.uploadActivateInfo();
            return bean;
        });
    }

    /** 启动配置：填充隐私弹窗配置与小号开关 */
    public void getUiConfig(Map<String, Object> params, UnionCallBack<String> cb) {
        // Stores the privacy config on UnionSDK and sets the member switch before the callback. A
        // missing use_member counts as false. The callback receives the whole envelope as text,
        // not just data.
        post(Url.UI_CONFIG, params, cb, root -> {
            JSONObject data = data(root);
            UnionSDK.getInstance().userPrivacyConfig = GSON.fromJson(data.toString(), UserPrivacyConfig.class);
            SDKMemberInfo.useMember = data.optBoolean("use_member", false);
            return root.toString();
        });
    }

    /** 账号登录 */
    public void login(Map<String, Object> params, UnionCallBack<LoginResponse> cb) {
        // Both login endpoints share loginResponse, so they get the same side effects and the same
        // result type.
        post(Url.LOGIN_URL, params, cb, AccountHttpHelper::loginResponse);
    }

    /** 手机号验证码登录 */
    public void loginByPhone(Map<String, Object> params, UnionCallBack<LoginResponse> cb) {
        post(Url.LOGIN_BY_PHONE_URL, params, cb, AccountHttpHelper::loginResponse);
    }

    /**
     * Maps data to LoginResponse, stores user_id in the static SDKUserInfo.userId (null when
     * absent) and uploads the login time. This all happens before onSuccess, so the caller already
     * sees the new userId.
     */
    private static LoginResponse loginResponse(JSONObject root) throws JSONException {
        JSONObject data = data(root);
        LoginResponse response = GSON.fromJson(data.toString(), LoginResponse.class);
        SDKUserInfo.userId = data.optString("user_id", null);
        SDKUserInfo sdkUserInfo = UnionSDK.getInstance().sdkUserInfo;
        if (sdkUserInfo != null) sdkUserInfo.uploadLoginInfo(TimeUtil.unixTimeString());
        return response;
    }

    /** The envelope's data object ({} when absent). */
    public static JSONObject data(JSONObject root) throws JSONException {
        // A missing or JSON-null "data" yields a new empty object, so the optX defaults apply. A
        // "data" that is not an object, such as an array, makes getJSONObject throw, which post()
        // reports as a parse failure.
        return root.has("data") && !root.isNull("data") ? root.getJSONObject("data") : new JSONObject();
    }

    /**
     * Posts params to url and checks the envelope: HTTP 2xx and code 0 -> parser's value to
     * onSuccess; otherwise onFailure with the server's msg. cb may be null (fire and forget).
     */
    public static <T> void post(final String url, Map<String, Object> params,
                                final UnionCallBack<T> cb, final Parser<T> parser) {
        HttpUtil.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response arrived at all. The cause is only logged, and the caller gets a
                // fixed network-failure message.
                LogUtil.d(url + " failed: " + e);
                fail(cb, "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and kept so the same text can be parsed and also logged on
                // a parse error. A null body becomes "", which fails JSON parsing and takes the
                // fallback path.
                String body = response.body() == null ? "" : response.body().string();
                // Used when the server gives no msg. For example, a 502 with an empty reason
                // phrase gives "请求失败(502)".
                String fallback = response.message() == null || response.message().isEmpty()
                        ? "请求失败(" + response.code() + ")" : response.message();
                T result;
                try {
                    JSONObject root;
                    try {
                        // A body that is not JSON, such as an HTML error page, reports the
                        // fallback whatever the status code.
                        root = new JSONObject(body);
                    } catch (JSONException e) {
                        fail(cb, fallback);
                        return;
                    }
                    // Both checks are needed: a 500 whose body says code 0 still fails, and a
                    // missing code defaults to -1 and fails. For example,
                    // {"code":1001,"msg":"密码错误"} gives onFailure("密码错误"), while {"code":1001}
                    // gives the fallback.
                    if (!response.isSuccessful() || root.optInt("code", -1) != 0) {
                        String msg = root.optString("msg", "");
                        fail(cb, msg.isEmpty() ? fallback : msg);
                        return;
                    }
                    // With no parser, success delivers null. AccountManager relies on this for
                    // requests whose result it does not need.
                    result = parser == null ? null : parser.parse(root);
                } catch (Exception e) {
                    LogUtil.d(url + " bad response: " + e + " body=" + body);
                    fail(cb, "数据解析失败");
                    return;
                }
                // Kept outside the try, so an exception thrown by the caller's onSuccess is never
                // turned into a second, onFailure call.
                if (cb != null) cb.onSuccess(result);
            }
        });
    }

    /**
     * A null cb turns failures into no-ops, so fire-and-forget requests only leave log lines for
     * transport and parse errors.
     */
    private static void fail(UnionCallBack<?> cb, String msg) {
        if (cb != null) cb.onFailure(msg);
    }
}
