package com.yy.iheima.qrcode;

import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.yymeet.R;

/** The share menu of the user's QR code: WeChat, WeChat moments, QQ, Qzone. */
class ShareMenuListener implements ActionSheetDialog.ActionSheetListener {
    /**
     * The index picks the platform, so this order must match the menu's items.
     */
    private static final SHARE_MEDIA[] TARGETS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE};

    final ContactQRCodeActivity activity;
    final UMSocialService service;
    final QrShareListener listener;

    ShareMenuListener(ContactQRCodeActivity activity, UMSocialService service, QrShareListener listener) {
        this.activity = activity;
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onSelect(int index) {
        // Indexes outside the four targets, e.g. -1, do nothing.
        if (index < 0 || index >= TARGETS.length) {
            return;
        }
        Bitmap image = activity.captureImageContainer();
        // Without a picture of the code nothing is shared.
        if (image == null) {
            return;
        }
        // One content object, carrying the title and the picture, is used for all four targets.
        QQShareContent content = new QQShareContent();
        content.setTitle(activity.getString(R.string.btn_my_qrcode));
        content.setShareImage(new UMImage(activity, image));
        service.setShareMedia(content);
        // The outcome comes back to QrShareListener.
        service.postShare(activity, TARGETS[index], listener);
    }
}
