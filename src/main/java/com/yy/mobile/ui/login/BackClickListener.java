package com.yy.mobile.ui.login;

import android.view.View;

/**
 * The back arrow of the sign-in screen closes it.
 */
class BackClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    BackClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
