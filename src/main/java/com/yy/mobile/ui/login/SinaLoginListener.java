package com.yy.mobile.ui.login;

import com.duowan.mobile.R;
import com.garvato.core.auth.IAuthCore;

/**
 * The Sina Weibo sign-in button: Weibo's sign-in is not available here (no Weibo client in the
 * app), so the answer is "not available" at once.
 */
class SinaLoginListener extends ThirdPartyLoginListener {

    SinaLoginListener(LoginFragment fragment) {
        super(fragment, IAuthCore.ThirdType.SINA);
    }

    @Override
    void requestAuthorization() {
        // Posted rather than called at once, so the answer arrives after the click is handled,
        // like an outside service's answer.
        fragment.getHandler().post(new Runnable() {
            @Override
            public void run() {
                onUnavailable();
            }
        });
    }

    @Override
    int failureMessage() {
        // The toast shown when Weibo sign-in fails.
        return R.string.login_fail_toast6;
    }
}
