/*
 * Result callback for a business card update made from the location setup fragment. On success, it
 * writes the card's site into the contacts info row whose uid matches the stored user id. It then
 * notifies observers of the user's own contacts info URI, and on error it only logs.
 */
package com.yy.iheima.chatroom.random;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.SdkLogger;
import com.yy.yymeet.content.ContactProvider;

class UpdateBusinessCardCallback implements ServiceCallback3 {
    final BusinessCard card;
    final SetupGuideLocationFragment fragment;
    final int userId;

    UpdateBusinessCardCallback(SetupGuideLocationFragment fragment, BusinessCard card, int userId) {
        this.fragment = fragment;
        this.card = card;
        this.userId = userId;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int errCode) throws RemoteException {
        SdkLogger.info("SetupGuideLocationFragment", "update business card failed");
    }

    @Override
    public void onSuccess() throws RemoteException {
        SdkLogger.info("SetupGuideLocationFragment", "update business card success");
        final ContentValues values = new ContentValues();
        // Only site is written, so the row's other columns stay as they are.
        values.put("site", card.site);
        // The application's context is used, as the fragment may be detached when the callback fires.
        MyApplication.getContext().getContentResolver()
        .update(ContactProvider.ContactInfoUris.contactsInfo,
                values, "uid=\"" + userId + "\"", null);
        // The notification goes to a different URI from the one updated, so observers of the
        // own-contact URI learn of the change.
        MyApplication.getContext().getContentResolver()
                .notifyChange(ContactProvider.ContactInfoUris.myContactsInfo, null);
    }
}
