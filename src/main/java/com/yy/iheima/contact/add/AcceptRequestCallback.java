package com.yy.iheima.contact.add;

import android.os.IBinder;
import android.widget.Toast;

import com.yy.iheima.content.FriendRequestUtils;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The reply accepting a request from the add-friend list: the request is handled. */
class AcceptRequestCallback implements ServiceCallback3 {
    final AddFriendFragment.FriendListAdapter adapter;
    final AddFriendFragment.ActionTag tag;

    AcceptRequestCallback(AddFriendFragment.FriendListAdapter adapter, AddFriendFragment.ActionTag tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() {
        // Written on the callback's thread before the redraw is posted, so the redrawn list sees
        // the request as handled.
        FriendRequestUtils.updateHandledState(adapter.activity, tag.uid, 1, false);
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onFailed(final int reason) {
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reason 3 shows the disconnected message; any other reason shows the generic
                // failure.
                Toast.makeText(adapter.activity, reason == 3 ? R.string.error_disconnected : R.string.error_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
