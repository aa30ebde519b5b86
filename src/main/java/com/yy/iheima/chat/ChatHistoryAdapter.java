package com.yy.iheima.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.message.loader.ChatMsgRecord;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The rows of the chat list (item_chat_history): avatar (a user's, or the group's combined one),
 * name, latest message, time and unread count. Avatars are resolved again once the list stops
 * scrolling.
 */
public class ChatHistoryAdapter extends BaseAdapter {

    /** Told whether the list became empty. */
    public interface EmptyStateListener {
        void onEmptyChanged(boolean empty);
    }

    /** A row (or one of its parts) was clicked. */
    public interface ItemActionListener {
        void onItemClick(View view, ChatMsgRecord item);
    }

    /** The views of one row; tagged on the row's ll_content. */
    static class ViewHolder {
        ChatMsgRecord item;
        int position;
        String chatIdText;
        View contentView;
        YYAvatar headIcon;
        ImageView groupAvatar;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
    }

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final int avatarSize;
    /**
     * While true, avatars are not loaded; setScrollState sets it once the list moves.
     */
    final AtomicBoolean scrolling = new AtomicBoolean(false);
    boolean refreshPending;
    ListView listView;
    ItemActionListener actionListener;
    CharSequence groupRequestText;
    String lastGroupRequestContent;
    final Runnable refreshTask = new RecentChatRefresher(this);
    private final Runnable delayedRefresh = new ChatRefreshTask(this);
    private final List<ChatMsgRecord> items = new ArrayList<ChatMsgRecord>();
    private EmptyStateListener emptyStateListener;
    private int firstVisible;
    private int lastVisible;

    public ChatHistoryAdapter(Context context) {
        this.context = context;
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_normal);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setEmptyStateListener(EmptyStateListener listener) {
        this.emptyStateListener = listener;
    }

    /** Shows the given chats (in the order given). */
    public void setItems(List<ChatMsgRecord> records) {
        // A null list empties the adapter.
        items.clear();
        if (records != null) {
            items.addAll(records);
        }
        notifyDataSetChanged();
        if (emptyStateListener != null) {
            emptyStateListener.onEmptyChanged(items.isEmpty());
        }
        // Avatars of the new rows are resolved after the delay, not during the bind.
        scheduleDelayedRefresh();
    }

