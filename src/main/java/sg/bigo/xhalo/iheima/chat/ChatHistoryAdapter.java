package sg.bigo.xhalo.iheima.chat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.BigAvatarHelper;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.listview.LazyAdapter;
import sg.bigo.xhalo.iheima.widget.listview.SwipeDeleteAdapter;
import sg.bigo.xhalo.iheima.widget.listview.SwipeableAdapter;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYFollowMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYNoticeMessage;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.module.message.EmojiCodeHelper;

/**
 * The rows of a chat list (xhalo_item_chat_history_content): avatar (the user's, or the family
 * icon of a group), name, latest message, time and unread count; a row slides left to show its
 * delete button. Avatars are loaded again once the list stops scrolling.
 */
public class ChatHistoryAdapter extends SwipeDeleteAdapter implements LazyAdapter {

    /** The avatar of a row was clicked. */
    public interface ItemClickListener {
        void onAvatarClick(View v, ChatSession session);
    }

    /** Told whether the list shows nothing, each time its rows are set. */
    public interface LoadingVisibilityListener {
        void onEmptyChanged(boolean empty);
    }

    /** The views of one row; tagged on the row's ll_content. */
    public static class ViewHolder {
        public ChatSession item;
        public int position;
        public YYAvatar avatar;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView flagNewIcon;
        public ImageView muteMark;
        public ImageView vipFlag;
    }

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    ListView listView;
    ItemClickListener itemClickListener;
    int myUid;
    private final List<ChatSession> items = new ArrayList<ChatSession>();
    private LoadingVisibilityListener loadingListener;
    private boolean chooseMode;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Posted by scheduleRefresh. It is the one task kept, so removeCallbacks can find it.
     */
    private final Runnable refreshTask = new ChatListRefreshRunnable(this);

    public ChatHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemCheckListener(SwipeableAdapter.ListItemCheckListener listener) {
        setListItemCheckListener(listener);
    }

    public void setLoadingVisibilityListener(LoadingVisibilityListener listener) {
        this.loadingListener = listener;
    }

    /** The current user: in a group chat his own messages carry no sender name. */
    public void setMyUid(int uid) {
        this.myUid = uid;
    }

