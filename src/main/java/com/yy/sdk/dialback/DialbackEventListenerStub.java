package com.yy.sdk.dialback;

import com.yy.iheima.outlets.CallbackPoster;

import java.util.List;

/**
 * Hands the pulled share invites, or the error code, to the app's listener on the main thread.
 */
public class DialbackEventListenerStub extends AppShareInvitePullListener.Stub {
    private final AppShareInvitePullListener listener;

    public DialbackEventListenerStub(AppShareInvitePullListener listener) {
        this.listener = listener;
    }

    /**
     * Both lists are passed on as received, null or not; nothing here copies or checks them.
     */
    @Override
    public void onResult(List invites, List failures) {
        CallbackPoster.postShareInvites(listener, invites, failures);
    }

    @Override
    public void onError(int appRet) {
        CallbackPoster.postShareInviteCode(listener, appRet);
    }
}
