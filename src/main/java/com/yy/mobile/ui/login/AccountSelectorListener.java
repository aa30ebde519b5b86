package com.yy.mobile.ui.login;

import android.app.AlertDialog;

import com.garvato.core.auth.AccountInfo;

/**
 * A saved account chosen in the list fills the form; its delete button asks first, and the
 * answer goes to LoginFragment.DeleteAccountListener.
 */
class AccountSelectorListener implements LoginFragment.AccountSelectListener {
    private final LoginFragment fragment;

    AccountSelectorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccountSelected(int position) {
        // The list may have changed since the row was drawn, so a stale position is ignored.
        if (fragment.accountList == null || position < 0 || position >= fragment.accountList.size()) {
            return;
        }
        AccountInfo account = fragment.accountList.get(position);
        fragment.currentAccount = account;
        // Marks the form as filled from a saved account.
        fragment.accountFilled = true;
        fragment.fillAccountDetails(account, true);
        fragment.loadAccountIcon();
        if (fragment.accountPopup != null) {
            fragment.accountPopup.dismiss();
        }
    }

    @Override
    public void onAccountRemoved(int position) {
        // The dialog needs a live activity; without one nothing is asked.
        if (fragment.accountList == null || position < 0 || position >= fragment.accountList.size()
                || fragment.getActivity() == null) {
            return;
        }
        AccountInfo account = fragment.accountList.get(position);
        // One listener answers both buttons and gets the account, not the position, so the choice
        // stays tied to that account.
        LoginFragment.DeleteAccountListener listener = fragment.new DeleteAccountListener(account);
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage("\u786e\u5b9a\u5220\u9664\u5e10\u53f7 " + account.name + "\uff1f")
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }
}
