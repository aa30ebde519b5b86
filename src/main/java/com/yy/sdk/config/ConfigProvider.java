package com.yy.sdk.config;

/**
 * The app id and the uid of the signed-in user, as the alert reporter reads them.
 */
public interface ConfigProvider {
    int getAppId();

    int getUid();
}
