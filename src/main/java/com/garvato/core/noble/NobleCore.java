package com.garvato.core.noble;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;
import java.util.Vector;

/**
 * The noble service as the channel and profile screens use it: noble chat, expiry, online info,
 * and which noble notices the user already clicked.
 */
public interface NobleCore extends INobleCore, IEntIdentityCore {
    /**
     * Same as queryMyNobleInfo, which in NobleCoreImpl sends both the growth and the emotion
     * request.
     */
    default void queryNobleInfo(long uid) {
        queryMyNobleInfo(uid);
    }

    /** The online notice of users (onNobleInfoRsp with type 1). */
    void queryOnlineInfo(Vector<Uint32> uids, long topSid, long subSid);

    void queryNobleOverDue(long uid);

    void queryNobleChatRemain(Map<String, String> params);

    void sendNobleChat(String content, String nick, long uid, long topSid, long subSid, Map<String, String> extendInfo);

    /** Hides the noble notice's red dot. */
    void clearNobleRedPoint();

    boolean getClickFlag(String key);

    void setClickFlag(String key, boolean clicked);

    /**
     * These two only forward to the get and set pair, so an implementation supplies just
     * getClickFlag and setClickFlag.
     */
    default boolean hasClicked(String key) {
        return getClickFlag(key);
    }

    default void saveClickState(String key, boolean clicked) {
        setClickFlag(key, clicked);
    }
}
