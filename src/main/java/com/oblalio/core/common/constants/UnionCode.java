/*
 * Groups constants into nested holder classes: Bundle and Intent keys, request parameter names,
 * preference keys, SMS scene values, and int codes for fragments, list layouts, observer events,
 * login and pay types. No nested class holds state or logic; each has only static final fields
 * with constant values, which the compiler copies into the code that uses them. A changed value
 * therefore reaches a caller only when that caller is recompiled.
 */
package com.oblalio.core.common.constants;

public class UnionCode {

    /**
     * 加载线下账号界面时，区分xml布局
     */
    public static final class ListViewType{
        /**
         * The key for passing one of the two layout codes below; the codes only need to differ
         * from each other.
         */
        public static final String TYPE = "ListViewType";

        /**非绑定状态的线下帐号(旧仓)*/
        public static final int LISTVIEW_RES_ACCOUNT_LOGIN = 1;
        /**绑定状态的线下帐号(列表-->详情)(旧仓)*/
        public static final int LISTVIEW_RES_ACCOUNT_MANAGE = 2;
    }
    /**
     * Keys for Bundle extras; the real-name keys share a prefix but each string is distinct, so
     * one Bundle can carry several of them.
     */
    public static final class BundleCode {
        public static final String UNION_USER_INFO = "UnionUserInfo";//union user info
        public static final String PAY_INFO = "PayInfo"; //游戏传参
        //实名制
        public static final String IS_REAL_NAME = "is_real_name"; //是否实名
        public static final String REAL_NAME_MSG = "real_name_MSG"; //实名信息
        public static final String REAL_NAME_BEAN = "real_name_bean";
        public static final String REAL_NAME_CANCEL = "real_name_cancel";
        public static final String REAL_NAME_END = "real_name_end";
        public static final String REAL_NAME_PAY = "real_name_pay";
    }

    public static final class ObserverEvent {
        /**
         * Event codes are offsets from 500, giving ON_CREATE 501 through ON_LOGIN_SUCCESS 505;
         * changing the base shifts all five together.
         */
        public static final int OBSERVER_EVENT_BASE = 500;
        public static final int ON_CREATE = OBSERVER_EVENT_BASE+1;
        public static final int ON_PAUSE = OBSERVER_EVENT_BASE+2;
        public static final int ON_RESUME = OBSERVER_EVENT_BASE+3;
        public static final int ON_PAY_SUCCESS = OBSERVER_EVENT_BASE+4;
        public static final int ON_LOGIN_SUCCESS = OBSERVER_EVENT_BASE+5;
    }

    //Activity启动的窗口类型
    public static final class ActivityType {
        /**
         * The key for choosing a window type. TYPE_URL is an ASCII code, but the other values are
         * the Chinese titles themselves, so rewording a title also changes the value.
         */
        public static final String TYPE = "ActivityType";

        public static final String TYPE_URL = "type_url";

        public static final String TYPE_RECHARGE_FAQ = "常见问题";
        public static final String TYPE_RECHARGE_NEWS = "最新资讯";

        public static final String TYPE_RECHARGE_GAME_GIFT = "游戏礼包";

        /**金币 vip 充值 */
        public static final String TYPE_RECHARGE_RECORD = "充值记录";
        public static final String TYPE_RECHARGE_VIP_INTRO = "VIP 服务";
        public static final String TYPE_RECHARGE_VIP_SERVICE = "VIP 专属客服";
        public static final String TYPE_RECHARGE_SCORE_EXCHANGE = "积分兑换";
        public static final String TYPE_RECHARGE_SCORE_EXPLAIN = "积分说明";
        public static final String TYPE_RECHARGE_MY_GIFT = "我的礼包";


    }

    public static final class FragmentType{
        /**
         * The key for choosing a fragment; the codes run from 0 to 18 with no gaps or repeats, so
         * a new code would take 19 to stay distinct.
         */
        public static final String TYPE = "FragmentType";

