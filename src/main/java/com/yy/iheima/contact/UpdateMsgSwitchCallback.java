/*
 * Receives the result of changing an official account's message switch. Progress is hidden first
 * in every case. Code 0 shows the new state and saves it in preferences under the account uid. Any
 * other code keeps the old state and shows a short failure toast.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.official.MsgSwitchUpdateListener;
import com.yy.yymeet.R;

class UpdateMsgSwitchCallback implements MsgSwitchUpdateListener {
    final OfficialAccountDetailActivity activity;
    final boolean checked;

    UpdateMsgSwitchCallback(OfficialAccountDetailActivity officialAccountDetailActivity, boolean checked) {
        this.activity = officialAccountDetailActivity;
        this.checked = checked;
    }

    @Override
    public void onUpdateResult(int resCode) throws RemoteException {
        this.activity.hideProgress();
        if (resCode == 0) {
            BaseLogger.info(OfficialAccountDetailActivity.TAG, "update msgSwitch suc");
            this.activity.showMsgSwitch(this.checked);
            // The preference is written only after success, so the stored value matches the switch
            // that is shown.
            AppPreferences.setUserInfoBooleanById(this.activity.getApplicationContext(), this.activity.uid, this.checked);
            return;
        }
        Toast.makeText(this.activity, R.string.official_account_update_info_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
