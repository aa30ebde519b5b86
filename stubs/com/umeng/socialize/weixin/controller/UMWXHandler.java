// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * The WeChat handler, for chats or, once setToCircle(true) is set, for Moments.
 */
public class UMWXHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 10085;
    public static final int CIRCLE_REQUEST_CODE = 10086;

    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(context, appId);
    }

    /** Shares to Moments instead of a chat. */
    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }

    @Override
    public int getRequestCode() {
        return toCircle ? CIRCLE_REQUEST_CODE : REQUEST_CODE;
    }
}
