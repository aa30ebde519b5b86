package com.yy.mobile.ui.accounts;

import android.view.View;

/**
 * Title bar back button of the phone number step: goes back as the Back key does.
 */
class ReqSmsBackClickListener implements View.OnClickListener {

    private final ModifyPwdReqSMSCodeFragment fragment;

    ReqSmsBackClickListener(ModifyPwdReqSMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed so the Back key's handling runs; a detached fragment does
        // nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
