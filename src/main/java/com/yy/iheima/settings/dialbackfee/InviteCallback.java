/*
 * Receives the invite link that requestInviteLink asked the service for, and passes it to
 * shareToChannel for the channel that was clicked. The channel is captured at construction.
 */
package com.yy.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.DialbackRequestCallback;

class InviteCallback implements DialbackRequestCallback {
    final ShareToGainChargeActivity activity;
    final String channel;

    InviteCallback(ShareToGainChargeActivity activity, String channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onInviteReceived(byte[] inviteUrlUtf8) throws RemoteException {
        // Hidden before any check, so the progress dialog closes whether or not a link arrives.
        activity.hideProgressDialog();
        // A null or empty reply ends the flow silently, with no share.
        if (inviteUrlUtf8 == null || inviteUrlUtf8.length == 0) {
            return;
        }
        // The share is skipped if the user left the screen while the link was being generated.
        if (activity.isActivityInvalid() || activity.isFinishing()) {
            return;
        }
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
        String url = new String(inviteUrlUtf8);
        activity.shareToChannel(channel, url);
    }

    @Override
    public void onFailed(int failedResCode) throws RemoteException {
        activity.hideProgressDialog();
    }
}
