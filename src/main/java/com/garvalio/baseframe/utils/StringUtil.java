package com.garvalio.baseframe.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtil {
    /**
     * Mainland mobile number: 11 digits, a leading 1 and a second digit 3-9.
     */
    private static final Pattern PHONE_NO = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号
     */
    public static boolean isPhoneNo(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return PHONE_NO.matcher(phone).matches();
    }
}