    public List<ChatMsgRecord> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_history, parent, false);
            holder = new ViewHolder();
            holder.contentView = convertView.findViewById(R.id.ll_content);
            holder.headIcon = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
            holder.groupAvatar = (ImageView) convertView.findViewById(R.id.image_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.unread = (TextView) convertView.findViewById(R.id.txt_unread_msg);
            // The holder is tagged on both the row and ll_content. The click listeners keep the
            // holder and read its item at click time.
            holder.contentView.setTag(holder);
            convertView.setTag(holder);
            holder.contentView.setOnClickListener(new HistoryContentClickListener(this, holder));
            holder.headIcon.setOnClickListener(new HistoryHeadIconClickListener(this, holder));
            holder.groupAvatar.setOnClickListener(new HistoryGroupAvatarClickListener(this, holder));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position must be within the items.
        ChatMsgRecord record = items.get(position);
        holder.item = record;
        holder.position = position;
        holder.chatIdText = String.valueOf(record.chatId);
        bindRow(holder, record);
        return convertView;
    }

    private void bindRow(ViewHolder holder, ChatMsgRecord record) {
        YYMessage latest = record.getLatestMsg();
        boolean group = ChatUtils.isCompositeId(record.chatId);
        holder.name.setText(displayName(record));
        holder.content.setText(latest == null || latest.content == null ? "" : summaryOf(latest));
        // A time of 0 or less leaves the time blank.
        holder.time.setText(latest == null || latest.time <= 0 ? ""
                : DateTimeUtils.formatRelativeTimeShort(context, latest.time));
        int unread = record.unreadCount;
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The count is capped for display: 150 shows "99+", and 0 hides the badge.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.headIcon.setVisibility(group ? View.GONE : View.VISIBLE);
        holder.groupAvatar.setVisibility(group ? View.VISIBLE : View.GONE);
        if (group) {
            // The tag names the chat this recycled view now shows.
            holder.groupAvatar.setTag(holder.chatIdText);
            // While the list scrolls, group avatars wait for the delayed refresh.
            if (!scrolling.get()) {
                bindGroupAvatar(holder);
            }
        } else if (!MessageUtils.isKnownMessageType(record.chatId)) {
            ContactInfoStruct contact = ContactInfoManager.getInstance().getContactInfo(ChatUtils.toInt(record.chatId));
            if (contact != null) {
                updateContactAvatar(this, holder, contact.uid, contact.headIconUrl, contact.gender);
            } else {
                holder.headIcon.setAvatar((String) null, null);
            }
        }
    }

    /** A group's name, an entrance's title, else the contact name, the user's name, or the id. */
    String displayName(ChatMsgRecord record) {
        // These fixed chat ids get titles from resources instead of a name.
        if (record.chatId == 20007L) {
            return context.getString(R.string.sstoutiao_entrance_name);
        } else if (record.chatId == 20008L) {
            return context.getString(R.string.chat_room_list_title);
        } else if (record.chatId == 20002L) {
            return context.getString(R.string.task_invite_common_contact_title);
        }
        if (ChatUtils.isCompositeId(record.chatId)) {
            // A group without a name shows its low id.
            return TextUtils.isEmpty(record.groupName) ? String.valueOf(ChatUtils.getLowInt(record.chatId)) : record.groupName;
        }
        if (!TextUtils.isEmpty(record.alias)) {
            return record.alias;
        }
        if (!TextUtils.isEmpty(record.nickName)) {
            return record.nickName;
        }
        ContactInfoStruct contact = ContactInfoManager.getInstance().getContactInfo(ChatUtils.toInt(record.chatId));
        if (contact != null && !TextUtils.isEmpty(contact.name)) {
            return contact.name;
        }
        return !TextUtils.isEmpty(record.groupName) ? record.groupName : String.valueOf(record.chatId);
    }

    /** The one-line preview of a message: text with its emoji, a notice's text, a label for media. */
    CharSequence summaryOf(YYMessage msg) {
        int type = YYMessage.typeOfMessage(msg.content);
        if (type == YYMessage.TYPE_TEXT) {
            return EmojiManager.getInstance(context).getExpressionString(msg.content, true);
        } else if (type == YYMessage.TYPE_EXPAND && msg instanceof YYExpandMessage) {
            return EmojiManager.getInstance(context).getExpressionString(((YYExpandMessage) msg).getmMsg(), true);
        } else if (type == YYMessage.TYPE_NOTICE && msg instanceof YYNoticeMessage) {
            return ((YYNoticeMessage) msg).getText();
        }
        String[] labels = context.getResources().getStringArray(R.array.message_type);
        // Labels are indexed by type, and a type past the end of the array shows the raw content.
        return type < labels.length ? labels[type] : msg.content;
    }

    /** Shows a user's avatar on the row, unless the row shows another chat by now. */
    static void updateContactAvatar(ChatHistoryAdapter adapter, ViewHolder holder, int uid, String url, String gender) {
        // The holder may show another chat by the time the contact info arrives; draw only if the
        // uid still matches.
        if (holder.item == null || ChatUtils.toInt(holder.item.chatId) != uid) {
            return;
        }
        // While scrolling the url is held back, so only the gender-based default shows.
        holder.headIcon.setAvatar(adapter.scrolling.get() ? null : url, gender);
    }

    /** Draws the group's combined avatar, loading the group's members first when needed. */
    void bindGroupAvatar(ViewHolder holder) {
        int gid = ChatUtils.getLowInt(holder.item.chatId);
        GroupInfo info = ContactInfoManager.getInstance().getGroupInfo(gid);
        if (info != null) {
            GroupAvatar.loadGroupAvatar(holder.groupAvatar, context, info, avatarSize, avatarSize, null);
        } else {
            // The tag now holds the group id the load was started for.
            holder.groupAvatar.setTag(String.valueOf(gid));
            ContactInfoManager.getInstance().loadGroupInfo(gid, new GroupMemberAvatarCallback(this, holder));
        }
    }

    /** Forgets the combined group avatars (a group's members changed). */
    public void clearGroupAvatarCache() {
        // Cache keys are the group's low id as text, and only group rows are evicted.
        for (ChatMsgRecord record : items) {
            if (ChatUtils.isCompositeId(record.chatId)) {
                ImageCacheManager.getInstance().getAvatarCache().remove(String.valueOf(ChatUtils.getLowInt(record.chatId)));
            }
        }
        notifyDataSetChanged();
    }

    /** Draws the rows again. */
    public void refresh() {
        // Posted to the main looper, so this can be called from any thread.
        handler.post(new NotifyDataChangedTask(this));
    }

    public void setVisibleRange(int first, int last) {
        firstVisible = first;
        lastVisible = last;
    }

    boolean isPositionVisible(int position) {
        return position >= firstVisible && position <= lastVisible;
    }

    /** Records whether the list moves; avatars wait while it does. */
    public void setScrollState(int state) {
        // Any state other than idle marks a refresh as pending and sets scrolling. An idle state
        // does not clear scrolling here.
        refreshPending = state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        if (refreshPending) {
            scrolling.set(true);
        }
    }

    /** Resolves the shown rows' avatars a moment after the list came to rest. */
    public void scheduleDelayedRefresh() {
        // Removing before posting folds calls made within 300 ms into one run, 300 ms after the
        // last call.
        handler.removeCallbacks(delayedRefresh);
        handler.postDelayed(delayedRefresh, 300);
    }

    boolean isRefreshAllowed() {
        return !scrolling.get();
    }
}
