/*
 * Share-post listener from the Umeng social SDK, kept with the invite-code activity. Neither the
 * start callback nor the completion callback takes any action, whatever the platform or result
 * code.
 */
package com.yy.iheima.settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class MyInviteCodeShareListener implements SocializeListeners.SnsPostListener {
    final MyInviteCodeActivity activity;

    MyInviteCodeShareListener(MyInviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int code, SocializeEntity result) {
    }

    @Override
    public void onStart() {
    }

}
