package com.yy.mobile.ui.login;

import android.content.Intent;
import android.view.View;

/**
 * "Sign in" on the account-recovery screen: opens the sign-in screen with the found YY number.
 */
class LoginClickListener implements View.OnClickListener {
    private final FindThirdPartAccountFragment fragment;

    LoginClickListener(FindThirdPartAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        // The found YY number goes under the extra key key_yy_number.
        intent.putExtra("key_yy_number", fragment.yyId);
        fragment.startActivity(intent);
        // The recovery screen closes, so back from sign-in does not return to it.
        fragment.getActivity().finish();
    }
}
