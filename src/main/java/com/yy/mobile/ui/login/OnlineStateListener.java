package com.yy.mobile.ui.login;

import android.widget.CompoundButton;

import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;

/**
 * The "invisible" switch: on signs in (or stays) invisible, off online; a signed-in user changes
 * state at once.
 */
class OnlineStateListener implements CompoundButton.OnCheckedChangeListener {
    private final LoginFragment fragment;

    OnlineStateListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** The state the switch stands for. */
    static UserInfo.OnlineState stateOf(boolean invisible) {
        // Checked means invisible, unchecked means online.
        return invisible ? UserInfo.OnlineState.Invisible : UserInfo.OnlineState.Online;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The label follows the switch even before sign-in. Its views may already be gone when the
        // switch fires.
        if (fragment.loginViews != null && fragment.loginViews.onlineStateText != null) {
            fragment.loginViews.onlineStateText.setText(isChecked ? "\u9690\u8eab" : "\u5728\u7ebf");
        }
        // Without a signed-in user, only the label changes.
        if (CoreManager.getAuthCore() != null && CoreManager.getAuthCore().isLogined()) {
            CoreManager.getAuthCore().setCurrentAccountState(stateOf(isChecked));
        }
    }
}
