package com.yy.mobile.ui.login;

import android.view.View;

import com.garvato.core.WebUrls;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * "Register" under the sign-in form: opens the page that makes a new account.
 */
class RegisterContainerListener implements View.OnClickListener {
    private final LoginFragment fragment;

    RegisterContainerListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Once the fragment is detached there is no activity, and the click does nothing.
        if (fragment.getActivity() != null) {
            NavigationUtils.toWebPage(fragment.getActivity(), WebUrls.THIRD_LOGIN_BINDER);
        }
    }
}
