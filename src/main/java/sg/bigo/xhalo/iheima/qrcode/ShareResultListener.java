/*
 * Handles the outcome of a social share. For one QQ or QZone status code it shows a toast; then,
 * in every case, it passes the result to SocialShareUtil and disables platforms on the shared
 * service.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ContactQRCodeActivity activity;
    final UMSocialService shareService;

    ShareResultListener(ContactQRCodeActivity activity, UMSocialService shareService) {
        this.activity = activity;
        this.shareService = shareService;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(final SHARE_MEDIA platform, int stCode, SocializeEntity postData) {
        // 特殊错误提示
        if ((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) && stCode == 40002) {
            // For QQ or QZone with code 40002, the toast text depends on external storage: when
            // storage is available it uses the no-QQ-client string, otherwise the no-SD-card
            // string.
            if (NetworkUtil.isExternalStorageAvailable()) {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.xhalo_no_qq_client), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.xhalo_no_sdcard_to_share), Toast.LENGTH_LONG).show();
            }
        }

        // These two calls run for every platform and status code, including success.
        SocialShareUtil.shareWithoutExtra(this.activity, platform, stCode, postData);

        SocialShareUtil.disablePlatforms(shareService);

    }
}
