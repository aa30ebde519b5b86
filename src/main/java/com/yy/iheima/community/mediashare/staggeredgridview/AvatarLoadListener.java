package com.yy.iheima.community.mediashare.staggeredgridview;

import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.widget.CircledAvatarImageView;

import java.util.Map;

/**
 * A poster's avatar that was not known when its card was drawn arrived.
 */
class AvatarLoadListener implements NickNameCache.Callback {
    final MediaShareFocusFragment fragment;
    final CircledAvatarImageView avatar;

    AvatarLoadListener(MediaShareFocusFragment fragment, CircledAvatarImageView avatar) {
        this.fragment = fragment;
        this.avatar = avatar;
    }

    @Override
    public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
        // With a null result or a detached fragment, the avatar is left as it is.
        if (result == null || fragment.getActivity() == null) {
            return;
        }
        // Every entry with a URL is applied in turn, so with several entries the last one wins.
        for (NickNameCache.ChatInfo info : result.values()) {
            if (info != null && info.avatarUrl != null) {
                avatar.setImageUrl(info.avatarUrl);
            }
        }
    }
}
