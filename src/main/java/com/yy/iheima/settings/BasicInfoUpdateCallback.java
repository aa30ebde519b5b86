package com.yy.iheima.settings;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The answer to an update of the basic info (gender, birthday) of the profile: stored here once
 * the server took it; otherwise a toast, and the profile shows the stored info again.
 */
class BasicInfoUpdateCallback implements ServiceCallback3 {
    final ProfileSettingActivity activity;
    final ContactInfoStruct info;

    BasicInfoUpdateCallback(ProfileSettingActivity activity, ContactInfoStruct info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.info(ProfileSettingActivity.TAG, "basic info updated");
        // The local copy is written only after the server accepted the change, so a failure can
        // fall back to the stored info.
        ContactInfoUtils.saveContactInfos(activity, new ContactInfoStruct[]{info});
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        BaseLogger.warn(ProfileSettingActivity.TAG, "update basic info failed " + reason);
        // The answer may come after the screen closed; then there is no toast and no reload.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        Toast.makeText(activity, R.string.setting_modify_fail, Toast.LENGTH_SHORT).show();
        // Shows the stored gender and birthday again in place of the refused edit.
        activity.loadProfile();
    }
}
