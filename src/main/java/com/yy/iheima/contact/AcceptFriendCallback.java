/*
 * Handles the service's reply to accepting one uid's friend request. On success it hides the
 * detail screen's bottom bar and reports an analytics event; on error it shows a toast.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class AcceptFriendCallback implements ServiceCallback3 {
    final ContactDetailActivity activity;
    final int uid;

    AcceptFriendCallback(ContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The view change is posted through runOnUiThread because views must be changed on the UI
        // thread; the analytics report below runs on the calling thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.bottomLayout.setVisibility(View.GONE);
            }
        });
        Property prop = new Property ();
        // Masking widens the int to its unsigned value, so uid -1 is reported as 4294967295.
        prop.putString("uid", String.valueOf (uid & 0xFFFFFFFFL));
        HiidoSDK.getInstance().reportEvent (UsagePrefs.eventAppId, "FriendAcceptAdd", null, prop);
    }

    @Override
    public void onError(int error) throws RemoteException {
        // Error code 3 shows the disconnected message; every other code shows the generic failure
        // message.
        if (error == 3) {
            Toast.makeText(activity, R.string.error_disconnected, Toast.LENGTH_LONG).show ();
        } else {
            Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_LONG).show ();
        }
    }
}
