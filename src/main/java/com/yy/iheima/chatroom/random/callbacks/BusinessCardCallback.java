/*
 * Applies a business card that the service has accepted to local storage. On success it writes
 * hometown, site and city to the contact row for uid and notifies observers of the user's own
 * contact info. It broadcasts a personal-info-modified intent when the hometown differs from the
 * cached card, then asks for the SNS completion rate. Failure is only logged.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.SdkLogger;
import com.yy.yymeet.content.ContactProvider;

class BusinessCardCallback implements ServiceCallback3 {

    final RandomProfileModel owner;
    final Context context;
    final BusinessCard card;
    final int uid;

    BusinessCardCallback(RandomProfileModel owner, BusinessCard card, Context context, int uid) {
        this.owner = owner;
        this.context = context;
        this.card = card;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int result) throws RemoteException {
        SdkLogger.log(TAG, "update business card failed");
    }

    @Override
    public void onSuccess() throws RemoteException {
        SdkLogger.log(TAG, "update business card success");
        ContentValues cv = new ContentValues();
        // card.location is stored in the city column.
        cv.put("hometown", card.hometown);
        cv.put("site", card.site);
        cv.put("city", card.location);

        // Without a context nothing is written or broadcast; only the success log remains.
        if (context != null) {
            // Read before the update so the comparison sees the hometown as it was before this
            // change. A missing cached card counts as a null hometown.
            BusinessCard oldCard = owner.getCachedBusinessCard();

            String oldHometown = null;
            if (oldCard != null) {
                oldHometown = oldCard.hometown;
            }

            // The row is chosen by uid quoted as a string in the where clause. The number of rows
            // updated is not checked.
            context.getContentResolver().update(
                    ContactProvider.ContactInfoUris.contactsInfo, cv,
                    "uid=\"" + uid + "\"", null);

            context.getContentResolver().notifyChange(ContactProvider.ContactInfoUris.myContactsInfo, null);

            // TextUtils.equals treats two nulls as equal, so leaving an empty hometown empty sends
            // no broadcast.
            if (!TextUtils.equals(card.hometown, oldHometown)) // 判断家乡信息有无修改
            {
                Intent modifiedIntent = new Intent("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_MODIFIED");
                modifiedIntent.putExtra("key_personal_hometown_modified", 1);

                context.sendBroadcast(modifiedIntent);
            }

            try {
                RelationLet.getSnsCompleteRate();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
};
