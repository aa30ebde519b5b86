/*
 * Receives the result of the channel-info pull started by refreshChargeIfStale. It forwards the
 * channel lists to the activity and records when the pull succeeded.
 */
package com.yy.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.sharepreference.DialbackSharePrefs;
import com.yy.sdk.dialback.AppShareInvitePullListener;

import java.util.List;

class ShareInfoCallback implements AppShareInvitePullListener {
    final ShareToGainChargeActivity activity;

    ShareInfoCallback(ShareToGainChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(List avalibleChannels, List hasGottenFeeChannels) throws RemoteException {
        // A null list of available channels, or an activity that is no longer valid, skips both
        // the icon update and the timestamp.
        if (avalibleChannels != null && !activity.isActivityInvalid()) {
            activity.updateShareIcons(avalibleChannels, hasGottenFeeChannels);
            // Saving the time here restarts the 12-hour window in refreshChargeIfStale, but only
            // after a usable result. If an error arrives instead, the next pull happens on the
            // next visit.
            DialbackSharePrefs.saveLastInviteTime(activity.context, System.currentTimeMillis());
        }
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
    }
}
