package com.bratevik.jni;

import com.bratevik.sdk.ProtoSdk;

/**
 * The SDK's query entry: reads a snapshot the SDK keeps. module 1 is the session, whose infoType 1
 * is a channel's mic queue and 2 its sing-along list; the answer is marshalled and empty for
 * anything else.
 */
public final class LorlaTor {
    public static final int MODULE_SESSION = 1;

    private LorlaTor() {
    }

    public static byte[] queryInfo(int module, int infoType, long channelId) {
        // Any module but the session gets an empty array rather than null, so callers can test the
        // length alone.
        if (module != MODULE_SESSION) {
            return new byte[0];
        }
        return ProtoSdk.instance().getSession().queryInfo(infoType, channelId);
    }
}
