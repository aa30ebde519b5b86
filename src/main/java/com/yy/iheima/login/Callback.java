package com.yy.iheima.login;

/**
 * The answer to one request of the sign-up screens: the result on success, or the error code.
 */
public interface Callback<T> {
    void onSucceed(T result);

    /**
     * Called instead of onSucceed, carrying the error code.
     */
    void onFail(Integer code);
}
