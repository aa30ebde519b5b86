package com.yy.mobile.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvato.core.auth.AccountInfo;
import com.yy.mobile.util.StringUtils;

/**
 * The account typed: a saved account of that name fills its password, state and portrait; any
 * other name clears the password that belonged to the account shown before.
 */
class AccountTextWatcher implements TextWatcher {
    private final LoginFragment fragment;

    AccountTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = s.toString();
        AccountInfo current = fragment.currentAccount;
        // A name still equal to the current account's changes nothing, so its filled password is
        // kept.
        if (current != null && StringUtils.isEqual(current.name, name, false)) {
            return;
        }
        AccountInfo match = null;
        if (fragment.accountList != null) {
            for (AccountInfo account : fragment.accountList) {
                if (StringUtils.isEqual(account.name, name, false)) {
                    match = account;
                    break;
                }
            }
        }
        // A typed name matching a saved account fills that account's details without closing any
        // popup, unlike choosing it from the list.
        if (match != null) {
            fragment.currentAccount = match;
            fragment.fillAccountDetails(match, false);
            fragment.loadAccountIcon();
        } else if (current != null) {
            fragment.currentAccount = null;
            fragment.savedPassword = null;
            if (fragment.loginViews != null && fragment.loginViews.passwordEdit != null) {
                fragment.loginViews.passwordEdit.setText("");
            }
            fragment.loadHeadIcon(null);
        }
    }
}
