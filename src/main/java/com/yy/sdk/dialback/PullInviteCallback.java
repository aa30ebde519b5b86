/*
 * Wraps a CallbackPullInviteResListener in a new Stub and forwards the uid and status arrays, or
 * an error, through CallbackPoster.
 */
package com.yy.sdk.dialback;

import com.yy.iheima.outlets.CallbackPoster;

public class PullInviteCallback extends CallbackPullInviteResListener.Stub {
    private CallbackPullInviteResListener callback;

    public PullInviteCallback(CallbackPullInviteResListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(long[] invitedUidsArray, int[] invitedUidsStatus) {
        CallbackPoster.postPullInviteResult(this.callback, invitedUidsArray, invitedUidsStatus);
        // Clearing the field after the first forward means any later call passes null to
        // CallbackPoster.
        this.callback = null;
    }

    @Override
    public void onError(int requestType) {
        CallbackPoster.postPullInviteError(this.callback, requestType);
        this.callback = null;
    }
}
