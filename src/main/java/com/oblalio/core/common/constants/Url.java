/*
 * Holds every server and H5 page address the SDK uses as string constants, each built by appending
 * a path and query to one of the base hosts. The account, pay, tracking and game hosts each prefix
 * their own group of endpoints, and the H5 host prefixes the web pages. Entries containing %s are
 * templates to fill with String.format in order: RESET_PASSWORD_URL takes one value (the user),
 * while IDENTITY_BIND_URL takes two (the user, then the value after v=). Because every value is a
 * constant expression, the compiler copies it into each class that uses it, so those classes must
 * be recompiled after a change. VERSION is folded in the same way, which makes HEARTBEAT end in
 * "&v=3".
 */
package com.oblalio.core.common.constants;

/**
 * Description: 请求地址封装
 */

public class Url {

    //注册服域名
    public static final String OAUTH_BASE_URL_HTTP = "https://api.vendor.example/userapi";

    //支付服域名
    public static final String PAY_BASE_URL_HTTPS = "https://api.vendor.example/payapi";

    //统计域名
    public static final String BASE_ACTIVATE_URL = "https://api.vendor.example/trackapi";

    //游戏域名
    public static final String BASE_GAMEAPI_URL = "https://api.vendor.example/gameapi";

    //接口版本号
    private static final int VERSION = 3;

    //用户登录
    public static final String LOGIN_URL = OAUTH_BASE_URL_HTTP + "/authorize";

    //用户注册
    public static final String REGISTER_URL = OAUTH_BASE_URL_HTTP + "/users";

    //登录心跳上报
    public static final String HEARTBEAT = OAUTH_BASE_URL_HTTP + "/authorize?_action=login_track&v=" + VERSION;

    //找回密码
    public static final String FIND_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/users?_action=find_password";

    //重置密码
    public static final String RESET_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=reset_password";

    //修改密码
    public static final String MODIFY_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/users?_action=reset_password";

    //忘记密码
    public static final String FORGET_PASSWORD_URL = OAUTH_BASE_URL_HTTP + "/users?_action=forgot_password";

    //验证手机验证码
    public static final String CHECK_SMS_CODE_URL = OAUTH_BASE_URL_HTTP + "/?";

    //发送手机验证码
    public static final String REQUEST_SMS_CODE_URL = OAUTH_BASE_URL_HTTP + "/verifycode";

    //发送手机验证码加强版
    public static final String REQUEST_SMS_CODE_URL_V2 = OAUTH_BASE_URL_HTTP + "/v2/verifycode?_scene=%s";

    //获取用户详细信息
    public static final String GET_USER_INFO_URL = OAUTH_BASE_URL_HTTP + "/v2/user/%s";

    //用户实名认证绑定
    public static final String IDENTITY_BIND_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=identity_bind&v=%s";

    //判断用户是否已实名认证
    public static final String IDENTITY_CHECK_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=has_identity";

    //支付时判断用户是否已实名认证
    public static final String IDENTITY_CHECK_PAY_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=has_identity&total_charge=%s";

    //支付防沉迷检查
    public static final String ANTI_ADDICTION_FOR_PAY = OAUTH_BASE_URL_HTTP + "/user/%s?_action=has_identity";

    //手机号绑定SDK账户
    public static final String BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=phone_bind";

    //判断手机号是否已绑定到SDK账户
    public static final String CHECK_BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/user/%s?_action=phone_is_existed";

    //判断手机号是否注册
    public static final String PHONE_IS_ENROLLED_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_is_enrolled";

    //手机号注册SDK账户
    public static final String REGISTER_BY_PHONE_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=user_create_by_phone";

    //手机号登录SDK账户
    public static final String LOGIN_BY_PHONE_URL = OAUTH_BASE_URL_HTTP + "/authorize?_action=login_by_phone";

    //更换SDK账户绑定的手机号
    public static final String EXBIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_exbind";

    //取消SDK账户绑定的手机号
    public static final String DIS_BIND_TEL_URL = OAUTH_BASE_URL_HTTP + "/v2/users?_action=phone_disbind";

    /**
     * H5各个UI地址
     */

    public static final String H5_MAIN_BASE_URL_HTTPS = "https://h5.vendor.example";

    /**
     * Only H5_PAY is built from this host, so changing it moves the pay page alone. SHOW_PAY_UI
     * and the other pages stay on H5_MAIN_BASE_URL_HTTPS.
     */
    public static final String H5_PAY_BASE_URL_HTTPS = "https://h5.vendor.example";

    public static final String FLOAT_VIEW = H5_MAIN_BASE_URL_HTTPS + "/v2/";

    //个人中心
    public static final String H5_CENTER = "https://h5.vendor.example/v3";

    //支付页
    public static final String H5_PAY = H5_PAY_BASE_URL_HTTPS + "/v4/#/Pay";

    //客服
    public static final String KEFU = "http://help.partner.example/";

    //资讯列表
    public static final String H5_NEWS = H5_MAIN_BASE_URL_HTTPS + "/v1/#/news";

    //平台币
    public static final String H5_PLATFORM_SCORE = H5_MAIN_BASE_URL_HTTPS + "/v1/#/shop";

    //充值记录
    public static final String H5_RECHARGE_RECORD = H5_MAIN_BASE_URL_HTTPS + "/v1/#/rechargeRecord";

