/*
 * Receives share results from the share service and hands the status code to ShareSuccessReporter
 * on the UI thread.
 */
package com.yy.iheima.extra;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

    final SsToutiaoActivity activity;

    ShareResultListener(SsToutiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {}

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity listener) {
        // Only the status code is passed on; the platform and the entity are ignored.
        activity.runOnUiThread(new ShareSuccessReporter(this, stCode));
    }
}
