/*
 * Cache listener that sets a row's avatar once user info loads. It applies the result only if the
 * holder still shows a comment by the same uid, so a rebound row does not get another user's
 * picture.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;

class CommentAvatarCallback implements UserInfoCache.Listener{
    final CommentAdapter.CommentViewHolder holder;

    CommentAvatarCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo item) {
        if (holder.comment != null && holder.comment.uid == uid && item != null) {
            holder.comment.avatarUrl = item.headIconUrl;
            holder.avatarView.setImageUrl(item.headIconUrl);
        }
    }
}
