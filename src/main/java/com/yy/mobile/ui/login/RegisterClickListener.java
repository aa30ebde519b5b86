package com.yy.mobile.ui.login;

import android.view.View;

import com.garvato.core.WebUrls;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * "Register" on the account-recovery screen: opens the page that binds the third-party account
 * to a new YY account.
 */
class RegisterClickListener implements View.OnClickListener {
    private final FindThirdPartAccountFragment fragment;

    RegisterClickListener(FindThirdPartAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment may be detached when the click arrives. Then nothing opens.
        if (fragment.getActivity() != null) {
            NavigationUtils.toWebPage(fragment.getActivity(), WebUrls.THIRD_LOGIN_BINDER);
        }
    }
}