    /** In choose mode the rows are picked: no delete button and no unread badge. */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        setSwipeEnabled(!chooseMode);
    }

    /** Shows the given chats, in the order given. */
    public void setItems(List<ChatSession> sessions) {
        // The rows are copied into this list, so later changes to the caller's list do not show. A
        // null list shows no rows.
        items.clear();
        if (sessions != null) {
            items.addAll(sessions);
        }
        notifyDataSetChanged();
        if (loadingListener != null) {
            // Told on every setItems, even when the emptiness did not change.
            loadingListener.onEmptyChanged(items.isEmpty());
        }
        scheduleRefresh();
    }

    /** Sets the unread count of a chat's row. */
    public void updateUnreadCount(long chatId, int count) {
        // Only the first matching row is changed, and an unknown chatId changes nothing. The
        // session object is the one the caller passed in, so the caller sees the new count too.
        for (ChatSession session : items) {
            if (session.chatId == chatId) {
                session.unreadCount = count;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /** Draws the rows again, from the main thread. */
    public void postNotify() {
        // May be called from any thread; the rows are redrawn on the main thread, as the list
        // requires.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null, which isDeletable treats as not deletable.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a chat across setItems.
        return position;
    }

    /** Whether the row can be deleted by sliding: every chat but those of blocked ids. */
    public boolean isDeletable(int position) {
        ChatSession session = (ChatSession) getItem(position);
        return session != null && !BigAvatarHelper.isUidBlocked(session.chatId);
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return isDeletable(position);
    }

    @Override
    public View createItemView(Context ctx, int position, View convertView, ViewGroup parent) {
        return getView(ctx, position, convertView, parent);
    }

    @Override
    public View createSwipeButton(Context ctx, int position, View convertView, ViewGroup parent) {
        // A reused button keeps the text it got when it was first inflated.
        Button button = (Button) convertView;
        if (button == null) {
            button = (Button) LayoutInflater.from(ctx).inflate(R.layout.xhalo_layout_right_delete, parent, false);
            button.setText(R.string.xhalo_delete);
        }
        return button;
    }

    /** The content of one row. */
    public View getView(Context ctx, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a ViewHolder tag is inflated anew rather than cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.xhalo_item_chat_history_content, parent, false);
            holder = new ViewHolder();
            View content = convertView.findViewById(R.id.ll_content);
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.flagNewIcon = (TextView) convertView.findViewById(R.id.tv_num_of_unread);
            holder.muteMark = (ImageView) convertView.findViewById(R.id.iv_unread_mark);
            holder.vipFlag = (ImageView) convertView.findViewById(R.id.iv_vip_flag);
            content.setTag(holder);
            convertView.setTag(holder);
            // One listener per inflated row. It reads the holder, which is bound again on reuse,
            // so a click always goes to the chat shown now.
            holder.avatar.setOnClickListener(new AvatarClickListener(this, holder));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatSession session = items.get(position);
        holder.item = session;
        holder.position = position;
        bindRow(holder, session);
        return convertView;
    }

    private void bindRow(ViewHolder holder, ChatSession session) {
        YYMessage latest = session.getFirstMessage();
        holder.name.setText(displayName(session));
        CharSequence summary = latest == null ? "" : summaryOf(latest);
        // Both halves of chatId set means a group chat. There, a latest message from someone other
        // than myUid is prefixed with session.draft, e.g. "draft: hi". Own messages and an empty
        // draft get no prefix.
        if (ChatUtils.hasBothHalves(session.chatId) && latest != null && latest.uid != myUid
                && !TextUtils.isEmpty(session.draft)) {
            summary = session.draft + ": " + summary;
        }
        holder.content.setText(summary);
        // A time of 0 or less shows nothing.
        holder.time.setText(latest == null || latest.time <= 0 ? "" : TimeFormatUtils.formatChatDate(latest.time));
        holder.vipFlag.setVisibility(session.pinned ? View.VISIBLE : View.GONE);
        updateUnreadBadge(holder);
        String chatIdText = String.valueOf(session.chatId);
        // The avatar is cleared when its tag does not hold this chat's id. This keeps a recycled
        // row from showing the previous chat's picture until the refresh runs.
        if (!chatIdText.equals(holder.avatar.getTag(R.string.xhalo_app_name))) {
            holder.avatar.setImageUrl(null);
        }
        // Binding while idle reschedules the refresh, pushing it 200 ms past the last bound row.
        if (isIdle()) {
            scheduleRefresh();
        }
    }

    /** Shows the unread count, or only a mark when the chat's notices are off. */
    protected void updateUnreadBadge(ViewHolder holder) {
        int unread = holder.item.unreadCount;
        // Choose mode or no unread hides both. Notices off shows only the mark. Otherwise the
        // count shows, capped as text, e.g. 150 shows as "99+".
        if (chooseMode || unread <= 0) {
            holder.flagNewIcon.setVisibility(View.GONE);
            holder.muteMark.setVisibility(View.GONE);
        } else if (!holder.item.notifyEnabled) {
            holder.flagNewIcon.setVisibility(View.GONE);
            holder.muteMark.setVisibility(View.VISIBLE);
        } else {
            holder.muteMark.setVisibility(View.GONE);
            holder.flagNewIcon.setVisibility(View.VISIBLE);
            holder.flagNewIcon.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }
    }

    /** The group's name for a group chat; else the remark, the contact's name or the id. */
    String displayName(ChatSession session) {
        // A group shows its remark, else the low half of chatId as an unsigned number. A single
        // chat falls back to the low half read as a signed int.
        if (ChatUtils.hasBothHalves(session.chatId)) {
            return TextUtils.isEmpty(session.remark)
                    ? String.valueOf(ChatUtils.getLowUnsignedInt(session.chatId)) : session.remark;
        }
        if (!TextUtils.isEmpty(session.name)) {
            return session.name;
        }
        if (!TextUtils.isEmpty(session.nickname)) {
            return session.nickname;
        }
        if (!TextUtils.isEmpty(session.remark)) {
            return session.remark;
        }
        return String.valueOf(ChatUtils.getLowInt(session.chatId));
    }

    /** The one-line preview of a message: text with emoji codes replaced, a label for media. */
    CharSequence summaryOf(YYMessage msg) {
        // Other types take their label from R.array.message_type by type. Type 0, or one past the
        // array, shows the raw content. An expand type on a message that is not a YYExpandMessage
        // shows nothing.
        int type = YYMessage.typeOfMessage(msg.content);
        switch (type) {
            case YYMessage.TYPE_TEXT:
                return EmojiCodeHelper.replaceEmojiCodes(context, msg.content);
            case YYMessage.TYPE_EXPAND:
                return msg instanceof YYExpandMessage
                        ? EmojiCodeHelper.replaceEmojiCodes(context, ((YYExpandMessage) msg).getmMsg()) : "";
            case YYMessage.TYPE_NOTICE:
                return msg instanceof YYNoticeMessage ? ((YYNoticeMessage) msg).getText() : msg.content;
            case YYMessage.TYPE_FOLLOW:
                return msg instanceof YYFollowMessage ? ((YYFollowMessage) msg).getText() : msg.content;
            default:
                Resources res = context.getResources();
                String[] labels = res.getStringArray(R.array.message_type);
                return type > 0 && type < labels.length ? labels[type] : msg.content;
        }
    }

    /** Whether the list is at rest (avatars are loaded only then). */
    public boolean isIdle() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    /** The rows are all given at once (setItems): none are ever still loading. */
    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isScrollIdle() {
        return isIdle();
    }

    /** The rows keep no scroll offset of their own. */
    @Override
    public void setScrollOffset(int top, int left) {
    }

    /** The list is not pinned to its last row. */
    @Override
    public void setLocateLast(boolean locateLast) {
    }

    @Override
    public void setScrollState(int state) {
        scrollState = state;
        // Coming to rest schedules the avatar load; scrolling itself loads nothing.
        if (isIdle()) {
            scheduleRefresh();
        }
    }

    /** Loads the avatars of the shown rows a moment after the list came to rest. */
    void scheduleRefresh() {
        // Removing the earlier post first means many calls within 200 ms give one refresh, 200 ms
        // after the last call.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 200);
    }

    /** Shows a user's avatar on the row, unless the row shows another chat by now. */
    void loadAvatar(ViewHolder holder, int uid, String url, String gender) {
        // The answer is dropped when the row, recycled meanwhile, now shows a group chat or
        // another user.
        if (holder.item == null || ChatUtils.hasBothHalves(holder.item.chatId)
                || ChatUtils.getLowInt(holder.item.chatId) != uid) {
            return;
        }
        holder.avatar.setAvatarUrlWithGender(url, gender);
    }

    /** Shows the logo of the group (family) of a group chat, loading the group first if needed. */
    void loadFamilyIcon(ViewHolder holder) {
        // The group id is the low half of chatId, unsigned. A group already known shows at once;
        // otherwise it is fetched with the chat id as its key.
        int sid = ChatUtils.getLowUnsignedInt(holder.item.chatId);
        GroupInfo group = ContactInfoHelper.getInstance().getGroupInfo(sid);
        if (group != null) {
            holder.avatar.setImageUrl(group.logoUrl);
        } else {
            ContactInfoHelper.getInstance().getGroupInfoAsync(sid, new FamilyIconCallback(this, holder),
                    String.valueOf(holder.item.chatId));
        }
    }

    /** Shows a loaded contact's avatar on the row that asked for it. */
    void onContactLoaded(ViewHolder holder, ContactInfoStruct contact) {
        if (contact != null) {
            loadAvatar(holder, contact.uid, contact.getHeadIconUrl(), contact.gender);
        }
    }

    void onAvatarClick(View v, ViewHolder holder) {
        // A click before the row was first bound is ignored.
        if (itemClickListener != null && holder.item != null) {
            itemClickListener.onAvatarClick(v, holder.item);
        }
    }
}
