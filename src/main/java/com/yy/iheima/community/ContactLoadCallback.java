package com.yy.iheima.community;

import android.text.TextUtils;

import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.R;

/**
 * Late avatar of the author of the post being forwarded, for the publish screen's preview.
 */
class ContactLoadCallback implements CommunityUserManager.ContactCallback {
    final PublishActivity activity;
    final SnsPostItem sourcePost;

    ContactLoadCallback(PublishActivity activity, SnsPostItem sourcePost) {
        this.activity = activity;
        this.sourcePost = sourcePost;
    }

    @Override
    public void onResult(CommunityUserManager.ContactInfo info) {
        // Answered later on the main thread; the screen may be closing by then.
        if (info == null || activity.isFinishing()) {
            return;
        }
        // Kept on the source post as well as shown in the preview.
        sourcePost.avatarUrl = info.avatarUrl;
        // An empty url shows the default avatar.
        if (TextUtils.isEmpty(info.avatarUrl)) {
            activity.forwardAvatar.setImageResource(R.drawable.default_contact_avatar_unknow_0);
        } else {
            activity.forwardAvatar.setImageUrl(info.avatarUrl);
        }
    }
}
