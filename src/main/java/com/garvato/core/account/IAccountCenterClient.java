package com.garvato.core.account;

import com.garvato.core.ICoreClient;

/**
 * Callbacks of the account center.
 */
public interface IAccountCenterClient extends ICoreClient {
    /** Why the account server refused a request. */
    enum RemoteError {
        ERR_UNKNOWN,
        ERR_NETWORK,
        ERR_USER_NO_EXIST,
        ERR_SMS_CODE_WRONG,
        ERR_SMS_CODE_EXPIRED,
        ERR_TOO_FREQUENT,
        ERR_PWD_NO_CHANGE,
        ERR_PWD_INVALID;

        /** The error of a server result code; codes not listed are ERR_UNKNOWN. */
        public static RemoteError fromCode(int code) {
            switch (code) {
                case 1: return ERR_USER_NO_EXIST;
                case 2: return ERR_SMS_CODE_WRONG;
                case 3: return ERR_SMS_CODE_EXPIRED;
                case 4: return ERR_TOO_FREQUENT;
                case 5: return ERR_PWD_NO_CHANGE;
                case 6: return ERR_PWD_INVALID;
                default: return ERR_UNKNOWN;
            }
        }
    }
}
