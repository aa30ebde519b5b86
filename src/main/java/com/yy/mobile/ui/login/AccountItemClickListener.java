package com.yy.mobile.ui.login;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the saved-accounts list tapped: that account is chosen.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
    private final LoginFragment.AccountListPopup popup;

    AccountItemClickListener(LoginFragment.AccountListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no callback set, a tap does nothing. The position is the index into the popup's
        // account list.
        if (popup.itemCallback != null) {
            popup.itemCallback.onAccountSelected(position);
        }
    }
}
