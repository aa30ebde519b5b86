/*
 * Receives room-level results from the call layer and applies them to the RandomChatRoomModel it
 * was built with. The results are a member snapshot, a list of removed uids, and admin lists. For
 * a snapshot, it ends a pending reload by clearing the model's members and tells every seat
 * listener the list arrived. On success it then passes the three uid groups to handlePullReturn,
 * which merges them and rebuilds the shown rows. Removed uids leave the shown uid set and the user
 * map, and a toast names them. Admin lists, whether answered or pushed, go to applyAdmins, which
 * re-ranks and re-sorts the rows.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomData;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomSeatListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ChatRoomCallback extends ChatCallListenerAdapter {

    /**
     * Model that every callback writes into; inside onRoomSnapshotReceived a parameter of the same
     * name shadows it, so that method reaches the model as this.owner.
     */
    final RandomChatRoomModel owner;

    ChatRoomCallback(RandomChatRoomModel target) {
        owner = target;
    }

    @Override
    public void onRoomSnapshotReceived(int stat, long gid, List owner, List mics, List members,
                                   boolean end, boolean isMem) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "onPullChatRoomUserReturn()" + " : error = " + stat + ", roomId = " + gid
                + ", isEnd = " + end + ", success = " + isMem + "\n"
                + (owner == null ? "" : (", owner.size = " + owner.size() + ", value = " + joinUids(owner)
                + (mics == null ? "" : (", micUsers.size = " + mics.size() + ", value = " + joinUids(mics)
                + (members == null ? "" : (", normalUsers.size = " + members.size() + ", value = " + joinUids(members))))))));

        // Total uids across the three groups; zero marks an empty snapshot, which is checked
        // below.
        int length = 0;
        length += owner != null ? owner.size() : 0;
        length += mics != null ? mics.size() : 0;
        length += members != null ? members.size() : 0;

        // reloadData sets mLoading, so only the first snapshot after a reload clears the old list
        // and later pages append. An empty one notifies at once, so the cleared list shows even
        // when the status check below returns early.
        if (this.owner.mLoading) {
            this.owner.mLoading = false;
            this.owner.clearMembers();

            if (length == 0)
                this.owner.notifyChanged();
        }

        // Seat listeners learn loading finished before the status check, so they hear it on a
        // failed pull too.
        for (RoomBaseListener listener : this.owner.listeners) {
            if (listener instanceof RoomSeatListener) {
                ((RoomSeatListener) listener).onListLoaded();
            }
        }

        // A nonzero status or a false isMem stops here, leaving the paging state lastUid and
        // mIsEnd unchanged.
        if (stat != 0 || !isMem) {
            LevelLogUtil.debug(RandomChatRoomModel.TAG, "onPullChatRoomUserReturn error");
            return;
        }

        this.owner.handlePullReturn(owner, mics, members, end);
    }

    /**
     * For [3, 7] this gives "3,7"; the separator is added only while another element follows, so
     * there is no trailing comma, and null gives an empty string.
     */
    private String joinUids(Collection<Integer> uids) {
        if (uids == null)
            return "";

        StringBuilder builder = new StringBuilder();
        Iterator<Integer> iter = uids.iterator();
        while (iter.hasNext()) {
            builder.append(iter.next());
            if (iter.hasNext())
                builder.append(",");
        }

        return builder.toString();
    }

    @Override
    public void onMicIdsReceived(long gid, byte stat, int[] uids) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "onChatRoomKickUser()");
        // Status 0 is success: the uids leave the shown set and listeners refresh before the toast
        // text is built.
        if (stat == 0) {
            for (int id : uids) {
                owner.mShowingUsers.remove(id);
            }
            owner.notifyChanged();
            StringBuilder sbStr = new StringBuilder();
            for (int id : uids) {
                // mUserMap may be null; a uid with no entry is left out of the toast.
                ChatRoomData u = owner.mUserMap != null ? owner.mUserMap.get(id) : null;
                if (u != null) {
                    sbStr.append(u.name).append("、");
                }
            }
            // Drops the trailing separator: names A and B build "A、B、" and become "A、B". With no
            // names found, str is null and no toast shows.
            String str = sbStr.length() > 0 ? sbStr.substring(0, sbStr.length() - 1) : null;
            if (!TextUtils.isEmpty(str)) {
                owner.showToast("已踢出用户 " + str);
            }
        } else {
            owner.showToast("操作失败，请稍后重试!");
        }

        // Runs on success and failure alike, after the names were read above, so the map loses
        // these entries whatever the status.
        if (owner.mUserMap != null) {
            for (int id : uids) {
                owner.mUserMap.remove(id);
            }
        }
    }

    @Override
    public void onUserListUpdated(int stat, long chatId, List<Integer> members) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "onPullChatRoomAdminsRes");
        // Status 0 carries the admin uid list; any other status reports the fail string to seat
        // listeners instead.
        if (stat == 0) {
            owner.applyAdmins(members);
        } else {
            owner.notifyUserUpdated(R.string.xhalo_pull_chat_room_admins_fail);
        }
    }

    @Override
    public void onUserIdsChanged(long chatId, List<Integer> members) {
        // A pushed admin change carries no status and is applied as is.
        owner.applyAdmins(members);
    }
}
