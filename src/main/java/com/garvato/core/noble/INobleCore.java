package com.garvato.core.noble;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Vector;

/**
 * Noble info as the sign-in and the noble pages ask it; answers reach IEntIdentityClient.
 */
public interface INobleCore {
    /** The noble info of users in a channel (onNobleInfoRsp). */
    void queryNobleInfo(Vector<Uint32> uids, long topSid, long subSid);

    /** The user's own growth (onNobelGrowupCardRsp), kept in EntIdentity.growthInfo. */
    void queryMyNobleInfo(long uid);

    /**
     * Another name for queryMyNobleInfo. The answer is the growth card response, not
     * onNobleInfoRsp.
     */
    default void requestNobleInfo(long uid) {
        queryMyNobleInfo(uid);
    }
}
