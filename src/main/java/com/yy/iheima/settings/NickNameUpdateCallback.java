/*
 * Callback for a nickname update. On success it passes the name to ConfigOutlet and writes it into
 * the name column of the local contact-info row for the uid; on failure it only logs.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.ContactProvider;

class NickNameUpdateCallback implements ServiceCallback3 {
    final Activity activity;
    final String name;
    final int uid;

    NickNameUpdateCallback(Activity activity, String name, int uid) {
        this.activity = activity;
        this.name = name;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.info(BusinessCardActivity.TAG, "update user nick name success");
        // If the service is not bound, the error is only printed; the local row is still updated
        // below.
        try {
            ConfigOutlet.setAvatarUrl(name);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The selection quotes the uid, so uid 42 gives uid="42", and rows with other uids are
        // left untouched.
        activity.getContentResolver().update(
                ContactProvider.ContactInfoUris.contactsInfo, values,
            "uid=\"" + uid + "\"", null);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        BaseLogger.info(BusinessCardActivity.TAG, "update user nick name failed");
    }
}
