/*
 * Maps numeric login result values to enum constants, and maps constants to a second set of
 * integers. The static block indexes every constant by its value in a SparseArray, then fills a
 * separate map whose targets differ from the values for several constants. fromValue logs and
 * falls back to UNKNOWN_ERROR when no constant matches. toResultValue throws for a constant that
 * has no mapping, and SUCCESS is the only such constant.
 */
package com.yy.sdk.proto;

import android.util.SparseArray;

import com.yy.sdk.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

public enum LoginResCode {
    SUCCESS(200),
    WRONG_PASSWORD(401),
    USER_NON_EXIST(404),
    RES_EOVERTIMES(453),
    PIN_WRONG(521),
    PIN_NOEXIST(524),
    INVALID_APPSECRET(526),
    INVALID_COOKIE(527),
    USER_AUTH_FAIL(528),
    APP_BLACKLIST(530),
    USER_BLACKLIST(531),
    UNKNOWN_ERROR(-1);
    
    /**
     * Both lookup tables are filled once in the static block, which runs after all constants exist
     * and are never changed afterwards.
     */
    private static final SparseArray<LoginResCode> codeByValue = new SparseArray<>();
    private static final Map<LoginResCode, Integer> resultByCode = new HashMap<>();
    private final int value;

    static {
        // Values are distinct, so no entry is overwritten and each value resolves to exactly one
        // constant.
        for (LoginResCode code : values()) {
            codeByValue.put(code.getValue(), code);
        }
        resultByCode.put(USER_NON_EXIST, Integer.valueOf(404));
        resultByCode.put(PIN_WRONG, Integer.valueOf(521));
        resultByCode.put(PIN_NOEXIST, Integer.valueOf(524));
        // From here on, targets differ from values. For example, INVALID_APPSECRET has value 526
        // but maps to 21.
        resultByCode.put(INVALID_APPSECRET, Integer.valueOf(21));
        resultByCode.put(INVALID_COOKIE, Integer.valueOf(22));
        resultByCode.put(USER_AUTH_FAIL, Integer.valueOf(23));
        resultByCode.put(APP_BLACKLIST, Integer.valueOf(24));
        resultByCode.put(USER_BLACKLIST, Integer.valueOf(25));
        // Maps to 23, the same target as USER_AUTH_FAIL, so a result value cannot be traced back
        // to a single constant.
        resultByCode.put(WRONG_PASSWORD, Integer.valueOf(23));
        resultByCode.put(RES_EOVERTIMES, Integer.valueOf(453));
        resultByCode.put(UNKNOWN_ERROR, Integer.valueOf(12));
    }

    private LoginResCode(int intVal) {
        this.value = intVal;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * For example, fromValue(401) returns WRONG_PASSWORD, and fromValue(999) logs and returns
     * UNKNOWN_ERROR. fromValue(-1) also returns UNKNOWN_ERROR, but without logging.
     */
    public static LoginResCode fromValue(int value) {
        LoginResCode code = codeByValue.get(value);
        if (code != null) {
            return code;
        }
        AppLogger.e("lorlator-lbs", "[LoginResCode]unknown LoginResCode with value " + value);
        return UNKNOWN_ERROR;
    }

    /**
     * SUCCESS has no entry, so toResultValue(SUCCESS) throws. A null argument also finds nothing
     * in the map and throws.
     */
    public static int toResultValue(LoginResCode code) {
        Integer res = resultByCode.get(code);
        if (res != null) {
            return res.intValue();
        }
        throw new IllegalArgumentException("unknown LoginResCode with value " + code);
    }
}
