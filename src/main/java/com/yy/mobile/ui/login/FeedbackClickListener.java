package com.yy.mobile.ui.login;

import android.view.View;

import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The feedback button opens the app's feedback screen.
 */
class FeedbackClickListener implements View.OnClickListener {
    /** The app's feedback screen (started by name: it lives in the app's other part). */
    static final String FEEDBACK_ACTIVITY = "com.yy.iheima.settings.FeedBackActivity";

    private final LoginFragment fragment;

    FeedbackClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The screen is opened by its class name instead of a class reference.
        NavigationUtils.toAppScreen(fragment.getActivity(), FEEDBACK_ACTIVITY, null);
    }
}
