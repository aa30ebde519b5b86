/*
 * Maps each login authentication kind to the int code it carries on the wire, and back again
 * through a lookup table filled once when the enum class loads.
 */
package sg.bigo.drarimex.sdk.proto.lbs;

import android.util.SparseArray;

public enum LoginLbsAuthType {
    UNKNOWN(-1),
    YYUID_MAPPING(0),       //服务器使用yyuid验证用户身份
    OAUTH(1),       	    //使用开放平台验证用户身份
    PASSWD(2),              //使用yyuid与密码验证用户身份
    COOKIE(3),              //使用cookie验证用户身份
    NAME_MAPPING(4),        //服务器使用name验证用户身份
    PIN_CODE(5),            //服务器使用pinCode验证用户身份
    PINCODE_RESET(7),       //服务器使用pinCode + 新phoneNo验证用户身份，以重置手机号码
    DEVICE_VERIFY(9);

    LoginLbsAuthType(int value) {
        this.value = value;
    }
    private final int value;
    public int intValue() {
        return value;
    }

    /**
     * Filled by the static block below, which runs after every constant exists, so values() is
     * complete when the loop reads it.
     */
    private static final SparseArray<LoginLbsAuthType> intToTypeMap = new SparseArray<LoginLbsAuthType>();
    static {
        LoginLbsAuthType[] types = values();
        for (LoginLbsAuthType type : types) {
            intToTypeMap.put(type.value, type);
        }
    }

    /**
     * Codes outside the listed ones, such as 6 or 8, throw IllegalArgumentException, while -1
     * returns UNKNOWN.
     */
    public static LoginLbsAuthType fromInt(int value) {
        LoginLbsAuthType type = intToTypeMap.get(value);
        if (type == null)
            throw new IllegalArgumentException("unknown LoginResCode with value "
                    + value);
        return type;
    }
}
