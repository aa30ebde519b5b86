/*
 * Handles the user-info fetch for a public account. On success it reads the account's contact info
 * again by uid through ContactInfoUtils and refreshes the activity's info and action views.
 * Failures are ignored.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

class PublicAccountInfoCallback implements UserInfoCallback {
    final PublicAccountDetailActivity activity;

    PublicAccountInfoCallback(PublicAccountDetailActivity publicAccountDetailActivity) {
        this.activity = publicAccountDetailActivity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchSucceed(int[] iArr, AppUserInfoMap[] appUserInfoMapArr) throws RemoteException {
        // The returned arrays are never read, and a non-null uid array only triggers the reload.
        // Any exception in the reload or the view updates is caught and printed, so the callback
        // still returns normally.
        if (iArr != null) {
            try {
                this.activity.contactInfo = ContactInfoUtils.contactInfoByUid(this.activity.getApplicationContext(), this.activity.uid);
                if (this.activity.contactInfo != null) {
                    this.activity.updateInfoViews();
                    this.activity.updateActionViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
    }
}
