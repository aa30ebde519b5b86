package com.yy.iheima.community.ui;

import com.yy.iheima.community.CommunityUserManager;
import com.yy.sdk.module.sns.data.SnsPostItem;

/**
 * Late avatar of a poster whose post came without one: applied if the row still shows a post of
 * that user.
 */
class AvatarInfoCallback implements CommunityUserManager.ContactCallback {
    final FeedItemNormalView owner;

    AvatarInfoCallback(FeedItemNormalView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(CommunityUserManager.ContactInfo info) {
        if (info == null || owner.feedItem == null) {
            return;
        }
        SnsPostItem post = owner.feedItem.getPost();
        if (post != null && post.uid == info.uid) {
            owner.setAvatar(info.avatarUrl, info.gender);
        }
    }
}
