/*
 * Reports a URL's result code, error text and whether a retry is needed.
 */
package com.yy.iheima.callback;

public interface ResultCallback {
    void onResult(String url, int resultCode, String error, boolean needRetry);
}
