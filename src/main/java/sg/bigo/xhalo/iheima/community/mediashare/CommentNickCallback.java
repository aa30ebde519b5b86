/*
 * Cache listener that stores a loaded nickname on the row's comment if the row still belongs to
 * the same uid. It changes no view, so the shown name stays as it is.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;

class CommentNickCallback implements UserInfoCache.Listener {
    final CommentAdapter.CommentViewHolder holder;

    CommentNickCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(int uid, UserInfoCache.CachedUserInfo item) {
        if (holder.comment != null && holder.comment.uid == uid && item != null) {
            holder.comment.nick_name = item.nickName;
        }
    }
}
