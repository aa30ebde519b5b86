package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Service callback for a sent friend request; it updates the row, shows a notice dialog and logs
 * the event.
 */
class NewFriendsRequestCallback implements ServiceCallback3 {
    /**
     * The row to update on success. Its adapter context is used for toasts.
     */
    final NewFriendsAdapter.FriendRequestView view;
    final BaseActivity activity;
    final ContactNotice contact;

    NewFriendsRequestCallback(NewFriendsAdapter.FriendRequestView view, BaseActivity activity, ContactNotice contact) {
        this.view = view;
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public IBinder asBinder() {
        // No binder is returned; the callback is only invoked within this process.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The action button is swapped for a "waiting for response" status so the same request
        // can't be sent twice.
        view.statusText.setText(R.string.str_friendreq_wait_response);
        view.actionButton.setVisibility(View.GONE);
        view.statusText.setVisibility(View.VISIBLE);
        // The request text is cleared once the request is out.
        view.messageText.setText("");
        view.hideProgress();

        // A dialog on a destroyed or finishing activity would throw, so it is skipped in that
        // case.
        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
            activity.showAlertDialog(R.string.info, R.string.friendrequest_fake_sent,
                    new RetryClickListener(this));
        }

        Property p = new Property();
        // The mask turns the msgId into its unsigned 32-bit value, so the uid -1 is logged as
        // 4294967295.
        p.putString("uid", String.valueOf(contact.msgId & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendRequestAdd", null, p);
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        // On failure the row keeps its button, so the same request can be sent again.
        view.hideProgress();
        // Reason 3 gets the disconnected message; every other code gets the generic failure text.
        if (reason == 3) {
            Toast.makeText(view.adapter.context, R.string.error_disconnected,
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(view.adapter.context, R.string.error_failed,
                    Toast.LENGTH_LONG).show();
        }
    }
}
