package com.garvato.core.account;

import com.garvato.core.ICoreClient;

/**
 * Callbacks of the account center.
 */
public interface IAccountCenterClient extends ICoreClient {
    /** Why the account server refused a request. */
    enum RemoteError {
        ERR_UNKNOWN("Unknown error"),
        /**
         * Set by the core for transport failures, never by fromCode.
         */
        ERR_NETWORK("Network error"),
        ERR_USER_NO_EXIST("The user does not exist"),
        ERR_SMS_CODE_WRONG("Wrong SMS code"),
        ERR_SMS_CODE_EXPIRED("The SMS code has expired"),
        ERR_TOO_FREQUENT("Too many requests, please try again later"),
        ERR_PWD_NO_CHANGE("The new password is the same as the old one"),
        ERR_PWD_INVALID("Invalid password");

        private final String errorMsg;

        RemoteError(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        /** The message shown to the user for this error. */
        public String getErrorMsg() {
            return errorMsg;
        }

        /** The error of a server result code; codes not listed are ERR_UNKNOWN. */
        public static RemoteError fromCode(int code) {
            // Code 0 also falls to ERR_UNKNOWN, so callers check for 0 before mapping. ERR_NETWORK
            // never comes from a code; only a failed request yields it.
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
