package com.yy.mobile.ui.login;

import android.view.View;

/**
 * The arrow beside the account field opens the list of saved accounts under it, or closes it.
 */
class ShowListClickListener implements View.OnClickListener {
    private final LoginFragment fragment;
    private final View anchor;

    ShowListClickListener(LoginFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.AccountListPopup popup = fragment.accountPopup;
        // Without a popup, the arrow does nothing.
        if (popup == null) {
            return;
        }
        // The same arrow toggles the list, so a second tap closes it.
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // Dropped below the anchor given at construction, not below the tapped view.
            popup.showAsDropDown(anchor);
        }
    }
}
