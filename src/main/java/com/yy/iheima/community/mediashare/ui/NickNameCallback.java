package com.yy.iheima.community.mediashare.ui;

import com.yy.iheima.community.mediashare.util.NickNameCache;

import java.util.Map;

/**
 * The poster's avatar arrived: it goes to both avatar places of the video.
 */
class NickNameCallback implements NickNameCache.Callback {
    final MSPlayerItemView view;

    NickNameCallback(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
        // Looked up by the view's poster when the result arrives; a null map or missing entry
        // leaves the avatar as it is.
        NickNameCache.ChatInfo info = result == null ? null : result.get(view.posterUid);
        if (info != null) {
            view.showPosterAvatar(info.avatarUrl, info.gender);
        }
    }
}
