package com.yy.sdk.module.app;

/**
 * A UserInfoCallback under the name the app's user-info pullers implement; it is handed to the
 * same fetches and receives the same two events.
 */
public interface IUserInfoResultCallback extends UserInfoCallback {
}
