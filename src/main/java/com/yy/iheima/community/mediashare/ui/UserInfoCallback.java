package com.yy.iheima.community.mediashare.ui;

import com.yy.iheima.outlets.VideoCommunityApi;

import java.util.Map;

/**
 * The poster's profile fields fetched for a video: the name shown with it is updated.
 */
class UserInfoCallback implements VideoCommunityApi.ResultCallback<Map<Integer, Map<String, String>>> {
    final MSPlayerItemView view;
    final long postId;

    UserInfoCallback(MSPlayerItemView view, long postId) {
        this.view = view;
        this.postId = postId;
    }

    @Override
    public void onResult(Map<Integer, Map<String, String>> users) {
        if (users == null || view.postId != postId) {
            return;
        }
        Map<String, String> fields = users.get(view.posterUid);
        if (fields != null && fields.get("nick_name") != null) {
            view.nickName = fields.get("nick_name");
        }
    }

    @Override
    public void onFailed(int reason) {
        // the name shown stays
    }
}
