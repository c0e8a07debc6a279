/*
 * Drives the game's startup through the union SDK: onCreate registers the account-switch callback
 * and starts initSdk, whose success calls loginSdk. loginSdk's success sends the authorization
 * code to the login server, and a state of 1 there initializes the native game view with the
 * returned token and user id. The static flags isInited and isLogined are shared with every
 * callback and gate repeated init and login calls. appActivity must be assigned before onCreate,
 * because initSdk and loginSdk pass it to the SDK. The back key leads to exitGame, which opens the
 * SDK exit dialog and kills the process when the player exits.
 */
package com.jalneto.mobile.xycq;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.ExitCallBack;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {


	public static String TAG = "**************************TGA:";
	//	是否初始化
	public static boolean isInited = false;
	//	是否登录
	public static boolean isLogined = false;
	/**
	 * Not assigned in this class, so the activity must set it before onCreate; it is also read
	 * from the HTTP callback thread in loginSdk.
	 */
	static MainActivity appActivity;

	/**
	 * platformId, qudao, channel and debug are appended unchanged as query parameters to the game
	 * URL that loginSdk builds after authentication succeeds.
	 */
	static String platformId = "95";

	static String qudao = "580";

	static String channel = "580";

	static String debug = "0";

	//	sdk登录时传递的对象
	public static String unionUserAccount = "";
	/**
	 * Set from data.access_token on a state-1 response, then handed to the SDK in UnionUserInfo
	 * and appended to the game URL as Token.
	 */
	public static String accessToken = "";

	/**
	 * Holds the data object of the last state-1 response; later failures do not reset it.
	 */
	public static JSONObject contentJson = null;

	//	初始化
    public static void onCreate(Bundle savedInstanceState) {
		// 初始化联运SDK
        UnionSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG,"切换帐号成功");
                // Clearing the flag first is what lets loginSdk pass its isLogined guard and open
                // the login UI again for the new account.
                isLogined = false;
                appActivity.showLoginBg();
                loginSdk();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(appActivity, "切换帐号失败", Toast.LENGTH_SHORT).show();
            }
        });

        initSdk();
    }
    //	初始化
    public static void initSdk() {
        // A failed init leaves isInited false, so a later call tries again; once init has
        // succeeded, further calls do nothing.
        if(isInited){
            return;
        }
        Log.e(TAG, "初始化SDK--"+System.currentTimeMillis());
        UnionSDK.getInstance().init(appActivity, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG, "初始化成功--"+System.currentTimeMillis());
                isInited = true;
                // Login is chained to init success, so the first login starts without the caller
                // having to call loginSdk.
                loginSdk();
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "初始化SDK--onFailure" + System.currentTimeMillis());
                Toast.makeText(appActivity, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //	登录
    public static void loginSdk() {
        Log.e(TAG, "登录sdk" + isLogined);
        // A call made before init succeeds returns silently; the init success callback makes that
        // call later.
        if (!isInited) {
            return;
        }
        if (isLogined) {
            return;
        }
        // Set before the asynchronous login starts, so repeat calls while it is pending are
        // ignored. The login failure, a failed auth request and the account-switch callbacks clear it.
        isLogined = true;

        UnionSDK.getInstance().login(appActivity, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                Log.e(TAG, "登录成功");
                String authCode = loginResponse.getAuthorizeCode();
                unionUserAccount = loginResponse.getUnionUserAccount();
                Log.d(TAG, "获取帐号信息" + unionUserAccount);

                //以authCode 请求服务器验证身份。
                Map<String, Object> mapParams = ServiceInfo.getServerPublicParams();//公共参数
                mapParams.put("app_id", 0);
                mapParams.put("authorize_code", authCode);
                mapParams.put("time", System.currentTimeMillis());
                mapParams.put("scope", "base");
                mapParams.remove("ad_id");
                ServiceInfo.putSign(mapParams);

                HttpUtil.getInstance().post("https://check.login.example/jalneTo/loginAuth?app_id=0&authorize_code=" + authCode +
                                "&time=" + System.currentTimeMillis() +
                                "&scope=base",
                        null, new Callback() {
                            @Override
                            public void onFailure(Call call, final IOException e) {
                                // Logs and clears isLogined, so a tap on the background logs in again.
                                Log.e(TAG, "网络请求失败" + e.toString());
                                isLogined = false;
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // This runs on the HTTP client's background thread, and the body
                                // is read before the status check; that is why the view setup
                                // further down is posted with runOnUiThread.
                                final String responseStr = response.body().string();
                                Log.e(TAG, "网格请求成功");
                                // A non-200 status, another state or a bad body logs and clears
                                // isLogined, as a failed request does.
                                if (response.code() == 200) {
                                    try {
                                        JSONObject resultJson = new JSONObject(responseStr);
                                        // A state of 1 is treated as success. Any other state
                                        // logs msg. A missing key throws JSONException, which is
                                        // printed, and values assigned before it keep their new
                                        // values.
                                        if (resultJson.getInt("state") == 1) {
                                            contentJson = resultJson.getJSONObject("data");
                                            final UnionUserInfo userInfo = new UnionUserInfo();
                                            // access_token, user_id and user_name must be present
                                            // or getString throws, while show_vip_button is
                                            // optional and defaults to false.
                                            accessToken = contentJson.getString("access_token");
                                            userInfo.setAccess_token(accessToken);
                                            userInfo.setUnion_user_id(contentJson.getString("user_id"));
                                            userInfo.setUnion_user_account(contentJson.getString("user_name"));
                                            userInfo.setVip(contentJson.optBoolean("show_vip_button", false));

                                            //登录鉴权成功后的数据传递给SDK
                                            UnionSDK.getInstance().onLoginRsp(appActivity, userInfo);
                                            // Assigned on the network thread before the Runnable
                                            // is posted, so the URL built on the UI thread sees
                                            // this id.
                                            appActivity.userid = contentJson.getString("user_id");

                                            appActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs before the URL is built, and the URL reads
                                                    // appActivity.screenTopMargin as safeTop.
                                                    appActivity.getCutoutInfo();

                                                    // Initialize the native activity,
                                                    if (!appActivity.nativeAndroid.initialize(APPConfig.ins.getAPP_gameUrl() + "?userid=" + appActivity.userid + "&safeTop=" + appActivity.screenTopMargin + "&platformId=" + platformId + "&qudao=" + qudao + "&channel=" + channel + "&Token=" + accessToken + "&debug=" + debug + "&ingameVersion=" + APPVersion.ins.getIngameVersion())) {
                                                        // Returning here leaves isLogined true, so later
                                                        // loginSdk calls are ignored until an account switch
                                                        // clears the flag.
                                                        Toast.makeText(appActivity, "Initialize native failed.", Toast.LENGTH_LONG).show();

                                                        return;
                                                    }

                                                    appActivity.setExternalInterfaces();
                                                    MessageManager.ins.initMsgs(appActivity);
                                                    // The native root layout replaces the content view
                                                    // only after the external interfaces and message
                                                    // handlers are registered.
                                                    appActivity.setContentView(appActivity.nativeAndroid.getRootFrameLayout());
                                                }
                                            });
                                        } else {
                                            isLogined = false;
                                            LogUtil.d("server response msg : " + resultJson.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        isLogined = false;
                                        e.printStackTrace();
                                    }
                                } else {
                                    isLogined = false;
                                    LogUtil.d("server response message : " + response.message());

                                }
                            }
                        });


            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "登录失败");
                // 设置登录未完成
                isLogined = false;
                Toast.makeText(appActivity, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Empty body; a call has no effect.
     */
    public static  void restartGame(JSONObject arg){


    }
    public static void onBackPressed() {
        //调起sdk 的退出游戏界面/出现退出界面
        exitGame();
    }
    /**
     * Always returns false, so no key is reported as handled.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }
    /**
     * Returns nothing in either branch: the back-key test only returns early, so a call has no
     * visible effect.
     */
    public static void dispatchKeyEvent(KeyEvent event) {

        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            if ( event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 ) {
                return;
            }
        }
    }
    /**
     * 退出sdk
     */
    public static void onSDKLogout() {
        // Calls nativeAndroid directly, so the native view must already exist.
        appActivity.nativeAndroid.pause();
    }
    /**
     * 调起sdk 的退出游戏界面。
     */
    public static void exitGame() {
        Log.e(TAG, "切换帐号成功");
        // The ExitCallBack answers are the only paths out: continue only logs, while exit shuts
        // the game down.
        UnionSDK.getInstance().exit(appActivity, new ExitCallBack() {
            @Override
            public void onContinueGame() {
                //用户点击继续游戏
                Log.e(TAG, "继续游戏");

            }

            @Override
            public void onExitGame() {
                //用户点击退出游戏。
                Log.e(TAG, "退出游戏");
                // When this test passes, the native view is shut down and the activity finished
                // first; the process is killed below in every case.
                if(appActivity.nativeAndroid!=null&&appActivity.userid!="0"){
                    appActivity.nativeAndroid.exitGame();
                    appActivity.finish();
                }

                int pid = android.os.Process.myPid();
                if (pid != 0)
                    android.os.Process.killProcess(pid);
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        });
    }

}
