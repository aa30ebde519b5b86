package com.yy.mobile.ui.home;

import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.subscribe.SubscribeCore;
import com.yy.mobile.YYManager;
import com.yy.mobile.util.log.LiveChannelLog;

/**
 * The live sign-in started with the screen ended: once signed in, the number of subscribed anchors
 * living now is asked (for the red point of the follow tab), unless it was shown already.
 */
class LoginCallback implements YYManager.LoginListener {
    private final LivingFragment fragment;

    LoginCallback(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginResult(boolean succeeded, long uid, CoreError error) {
        LiveChannelLog.info(this, "live login result " + succeeded + ", uid = " + uid);
        // Nothing is asked after a failed sign-in, without a positive uid, or once the screen's
        // activity is gone.
        if (!succeeded || uid <= 0 || !fragment.isActivityAlive()) {
            return;
        }
        SubscribeCore core = ClientRegistry.getCore(SubscribeCore.class);
        // The living count is asked only while the red point has not been shown yet.
        if (core != null && !core.isRedDotShown()) {
            core.queryBookAnchorLivingNum(uid);
        }
    }
}
