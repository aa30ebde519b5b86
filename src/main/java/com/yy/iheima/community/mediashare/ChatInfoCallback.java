package com.yy.iheima.community.mediashare;

import com.yy.iheima.community.mediashare.util.NickNameCache;

import java.util.Map;

/**
 * The video chat peer's name and avatar arrived: they go to the title and the message rows.
 */
class ChatInfoCallback implements NickNameCache.Callback {
    final KKChatTimelineActivity activity;

    ChatInfoCallback(KKChatTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
        // Results are keyed by int uid, so the chat uid is narrowed to match. No entry, or a
        // closing screen, changes nothing.
        NickNameCache.ChatInfo info = result == null ? null : result.get((int) activity.getChatUid());
        if (info == null || activity.isFinishing()) {
            return;
        }
        activity.chatName = info.name;
        activity.topbar.setTitle(info.name);
        // The message fragment may not be attached yet; then only the title gets the name.
        if (activity.chatFragment != null) {
            activity.chatFragment.setPeerInfo(info.avatarUrl, info.gender);
        }
    }
}
