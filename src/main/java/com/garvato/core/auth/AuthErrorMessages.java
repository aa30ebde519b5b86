package com.garvato.core.auth;

import android.util.SparseArray;

/**
 * Texts of the login error codes that the login screens have no message of their own for.
 */
public final class AuthErrorMessages {
    /**
     * SparseArray maps int keys without boxing them.
     */
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(1003, "账号信息无效");
        MESSAGES.put(1004, "服务器拒绝登录");
        MESSAGES.put(2003, "账号已被冻结");
        MESSAGES.put(2004, "账号已被注销");
        MESSAGES.put(2101, "密码错误次数过多");
        MESSAGES.put(2108, "账号异常，请稍后再试");
        MESSAGES.put(2109, "需要手机验证");
        MESSAGES.put(2110, "验证失败");
        MESSAGES.put(2111, "服务器繁忙");
        MESSAGES.put(2113, "验证码错误");
        MESSAGES.put(2114, "验证码已过期");
        MESSAGES.put(2115, "验证码请求过于频繁");
        MESSAGES.put(2116, "匿名验证失败");
        MESSAGES.put(2117, "匿名验证已过期");
        MESSAGES.put(2118, "匿名验证请求过于频繁");
        MESSAGES.put(2119, "动态口令无效");
        MESSAGES.put(2120, "动态口令已过期");
        MESSAGES.put(2121, "账号已被冻结");
        MESSAGES.put(2122, "服务器繁忙");
    }

    private AuthErrorMessages() {
    }

    /** The text of the code; null when there is none. */
    public static String getMessage(int code) {
        // Codes not in the table return null, so callers need a text of their own for them.
        return MESSAGES.get(code);
    }
}
