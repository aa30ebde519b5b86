package com.yy.iheima.contact.add;

import android.os.IBinder;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The friend request sent from the add-from-contacts list: hides the progress, tells the result. */
class AddFriendCallback implements ServiceCallback3 {
    final AddFromContactActivity.ContactAdapter adapter;

    AddFriendCallback(AddFromContactActivity.ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() {
        // The progress, toast and redraw run on the UI thread, whatever thread reports the result.
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.activity.hideProgress();
                Toast.makeText(adapter.activity, R.string.str_friendreq_wait_response, Toast.LENGTH_SHORT).show();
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
                // Reason 3 shows the disconnected message; any other reason shows the generic
                // failure.
                Toast.makeText(adapter.activity, reason == 3 ? R.string.error_disconnected : R.string.error_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
