package com.yy.mobile.ui.accounts;

import android.content.DialogInterface;

/**
 * OK of the "number not registered" dialog: closes it and goes back to the phone number step.
 */
class PhoneNotRegisteredConfirmListener implements DialogInterface.OnClickListener {

    private final ModifyPwdVerifySMSCodeFragment fragment;

    PhoneNotRegisteredConfirmListener(ModifyPwdVerifySMSCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closed first, so it never stays over the step shown after the pop.
        dialog.dismiss();
        if (fragment.getActivity() != null) {
            // Pops one back stack entry; with a detached fragment only the dialog closes.
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
