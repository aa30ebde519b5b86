package com.yy.iheima.qrcode;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.iheima.util.ShareUtils;

/** Hears how sharing the user's QR code to another app ended, and tells the user. */
class QrShareListener implements SocializeListeners.SnsPostListener {
    final ContactQRCodeActivity activity;
    final UMSocialService service;

    /**
     * service is held but not used by the callback.
     */
    QrShareListener(ContactQRCodeActivity activity, UMSocialService service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        // The platform, result code and entity are passed on unchanged, with the activity as
        // context.
        ShareUtils.handleShareResult(activity, platform, code, entity);
    }
}
