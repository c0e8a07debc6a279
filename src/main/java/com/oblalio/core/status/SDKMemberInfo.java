package com.oblalio.core.status;

/**
 * 小号（子账号）状态
 */
public class SDKMemberInfo {
    //服务器是否开启小号功能（UI 配置 use_member）
    public static boolean useMember = false;
    //主账号，也是小号偏好设置的命名空间
    public static String account;
    public static String accessToken;
    //当前登录的小号名称（小号登录时设置）
    public static String memberName;
    //-1 表示没有小号
    public static int memberId = -1;
}
