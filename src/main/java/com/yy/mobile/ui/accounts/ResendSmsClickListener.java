package com.yy.mobile.ui.accounts;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.account.IAccountCenterCore;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * Resend button: asks the account core for another SMS code for the same phone and process;
 * the countdown starts again when the code is sent.
 */
class ResendSmsClickListener implements View.OnClickListener {

    private final ModifyPwdVerifySMSCodeFragment fragment;

    ResendSmsClickListener(ModifyPwdVerifySMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.checkNetToast();
            return;
        }
        // With an outdated account process nothing is requested and the button stays enabled.
        if (!fragment.isAccountCurrent()) {
            LiveChannelLog.error(this, "cannot resend sms, account process outdated!");
            return;
        }
        IAccountCenterCore core = CoreManager.getAccountCenterCore();
        // The request reuses the current process's phone number and request token.
        core.requestModificationSms(core.getPhoneNumber(), core.getRequestToken());
        // Disabled right after asking, so another tap cannot request a second code meanwhile.
        v.setEnabled(false);
    }
}
