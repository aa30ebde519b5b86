/*
 * Callback contract: onResult takes an int result code; onFinish takes nothing.
 */
package com.yy.yymeet.helper;

public interface ActionCallback {

    public void onResult(int resCode);
    public void onFinish();

}
