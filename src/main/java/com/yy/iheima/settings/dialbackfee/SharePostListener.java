/*
 * Listener for UMeng share posts. It is registered by shareToChannel before each post. When a post
 * completes, it reports the outcome through ShareUtils, which can call back into the activity's
 * gift-fee results.
 */
package com.yy.iheima.settings.dialbackfee;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ShareUtils;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareToGainChargeActivity activity;

    SharePostListener(ShareToGainChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        BaseLogger.debug(ShareToGainChargeActivity.TAG, " mSnsPostListener onComplete ");
        // Passes the activity as the gift-fee listener, so the result may arrive in its
        // onResultWithFlag or onResult.
        ShareUtils.handleShareResultWithCallback(activity.context, platform, eCode, entity, activity);
        // Unregisters right after completion, so each later shareToChannel call registers the
        // listener again without stacking.
        activity.umSocialService.unregisterListener(activity.snsPostListener);
    }
}
