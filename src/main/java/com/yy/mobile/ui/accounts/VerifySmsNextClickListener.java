package com.yy.mobile.ui.accounts;

import android.view.View;

/**
 * Next button of the SMS code step.
 */
class VerifySmsNextClickListener implements View.OnClickListener {

    private final ModifyPwdVerifySMSCodeFragment fragment;

    VerifySmsNextClickListener(ModifyPwdVerifySMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All checks are left to toNextStep; the click checks nothing itself.
        fragment.toNextStep();
    }
}