        public static final int FRAGMENT_DEFAULT = 0;
        public static final int FRAGMENT_ONE_KEY_LOGIN = 1;
        public static final int FRAGMENT_ONE_KEY_REGISTER = 2;
        public static final int FRAGMENT_REGISTER = 3;
        public static final int FRAGMENT_LOGIN = 4;
        public static final int FRAGMENT_SERVICE = 5;
        /**一键登录*/
        public static final int FRAGMENT_RES2_ONE_KEY_LOGIN = 6;
        /**一键注册*/
        public static final int FRAGMENT_RES2_ONE_KEY_REGISTER = 7;
        /**线下帐号-登录*/
        public static final int FRAGMENT_RES2_ACCOUNT_LOGIN = 8;
        /**手机号登录*/
        public static final int FRAGMENT_RES2_PHONE_LOGIN = 9;
        /**线下帐号-注册*/
        public static final int FRAGMENT_RES2_ACCOUNT_REGISTER = 10;
        /**手机号注册*/
        public static final int FRAGMENT_RES2_PHONE_REGISTER = 11;
        /**协议*/
        public static final int FRAGMENT_RES2_PROTOCOL = 12;
        /**反馈*/
        public static final int FRAGMENT_RES2_FEEDBACK = 13;
        /**绑定手机*/
        public static final int FRAGMENT_RES2_BIND_PHONE = 14;
        /**http接口登录-账号密码*/
        public static final int FRAGMENT_RES2_LOGIN = 15;
        /**手机号-忘记密码*/
        public static final int FRAGMENT_RES2_FORGET_PWD = 16;
        /**实名*/
        public static final int FRAGMENT_RES2_REAL_NAME = 17;
        /**隐私问题*/
        public static final int PRIVATE_PROTOCOL = 18;
    }
    public static final class LoginType {
        public static final int BASE = 0;
        /**
         * UNION is BASE + 1, which is 1.
         */
        public static final int UNION = BASE + 1;    // App内登录
    }

    public static final class PayType {
        /**
         * Pay codes are BASE plus an offset: ALI is 1 and WX is 6, and 2 to 5 are not assigned in
         * this class.
         */
        public static final int BASE = 0;
        public static final int ALI = BASE + 1;    // 支付宝支付
        public static final int WX = BASE + 6;     //微信支付
    }

    /**
     * Request parameter names. The field name and the string often differ: for example,
     * UNION_CHANNEL holds "ad_id" and UNION_USER_ACCOUNT holds "login_username". Only the string
     * goes into a request, so renaming a field changes nothing that is sent.
     */
    public static final class ServerParams {
        public static final String USER_INFO = "user_info";
        public final static String ACTION_TYPE = "action_type";
        public static final String UNION_USER_ACCOUNT = "login_username";
        public static final String UNION_PASSWORD = "login_password";
        public static final String UNION_USER_ID = "user_id";
        public static final String UNION_RAW_PASSWORD = "raw_password";
        public static final String UNION_NEW_PASSWORD = "new_password";
        public static final String UNION_REPEAT_PASSWORD = "repeat_password";
        /**
         * UNION_EVENT names the "scene" parameter, and the three UNION_EVENT_* constants below are
         * values for it; "phone_bind" is the same string as SmsType.PHONE_BIND.
         */
        public static final String UNION_EVENT = "scene";
        public static final String UNION_EXTEND = "union_extend";
        public static final String UNION_EVENT_BIND_TEL = "phone_bind";
        /**
         * This string differs from SmsType.PHONE_DISBIND, so the two constants hold different
         * values.
         */
        public static final String UNION_EVENT_UNBIND_TEL = "phone_unbunding";
        public static final String UNION_EVENT_FORGET_PASSWORD = "forgot_password";


        public static final String USER_MENU = "usermenu"; // 菜单
        public static final String PAGE = "page"; // 页码
        public static final String PAGE_SIZE = "page_size"; // 分页数
        public static final String SIGN = "sign"; // 签名
        public static final String TIME = "time"; // 时间戳
        public static final String MEMBER_ID = "member_id"; // 会员id
        public static final String MEMBER_NAME = "member_name"; // 会员账号
        public static final String MEMBER_TIP = "member_tip"; // 会员账号密码
        public static final String REAL_NAME = "realname"; // 实名
        public static final String ID_CARD = "idcard"; // 身份证
        public static final String TEL_NUM = "phone"; // 手机号码
        public static final String VERIFY_CODE = "verifycode"; // 验证码
        public static final String CODE = "code"; // 状态码
        public static final String STATUS = "status"; // 状态
        public static final String MSG = "msg"; // 信息
        public static final String TOTAL_CHARGE = "total_charge"; // 我要充值
        public static final String EXTRA_DATA = "extra"; // 额外数据
        public static final String APP_DATA = "app_data"; // app开发者自定义的数据
        public static final String ASYNC_CALLBACK_URL = "callback_url"; // 充值回调地址
        public static final String NEWS_ID = "news_id"; // 资讯ID
        public static final String NEWS_CATEGORY = "news_category"; // 资讯分类
        public static final String GIFT_ID = "gift_id"; // 礼包ID
        public static final String COUPON_ID = "coupon_id"; // 优惠券ID
        public static final String GAME_ID = "game_id"; // 游戏ID
        public static final String ZW_MEDIA = "zw_media";
        public static final String CURRENCY_CODE = "currency_code"; // 币种代码
        public static final String RATE = "rate"; // 兑换代币比例
        public static final String MAC = "mac"; // MAC
        public static final String BRAND = "brand"; // 手机品牌
        public static final String MODEL = "model"; // 手机型号
        public static final String OPHONE = "ophone"; //手机运营商
        public static final String SDK_VERSION = "sdk_version"; // sdk版本
        public static final String APPLICATION_VERSION = "application_version";// 当前apk包版本名
        public static final String APP_NAME = "application_name"; // 应用名
        public static final String OS_TYPE = "os_type"; // 系统类型
        public static final String UNION_CHANNEL = "ad_id"; // 子渠道名
        public static final String SERVER_ID = "server_id"; // 区服id
        public static final String ROLE_ID = "role_id"; // 角色id
        public static final String ROLE_NAME = "role_name"; // 角色名称
        public static final String PRODUCT_NAME = "product_name"; // 商品名称
        public static final String PRODUCT_ID = "product_id"; // 商品id
        public static final String PRODUCT_DESC = "product_desc"; // 商品描述
        public static final String PRODUCT_AMOUNT = "product_amount"; // 商品金额
        public static final String ORDER_NO = "order_no"; // 我们平台生成的订单号
        public static final String OUT_TRADE_NO = "out_trade_no"; // 游戏传进来的
        public static final String PACKAGE_NAME = "package_name";

