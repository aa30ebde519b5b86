package com.yy.mobile.ui.login;

import com.duowan.mobile.R;

/**
 * The sign-in took too long: the loading goes away and the user is told.
 */
class LoadingTimeoutTask implements Runnable {
    private final LoginFragment fragment;

    LoadingTimeoutTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The timeout may fire after the screen is gone; then nothing is touched.
        if (!fragment.isActivityAlive()) {
            return;
        }
        fragment.hideLoadingProgress();
        fragment.updateLoginStatus();
        fragment.toast(R.string.str_timeout);
    }
}
