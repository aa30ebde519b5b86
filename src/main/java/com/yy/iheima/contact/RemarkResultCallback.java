package com.yy.iheima.contact;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.contacts.ContactStruct;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/** The outcome of setting a friend's remark: once stored, the page shows the new name. */
class RemarkResultCallback implements ServiceCallback3 {
    final HuanjuFriendInfoActivity activity;
    final String remark;

    RemarkResultCallback(HuanjuFriendInfoActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Views are touched only on the UI thread, whatever thread the result arrives on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // With no stored contact, a bare one keyed by the page's uid holds the remark, so
                // the name view can show it.
                if (activity.contact == null) {
                    activity.contact = new ContactStruct();
                    activity.contact.uid = activity.uid;
                }
                activity.contact.remark = remark;
                activity.updateNameView();
            }
        });
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // On failure the name shown stays as it was; only the progress goes.
                Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
