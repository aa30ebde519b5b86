/*
 * Receives a share code from the dial-back service and texts it by SMS to the stored phone number,
 * appended to the share message. Both outcomes hide the progress indicator first.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.yymeet.R;

class ShareSmsCallback implements DialbackRequestCallback {
    final ContactDetailActivity activity;
    final String phoneNumber;

    ShareSmsCallback(ContactDetailActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        activity.hideProgress();
        // Only if there have no internet connection show a toast indicate no network
        if(!LinkdHelper.isConnected()){
            Toast.makeText(activity,activity.getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(byte[] bytes) throws RemoteException {
        activity.hideProgress();
        // A null or empty payload sends nothing. Otherwise the bytes are decoded with the platform
        // default charset and appended after the share text.
        if (bytes != null && bytes.length != 0) {
            String shareCode = new String(bytes);
            String messageStr = MyApplication.getInstance().getString(R.string.wx_share_content_sms) + shareCode;
            CallUtil.sendSms(activity, phoneNumber, messageStr);
        }
    }
}
