package com.yy.iheima.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.ShareUtils;
import com.yy.yymeet.R;

/**
 * Shares a text of the app (the call minutes gained, an invitation) to the WeChat moments with
 * the app's icon; the result is told as every share of the app is.
 */
public class ShareHelper {

    /**
     * One image serves every share; it is built from the application context so it holds no
     * screen.
     */
    private static UMImage shareImage;

    private ShareHelper() {
    }

    /** Makes the picture the shares go with ready, before a share dialog shows. */
    public static synchronized void prepare(Context context) {
        if (shareImage == null) {
            shareImage = new UMImage(context.getApplicationContext(), R.drawable.ic_launcher);
        }
    }

    /** Shares the text through the share service of the screen. */
    public static void share(final BaseActivity activity, UMSocialService service, String content) {
        // Prepared here as well, so a share works even when prepare was not called first.
        prepare(activity);
        CircleShareContent share = new CircleShareContent();
        share.setTitle(activity.getString(R.string.app_name));
        share.setShareContent(content);
        share.setShareImage(shareImage);
        // The content must be set on the service before postShare, which sends what the service
        // holds.
        service.setShareMedia(share);
        service.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
                ShareUtils.handleShareResult(activity, platform, code, null);
            }
        });
    }
}
