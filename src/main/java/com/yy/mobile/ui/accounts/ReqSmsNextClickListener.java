package com.yy.mobile.ui.accounts;

import android.view.View;

/**
 * Next button of the phone number step.
 */
class ReqSmsNextClickListener implements View.OnClickListener {

    private final ModifyPwdReqSMSCodeFragment fragment;

    ReqSmsNextClickListener(ModifyPwdReqSMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All checks are left to toNextStep; the click checks nothing itself.
        fragment.toNextStep();
    }
}