        public static final String ACCESS_TOKEN = "access_token";
        public static final String ACTION = "action";
        public static final String EXTEND = "extend";
        public static final String GET_UUID = "get_uuid";
        public static final String SCOPE = "scope";
        public static final String SDK_APP_ID = "sdk_app_id";
        public static final String SDK_MODEL = "sdk_model";
        public static final String SDK = "sdk";
        public static final String D_TYPE = "dtype";

        /**
         * Holds "app_id", which is a different string from the ZW_APPID meta-data key that SdkInfo
         * reads.
         */
        public static final String UNION_APP_ID = "app_id";
        public static final String ANDROID_ID = "android_id";
        public static final String AUTO_CREATE = "auto_create";
        public static final String DEVICE_ID = "device_id";
        public static final String FROM  = "from";
        public static final String ORDER = "order";
        /**
         * Paired keys hold the second value under a name with a 2 suffix, so both values can sit
         * in one request.
         */
        public static final String IMEI = "imei";
        public static final String IMEI2 = "imei2";
        public static final String IMSI = "imsi";
        public static final String IMSI2 = "imsi2";
        public static final String UA = "ua"; // user-Agent
        public static final String OAID = "oaid";
        public static final String OS = "os";

        /**
         * APP_VERSION and APPLICATION_VERSION are different strings, so both can appear in the
         * same request.
         */
        public static final String APP_VERSION = "app_version";
        public static final String SCREEN_SIZE = "screen_size";
        public static final String DEVICE_NAME = "device_name";
        public static final String VIEW_TYPE = "view_type";

        public static final String MEID = "meid";

        public static final String SYSTEM_VERSION = "system_version";

        public static final String HUAWEI_AD_IS_OPEN = "huawei_ad_isOpen";
    }

    /**
     * Extra keys and action strings. The four lifecycle actions share one prefix and differ only
     * in the suffix, and Intent action matching compares the whole string.
     */
    public static final class IntentParam {
        public static final String EXTRA_ACCOUNT = "account";
        public static final String EXTRA_TARGET_TAB = "target_tab";
        public static final String ACTION_USER_CENTER_TARGET = "com.dalan.userCenter.target";
        public static final String ACTION_ON_PAUSE = "com.dalan.onPause";
        public static final String ACTION_ON_STOP = "com.dalan.onStop";
        public static final String ACTION_ON_RESUME = "com.dalan.onResume";
        public static final String ACTION_ON_EXIT = "com.dalan.onExit";
    }

    /**
     * Preference keys. For the OLD_ constants the name and the string differ (OLD_USER_NAME is
     * "user_name"), and only the string decides which entry is used.
     */
    public static final class SPCode {
        public static final String IS_LOGIN = "is_login";
        public static final String IS_REMIND_BIND_PHONE = "is_remind_bind_phone";
        public static final String SHOW_PAY_CANCEL = "show_pay_cancel";
        public static final String HIDE_GUIDE = "hide_guide";
        public static final String OLD_USER_NAME = "user_name";
        public static final String OLD_PASSWORD = "password";
        public static final String OLD_USER_INFO_FILE = "jh_user_info";
        public static final String IS_SHOW_LOGIN_TAB = "is_show_login_tab";
        public static final String IS_INVOKE_LOGIN = "is_invoke_login";
        /**
         * Three distinct keys that differ only in the final digit.
         */
        public static final String IS_EMULATOR1 = "is_emulator1";
        public static final String IS_EMULATOR2 = "is_emulator2";
        public static final String IS_EMULATOR3 = "is_emulator3";
    }

    /**
     * Values naming the purpose of an SMS code request; PHONE_BIND equals
     * ServerParams.UNION_EVENT_BIND_TEL.
     */
    public static final class SmsType{
        public static final String USER_REGISTER = "user_register";
        public static final String USER_LOGIN = "user_login";
        public static final String PHONE_BIND = "phone_bind";
        public static final String PHONE_DISBIND = "phone_disbind";
    }




}
