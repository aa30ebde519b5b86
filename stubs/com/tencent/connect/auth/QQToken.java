// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves: QQ sign-in cannot be reached, so every request ends with an error.
package com.tencent.connect.auth;

/**
 * The app id and, after a sign-in, the access token and open id of the user.
 */
public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** Whether a signed-in user's token is held. */
    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    /** Drops the signed-in user's token. */
    public void clear() {
        accessToken = null;
        openId = null;
    }
}
