/*
 * Handles the service result of updating the business card from the address screen. On success it
 * writes the card's location and site to the local contact row for the uid. It then notifies
 * observers, requests the SNS complete rate and closes the screen. A failure is only logged.
 */
package com.yy.iheima.settings;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.ContactProvider;

class ModifyAddressUpdateCallback implements ServiceCallback3 {
    final ModifyAddressActivity activity;
    final BusinessCard card;
    final int uid;

    ModifyAddressUpdateCallback(ModifyAddressActivity activity, BusinessCard card, int uid) {
        this.activity = activity;
        this.card = card;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUpdateFailed(int code) throws RemoteException {
        // On failure the screen stays open and no local data changes.
        SdkLog.info(ModifyAddressActivity.TAG, "update business card failed");

    }

    @Override
    public void onUpdateSuccess() throws RemoteException {
        SdkLog.info(ModifyAddressActivity.TAG, "update business card success");
        ContentValues values = new ContentValues();
        values.put("city", card.location);
        values.put("site", card.site);
        // Builds a quoted match such as uid="12345".
        String selection = new StringBuilder().append
            ("uid=\"").append(uid).append("\"").toString();
        // The row is updated before notifyChange, so observers of myContactsInfo are told only
        // after the new city and site are written.
        activity.getContentResolver()
            .update(ContactProvider.ContactInfoUris.contactsInfo, values, selection, null);
        activity.getContentResolver()
            .notifyChange(ContactProvider.ContactInfoUris.myContactsInfo, null);
        try {
            // An unbound service only prints a trace; the finish below still runs.
            RelationLet.getSnsCompleteRate();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // finish() is skipped when the activity is already destroyed.
        if (!activity.isActivityDestroyed()) {
            activity.finish();
            return;
        }
    }

}
