package com.velroto.superyellowpage;

import com.velroto.superyellowpage.modelbean.AuthenticationBean;
import com.velroto.superyellowpage.modelbean.RegisterBean;

/**
 * Account registration and activation with the yellow-page service (signed with the service
 * secret); each call blocks and answers null when the server can't be reached.
 */
public interface AuthenticationApi {

    /**
     * Blocks, so it must run off the main thread. Null means the server couldn't be reached.
     */
    RegisterBean registerAccount(String apiKey, String uid, int auth);

    AuthenticationBean authenticateAccount(String phone, String uid, String auth, String code);
}
