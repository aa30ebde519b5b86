/*
 * Callback for a business card update. On success it copies the card's fields into the local
 * contact-info row for the user's uid through the content resolver; on failure it only logs. The
 * activity is read only for its content resolver.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.ContactProvider;

class BusinessCardUpdateCallback implements ServiceCallback3 {
    final Activity activity;
    final BusinessCard card;
    final int uid;

    BusinessCardUpdateCallback(Activity activity, BusinessCard card, int uid) {
        this.activity = activity;
        this.card = card;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        BaseLogger.info(BusinessCardActivity.TAG, "update business card failed");
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.info(BusinessCardActivity.TAG, "update business card success");
        // These column names must match the contact-info table. Only these nine fields are
        // written, so other columns of the row keep their values.
        ContentValues values = new ContentValues();
        values.put("foreign_name", card.foreignName);
        values.put("post", card.post);
        values.put("display_email", card.displayEmail);
        values.put("company", card.company);
        values.put("department", card.department);
        values.put("city", card.location);
        values.put("industry", card.industry);
        values.put("industry_domain", card.industryDomain);
        values.put("hometown", card.hometown);
        // The selection matches the row by uid written as a quoted string, so uid 1234 gives
        // uid="1234"; no selection arguments are passed.
        activity.getContentResolver().update(
                ContactProvider.ContactInfoUris.contactsInfo, values,
            "uid=\"" + uid + "\"", null);
    }
}
