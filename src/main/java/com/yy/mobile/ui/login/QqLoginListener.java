package com.yy.mobile.ui.login;

import com.duowan.mobile.R;
import com.garvato.core.auth.IAuthCore;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The QQ sign-in button: asks the QQ client to sign in (the QQ stand-in answers that it cannot be
 * reached).
 */
class QqLoginListener extends ThirdPartyLoginListener {
    /** The app's id with QQ. */
    static final String QQ_APP_ID = "100464583";

    QqLoginListener(LoginFragment fragment) {
        super(fragment, IAuthCore.ThirdType.QQ);
    }

    @Override
    void requestAuthorization() {
        // A Tencent instance is made for each sign-in request, tied to the fragment's activity.
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, fragment.getActivity());
        tencent.login(fragment.getActivity(), "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A completed answer is only logged. It never reports unavailable, so no failure
                // message follows it.
                LiveChannelLog.info(QqLoginListener.this, "qq authorization answered " + response);
            }

            @Override
            public void onError(UiError error) {
                LiveChannelLog.info(QqLoginListener.this, "qq authorization failed " + error);
                onUnavailable();
            }

            @Override
            public void onCancel() {
                // Cancelling is handled exactly like an error.
                onUnavailable();
            }
        });
    }

    @Override
    int failureMessage() {
        return R.string.login_fail_toast7;
    }
}
