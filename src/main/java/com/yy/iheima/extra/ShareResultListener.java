package com.yy.iheima.extra;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.aq;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

    final SsToutiaoActivity activity;

    ShareResultListener(SsToutiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void z() {}

    @Override
    public void z(SHARE_MEDIA platform, int stCode, aq listener) {
        activity.runOnUiThread(new ShareSuccessReporter(this, stCode));
    }
}
