/*
 * Handles the prompt to add a head icon before signing up. Confirming marks submission as pending
 * on an avatar, opens the photo source picker with the temp file and reports a confirm event. Any
 * other button reports a skip and submits the registration with the stored password.
 */
package com.yy.iheima.login;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.PhotoPickerHelper;
import com.yy.yymeet.R;

class HeadIconRemindClickListener implements View.OnClickListener {
    final String password;
    final SignupSmsVerifyUserInfoActivity activity;

    HeadIconRemindClickListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity, String password) {
        this.activity = signupSmsVerifyUserInfoActivity;
        this.password = password;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            this.activity.mPendingSubmitForAvatar = true;
            PhotoPickerHelper.showPhotoSourceDialog(this.activity, this.activity.mTempPhotoFile);
            this.activity.mRemindAvatar = false;
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupHeadIconRemindConfirm");
        } else {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupHeadIconRemindSkip");
            // Skipping submits right away with no avatar chosen.
            this.activity.submitRegistration(this.password);
        }
        this.activity.hideCommonAlert();
    }
}
