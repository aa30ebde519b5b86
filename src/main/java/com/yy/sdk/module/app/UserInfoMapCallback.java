/*
 * Wraps a UserInfoCallback in a new Stub. Its uid and AppUserInfoMap results, or its error code,
 * are handed to CallbackPoster together with the wrapped listener.
 */
package com.yy.sdk.module.app;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

public class UserInfoMapCallback extends UserInfoCallback.Stub {
    private UserInfoCallback listener;

    public UserInfoMapCallback(UserInfoCallback listener2) {
        this.listener = listener2;
    }

    @Override
    public void onResult(int[] uids, AppUserInfoMap[] uis) {
        CallbackPoster.postUserInfo(this.listener, uids, uis);
        // The reference is dropped after one delivery, so this stub stops holding the listener.
        this.listener = null;
    }

    @Override
    public void onError(int error) {
        CallbackPoster.postUserInfoCode(this.listener, error);
        this.listener = null;
    }
}
