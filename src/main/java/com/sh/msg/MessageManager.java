/*
 * Carries messages between the Egret game's JavaScript and native code. initMsgs must run first:
 * it takes the activity and its runtime, then registers one callback per message id. Each callback
 * passes its message to handleMsg, which switches on the id to report role events to UnionSDK,
 * start payments, check versions, copy text, open a browser or log. sendMsg sends data back to the
 * game. The single shared instance, ins, holds the activity, the runtime and the updateState flag.
 */
package com.sh.msg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.GameTool;
import com.sh.utils.MessageDialog;
import com.sh.utils.VersionTool;
import com.jalneto.mobile.xycq.MainActivity;
import com.jalneto.mobile.xycq.SDKUtil;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.interfaces.UnionCallBack;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
    /**
     * Single shared instance. Every registered callback routes through it, not through the object
     * that registered the callback.
     */
    public static MessageManager ins = new MessageManager();
    public EgretNativeAndroid nativeAndroid;
    /**
     * Set back to true before each remote version check.
     */
    public boolean updateState = true;
    public MainActivity mainBaseActivity;

    private boolean isCreateRole=false;//是否创建角色

    /**
     * msgId is captured so that one handler can tell which game message arrived.
     */
    private void addCallBack(final String msgId) {
        nativeAndroid.setExternalInterface(msgId, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                MessageManager.ins.handleMsg(msgId, data);
            }
        });
    }

    public void sendMsg(String msgId, String data) {
        // A null payload is sent as an empty string.
        if (data == null) {
            data = "";
        }
        nativeAndroid.callExternalInterface(msgId, data);
    }

    public void initMsgs(MainActivity activity) {
        mainBaseActivity = activity;
        nativeAndroid = mainBaseActivity.nativeAndroid;

        // Only ids registered here reach handleMsg from the game.
        addCallBack("sendToNative");
        addCallBack("@onState");
        addCallBack("@onError");
        addCallBack("@onJSError");

        addCallBack("1004");//玩家升级
        addCallBack("1005");//选择区服
        addCallBack("1001");//选择角色
        addCallBack("1002");//创建角色
        addCallBack("1007");//支付
        addCallBack("10002");//打印地址
        addCallBack("ReqGetVersion");//版本下载
        addCallBack("1003");//退出游戏
        addCallBack("1009");//加载游戏
        addCallBack("1011");//复制账号密码
        addCallBack("1012");//打开浏览器
        addCallBack("1025");//清除所有版本
        addCallBack("1037");
    }


    /**
     * Returns null, after printing the stack trace, when the text is not valid JSON.
     */
    private JSONObject getJsonObj(String data) {
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    private void handleMsg(String msgId, String data) {

        // Ids without a case fall through the switch and are ignored.
        switch (msgId) {
            case "10001"://获取资源url
                handleReqResourceUrlLog(data);
                break;

            case "1004": //玩家升级
                submitExtendData(2, data);
                break;
            case "1005"://选择区服
                submitExtendData(4, data);
                break;
            case "1008"://等级变化
                submitExtendData(5, data);
                break;
            case "1001": //选择角色
                submitExtendData(3, data);
                break;
            case "1037":
                Log.i(SDKUtil.TAG, "handleMsg: 1037");
                break;
            case "1002"://创建角色
                submitExtendData(1, data);
                break;

            case "1007"://支付
                handleReqApiPay(data);
                break;
            case "ReqGetVersion": //获取添加文件列表
                handleReqGetVersion(data);
                break;
            case "1009"://加载游戏
                handleReqLoadInGame(data);
                break;
            case "1003"://退出游戏回调
                handleReqApiLeaveGame();
                break;
            case "sendToNative":  //游戏切换到后台
            case "@onState": //游戏返回前台
            case "@onError":  //引擎出现错误
            case "@onJSError": //js代码出错
                // Runtime state changes and engine or script errors are only logged, at level 0.
                GameTool.ins.Log("Get " + msgId + ": " + data, 0);
                break;
            case "1011": //复制内容
                handleCopy(data);
                break;
            case "1012": //打开浏览器
                // The payload is used as the URL as it stands; the activity opens whatever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(data);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mainBaseActivity.startActivity(intent);
                break;
            case "1025":
                VersionTool.ins.clearAllVersion();
                break;
            case "10002"://输出路径
                GameTool.ins.printNativePath();
                break;
        }
    }

    private void handleReqLoadInGame(String data) {
        // Only a version string different from the one recorded in APPVersion starts the in-game
        // update; an equal string does nothing.
        if (!APPVersion.ins.getIngameVersion().equals(data)) {
            VersionTool.ins.handleInGameVersion(data);
        }
    }

    private void handleReqGetVersion(String data) {
        System.out.println("所选版本:" + data);
        // When a new client is required, the player is alerted and the game gets the current and
        // bundled baseVersion joined by an underscore. For example, current 12 and bundled 10 send
        // 12_10. The version check below still goes ahead afterwards.
        if (APPConfig.ins.getIsNeedLoadNewAPP()) {
            MessageDialog.ins.ShowAlert("请下载最新游戏客户端");
            int bundledBaseVersion = APPConfig.ins.getIntByBase("baseVersion");
            int currentBaseVersion = APPConfig.ins.getInt("baseVersion");
            String payload = currentBaseVersion+ "_" + bundledBaseVersion;
            sendMsg("ResNeedLoadNewAPP", payload);
        }


        // An empty version string ends the request with ResVersionFinish instead of starting a
        // remote check.
        if (data.equalsIgnoreCase("")) {
            ins.sendMsg("ResVersionFinish", "版本号空的");
            return;
        }
        updateState = true;
        VersionTool.ins.handleRemoteVersion(data);
    }


    //游戏端commom变更url上传日志
    private void handleReqResourceUrlLog(String data) {

        try {
            // Expects the keys roleName, level and url; if any one is missing, control ends in the
            // catch and nothing is logged.
            JSONObject cdata = new JSONObject(data);
            String roleName = cdata.getString("roleName");
            String level = cdata.getString("level");
            String url = cdata.getString("url");
            GameTool.ins.Log(roleName + "," + level + "," + url, 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Any missing or non-matching key, or a price of 0, aborts before pay is called. The SDK callbacks are empty, so
     * the pay result never goes back to JS.
     */
    private void handleReqApiPay(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            PayInfo info = new PayInfo();
            info.setOut_trade_no(jsonObject.getString("orderId"));//订单号
            // The same rmb value also feeds the rate below.
            info.setTotal_charge(jsonObject.getInt("rmb"));//设置充值金额
            info.setAccess_token(SDKUtil.accessToken);//设置你获取的 access_token
            info.setAsync_callback_url("https://pay.example/pay/580");//设置你的回调地址
            info.setProduct_id(jsonObject.getString("id"));//商品id
            info.setProduct_name(jsonObject.getString("name"));//商品名称
            info.setProduct_amount(1);//商品购买数量
            info.setProduct_desc(jsonObject.getString("desc"));//商品描述
            // Integer division, at least 1: rmb 6 gives 16, rmb 30 gives 3 and rmb 128 gives 1. A
            // price of 0 can't be paid and is dropped below.
            info.setRate(Math.max(1, 100/jsonObject.getInt("rmb")));//游戏内货币购买比例

            info.setRole_id(jsonObject.getString("roleId"));//角色id
            info.setRole_name(jsonObject.getString("roleName"));//角色名称
            info.setServer_id(jsonObject.getString("sid"));//区服id
            // The pass-through field is roleId_id_sid. For example, role 77, product 3 and server
            // 5 give 77_3_5.
            info.setExtend(jsonObject.getString("roleId")+"_"+jsonObject.getString("id")+"_"+jsonObject.getString("sid"));//回调透传字段，用于返回
            info.setCurrency_code("CNY");//币种

            UnionSDK.getInstance().pay(mainBaseActivity,info,new UnionCallBack<Void>() {
                @Override
                public void onSuccess(Void data) {
                }
                @Override
                public void onFailure(String msg) {
                }
            });
        } catch (JSONException | ArithmeticException e) {
            e.printStackTrace();
        }
    }

    private void handleCopy(String data) {
        System.out.println("所选版本:" + data);
        // The clip carries a fixed label; only the payload text is the content.
        ClipboardManager clipboard = (ClipboardManager) mainBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", data);
        clipboard.setPrimaryClip(clipData);
    }


    /*  将用户当前选择的游戏区服和角色信息等数据上报给平台。
*/
    private void submitExtendData(int index, String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            // A literal "null" sid falls back to server 1.
            String serverId ="null".equals(jsonObject.getString("sid"))?"1":jsonObject.getString("sid"); //区服ID
            // Create (1) reads only the server, and upgrade (2) adds the name. Every key read for
            // the chosen index must exist, or the whole report is dropped in the catch.
            String roleName = index == 1 ?null : jsonObject.getString("roleName");//角色名称
            String  roleLevel =(index==1||index==2)?null: jsonObject.getString("level");//角色等级
            String  roleId = (index==1||index==2) ?null : jsonObject.getString("roleId")  ;//角色id
            // server_id, role_id and role_level are inserted without quotes, so they must already
            // be numeric text (or null) for the string to parse as JSON. role_name is quoted and
            // escaped, so a missing name becomes the string "null".
            String roleDataStr = "{" +
                    "\"server_id\":"+serverId+"," + //区服ID
                    "\"role_id\":"+roleId+","+
                    "\"role_name\":"+JSONObject.quote(String.valueOf(roleName))+"," +
                    "\"profession\":\"战士\"," +
                    "\"combat_effectiveness\":\"0\"," +
                    "\"recharge_coin\":0," +
                    "\"role_level\":"+roleLevel+","+
                    "\"online_time\":"+System.currentTimeMillis()+"," +
                    "\"is_vip\":0," +
                    "\"vip_level\":0," +
                    "\"vip_expiry_time\":0" +
                    "}";
            // 1 sends roleCreate, 3 roleLogin, 4 roleUpdate and 5 roleLogout; 2 sends nothing.
            switch (index) {
                case 1://创建角色
                    //1.创建角色
                    UnionSDK.getInstance().roleCreate(mainBaseActivity, roleDataStr);
                    break;
                case 2://玩家升级
                    break;
                case 3://选择角色 登陆
                    //角色登录
                    UnionSDK.getInstance().roleLogin(mainBaseActivity, roleDataStr);
                    break;
                case 4://选择区服 更新
                    //角色更新
                    UnionSDK.getInstance().roleUpdate(mainBaseActivity, roleDataStr);
                    break;
                case 5://等级变化  退出
                    //角色退出
                    UnionSDK.getInstance().roleLogout(mainBaseActivity,roleDataStr);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleReqApiLeaveGame() {
        Log.e(SDKUtil.TAG, "有些平台要求返回时");
        // Leaving the game logs this activity's user out of UnionSDK.
        UnionSDK.getInstance().logout(mainBaseActivity);
    }
}
