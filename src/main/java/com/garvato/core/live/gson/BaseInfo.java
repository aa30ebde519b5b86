/*
 * Abstract base for response data carrying a numeric code and a message, with CODE, MSG and DATA
 * held as their key names.
 */
package com.garvato.core.live.gson;

import android.os.Parcelable;

public abstract class BaseInfo implements Parcelable {

    public int code;
    public String message;

    public static final String CODE = "code";
    public static final String MSG = "message";
    public static final String DATA = "data";

    @Override
    public String toString() {
        return "Base Info : [ code = " + code + ", message = " + message + "+ ]";
    }

}