    //我的礼包
    public static final String H5_MY_GIFT = H5_MAIN_BASE_URL_HTTPS + "/v1/#/myGift";

    //礼包列表
    public static final String H5_GIFT = H5_MAIN_BASE_URL_HTTPS + "/v1/#/gift";

    //常见问题列表
    public static final String H5_FAQ = H5_MAIN_BASE_URL_HTTPS + "/customService/help/";

    //关于充值项列表
    public static final String H5_SCORE_EXPLAIN = H5_MAIN_BASE_URL_HTTPS + "/customService/scoreExplain.html";

    //VIP专属服务
    public static final String H5_VIP_SERVICE = H5_MAIN_BASE_URL_HTTPS + "/customService/vip.html";

    //关于VIP
    public static final String H5_ABOUT_VIP = H5_MAIN_BASE_URL_HTTPS + "/customService/aboutVip.html";

    //用户协议
    public static final String H5_PROTOCOL = H5_MAIN_BASE_URL_HTTPS + "/page/agreement.html";

    //用户反馈ui
    public static final String SERVICE_UI = H5_MAIN_BASE_URL_HTTPS + "/customService/";

    //充值UI
    public static final String SHOW_PAY_UI = H5_MAIN_BASE_URL_HTTPS + "/pay/";

    //角色登陆相关
    public static final String ROLE_LOGIN = OAUTH_BASE_URL_HTTP + "/v2/users?_action=role_login";

    //角色更新相关
    public static final String ROLE_UPDATE = OAUTH_BASE_URL_HTTP + "/v2/users?_action=role_up";

    //角色创建相关
    public static final String ROLE_CREATE = OAUTH_BASE_URL_HTTP + "/v2/users?_action=role_crate";

    //角色登出相关
    public static final String ROLE_LOGOUT = OAUTH_BASE_URL_HTTP + "/v2/users?_action=role_logout";

    //进入游戏服
    public static final String ROLE_ENTRY_SERVER = BASE_GAMEAPI_URL + "/v1.0/game/servers?_action=EntryServer";

    //游戏服创建角色
    public static final String ROLE_ROLE_CREATE = BASE_GAMEAPI_URL + "/v1.0/game/roles?_action=RoleCreate";

    //游戏服角色升级
    public static final String ROLE_ROLE_LEVEL_UP = BASE_GAMEAPI_URL + "/v1.0/game/roles?_action=RoleLevelUp";

    //用户登陆/退出统计上报接口
    public static final String LOG = BASE_ACTIVATE_URL + "/log";

    //激活接口
    public static final String ACTIVATE_URL = BASE_ACTIVATE_URL + "/v2/sdkinit";

    //申请订单号
    public static final String REQUEST_ORDER = PAY_BASE_URL_HTTPS + "/payments?v=3";

    //校验支付结果
    public static final String CHECK_PAY = PAY_BASE_URL_HTTPS + "/check_order?v=3";

    //获取用户优惠券接口
    public static final String COUPON_LIST_URL = PAY_BASE_URL_HTTPS + "/coupon?_action=coupon_list";

    //获取优惠券接口
    public static final String GET_COUPON_URL = PAY_BASE_URL_HTTPS + "/coupon?_action=given_coupon";

    //获取用户信息
    public static final String GET_USER_INFO = OAUTH_BASE_URL_HTTP + "/v2/users?_action=get_info";

    //获取快速注册接口地址
    public static final String GET_REGISTER_INFO_URL = OAUTH_BASE_URL_HTTP + "/quickaccount";

    //礼包列表
    public static final String GIFT_LIST_URL = OAUTH_BASE_URL_HTTP + "/gamebox?_action=gift_list";

    //礼包CDK领取
    public static final String GIFT_GET_URL = OAUTH_BASE_URL_HTTP + "/gamebox?_action=gift_get";

    //资讯列表
    public static final String NEWS_LIST_URL = OAUTH_BASE_URL_HTTP + "/gamebox?_action=news_list";

    //资讯详情
    public static final String NEWS_DETAIL_URL = OAUTH_BASE_URL_HTTP + "/gamebox?_action=news_detail";

    //游戏盒子
    public static final String MEMBER_HINT_URL = OAUTH_BASE_URL_HTTP + "/ui/gamebox";

    //小号注册
    public static final String MEMBER_CREATE_URL = OAUTH_BASE_URL_HTTP + "/members?_action=member_create";

    //小号编辑
    public static final String MEMBER_EDIT_URL = OAUTH_BASE_URL_HTTP + "/members?_action=member_edit";

    //小号登录小号
    public static final String MEMBER_LOGIN_URL = OAUTH_BASE_URL_HTTP + "/members?_action=member_login";

    //小号列表
    public static final String MEMBER_LIST_URL = OAUTH_BASE_URL_HTTP + "/members?_action=member_list";

    //启动配置
    public static final String UI_CONFIG = BASE_ACTIVATE_URL + "/start";

    //SDK退出
    public static final String SDK_EXIT = BASE_ACTIVATE_URL + "/sdkexit";

    //权限日志
    public static final String PERMISSION_LOG = BASE_ACTIVATE_URL + "/initerr";

    //其他sdk
    public static final String OTHER_SDK = BASE_ACTIVATE_URL + "/othersdk";
}
