/*
 * Shares an image of the QR-code activity's captured layout to the social platform picked in the
 * third-party share dialog, through the Umeng social service. Each pick wraps the image in that
 * platform's content type and installs it on the shared service. It then posts, and the result
 * goes to the listener passed in at construction.
 */
package sg.bigo.xhalo.iheima.qrcode;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class ShareItemListener implements OptionDialog.ChoiceDialogListener {
    final ContactQRCodeActivity activity;
    final UMSocialService shareService;
    final SocializeListeners.SnsPostListener listener;

    ShareItemListener(ContactQRCodeActivity activity, UMSocialService shareService, SocializeListeners.SnsPostListener listener) {
        this.activity = activity;
        this.shareService = shareService;
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position) {
        // The layout is captured on every click, before the switch, so even an unmatched position
        // pays for a capture.
        UMImage umImage = new UMImage(activity, activity.captureLayoutToConvert());
        switch (position) {
        case 0: // weixin
            WeiXinShareContent weixinContent = new WeiXinShareContent(umImage);
            // The media is set on the service before posting, so the post carries this platform's
            // content.
            shareService.setShareMedia(weixinContent);
            shareService.postShare(activity, SHARE_MEDIA.WEIXIN, listener);
            break;
        case 1: // weixin circle
            CircleShareContent circleMedia = new CircleShareContent(umImage);
            shareService.setShareMedia(circleMedia);
            shareService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
            break;
        case 2: // qq
            QQShareContent qqContent = new QQShareContent(umImage);
            shareService.setShareMedia(qqContent);
            shareService.postShare(activity, SHARE_MEDIA.QQ, listener);
            break;

        case 3: // qzone
            QZoneShareContent qZoneShareContent = new QZoneShareContent(umImage);
            // QZone content also gets a target URL and a text taken from a string resource; the
            // other three platforms send only the image.
            qZoneShareContent.setTargetUrl("http://www.share.example");
            qZoneShareContent.setShareContent(activity.getString(R.string.xhalo_btn_my_qrcode));
            shareService.setShareMedia(qZoneShareContent);
            shareService.postShare(activity, SHARE_MEDIA.QZONE, listener);
            break;

        // Positions other than 0 to 3 post nothing.
        default:
            break;
        }
    }

    @Override
    public void onDismiss() {
    }
}
