package com.yy.iheima.image.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.yy.iheima.image.ImageCacheManager;

/**
 * The caller's avatar on the call notification: loaded straight through the avatar loader and
 * kept only while the url it was asked for is still shown.
 */
public class CallInCircleNotificationYYAvatar extends YYAvatar {

    private String shownUrl;

    public CallInCircleNotificationYYAvatar(Context context) {
        super(context);
    }

    public CallInCircleNotificationYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallInCircleNotificationYYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String getUrl() {
        return shownUrl;
    }

    /** Asks for the avatar at the url; AvatarImageListener shows it when it comes. */
    public void loadAvatar(String url) {
        // Set before the check, even for an invalid url, so getUrl always gives the latest url
        // asked for. An invalid url starts no request.
        shownUrl = url;
        if (URLUtil.isValidUrl(url)) {
            // Goes around NetworkImageView's own loading; no default or error picture is set here.
            ImageCacheManager.getInstance().getAvatarLoader().get(url, new AvatarImageListener(this, url));
        }
    }
}
