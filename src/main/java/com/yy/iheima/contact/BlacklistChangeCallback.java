package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * The outcome of putting a chat-room member on the blacklist or taking him off it: the page loads
 * the contact again to show the new state.
 */
class BlacklistChangeCallback implements ServiceCallback3 {
    final ChatRoomContactDetailActivity activity;

    BlacklistChangeCallback(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // The page reloads the contact instead of setting the state here, so it shows what
                // the contact record now holds.
                activity.requestContactRefresh();
            }
        });
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure only hides progress and shows a toast; the page keeps its old state.
                activity.hideProgress();
                Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
