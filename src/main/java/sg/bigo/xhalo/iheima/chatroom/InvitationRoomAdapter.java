/*
 * Backs the invitation list. rooms holds the rows in order, and roomStates maps each room id to a
 * RoomSnapshot whose flags field is used as the inviter uid. getView reuses rows through a
 * RoomItemViewHolder kept as the view tag. The holder fills names from the user-info cache, or on
 * a miss starts a lookup whose OwnerNameCallback or InviterNameCallback writes into the same
 * holder later. updateRooms swaps both collections at once, and mergeRooms hands new room infos to
 * ChatRoomDb.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.chatroom.RoomSnapshot;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public class InvitationRoomAdapter extends BaseAdapter {

    /**
     * Holds one row's views plus the owner and inviter uids last bound to it; the name callbacks
     * write into these views.
     */
    class RoomItemViewHolder {

        // outer adapter, read by the name callbacks
        final InvitationRoomAdapter adapter = InvitationRoomAdapter.this;

        YYAvatar avatar;
        TextView nameView;
        TextView messageView;
        TextView numberView;
        int ownerUid;
        int inviterUid;

        public void bindViews(View root) {
            avatar = (YYAvatar) root.findViewById(R.id.iv_room_invite_avatar);
            messageView = (TextView) root.findViewById(R.id.msg);
            nameView = (TextView) root.findViewById(R.id.name);
            numberView = (TextView) root.findViewById(R.id.num);
        }

        /**
         * Text is cleared first so a recycled row does not keep the previous room's names while
         * lookups are pending.
         */
        public void bind(RoomInfo info, int inviterUid) {
            messageView.setText("");
            nameView.setText("");
            ownerUid = info.ownerUid;
            this.inviterUid = inviterUid;
            numberView.setText(info.public_id + "");

            ContactInfoStruct contactInfo = UserInfoLoader.getInstance().getUserInfoFromCache(
                    info.ownerUid);
            if (contactInfo != null) {
                // An empty room name shows the owner's name followed by the belong suffix;
                // otherwise the room's own name is shown.
                if (TextUtils.isEmpty(info.roomName)) {
                    nameView.setText(contactInfo.name + context.getString(R.string.xhalo_chat_room_belong));
                } else {
                    nameView.setText(info.roomName);
                }
            } else {
                // On a cache miss the name stays blank until OwnerNameCallback delivers the owner,
                // using the RoomInfo captured here.
                UserInfoLoader.getInstance().getUserInfoByUid(info.ownerUid,
                        new OwnerNameCallback(this, info));
            }

            ContactInfoStruct inviter = UserInfoLoader.getInstance().getUserInfoFromCache(
                    inviterUid);
            if (inviter != null) {
                avatar.setAvatarUrlWithGender(inviter.headIconUrl, inviter.gender);
                messageView.setText(inviter.name + context.getString(R.string.xhalo_chat_room_inviter));
            } else {
                // Clears the avatar so a recycled row does not show the previous inviter while
                // InviterNameCallback waits for data.
                avatar.setImageUrl(null);
                UserInfoLoader.getInstance().getUserInfoByUid(inviterUid, new InviterNameCallback(
                        this));
            }
        }

        /**
         * Clears only the three text views on recycle; bind replaces the avatar afterwards.
         */
        public void reset() {
            messageView.setText("");
            numberView.setText("");
            nameView.setText("");
        }
    }

    private List<RoomInfo> rooms;
    private LongSparseArray<RoomSnapshot> roomStates;
    Context context;


    public InvitationRoomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list reports zero rows until updateRooms has supplied a list.
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        // Pairs the room with its snapshot, or gives null until both collections are set. The
        // snapshot half is null when the room id has no entry in the map.
        return rooms == null || roomStates == null ? null : new Pair<RoomInfo, RoomSnapshot>(rooms.get(position), roomStates.get(rooms.get(position).roomId));
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        RoomItemViewHolder holder = null;
        // Rows are built only after updateRooms has set a list.
        if (rooms != null) {
            if (convertView == null) {
                view = View.inflate(context, R.layout.xhalo_item_room_invitation, null);
            } else {
                view = convertView;
                holder = (RoomItemViewHolder) view.getTag();
                holder.reset();
            }
            // A freshly inflated view gets a new holder bound to its child views and stored as its
            // tag for later reuse.
            if (holder == null) {
                holder = new RoomItemViewHolder();
                holder.bindViews(view);
                view.setTag(holder);
            }
            RoomInfo info = rooms.get(position);
            // Every listed room id needs an entry in roomStates, because its flags value is read
            // directly and passed as the inviter uid.
            RoomSnapshot state = roomStates.get(info.roomId);
            holder.bind(info, state.flags);
            // A member count of exactly 1 picks the new-item background; any other count, such as
            // 0 or 2, uses the normal one.
            if (state.memberCount == 1) {
                view.setBackgroundResource(R.drawable.xhalo_setting_new_item_bg);
            } else {
                view.setBackgroundResource(R.drawable.xhalo_setting_item_bg);
            }
        }

        return view;
    }

    /**
     * Both collections are replaced together so getView's snapshot lookup always matches the
     * current list, then the view redraws.
     */
    public void updateRooms(List<RoomInfo> rooms, LongSparseArray<RoomSnapshot> roomStates) {
        this.rooms = rooms;
        this.roomStates = roomStates;
        notifyDataSetChanged();
    }

    /**
     * Passes the current list and the new rooms to ChatRoomDb for merging and then redraws; the
     * snapshot map is left unchanged.
     */
    public void mergeRooms(List<RoomInfo> newRooms) {
        ChatRoomDb.mergeRoomInfos(rooms, newRooms);
        notifyDataSetChanged();
    }
}
