/*
 * Shows recent chat rooms and random-chat topics in one list, newest first. setData or
 * setRoomInfos fill roomInfos and topicEntries, and rebuildItems merges both into RoomListItem
 * wrappers, sorts them by time and refreshes the view. getView binds each row through a
 * ViewHolder, which compares the row with CallManager's current room and topic to decide whether
 * to show an exit button that opens a confirmation dialog. Owner contacts missing locally are
 * queued in pendingUids and fetched in one batch 500 ms after the latest miss.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {
    
    /**
     * Wraps a RoomInfo or RoomTopicEntry with its sort time. The natural order is descending by
     * sortTime.
     */
    public static class RoomListItem implements Comparable<Object> {
        long sortTime;
        Object item;
        
        @Override
        public int compareTo(Object another) {
            // Any argument that is not a RoomListItem causes a ClassCastException.
            return compareWith((RoomListItem)another);
        }
        
        /**
         * Returns -1 when this item is newer, so Collections.sort puts larger times first: times
         * 10 and 30 sort as 30, 10.
         */
        public int compareWith(RoomListItem other) {
            if (other.sortTime < sortTime) {
                return -1;
            } else if (other.sortTime > sortTime) {
                return 1;
            } else {
                return 0;
            }
        }
    }
    
    Context context;
    private List<RoomInfo> roomInfos;
    private List<RoomTopicEntry> topicEntries;
    private List<RoomListItem> items = new ArrayList<RoomListItem>();
    
    /**
     * Uids whose contacts were not found. Access is synchronized on the set itself, because
     * PendingContactFetcher drains it from a posted runnable.
     */
    final HashSet<Integer> pendingUids = new HashSet<Integer>();
    
    RoomListAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Keeps the given lists by reference, after CallManager adjusts user counts in roomInfos, and
     * then rebuilds the rows.
     */
    public void setData(List<RoomInfo> roomInfos, List<RoomTopicEntry> topics) {
        CallManager.getInstance(context).adjustUserCount(roomInfos);
        this.roomInfos = roomInfos;
        this.topicEntries = topics;
        rebuildItems();
    }

    public void setRoomInfos(List<RoomInfo> roomInfos) {
        CallManager.getInstance(context).adjustUserCount(roomInfos);
        // Merges the new data into the list held since setData instead of replacing it, then
        // rebuilds.
        ChatRoomUtils.copyRoomInfoKeepTimestamp(this.roomInfos, roomInfos);
        rebuildItems();
    }
    
    /**
     * Updates every entry with a matching topicId, and a null title keeps the old one. This
     * neither rebuilds nor notifies, so the change appears on the next rebuild or redraw.
     */
    public void updateTopicOnlineCount(int topicId, String title, int onlineCount) {
        if (null != topicEntries && topicEntries.size() > 0) {
            for (RoomTopicEntry entry : topicEntries) {
                if (entry.topicId == topicId) {
                    entry.onlineCount = onlineCount;
                    if (title != null) {
                        entry.title = title;
                    }
                }
            }
        }
    }

    /**
     * Removes every topic whose id is not in topicIds. The rebuild runs only if at least one topic
     * was present before the removal.
     */
    public void removeTopicsNotIn(Collection<Integer> topicIds) {
        if (null != topicEntries && topicEntries.size() > 0) {
            Iterator<RoomTopicEntry> iter = topicEntries.iterator();
            while(iter.hasNext()) {
                RoomTopicEntry entry = iter.next();
                if (!topicIds.contains(entry.topicId)) {
                    iter.remove();
                }
            }
            rebuildItems();
        }
    }

    public void rebuildItems() {
        // Rows are rebuilt from scratch each time, so roomInfos and topicEntries alone decide what
        // is shown.
        items.clear();
        if (roomInfos != null && roomInfos.size() > 0) {
            for (RoomInfo room : roomInfos) {
                RoomListItem item = new RoomListItem();
                item.item = room;
                item.sortTime = room.timeStamp;
                items.add(item);
            }
        }
        if (topicEntries != null && topicEntries.size() > 0) {
            for (RoomTopicEntry topic : topicEntries) {
                RoomListItem item = new RoomListItem();
                // Topic times are divided by 1000 before being compared with room timeStamp
                // values, so a topic time of 1500000 sorts as 1500.
                item.sortTime = topic.time / 1000;
                item.item = topic;
                items.add(item);
            }
        }
        Collections.sort(items);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever the order changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(items == null)
            return null;
        
        ViewHolder holder = null;
        // Only new rows inflate a layout and create a tagged holder. Recycled views reuse the
        // holder in their tag.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_room_recent_visit_room, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        holder.bind(items.get(position));
        return convertView;
    }
    
    /**
     * Holds one row's views and owner uid. bind sets every view on each call because recycled rows
     * move between rooms and topics.
     */
    class ViewHolder {
        // The owning adapter, used by the listener and fetcher classes.
        final RoomListAdapter adapter = RoomListAdapter.this;
        YYAvatar avatarView;
        TextView name;
        TextView onlineView;
        TextView ownerView;
        FrameLayout exitButton;
        int ownerUid;
        
        public void bindViews(View root) {
            avatarView = (YYAvatar) root.findViewById(R.id.item_recent_room_avatar);
            name = (TextView) root.findViewById(R.id.item_chat_room_name);
            onlineView = (TextView) root.findViewById(R.id.item_chat_room_online_num);
            ownerView = (TextView) root.findViewById(R.id.item_chat_room_owner);
            exitButton = (FrameLayout) root.findViewById(R.id.item_recent_chat_room_exit);
        }
        
        public void bind(RoomListItem item) {
            if (item.item instanceof RoomInfo) {
                RoomInfo room = (RoomInfo) item.item;
                RoomInfo currentRoom = CallManager.getInstance(context).getRoomInfo();
                ownerUid = room.ownerUid;
                // For the joined room, the row takes the current room's live data but restores its
                // own timeStamp, so its sort time still comes from the list data.
                if (null != currentRoom && currentRoom.roomId == room.roomId) {
                    int t = room.timeStamp;
                    room.copyFrom(currentRoom);
                    room.timeStamp = t;
                    exitButton.setOnClickListener(new RecentRoomClickListener(this, room));
                    exitButton.setVisibility(View.VISIBLE);
                } else {
                    exitButton.setVisibility(View.GONE);
                }
                
                // setCompoundDrawables needs explicit bounds, taken here from the drawable's
                // minimum size.
                if (room.isLocked == 1) {
                    Drawable lock = context.getResources().getDrawable(
                            R.drawable.chat_room_lock);
                    lock.setBounds(0, 0, lock.getMinimumWidth(),lock.getMinimumHeight());
                    name.setCompoundDrawables(null, null, lock, null);
                } else {
                    name.setCompoundDrawables(null, null, null, null);
                }
                
                if (!TextUtils.isEmpty(room.roomName)) {
                    name.setText(room.roomName);
                } else {
                    name.setText("");
                }
                
                // chat_room_people_num is a format string filled with the user count.
                String onlineText = String.format(context.getString(R.string.chat_room_people_num), room.userCount);
                onlineView.setText(onlineText);
                
                // This may return null and queue a fetch, in which case the row shows no owner
                // until a later bind.
                SimpleContactStruct contactStruct = getContact(ownerUid);
                if (contactStruct != null) {
                    avatarView.setAvatar(contactStruct.headiconUrl,contactStruct.gender);
                    ownerView.setText(context.getString(R.string.room_owner) + contactStruct.displayname);
                } else {
                    avatarView.setImageUrl(null);
                    ownerView.setText("");
                }
            } else if (item.item instanceof RoomTopicEntry) {
                // Topics with roomType -10 get a fixed icon, topics with an icon URL and a nonzero
                // id load that URL, and all others, including topicId 0, use the random room
                // label.
                RoomTopicEntry topic = (RoomTopicEntry) item.item;

                // Update topic icon and data
                if(topic.roomType == -10) {
                    avatarView.setImageResource(R.drawable.ic_dynamic_topic);
                } else if (!TextUtils.isEmpty(topic.iconUrl) && topic.topicId != 0) {
                    avatarView.setImageDrawable(null);
                    avatarView.setImageUrl(topic.iconUrl);
                } else {
                    avatarView.setImageResource(R.drawable.random_chat_room_lable);
                }
                String onlineText = String.format(context.getString(R.string.chat_room_people_num), topic.onlineCount);
                onlineView.setText(onlineText);

                // topicId 0 is shown as the random room with no topic, and it takes precedence
                // over roomType -10 for the texts.
                if (topic.topicId == 0) {
                    name.setText(R.string.random_room_no_topic);
                    ownerView.setText("");
                } else if(topic.roomType == -10) {
                    name.setText(topic.title);
                    ownerView.setText(R.string.random_room_temp_topic);
                } else {
                    name.setText(topic.title);
                    ownerView.setText(R.string.random_room_topic_normal);
                }

                // Topic rows have no owner.
                ownerUid = 0;
                // Show "exit" button if user are currently has in this topic
                CallManager callManager = CallManager.getInstance(context);
                RoomTopicEntry topicEntry = callManager.getTopicEntry();

                RoomInfo room = callManager.getRoomInfo();
                // Exit is offered only when the current room is of type 4 and the active topic's
                // id matches this row.
                if (room != null && room.type == 4
                        && topicEntry != null && topicEntry.topicId == topic.topicId) {
                    exitButton.setVisibility(View.VISIBLE);
                    exitButton.setOnClickListener(new TopicEnterClickListener(this, room));
                } else {
                    exitButton.setVisibility(View.GONE);
                }
            }
        }
        
        /**
         * Looks in the friend pool first, then the local contact store. If both miss, it queues
         * the uid and reschedules this holder's fetcher, so several misses within 500 ms are sent
         * as one batch.
         */
        SimpleContactStruct getContact(int uid) {
            SimpleContactStruct structStruct = ContactPool.getInstance().getFriendByUid(uid);
            if (structStruct == null) {
                ContactInfoStruct contactInfoStruct = ContactInfoUtils.contactInfoByUid(context, uid);
                if (contactInfoStruct != null) {
                    structStruct = new SimpleContactStruct();
                    structStruct.copyFrom(contactInfoStruct, null);
                } else {
                    synchronized (pendingUids) {
                        pendingUids.add(uid);
                    }
                    // Removing the pending run first restarts the 500 ms delay on every miss.
                    ThreadUtil.getHandler().removeCallbacks(fetchRunnable);
                    ThreadUtil.getHandler().postDelayed(fetchRunnable, 500);
                }
            }
            return structStruct;
        }
        
        /**
         * Each holder has its own fetcher, but every fetcher drains the same adapter-wide
         * pendingUids.
         */
        private Runnable fetchRunnable = new PendingContactFetcher(this);

        /**
         * Cancel only closes the dialog, while OK leaves the room through ExitConfirmListener.
         */
        void showExitDialog(final RoomInfo roomInfo) {
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setTitleRes(R.string.chatroom_ow_exit_dialog_title);
            dialog.setMessageRes(R.string.chatroom_ow_exit_dialog_content);
            dialog.setNegativeButton(context.getString(R.string.cancel), null);
            dialog.setPositiveButton(context.getString(R.string.ok), new ExitConfirmListener(this, roomInfo, dialog));
            dialog.showDialog();
        }
    }
}
