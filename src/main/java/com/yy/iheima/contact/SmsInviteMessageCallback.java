package com.yy.iheima.contact;

import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.yymeet.R;

/** The invite link made for the SMS invite: the SMS app opens with the invite text and link. */
class SmsInviteMessageCallback implements DialbackRequestCallback {
    final BaseActivity activity;
    final String phone;

    SmsInviteMessageCallback(BaseActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(final byte[] data) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // The progress is removed in every case. An empty or missing link, or a finishing
                // activity, sends no SMS.
                if (data == null || data.length == 0 || activity.isFinishing()) {
                    return;
                }
                // The link bytes are decoded with the platform's default charset and appended
                // after the invite text.
                String content = activity.getString(R.string.wx_share_content_sms) + new String(data);
                CallUtil.sendSms(activity, phone, content);
            }
        });
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure only removes the progress; no message is shown.
                activity.hideProgress();
            }
        });
    }
}
