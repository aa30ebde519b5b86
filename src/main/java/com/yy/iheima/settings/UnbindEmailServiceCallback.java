/*
 * Service callback for BindEmailUnbindActivity's unbind request. Both outcomes log and dismiss the
 * progress indicator. On success it shows a toast and a dialog that cannot be cancelled, whose OK
 * button finishes the activity with RESULT_OK. On failure it shows a toast with the error code
 * appended.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class UnbindEmailServiceCallback implements ServiceCallback3 {

    final BindEmailUnbindActivity activity;

    UnbindEmailServiceCallback(BindEmailUnbindActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.info("yymeet-app", "unbind email succeed!");
        activity.dismissProgress();
        Toast.makeText(activity.getApplicationContext(), R.string.setting_unbind_mail_success, Toast.LENGTH_SHORT).show();
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.setting_unbind_mail_finished);
        // Because the dialog cannot be cancelled, the OK button, through
        // UnbindFinishClickListener, is the way out, so the result is set before the activity
        // finishes.
        dialog.setCancelable(false);
        dialog.setPositiveButton(activity.getText(android.R.string.ok), new UnbindFinishClickListener(this));
        dialog.show();
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        BaseLogger.error("yymeet-app", "unbind email failed, error:" + errorCode);
        activity.dismissProgress();
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.setting_unbind_mail_failed) + errorCode, Toast.LENGTH_SHORT).show();
    }

}
