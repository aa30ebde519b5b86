package com.yy.mobile.ui.accounts;

import android.content.DialogInterface;

/**
 * OK of the "password changed" dialog: the change is over, so the whole flow is closed.
 */
class PasswordModifiedConfirmListener implements DialogInterface.OnClickListener {

    private final ModifyPwdSetNewPasswordFragment fragment;

    PasswordModifiedConfirmListener(ModifyPwdSetNewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes even when the fragment is detached.
        dialog.dismiss();
        // getActivity is null once the fragment is detached; then only the dialog closes.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
