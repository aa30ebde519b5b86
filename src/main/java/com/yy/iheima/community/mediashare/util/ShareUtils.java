package com.yy.iheima.community.mediashare.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.yy.iheima.community.CommunityUtils;
import com.yy.yymeet.R;

/**
 * Shares a video post's link to a social platform, or copies that link. Platform numbers are the
 * ones of the share grid: 1 WeChat moments, 2 WeChat, 3 Qzone, 4 QQ, 5 Weibo.
 */
public final class ShareUtils {
    /** The page a shared video opens; the post id is appended. */
    public static final String VIDEO_SHARE_URL = "http://share.example/videoshare/index.html?postId=";

    /**
     * Only static helpers; no instances.
     */
    private ShareUtils() {
    }

    public static String getShareUrl(long postId) {
        // The id is appended in decimal. For example, 42 makes the link end in postId=42.
        return VIDEO_SHARE_URL + postId;
    }

    /** The platform a share-grid number stands for, or null. */
    public static SHARE_MEDIA toPlatform(int type) {
        switch (type) {
            case 1:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 2:
                return SHARE_MEDIA.WEIXIN;
            case 3:
                return SHARE_MEDIA.QZONE;
            case 4:
                return SHARE_MEDIA.QQ;
            case 5:
                return SHARE_MEDIA.SINA;
            default:
                return null;
        }
    }

    /** Shares a post's page (see shareVideoLink). */
    public static boolean share(Activity activity, int type, long postId, String thumbUrl, String title,
            String description, UMSocialService service, SocializeListeners.SnsPostListener listener) {
        // The post id is passed through as the video id.
        return shareVideoLink(activity, type, postId, thumbUrl, title, description, service, listener);
    }

    /**
     * Puts the video's page link, its picture (thumbUrl) and the texts on the service and starts
     * the share; the result reaches the listener. False when the platform number is unknown.
     */
    public static boolean shareVideoLink(Activity activity, int type, long videoId, String thumbUrl, String title,
            String content, UMSocialService service, SocializeListeners.SnsPostListener listener) {
        SHARE_MEDIA media = toPlatform(type);
        // Nothing is set on the service or posted when any of these checks fails.
        if (activity == null || service == null || media == null) {
            return false;
        }
        // A missing thumbnail falls back to the app icon.
        UMImage image = TextUtils.isEmpty(thumbUrl)
                ? new UMImage(activity, R.drawable.ic_launcher)
                : new UMImage(activity, thumbUrl);
        BaseShareContent shareContent;
        // Only SINA reaches the default branch, because toPlatform returns one of five values or
        // null, and null has already returned.
        switch (media) {
            case WEIXIN_CIRCLE:
                shareContent = new CircleShareContent(image);
                break;
            case WEIXIN:
                // Built without an image. The image is added through setShareImage below.
                shareContent = new WeiXinShareContent();
                break;
            case QZONE:
                shareContent = new QZoneShareContent(image);
                break;
            case QQ:
                shareContent = new QQShareContent(image);
                break;
            default:
                shareContent = new SinaShareContent(image);
                break;
        }
        shareContent.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.app_name) : title);
        // An empty text becomes a single space, so the share text is never empty.
        shareContent.setShareContent(TextUtils.isEmpty(content) ? " " : content);
        shareContent.setShareImage(image);
        shareContent.setTargetUrl(getShareUrl(videoId));
        // The content must be set on the service before postShare, which posts what the service
        // holds.
        service.setShareMedia(shareContent);
        service.postShare(activity, media, listener);
        return true;
    }

    /** Copies the post's link and says so. */
    public static boolean copyLink(Context context, long postId) {
        boolean copied = CommunityUtils.copyToClipboard(context, getShareUrl(postId));
        // The toast is shown whether or not the copy worked.
        Toast.makeText(context, copied ? R.string.copy_success : R.string.community_copy_fail,
                Toast.LENGTH_SHORT).show();
        return copied;
    }
}
