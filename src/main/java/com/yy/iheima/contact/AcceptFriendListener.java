/*
 * Handles the service's answer to accepting the friend request shown on the detail screen. On
 * success it hides the progress and opens the request-passed screen if the activity is still
 * alive. It then reports an accept event to the analytics SDK and closes the detail screen. On
 * failure it only hides the progress and shows an error toast.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class AcceptFriendListener implements ServiceCallback3 {
    final FriendRequestDetailActivity activity;

    AcceptFriendListener(FriendRequestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.hideProgress();
        // The result can arrive after the user has left the screen, so the follow-up screen starts
        // only while the activity is alive; the event report and finish run either way.
        if (!activity.isFinishedOrDestroyed()) {
            Intent it = new Intent(activity, FriendRequestPassedActivity.class);
            it.putExtra("extra_uid", activity.contactModel.getUid());
            it.putExtra("accept", true);
            activity.startActivity(it);
        }
        Property ymProperty = new Property();
        // The mask logs the uid as unsigned, so a uid stored as -1 is reported as 4294967295
        // rather than as a negative number.
        ymProperty.putString("uid", "" + (activity.contactModel.getUid() & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendAcceptAdd", null, ymProperty);
        activity.finish();
    }

    @Override
    public void onError(int error) throws RemoteException {
        activity.hideProgress();
        // 3: service disconnected
        if (error == 3) {
            Toast.makeText(activity, R.string.error_disconnected, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_LONG).show();
        }
    }
}
