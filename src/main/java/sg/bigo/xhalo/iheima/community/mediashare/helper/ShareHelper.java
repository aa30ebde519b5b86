package sg.bigo.xhalo.iheima.community.mediashare.helper;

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

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.DisplayUtils;

/**
 * Shares a video post's link to a social platform, or copies that link.
 *
 * Platform numbers are the ones of the share grid: 1 WeChat moments, 2 WeChat, 3 Qzone, 4 QQ,
 * 5 Weibo. Any other number shares nothing.
 */
public final class ShareHelper {
    /** The page a shared video opens; the post id is appended. */
    public static final String VIDEO_SHARE_URL = "http://share.example/videoshare/index.html?postId=";

    private ShareHelper() {
    }

    /**
     * The post id is appended in decimal, so 42 gives the base address followed by "42", and a
     * negative id keeps its minus sign.
     */
    public static String getShareUrl(long postId) {
        return VIDEO_SHARE_URL + postId;
    }

    /** The platform a share-grid number stands for, or null. */
    public static SHARE_MEDIA toPlatform(int platform) {
        switch (platform) {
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

    /**
     * Puts the post link, the cover and the texts on the service and starts the share; the
     * result reaches the listener. Returns false when the platform number is unknown.
     */
    public static boolean share(Activity activity, int platform, long postId, String thumbUrl, String title,
                                String description, UMSocialService service,
                                SocializeListeners.SnsPostListener listener) {
        SHARE_MEDIA media = toPlatform(platform);
        // The platform is resolved first, so an unknown number returns false before the service is
        // touched.
        if (activity == null || service == null || media == null) {
            return false;
        }
        // Without a cover address, the app's own share icon is used as the picture.
        UMImage image = TextUtils.isEmpty(thumbUrl)
                ? new UMImage(activity, R.drawable.xhalo_icon_share)
                : new UMImage(activity, thumbUrl);
        BaseShareContent content;
        switch (media) {
            case WEIXIN_CIRCLE:
                content = new CircleShareContent(image);
                break;
            case WEIXIN:
                // The WeChat content is made without a picture, but setShareImage below gives it
                // the same cover as the others.
                content = new WeiXinShareContent();
                break;
            case QZONE:
                content = new QZoneShareContent(image);
                break;
            case QQ:
                content = new QQShareContent(image);
                break;
            // Only SINA reaches this branch, because toPlatform yields five values at most and
            // null was turned away above.
            default:
                content = new SinaShareContent(image);
                break;
        }
        // A null or empty title falls back to the app's default share title.
        content.setTitle(TextUtils.isEmpty(title) ? activity.getString(R.string.xhalo_wx_share_title) : title);
        // A null or empty description becomes one space, so the text handed to the content is
        // never empty.
        content.setShareContent(TextUtils.isEmpty(description) ? " " : description);
        content.setShareImage(image);
        content.setTargetUrl(getShareUrl(postId));
        // The content must be set on the service before postShare, or the share would not use this
        // post's content.
        service.setShareMedia(content);
        service.postShare(activity, media, listener);
        return true;
    }

    /** Copies the post link to the clipboard and says so. */
    public static boolean copyShareUrl(Context context, long postId) {
        boolean copied = DisplayUtils.copyToClipboard(context, getShareUrl(postId));
        // The toast shows either the copied message or the failed message, matching the returned
        // result.
        Toast.makeText(context, copied ? "链接已复制" : "复制失败", Toast.LENGTH_SHORT).show();
        return copied;
    }
}
