package com.yy.iheima.community.mediashare.ui;

import android.content.Context;
import android.content.Intent;

import com.yy.sdk.protocol.videocommunity.VideoPost;

/**
 * The broadcasts that keep the video screens in step: a post's counts changed, a post was
 * deleted, a user was followed or unfollowed.
 */
public final class VideoPostEvents {
    /**
     * These strings are what the receivers match on, so a changed value goes unheard by receivers
     * still using the old one.
     */
    public static final String ACTION_POST_CHANGED = "com.yy.yymeet.action.NOTIFY_KANKAN_POST_INFO_CHANGED";
    public static final String ACTION_POST_DELETED = "com.yy.yymeet.action.NOTIFY_KANKAN_POST_DELETED";
    public static final String ACTION_ADD_FOLLOW = "com.yy.yymeet.action.NOTIFY_KANKAN_ADD_FOLLOW";
    public static final String ACTION_DELETE_FOLLOW = "com.yy.yymeet.action.NOTIFY_KANKAN_DELETE_FOLLOW";
    public static final String KEY_POST = "key_KANKAN_post_item";
    public static final String KEY_POST_ID = "key_post_id";
    public static final String KEY_UID = "key_uid";

    private VideoPostEvents() {
    }

    /**
     * post must not be null, because its id is read for KEY_POST_ID. The whole post goes under
     * KEY_POST and is read back as a Parcelable.
     */
    public static void postChanged(Context context, VideoPost post) {
        Intent intent = new Intent(ACTION_POST_CHANGED);
        intent.putExtra(KEY_POST, post);
        intent.putExtra(KEY_POST_ID, post.post_id);
        context.sendBroadcast(intent);
    }

    public static void postDeleted(Context context, long postId) {
        Intent intent = new Intent(ACTION_POST_DELETED);
        intent.putExtra(KEY_POST_ID, postId);
        context.sendBroadcast(intent);
    }

    /**
     * Follow and unfollow are sent as separate actions, and the extra carries only the uid.
     */
    public static void followChanged(Context context, int uid, boolean followed) {
        Intent intent = new Intent(followed ? ACTION_ADD_FOLLOW : ACTION_DELETE_FOLLOW);
        intent.putExtra(KEY_UID, uid);
        context.sendBroadcast(intent);
    }
}
