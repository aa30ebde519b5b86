package com.garvato.core.user;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;

/**
 * Answers of the user core.
 */
public interface IUserClient extends ICoreClient {
    /** fromCache tells a profile read from the local cache while the server is asked. */
    void onRequestDetailUserInfo(long uid, UserInfo info, boolean fromCache, CoreError error);

    /** result 0 is success. */
    void onRequestEditUser(int result);
}
