package com.yy.iheima.community.mediashare;

import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.sdk.module.videocommunity.data.VideoCommentItem;
import com.yy.yymeet.R;

import java.util.Map;

/**
 * The name of the comment's author being answered arrived: the input's hint names them.
 */
class ReplyNickNameCallback implements NickNameCache.Callback {
    final MediaShareDetailAllCommentsActivity activity;
    final VideoCommentItem parent;

    ReplyNickNameCallback(MediaShareDetailAllCommentsActivity activity, VideoCommentItem parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
        // With no result, or no entry for the author, the hint stays unchanged.
        NickNameCache.ChatInfo info = result == null ? null : result.get(parent.uid);
        if (info == null) {
            return;
        }
        // The name is stored on the comment even when the hint isn't updated.
        parent.nick_name = info.name;
        // The hint changes only while this comment is still the reply target.
        if (activity.replyItem == parent && !activity.isFinishing()) {
            activity.commentInput.setHint(activity.getString(R.string.community_reply_comment, info.name));
        }
    }
}
