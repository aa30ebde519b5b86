package com.garvato.core.profile;

import com.garvato.core.ICoreClient;

/**
 * Answers of the profile core.
 */
public interface IProfileClient extends ICoreClient {
    void onRequestProfile(EntUserInfo userInfo);

    /** code 0 is success. */
    void onQueryFansNum(int code, long uid, int fansNum);

    /** The server's push of an anchor's new fans count. */
    void onBroadcastFanNum(long anchorUid, long fanNum);
}
