package com.yy.mobile.ui.accounts;

import android.view.View;

/**
 * Title bar back button of the new password step: goes back as the Back key does.
 */
class SetPasswordBackClickListener implements View.OnClickListener {

    private final ModifyPwdSetNewPasswordFragment fragment;

    SetPasswordBackClickListener(ModifyPwdSetNewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            // Goes through onBackPressed so the Back key's handling runs; a detached fragment does
            // nothing.
            fragment.getActivity().onBackPressed();
        }
    }
}
