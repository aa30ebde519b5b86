package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.settings.gift.RankItemHolder;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * A rank row's user info, loaded late: bound only if the row still shows that user.
 */
class UserInfoCallback implements UserInfoLoader.UserInfoCallback {
    final ChatRoomRanklistFragment.RankListAdapter adapter;
    final RankItemHolder holder;
    final int position;

    UserInfoCallback(ChatRoomRanklistFragment.RankListAdapter adapter, RankItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onUserInfo(final ContactInfoStruct userInfo) {
        if (userInfo == null) {
            return;
        }
        // The answer may come on a loader thread; the row is bound on the UI thread.
        holder.avatarView.post(new Runnable() {
            @Override
            public void run() {
                if (holder.uid == userInfo.uid) {
                    adapter.bindUserInfo(holder, userInfo, position);
                }
            }
        });
    }
}
