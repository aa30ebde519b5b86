/*
 * Handles the reply to the business-card update sent by SelectDirectionActivity.saveBusinessCard.
 * A failure is only logged. On success the card's industry, domain and id JSON go into the local
 * contacts-info row for the uid, observers of the my-contacts URI are notified, and a broadcast
 * marks the personal industry as modified.
 */
package com.yy.iheima.settings.relation;

import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.ContactProvider;

class BusinessCardUpdateCallback implements ServiceCallback3 {
    final int                uid;
	final SelectDirectionActivity activity;
	final BusinessCard       card;
	/**
	 * Receives the same card object that saveBusinessCard serialised, so the values stored locally
	 * match the ones sent.
	 */
	BusinessCardUpdateCallback(SelectDirectionActivity activity, BusinessCard card, int uid) {
		super();
		this.activity = activity;
		this.card = card;
		this.uid = uid;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onFailed(int errCode) throws RemoteException {
		SdkLog.log(SelectDirectionActivity.TAG, "update business card failed");
		return;
	}

	@Override
	public void onSuccess() throws RemoteException {
		SdkLog.log(SelectDirectionActivity.TAG, "update business card success");
		ContentValues values = new ContentValues();
		values.put("industry", card.industry);
		values.put("industry_domain", card.industryDomain);
		values.put("extra_json", BusinessCard.setExtraJson(card.industryId, card.industryDomainId));
		// Runs only after the server accepts the change; the where clause limits the update to the
		// row of the uid given at construction.
		activity.getContentResolver().update(ContactProvider.ContactInfoUris.contactsInfo, values, "uid=\"" + uid + "\"", null);
		activity.getContentResolver().notifyChange(ContactProvider.ContactInfoUris.myContactsInfo, null);
		Intent i = new Intent("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_MODIFIED");
		i.putExtra("key_personal_industry_modified", 1);
		activity.sendBroadcast(i);
	}
}
