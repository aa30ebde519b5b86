package com.yy.iheima.contact.add;

import android.os.IBinder;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The friend request sent from the add-friend list: hides the progress and tells the result. */
class RequestResultCallback implements ServiceCallback3 {
    final AddFriendFragment.FriendListAdapter adapter;
    final int uid;

    RequestResultCallback(AddFriendFragment.FriendListAdapter adapter, int uid) {
        this.adapter = adapter;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() {
        // Both outcomes hide the progress on the UI thread.
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.activity.hideProgress();
                Toast.makeText(adapter.activity, R.string.str_friendreq_wait_response, Toast.LENGTH_SHORT).show();
                // Redraws the list so its rows are bound again after the request.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onFailed(final int reason) {
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.activity.hideProgress();
                // Reason 3 shows the disconnected message, and every other reason shows the
                // generic failure.
                Toast.makeText(adapter.activity, reason == 3 ? R.string.error_disconnected : R.string.error_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
