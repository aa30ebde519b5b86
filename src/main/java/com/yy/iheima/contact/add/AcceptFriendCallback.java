package com.yy.iheima.contact.add;

import android.os.IBinder;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The reply passing a request from the add-from-contacts list: the list is redrawn. */
class AcceptFriendCallback implements ServiceCallback3 {
    final AddFromContactActivity.ContactAdapter adapter;

    AcceptFriendCallback(AddFromContactActivity.ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() {
        // The adapter and the toast are touched only through runOnUiThread, whatever thread
        // delivers the result.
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
                // Reason 3 shows the disconnected message; every other reason shows the generic
                // failure.
                Toast.makeText(adapter.activity, reason == 3 ? R.string.error_disconnected : R.string.error_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
