/*
 * Maps integer wire codes for login authentication types to enum constants and back. intValue
 * gives a constant's code, and fromInt looks a code up in a table that the static block builds
 * once from every constant. Codes 6 and 8 have no constant.
 */
package com.yy.sdk.proto.lbs;

import android.util.SparseArray;

public enum LoginLbsAuthType {
    UNKNOWN(-1),
    YYUID_MAPPING(0),
    OAUTH(1),
    PASSWD(2),
    COOKIE(3),
    NAME_MAPPING(4),
    PIN_CODE(5),
    PINCODE_RESET(7),
    DEVICE_VERIFY(9);
    
    private static final SparseArray<LoginLbsAuthType> intToTypeMap;
    private final int value;

    static {
        intToTypeMap = new SparseArray<>();
        LoginLbsAuthType[] typeList = values();
        int length = typeList.length;
        int i = 0;
        while (i < length) {
            LoginLbsAuthType type = typeList[i];
            intToTypeMap.put(type.value, type);
            i++;
        }
    }

    private LoginLbsAuthType(int value) {
        this.value = value;
    }

    public int intValue() {
        return this.value;
    }

    /**
     * Any code missing from the table, such as 6, throws IllegalArgumentException, while -1
     * returns UNKNOWN rather than failing.
     */
    public static LoginLbsAuthType fromInt(int code) {
        LoginLbsAuthType type = intToTypeMap.get(code);
        if (type != null) {
            return type;
        }
        throw new IllegalArgumentException("unknown LoginResCode with value " + code);
    }
}
