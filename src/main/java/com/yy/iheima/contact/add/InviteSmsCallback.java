/*
 * Service callback for an invite SMS request for one phone number. Both outcomes hide the
 * activity's loading indicator. On failure, a no-network toast appears only when the link is down.
 * On success with non-empty data, the share text is prepended, the SMS is sent to the number, and
 * the activity finishes.
 */
package com.yy.iheima.contact.add;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.yymeet.R;

class InviteSmsCallback implements DialbackRequestCallback {

	final InviteFromContactActivity activity;
	final String number;
	
	InviteSmsCallback(InviteFromContactActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onFailed(int reasonCode) throws RemoteException {
		this.activity.hideLoading();
	    if (!LinkdHelper.isConnected())
            Toast.makeText(this.activity, this.activity.getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(byte[] smsData) throws RemoteException {
		this.activity.hideLoading();
		// Null or empty data hides the loading indicator but sends nothing and keeps the activity
		// open.
		if (smsData != null && smsData.length > 0) {
			// Decoded with the platform default charset.
			String sms = new String(smsData);
			sms = MyApplication.getInstance().getString(R.string.wx_share_content_sms) + sms;
			this.activity.sendSms(sms, number);
			this.activity.finish();
		}
	}

}
