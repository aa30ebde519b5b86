/*
 * Sets a row's avatar from a cached user-info result when that result arrives.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;

class ImageLoadCallback implements UserInfoCache.Listener {

    final SnsMsgAdapter adapter;
    final SnsMsgAdapter.ViewHolder holder;

    ImageLoadCallback(SnsMsgAdapter snsMsgAdapter, SnsMsgAdapter.ViewHolder viewHolder) {
        adapter = snsMsgAdapter;
        holder = viewHolder;
    }

    @Override
    public void onLoaded(int uid, final UserInfoCache.CachedUserInfo info) {
        // Rows are recycled, so the uid check stops a late result from overwriting a row now bound
        // to another user.
        if (holder.message != null && holder.message.uid == uid) {
            if (info != null) {
                holder.avatarView.setImageUrl(info.headIconUrl);
            }
        }
    }
}
