/*
 * Listener that fills in a comment's nickname once the user info cache returns the poster's
 * details. It only writes the field and does not notify an adapter itself.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;

class CommentNickNameListener implements UserInfoCache.Listener {
	
	final VideoCommentItem item;
	final MediaShareDetailAllCommentsActivity activity;
	CommentNickNameListener(MediaShareDetailAllCommentsActivity activity, VideoCommentItem item) {
	    this.activity = activity;
	    this.item = item;
    }
	
    @Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo info) {
        // A null result, or a result for another uid, leaves the comment untouched, so one
        // listener never writes another user's nickname into this item.
        if (info != null && uid == item.uid) {
            item.nick_name = info.nickName;
        }
    }
}
