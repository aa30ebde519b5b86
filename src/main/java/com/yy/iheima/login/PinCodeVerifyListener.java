package com.yy.iheima.login;

/**
 * The answer to a sign-up pin check: the result code of a check that was answered (517: the
 * number has an account already) with the temporary cookie the server gave, or the error of a
 * check that failed.
 */
public interface PinCodeVerifyListener {
    void onVerified(int resCode, byte[] tempCookie);

    /**
     * A failed check gives no cookie.
     */
    void onFailed(int error);
}
