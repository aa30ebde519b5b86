package com.yy.mobile.ui.login;

import android.view.View;

import com.garvato.core.auth.IAuthCore;

/**
 * A button that signs in with an outside account (Sina, QQ): the sign-in starts (loading shows)
 * and the outside service's answer ends it. These services cannot be reached here, so the answer
 * is "not available": the loading goes and the user is told.
 */
abstract class ThirdPartyLoginListener implements View.OnClickListener {
    final LoginFragment fragment;
    private final IAuthCore.ThirdType type;

    ThirdPartyLoginListener(LoginFragment fragment, IAuthCore.ThirdType type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // When checkNetToast gives false, no sign-in starts and no loading shows.
        if (!fragment.checkNetToast()) {
            return;
        }
        // The sign-in is started before the request, so its state is set even for an answer that
        // comes at once.
        fragment.loginWithThirdParty(type);
        requestAuthorization();
    }

    /** Asks the outside service to sign the user in; it answers through onUnavailable. */
    abstract void requestAuthorization();

    /** The message telling that this sign-in failed. */
    abstract int failureMessage();

    /** The outside service could not be reached. */
    void onUnavailable() {
        // The answer can come after the screen is gone. Then nothing is touched.
        if (!fragment.isActivityAlive()) {
            return;
        }
        // The order is: loading hidden, sign-in state refreshed, then the toast.
        fragment.hideLoadingProgress();
        fragment.updateLoginStatus();
        fragment.toast(failureMessage());
    }
}
