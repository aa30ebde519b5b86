/*
 * Runnable that sets a shared done flag and then reports an avatar upload failure with code 13 to
 * the activity.
 */
package com.yy.iheima.login;

import java.util.concurrent.atomic.AtomicBoolean;

class SetFlagAndCallRunnable implements Runnable {
    final AtomicBoolean doneFlag;
    final SignupSmsVerifyUserInfoActivity activity;

    SetFlagAndCallRunnable(SignupSmsVerifyUserInfoActivity activity, AtomicBoolean doneFlag) {
        this.activity = activity;
        this.doneFlag = doneFlag;
    }

    @Override
    public void run() {
        // The flag is set before the call, so other code holding the same flag already sees it as
        // done.
        this.doneFlag.set(true);
        this.activity.onAvatarUploadFailed(13);
    }
}
