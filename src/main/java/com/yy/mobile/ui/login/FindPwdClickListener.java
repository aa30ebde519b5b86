package com.yy.mobile.ui.login;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.R;
import com.yy.mobile.ui.accounts.ModifyPwdReqSMSCodeFragment;

/**
 * "Forgot password": the password reset steps (phone, SMS code, new password) open over the
 * sign-in screen, in a container of their own; back returns to sign-in.
 */
class FindPwdClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    FindPwdClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The container is added only once, so repeated taps reuse it instead of stacking new
        // ones.
        if (activity.findViewById(R.id.modify_fragment_container) == null) {
            FrameLayout container = new FrameLayout(activity);
            container.setId(R.id.modify_fragment_container);
            activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The back stack entry lets back close the reset steps and show sign-in again.
        // commitAllowingStateLoss still commits after the activity saved its state, at the cost of
        // that state.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.modify_fragment_container, new ModifyPwdReqSMSCodeFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
