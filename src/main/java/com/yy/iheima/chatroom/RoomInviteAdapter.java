/*
 * List adapter for room invitations. Each row shows a room's online count, the owner's avatar and
 * name (or the room name), and who sent the invitation. Rows are filled from contacts already
 * known locally. Uids that are not found go into a shared pending set, and a ContactFetchTask
 * posted 500 ms later fetches them in one batch; its callback then writes the names into the row.
 * setData replaces the rooms and their status info together.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.HashSet;
import java.util.List;

public class RoomInviteAdapter extends BaseAdapter {
    Context context;
    /**
     * Uids waiting for a batched fetch. Every row holder shares this set, it is guarded by locking
     * on the set itself, and ContactFetchTask drains it.
     */
    final HashSet<Integer> pendingUids = new HashSet<>();
    private List<RoomInfo> rooms;
    /**
     * Status per room, keyed by roomId. getView reads inviteUid from the entry without a null
     * check, so every shown room needs an entry.
     */
    private LongSparseArray<RoomStatusInfo> extraInfos;
    public RoomInviteAdapter (Context ctx) {
        context = ctx;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows appear before setData.
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        // Pairs a room with its status entry, and returns null until both collections are set. The
        // status half is null when the room has no entry.
        return rooms != null && extraInfos != null ? Pair.create(rooms.get(position), extraInfos.get(rooms.get(position).roomId)) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        InviteViewHolder holder = null;
        if (rooms != null) {
            // A new view gets a new holder; a recycled view reuses the holder kept in its tag.
            if (convertView == null) {
                itemView = View.inflate(context, R.layout.item_room_invitation, null);
            } else {
                holder = (InviteViewHolder) convertView.getTag();
                itemView = convertView;
            }
            // The holder is null for a fresh view, and also for a recycled view that has no tag.
            if (holder == null) {
                holder = new InviteViewHolder();
                itemView.setTag(holder);
            }
            // Views are looked up again on every bind, even when a holder is reused.
            holder.bindViews(itemView);
            RoomInfo room = rooms.get(position);
            holder.bindRoom(room, extraInfos.get(room.roomId).inviteUid);
        }
        return itemView;
    }

    public void setData(List<RoomInfo> r, LongSparseArray<RoomStatusInfo> e) {
        rooms = r;
        extraInfos = e;
        notifyDataSetChanged();
    }
    public void updateRooms(List<RoomInfo> r) {
        // Passes the current and the new list to ChatRoomUtils.copyRoomInfoKeepTimestamp, then
        // redraws. The row count still comes from the current list.
        ChatRoomUtils.copyRoomInfoKeepTimestamp(rooms, r);
        notifyDataSetChanged();
    }

    /**
     * Per-row holder. It caches the row's views and the two uids the row shows, and it owns the
     * row's single fetch task.
     */
    class InviteViewHolder {
        // lets the fetch task and its callback reach the adapter
        final RoomInviteAdapter adapter = RoomInviteAdapter.this;
        YYAvatar avatarView;
        TextView inviterView;
        TextView ownerView;
        TextView onlineNumView;
        int inviterUid;
        int ownerUid;
        /**
         * There is one task per holder, so removeCallbacks cancels only this row's earlier post,
         * and several rows can each have a task pending. Whichever runs first drains the whole
         * set, and the later ones find it empty and return.
         */
        private Runnable contactFetchTask = new ContactFetchTask(this);
        public void bindViews(View convertView) {
            avatarView = (YYAvatar) convertView.findViewById(R.id.iv_room_invite_avatar);
            inviterView = (TextView) convertView.findViewById(R.id.tv_room_who_invite);
            ownerView = (TextView) convertView.findViewById(R.id.tv_room_owner);
            onlineNumView = (TextView) convertView.findViewById(R.id.tv_room_online_num);
        }

        /**
         * inviteUid is the inviter uid. Both uids are stored first so a later fetch callback can match its
         * results to this row.
         */
        public void bindRoom(RoomInfo room, int inviteUid) {
            ownerUid = room.ownerUid;
            inviterUid = inviteUid;

            // The string resource is used as a format, with the room's user count as its only
            // argument.
            String userCount = String.format(context.getString(R.string.chat_room_people_num), room.userCount);
            onlineNumView.setText(userCount);

            // When the owner is unknown, the avatar and owner text keep what the recycled view
            // last showed until the fetch callback fills them in.
            SimpleContactStruct owner = resolveContact(room.ownerUid);
            if (owner != null) {
                avatarView.loadAvatar(owner.headiconUrl, owner.gender);
                // A room name takes precedence; only a null or empty name falls back to the
                // owner's name plus the belong suffix.
                if (TextUtils.isEmpty(room.roomName)) {
                    ownerView.setText(owner.displayname + context.getString(R.string.chat_room_belong));
                } else {
                    ownerView.setText(room.roomName);
                }
            }

            // An unknown inviter likewise leaves the old text until the fetch callback sets it.
            SimpleContactStruct inviter = resolveContact(inviterUid);
            if (inviter != null) {
                inviterView.setText(inviter.displayname + context.getString(R.string.chat_room_inviter));
                BaseLogger.debug("InviteAdapter", "invite name: " + inviter.displayname + " invite uid:" + inviteUid);
            }
        }

        /**
         * Looks a uid up in the friend pool first, then in stored contact info, converting a hit
         * there into a SimpleContactStruct. When both miss, it queues the uid for fetching and
         * returns null.
         */
        SimpleContactStruct resolveContact(int uid) {
            SimpleContactStruct contact = ContactPool.getInstance().getFriendByUid(uid);
            if (contact == null) {
                ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(context, uid);
                if (info != null) {
                    contact = new SimpleContactStruct();
                    contact.copyFrom(info, null);
                } else {
                    // This is the same lock ContactFetchTask takes to copy and clear the set,
                    // which may happen on the handler's thread.
                    synchronized (pendingUids) {
                        pendingUids.add(uid);
                    }
                    // Removing and then reposting restarts the 500 ms wait on each miss in this
                    // row, so uids queued meanwhile go out in one request.
                    ThreadUtil.getHandler().removeCallbacks(contactFetchTask);
                    ThreadUtil.getHandler().postDelayed(contactFetchTask, 500);
                }
            }
            return contact;
        }
    }
}
