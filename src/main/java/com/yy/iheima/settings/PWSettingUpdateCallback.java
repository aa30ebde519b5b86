/*
 * Handles the service result of setting a password, and hides the progress in both cases. On
 * success, the activity's from value chooses what happens next. On failure, a toast chosen by the
 * reason code is shown and the reason is logged.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.FragmentTabs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class PWSettingUpdateCallback implements ServiceCallback3 {
    final PWSettingActivity activity;

    PWSettingUpdateCallback(PWSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUpdateSuccess() throws RemoteException {
        activity.hideProgress();
        // When from is 1, the screen only finishes.
        if (activity.from == 1) {
            activity.finish();
            return;
        } else {
            // When from is 2, the caller gets RESULT_OK with an Intent naming FragmentTabs before
            // the screen finishes; the tabs are not started from here.
            if (activity.from == 2) {
                Log.i("flow",
                        new StringBuilder()
                                .append(
                                        "PWSettingActivity.updatePasswd() to open FragmentTabs, taskId:")
                                .append(activity.getTaskId()).toString());
                Intent intent = new Intent(activity, FragmentTabs.class);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            // When from is 3, the main tabs open and the screen finishes. When from is 5, the
            // screen stays open and onPasswordChanged is called. Any other value is logged as an
            // error and the screen stays open.
            if (activity.from == 3) {
                FragmentTabs.returnToMain(activity);
                activity.finish();
            } else if (activity.from == 5) {
                activity.onPasswordChanged();
            } else {
                Log.e("flow", new StringBuilder().append
                    ("PWSettingActivity.updatePasswd() error from:").append(activity.from)
                    .toString());
            }
        }
    }

    @Override
    public void onUpdateFailed(int reason) throws RemoteException {
        activity.hideProgress();
        // Reason 401 gets its own message; any other reason gets the general failure message.
        if (reason == 401) {
            Toast.makeText(activity, R.string.set_password_fail_eauth, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.set_password_fail, Toast.LENGTH_SHORT).show();
        }
        Log.i("PWSettingActivity", new StringBuilder().append
            ("update password failed cause ").append(reason).toString());
    }

}
