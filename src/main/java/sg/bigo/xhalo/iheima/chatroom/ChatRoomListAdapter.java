/*
 * Builds a flat list of rows for a ListView from room search results and contacts, with a text
 * header before the contacts. Each setter replaces its source, calls rebuildItems to regenerate
 * the ListEntry rows and then notifies the list. getItemViewType sends contact entries to the user
 * view and everything else, headers included, to the room view, whose holder draws both rooms and
 * section headers. Dividers depend on neighbouring entries: full at the top and around headers,
 * indented between ordinary rows. EmptyStateListener is told on each rebuild whether there is
 * anything to show.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.DistanceFormatter;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;

public class ChatRoomListAdapter extends BaseAdapter {
    /**
     * Receives true from rebuildItems when search results, all rooms and contacts are all empty,
     * and false otherwise, on every rebuild.
     */
    public static interface EmptyStateListener {
        public void onEmptyStateChanged(boolean isEmpty);
    }

    /**
     * Both type values must stay below getViewTypeCount, which returns 2.
     */
    private final int roomViewType = 0;
    private final int userViewType = 1;

    private final Set<Integer> uidSet = new HashSet<Integer>();

    private Context context;

    private String keyword;

    private EmptyStateListener emptyListener;

    private List<RoomInfo> recentRooms = new ArrayList<RoomInfo>();
    private List<RoomInfo> allRooms = new ArrayList<RoomInfo>();
    private List<SpecialRoomInfo> specialRooms = new ArrayList<SpecialRoomInfo>();

    /**
     * Owned list refilled by setSearchResults; each entry becomes one room row, in order, with no
     * header.
     */
    private List<RoomInfo> roomList = new ArrayList<RoomInfo>();
    /**
     * The rows the ListView shows; getView positions index into it directly and every setter
     * rebuilds it from scratch.
     */
    private List<ListEntry> items = new ArrayList<ListEntry>();
    /**
     * Owned copy refilled by setContacts; its rows follow a header row.
     */
    private List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();

    /**
     * Owner uid of the first room passed to setAllRooms; 0 means none is known and turns off the
     * in-room label in bindRoom.
     */
    private int ownerUid = 0;

    public ChatRoomListAdapter(Context context) {
        this.context = context;
    }

    public void setEmptyListener(EmptyStateListener listener) {
        this.emptyListener = listener;
    }

    public void updateRooms(List<RoomInfo> rooms) {
        // Intentionally left empty.
    }

    /**
     * A null or empty list leaves the previous ownerUid in place; the list goes to
     * GroupCallManager to refresh user counts and is then stored by reference.
     */
    public void setAllRooms(List<RoomInfo> rooms) {
        if (rooms != null && rooms.size() > 0) {
            ownerUid = rooms.get(0).ownerUid;
        }
        GroupCallManager.getInstance(context).refreshRoomUserCount(rooms);
        allRooms = rooms;
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setSpecialRooms(List<SpecialRoomInfo> specialRooms) {
        this.specialRooms = specialRooms;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Copies the results, so later changes to the caller's list do not affect the rows.
     */
    public void setSearchResults(List<RoomInfo> roomSearchResults, String keyword) {
        this.keyword = keyword;
        roomList.clear();
        roomList.addAll(roomSearchResults);
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Copies the contacts; the caller's list is not kept.
     */
    public void setContacts(List<ContactInfoStruct> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Rows come out in a fixed order: search results first, then a header and one row per contact.
     * For 2 results and 3 contacts the list is room, room, header, contact, contact, contact.
     */
    private void rebuildItems() {
        if (items == null) {
            items = new ArrayList<ListEntry>();
        }
        items.clear();
        // The listener is told whether the lists are empty on every rebuild. allRooms
        // counts toward "not empty" even though its rooms are never turned into rows, so a
        // non-empty allRooms with no results and no contacts yields zero rows and no empty signal.
        if (roomList.isEmpty() && allRooms.isEmpty() && contacts.isEmpty()) {
            // The listener is notified before rows are added, so at that moment items is still
            // empty.
            if (emptyListener != null) {
                emptyListener.onEmptyStateChanged(true);
            }
        } else {
            if (emptyListener != null) {
                emptyListener.onEmptyStateChanged(false);
            }
            if (roomList != null && !roomList.isEmpty()) {
                for (RoomInfo r : roomList) {
                    // Room rows store viewPosition 1; contact rows store -1, like headers.
                    addItem(r, 1);
                }
            }

            if (contacts != null && !contacts.isEmpty()) {
                addHeader("用户");
                for (ContactInfoStruct u : contacts) {
                    addItem(u, -1);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Header entries hold a String, so they get the room view type and are drawn by
     * RoomViewHolder.bindSection.
     */
    @Override
    public int getItemViewType(int position) {
        ListEntry e = items.get(position);
        if (e != null) {
            if (e.data instanceof ContactInfoStruct) {
                return userViewType;
            }
        }
        return roomViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * ListView hands back a convertView only of the same view type, so the tag casts match the
     * holder class created for that type.
     */
    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        final int type = getItemViewType(position);
        if (type == roomViewType) {
            RoomViewHolder holder = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.xhalo_item_roomlist, null);
                holder = new RoomViewHolder();
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                holder = (RoomViewHolder) convertView.getTag();
            }
            // Dividers are set before binding since they depend only on the entries around this
            // position.
            holder.updateDivider(position);

            ListEntry entry = (ListEntry) this.getItem(position);
            // Headers are checked first because their data is a String, not a RoomInfo.
            if (entry.isHeader()) {
                holder.bindSection((String) entry.getData());
            } else if (entry.getData() instanceof RoomInfo) {
                holder.bindRoom(position, (RoomInfo) entry.getData());
            }
        } else if (type == userViewType) {
            UserViewHolder holder = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.xhalo_item_userlist, null);
                holder = new UserViewHolder();
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }
            holder.updateDivider(position);

            ListEntry entry = (ListEntry) this.getItem(position);
            if (entry.getData() instanceof ContactInfoStruct) {
                holder.bindContact((ContactInfoStruct) entry.getData());
            }
        } else {
            view = null;
        }
        return view;
    }

    /**
     * Its ownerUid field holds the bound room's owner for the avatar lookup and shadows the
     * adapter field, which is reached as ChatRoomListAdapter.this.ownerUid.
     */
    class RoomViewHolder {
        private int ownerUid;
        private YYAvatar avatar;
        private TextView nameText;
        private ImageView flagIcon;
        private TextView onlineNumText;
        private TextView ownerText;
        private ImageView recommendIcon;
        private TextView nearText;
        private TextView inText;
        private TextView sectionText;
        private View fullDivider;
        private View paddingLeftDivider;
        private RelativeLayout dataLayout;

        private void bindViews(View view) {
            dataLayout = (RelativeLayout) view.findViewById(R.id.rl_item_room_data);
            sectionText = (TextView) view.findViewById(R.id.tv_item_room_section);
            avatar = (YYAvatar) view.findViewById(R.id.item_room_img_avatar);
            nameText = (TextView) view.findViewById(R.id.item_chat_room_name);
            flagIcon = (ImageView) view.findViewById(R.id.iv_chat_room_flag);
            onlineNumText = (TextView) view.findViewById(R.id.item_chat_room_online_num);
            ownerText = (TextView) view.findViewById(R.id.item_chat_room_owner);
            recommendIcon = (ImageView) view.findViewById(R.id.item_chat_room_recommond);
            fullDivider = view.findViewById(R.id.full_divider);
            paddingLeftDivider = view.findViewById(R.id.paddingleft_divider);
            nearText = (TextView) view.findViewById(R.id.item_chat_room_near);
            inText = (TextView) view.findViewById(R.id.item_chat_room_in);
        }

        /**
         * A full divider at the top and on either side of a header, an indented one between two
         * ordinary rows; for room, header, contact, contact the rows get full, full, full,
         * indented.
         */
        private void updateDivider(int position) {
            if (position == 0) {
                fullDivider.setVisibility(View.VISIBLE);
                paddingLeftDivider.setVisibility(View.GONE);
            } else {
                ListEntry curEntry = (ListEntry) getItem(position);
                ListEntry preEntry = (ListEntry) getItem(position - 1);
                if (curEntry.isHeader() || preEntry.isHeader()) {
                    fullDivider.setVisibility(View.VISIBLE);
                    paddingLeftDivider.setVisibility(View.GONE);
                } else {
                    fullDivider.setVisibility(View.GONE);
                    paddingLeftDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        private void bindRoom(int position, RoomInfo roomInfo) {
            ownerUid = roomInfo.ownerUid;

            dataLayout.setVisibility(View.VISIBLE);
            sectionText.setVisibility(View.GONE);

            flagIcon.setVisibility(View.GONE);

            // The in-room label appears only on the first row, and only when its owner matches the
            // owner of the first room given to setAllRooms.
            if (position == 0 && ChatRoomListAdapter.this.ownerUid != 0
                    && roomInfo.ownerUid == ChatRoomListAdapter.this.ownerUid) {
                recommendIcon.setVisibility(View.GONE);
                nearText.setVisibility(View.GONE);
                inText.setVisibility(View.VISIBLE);
            } else {
                RoomInfo inRoomInfo = GroupCallManager.getInstance(context).getRoomInfo();
                // The name is highlighted when this room's id matches the room GroupCallManager
                // reports as current.
                if (inRoomInfo != null && inRoomInfo.roomId == roomInfo.roomId) {
                    nameText.setTextColor(
                            ChatRoomListAdapter.this.context.getResources().getColor(R.color.xhalo_item_room_name_inside));
                } else {
                    nameText.setTextColor(
                            ChatRoomListAdapter.this.context.getResources().getColor(R.color.xhalo_item_name));
                }
                inText.setVisibility(View.GONE);
                // If room_flag has bit 2 or bit 4 set, the recommend icon replaces the distance,
                // e.g. room_flag 6 shows the icon; otherwise a negative distance hides the
                // distance text and any other value is formatted.
                if (((roomInfo.room_flag & 2) != 0) || ((roomInfo.room_flag & 4) != 0)) {
                    nearText.setVisibility(View.GONE);
                    recommendIcon.setVisibility(View.VISIBLE);
                } else {
                    recommendIcon.setVisibility(View.GONE);
                    if (roomInfo.distance < 0) {
                        nearText.setVisibility(View.GONE);
                    } else {
                        nearText.setText(DistanceFormatter.formatDistance(roomInfo.distance));
                        nearText.setVisibility(View.VISIBLE);
                    }
                }
            }

            //显示隐藏标示
            if (roomInfo.isLocked == 1) {
                // Locked rooms (isLocked 1) put the lock image at the end of the name and move the
                // flag image into flagIcon, with bit 2 taking priority over bit 4.
                Drawable lockDrawable = ChatRoomListAdapter.this.context.getResources().getDrawable(R.drawable.xhalo_chat_room_lock);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first.
                lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(), lockDrawable.getMinimumHeight());
                nameText.setCompoundDrawables(null, null, lockDrawable, null);

                if ((roomInfo.room_flag & 2) != 0) {
                    flagIcon.setVisibility(View.VISIBLE);
                    flagIcon.setImageResource(R.drawable.xhalo_ic_room_hot);
                } else if ((roomInfo.room_flag & 4) != 0) {
                    flagIcon.setVisibility(View.VISIBLE);
                    flagIcon.setImageResource(R.drawable.xhalo_ic_room_active);
                }
            } else {
                // Unlocked rooms draw the flag image directly at the end of the name, again with
                // bit 2 first; e.g. room_flag 6 shows the bit-2 image.
                if ((roomInfo.room_flag & 2) != 0) {
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ic_room_hot, 0);
                } else if ((roomInfo.room_flag & 4) != 0) {
                    nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ic_room_active, 0);
                } else {
                    // Clearing matters for recycled rows that last showed a lock or flag image.
                    nameText.setCompoundDrawables(null, null, null, null);
                }
            }

            // An empty name clears whatever text the recycled view had.
            if (!TextUtils.isEmpty(roomInfo.roomName)) {
                nameText.setText(roomInfo.roomName);
            } else {
                nameText.setText("");
            }

            ownerText.setVisibility(View.VISIBLE);
            ownerText.setText(roomInfo.topic);

            // The user count is formatted into a string resource.
            onlineNumText.setText(
                    context.getString(R.string.xhalo_room_people_num, roomInfo.userCount));

            // The owner's avatar comes only from the member cache; on a miss a default with gender
            // "2" is shown and nothing is requested here, so the avatar changes only on a later
            // bind.
            SimpleChatRoomMemberInfoStruct member = ChatRoomMemberInfoCache.getInstance().getMemberInfo(ownerUid);
            if (member != null) {
                avatar.setAvatarUrlWithGender(member.headiconUrl,
                        member.gender);
            } else {
                avatar.setAvatarUrlWithGender((String) null, "2");
            }
        }

        /**
         * Header rows reuse the room layout: the data area is hidden and click handlers are
         * removed from the section text.
         */
        private void bindSection(String name) {
            dataLayout.setVisibility(View.GONE);
            sectionText.setVisibility(View.VISIBLE);
            sectionText.setText(name);
            sectionText.setOnClickListener(null);
            sectionText.setOnLongClickListener(null);
        }
    }

    class UserViewHolder {
        private YYAvatar avatar;
        private TextView nameText;
        private TextView signUpText;
        private GenderAndAgeTextView genderAge;
        private View fullDivider;
        private View paddingLeftDivider;

        private void bindViews(View view) {
            avatar = (YYAvatar) view.findViewById(R.id.item_room_img_avatar);
            nameText = (TextView) view.findViewById(R.id.txt_name);
            signUpText = (TextView) view.findViewById(R.id.tv_signup);
            genderAge = (GenderAndAgeTextView) view.findViewById(R.id.tv_gender_age);
            fullDivider = view.findViewById(R.id.full_divider);
            paddingLeftDivider = view.findViewById(R.id.paddingleft_divider);
        }

        /**
         * Same divider rule as the room holder.
         */
        private void updateDivider(int position) {
            if (position == 0) {
                fullDivider.setVisibility(View.VISIBLE);
                paddingLeftDivider.setVisibility(View.GONE);
            } else {
                ListEntry curEntry = (ListEntry) getItem(position);
                ListEntry preEntry = (ListEntry) getItem(position - 1);
                if (curEntry.isHeader() || preEntry.isHeader()) {
                    fullDivider.setVisibility(View.VISIBLE);
                    paddingLeftDivider.setVisibility(View.GONE);
                } else {
                    fullDivider.setVisibility(View.GONE);
                    paddingLeftDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * The shown name is built from the remark and the contact name by NameAndAvatarUtils; a
         * null contact gets a placeholder avatar, name, gender and status.
         */
        private void bindContact(ContactInfoStruct contact) {
            if (contact != null) {
                avatar.setAvatarUrlWithGender(contact.headIconUrl, contact.gender);
                genderAge.setGenderAndAge(contact.gender, contact.birthday);
                signUpText.setText(contact.personalStatus);
                final String name = NameAndAvatarUtils.buildName(context, contact.remark,
                        contact.name, null);
                nameText.setText(name);
            } else {
                avatar.setAvatarUrlWithGender((String) null, "2");
                nameText.setText("未知");
                genderAge.setGenderAndAge("0", "");
                signUpText.setText(null);
            }
        }
    }

    /**
     * One row of the list: a header carrying its title String, or an item carrying a RoomInfo or
     * ContactInfoStruct.
     */
    public static class ListEntry {
        Object data;
        boolean header;
        int viewPosition;

        public Object getData() {
            return data;
        }

        public boolean isHeader() {
            return header;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setViewPosition(int viewPosition) {
            this.viewPosition = viewPosition;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }
    }

    /**
     * Header entries carry the title as data and viewPosition -1.
     */
    private void addHeader(String desc) {
        ListEntry entry = new ListEntry();
        entry.setHeader(true);
        entry.setData((Object) desc);
        entry.setViewPosition(-1);
        items.add(entry);
    }

    /**
     * position is only stored in the entry's viewPosition.
     */
    private void addItem(Object object, int position) {
        ListEntry entry = new ListEntry();
        entry.setHeader(false);
        entry.setViewPosition(position);
        entry.setData(object);
        items.add(entry);
    }
}
