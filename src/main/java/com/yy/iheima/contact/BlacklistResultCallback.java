package com.yy.iheima.contact;

import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The outcome of blocking a friend or unblocking him from his page: the page shows the call and
 * message buttons, or the blacklist label and the unblock button.
 */
class BlacklistResultCallback implements ServiceCallback3 {
    final HuanjuFriendInfoActivity activity;
    /**
     * The state that was requested, fixed at construction; on success the page switches to it.
     */
    final boolean blocked;

    BlacklistResultCallback(HuanjuFriendInfoActivity activity, boolean blocked) {
        this.activity = activity;
        this.blocked = blocked;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // Blocked hides the call and message buttons and shows the label and the unblock
                // button; unblocked does the reverse.
                activity.buttonsLayout.setVisibility(blocked ? View.GONE : View.VISIBLE);
                activity.removeBlacklistButton.setVisibility(blocked ? View.VISIBLE : View.GONE);
                activity.blacklistLabel.setVisibility(blocked ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the buttons and label stay as they were.
                activity.hideProgress();
                Toast.makeText(activity, R.string.setting_privacy_blacklist_update_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
