/*
 * Result callback for a request whose success data is read as a URL. On success it hides the
 * progress, appends the URL to the share text, sends it by SMS to the number, and then runs the
 * delayed callback and posts the listener. On failure it hides the progress and shows a no-network
 * toast only when the link is down.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.yymeet.R;

final class SendSmsShareCallback implements DialbackRequestCallback {
	/**
	 * Must be a BaseActivity, because both result methods cast it to call hideProgress.
	 */
	final Activity activity;
	final String phoneNumber;
	final CallLogDialogHelper.DelayedCallback callback;
	final CallLogDialogHelper.DialogCallback listener;

	SendSmsShareCallback(Activity activity, String phoneNumber, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback listener) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.callback = callback;
		this.listener = listener;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onFailed(int err) throws RemoteException {
		((BaseActivity) activity).hideProgress();
		// A failure while still connected ends silently once the progress is hidden.
		if (!LinkdHelper.isConnected()) {
			Toast.makeText(activity, activity.getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(byte[] data) throws RemoteException {
		((BaseActivity) activity).hideProgress();
		// Null or empty data stops here, so no SMS is sent and neither callback runs.
		if (data == null || data.length == 0) {
			return;
		}
		// The bytes are decoded with the platform default charset.
		String url = new String(data);
		String content = MyApplication.getContext().getString(R.string.wx_share_content_sms) + url;
		CallUtil.sendSms(activity, phoneNumber, content);
		CallLogDialogHelper.runCallbackDelayed(callback);
		CallLogDialogHelper.runCallbackOnMain(listener);
	}
}
