/*
 * Listener that, once the user info cache loads a user, logs the event and passes that uid and
 * nickname to the activity's insertMention.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class CommentUserInfoListener implements UserInfoCache.Listener {

	final MediaShareDetailAllCommentsActivity activity;
	CommentUserInfoListener(MediaShareDetailAllCommentsActivity activity) {
	    this.activity = activity;
    }
	@Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo info) {
		LevelLogUtil.debug("MediaShareDetailAllCommentsActivity", "onUserInfoFetch");
		// info is dereferenced without a check, so this listener expects the cache to deliver a
		// loaded entry.
		activity.insertMention(uid, info.nickName);
    }
}
