package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;

/**
 * The name of the user a comment replies to, once known: the input's hint shows it if that reply
 * is still the one being written.
 */
class ReplyUserInfoCallback implements UserInfoCache.Listener {
    final MediaShareDetailActivity activity;
    final VideoCommentItem comment;

    ReplyUserInfoCallback(MediaShareDetailActivity activity, VideoCommentItem comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo info) {
        // With no info, the stored name and the hint stay as they are.
        if (info == null) {
            return;
        }
        // The name is kept on the comment even if another reply is chosen by now.
        comment.nick_name = info.nickName;
        // Identity check: if a different reply was picked since the request, its hint is left
        // alone.
        if (activity.replyComment == comment) {
            activity.contentEditText.setHint(activity.getString(R.string.xhalo_community_reply_comment, info.nickName));
        }
    }
}
