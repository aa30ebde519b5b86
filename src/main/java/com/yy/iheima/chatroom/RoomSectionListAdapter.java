package com.yy.iheima.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.random.view.DynamicTopicView;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.textview.GradientTextView;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.protocol.chatroom.random.DynamicRoomInfo;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds one flat list of section titles, placeholders and room rows from several room sources,
 * rebuilding it on a delayed task.
 */
public class RoomSectionListAdapter extends BaseAdapter {

    private EmptyListener emptyListener;
    private long onlineTotal;
    Context context;
    private Handler handler;
    private List<RoomInfo> hotRooms;
    private List<RoomInfo> expertRooms;
    private List<SpecialRoomInfo> specialRooms;
    private List<RoomInfo> recommendedRooms;
    private List<DynamicRoomInfo> dynamicRooms;
    private List<TopicRoomInfo> topicRooms;
    /**
     * When true, this alone keeps the list from being reported empty, even with every room list
     * empty.
     */
    private boolean hasYuanyuanSection = false;

    private String title = "园园语音聊天房间";
    private String subtitle = "用声音去约会";
    private boolean showRecommendIcon = true;
    private int titleColor = 0xff000000;

    /**
     * One Runnable instance, so removeCallbacks can cancel the pending rebuild before a new one is
     * posted.
     */
    private Runnable refreshTask;
    private List<ListItem> items;
    private int selfUid = 0;
    /**
     * new Handler() binds to the looper of the constructing thread, so the adapter must be built
     * on a looper thread. Rebuilds then run there.
     */
    public RoomSectionListAdapter(Context context) {
        selectedIds = new HashSet<Integer>();
        hotRooms = new ArrayList<RoomInfo>();
        expertRooms = new ArrayList<RoomInfo>();
        specialRooms = new ArrayList<SpecialRoomInfo>();
        recommendedRooms = new ArrayList<RoomInfo>();
        dynamicRooms = new ArrayList<DynamicRoomInfo>();
        topicRooms = new ArrayList<TopicRoomInfo>();
        refreshTask = new RefreshTask(this);
        items = new ArrayList<ListItem>();
        selfUid = 0;
        inEditMode = false;
        this.context = context;
        handler = new Handler();
        // If the service is unbound, selfUid stays 0 and selfName null, so no room is shown as the
        // user's own.
        try {
            selfUid = ConfigOutlet.getChannel();
            selfName = ConfigOutlet.getAvatarUrl();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }

    private String selfName;

    public void setEmptyListener(EmptyListener l) {
        emptyListener = l;
    }

    /**
     * Header values are read when the row is bound; the header row itself appears or disappears
     * only after the delayed rebuild.
     */
    public void updateHeader(boolean hasYuanyuanSection, String title, String subtitle, boolean showRecommendIcon, int titleColor) {
        this.hasYuanyuanSection = hasYuanyuanSection;
        this.title = title;
        this.subtitle = subtitle;
        this.showRecommendIcon = showRecommendIcon;
        this.titleColor = titleColor;
        scheduleRefresh();
    }

    /**
     * No rebuild is scheduled; the new total shows the next time the header row is bound.
     */
    public void setOnlineTotal(long onlineTotal) {
        this.onlineTotal = onlineTotal;
    }

    /**
     * The incoming list is sorted in place before copying, so the caller's list order changes too.
     */
    public void setHotRooms(List<RoomInfo> hotRooms) {
        // User counts are adjusted on the caller's list before sorting, so the caller's rooms
        // change too.
        CallManager.getInstance(context).adjustUserCount(hotRooms);
        sortByTime(hotRooms);
        this.hotRooms.clear();
        this.hotRooms.addAll(hotRooms);
        scheduleRefresh();
    }

    /**
     * Unlike hot rooms, the caller's list itself is kept, not copied, so later changes by the
     * caller show up on the next rebuild.
     */
    public void setExpertRooms(List<RoomInfo> expertRooms) {
        CallManager.getInstance(context).adjustUserCount(expertRooms);
        this.expertRooms = expertRooms;
        scheduleRefresh();
    }

    /**
     * Kept by reference, like expert rooms.
     */
    public void setSpecialRooms(List<SpecialRoomInfo> specialRooms) {
        this.specialRooms = specialRooms;
        scheduleRefresh();
    }

    /**
     * Dereferenced unguarded after logging, so a null list throws despite the null-aware log line.
     */
    public void setRecommendedRooms(List<RoomInfo> recommendedRooms) {
        BaseLogger.debug("RoomItemAdapter", (new StringBuilder()).append("recommondRooms,size:").append(recommendedRooms != null ? Integer.valueOf(recommendedRooms.size()) : "null").toString());
        sortByTime(recommendedRooms);
        this.recommendedRooms.clear();
        this.recommendedRooms.addAll(recommendedRooms);
        scheduleRefresh();
    }

    /**
     * addAll on a null list throws; callers must pass an empty list to clear the section.
     */
    public void setDynamicRooms(List<DynamicRoomInfo> dynamicRooms) {
        BaseLogger.debug("RoomItemAdapter", (new StringBuilder()).append("dynamicRooms,size:").append(dynamicRooms != null ? Integer.valueOf(dynamicRooms.size()) : "null").toString());
        this.dynamicRooms.clear();
        this.dynamicRooms.addAll(dynamicRooms);
        scheduleRefresh();
    }

    /**
     * Copied like dynamic rooms. An empty list removes both the topic rows and the topic title.
     */
    public void setTopicRooms(List<TopicRoomInfo> topicRooms) {
        BaseLogger.debug("RoomItemAdapter", (new StringBuilder()).append("topicRooms,size:").append(topicRooms != null ? Integer.valueOf(topicRooms.size()) : "null").toString());
        this.topicRooms.clear();
        this.topicRooms.addAll(topicRooms);
        scheduleRefresh();
    }

    /**
     * Sorts the given list in place.
     */
    private void sortByTime(List<RoomInfo> rooms) {
        Collections.sort(rooms, new RoomTimeComparator(this));
    }

    // Coalesces rapid updates into one rebuild after a short delay.
    private void scheduleRefresh() {
        // At most one rebuild is pending, and each call restarts the 500 ms wait. Calls at 0, 300
        // and 600 ms give a single rebuild at about 1100 ms.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 500L);
    }

    /**
     * Order of sections: yuanyuan header, dynamic rooms, topic rooms, then the expert section that
     * also holds recommended, special and hot rooms. The last row of each block has its divider
     * hidden.
     */
    final void rebuildItems() {
        if (items == null)
            items = new ArrayList<ListItem>();
        items.clear();
        // The empty callback fires on every rebuild, not only when emptiness changes.
        if (recommendedRooms.isEmpty() && specialRooms.isEmpty() && expertRooms.isEmpty() && hotRooms.isEmpty() && dynamicRooms.isEmpty() && topicRooms.isEmpty() && !hasYuanyuanSection) {
            if (emptyListener != null)
                emptyListener.onEmptyChanged(true);
        } else {
            if (emptyListener != null)
                emptyListener.onEmptyChanged(false);
            int oldDynamicSize;
            int oldSpecialSize;
            if (hasYuanyuanSection) {
                addSectionTitle(context.getString(R.string.chat_room_list_title_yuanyuan));
                // The header row has null data and type 2; its divider is always hidden.
                addItem(null, 2, 0);
                items.get(items.size() - 1).showDivider = false;
            }
           
            // Every dynamic row gets index 0 because this counter is never advanced here.
            oldDynamicSize = 0;
            for (Iterator<DynamicRoomInfo> iterator = dynamicRooms.iterator(); iterator.hasNext();) {
                DynamicRoomInfo dynamicInfo = iterator.next();
                addItem(dynamicInfo, -1, oldDynamicSize);

            }
            // Compares against 0, not the size before the loop, so this also hides the divider on
            // a preceding header row or title when no dynamic rooms exist.
            if (items.size() - oldDynamicSize > 0) {
                items.get(items.size() - 1).showDivider = false;
            }
            
            // The topic title is added only when at least one topic exists.
            if (topicRooms.size() > 0) {
                addSectionTitle(context.getString(R.string.chat_room_list_title_topic));
            }
            // Marks where topic rows start so the divider is only hidden when at least one topic
            // row was added.
            oldSpecialSize = items.size();
            oldDynamicSize = 0;
            for (Iterator<TopicRoomInfo> iterator = topicRooms.iterator(); iterator.hasNext();) {
                TopicRoomInfo topicRoomInfo = iterator.next();
                // Type 0 rows show the recommend icon in getView; other topic rows get -1.
                if (topicRoomInfo.recommend == 1) {
                    addItem(topicRoomInfo, 0, oldDynamicSize);
                    oldDynamicSize++;
                } else {
                    addItem(topicRoomInfo, -1, oldDynamicSize);
                    oldDynamicSize++;
                }
            }
            
            if (items.size() - oldSpecialSize > 0) {
                items.get(items.size() - 1).showDivider = false;
            }
            
            // Split recommended rooms by whether they also appear among expert or hot rooms.
            List<RoomInfo> listExperton = new ArrayList<RoomInfo>();
            List<RoomInfo> listHotandPerson = new ArrayList<RoomInfo>();
            List<RoomInfo> listPerson = new ArrayList<RoomInfo>();
            // A recommended room also in expert goes only to listExperton; one also in hot goes to
            // both hot-and-person and person lists, so it is later dropped from hot rooms to avoid
            // showing twice.
            for (Iterator<RoomInfo> iterator = recommendedRooms.iterator(); iterator.hasNext();) {
                RoomInfo room = iterator.next();
                if (containsRoom(expertRooms, room))
                    listExperton.add(room);
                else if (containsRoom(hotRooms, room)) {
                    listHotandPerson.add(room);
                    listPerson.add(room);
                } else {
                    listPerson.add(room);
                }
            }

            // The expert title is always added when the list is not empty, even if expert rooms
            // are empty; a placeholder then stands in.
            addSectionTitle(context.getString(R.string.chat_room_list_title_expert));
            oldSpecialSize = items.size();
            oldDynamicSize = 0;
            // expertRooms is kept by reference, so a null list is treated like an empty one and
            // the placeholder stands in.
            if (expertRooms != null && !expertRooms.isEmpty()) {
                RoomInfo room;
                for (Iterator<RoomInfo> iterator1 = expertRooms.iterator(); iterator1.hasNext(); ) {
                    room = iterator1.next();
                    if (containsRoom(listExperton, room))
                        continue;
                    addItem(room, 1, oldDynamicSize);
                    oldDynamicSize++;
                }
            } else {
                // The placeholder offers to create the user's own room; a tap on it calls
                // createRoom.
                addPlaceholder();
            }
            // Recommended expert rooms come after the plain expert rooms, continuing the same
            // index count, and are marked recommended with type 0.
            if (listExperton != null && !listExperton.isEmpty()) {
                for (Iterator<RoomInfo> iterator2 = listExperton.iterator(); iterator2.hasNext();) {
                    RoomInfo room = iterator2.next();
                    addItem(room, 0, oldDynamicSize);
                    oldDynamicSize++;
                }
            }

            // Recommended rooms not in the expert list follow as type 0 rows, continuing the same
            // index.
            if (listPerson != null && !listPerson.isEmpty()) {
               
                for(RoomInfo rinfo : listPerson){
                    addItem(rinfo, 0, oldDynamicSize);
                    oldDynamicSize++;
                }
            }
            // Special rooms are type 1 rows placed after all recommended rows.
            if (specialRooms != null && !specialRooms.isEmpty()) {
                SpecialRoomInfo room;
                for (Iterator<SpecialRoomInfo> iterator2 = specialRooms.iterator(); iterator2.hasNext(); ) {
                    room = iterator2.next();
                    addItem(room, 1, oldDynamicSize);
                    oldDynamicSize++;
                }
            } 
           
            // Hot rooms already shown as recommended are skipped, so each room appears once in
            // this section.
            if (hotRooms != null && !hotRooms.isEmpty()) {
                RoomInfo room;
                for (Iterator<RoomInfo> iterator4 = hotRooms.iterator(); iterator4.hasNext(); ) {
                    room = iterator4.next();
                    if (containsRoom(listHotandPerson, room))
                        continue;
                    addItem(room, 1, oldDynamicSize);
                    oldDynamicSize++;
                }
            } 
            // This always holds here: the section has at least the placeholder or one expert row,
            // since an expert room skipped above is added from listExperton.
            if (items.size() - oldSpecialSize > 0) {
                items.get(items.size() - 1).showDivider = false;
                items.size();
            }
        }
    }

    /**
     * Matches only on roomId; null or empty list or null room gives false.
     */
    private static boolean containsRoom(List<RoomInfo> list, RoomInfo room) {
        if (list != null && !list.isEmpty() && room != null) {
            for (Iterator<RoomInfo> iterator = list.iterator(); iterator.hasNext();) {
                RoomInfo rd = iterator.next();
                if (room.roomId == rd.roomId)
                    return true;
            }
          return false;
        } else {
            return false;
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
        // Ids are positions, so they change whenever a rebuild reorders rows.
        return (long)position;
    }

    /**
     * Three view types match getViewTypeCount: 1 dynamic view, 2 yuanyuan header, 0 everything
     * else including titles and placeholders.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        if (item.getData() instanceof DynamicRoomInfo)
            return 1;
        if (item.getType() == 2)
            return 2;
        return 0;

    }

    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest value getItemViewType returns, or recycled views would
        // mix row types.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        if (getItemViewType(position) == 1) {
            // ListView recycles views by type, so a non-null convertView here is always a
            // DynamicTopicView.
            if (convertView == null) {
                convertView = new DynamicTopicView(context);
            }
            ListItem item = (ListItem)getItem(position);
            if (item.getData() instanceof DynamicRoomInfo)
                ((DynamicTopicView)convertView).setRoomInfo((DynamicRoomInfo)item.getData());
        } else {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with no parent, so the root's layout params in the XML are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_roomlist, null);
                holder = new ViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Recycled views carry state from other rows, so animation, height, drawables and
            // visibilities are reset for every bind.
            if (getItemViewType(position) == 2) {
                holder.name.setGradientAnimating(true);
                holder.rootLayout.setMinimumHeight(SystemUtils.dipToPx(80));
            } else {
                holder.name.setGradientAnimating(false);
                holder.rootLayout.setMinimumHeight(SystemUtils.dipToPx(65));
            }
            ListItem item = (ListItem)getItem(position);
            if (item.isTitle()) {
                // For title rows the data is the section text.
                holder.bindSection((String)item.getData());
            } else if (item.getType() == 2) {
                holder.name.setText(title);
                holder.ownerText.setText(subtitle);
                holder.onlineNumLayout.setVisibility(View.GONE);
                holder.avatar.setImageResource(R.drawable.xhalo_ic_launcher);
                holder.name.setGradientTextColor(titleColor);
                if (showRecommendIcon)
                   holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_room_list_recommond, 0);
                else
                    holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The header divider is always hidden, whatever showDivider says.
                holder.divider.setVisibility(View.GONE);
                holder.onlineNumLayout.setVisibility(View.VISIBLE);
                holder.onlineText.setText(String.valueOf(onlineTotal));
            } else if (item.isPlaceholder()) {
                // The placeholder always shows its divider. Its showDivider flag, which a rebuild
                // may clear, is not read.
                holder.bindMyRoom();
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                if (item.getData() instanceof SpecialRoomInfo) {
                    holder.bindSpecialRoom((SpecialRoomInfo)item.getData());
                } else if(item.getData() instanceof RoomInfo) {
                    holder.bindRoom((RoomInfo)item.getData());
                }else if(item.getData() instanceof TopicRoomInfo) {
                    holder.bindTopicRoom((TopicRoomInfo)item.getData());
                }
                // Recommended rows show the recommend icon, overriding the lock icon bindRoom may
                // have set.
                if (item.getType() == 0) {
                   holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_room_list_recommond, 0);
               } else if (item.getData() instanceof RoomInfo) {
                   RoomInfo roomInfo = (RoomInfo)item.getData();
                   // The lock icon is hidden for the user's own locked rooms.
                   if (roomInfo.isLocked == 1 && roomInfo.ownerUid != selfUid) {
                       holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_room_lock, 0);
                   } else {
                       holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                   }
               } else {
                   holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
               }
                // showDivider is false only on the last row of a block, as set during the rebuild.
                if (item.showDivider)
                    holder.divider.setVisibility(View.VISIBLE);
                else
                    holder.divider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Title rows get type -1, so they match neither the header type 2 nor the recommend type 0.
     */
    private void addSectionTitle(String title) { 
        ListItem item = new ListItem();
        item.setTitle(true);
        item.setData(title);
        item.setType(-1);
        items.add(item);
    }

    /**
     * Index is the position within the current block, used only as stored data here.
     */
    private void addItem(Object data, int type, int index) {
        ListItem item = new ListItem();
        item.setTitle(false);
        item.setType(type);
        item.setData(data);
        item.index = index;
        items.add(item);
    }

    /**
     * A placeholder keeps type 0 and null data; isPlaceholder is checked before type wherever it
     * matters.
     */
    private void addPlaceholder() {
        ListItem item = new ListItem();
        item.placeholder = true;
        items.add(item);
    }

    /**
     * When set, the bind methods show an exit button on the current room instead of the online
     * count.
     */
    private boolean inEditMode;
    final Set<Integer> selectedIds;

    /**
     * Called with true or false on every rebuild.
     */
    public static interface EmptyListener {

        public abstract void onEmptyChanged(boolean flag);
    }

    public static class ListItem {
        public Object getData() {
            return data;
        }

        public boolean isTitle() {
            return title;
        }

        public boolean isPlaceholder() {
            return placeholder;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setTitle(boolean title) {
            this.title = title;
        }

        boolean title;
        int type;
        Object data;
        boolean showDivider;
        boolean placeholder;
        int index;

        /**
         * Dividers are shown unless the rebuild clears them for the last row of a block.
         */
        public ListItem() {
            showDivider = true;
            placeholder = false;
        }
    }

    /**
     * Views of one inflated row; binding methods reset visibility per row type because views are
     * recycled.
     */
    class ViewHolder {

        RoomSectionListAdapter getAdapter() {
            return RoomSectionListAdapter.this;
        }

        /**
         * Cancel closes the dialog with no action. OK hands the room id and the dialog to
         * ExitConfirmListener2.
         */
        void showExitDialog(long roomId) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(R.string.chatroom_ow_exit_dialog_title);
            dialog.setMessage(R.string.chatroom_ow_exit_dialog_content);
            dialog.setNegativeButton(context.getString(R.string.cancel), null);
            dialog.setPositiveButton(context.getString(R.string.ok), new ExitConfirmListener2(this, roomId, dialog));
            dialog.show();
        }
        RelativeLayout rootLayout;
        View divider;
        LinearLayout onlineNumLayout;
        GradientTextView name;
        TextView onlineText;
        TextView ownerText;
        YYAvatar avatar;
        TextView exitButton;
        TextView sectionText;
        LinearLayout sectionLayout;
        int ownerUid;
        private Runnable updateTask = new PendingUidFetchTask(this);

        private void bindViews(View view) {
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_item_room_data);
            sectionText = (TextView) view.findViewById(R.id.tv_item_room_section);
            avatar = (YYAvatar) view.findViewById(R.id.item_room_img_avatar);
            name = (GradientTextView) view.findViewById(R.id.item_chat_room_name);
            onlineText = (TextView) view.findViewById(R.id.item_chat_room_online_num);
            ownerText = (TextView) view.findViewById(R.id.item_chat_room_owner);
            exitButton = (TextView) view.findViewById(R.id.item_chat_room_exit);
            onlineNumLayout = (LinearLayout)view.findViewById(R.id.ll_onLine_num);
            sectionLayout = (LinearLayout) view.findViewById(R.id.ll_item_room_section);
            divider = view.findViewById(R.id.view_divider);

        }

        private void bindRoom(RoomInfo room) {
            // Stored first because the contact and member lookups below use it.
            ownerUid = room.ownerUid;
            rootLayout.setVisibility(View.VISIBLE);
            sectionLayout.setVisibility(View.GONE);
            RoomInfo currentRoom = CallManager.getInstance(context).getRoomInfo();
            // The current room is refreshed from the call manager's copy, mutating the list's
            // RoomInfo, and shown in a highlight colour.
            if (currentRoom != null && currentRoom.roomId == room.roomId) {
                room.copyFrom(currentRoom);
                if (inEditMode) {
                    exitButton.setOnClickListener(new RoomExitClickListener(this, room));
                    exitButton.setVisibility(View.VISIBLE);
                    onlineNumLayout.setVisibility(View.GONE);
                } else {
                    exitButton.setVisibility(View.GONE);
                    onlineNumLayout.setVisibility(View.VISIBLE);
                }
                name.setTextColor(context.getResources().getColor(R.color.color_eb4f38));
            } else {
                exitButton.setVisibility(View.GONE);
                onlineNumLayout.setVisibility(View.VISIBLE);
                // The user's own rooms get their own colour when they are not the current room.
                if (room.ownerUid == selfUid) {
                    name.setTextColor(context.getResources().getColor(R.color.color_5f7da2));
                }else {
                    name.setTextColor(context.getResources().getColor(R.color.color333333));
                }
            }
            
            // getView sets the final right-hand icon after this bind returns, so this choice does
            // not survive.
            if (room.isLocked == 1) {
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_room_lock, 0);
            } else {
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            
            // A null or empty name clears the text, so a recycled view shows no stale name.
            if (!TextUtils.isEmpty(room.roomName))
                name.setText(room.roomName);
            else
                name.setText("");
            onlineText.setText(String.valueOf(room.userCount));

            // The contact pool is tried first, and the chat room member cache only when the
            // contact is unknown.
            SimpleContactStruct ownerContact = ContactPool.getInstance().getFriendByUid(ownerUid);
            if (ownerContact != null) {
                avatar.setAvatar(ownerContact.headiconUrl,ownerContact.gender);
                // Overwrites the cached contact's display name with the local name, so the change
                // persists in the pool.
                if (ownerContact.uid == selfUid && !TextUtils.isEmpty(selfName) && !selfName.equals(ownerContact.displayname)) {
                    ownerContact.displayname = selfName;
                }
                ownerText.setText((new StringBuilder()).append(context.getString(R.string.room_owner)).append(ownerContact.displayname).toString());
                // Made visible here because special-room binding hides it on recycled views.
                ownerText.setVisibility(View.VISIBLE);
            } else {
                SimpleChatRoomMemberInfoStruct member = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(ownerUid);
                if (member != null) {
                    avatar.setAvatar(member.headiconUrl, member.gender);
                    if (member.uid == selfUid && !TextUtils.isEmpty(selfName) && !selfName.equals(member.name)) {
                        member.displayName=selfName;
                    }
                    // The member's display name is preferred; its plain name is used only when the
                    // display name is empty.
                    if (!TextUtils.isEmpty(member.displayName)) {
                       ownerText.setText(context.getString(R.string.room_owner) + member.displayName);
                    } else {
                       ownerText.setText(context.getString(R.string.room_owner) + member.name);
                    }
                } else {
                    // With no owner data, only the bare owner label is shown and the avatar is
                    // cleared.
                    avatar.setImageUrl(null);
                    ownerText.setText(context.getString(R.string.room_owner));
                    ownerText.setVisibility(View.VISIBLE);
                }
            }

        }
        private void bindSpecialRoom(SpecialRoomInfo room) {
            ownerUid = room.owner;
            rootLayout.setVisibility(View.VISIBLE);
            sectionLayout.setVisibility(View.GONE);
            RoomInfo currentRoom = CallManager.getInstance(context).getRoomInfo();
            // Any current room of type 1 marks every special row as current, not only a matching
            // room.
            if (currentRoom != null && currentRoom.type == 1) {
                if (inEditMode) {
                    exitButton.setOnClickListener(new SpecialRoomExitClickListener(this, currentRoom));
                    exitButton.setVisibility(View.VISIBLE);
                    onlineNumLayout.setVisibility(View.GONE);
                } else {
                    exitButton.setVisibility(View.GONE);
                    onlineNumLayout.setVisibility(View.VISIBLE);
                }
                name.setTextColor(context.getResources().getColor(R.color.color_eb4f38));
            } else {
                exitButton.setVisibility(View.GONE);
                onlineNumLayout.setVisibility(View.VISIBLE);
                if (room.owner == selfUid) {
                    name.setTextColor(context.getResources().getColor(R.color.color_5f7da2));
                }else {
                    name.setTextColor(context.getResources().getColor(R.color.color333333));
                }
                // This unconditionally overrides the colour chosen just above.
                name.setTextColor(context.getResources().getColor(R.color.color333333));
            }
            // getView replaces these drawables after this bind returns.
            name.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(room.roomName)) {
                // Only the official prefix is coloured: the span runs from 0 to the prefix length,
                // so with a 4-character prefix it covers characters 0 to 3.
                String title  = context.getString(R.string.chat_room_official_room);
                SpannableString ss = new SpannableString((new StringBuilder()).append(title).append(room.roomName).toString());
                ss.setSpan(new ForegroundColorSpan(Color.RED), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setText(ss, TextView.BufferType.SPANNABLE);
            } else {
                name.setText("");
            }
            // Special rooms always use this fixed avatar and never look up the owner.
            avatar.setImageResource(R.drawable.ic_chatroom_customer_service);
            // The subtitle takes the place of the online count.
            onlineText.setText(room.subTitle);
            ownerText.setVisibility(View.GONE);
        }
        private void bindTopicRoom(TopicRoomInfo room) {
            CallManager manager = CallManager.getInstance(context);
            RoomTopicEntry entry = manager.getTopicEntry();
            RoomInfo currentRoom = manager.getRoomInfo();
            
            // A topic row is current only when the current room is type 4 and the active topic
            // entry matches this topic.
            if (currentRoom != null && currentRoom.type == 4 && entry!=null&&entry.topicId == room.topicId) {
                if (inEditMode) {
                    exitButton.setOnClickListener(new TopicRoomExitClickListener(this, currentRoom));
                    exitButton.setVisibility(View.VISIBLE);
                    onlineNumLayout.setVisibility(View.GONE);
                } else {
                    exitButton.setVisibility(View.GONE);
                    onlineNumLayout.setVisibility(View.VISIBLE);
                }
                name.setTextColor(context.getResources().getColor(R.color.color_eb4f38));
            } else {
                exitButton.setVisibility(View.GONE);
                onlineNumLayout.setVisibility(View.VISIBLE);
                name.setTextColor(context.getResources().getColor(R.color.color333333));
            }
            // Topic rows have no owner, so 0 is stored.
            ownerUid = 0;
            rootLayout.setVisibility(View.VISIBLE);
            sectionLayout.setVisibility(View.GONE);
            name.setCompoundDrawables(null, null, null, null);
            name.setText(room.topic);
            // Only roomType 0 gets this label; other topics show a blank owner line so no recycled
            // text remains.
            if (room.roomType == 0) {
                ownerText.setText("多人房");
            }else {
                ownerText.setText("");
            }
            onlineText.setText(String.valueOf(room.onlineNum));
            // An empty or null icon URL falls back to the bundled image.
            if (!TextUtils.isEmpty(room.iconUrl)) {
                avatar.setImageUrl(room.iconUrl);
            } else {
                avatar.setImageResource(R.drawable.random_chat_room_lable);
            }
        }

        /**
         * Listeners are cleared because recycled views may carry them from earlier binds.
         */
        private void bindSection(String title) {
            rootLayout.setVisibility(View.GONE);
            sectionLayout.setVisibility(View.VISIBLE);
            sectionText.setText(title);
            sectionText.setOnClickListener(null);
            sectionText.setOnLongClickListener(null);
        }

        private void bindMyRoom() {
            rootLayout.setVisibility(View.VISIBLE);
            sectionLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            onlineNumLayout.setVisibility(View.GONE);
            name.setText(R.string.room_create_my_room_title);
            // If the service is unbound, the owner line is blanked and the avatar is left
            // untouched.
            try {
                ownerText.setText(context.getString(R.string.room_owner) + ConfigOutlet.getAvatarUrl());
                avatar.setAvatar(ConfigOutlet.getUserName(), ConfigOutlet.getAccountKey());
            } catch (YYServiceUnboundException e) {
                ownerText.setText("");
                e.printStackTrace();
            }
        }
    }

}
