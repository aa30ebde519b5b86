package com.yy.mobile.ui.accounts;

import android.view.View;

/**
 * Next button of the new password step.
 */
class SetPasswordNextClickListener implements View.OnClickListener {

    private final ModifyPwdSetNewPasswordFragment fragment;

    SetPasswordNextClickListener(ModifyPwdSetNewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All checks are left to toNextStep; the click checks nothing itself.
        fragment.toNextStep();
    }
}
