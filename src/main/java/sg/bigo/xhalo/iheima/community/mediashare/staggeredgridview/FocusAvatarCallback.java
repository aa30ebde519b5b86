package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;

/**
 * Shows a poster's avatar once its info arrives, if the row still shows that poster.
 */
class FocusAvatarCallback implements UserInfoCache.Listener {
    final MediaShareFocusFragment fragment;
    final YYAvatar avatar;

    FocusAvatarCallback(MediaShareFocusFragment fragment, YYAvatar avatar) {
        this.fragment = fragment;
        this.avatar = avatar;
    }

    @Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo info) {
        Object shown = avatar.getTag();
        // The avatar's tag holds the uid it was asked for. Both are compared as strings, so
        // Integer and String tags match alike. A missing tag also counts as a match.
        if (info != null && (shown == null || String.valueOf(uid).equals(String.valueOf(shown)))) {
            avatar.setImageUrl(info.headIconUrl);
            // Once the tag is cleared, a later answer for any uid may set this image.
            avatar.setTag(null);
        }
    }
}
