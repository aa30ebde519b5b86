package com.yy.iheima.contact.add;

import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The request sent to a user the user may know: the row waits for the other side. */
class RequestAddCallback implements ServiceCallback3 {
    final AddFriendFragment.FriendListAdapter.ViewHolder holder;
    final ContactNotice item;

    RequestAddCallback(AddFriendFragment.FriendListAdapter.ViewHolder holder, ContactNotice item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() {
        // The row's views change only on the UI thread.
        holder.getAdapter().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holder.dismissLoading();
                // The item's handled field is set along with the views, not only the views.
                item.handled = 3;
                holder.statusView.setText(R.string.str_friendreq_wait_response);
                holder.actionButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onFailed(final int reason) {
        holder.getAdapter().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holder.dismissLoading();
                // Reason 3 shows the disconnected message, and every other reason shows the
                // generic failure.
                Toast.makeText(holder.getAdapter().activity,
                        reason == 3 ? R.string.error_disconnected : R.string.error_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
