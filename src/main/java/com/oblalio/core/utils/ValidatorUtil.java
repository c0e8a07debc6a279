/*
 * Static input checks; every method returns false for null. Account and password only need 6 or
 * more characters. The ID check goes format, then birth date, then check character.
 */
package com.oblalio.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidatorUtil {

    /**
     * 11 digits: a 1, then a digit 3 to 9, anchored at both ends.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 17 digits, then a digit or X in either case.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    /**
     * One weight for each of the first 17 digits, applied in position order.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11 to give the expected last character.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 账号不少于6位
     */
    public static boolean validateUserName(String userName) {
        return userName != null && userName.length() >= 6;
    }

    /**
     * 密码不少于6位
     */
    public static boolean validatePassword(String password) {
        return password != null && password.length() >= 6;
    }

    /**
     * 大陆手机号
     */
    public static boolean validatePhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 18位身份证：格式、出生日期和 ISO 7064 MOD 11-2 校验位
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        // 出生日期: a real date, from 1900, not in the future.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as month 13 or Feb 30 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            // The year is compared as a string; both sides are four digits, so this orders them as
            // numbers.
            if ((birth.after(new Date()) || idCard.substring(6, 10).compareTo("1900") < 0)) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees that positions 0 to 16 are digits, so char - '0' is always 0
            // to 9.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A lowercase x is accepted because the last character is upper-cased before the
        // comparison.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
