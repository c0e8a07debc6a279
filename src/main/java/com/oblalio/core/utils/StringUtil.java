/*
 * Checks whether a string holds any character from the CJK ideograph range; null counts as none.
 */
package com.oblalio.core.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final Pattern ZH = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * 是否包含中文
     */
    public static boolean isContainsZH(String str) {
        return str != null && ZH.matcher(str).find();
    }
}
