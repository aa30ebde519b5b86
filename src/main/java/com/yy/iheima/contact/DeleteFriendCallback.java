/*
 * Handles the service's reply to deleting a friend. Both outcomes return early when the activity
 * is invalid. Success sets result code 900 and closes the screen; failure hides progress and maps
 * the error code to a toast.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class DeleteFriendCallback implements ServiceCallback3 {
    final ContactDetailActivity activity;

    DeleteFriendCallback(ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // This check comes first so that no result, progress change or finish is applied to an
        // invalid activity.
        if (activity.isActivityInvalid()) {
            return;
        }
        activity.setResult(900);
        activity.hideProgress();
        activity.finish();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int error) throws RemoteException {
        if (activity.isActivityInvalid()) {
            return;
        }
        activity.hideProgress();
        // Codes -202 and -201 each get their own message, and -205 and -200 share one. Any other
        // code only hides progress.
        switch (error) {
        case -202:
            Toast.makeText(activity, activity.getString(R.string.str_delete_contact_fail), Toast.LENGTH_SHORT).show();
            break;
        case -201:
            Toast.makeText(activity, activity.getString(R.string.str_delete_contact_friend_fail), Toast.LENGTH_SHORT).show();
            break;
        case -205:
            Toast.makeText(activity, activity.getString(R.string.str_delete_friend_fail), Toast.LENGTH_SHORT).show();
            break;
        case -200:
            Toast.makeText(activity, activity.getString(R.string.str_delete_friend_fail), Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
