/*
 * Adapts a shared list of chat history items into ListView rows, picking a row kind from the
 * message type and direction (notice, single or multi image-text, inbox or outbox) and binding
 * each kind into its holder. Taps and long taps on row parts all land in onClick and onLongClick,
 * which open viewers, play voice, or open option dialogs whose callbacks call back into the
 * delete, forward and share helpers through the static forwarders. Voice playback is coordinated
 * through playingVoicePath, pendingVoicePath, downloadingVoicePaths and voicePathList, so a
 * finished voice can chain to the next unread incoming one. Binding an unread incoming row also
 * queues its id for a debounced read-receipt flush on the database handler thread. setListView
 * must run before scrollToBottom or refreshSendStatus, and the context must be the hosting
 * timeline activity because several methods cast it to reach the chat id and progress dialogs.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.DeepLinkWeihuiActivity;
import sg.bigo.xhalo.iheima.amap.LocationOperateActivity;
import sg.bigo.xhalo.iheima.amap.MapHelper;
import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.message.picture.AlbumViewerActivity;
import sg.bigo.xhalo.iheima.chat.message.picture.PictureViewerActivityV2;
import sg.bigo.xhalo.iheima.chat.message.voice.VoicePlayer;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.emoji.EmojiHelper;
import sg.bigo.xhalo.iheima.emoji.EmojiManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.xhalo.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.util.BigAvatarHelper;
import sg.bigo.xhalo.iheima.util.EmailLinkifier;
import sg.bigo.xhalo.iheima.util.LinkifyUtil;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.PhoneLinkUtil;
import sg.bigo.xhalo.iheima.util.TextLinkHelper;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.CallbackClickableSpan;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.drarimex.XhaloFeatureFlags;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.datatypes.YYCardMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityEmoji;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityGift;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityMulImgTex;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityRoomInvite;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntitySigImgTex;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityTextSpansIntent;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityWebsite;
import sg.bigo.drarimex.iheima.datatypes.YYFollowMessage;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYNoticeMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.datatypes.YYVoiceMessage;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.image.YYNormalImageView;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.FileUtils;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.message.MessageUserEntity;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * One instance serves as the click, long-click and media-completion listener for every row it
 * binds. Each handler tells row parts apart by view id and reads the message from the view's tag,
 * so the binders must set those tags before a tap can arrive.
 */
public class ChatMessageAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Target edge, in pixels, for local picture thumbnails in showScaledBitmap. It is static and
     * the constructor reassigns it, so the adapter built most recently sets the value for all
     * instances.
     */
    private static int thumbnailWidth;

    static final String TAG = ChatMessageAdapter.class.getSimpleName();

    /**
     * Callback that receives a single message. It is stored by setMessageActionListener in
     * messageListener.
     */
    public interface MessageActionListener {
        void onAction(YYMessage yyMessage);
    }

    /**
     * Set of the type codes 4, 3 and 9, filled once by the static block below when the class
     * loads.
     */
    static final HashSet<Integer> specialMsgTypes = new HashSet<Integer>();

    /**
     * Used as the key for View.setTag(int, Object), never as a string. Binders store a token under
     * it (a uid string, a row position, the message text or a chat key) so that name and avatar
     * results arriving later can be matched against the row the view shows now. Android requires
     * such a key to be an application resource id, and a string resource id satisfies that.
     */
    static final int appNameResId = R.string.xhalo_app_name;

    static {
        specialMsgTypes.add(Integer.valueOf(4));
        specialMsgTypes.add(Integer.valueOf(3));
        specialMsgTypes.add(Integer.valueOf(9));
    }

    /**
     * Static forwarders: each passes its arguments unchanged to one instance method. The helper
     * listener and callback classes receive the adapter in their constructors and use these
     * forwarders to reach methods that are private or package-private here.
     */
    static void access$4800(ChatMessageAdapter adapter, YYMessage message) {
        adapter.deleteLocalImage(message);
    }

    static void access$5000(ChatMessageAdapter adapter, YYExpandMessage message) {
        adapter.deleteLocalLocationThumb(message);
    }

    static void access$5100(ChatMessageAdapter adapter, YYMessage message) {
        adapter.shareCardToContact(message);
    }

    static void access$5300(ChatMessageAdapter adapter, YYExpandMessage message) {
        adapter.shareEntityToContact(message);
    }

    static void access$5400(ChatMessageAdapter adapter, YYMessage message) {
        adapter.deleteMessage(message);
    }

    static void access$5500(ChatMessageAdapter adapter, boolean isOwner) {
        adapter.openChatRoom(isOwner);
    }

    static void access$5800(ChatMessageAdapter adapter, String content) {
        adapter.copyToClipboard(content);
    }

    static boolean access$6000(ChatMessageAdapter adapter, YYExpandMessage message) {
        return adapter.cancelSendImageAlbum(message);
    }

    static String access$6300(ChatMessageAdapter adapter, int reason) {
        return adapter.getRoomErrorText(reason);
    }

    /**
     * Lets group-notice substitution continue outside this class with the same six arguments
     * renderGroupNotice takes, including the row token strKey.
     */
    static void access$6500(ChatMessageAdapter adapter, long chatId, YYNoticeMessage notice, String originText,
            String msg, TextView view, String strKey) {
        adapter.renderGroupNotice(chatId, notice, originText, msg, view, strKey);
    }

    /**
     * Lets mention-name resolution resume at a given uid index with the partly filled display map.
     */
    static void access$6600(ChatMessageAdapter adapter, TextView view, YYExpandMessage message, HashMap displayMap,
            long chatId, List uids, int index) {
        adapter.renderMentionRecursive(view, message, displayMap, chatId, uids, index);
    }

    static void access$6700(ChatMessageAdapter adapter, String voicePath, int seekPosition) {
        adapter.startVoicePlayback(voicePath, seekPosition);
    }

    static void access$6800(ChatMessageAdapter adapter, String title, String link, String token, boolean needTopbar,
            boolean webTitle, boolean external) {
        adapter.openWebLink(title, link, token, needTopbar, webTitle, external);
    }

    static void access$6900(ChatMessageAdapter adapter, NoticeViewHolder holder, ContactInfoStruct contact,
            YYNoticeMessage message, String suffix) {
        adapter.renderFriendRequestNotice(holder, contact, message, suffix);
    }

    static void access$7000(ChatMessageAdapter adapter, ContactInfoStruct contact) {
        adapter.bindInputAvatar(contact);
    }

    static void access$7100(ChatMessageAdapter adapter, ContactInfoStruct contact, YYAvatar avatar) {
        adapter.loadAvatarImage(contact, avatar);
    }

    static void access$7200(ChatMessageAdapter adapter, YYExpandMessage message) {
        adapter.forwardExpandMessage(message);
    }

    static void access$7300(ChatMessageAdapter adapter, YYExpandMessageEntityAlbum entity) {
        adapter.deleteAlbumImages(entity);
    }

    static void access$7500(ChatMessageAdapter adapter, RoomInfo roomInfo) {
        adapter.showLockedRoomDialog(roomInfo);
    }

    static void access$7600(ChatMessageAdapter adapter, RoomInfo roomInfo, int msgTime) {
        adapter.joinRoom(roomInfo, msgTime);
    }

    static void access$7700(ChatMessageAdapter adapter, RoomInfo roomInfo, String password) {
        adapter.enterRoomWithPassword(roomInfo, password);
    }

    /**
     * Null until setListView runs. scrollToBottom and refreshSendStatus dereference it.
     */
    ListView listView;
    /**
     * Built with the no-op SimpleOnGestureListener, so any touch events fed to it trigger no
     * callbacks.
     */
    GestureDetector gestureDetector;

    /**
     * Cast in various methods to TimelineActivity, BaseActivity and Activity. The adapter
     * therefore only works with an activity context that passes all three casts.
     */
    Context context;
    /**
     * Overwritten on every bindGroupRoleBadge call with the group loaded from the database. It can
     * become null when no group row exists.
     */
    private GroupInfo groupManager = new GroupInfo();
    /**
     * Indexed directly by a message type code in bindNoticeMessage. The resource array must
     * therefore have an entry at every code from 1 to 6.
     */
    private String[] messageTypeNames;
    /**
     * Maps a notice's raw content to its text after uid substitution. bindNoticeMessage shows the
     * cached text at once, while renderGroupNotice re-runs and refreshes the entry.
     */
    private Map<String, String> noticeTextCache = new ConcurrentHashMap<String, String>();

    /**
     * Created lazily in startVoicePlayback with this adapter as its completion listener.
     * releasePlayer releases it but keeps the reference.
     */
    private VoicePlayer voicePlayer;
    /**
     * Parallel to historyItems: entry i belongs to item i. It holds the local voice path for a
     * chaining candidate and "" for everything else. onCompletion scans it to find the next voice
     * to play.
     */
    private List<String> voicePathList = new ArrayList<String>();

    /**
     * Path of the voice playing now, or of the voice waiting on a download, and null when idle.
     * Incoming voices use the cache path from getVoiceFilePath; outgoing voices use the raw
     * msg.path. The binders compare against this value to decide whether to animate a row.
     */
    String playingVoicePath;
    /**
     * Path of the most recent download request. startVoicePlayback clears it once playback
     * actually starts.
     */
    String pendingVoicePath;

    /**
     * Local paths whose download has been started. onClick and the inbox voice binder check this
     * list so that the same file is not requested a second time.
     */
    List<String> downloadingVoicePaths = new ArrayList<String>();

    /**
     * The caller's list itself, stored as given by the constructor. getCount, getView and the
     * time-stamp logic read it directly, so the caller's changes show up after a notify call.
     */
    List<YYHistoryItem> historyItems = new ArrayList<YYHistoryItem>();
    /**
     * Snapshot copy of historyItems, rebuilt on each notifyDataSetChanged.
     */
    private List<YYHistoryItem> displayedItems = new ArrayList<YYHistoryItem>();

    AlbumImageUploader.UploadListener uploadManager;
    MessageActionListener messageListener;
    /**
     * Notified with onStart, onFinish and onCancel as voice playback starts, is stopped, fails or
     * runs out of chained voices.
     */
    private UploadStateCallback playbackListener;

    /**
     * While true, voice taps return at once. Turning it on also stops current playback.
     */
    private boolean voiceDisabled = false;

    /**
     * Reset to false by every notify call.
     */
    boolean loadingMore = false;
    /**
     * Gates scrollToBottom. It starts as true.
     */
    boolean autoScroll = true;
    /**
     * Zero until setMyUid runs. While it is zero, outbox rows get no avatar, and uid comparisons
     * in notices and room joins use 0.
     */
    int myUid = 0;
    /**
     * 0 means idle. While it is not idle, emoji animations in newly bound rows are paused.
     */
    private int scrollState;

    EditText inputEditText;
    FrozenInfo frozenInfo;

    /**
     * Bound to the looper of the thread that builds the adapter. Without a looper on that thread
     * the Handler constructor throws, so the adapter must be created on a looper thread such as
     * the UI thread.
     */
    Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Posted 400 ms after each scroll-state change. Every change cancels the previous post, so
     * only the last change in a burst triggers it.
     */
    private Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * Message ids collected by markAsRead for the read-receipt flush. markAsRead uses the lock on
     * unreadIncomingIds to guard both this list and unreadHistoryIds.
     */
    ArrayList<Long> unreadIncomingIds = new ArrayList<Long>();
    /**
     * Ids of messages that come from the server history table, kept apart from the local ones so
     * each list can be handled by its own store.
     */
    ArrayList<Long> unreadHistoryIds = new ArrayList<Long>();

    /**
     * Posted on the database handler by markAsRead after 500 ms, and at once by flushReadReceipts.
     */
    private Runnable readReceiptRunnable = new ReadReceiptRunnable(this);
    private View.OnClickListener statusClickListener = new StatusClickListener(this);
    private View.OnClickListener expandClickListener = new ExpandMsgClickListener(this);
    private View.OnLongClickListener expandLongClickListener = new ExpandMsgLongClickListener(this);

    /**
     * Exposed through getter and setter only. Nothing in these methods reads it.
     */
    HashMap<String, String> displayNameMap = new HashMap<String, String>();
    /**
     * showGroupMemberName only proceeds while this map is empty.
     */
    HashMap<String, String> remarkNameMap = new HashMap<String, String>();

    /**
     * The room currently being joined. openChatRoom reads it, so joinRoom or enterRoomWithPassword
     * must set it first.
     */
    RoomInfo pendingRoomInfo = null;
    /**
     * Registered with GroupCallManager just before each loginChatRoom call made here.
     */
    private ChatCallListenerAdapter callListener = new LoginChatRoomCallback(this);

    /**
     * Keeps a reference to the caller's list rather than a copy. It also computes the thumbnail
     * edge and loads the type-name array once.
     */
    public ChatMessageAdapter(Context context, List<YYHistoryItem> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
        autoScroll = true;
        messageTypeNames = context.getResources().getStringArray(R.array.message_type);
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density. For example,
        // density 2.0 gives 100 × 2.0 = 200 px, and the int cast truncates any fraction.
        thumbnailWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F,
                this.context.getResources().getDisplayMetrics());
        scrollState = 0;
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener());
    }

    private void markAsRead(YYMessage msg) {
        // Only incoming rows (direction 1) with status 17 qualify, and only when the chat id is
        // not special and the verified and friend checks on the chat id both fail. Outgoing rows
        // and rows already flipped to 16 skip the whole block.
        if (msg.status == 17 && msg.direction == 1 && !MessageUtils.isSpecialChatId(msg.chatId) && !BigAvatarHelper.isUidVerified(msg.chatId) && !BigAvatarHelper.isUidFriend(msg.chatId)) {
            synchronized (unreadIncomingIds) {

                // Ids are split by where the message is stored, and the contains checks keep a row
                // that is bound repeatedly from adding the same id twice.
                if (msg.inServerHistoryTable) {
                    if (!unreadHistoryIds.contains(msg.id)) {
                        unreadHistoryIds.add(msg.id);
                    }
                } else {
                    if (!unreadIncomingIds.contains(msg.id)) {
                        unreadIncomingIds.add(msg.id);
                    }
                }

            }
            // Setting status 16 in memory makes the status check above fail on the next bind, so a
            // row that scrolls back into view is not queued again.
            msg.status = 16;
            // Removing the pending post before reposting makes this a debounce. For rows bound at
            // 0, 100 and 200 ms, the runnable runs once, at 700 ms.
            ThreadHandlers.getDbHandler().removeCallbacks(readReceiptRunnable);
            // 0.5 second delay
            ThreadHandlers.getDbHandler().postDelayed(readReceiptRunnable, 500);
        }
    }

    /**
     * Posts the flush right away. Any delayed post from markAsRead stays queued as well.
     */
    public void flushReadReceipts() {
        ThreadHandlers.getDbHandler().post(readReceiptRunnable);
    }

    public void setInputEditText(EditText inputEditText) {
        this.inputEditText = inputEditText;
    }

    public void setUploadManager(AlbumImageUploader.UploadListener uploadManager) {
        this.uploadManager = uploadManager;
    }

    /**
     * Selecting position getCount(), one past the last row, moves the list to its end. It fails
     * with a null listView if setListView has not run.
     */
    public void scrollToBottom() {
        if (autoScroll) {
            listView.setSelection(getCount());
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * The redraw only happens when the uid really changes, since avatars and notices depend on it.
     */
    public void setMyUid(int uid) {
        if (uid != this.myUid) {
            // The mask logs the uid as unsigned: for example, -1 is logged as 4294967295.
            LevelLogUtil.debug(TAG, "Timeline#setMyUid:" + (uid & 0xffffffffL));
            this.myUid = uid;
            notifyDataSetChanged();
        }
    }

    public boolean isScrollIdle() {
        return scrollState == 0;
    }

    /**
     * The state is stored at once, but the refresh is delayed 400 ms and restarted on each change,
     * so fast flings refresh only once they settle.
     */
    public void setScrollState(int state) {
        scrollState = state;
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.postDelayed(refreshRunnable, 400L);
    }

    /**
     * Besides storing the list, this installs this adapter on it and sets the touch listener. It
     * must be called before any method that uses listView.
     */
    public void setListView(ListView view) {
        listView = view;
        listView.setAdapter(this);
        listView.setOnTouchListener(new TouchResetListener(this));
    }

    /**
     * Only the child views currently attached are walked. Rows scrolled out of view get their
     * status on their next getView. Inbox rows are left as they are.
     */
    public void refreshSendStatus() {
        int childCount = listView.getChildCount();
        for (int idx = 0; idx < childCount; idx++) {
            View child = listView.getChildAt(idx);
            if (child != null && child.getTag() != null) {
                Object tag = child.getTag();
                if (tag instanceof InboxMessageHolder) {
                    InboxMessageHolder inboxHolder = (InboxMessageHolder) tag;
                } else if (tag instanceof OutboxMessageHolder) {
                    OutboxMessageHolder outboxHolder = (OutboxMessageHolder) tag;
                    // Re-reads the status from the holder's own message, so a status changed on
                    // that object since the last bind is shown without rebinding the whole row.
                    bindOutboxStatus(outboxHolder, outboxHolder.getMessage(), outboxHolder.getMessage().status);
                }
            }
        }
    }

    /**
     * The group info lookup's result is not used here. The method then redraws every row so names
     * and badges are re-read.
     */
    public void refreshGroupMembers() {
        // The group id is taken from the chat id with ChatUtils.getLowUnsignedInt, the same
        // derivation the name and badge binders use.
        int groupId = ChatUtils.getLowUnsignedInt(((TimelineActivity) context).getChatId());
        ContactInfoHelper.getInstance().getGroupInfo(groupId);
        notifyDataSetChanged();
    }

    private long getChatId() {
        return ((TimelineActivity) context).getChatId();
    }

    /**
     * Releases the native player but keeps the reference and leaves playingVoicePath unchanged.
     */
    public void releasePlayer() {
        if (voicePlayer != null) {
            voicePlayer.release();
        }
    }

    /**
     * Only disabling has side effects: it stops playback and redraws. Re-enabling just clears the
     * flag.
     */
    public void setVoiceDisabled(boolean disabled) {
        voiceDisabled = disabled;
        if (disabled) {
            stopVoice();
            notifyDataSetChanged();
        }
    }

    public void setPlaybackListener(UploadStateCallback animationCallback) {
        this.playbackListener = animationCallback;
    }

    public boolean isVoiceDisabled() {
        return voiceDisabled;
    }

    public void setMessageActionListener(MessageActionListener listener) {
        this.messageListener = listener;
    }

    @Override
    public int getCount() {
        return historyItems.size();
    }

    @Override
    public Object getItem(int position) {

        // An empty or null list yields null. A position outside a non-empty list still throws from
        // List.get.
        if (historyItems == null || historyItems.isEmpty()) {
            return null;
        }
        return historyItems.get(position);
    }

    /**
     * The position doubles as the id, so ids change when items are inserted above a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * Notices use type 2, single and multi image-text messages 3 and 4;
     * everything else, expand type 12 included, is split by direction into 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        YYHistoryItem item = historyItems.get(position);
        int viewType;
        if (item instanceof YYMessage) {
            int msgType = YYMessage.typeOfMessage(((YYMessage) item).content);
            if (msgType == 4) {
                viewType = 2;
            } else if (msgType == 8) {
                YYExpandMessage expMsg = (YYExpandMessage) item;
                // Expand messages are parsed lazily here when their text or entity is missing. The
                // binders called afterwards read getmType and getmEntity and depend on this parse
                // having run.
                if (TextUtils.isEmpty(expMsg.getmMsg()) || expMsg.getmEntity() == null) {
                    expMsg.parse(((YYMessage) item).content);
                }
                switch (expMsg.getmType()) {
                case 1:
                    viewType = 3;
                    break;
                case 2:
                    viewType = 4;
                    break;
                case 12:
                    viewType = expMsg.direction == 0 ? 0 : 1;
                    break;
                default:
                    viewType = expMsg.direction == 0 ? 0 : 1;
                    break;
                }
            } else {
                viewType = ((YYMessage) item).direction == 0 ? 0 : 1;
            }
        } else {
            // Items that are not messages get -1, which none of the binders produce.
            viewType = -1;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every bound message first passes through markAsRead, so showing an unread incoming row
        // is what queues its read receipt.
        YYHistoryItem item = historyItems.get(position);
        if (item instanceof YYMessage) {
            YYMessage msg = (YYMessage) item;
            markAsRead(msg);

            int msgType = YYMessage.typeOfMessage(((YYMessage) item).content);

            // Type 4 goes to the notice layout. Type 8 goes to the image-text layouts for expand
            // types 1 and 2 and otherwise falls through to the direction split. All other types
            // are split by direction alone: 1 is inbox, anything else is outbox.
            if (msgType == 4) {
                return bindNoticeMessage(position, convertView, (YYNoticeMessage) msg);
            } else if (msgType == 8) {
                YYExpandMessage expandMessage = (YYExpandMessage) msg;
                LevelLogUtil.info("xhalo-expandmsg", "type=" + expandMessage.getmType());
                LevelLogUtil.info("xhalo-expandmsg", "msg=" + expandMessage.getmMsg());
                if (null != expandMessage.getmEntity()) {
                    try {
                        LevelLogUtil.info("xhalo-expandmsg", "entity=" + expandMessage.getmEntity().getmJSONObjectStr());
                    } catch (Exception e) {
                        LevelLogUtil.errorWithThrowable("xhalo-expandmsg", "getmJSONObjectStr error.", e);
                    }
                }
                LevelLogUtil.info("xhalo-expandmsg", "content=" + msg.content);
                // These two cases match view types 3 and 4 from getItemViewType. A recycled view
                // handed in for them must carry the matching holder as its tag.
                switch (expandMessage.getmType()) {
                case 1:
                    return bindSigImgTextView(position, expandMessage, convertView);
                case 2:
                    return bindMulImgTextView(position, expandMessage, convertView);
                default:
                    break;
                }

                if (expandMessage.direction == 1) {
                    return bindInboxMessage(position, msg, convertView);
                } else {
                    return bindOutboxMessage(position, msg, convertView);
                }
            }

            if (((YYMessage) item).direction == 1) {
                return bindInboxMessage(position, msg, convertView);
            } else {
                return bindOutboxMessage(position, msg, convertView);
            }
        }
        // Items that are not YYMessage get back whatever recycled view was passed in.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the number of distinct view types returned (0 to 4), or ListView's
        // recycler would be handed an out-of-range type.
        return 6;
    }

    @Override
    public void notifyDataSetChanged() {
        // A notify means the data load finished, so the loading flag is cleared here.
        loadingMore = false;
        // Both branches leave displayedItems equal to a fresh copy of historyItems.
        if (displayedItems.size() == 0) {
            displayedItems.addAll(historyItems);
        } else {
            displayedItems.clear();
            displayedItems.addAll(historyItems);
        }
        // The voice path list is rebuilt before super is notified, so the rows drawn next and any
        // later onCompletion see a list whose indexes match historyItems.
        rebuildVoicePaths();
        LevelLogUtil.debug(TAG, "performOut notifyDataSetChanged");
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        loadingMore = false;
        rebuildVoicePaths();
        super.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Each branch reads the object the binders
        // stored in that view's tag: a ContactInfoStruct for avatars, and a message for the
        // content stubs.
        int i = v.getId();
        if (i == R.id.iv_avatar_inbox || i == R.id.iv_avatar_outbox) {

            ContactInfoStruct contact = (ContactInfoStruct) v.getTag();
            ContactLauncher.openContactByStruct(context, contact);
        } else if (i == R.id.stub_inbox_message_pic || i == R.id.stub_outbox_message_pic) {

            // The viewer receives the whole message as a Serializable extra together with a flag
            // marking it as a picture message.
            YYMessage msg = (YYMessage) v.getTag();
            Intent intent = new Intent();
            intent.setClass(context, PictureViewerActivityV2.class);
            intent.putExtra("key_is_yypicture_message", true);
            intent.putExtra("yy_message", (Serializable) msg);
            context.startActivity(intent);
        } else if (i == R.id.stub_inbox_message_voice || i == R.id.stub_outbox_message_voice) {
            // Voice taps do nothing while voice is disabled, and no animation starts either.
            if (voiceDisabled) {
                return;
            }
            YYVoiceMessage msg = (YYVoiceMessage) v.getTag();
            // Incoming voices play from their hashed cache file. Outgoing voices play from
            // msg.path, the file recorded when they were sent.
            String filePath = msg.direction == 1 ? getVoiceFilePath(msg.path) : msg.path;
            if (TextUtils.isEmpty(filePath)) {
                LevelLogUtil.error(TAG, "play voice fail as path == null");
                return;
            }
            // A second tap on the voice that is playing works as a toggle and just stops it.
            if (filePath.equals(playingVoicePath)) {
                stopVoice();
                return;
            }

            // When a download for this file is already running, no second request is made. The row
            // only becomes the playing row and shows the animation. This branch always uses the
            // left icon and the inbox bubble ids.
            if (downloadingVoicePaths.contains(filePath)) {
                stopVoice();
                playingVoicePath = filePath;
                ImageView voiceIcon = (ImageView) v.findViewById(R.id.iv_voice_left);
                voiceIcon.setImageResource(R.anim.xhalo_voice_playing_left);
                AnimationDrawable va = (AnimationDrawable) voiceIcon.getDrawable();
                va.stop();
                va.start();
                v.findViewById(R.id.layout_voice_inbox).setBackgroundResource(R.drawable.xhalo_chatfrom_pressed);
                return;
            }

            // The order matters: stopVoice clears playingVoicePath and redraws. startVoicePlayback
            // then sets the new path, and markVoiceRead persists the read flag and redraws again.
            if (FileUtils.isFileNonEmpty(filePath)) { // voice already exists
                stopVoice();
                startVoicePlayback(filePath, -1);
                markVoiceRead(msg);
            } else {
                stopVoice();
                // Set after stopVoice, which would otherwise clear it. The row is then drawn as
                // playing while the download runs.
                playingVoicePath = filePath;
                // Only incoming voices can be fetched; downloadAndPlayVoice is asked to start
                // playback itself when the file arrives. An outgoing voice with a missing local
                // file cannot be recovered here, so the tap ends with a failure toast.
                if (v.getId() == R.id.stub_inbox_message_voice) {
                    downloadAndPlayVoice(msg, true, v);
                } else {
                    playingVoicePath = null;
                    Toast.makeText(context, R.string.xhalo_play_voice_fail, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // 播放动画
            ImageView voiceIcon = null;
            // Incoming bubbles animate the left icon and outgoing bubbles the right one, matching
            // the layouts from the two binders.
            if (v.getId() == R.id.stub_inbox_message_voice) {
                voiceIcon = (ImageView) v.findViewById(R.id.iv_voice_left);
                voiceIcon.setImageResource(R.anim.xhalo_voice_playing_left);
            } else {
                voiceIcon = (ImageView) v.findViewById(R.id.iv_voice_right);
                voiceIcon.setImageResource(R.anim.xhalo_voice_playing_right);
            }
            // stop() before start() restarts the frame animation from its first frame even if the
            // drawable was already running.
            AnimationDrawable va = (AnimationDrawable) voiceIcon.getDrawable();
            va.stop();
            va.start();
            // 设置按下的背景
            if (v.getId() == R.id.stub_inbox_message_voice) {
                v.findViewById(R.id.layout_voice_inbox).setBackgroundResource(R.drawable.xhalo_chatfrom_pressed);
            } else if (v.getId() == R.id.stub_outbox_message_voice) {
                v.findViewById(R.id.layout_voice_outbox).setBackgroundResource(R.drawable.xhalo_chatto_pressed);
            }

        } else if (i == R.id.stub_inbox_message_card || i == R.id.stub_outbox_message_card) {

            // The card content is parsed before launching so the launcher sees the filled-in
            // fields.
            YYCardMessage cardMessage = ((YYCardMessage) v.getTag());
            cardMessage.parse(cardMessage.content);
            ContactLauncher.openContactByCard(context, cardMessage);

        } else if (i == R.id.stub_inbox_message_room_invite
                || i == R.id.stub_outbox_message_room_invite) {
            YYExpandMessage msg = (YYExpandMessage) v.getTag();
            YYExpandMessageEntityRoomInvite entity = (YYExpandMessageEntityRoomInvite) msg
                    .getmEntity();
            if (null == context) {
                return;
            }
            // A room id of 0 is ignored. The message time is passed in seconds: for example,
            // 1,500,000 ms becomes 1500.
            if (0 != entity.getRoomId()) {
                enterRoomById(entity.getRoomId(), (int) (msg.time / 1000));
            }
        } else if (i == R.id.stub_inbox_message_img_album || i == R.id.stub_outbox_message_img_album) {
            // The album viewer receives the whole expand message as a Parcelable extra.
            YYExpandMessage expMsg = (YYExpandMessage) v.getTag();
            Intent intent = new Intent();
            intent.setClass(context, AlbumViewerActivity.class);
            intent.putExtra("message", (Parcelable) expMsg);
            context.startActivity(intent);
        } else if (i == R.id.stub_inbox_message_location || i == R.id.stub_outbox_message_location) {
            YYExpandMessage msg = (YYExpandMessage) v.getTag();
            YYExpandMessageEntityLocation entity = (YYExpandMessageEntityLocation) msg
                    .getmEntity();

            // Opens the location screen with operate code 2 and the parsed location entity.
            Intent intent = new Intent();
            intent.setClass(context, LocationOperateActivity.class);
            intent.putExtra("extra_operate", 2);
            intent.putExtra("extra_location_entry", entity);
            context.startActivity(intent);
        } else if (i == R.id.btn_friend_accept_complete_tips_inbox) {
            // Opens the contact screen for myUid, with extras marking that it was opened from
            // another screen and should finish after editing.
            Intent intent = new Intent(context, ContactActivity.class);
            intent.putExtra("uid", myUid);
            intent.putExtra("from_other", true);
            intent.putExtra("finish_after_editing", true);
            context.startActivity(intent);
        } else if (i == R.id.stub_inbox_message_website_brief || i == R.id.stub_outbox_message_website_brief) {
            YYExpandMessage msg = (YYExpandMessage) v.getTag();
            YYExpandMessageEntityWebsite entity = (YYExpandMessageEntityWebsite) msg
                    .getmEntity();
            // The target URL is resolved from the entity with the message text passed in. An empty
            // result means the tap does nothing.
            if (!TextUtils.isEmpty(entity.getWebsiteUrl(msg.getmMsg()))) {
                Uri uri = Uri.parse(entity.getWebsiteUrl(msg.getmMsg()));
                // With the feature flag on, the scheme checked here is routed to the in-app
                // deep-link activity. Everything else goes to a generic ACTION_VIEW.
                if (XhaloFeatureFlags.notificationEnabled && "xhalo".equals(uri.getScheme())) {
                    Intent it = new Intent(context, DeepLinkWeihuiActivity.class);
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(uri);
                    context.startActivity(it);
                } else {
                    // ActivityNotFoundException is caught, so a URI with no handler app only logs
                    // a stack trace instead of crashing.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Entering a room takes two steps: fetch the room's info, then RoomJoinCallback continues with
     * the result and msgTime. The progress dialog shown here is left for that later step to hide.
     */
    private void enterRoomById(long roomId, final int msgTime) {
        try {
            if (null != context) {
                // Without network or a linkd connection, the user gets a toast and the fetch is
                // skipped.
                if (!NetworkUtil.isNetworkAvailable(context) || !LinkdHelper.isLinkdConnected()) {
                    Toast.makeText(context, R.string.xhalo_chat_room_fetch_roominfo_fail,
                            Toast.LENGTH_SHORT).show();
                    // A reconnect is only attempted when the service is bound and the network is
                    // up. Even then, this tap stops here and the user has to try again.
                    if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(context)) {
                        LinkdHelper.connectLinkd((DisconnectCallback) null);
                    }
                    return;
                }
                ((BaseActivity) context).showProgress(R.string.xhalo_chat_room_entering_room);
            }
            // The room id is wrapped in a one-element array because the fetch API takes a batch.
            ChatRoomOutlets.fetchRoomInfos(new long[] { roomId }, new RoomJoinCallback(this, msgTime));
        } catch (YYServiceUnboundException e) {
            // On an unbound service the progress dialog shown above is hidden again.
            if (null != context) {
                ((BaseActivity) context).hideProgress();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // If the finished path is not in the list, indexOf gives -1, the scan is skipped, and
        // playback ends.
        int curIndex = voicePathList.indexOf(playingVoicePath);

        String nextVoicePath = null;
        int start = -1;
        // Scans forward from the next index for the first non-empty entry. For example, with ["",
        // "/a", "", "/b"] and "/a" finished, index 2 is skipped and "/b" at index 3 plays.
        if (curIndex != -1) {
            start = curIndex + 1;
            do {
                if (start < voicePathList.size()) {
                    if (!"".equals(voicePathList.get(start))) {
                        nextVoicePath = voicePathList.get(start);
                        break;
                    }
                    start++;
                } else {
                    break;
                }
            }
            while (true);
        }
        // The index found is passed along so the matching history item can be marked as read.
        if (nextVoicePath != null) {
            playVoiceFromHistory(nextVoicePath, start);
        } else {
            // When nothing is left to chain, the state is cleared, the listener gets onCancel, and
            // the rows are redrawn to stop their animation.
            playingVoicePath = null;
            if (playbackListener != null) {
                playbackListener.onCancel();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Action 1234 opens the text options dialog for the message in the view's tag. The content
     * description is then set to mark the long press.
     */
    private void onLongClickView(View v) {
        handleMenuAction(1234, v);
        v.setContentDescription("onLongClick");
    }

    @Override
    public boolean onLongClick(View v) {
        // Maps the long-pressed view id to a menu action code for handleMenuAction. Each code
        // selects one options dialog, and each dialog reads the message from the tag of the view
        // it is given.
        int i = v.getId();
        if (i == R.id.tv_text_msg_inbox_atmsg || i == R.id.tv_text_msg_outbox_atmsg || i == R.id.tv_text_msg_inbox
                || i == R.id.tv_text_msg_outbox || i == R.id.stub_inbox_message_text || i == R.id.stub_outbox_message_text
                || i == R.id.tv_friend_accept_text_msg_inbox || i == R.id.stub_inbox_message_friend_accept) {

            onLongClickView(v);
        } else if (i == R.id.stub_inbox_message_pic || i == R.id.stub_outbox_message_pic) {

            handleMenuAction(1235, v);
        } else if (i == R.id.stub_inbox_message_call || i == R.id.stub_outbox_message_call) {

            // Call rows skip handleMenuAction and open their delete dialog directly with the tag.
            showCallOpDialog((MessageTypeResolver) v.getTag());
        } else if (i == R.id.stub_inbox_message_voice || i == R.id.stub_outbox_message_voice) {

            handleMenuAction(1236, v);
        } else if (i == R.id.stub_inbox_message_card || i == R.id.stub_outbox_message_card) {

            handleMenuAction(1238, v);
        } else if (i == R.id.expand_msg_sig_imgtext) {
            // For image-text rows the tag on the pressed view is the holder, not the message. The
            // title view is passed instead because its tag was set to the expand message by the
            // binder.
            TextView tv = ((SigImgTextViewHolder) v.getTag()).titleText;
            handleMenuAction(1239, tv);

        } else if (i == R.id.expand_msg_mul_imgtext) {
            TextView tv = ((MulImgTextViewHolder) v.getTag()).titleText;
            handleMenuAction(1239, tv);

        } else if (i == R.id.iv_avatar_inbox) {
            // A long press on an incoming avatar goes to the input box's name lookup instead of a
            // menu.
            ContactInfoStruct contact = (ContactInfoStruct) v.getTag();
            bindInputAvatar(contact);

        } else if (i == R.id.tv_emoji_msg_inbox || i == R.id.tv_emoji_msg_outbox) {

            handleMenuAction(1241, v);
        } else if (i == R.id.stub_outbox_message_img_album || i == R.id.stub_inbox_message_img_album) {

            handleMenuAction(1240, v);
        } else if (i == R.id.stub_outbox_message_location || i == R.id.stub_inbox_message_location) {

            handleMenuAction(1242, v);
        } else if (i == R.id.stub_outbox_message_website_brief || i == R.id.stub_inbox_message_website_brief) {

            handleMenuAction(1243, v);
        } else if (i == R.id.expand_msg_recruit_post) {
            TextView tv = ((RecruitViewHolder) v.getTag()).recruitText;
            handleMenuAction(1239, tv);

        } else {
            // any other view gets the delete-only menu
            handleMenuAction(1237, v);
        }
        // Always returns true to consume the long press, so no click is delivered after it.
        return true;
    }

    /**
     * Only logs the peer id, masked to unsigned as in setMyUid.
     */
    public void setPeerPhone(int peerId) {
        LevelLogUtil.debug(TAG, "setPeerPhoneForSingleChat peerUid:" + (peerId & 0XFFFFFFFFL));
    }

    /**
     * Skips the redraw when the activity is already finishing. A null context counts as not
     * finishing.
     */
    public void stopVoice() {
        Activity activity = (Activity) context;
        if (activity == null || !activity.isFinishing()) {
            onVoiceStopped(true);
        } else {
            onVoiceStopped(false);
        }
    }

    /**
     * The parameter only decides whether the rows are redrawn. The player is stopped and the
     * listener notified either way.
     */
    public void onVoiceStopped(boolean isInit) {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        playingVoicePath = null;
        if (playbackListener != null) {
            playbackListener.onFinish();
        }
        if (isInit) {
            notifyDataSetChanged();
        }
    }

    @SuppressLint("NewApi")
    void copyToClipboard(String content) {
        // Below API 11 only the legacy text ClipboardManager exists. Both branches ask for the
        // same system service and cast it to the class that exists at that level.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        } else {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content);
        }
    }

    /**
     * Deletes the file only when its path starts with the absolute path of the image cache folder.
     * Images stored elsewhere on the device are never touched.
     */
    void deleteLocalImage(YYMessage msg) {
        File parentDir = FileUtils.getCacheFile(context, "xhalo_image");
        if (parentDir != null && parentDir.exists()) {
            String dir = parentDir.getAbsolutePath();
            if (dir != null) {
                if (msg != null && msg.path != null) {
                    if (msg.path.startsWith(dir)) {
                        FileUtils.deleteFile(new File(msg.path));
                    }
                }
            }
        }
    }

    /**
     * Same cache-folder guard as deleteLocalImage, applied to a bare path, with empty strings
     * skipped as well.
     */
    private void deleteLocalImageFile(String filePath) {
        File parentDir = FileUtils.getCacheFile(context, "xhalo_image");
        if (parentDir != null && parentDir.exists()) {
            String dir = parentDir.getAbsolutePath();
            if (!TextUtils.isEmpty(dir)) {
                if (!TextUtils.isEmpty(filePath)) {
                    if (filePath.startsWith(dir)) {
                        FileUtils.deleteFile(new File(filePath));
                    }
                }
            }
        }
    }

    /**
     * Only a thumbnail under the "loc" cache folder is removed. Nothing is deleted when castAs
     * gives no location entity.
     */
    void deleteLocalLocationThumb(YYExpandMessage expandMessage) {
        File parentDir = FileUtils.getCacheFile(context, "loc");
        if (parentDir != null && parentDir.exists()) {
            String dir = parentDir.getAbsolutePath();
            if (dir != null) {
                YYExpandMessageEntityLocation entity = NetworkUtil.castAs(
                        expandMessage.getmEntity(), YYExpandMessageEntityLocation.class);
                if (entity != null) {
                    if (entity.mThumbnailPath != null && entity.mThumbnailPath.startsWith(dir)) {
                        FileUtils.deleteFile(new File(entity.mThumbnailPath));
                    }
                }
            }
        }
    }

    /**
     * Removes the item from the caller's shared list and redraws, which also rebuilds the voice
     * path list.
     */
    void removeMessage(YYMessage msg) {

        if (null != historyItems) {
            historyItems.remove(msg);
            notifyDataSetChanged();
        }
    }

    void deleteMessage(YYMessage yyMessage) {
        try {
            // A message from the server history table is not removed from storage. It is marked
            // with status 15 and updated in place.
            if (yyMessage.inServerHistoryTable) {
                yyMessage.status = 15;
                // The grouping parent's counter drops by one. For example, a total of 3 becomes 2
                // and the parent text is regenerated, while a total of 1 becomes 0 and the parent
                // itself is deleted.
                if (yyMessage.parentUnionMsg != null) {
                    yyMessage.parentUnionMsg.total--;
                    yyMessage.parentUnionMsg.totalMsgs = yyMessage.parentUnionMsg.total;
                    if (yyMessage.parentUnionMsg.total <= 0) {
                        MessageUtils.deleteHistoryItem(context, yyMessage.parentUnionMsg);
                    } else {
                        yyMessage.parentUnionMsg.genMessageText();
                        MessageUtils.updateMessage(context, yyMessage.parentUnionMsg);
                    }
                }
                ServerHistoryUtils.updateMessage(context, yyMessage);
            } else {
                // Local messages are deleted from storage outright.
                MessageUtils.deleteHistoryItem(context, yyMessage);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        // Runs even when storage throws above, because those exceptions are only printed. The row
        // therefore disappears from the list, and the loader's cache is updated, either way.
        removeMessage(yyMessage);
        ChatHistoryLoader.getInstance().applyMessageUpdate(yyMessage);
    }

    /**
     * A null entity or an empty item list means nothing to delete. Otherwise each item's path goes
     * through the cache-folder guard in deleteLocalImageFile.
     */
    void deleteAlbumImages(YYExpandMessageEntityAlbum entity) {
        if (entity == null) {
            return;
        }

        List<YYExpandMessageEntityAlbum.EntityItem> entities = entity.getEntities();
        if (entities == null || entities.isEmpty()) {
            return;
        }

        for (YYExpandMessageEntityAlbum.EntityItem item : entities) {
            deleteLocalImageFile(item.getPath());
        }
    }

    private void downloadAndPlayVoice(final YYVoiceMessage msg, final boolean autoPlay, final View v) {
        // The same server path always hashes to the same local file, which is how the binders and
        // onClick later find the downloaded voice.
        final String filePath = getVoiceFilePath(msg.path);
        pendingVoicePath = filePath;
        downloadingVoicePaths.add(pendingVoicePath);
        // The voice content is parsed here so the download URL and MD5 are read from fresh fields.
        msg.parse(msg.content);
        // The callback gets the target path, the autoPlay flag, the row view and the message,
        // which is all it needs to finish the job once the file lands.
        HttpFileTransfer.downloadFileWithHost(context, msg.getUrl(), new File(filePath), msg.getMd5(),
                new VoiceDownloadCallback(this, filePath, autoPlay, v, msg));
    }

    /**
     * Hands the raw content and path to the share screen with operation code 1.
     */
    void shareCardToContact(YYMessage msg) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        intent.putExtra("extra_content", msg.content);
        intent.putExtra("extra_path", msg.path);
        intent.putExtra("extra_operation", 1);
        context.startActivity(intent);
    }

    /**
     * Same share screen as shareCardToContact, with operation code 6.
     */
    void forwardExpandMessage(YYExpandMessage msg) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        intent.putExtra("extra_content", msg.content);
        intent.putExtra("extra_path", msg.path);
        intent.putExtra("extra_operation", 6);
        context.startActivity(intent);
    }

    /**
     * A null message returns false without side effects.
     */
    boolean cancelSendImageAlbum(YYExpandMessage msg) {
        if (msg == null) {
            return false;
        }
        AlbumImageUploader uploader = AlbumImageUploader.getInstance(context.getApplicationContext());
        // The message is deleted and its cached album images removed whether or not the upload
        // could be cancelled. Only the return value reports the cancel result.
        boolean ret = uploader.cancelUpload(msg);
        deleteMessage(msg);
        deleteAlbumImages((YYExpandMessageEntityAlbum) msg.getmEntity());
        LevelLogUtil.debug(TAG, "cancelSendImageAlbum  cancel result = " + ret);
        return ret;
    }

    /**
     * 加载本地缩略图
     */
    private Bitmap loadSquareThumbnail(String filePath) {
        Bitmap bm = null;

        if (FileUtils.isFileNonEmpty(filePath)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The longest edge is capped at 80dip and the corners are rounded at 5dip. At density
            // 3.0 that is 240 px and a radius of 15 px.
            int maxEdge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metrics);
            float radius = metrics.density * 5.0F;
            bm = ImageSaver.decodeRoundedThumbnail(filePath, maxEdge, radius);
        }
        return bm;
    }

    /**
     * Decodes a local map or website snapshot at a width no larger than half the screen. A missing
     * file or a decode error gives null.
     */
    private Bitmap loadLocationThumbnail(String filePath) {

        Bitmap thumb = null;
        if (FileUtils.isFileNonEmpty(filePath)) {
            try {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int maxEdge = (int) (metrics.widthPixels * 0.5f);
                int preferredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, metrics);
                // The width is the smaller of 150dip and half the screen width. At density 2.0 on
                // a 720 px screen, min(300, 360) is 300. On a 480 px screen it is min(300, 240),
                // which is 240.
                int width = preferredWidth <= maxEdge ? preferredWidth : maxEdge;
                thumb = ImageSaver.decodeScaled(filePath, width);
                if (null != thumb) {
                    LevelLogUtil.debug(TAG, "getLocationThumbnail() : width = " + width
                            + ", bitmap.w = " + thumb.getWidth() + ", bitmap.h = "
                            + thumb.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thumb;
    }

    /**
     * Maps a server voice path to a fixed ".amr" file in the voice cache folder, named by
     * FileUtils.buildHashedMsgName.
     */
    private String getVoiceFilePath(String serverPath) {
        File parent = FileUtils.getCacheFile(context, "xhalo_r_voice");
        File file = new File(parent, FileUtils.buildHashedMsgName(serverPath, ".amr"));
        return file.getPath();
    }

    /**
     * Writes exactly one entry per history item, so an index into this list is also an index into
     * historyItems.
     */
    private void rebuildVoicePaths() {
        voicePathList.clear();
        for (int idx = 0; idx < historyItems.size(); idx++) {
            YYHistoryItem item = historyItems.get(idx);
            if (item instanceof YYVoiceMessage) {
                YYVoiceMessage msg = (YYVoiceMessage) item;
                if (msg.path == null) {
                    voicePathList.add("");
                    continue;
                }
                String path = getVoiceFilePath(msg.path);
                // Only two kinds of voice become chaining targets: the one playing now, and
                // incoming voices not yet read. Everything else, including read voices and items
                // that are not voices, gets "". That is why markVoiceRead's redraw takes a voice
                // out of the chain.
                if (path.equals(playingVoicePath) || (msg.direction == 1 && !msg.isRead())) {
                    voicePathList.add(path);
                    continue;
                }
            }
            voicePathList.add("");
        }
    }

    /**
     * 设置头像
     */
    private void bindAvatar(YYAvatar avatar, int uid) {
        // The uid string is tagged before any lookup, so a result arriving after the row is reused
        // can be checked against the uid the view now stands for.
        avatar.setVisibility(View.VISIBLE);
        String uidString = String.valueOf(uid);
        avatar.setTag(appNameResId, uidString);
        // load avatar
        ContactInfoStruct contact = ContactInfoHelper.getInstance().getCachedContact(uid);
        // On a cache miss the async lookup may return a contact at once. Otherwise it reports
        // later to ContactAvatarCallback, keyed by the uid string.
        if (contact == null) {
            contact = ContactInfoHelper.getInstance()
                    .getContactAsync(uid, new ContactAvatarCallback(this, avatar), uidString);
        }

        // The contact is stored as the tag so onClick can open the profile. Without a contact, the
        // default icon shows and clicks are removed.
        if (contact != null) {
            avatar.setTag(contact);
            avatar.setOnClickListener(this);
            loadAvatarImage(contact, avatar);
        } else {
            avatar.setImageResource(R.drawable.xhalo_default_contact_icon);
            avatar.setOnClickListener(null);
        }
    }

    /**
     * Passes the token stored by bindAvatar as the load key, so AvatarLoadCallback can tell which
     * uid a finished image belongs to.
     */
    void loadAvatarImage(ContactInfoStruct contact, YYAvatar avatar) {
        Object k = avatar.getTag(appNameResId);
        NameAndAvatarUtils.getInstance()
                .loadAvatarResolved(context, contact.contactId, contact.uid, contact.phone,
                        contact.getHeadIconUrl(), contact.gender, 0, new AvatarLoadCallback(this, avatar), k);
    }

    /**
     * Member display name in group chats
     */
    private void bindGroupName(TextView tv, long chatId, int uid) {
        // The uid string is tagged first so an async name result can be matched to this row.
        String uidString = String.valueOf(uid);
        tv.setTag(appNameResId, uidString);
        // The name is shown only for chat ids where ChatUtils.hasBothHalves holds, which the text
        // menu treats as group chats. Other chats hide it.
        if (ChatUtils.hasBothHalves(chatId)) {
            tv.setVisibility(View.VISIBLE);
            int groupId = ChatUtils.getLowUnsignedInt(chatId);
            String name = ContactInfoHelper.getInstance().getDisplayName(groupId, uid, myUid);

            // On a miss the async lookup reports later to DisplayNameCallback, while the empty or
            // null name is shown for now.
            if (name == null || name.length() == 0) {
                ContactInfoHelper.getInstance().getDisplayNameAsync(groupId, uid, myUid,
                        new DisplayNameCallback(this, tv), uidString);
            }

            tv.setText(name);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 群中组员身份
     */
    private void bindGroupRoleBadge(ImageView tv, long chatId, int uid) {
        // Tags the badge with the uid string, just like bindGroupName does.
        String uidString = String.valueOf(uid);
        tv.setTag(appNameResId, uidString);
        if (ChatUtils.hasBothHalves(chatId)) {
            int groupId = ChatUtils.getLowUnsignedInt(chatId);
            // The group is reloaded from the database on every row bind and replaces groupManager.
            groupManager = GroupDBUtils.loadGroup(context, groupId);
            if (groupManager != null) {
                // isAdmin shows the xhalo_icon_creater drawable and isMuted shows
                // xhalo_icon_group_admin. Any other member, or a missing group, hides the badge.
                if (groupManager.isAdmin(uid)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setImageResource(R.drawable.xhalo_icon_creater);
                } else if (groupManager.isMuted(uid)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setImageResource(R.drawable.xhalo_icon_group_admin);
                } else {
                    tv.setVisibility(View.GONE);
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            tv.setVisibility(View.GONE);
        }

    }

    private View bindSigImgTextView(int position, YYExpandMessage expandMessage, View convertView) {
        SigImgTextViewHolder holder = null;
        // The layout is inflated only for a new row, and the holder is kept in the root tag.
        // Recycled views reuse it.
        if (convertView == null) {
            holder = new SigImgTextViewHolder();
            convertView = View.inflate(context, R.layout.xhalo_item_timeline_expand_sigimgtext, null);
            holder.pictureView = (YYNormalImageView) convertView.findViewById(R.id.iv_picture);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.resumeText = (TextView) convertView.findViewById(R.id.tv_resume);
            holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.clickAllView = convertView.findViewById(R.id.click_all);
            convertView.setTag(holder);
        } else {
            holder = (SigImgTextViewHolder) convertView.getTag();
        }
        // The resume is hidden first so a reused row does not keep the previous message's summary.
        holder.pictureView.setDefaultImageResId(R.drawable.xhalo_expand_msgtex_pictures_no);
        // Tags the title with the message, which onLongClick relies on for its menu.
        holder.resumeText.setVisibility(View.GONE);
        holder.titleText.setTag(expandMessage);

        bindInboxMessageTime(position, expandMessage, convertView);

        // Rows with status 5 skip the picture, resume and click target. Only the time and the
        // title are filled in.
        if (expandMessage.status != 5) {
            YYExpandMessageEntitySigImgTex entity = (YYExpandMessageEntitySigImgTex) expandMessage.getmEntity();

            if (null != entity) {
                String imgUrl = entity.getImgurl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // On a memory-cache hit the URL is cleared before the bitmap is set, so a
                    // pending network load does not replace it. On a miss the default picture
                    // shows until the URL load finishes.
                    Bitmap bitmap = ImageCacheManager.getInstance().getImageCache().get(imgUrl);
                    if (bitmap != null) {
                        holder.pictureView.setImageUrl("");
                        holder.pictureView.setImageBitmap(bitmap);
                    } else {
                        holder.pictureView.showDefaultImage();
                        holder.pictureView.setImageUrl(imgUrl);
                    }
                } else {
                    holder.pictureView.setImageUrl("");
                    holder.pictureView.showDefaultImage();
                }
                // The resume is shown only when it is not blank after trimming.
                String teString = entity.getResume();
                if (null != teString && !teString.trim().equals("")) {
                    holder.resumeText.setVisibility(View.VISIBLE);
                    holder.resumeText.setText(entity.getResume());
                }
            }
            // Tapping or long-pressing anywhere on the row is handled by the shared expand
            // listeners, which read the LinkTag set below.
            holder.clickAllView.setOnClickListener(expandClickListener);
            holder.clickAllView.setOnLongClickListener(expandLongClickListener);
            LinkTag linTag = new LinkTag();
            // Only chat ids 10000, 10001 and 10002 get a fixed page title. Any other chat leaves
            // the title null.
            if (getChatId() == 10000) {
                linTag.title = context.getString(R.string.xhalo_yymeet_office_team);
            } else if (getChatId() == 10001) {
                linTag.title = context.getString(R.string.xhalo_yymeet_recruit_account);
            } else if (getChatId() == 10002) {
                linTag.title = context.getString(R.string.xhalo_setting_game);
            }
            if (null != entity) {
                linTag.gotoUrl = entity.getGotourl();
                linTag.needToken = entity.isNeedToken();
                linTag.hasTopBar = entity.isHasTopbar();
                linTag.followWebTitle = entity.isFollowWebTitle();
                linTag.openExternal = entity.goExternalWeb();
            }
            linTag.message = expandMessage;
            holder.clickAllView.setTag(linTag);

        }
        holder.titleText.setText(expandMessage.getmMsg());
        convertView.setOnLongClickListener(this);
        return convertView;
    }

    /**
     * Binds one header picture plus a variable list of child item rows. Child views are reused
     * across bindings instead of being rebuilt.
     */
    private View bindMulImgTextView(int position, YYExpandMessage expandMessage, View convertView) {
        MulImgTextViewHolder holder = null;
        if (convertView == null) {
            holder = new MulImgTextViewHolder();
            convertView = View.inflate(context, R.layout.xhalo_item_timeline_expand_mulimgtext, null);
            holder.pictureView = (YYNormalImageView) convertView.findViewById(R.id.iv_picture);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_parent);
            convertView.setTag(holder);
        } else {
            holder = (MulImgTextViewHolder) convertView.getTag();
        }
        holder.titleText.setTag(expandMessage);

        holder.pictureView.setDefaultImageResId(R.drawable.xhalo_expand_msgtex_pictures_no);

        bindInboxMessageTime(position, expandMessage, convertView);

        // As with the single image-text row, status 5 skips everything but the time and the title.
        if (expandMessage.status != 5) {
            YYExpandMessageEntityMulImgTex entity = (YYExpandMessageEntityMulImgTex) expandMessage
                    .getmEntity();

            holder.pictureView.setOnClickListener(expandClickListener);
            holder.pictureView.setOnLongClickListener(expandLongClickListener);
            LinkTag tag = new LinkTag();
            tag.title = expandMessage.getmMsg();
            if (null != entity) {
                tag.gotoUrl = entity.getGotourl();
                tag.needToken = entity.isNeedToken();
                tag.hasTopBar = entity.isHasTopbar();
                tag.followWebTitle = entity.isFollowWebTitle();
                tag.openExternal = entity.goExternalWeb();
            }
            tag.message = expandMessage;
            holder.pictureView.setTag(tag);

            // The default picture shows unless the entity has a non-empty image URL.
            boolean isNoPic = true;
            if (entity != null) {
                String url = entity.getImgurl();
                if (!TextUtils.isEmpty(url)) {
                    isNoPic = false;
                    holder.pictureView.setImageUrl(url);
                }
            }
            if (isNoPic) {
                holder.pictureView.showDefaultImage();
            }
            // Reuses the existing child rows and inflates only the ones that are missing. For
            // example, 2 old children and 4 new items means rows 0 and 1 are reused and 2 and 3
            // are inflated, which sets clear to false.
            boolean clear = true;
            int oldItemCount = holder.itemContainer.getChildCount();
            int newItemCount = 0;
            if (entity != null && entity.getItems() != null) {
                for (int i = 0; i < entity.getItems().size(); ++i) {
                    View item = null;
                    // An index past the last existing child means this child must be inflated.
                    if (i > oldItemCount - 1) {
                        clear = false;
                        item = LayoutInflater.from(context).inflate(R.layout.xhalo_item_timeline_expand_mulimgtext_item, holder.itemContainer, false);
                        holder.itemContainer.addView(item);
                    } else {
                        item = holder.itemContainer.getChildAt(i);
                    }
                    YYNormalImageView itemPic = (YYNormalImageView) item.findViewById(R.id.iv_item_img);
                    TextView itemText = (TextView) item.findViewById(R.id.tv_item_title);
                    YYExpandMessageEntityMulImgTex.EntityItem entityItem = entity
                            .getItems().get(i);
                    itemPic.setImageUrl(entityItem.getImgurl());
                    itemText.setText(entityItem.getTitle());
                    item.setOnClickListener(expandClickListener);
                    item.setOnLongClickListener(expandLongClickListener);
                    // Each child gets its own title and target URL but takes its token, top-bar,
                    // web-title and external flags from the header tag.
                    LinkTag itemTag = new LinkTag();
                    itemTag.title = entityItem.getTitle();
                    itemTag.gotoUrl = entityItem.getGotourl();
                    itemTag.needToken = tag.needToken;
                    itemTag.hasTopBar = tag.hasTopBar;
                    itemTag.followWebTitle = tag.followWebTitle;
                    itemTag.openExternal = tag.openExternal;
                    itemTag.message = expandMessage;
                    item.setTag(itemTag);
                }
                newItemCount = holder.itemContainer.getChildCount();

            }

            // Removes surplus children from the end only when none were inflated. For example, 4
            // old children and 2 items removes indexes 3 and then 2. When the entity or its items
            // are null, newItemCount stays 0 and the existing children are kept.
            if (clear && newItemCount > 0) {
                int itemCount = entity != null && entity.getItems() != null ? entity.getItems().size() : 0;
                for (int i = newItemCount - 1; i > itemCount - 1; --i) {
                    holder.itemContainer.removeViewAt(i);
                }
            }

        }
        holder.titleText.setText(expandMessage.getmMsg());
        convertView.setOnLongClickListener(this);
        return convertView;
    }

    /**
     * 填充接收消息
     */
    private View bindInboxMessage(final int position, final YYMessage message, View view) {
        // A null view gets a new holder, which builds its own item view. A recycled view must
        // carry an InboxMessageHolder as its tag.
        InboxMessageHolder holder;

        if (null == view) {
            LevelLogUtil.debug(TAG, "INBOX Convert View is Null");
            holder = new InboxMessageHolder(context);
        } else {
            LevelLogUtil.debug(TAG, "INBOX Convert View is !!! not !!! Null !!!");

            holder = (InboxMessageHolder) view.getTag();
        }
        // The holder keeps the message it shows, which refreshSendStatus also relies on for outbox
        // holders.
        holder.setMessage(message);
        bindGroupName(holder.getNicknameView(true), message.chatId, message.uid);
        // 群中组员身份显示
        bindGroupRoleBadge(holder.getRoleIcon(true), message.chatId, message.uid);
        // The holder's item view is passed so the time label comes from the same layout.
        bindInboxMessageTime(position, message, holder.getItemView(true));

        // Also sets the long-press listener, so a long press on the avatar feeds the input box
        // name lookup.
        bindAvatar(holder.getInboxAvatar(true), message.uid);
        holder.getInboxAvatar(true).setOnLongClickListener(this);

        // Types 0, 8 and 11 share the text branch, which first checks for expand subtypes with
        // their own stubs. Types 1, 2 and 5 are picture, voice and card.
        int typeId = YYMessage.typeOfMessage(message.content);
        switch (typeId) {
        case 0:
        case 8:
        case 11:
            // Every stub branch starts with hideInboxViews so a recycled holder shows only the
            // stub for this message.
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 5) {
                YYExpandMessageEntityRoomInvite entity = (YYExpandMessageEntityRoomInvite) ((YYExpandMessage) message)
                        .getmEntity();
                hideInboxViews(holder);
                holder.setRoomInviteVisibility(View.VISIBLE);
                holder.getRoomInviteStub(true).setTag(message);
                holder.getRoomInviteStub(true).setOnClickListener(this);
                if (entity != null) {
                    holder.getRoomInviteName(true).setText(((YYExpandMessage) message).getmMsg());
                    holder.getRoomInviteCount(true).setText(String.format(
                            context.getString(R.string.xhalo_chat_room_room_invite_msg_count), entity.getUserCount()));
                }
                break;
            }
            // The album shows its first item's thumbnail URL and a count label built from the
            // number of entries.
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 7) {
                YYExpandMessageEntityAlbum entity = (YYExpandMessageEntityAlbum) ((YYExpandMessage) message).getmEntity();
                hideInboxViews(holder);
                holder.setAlbumVisibility(View.VISIBLE);
                holder.getAlbumStub(true).setOnClickListener(this);
                holder.getAlbumStub(true).setOnLongClickListener(this);
                holder.getAlbumStub(true).setTag(message);
                holder.getAlbumStub(true).setBackgroundResource(R.drawable.xhalo_chatfrom);
                if (entity.getEntities() != null && !entity.getEntities().isEmpty()) {
                    holder.getAlbumTip(true).setText(context.getString(R.string.xhalo_chat_send_pic_msg, entity.getEntities().size()));
                    String strUrl = entity.getEntities().get(0).getThumbUrl();
                    if (!TextUtils.isEmpty(strUrl)) {
                        holder.getAlbumImage(true).setImageUrl(strUrl);
                    }
                }
                break;
            }
            // Unlike the outbox side, the inbox location shows only the remote thumbnail URL, and
            // status 5 forces the default map image.
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 8) {
                YYExpandMessageEntityLocation entity = (YYExpandMessageEntityLocation) ((YYExpandMessage) message).getmEntity();
                hideInboxViews(holder);
                holder.setLocationVisibility(View.VISIBLE);
                holder.getLocationMessage(true).setOnClickListener(this);
                holder.getLocationMessage(true).setOnLongClickListener(this);
                holder.getLocationMessage(true).setTag(message);
                // The province prefix is removed from the formatted address before display.
                holder.getLocationAddress(true).setText(MapHelper.stripPrefix(entity.mFormatedAddress, entity.mProvince));
                if (!TextUtils.isEmpty(entity.mPoi)) {
                    holder.getLocationPoi(true).setText(entity.mPoi);
                    holder.getLocationPoi(true).setVisibility(View.VISIBLE);
                } else {
                    holder.getLocationPoi(true).setVisibility(View.GONE);
                }
                boolean isNoLoc = true;
                if (message.status != 5) {
                    String thumbnailUrl = entity.mThumbmailUrl;
                    LevelLogUtil.debug(TAG, "thumbnailUrl = " + thumbnailUrl);
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        holder.getLocationMap(true).setImageUrl(thumbnailUrl);
                        isNoLoc = false;
                    }
                }
                if (isNoLoc) {
                    holder.getLocationMap(true).showDefaultImage();
                }
                break;
            }
            // Friend-acceptance rows have their own stub, and what they show depends on the user's
            // level.
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 9) {
                hideInboxViews(holder);
                holder.setFriendAcceptVisibility(View.VISIBLE);
                String completeText = ((YYExpandMessage) message).getmMsg();
                // Below the premium level a tip is appended and the button that opens the profile
                // editor appears. At premium level the button is hidden, but only if it was
                // already created.
                if (!isPremiumUser()) {
                    completeText += ResourceStrings.getString(context, R.string.xhalo_msg_friend_accept_complete_tip);
                    Button completeButton = holder.getFriendAcceptButton(true);
                    completeButton.setVisibility(View.VISIBLE);
                    completeButton.setOnClickListener(this);
                } else {
                    if (null != holder.getFriendAcceptButton(false)) {
                        holder.getFriendAcceptButton(false).setVisibility(View.GONE);
                    }
                }
                holder.getFriendAcceptText(true).setText(completeText);
                holder.getFriendAcceptStub(true).setTag(message);
                holder.getFriendAcceptStub(true).setOnLongClickListener(this);

                holder.getFriendAcceptText(true).setTag(message);
                holder.getFriendAcceptText(true).setOnLongClickListener(this);
                // The touch listener gets the type code and message so it can handle taps inside
                // the text.
                holder.getFriendAcceptText(true).setOnTouchListener(new FriendAcceptTouchListener(this, typeId, message));
                break;
            }
            // The summary text goes through the full linkify pipeline. The snapshot is shown only
            // when the status is not 5 and a URL exists.
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 10) {
                hideInboxViews(holder);
                holder.setWebsiteVisibility(View.VISIBLE);
                holder.getWebsiteStub(true).setTag(message);
                holder.getWebsiteStub(true).setOnClickListener(this);
                holder.getWebsiteStub(true).setOnLongClickListener(this);
                YYExpandMessageEntityWebsite entity = (YYExpandMessageEntityWebsite) ((YYExpandMessage) message)
                        .getmEntity();
                renderText(holder.getBriefText(true), ((YYExpandMessage) message).getmMsg(), null);
                boolean isNoPic = true;
                if (message.status != 5) {
                    String imgUlr = entity.getWebsiteSnapshotUrl();
                    if (!TextUtils.isEmpty(imgUlr)) {
                        isNoPic = false;
                        holder.getBriefImage(true).setImageUrl(imgUlr);
                    }
                }
                if (isNoPic) {
                    holder.getBriefImage(true).showDefaultImage();
                }
                break;
            }
            // The gift stub clears both its click listeners, so a reused view cannot keep a
            // handler from another message type.
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 13) {
                hideInboxViews(holder);
                holder.setGiftVisibility(View.VISIBLE);
                holder.getGiftStub(true).setTag(message);
                holder.getGiftStub(true).setOnClickListener(null);
                holder.getGiftStub(true).setOnLongClickListener(null);
                YYExpandMessageEntityGift entity = (YYExpandMessageEntityGift) ((YYExpandMessage) message)
                        .getmEntity();
                if (message.status != 5) {
                    String imgUlr = entity.mIcon;
                    if (!TextUtils.isEmpty(imgUlr)) {
                        holder.getGiftImage(true).setImageUrl(imgUlr);
                    }
                    holder.getGiftName(true).setText(entity.mGiftName);
                    holder.getGiftNum(true).setText("数量X" + entity.mGiftCount);
                }
                break;
            }
            // Plain and rich text path. The warning and reference views are hidden only if they
            // were already created (false means do not create).
            hideInboxViews(holder);
            holder.setTextVisibility(View.VISIBLE);
            if (null != holder.getWarningText(false)) {
                holder.getWarningText(false).setVisibility(View.GONE);
            }
            if (null != holder.getAtMsgText(false)) {
                holder.getAtMsgText(false).setVisibility(View.GONE);
            }
            holder.getTextStub(true).setTag(message);
            holder.getTextStub(true).setOnLongClickListener(this);
            holder.getMsgText(true).setTag(message);
            holder.getMsgText(true).setOnLongClickListener(this);
            // A new touch listener is installed on each bind with the current type code and
            // message.
            holder.getMsgText(true)
                    .setOnTouchListener(
                            new InboxTouchListener(this, typeId, message));
            holder.getEmojiText(true).setVisibility(View.GONE);
            /*
             * emoji or text
             */
            holder.getMsgText(true).setVisibility(View.VISIBLE);
            holder.getEmojiText(true).setTag(message);
            holder.getEmojiText(true).setOnLongClickListener(this);
            holder.getTextStub(true).setBackgroundResource(R.drawable.xhalo_chatfrom);
            holder.getMsgText(true).setMovementMethod(LinkMovementMethod.getInstance());
            // Expand subtypes above 12 show a clickable warning line followed by the raw text.
            // Subtype 3 resolves mention names, subtype 4 adds the quoted reference, subtype 6 is
            // an emoji, and subtype 11 adds span intents.
            if (typeId == 8) {
                YYExpandMessage msg = (YYExpandMessage) message;
                if (msg.getmType() > 12) {
                    holder.getWarningText(true).setVisibility(View.VISIBLE);
                    String tipPrefix = context.getString(R.string.xhalo_timeline_msg_expand_unknow_tips_prefix);
                    String tipSuffix = context.getString(R.string.xhalo_timeline_msg_expand_unknow_tips_suffix);
                    holder.getWarningText(true).setText(tipPrefix + tipSuffix);
                    CallbackClickableSpan.setClickableText(holder.getWarningText(true),
                            tipSuffix, new InboxUnknownTipListener(this));
                    holder.getWarningText(true).setMovementMethod(LinkMovementMethod.getInstance());
                    renderText(holder.getMsgText(true), msg.getmMsg(), null);
                } else if (msg.getmType() == 3) {
                    // Passing true lets the bubble switch to the highlighted background when the
                    // text mentions the current user.
                    bindMentionText(holder.getMsgText(true), msg, holder.getTextStub(true), R.drawable.xhalo_chatfrom_at, message.chatId, true);
                } else if (msg.getmType() == 4) {
                    // The reference view gets the message tag and its own long-press and touch
                    // handlers before bindRefText fills it.
                    holder.getAtMsgText(true).setTag(message);
                    holder.getAtMsgText(true).setOnLongClickListener(this);
                    holder.getAtMsgText(true).setOnTouchListener(new LinkTouchListener(this));
                    bindRefText(holder.getMsgText(true), msg, holder.getTextStub(true), R.drawable.xhalo_chatfrom_at, message.chatId, (YYExpandMessageEntityTex) msg.getmEntity(), holder.getAtMsgText(true), true);
                } else if (msg.getmType() != 7) {
                    // Emoji messages hide the text view, clear the emoji view's old content, and
                    // drop the bubble background so only the emoji shows.
                    if (msg.getmType() == 6) {
                        holder.getEmojiText(true).setVisibility(View.VISIBLE);
                        holder.getEmojiText(true).setText(null);
                        holder.getMsgText(true).setVisibility(View.GONE);
                        YYExpandMessageEntityEmoji entity = (YYExpandMessageEntityEmoji) msg.getmEntity();
                        holder.getTextStub(true).setBackgroundResource(0);
                        EmojiHelper.getSpannable(context, entity.mPackageKey,
                                entity.mEmojiId, holder.getEmojiText(true));
                        // The emoji animates only while the list is idle. Rows bound mid-scroll
                        // start paused.
                        if (isScrollIdle()) {
                            holder.getEmojiText(true).resume();
                        } else {
                            holder.getEmojiText(true).pause();
                        }
                    } else if (msg.getmType() == 11) {
                        renderText(holder.getMsgText(true), msg.getmMsg(), (YYExpandMessageEntityTextSpansIntent) msg.getmEntity());
                    } else {
                        renderText(holder.getMsgText(true), msg.getmMsg(), null);
                    }
                }
            } else if (typeId == 11) {
                // Follow messages show the text their own class returns instead of the raw
                // content.
                renderText(holder.getMsgText(true), ((YYFollowMessage) message).getText(), null);
            } else {
                renderText(holder.getMsgText(true), message.content, null);
            }
            break;
        case 1:
            hideInboxViews(holder);
            holder.setPicVisibility(View.VISIBLE);
            holder.getPicStub(true).setTag(message);
            holder.getPicStub(true).setOnClickListener(this);
            holder.getPicStub(true).setOnLongClickListener(this);

            boolean isNoPic = true;
            // A picture with status 5 shows the default image. Otherwise its content is parsed and
            // the thumbnail URL loaded when present.
            if (message.status != 5) {
                YYPictureMessage yyMsg = (YYPictureMessage) message;
                yyMsg.parse(message.content);
                String url = yyMsg.getThumbUrl();
                if (!TextUtils.isEmpty(url)) {

                    isNoPic = false;
                    holder.getPictureImage(true).setImageUrl(url);
                }
            }
            if (isNoPic) {
                holder.getPictureImage(true).showDefaultImage();

            }
            break;
        case 2:
            hideInboxViews(holder);
            holder.setVoiceVisibility(View.VISIBLE);
            // The voice message is the stub's tag, which onClick casts back to YYVoiceMessage.
            YYVoiceMessage yyVoiceMessage = (YYVoiceMessage) message;
            holder.getVoiceStub(true).setTag(yyVoiceMessage);
            holder.getVoiceStub(true).setOnClickListener(this);
            holder.getVoiceStub(true).setOnLongClickListener(this);
            holder.getVoiceDuration(true).setText(yyVoiceMessage.getReadableDuration());

            // The unread dot follows the message's own read flag, which markVoiceRead sets.
            if (!yyVoiceMessage.isRead()) {
                holder.getUnreadVoice(true).setVisibility(View.VISIBLE);
            } else {
                holder.getUnreadVoice(true).setVisibility(View.GONE);
            }

            // Compares the hashed cache path to playingVoicePath, the same form onClick stores for
            // incoming voices.
            String path = getVoiceFilePath(message.path);
            if (path.equals(playingVoicePath)) {
                holder.getVoiceLeft(true).setImageResource(R.anim.xhalo_voice_playing_left);
                AnimationDrawable va = (AnimationDrawable) holder.getVoiceLeft(true).getDrawable();
                va.start();
                if (null != holder.getVoiceLayout(true)) {
                    holder.getVoiceLayout(true).setBackgroundResource(R.drawable.xhalo_chatfrom_pressed);
                }
            } else {
                LevelLogUtil.info(TAG, "stop animate in getview");
                holder.getVoiceLeft(true).setImageResource(R.drawable.xhalo_ic_voice_left);
                // Only the idle state applies the duration-based width. The playing branch keeps
                // the width the view already has.
                View voiceView = holder.setVoiceWidth(true, bubbleWidth(yyVoiceMessage.getDuration()));
                if (voiceView != null) {
                    voiceView.setBackgroundResource(R.drawable.xhalo_chatfrom_normal);

                }
            }
            // A missing file that is not already downloading is fetched as soon as the row is
            // bound, with autoPlay false, so a later tap finds it locally.
            if (!FileUtils.isFileNonEmpty(path) && !downloadingVoicePaths.contains(path)) {
                // Start voice download at the end
                downloadAndPlayVoice((YYVoiceMessage) message, false, holder.getVoiceStub(true));
            }
            break;
        case 5:
            hideInboxViews(holder);
            holder.setCardVisibility(View.VISIBLE);
            YYCardMessage cardMsg = (YYCardMessage) message;
            holder.getCardStub(true).setTag(cardMsg);
            holder.getCardStub(true).setOnClickListener(this);
            holder.getCardStub(true).setOnLongClickListener(this);
            // Card content is parsed on every bind to fill the nickname, gender and avatar fields.
            cardMsg.parse(cardMsg.content);
            holder.getCardUid(true).setText(cardMsg.nickName);

            // No icon is set for gender null or "2". Gender "0" uses the male ring icon and any
            // other value the female ring.
            if (cardMsg.gender != null && !"2".equals(cardMsg.gender)) {
                holder.getCardUid(true).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        cardMsg.gender.equals("0") ? R.drawable.xhalo_ic_male_ring : R.drawable.xhalo_ic_female_ring, 0);
                holder.getCardUid(true).setCompoundDrawablePadding(10);
            }

            holder.getCardNickname(true).setVisibility(View.GONE);
            holder.getCardAvatar(true).setAvatarUrlWithGender(cardMsg.avatarUrl, cardMsg.gender);
            break;
        default:
            break;
        }

        // bindToView finishes the binding inside the holder. Its item view is then returned as the
        // row.
        holder.bindToView();
        return holder.getItemView(true);
    }

    /**
     * Hides all eleven inbox stubs. Each branch above then shows exactly one of them.
     */
    private void hideInboxViews(InboxMessageHolder holder) {
        holder.setPicVisibility(View.GONE);
        holder.setVoiceVisibility(View.GONE);
        holder.setCallVisibility(View.GONE);
        holder.setTextVisibility(View.GONE);
        holder.setRoomInviteVisibility(View.GONE);
        holder.setAlbumVisibility(View.GONE);
        holder.setLocationVisibility(View.GONE);
        holder.setCardVisibility(View.GONE);
        holder.setFriendAcceptVisibility(View.GONE);
        holder.setWebsiteVisibility(View.GONE);
        holder.setGiftVisibility(View.GONE);
    }

    /**
     * 语音条宽度: grows logarithmically with the duration, starting from a 70dip minimum.
     */
    private int bubbleWidth(long durationInMillSecond) {
        // Milliseconds are rounded to whole seconds: 1,400 ms gives 1 and 1,600 ms gives 2.
        int durationInSec = Math.round(durationInMillSecond / 1000.0F);
        // max width is the screen width minus 190dip for avatar, paddings, etc.
        int maxWidth = (int) (NetworkUtil.getScreenWidth(context) - NetworkUtil.dipToPx(context, 190));
        // The width grows with the log of the duration. Because log10(1 + 60 × 9/60) = 1, a
        // 61-second voice reaches maxWidth plus 70dip, and longer voices go past it.
        int w;
        // One second or less gets the 70dip minimum.
        if (durationInSec > 1) {
            // exclude the first second
            durationInSec--;
            // durationInSec * 9 is integer math before the division by 60.0. For example, on a
            // 1080 px screen at density 3, maxWidth is 1080 − 570 = 510. A 7-second voice uses 6
            // seconds, so the width is 510 × log10(1.9) ≈ 142 px plus 70dip.
            w = (int) (maxWidth * Math.log10(1.0 + durationInSec * 9 / 60.0) + NetworkUtil.dipToPx(context, 70));
        } else {
            w = (int) NetworkUtil.dipToPx(context, 70);
        }
        return w;
    }

    /**
     * Notices use their own simple layout with one text view, created once per new view.
     */
    private View bindNoticeMessage(int position, View convertView, final YYNoticeMessage message) {
        NoticeViewHolder holder = null;
        if (null == convertView) {
            LevelLogUtil.debug(TAG, "Notice Convert View is Null");
            holder = new NoticeViewHolder();
            convertView = View.inflate(context, R.layout.xhalo_item_timeline_notice, null);
            holder.noticeText = (TextView) convertView.findViewById(R.id.tv_message_notice);
            convertView.setTag(holder);
        } else {
            LevelLogUtil.debug(TAG, "Notice Convert View is !!! Not !!!!  NUll !!!");

            holder = (NoticeViewHolder) convertView.getTag();
        }

        // The row position is the token here. Async name callbacks compare it to the tag on the
        // text view before writing.
        String strKey = String.valueOf(position);
        holder.noticeText.setTag(appNameResId, strKey);
        bindInboxMessageTime(position, message, convertView);

        // The notice content is parsed on every bind before its text or status is read.
        message.parse(message.content);
        // Outgoing notices (direction 0) pick their text by status. Incoming notices go through
        // uid substitution in renderGroupNotice.
        if (message.direction == 0) {
            // Status 13 needs the contact's name. Without a cached contact the text is cleared and
            // NoticeNameCallback fills it in later.
            if (message.status == 13) {
                String suffix = context.getString(R.string.xhalo_str_msg_send_friend_request);
                ContactInfoStruct contact = ContactInfoHelper.getInstance().getCachedContact(message.uid);
                if (contact == null) {
                    contact = ContactInfoHelper.getInstance().getContactAsync(message.uid, new NoticeNameCallback(this, holder, message, suffix), strKey);
                }

                if (contact != null) {
                    renderFriendRequestNotice(holder, contact, message, suffix);
                } else {
                    holder.noticeText.setText("");
                }
            } else if (message.status == 14) {
                // The rejected message's own type picks the label: codes 1 to 6 use the type-name
                // array, 0 shows the message text itself, and any other code leaves it empty.
                int type = YYMessage.typeOfMessage(message.getText());
                String temp = "";
                switch (type) {
                case 3:
                case 4:
                case 2:
                case 5:
                case 6:
                case 1:
                    temp = messageTypeNames[type];
                    break;
                case 0:
                    temp = message.getText();
                    break;
                }
                holder.noticeText.setText(context.getString(R.string.xhalo_str_msg_reject_blacklist, temp));
            } else if (message.status == 2147483548 || message.status == 2147483549) {
                // These two statuses show the notice text exactly as stored.
                holder.noticeText.setText(message.getText());
            } else {
                holder.noticeText.setText(R.string.xhalo_join_group_chat_notice_out);
            }
        } else {
            // The text cached for this content shows right away, so a reused row does not flash
            // empty while substitution runs again.
            if (null != message && !TextUtils.isEmpty(message.content)) {
                String noticeText = noticeTextCache.get(message.content);
                holder.noticeText.setText(noticeText);
            } else {
                holder.noticeText.setText("");
            }

            // The full text is passed as both the text being rewritten and the remainder to scan.
            renderGroupNotice(message.chatId, message, message.getText(), message.getText(), holder.noticeText, strKey);
        }

        return convertView;
    }

    /**
     * A null contact leaves the text view unchanged.
     */
    void renderFriendRequestNotice(NoticeViewHolder holder, ContactInfoStruct contact, YYNoticeMessage message, String suffix) {
        if (contact != null) {
            String contactName = NameAndAvatarUtils.buildName(context, contact.remark, contact.name, contact.contactName);
            // Group chats show the invite-failed text with the contact's name. One-to-one chats
            // show the not-friend text. Both end with the suffix, which becomes the clickable
            // part.
            if (ChatUtils.hasBothHalves(message.chatId)) {
                holder.noticeText.setText(context.getString(
                        R.string.xhalo_str_msg_invite_to_group_failed_not_friend,
                        contactName)
                        + suffix);
            } else {
                holder.noticeText.setText(context.getString(R.string.xhalo_str_msg_reject_not_friend)
                        + suffix);
            }
            CallbackClickableSpan.setClickableText(holder.noticeText, suffix,
                    new FriendRequestCheckCallback(this, message, contactName));
        }
    }

    /**
     * Replaces each uid between the group separators with the member's display name, one at a time,
     * and shows the result once no separator is left.
     */
    void renderGroupNotice(long chatid, YYNoticeMessage notice, String originText, String msg, TextView view, String strKey) {
        // Called again for each uid, either directly or from an async name callback. originText
        // accumulates the replacements, and msg is the part not yet scanned.
        if (null != notice) {
            String begin = context.getString(R.string.xhalo_group_user_uid_seperator_begin);
            String end = context.getString(R.string.xhalo_group_user_uid_seperator_end);
            // The end of the recursion is when no begin separator is left in originText. That text
            // is shown, cached, and the notice content written back.
            if (TextUtils.isEmpty(originText) || originText.indexOf(begin) < 0) {
                // A null token always writes. Otherwise the view must still carry the same
                // position token, or it has been reused for another row.
                if (strKey == null || strKey.equals(view.getTag(appNameResId))) {
                    view.setText(originText);
                }
                // The cache is keyed by the notice's raw content, which bindNoticeMessage reads.
                noticeTextCache.put(notice.content, originText);
                // notice.content is written back to the store the notice came from: the server
                // history table or the local message table.
                if (notice.inServerHistoryTable) {
                    ServerHistoryUtils.updateContent(context, notice.id, notice.content);
                } else {
                    MessageUtils.updateMessageContent(context, notice.id, notice.content);
                }
            } else {
                if (msg.indexOf(begin) >= 0) {
                    int uidStartIndex = msg.indexOf(begin);
                    int uidEndIndex = msg.indexOf(end);
                    int uid = -1;
                    // Takes the first separator pair in msg. For example, with begin B and end E,
                    // "B123E joined" gives uidString "123" and remainMsg " joined".
                    String uidString = msg.substring(uidStartIndex + begin.length(), uidEndIndex).trim();
                    String remainMsg = msg.substring(uidEndIndex + end.length());
                    try {
                        uid = Integer.valueOf(uidString);
                    } catch (Exception e) {
                        // uid stays -1 when the text is not a number
                    }
                    // The current user's own uid is replaced with the "you" string. This also
                    // recurses on the remainder, so "B123E joined" with myUid 123 ends as the
                    // "you" string followed by " joined".
                    if (uid == myUid) {
                        renderGroupNotice(chatid, notice, originText.replace(begin + uid + end, context.getString(R.string.xhalo_group_members_you)), remainMsg, view, strKey);
                    } else if (uid != -1) {
                        String key = begin + uid + end;
                        String displayName = null;
                        int groupId = ChatUtils.getLowUnsignedInt(chatid);
                        // On a name cache hit the key is replaced and the scan continues. On a
                        // miss, GroupMemberNameCallback is given the key and the remainder to
                        // finish the job, and this call returns.
                        displayName = ContactInfoHelper.getInstance().getDisplayName(groupId, uid, myUid);

                        if (displayName == null || displayName.length() == 0) {
                            ContactInfoHelper.getInstance().getDisplayNameAsync(groupId, uid, myUid,
                                    new GroupMemberNameCallback(this, chatid, notice, originText, view, strKey, key), remainMsg);
                        } else {
                            // String.replace swaps every occurrence of this uid's key, not just
                            // the first.
                            originText = originText.replace(key, displayName);
                            renderGroupNotice(chatid, notice, originText, remainMsg, view, strKey);
                        }
                    }
                }
            }

        }
    }

    /**
     * 填充发送消息
     */
    private View bindOutboxMessage(int position, final YYMessage message, View convertView) {
        // Mirrors bindInboxMessage but with the outbox holder, a send-status indicator, and local
        // files preferred over remote URLs.
        OutboxMessageHolder holder = null;
        if (null == convertView) {
            LevelLogUtil.debug(TAG, "OUTBOX Convert View is  Nul");
            holder = new OutboxMessageHolder(context);
        } else {
            LevelLogUtil.debug(TAG, "OUTBOX Convert View is !!! not !!! Null !!!");
            holder = (OutboxMessageHolder) convertView.getTag();
        }
        holder.setMessage(message);
        bindInboxMessageTime(position, message, holder.getItemView(true));
        // The send status is bound before the content, and refreshSendStatus re-runs this step
        // alone when only the status changes.
        bindOutboxStatus(holder, message, message.status);
        // The own avatar is skipped while myUid is still 0.
        if (myUid != 0) {
            bindAvatar(holder.getAvatar(true), myUid);// 聊天界面右侧头像
        }

        int typeId = YYMessage.typeOfMessage(message.content);
        switch (typeId) {
        case 0:
        case 8:
        case 11:
            // Same expand subtype checks as the inbox side, but without a friend-acceptance case.
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 5) {
                YYExpandMessageEntityRoomInvite entity = (YYExpandMessageEntityRoomInvite) ((YYExpandMessage) message)
                        .getmEntity();
                hideOutboxViews(holder);
                holder.setRoomInviteVisibility(View.VISIBLE);
                holder.getRoomInviteStub(true).setTag(message);
                holder.getRoomInviteStub(true).setOnClickListener(this);
                if (entity != null) {
                    holder.getRoomInviteTitle(true).setText(((YYExpandMessage) message).getmMsg());
                    holder.getRoomInviteCount(true).setText(String.format(
                            context.getString(R.string.xhalo_chat_room_room_invite_msg_count), entity.getUserCount()));
                }
                break;
            }
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 7) {
                YYExpandMessage yyMsg = (YYExpandMessage) message;
                YYExpandMessageEntityAlbum entity = (YYExpandMessageEntityAlbum) yyMsg.getmEntity();
                hideOutboxViews(holder);
                holder.setAlbumVisibility(View.VISIBLE);
                holder.getAlbumStub(true).setOnClickListener(this);
                holder.getAlbumStub(true).setOnLongClickListener(this);
                holder.getAlbumStub(true).setTag(message);
                if (entity.getEntities() != null && !entity.getEntities().isEmpty()) {
                    // Status 10 shows the upload percentage. Math.max clamps negative values, so
                    // -1 shows as "0%".
                    if (message.status == 10) {
                        int percent = AlbumImageUploader.getInstance(context).getUploadProgress(yyMsg.id);
                        holder.getUploadProgressText(true).setText(Math.max(0, percent) + "%");
                        holder.getUploadProgressLayout(true).setVisibility(View.VISIBLE);
                    } else {
                        holder.getUploadProgressLayout(true).setVisibility(View.GONE);
                    }
                    holder.getAlbumTip(true).setText(context.getString(R.string.xhalo_chat_send_pic_msg,
                            entity.getEntities().size()));
                    String filePath = message.path;
                    // The local original is preferred: the memory cache is tried first, and on a
                    // miss the square thumbnail is decoded, orientation-corrected and cached. Only
                    // without a local file is the first remote thumbnail URL used.
                    if (!TextUtils.isEmpty(filePath) && FileUtils.isFileNonEmpty(filePath)) {
                        Bitmap cache = ImageCacheManager.getInstance().getImageCache().get(filePath);
                        if (cache == null) {
                            cache = ImageSaver.correctOrientation(filePath, loadSquareThumbnail(filePath));
                            ImageCacheManager.getInstance().getImageCache().put(filePath, cache);
                        }
                        if (cache != null) {
                            showScaledBitmap(holder.getAlbumImage(true), cache);
                        }
                    } else {
                        String strUrl = entity.getEntities().get(0).getThumbUrl();
                        if (!TextUtils.isEmpty(strUrl)) {
                            holder.getAlbumImage(true).setImageUrl(strUrl);
                        }
                    }
                }
                break;
            }
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 8) {
                YYExpandMessageEntityLocation entity = (YYExpandMessageEntityLocation) ((YYExpandMessage) message)
                        .getmEntity();
                hideOutboxViews(holder);
                holder.setLocationVisibility(View.VISIBLE);
                holder.getLocationStub(true).setTag(message);
                holder.getLocationStub(true).setOnClickListener(this);
                holder.getLocationStub(true).setOnLongClickListener(this);
                holder.getLocationAddress(true).setText(MapHelper.stripPrefix(entity.mFormatedAddress, entity.mProvince));
                if (!TextUtils.isEmpty(entity.mPoi)) {
                    holder.getLocationPoi(true).setText(entity.mPoi);
                    holder.getLocationPoi(true).setVisibility(View.VISIBLE);
                } else {
                    holder.getLocationPoi(true).setVisibility(View.GONE);
                }
                // A local map snapshot is decoded at most once, then served from the memory cache.
                // Without it the remote thumbnail URL is loaded.
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(entity.mThumbnailPath)) {
                    bitmap = ImageCacheManager.getInstance().getImageCache().get(entity.mThumbnailPath);
                    if (null == bitmap) {
                        bitmap = loadLocationThumbnail(entity.mThumbnailPath);
                        if (null != bitmap)
                            ImageCacheManager.getInstance().getImageCache().put(entity.mThumbnailPath, bitmap);
                    }
                }

                if (bitmap != null) {
                    holder.getLocationMap(true).setImageBitmap(bitmap);
                } else {
                    String strUrl = entity.mThumbmailUrl;
                    if (!TextUtils.isEmpty(strUrl)) {
                        holder.getLocationMap(true).setImageUrl(strUrl);
                    }
                }
                break;
            }
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 10) {
                YYExpandMessage yyMsg = (YYExpandMessage) message;
                hideOutboxViews(holder);
                holder.setWebsiteVisibility(View.VISIBLE);
                holder.getWebsiteStub(true).setTag(message);
                holder.getWebsiteStub(true).setOnClickListener(this);
                holder.getWebsiteStub(true).setOnLongClickListener(this);
                YYExpandMessageEntityWebsite entity = (YYExpandMessageEntityWebsite) yyMsg.getmEntity();
                renderText(holder.getBriefText(true), yyMsg.getmMsg(), null);
                // The website brief picture uses the same decode-and-cache steps and the same
                // width rule as location thumbnails.
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(entity.getWebsiteBriefPicPath())) {
                    bitmap = ImageCacheManager.getInstance().getImageCache().get(entity.getWebsiteBriefPicPath());
                    if (null == bitmap) {
                        bitmap = loadLocationThumbnail(entity.getWebsiteBriefPicPath());
                        if (null != bitmap)
                            ImageCacheManager.getInstance().getImageCache().put(entity.getWebsiteBriefPicPath(), bitmap);
                    }
                }

                if (bitmap != null) {
                    holder.getBriefImage(true).setImageBitmap(bitmap);
                } else {
                    String strUrl = entity.getWebsiteSnapshotUrl();
                    if (!TextUtils.isEmpty(strUrl)) {
                        holder.getBriefImage(true).setImageUrl(strUrl);
                    }
                }
                break;
            }
            if (typeId == 8 && ((YYExpandMessage) message).getmType() == 13) {
                hideOutboxViews(holder);
                holder.setGiftVisibility(View.VISIBLE);
                holder.getGiftStub(true).setTag(message);
                holder.getGiftStub(true).setOnClickListener(null);
                holder.getGiftStub(true).setOnLongClickListener(null);
                YYExpandMessageEntityGift entity = (YYExpandMessageEntityGift) ((YYExpandMessage) message)
                        .getmEntity();
                if (message.status != 5) {
                    String imgUlr = entity.mIcon;
                    if (!TextUtils.isEmpty(imgUlr)) {
                        holder.getGiftImage(true).setImageUrl(imgUlr);
                    }
                    holder.getGiftName(true).setText(entity.mGiftName);
                    holder.getGiftNum(true).setText("数量X" + entity.mGiftCount);
                }
                break;
            }
            // Plain and rich text path. On this side the warning and reference views are requested
            // with true, which creates them if needed.
            hideOutboxViews(holder);
            holder.setTextVisibility(View.VISIBLE);
            if (null != holder.getAtMsgText(true)) {
                holder.getAtMsgText(true).setVisibility(View.GONE);
            }
            if (null != holder.getWarningText(true)) {
                holder.getWarningText(true).setVisibility(View.GONE);
            }
            holder.getTextStub(true).setTag(message);
            holder.getTextStub(true).setOnLongClickListener(this);

            holder.getMsgText(true).setTag(message);
            holder.getMsgText(true).setOnLongClickListener(this);
            // Like the inbox side, a new touch listener carries the type code and message.
            holder.getMsgText(true).setOnTouchListener(new OutboxTouchListener(this, typeId, message));
            holder.getEmojiText(true).setVisibility(View.GONE);
            /*
             * emoji or text
             */
            holder.getMsgText(true).setVisibility(View.VISIBLE);
            holder.getEmojiText(true).setTag(message);
            holder.getEmojiText(true).setOnLongClickListener(this);
            holder.getMsgText(true).setMovementMethod(LinkMovementMethod.getInstance());
            holder.getTextStub(true).setBackgroundResource(R.drawable.xhalo_chatto);
            // Same subtype handling as the inbox side. The false passed to the mention binders
            // means the bubble is never highlighted for outgoing text.
            if (typeId == 8) {
                YYExpandMessage msg = (YYExpandMessage) message;
                if (msg.getmType() > 12) {
                    holder.getWarningText(true).setVisibility(View.VISIBLE);
                    String tipPrefix = context.getString(R.string.xhalo_timeline_msg_expand_unknow_tips_prefix);
                    String tipSuffix = context.getString(R.string.xhalo_timeline_msg_expand_unknow_tips_suffix);
                    holder.getWarningText(true).setText(tipPrefix + tipSuffix);
                    CallbackClickableSpan
                            .setClickableText(holder.getWarningText(true), tipSuffix, new OutboxUnknownTipListener(this));
                    holder.getWarningText(true).setMovementMethod(LinkMovementMethod.getInstance());
                    renderText(holder.getMsgText(true), msg.getmMsg(), null);
                } else if (msg.getmType() == 3) {
                    bindMentionText(holder.getMsgText(true), msg, holder.getTextStub(true), R.drawable.xhalo_chatto_at, message.chatId, false);
                } else if (msg.getmType() == 4) {
                    holder.getAtMsgText(true).setTag(message);
                    holder.getAtMsgText(true).setOnLongClickListener(this);
                    holder.getAtMsgText(true).setOnTouchListener(new ReplyTouchListener(this));
                    bindRefText(holder.getMsgText(true), msg, holder.getTextStub(true), R.drawable.xhalo_chatto_at, message.chatId, (YYExpandMessageEntityTex) msg.getmEntity(), holder.getAtMsgText(true), false);
                } else if (msg.getmType() != 7) {
                    if (msg.getmType() == 6) {
                        holder.getEmojiText(true).setVisibility(View.VISIBLE);
                        holder.getEmojiText(true).setText(null);
                        holder.getMsgText(true).setVisibility(View.GONE);
                        YYExpandMessageEntityEmoji entity = (YYExpandMessageEntityEmoji) msg.getmEntity();
                        holder.getTextStub(true).setBackgroundResource(0);
                        EmojiHelper.getSpannable(context, entity.mPackageKey,
                                entity.mEmojiId, holder.getEmojiText(true));
                        if (isScrollIdle()) {
                            holder.getEmojiText(true).resume();
                        } else {
                            holder.getEmojiText(true).pause();
                        }
                    } else if (msg.getmType() == 11) {
                        renderText(holder.getMsgText(true), msg.getmMsg(), (YYExpandMessageEntityTextSpansIntent) msg.getmEntity());
                    } else {
                        renderText(holder.getMsgText(true), msg.getmMsg(), null);
                    }
                }
            } else if (typeId == 11) {
                renderText(holder.getMsgText(true), ((YYFollowMessage) message).getText(), null);
            } else {
                renderText(holder.getMsgText(true), message.content, null);
            }
            break;
        case 1:
            hideOutboxViews(holder);
            holder.setPicVisibility(View.VISIBLE);
            holder.getPicStub(true).setTag(message);
            holder.getPicStub(true).setOnClickListener(this);
            holder.getPicStub(true).setOnLongClickListener(this);
            Bitmap cache = null;
            LevelLogUtil.debug(TAG, "setOutBoxMsgState  msg status = " + message.status + "  msg path = " + message.path);
            LevelLogUtil.debug(TAG, "setOutBoxMsgState  msg status = " + message.status + "  msg url = " + ((YYPictureMessage) message).getUrl());
            // A local file path is preferred. Its thumbnail comes from the memory cache or is
            // decoded, orientation-corrected and cached.
            if (!TextUtils.isEmpty(message.path)) {
                cache = ImageCacheManager.getInstance().getImageCache().get(message.path);
                if (cache == null) {
                    cache = loadSquareThumbnail(message.path);
                    cache = ImageSaver.correctOrientation(message.path, cache);
                    ImageCacheManager.getInstance().getImageCache().put(message.path, cache);
                }
            }
            // A local bitmap goes into the local image view sized by showScaledBitmap. Otherwise
            // the remote thumbnail goes into the other view, and the two views' visibility is
            // swapped to match.
            if (cache != null) {
                showScaledBitmap(holder.getLocalPictureImage(true), cache);
                holder.getPictureImage(true).setVisibility(View.GONE);
                holder.getLocalPictureImage(true).setVisibility(View.VISIBLE);
            } else {
                YYPictureMessage yyMsg = (YYPictureMessage) message;
                yyMsg.parse(message.content);
                String url = yyMsg.getThumbUrl();
                if (!TextUtils.isEmpty(url)) {
                    holder.getPictureImage(true).setImageUrl(url);
                    holder.getLocalPictureImage(true).setVisibility(View.GONE);
                    holder.getPictureImage(true).setVisibility(View.VISIBLE);
                }
            }
            break;
        case 2:
            hideOutboxViews(holder);
            holder.setVoiceVisibility(View.VISIBLE);
            YYVoiceMessage outYYVoiceMessage = (YYVoiceMessage) message;
            holder.getVoiceStub(true).setTag(outYYVoiceMessage);
            holder.getVoiceStub(true).setOnClickListener(this);
            holder.getVoiceStub(true).setOnLongClickListener(this);
            holder.getVoiceDuration(true).setText(outYYVoiceMessage.getReadableDuration());

            // Outgoing playback stores the raw message.path, so the raw path is compared here,
            // unlike the hashed path used for incoming rows.
            if (message.path != null && message.path.equals(playingVoicePath)) {
                holder.getVoiceRight(true).setImageResource(R.anim.xhalo_voice_playing_right);
                AnimationDrawable va = (AnimationDrawable) holder.getVoiceRight(true).getDrawable();
                va.start();
                if (null != holder.getVoiceLayout(true)) {
                    holder.getVoiceLayout(true).setBackgroundResource(R.drawable.xhalo_chatto_pressed);
                }
            } else {
                holder.getVoiceRight(true).setImageResource(R.drawable.xhalo_ic_voice_right);

                // Resets the background to normal only when setVoiceWidth returns a view.
                View voiceView = holder.setVoiceWidth(true, bubbleWidth(outYYVoiceMessage.getDuration()));
                if (null != voiceView) {
                    holder.getVoiceLayout(true).setBackgroundResource(R.drawable.xhalo_chatto_normal);
                }
            }
            break;
        case 5:
            hideOutboxViews(holder);
            holder.setCardVisibility(View.VISIBLE);
            YYCardMessage cardMsg = (YYCardMessage) message;
            holder.getCardStub(true).setOnClickListener(this);
            holder.getCardStub(true).setOnLongClickListener(this);
            holder.getCardStub(true).setTag(cardMsg);
            cardMsg.parse(cardMsg.content);
            holder.getCardUid(true).setText(cardMsg.nickName);

            // Same gender icon rule as the inbox card.
            if (cardMsg.gender != null && !"2".equals(cardMsg.gender)) {
                holder.getCardUid(true).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        cardMsg.gender.equals("0") ? R.drawable.xhalo_ic_male_ring : R.drawable.xhalo_ic_female_ring, 0);
                holder.getCardUid(true).setCompoundDrawablePadding(10);
            }

            holder.getCardNickname(true).setVisibility(View.GONE);
            holder.getCardAvatar(true).setAvatarUrlWithGender(cardMsg.avatarUrl, cardMsg.gender);
            break;
        default:
            break;
        }
        // As on the inbox side, the holder completes the binding and its item view is returned.
        holder.bindToView();
        return holder.getItemView(true);
    }

    /**
     * Hides the ten outbox stubs. The outbox layout has no friend-acceptance stub.
     */
    private void hideOutboxViews(OutboxMessageHolder holder) {
        holder.setPicVisibility(View.GONE);
        holder.setVoiceVisibility(View.GONE);
        holder.setTextVisibility(View.GONE);
        holder.setCallVisibility(View.GONE);
        holder.setRoomInviteVisibility(View.GONE);
        holder.setAlbumVisibility(View.GONE);
        holder.setLocationVisibility(View.GONE);
        holder.setCardVisibility(View.GONE);
        holder.setWebsiteVisibility(View.GONE);
        holder.setGiftVisibility(View.GONE);
    }

    /**
     * 判断消息时间间隔是否满足显示间隔
     *
     * @param lastMsg 最新消息
     * @param fistMsg 最旧消息
     */
    private boolean isTimeGapLarge(YYHistoryItem lastMsg, YYHistoryItem fistMsg) {
        boolean large = false;
        // The absolute value makes the order of the two items irrelevant.
        long diff = Math.abs(lastMsg.time - fistMsg.time);
        // The (long) cast keeps the product in long. Computed in int, 7,776,000,000 would
        // overflow. Gaps above that roughly 90-day bound are logged and treated as not large.
        if (diff > (long) 3 * 30 * 24 * 60 * 60 * 1000) { // time gap larger than 3 months (assume invalid)
            LevelLogUtil.error(TAG, "invalid time: " + lastMsg.toString());
        } else if (diff > 5 * 60 * 1000) {
            large = true;
        }
        return large;
    }

    /**
     * 消息时间
     */
    private void bindInboxMessageTime(int position, YYHistoryItem item, View view) {
        TextView tv = (TextView) view.findViewById(R.id.tv_message_time);
        // A time stamp shows on the first row, on every row whose position has the same remainder
        // mod 10 as the list size, and after any gap over 5 minutes. For example, with 23 items
        // positions 3 and 13 always show one. The position check runs first, so position 0 never
        // reads index -1.
        if (position == 0 || position % 10 == historyItems.size() % 10 || isTimeGapLarge(historyItems.get(position), historyItems.get(position - 1))) {
            tv.setText(TimeFormatUtils.formatChatDate(item.time));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

    }

    private void playVoiceFromHistory(final String path, int nextPosition) {
        startVoicePlayback(path, -1);
        // nextPosition comes from voicePathList, whose indexes match historyItems, so this is the
        // item whose voice just started.
        YYMessage msgItem = (YYMessage) historyItems.get(nextPosition);
        markVoiceRead(msgItem);
    }

    void startVoicePlayback(final String voicePath, int seekPosition) {
        // The first use creates the player and registers this adapter for completion events. Later
        // uses stop the current sound before playing again.
        if (null == voicePlayer) {
            voicePlayer = new VoicePlayer();
            voicePlayer.setCompletionListener(this);
        } else {
            voicePlayer.stop();
        }
        try {
            // A seekPosition of -1 is what the callers pass to play from the start, and
            // resumeVoiceAt passes a millisecond offset.
            voicePlayer.play(voicePath, seekPosition);
            playingVoicePath = voicePath;
            pendingVoicePath = null;
            if (playbackListener != null) {
                playbackListener.onStart();
            }
        } catch (Exception e) {
            // On failure nothing is left marked as playing, the listener gets onCancel, and a
            // toast reports it. No redraw is made here.
            e.printStackTrace();
            playingVoicePath = null;
            if (playbackListener != null) {
                playbackListener.onCancel();
            }
            Toast.makeText(context, R.string.xhalo_play_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restarts the current voice at the given offset. It does nothing when no player exists or
     * nothing is playing.
     */
    public void resumeVoiceAt(int msec) {
        if (voicePlayer != null && playingVoicePath != null) {
            voicePlayer.stop();
            voicePlayer.release();
            startVoicePlayback(playingVoicePath, msec);
        }
    }

    /**
     * Premium means level >= 100
     */
    final boolean isPremiumUser() {
        int level = 0;
        try {
            // If the service is unbound the level stays 0, so the user counts as not premium.
            level = ConfigServiceProxy.getUserLevel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return level >= 100 ? true : false;
    }

    public boolean isPlayingVoice() {
        return voicePlayer != null && voicePlayer.isPlaying();
    }

    /**
     * bind状态
     */
    private void bindOutboxStatus(OutboxMessageHolder holder, YYHistoryItem message, int status) {
        // The fail icon always gets the retry listener and the message tag, even when it ends up
        // hidden.
        holder.getFailIcon(true).setOnClickListener(statusClickListener);
        holder.getFailIcon(true).setTag(message);

        // The remote status icon is hidden first. Only statuses 18 and 19 show it again.
        holder.getRemoteStatusIcon(true).setVisibility(View.GONE);
        // Statuses 1, 2 and 10 show the progress spinner. Statuses 3, 7, 8, 9, 16 and 17 show
        // nothing. Statuses 5, 11, 13 and 14 show the fail icon. 18 and 19 show the received and
        // read icons.
        switch (status) {
        case 1:
        case 2:
        case 10:
            holder.getSendingProgress(true).setVisibility(View.VISIBLE);
            holder.getFailIcon(true).setVisibility(View.GONE);
            break;
        case 3:
        case 7:
        case 8:
        case 9:
        case 16:
        case 17:
            holder.getSendingProgress(true).setVisibility(View.GONE);
            holder.getFailIcon(true).setVisibility(View.GONE);
            break;
        case 5:
        case 11:
        case 13:
        case 14:
            holder.getSendingProgress(true).setVisibility(View.GONE);
            holder.getFailIcon(true).setVisibility(View.VISIBLE);
            break;
        case 18:
            holder.getSendingProgress(true).setVisibility(View.GONE);
            holder.getFailIcon(true).setVisibility(View.GONE);
            holder.getRemoteStatusIcon(true).setImageResource(R.drawable.xhalo_chat_remote_receieved);
            holder.getRemoteStatusIcon(true).setVisibility(View.VISIBLE);
            break;
        case 19:
            holder.getSendingProgress(true).setVisibility(View.GONE);
            holder.getFailIcon(true).setVisibility(View.GONE);
            holder.getRemoteStatusIcon(true).setImageResource(R.drawable.xhalo_chat_remote_read);
            holder.getRemoteStatusIcon(true).setVisibility(View.VISIBLE);
            break;
        // Any other status leaves the spinner and fail icon as the previous bind left them.
        default:
            break;
        }
    }

    /**
     * 设置显示图片尺寸
     */
    private void setImageSize(ImageView msgImage, int w_scaled, int h_scaled) {
        ViewGroup.LayoutParams lParams = msgImage.getLayoutParams();
        lParams.width = w_scaled;
        lParams.height = h_scaled;
        msgImage.setLayoutParams(lParams);
    }

    /**
     * 显示比例
     */
    private void showScaledBitmap(ImageView msgImage, Bitmap bmp) {
        // Fits the longer edge to thumbnailWidth and keeps the aspect ratio. With an edge of 200,
        // a 400×300 bitmap becomes 200×150, a 300×600 one becomes 100×200, and a square one stays
        // 200×200.
        if (bmp != null) {
            int h_orignal = bmp.getWidth();
            int v_orignal = bmp.getHeight();
            int w_scaled = thumbnailWidth;
            int h_scaled = w_scaled;
            if (h_orignal > v_orignal) {
                h_scaled = Math.round(thumbnailWidth * v_orignal * 1f / h_orignal);
            } else {
                w_scaled = Math.round(thumbnailWidth * h_orignal * 1f / v_orignal);
            }

            setImageSize(msgImage, w_scaled, h_scaled);

            msgImage.setImageBitmap(bmp);
        }
    }

    private void showCallOpDialog(final MessageTypeResolver message) {
        // show delete call dialog
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        // show() runs before setContentView on the window, so the custom layout replaces the
        // dialog's default content.
        menuAlertDialog.show();
        Window wd_for_delCall = menuAlertDialog.getWindow();
        wd_for_delCall.setContentView(R.layout.xhalo_layout_call_msg_op);

        TextView del_call = (TextView) wd_for_delCall.findViewById(R.id.tv_del_call);
        // The dialog can be dismissed by tapping outside. The delete option goes to
        // CallDeleteCallback with the dialog so it can close it.
        menuAlertDialog.setCanceledOnTouchOutside(true);
        del_call.setOnClickListener(new CallDeleteCallback(this, del_call, message, menuAlertDialog));
    }

    private void showCardOpDialog(final YYMessage message) {
        // show delete card dialog
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_delCard = menuAlertDialog.getWindow();
        wd_for_delCard.setContentView(R.layout.xhalo_layout_card_msg_op);

        TextView del_call = (TextView) wd_for_delCard.findViewById(R.id.tv_del_card);
        // The last setting wins: after both calls, a tap outside dismisses the dialog.
        menuAlertDialog.setCanceledOnTouchOutside(false);
        del_call.setOnClickListener(new CardDeleteCallback(this, del_call, message, menuAlertDialog));
        menuAlertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Codes 1234 to 1243 each open one dialog, using the message in the view's tag. Unknown codes
     * do nothing.
     */
    private void handleMenuAction(int action, View v) {
        switch (action) {
        case 1234:
            showTextOpDialog((YYMessage) v.getTag());
            break;
        // The flag is true only for the outbox picture stub.
        case 1235:
            showPictureOpDialog((YYMessage) v.getTag(), v.getId() == R.id.stub_outbox_message_pic);
            break;
        case 1236:
            showVoiceOpDialog((YYMessage) v.getTag());
            break;
        case 1237:
            showVideoOpDialog((YYMessage) v.getTag());
            break;
        case 1238:
            showCardOpDialog((YYMessage) v.getTag());
            break;
        case 1239:
            showSimpleTextOpDialog((YYMessage) v.getTag());
            break;
        // Likewise, the flag is true only for the outbox album stub.
        case 1240:
            showImageAlbumOpDialog((YYExpandMessage) v.getTag(), v.getId() == R.id.stub_outbox_message_img_album);
            break;
        case 1241:
            showEmojiOpDialog((YYMessage) v.getTag());
            break;
        case 1242:
            showLocationOpDialog((YYExpandMessage) v.getTag());
            break;
        case 1243:
            showWebsiteOpDialog((YYExpandMessage) v.getTag());
            break;
        default:
            break;
        }
    }

    private void showPictureOpDialog(final YYMessage message, boolean isInbox) {
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_delPicture = menuAlertDialog.getWindow();
        wd_for_delPicture.setContentView(R.layout.xhalo_layout_picture_msg_op);
        menuAlertDialog.setCanceledOnTouchOutside(false);
        PictureOpCallback callback = new PictureOpCallback(this, message, menuAlertDialog);
        // The forward entry and its divider are hidden when the flag is set and the status is not
        // 3. Its click listener is still attached below.
        if (isInbox && message.status != 3) {

            wd_for_delPicture.findViewById(R.id.tv_forward_pic).setVisibility(View.GONE);
            wd_for_delPicture.findViewById(R.id.layout_forward_pic_splitter).setVisibility(View.GONE);
        }
        wd_for_delPicture.findViewById(R.id.tv_forward_pic).setOnClickListener(callback);
        wd_for_delPicture.findViewById(R.id.tv_del_pic).setOnClickListener(callback);
        menuAlertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 文本长按操作
     */
    private void showTextOpDialog(final YYMessage message) {
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_delText = menuAlertDialog.getWindow();
        wd_for_delText.setContentView(R.layout.xhalo_layout_text_msg_op);
        TextView del_msg = (TextView) wd_for_delText.findViewById(R.id.tv_del_msg);
        TextView copy_text = (TextView) wd_for_delText.findViewById(R.id.tv_copy_msg);

        // Copy is hidden for expand subtypes above 12 and for subtype 11.
        if (YYMessage.typeOfMessage(message.content) == 8) {
            YYExpandMessage expMsg = (YYExpandMessage) message;
            if (expMsg.getmType() > 12 || expMsg.getmType() == 11) {
                wd_for_delText.findViewById(R.id.tv_copy_msg_line).setVisibility(View.GONE);
                copy_text.setVisibility(View.GONE);
            }
        }
        // Reply uses the same group-chat test as bindGroupName.
        TextView re_msg = (TextView) wd_for_delText.findViewById(R.id.tv_re_msg);
        // hide re_msg button for any non-group chat
        if (!ChatUtils.hasBothHalves(message.chatId)) {
            wd_for_delText.findViewById(R.id.tv_re_msg_line).setVisibility(View.GONE);
            re_msg.setVisibility(View.GONE);
        }

        menuAlertDialog.setCanceledOnTouchOutside(false);
        // One callback serves all three entries and tells them apart by the views it was given.
        TextOpCallback callback = new TextOpCallback(this, del_msg, message, copy_text, re_msg, menuAlertDialog);
        del_msg.setOnClickListener(callback);
        copy_text.setOnClickListener(callback);
        re_msg.setOnClickListener(callback);
        menuAlertDialog.setCanceledOnTouchOutside(true);
    }

    final void showSimpleTextOpDialog(final YYMessage message) {
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_delText = menuAlertDialog.getWindow();
        wd_for_delText.setContentView(R.layout.xhalo_layout_text_msg_op);
        TextView del_msg = (TextView) wd_for_delText.findViewById(R.id.tv_del_msg);
        TextView copy_text = (TextView) wd_for_delText.findViewById(R.id.tv_copy_msg);

        // Only delete stays visible: copy and reply are both hidden in this variant.
        wd_for_delText.findViewById(R.id.tv_copy_msg_line).setVisibility(View.GONE);
        copy_text.setVisibility(View.GONE);

        TextView re_msg = (TextView) wd_for_delText.findViewById(R.id.tv_re_msg);
        wd_for_delText.findViewById(R.id.tv_re_msg_line).setVisibility(View.GONE);
        re_msg.setVisibility(View.GONE);

        menuAlertDialog.setCanceledOnTouchOutside(false);
        SimpleTextOpCallback callback = new SimpleTextOpCallback(this, del_msg, message, copy_text, menuAlertDialog);
        del_msg.setOnClickListener(callback);
        copy_text.setOnClickListener(callback);
        menuAlertDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Delete-only menu used by the fallback long-press code 1237.
     */
    private void showVideoOpDialog(final YYMessage message) {
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_delVideo = menuAlertDialog.getWindow();
        wd_for_delVideo.setContentView(R.layout.xhalo_layout_video_msg_op);

        TextView del_video = (TextView) wd_for_delVideo.findViewById(R.id.tv_del_video);
        del_video.setOnClickListener(new VideoDeleteCallback(this, del_video, message, menuAlertDialog));
        menuAlertDialog.setCanceledOnTouchOutside(true);
    }

    private void showWebsiteOpDialog(final YYMessage message) {
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_delWebsite = menuAlertDialog.getWindow();
        wd_for_delWebsite.setContentView(R.layout.xhalo_layout_website_msg_op);

        TextView del_website = (TextView) wd_for_delWebsite.findViewById(R.id.tv_del_website);
        del_website.setOnClickListener(new WebsiteDeleteCallback(this, del_website, message, menuAlertDialog));
        menuAlertDialog.setCanceledOnTouchOutside(true);
    }

    private void showVoiceOpDialog(final YYMessage message) {
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_delVoice = menuAlertDialog.getWindow();
        wd_for_delVoice.setContentView(R.layout.xhalo_layout_voice_msg_op);
        TextView del_voice = (TextView) wd_for_delVoice.findViewById(R.id.tv_del_voice);

        del_voice.setOnClickListener(new VoiceDeleteCallback(this, del_voice, message, menuAlertDialog));
        menuAlertDialog.setCanceledOnTouchOutside(true);
    }

    private void showEmojiOpDialog(final YYMessage message) {
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_emojiVoice = menuAlertDialog.getWindow();
        wd_for_emojiVoice.setContentView(R.layout.xhalo_layout_emoji_msg_op);
        TextView del_emoji_msg = (TextView) wd_for_emojiVoice.findViewById(R.id.tv_del_emoji_msg);

        del_emoji_msg.setOnClickListener(new EmojiDeleteCallback(this, del_emoji_msg, message, menuAlertDialog));
        menuAlertDialog.setCanceledOnTouchOutside(true);
    }

    private void showImageAlbumOpDialog(YYExpandMessage msg, boolean isInbox) {
        LevelLogUtil.debug(TAG, "showImageAlbumOpDialog msg status = " + msg.status);
        LevelLogUtil.debug(TAG, "showImageAlbumOpDialog msg content = " + msg.content);
        // Regenerates the content text before the dialog and its callback use it.
        msg.genMessageText();
        LevelLogUtil.debug(TAG, "showImageAlbumOpDialog msg content = " + msg.content);
        final AlertDialog menuAlertDialog = new AlertDialog.Builder(context).create();
        menuAlertDialog.show();
        Window wd_for_delVoice = menuAlertDialog.getWindow();
        wd_for_delVoice.setContentView(R.layout.xhalo_layout_image_album_msg_op);

        ImageAlbumOpCallback callback = new ImageAlbumOpCallback(this, msg, menuAlertDialog);
        // Status 3 adds a forward entry and status 10 adds an undo entry. Delete is always
        // offered.
        if (msg.status == 3) {
            wd_for_delVoice.findViewById(R.id.tv_forward_image_album).setVisibility(View.VISIBLE);
            wd_for_delVoice.findViewById(R.id.ll_line_below_forward).setVisibility(View.VISIBLE);
            wd_for_delVoice.findViewById(R.id.tv_forward_image_album).setOnClickListener(callback);
        } else if (msg.status == 10) {
            wd_for_delVoice.findViewById(R.id.tv_undo_image_album).setVisibility(View.VISIBLE);
            wd_for_delVoice.findViewById(R.id.ll_line_below_del).setVisibility(View.VISIBLE);
            wd_for_delVoice.findViewById(R.id.tv_undo_image_album).setOnClickListener(callback);
        }

        wd_for_delVoice.findViewById(R.id.tv_del_image_album).setOnClickListener(callback);
        menuAlertDialog.setCanceledOnTouchOutside(true);
    }

    final void markVoiceRead(YYMessage message) {
        YYVoiceMessage voice = (YYVoiceMessage) message;
        // Only an unread voice changes: the flag is set, content is persisted, and rows are
        // redrawn. The redraw also removes it from the chaining list unless it is the one playing.
        if (!voice.isRead()) {
            voice.setRead(true);
            MessageUtils.updateMessageContent(context, voice.id, voice.content);
            notifyDataSetChanged();
        }
    }

    void openWebLink(String title, String link, String token, boolean needTopbar, boolean webTitle,
            boolean external) {
        if (null != context) {
            // The token is added as another query parameter. For example, "a.com/p?x=1" with token
            // "t=9" becomes "a.com/p?x=1&t=9", and "a.com/p" becomes "a.com/p?t=9".
            String finalUrl = link;
            if (token != null) {
                if (link.contains("?"))
                    finalUrl += "&" + token;
                else
                    finalUrl += "?" + token;
            }
            if (external) {
                if (finalUrl.indexOf("://") == -1) {
                    finalUrl = "http://" + finalUrl;
                }
                Uri uri = Uri.parse(finalUrl);
                if (null != uri) {
                    // With the flag on, a URL starting with the checked prefix goes to the
                    // deep-link activity. Others go to ACTION_VIEW, where a failure to launch is
                    // caught and printed.
                    if (XhaloFeatureFlags.notificationEnabled && finalUrl.startsWith("xhalo")) {
                        Intent it = new Intent(context, DeepLinkWeihuiActivity.class);
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(uri);
                        context.startActivity(it);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // In-app pages receive the title, the final URL and the two display flags, but not
                // the external flag.
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("tutorial_title", title);
                intent.putExtra("tutorial_url", finalUrl);
                intent.putExtra("need_top_bar", needTopbar);
                intent.putExtra("extra_web_title", webTitle);
                context.startActivity(intent);
            }

        }
    }

    public HashMap<String, String> getDisplayNameMap() {
        return displayNameMap;
    }

    public void setDisplayNameMap(HashMap<String, String> displayNameMap) {
        this.displayNameMap = displayNameMap;
    }

    void bindInputAvatar(ContactInfoStruct contact) {
        // Does nothing unless the input box exists, is visible, and a contact was given.
        if (null != inputEditText && inputEditText.getVisibility() == View.VISIBLE && contact != null) {

            final long chatId = ((TimelineActivity) context).getChatId();
            // The key "chatId.uid" is stored on the input box so that a later name result can
            // check it still applies.
            String key = chatId + "." + contact.uid;
            inputEditText.setTag(appNameResId, key);

            // Only group chats look up a name. In one-to-one chats the key is stored and nothing
            // else happens.
            if (ChatUtils.hasBothHalves(chatId)) {
                loadContactName(chatId, contact.uid, new ContactInfoCallback(this, contact), key);
            }
        }
    }

    private void loadContactName(long chatId, int contactUid, ContactInfoHelper.ResultCallback<String> callback, String strKey) {
        // Non-group chats use group id 0 in the lookup.
        int groupId = 0;
        if (ChatUtils.hasBothHalves(chatId)) {
            groupId = ChatUtils.getLowUnsignedInt(chatId);
        }
        String name = ContactInfoHelper.getInstance().getDisplayName(groupId, contactUid, myUid);

        // On a miss an async lookup starts with the same callback and token. The callback below
        // still runs at once with the missing name, so it may be called twice: now with null or
        // empty, later with the real name.
        if (name == null || name.length() == 0) {
            ContactInfoHelper.getInstance().getDisplayNameAsync(groupId, contactUid, myUid, callback, strKey);
        }
        if (null != callback) {
            callback.onResult(name, strKey);
        }
    }

    public void showContactInfo(int contactUid) {
        ContactInfoStruct result = ContactInfoHelper.getInstance().getCachedContact(contactUid);

        if (result == null) {
            // The async lookup may return null at first. bindInputAvatar ignores a null contact,
            // leaving ContactLookupCallback to handle the later result.
            result = ContactInfoHelper.getInstance().getContactAsync(contactUid, new ContactLookupCallback(this));
        }

        bindInputAvatar(result);
    }

    public HashMap<String, String> getRemarkNameMap() {
        return remarkNameMap;
    }

    public void setRemarkNameMap(HashMap<String, String> remarkNameMap) {
        this.remarkNameMap = remarkNameMap;
    }

    final void showGroupMemberName(YYMessage message) {
        // Proceeds only while the input box is visible, no remark names are loaded, and the chat
        // is a group. The key here uses ":" rather than the "." used by bindInputAvatar.
        if (null != inputEditText && inputEditText.getVisibility() == View.VISIBLE && remarkNameMap.size() <= 0
                && ChatUtils.hasBothHalves(message.chatId)) {
            String key = message.chatId + ":" + message.uid;
            inputEditText.setTag(appNameResId, key);

            loadContactName(message.chatId, message.uid, new RemarkNameCallback(this, message), key);

        }
    }

    private void renderText(TextView tv, String msg, YYExpandMessageEntityTextSpansIntent textSpanIntent) {
        // Empty or null text clears the view instead of being processed.
        if (TextUtils.isEmpty(msg)) {
            if (null != tv) {
                tv.setText("");
            }
            return;
        }

        // Each step receives the spannable so far and its plain string. Emoji come first, then web
        // links, emails and phone numbers, then the optional span intents.
        SpannableString str = EmojiManager.getInstance(context).getExpressionString(msg, false);
        str = LinkifyUtil.linkify(context, str, str.toString());
        str = EmailLinkifier.linkifyEmails(context, str, str.toString());
        str = PhoneLinkUtil.linkifyPhoneNumbers(context, str, str.toString());
        if (textSpanIntent != null) {
            str = TextLinkHelper.applyLinks(context, str, str.toString(), textSpanIntent);
        }
        tv.setText(str);
    }

    private void bindMentionText(TextView tv, YYExpandMessage msg, View messageView, int messageViewBackground, long chatId, boolean checkpoint) {
        String text = msg.getmMsg();
        // Only incoming rows pass true, so only they can switch to the highlighted bubble when the
        // text mentions the current user.
        if (checkpoint && MentionUtils.hasAtMe(text)) {
            messageView.setBackgroundResource(messageViewBackground);
        }

        // The raw text is the token: renderMentionRecursive draws only if the view still carries
        // this same text.
        tv.setTag(appNameResId, text);
        List<Integer> ats = MentionUtils.parseAtUids(text);
        HashMap<Integer, String> displayMap = new HashMap<Integer, String>();
        // The name map starts empty and is filled one uid at a time, starting from index 0.
        renderMentionRecursive(tv, msg, displayMap, chatId, ats, 0);
    }

    void renderMentionRecursive(final TextView tv, final YYExpandMessage msg, final HashMap<Integer, String> displayMap, final long chatId, final List<Integer> uids, int index) {
        String text = msg.getmMsg();
        List<MessageUserEntity> userEntityList = msg.getUserEntityList();
        // Once every uid is resolved the spannable is built. A view whose tag no longer equals
        // this text has been reused for another message, so the method returns without drawing.
        if (index >= uids.size()) {
            if (text != null && !text.equals(tv.getTag(appNameResId))) {
                return;
            }
            // Mentions are built first, then emoji, links and emails. Phone-number linking is not
            // applied on this path.
            SpannableString str = MentionUtils.buildAtSpannable(context, chatId, text, displayMap, new MentionNameCallback(this));
            str = EmojiManager.getInstance(context).getExpressionString(str, false);
            str = LinkifyUtil.linkify(context, str, str.toString());
            str = EmailLinkifier.linkifyEmails(context, str, str.toString());
            tv.setText(str);
            return;
        }

        int groupId = 0;
        if (ChatUtils.hasBothHalves(chatId)) {
            groupId = ChatUtils.getLowUnsignedInt(chatId);
        }

        final int uid = uids.get(index);
        String displayName = ContactInfoHelper.getInstance().getDisplayName(groupId, uid, myUid);
        // On a miss, resolution pauses here, and MentionListCallback gets everything needed to
        // continue from the same index. For example, with uids [5, 9] and only 5 cached, index 0
        // is filled and index 1 waits for the async result.
        if (displayName == null || displayName.length() == 0) {
            ContactInfoHelper.getInstance().getDisplayNameAsync(groupId, uid, myUid,
                    new MentionListCallback(this, displayMap, uid, userEntityList, index, tv, msg, chatId, uids));
        } else {
            // The user entity at the same index as the uid is updated, which assumes both lists
            // are in the same order.
            if (userEntityList != null && userEntityList.size() > index) {
                MessageUserEntity userEntity = userEntityList.get(index);
                if (userEntity != null) {
                    userEntity.displayName = displayName;
                    userEntity.displayNameCorrect = true;
                }
            }
            displayMap.put(uid, displayName);
            renderMentionRecursive(tv, msg, displayMap, chatId, uids, index + 1);
        }
    }

    private void bindRefText(TextView tv, YYExpandMessage msg, View messageView, int messageViewBackground, long chatId, YYExpandMessageEntityTex entity, TextView refMessageTextView, boolean checkpoint) {
        String text = msg.getmMsg();
        // The reference line is handled only when the entity has non-empty reference text. Its
        // author's name goes to ReplyNameCallback, which also receives the reference view.
        if (entity != null && !TextUtils.isEmpty(entity.getRefTxt())) {
            // As with mentions, only incoming rows highlight when the quoted text mentions the
            // current user.
            if (checkpoint && MentionUtils.refHasAtMe(entity.getRefTxt())) {
                messageView.setBackgroundResource(messageViewBackground);
            }

            tv.setTag(appNameResId, text);
            // The author uid is taken from the reference text. loadContactName may invoke the
            // callback right away and again later.
            int refUid = MentionUtils.getRefUid(entity.getRefTxt());
            loadContactName(chatId, refUid, new ReplyNameCallback(this, tv, chatId, entity, refUid, refMessageTextView), text);
        }

        if (entity != null) {
            // A zero at-someone value means plain text. Anything else goes through mention
            // resolution, which tags the view with the same text again.
            if (entity.getAtSomeone() == 0) {
                renderText(tv, text, null);
            } else {
                bindMentionText(tv, msg, messageView, messageViewBackground, chatId, checkpoint);
            }
        } else {
            renderText(tv, text, null);
        }
    }

    /**
     * A one-button dialog whose button is wired to DialogDismissListener.
     */
    final void showPasswordError() {
        DialogButtonIds dlg = new DialogButtonIds(context);
        dlg.setMessage(R.string.xhalo_enter_room_passwd_error);
        String ok = context.getString(R.string.xhalo_chat_setting_group_capacity_ok);
        dlg.setPositiveButton(ok, new DialogDismissListener(this, dlg));
        dlg.showDialog();
    }

    void showLockedRoomDialog(RoomInfo roomInfo) {
        String title = context.getResources().getString(R.string.xhalo_chat_room_dialog_title);
        String content = context.getResources().getString(R.string.xhalo_chat_room_room_name_lock_hit);
        String sure = context.getResources().getString(R.string.xhalo_ok);
        String cancel = context.getResources().getString(R.string.xhalo_cancel);
        // Cancel and OK labels are passed in that order. The entered password goes to
        // RoomPasswordCallback together with the room.
        InputDialog dialog = new InputDialog(context,
                new RoomPasswordCallback(this, roomInfo), title, null, content, cancel, sure);
        dialog.prepare();
        dialog.show();
    }

    void joinRoom(RoomInfo roomInfo, int msgTime) {
        // An active one-to-one call engine or a ready host blocks joining. The progress dialog is
        // hidden and a notice shown instead.
        boolean callingInProgress = P2pCallManager.getInstance(context).isEngineReady()
                || LoginConfig.getInstance().isHostReady() ? true : false;
        if (callingInProgress) {
            if (null != context) {
                ((BaseActivity) context).hideProgress();
            }
            showCallingNotice();
            return;
        }
        // Stored before branching because openChatRoom and the login callback both read it.
        pendingRoomInfo = roomInfo;
        GroupCallManager callMgr = GroupCallManager.getInstance(context);
        RoomInfo current = callMgr.getRoomInfo();
        // Already in this room: open it directly, as owner when the room's owner is myUid.
        if (current != null && current.roomId == roomInfo.roomId) {
            openChatRoom(roomInfo.ownerUid == myUid ? true : false);
            if (null != context) {
                ((BaseActivity) context).hideProgress();
            }
        } else if (current != null) {
            // In a different room: hide progress and ask whether to switch. The confirm button
            // carries msgTime on to the join.
            if (null != context) {
                ((BaseActivity) context).hideProgress();
            }
            showNewRoomWarning(roomInfo, msgTime);
        } else {
            // 直接登入
            GroupCallManager.getInstance(context).addCallListener(callListener);
            // No current room: register the listener, then log in with an empty password, detail
            // type 1 and the message time. The progress dialog stays up for the callback.
            callMgr.loginChatRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid, roomInfo.roomId, "", (byte) 1, msgTime);
        }
    }

    void enterRoomWithPassword(RoomInfo roomInfo, String password) {
        // Unlike joinRoom, this logs out of any current room before logging in with the password,
        // detail type 0 and time 0.
        pendingRoomInfo = roomInfo;
        ((BaseActivity) context).showProgress(R.string.xhalo_chat_room_entering_room);
        GroupCallManager callMgr = GroupCallManager.getInstance(context);
        RoomInfo current = callMgr.getRoomInfo();
        if (current != null) {
            callMgr.logoutRoom(current.roomId);
        }
        GroupCallManager.getInstance(context).addCallListener(callListener);
        callMgr.loginChatRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid,
                roomInfo.roomId, password, (byte) 0/* loginDetailType */, 0/* msgTime */);
    }

    /**
     * 进入群通话
     */
    void callRoom(RoomInfo roomInfo, int msgTime) {
        // Logs out of any current room, then logs in with an empty password and detail type 1.
        GroupCallManager callMgr = GroupCallManager.getInstance(context);
        RoomInfo current = callMgr.getRoomInfo();
        if (current != null) {
            callMgr.logoutRoom(current.roomId);
        }
        GroupCallManager.getInstance(context).addCallListener(callListener);
        callMgr.loginChatRoom(roomInfo.ownerUid, roomInfo.ownerUid == myUid, roomInfo.roomId, "", (byte) 1, msgTime);
    }

    /**
     * One-button dialog shown when joinRoom is blocked by an active call.
     */
    private void showCallingNotice() {
        DialogButtonIds dlg = new DialogButtonIds(context);
        dlg.setMessage(R.string.xhalo_chat_room_calling_notice);
        String ok = context.getString(R.string.xhalo_chat_setting_group_capacity_ok);
        dlg.setPositiveButton(ok, new DialogCancelListener(this, dlg));
        dlg.showDialog();
    }

    /**
     * 当前正在房间中，询问是否进入新的房间
     */
    private void showNewRoomWarning(RoomInfo roomInfo, int msgTime) {
        // The confirm button goes to JoinRoomClickListener with the room and time. Cancel only
        // closes the dialog.
        DialogButtonIds dlg = new DialogButtonIds(context);
        dlg.setMessage(R.string.xhalo_chat_room_warning_content);
        String ok = context.getString(R.string.xhalo_chat_room_enter_new_room);
        dlg.setPositiveButton(ok, new JoinRoomClickListener(this, dlg, roomInfo, msgTime));
        String cancel = context.getString(R.string.xhalo_cancel);
        dlg.setNegativeButton(cancel, new DialogCloseListener(this, dlg));
        dlg.showDialog();
    }

    /**
     * 进入房间
     */
    void openChatRoom(boolean isOwner) {
        // Launches the room screen with pendingRoomInfo, so a join path must have set it. The
        // owner flag goes into the same bundle.
        Intent it = new Intent(context, ChatRoomActivity.class);
        Bundle bd = new Bundle();
        bd.putParcelable("room_info", pendingRoomInfo);
        bd.putBoolean("is_ow_in_room", isOwner);
        it.putExtras(bd);
        context.startActivity(it);
    }

    /**
     * Maps a login failure code to the resource of the same name, and any unlisted code to the
     * generic login-failed text. Codes 2 and 3 share the password-error text.
     */
    String getRoomErrorText(int reason) {
        String extra = null;
        switch (reason) {
        case -1:
            extra = context.getResources().getString(R.string.xhalo_room_login_timeout);
            break;
        case 1:
            extra = context.getResources().getString(R.string.xhalo_room_overdue);
            break;
        case 2:
        case 3:
            extra = context.getResources().getString(R.string.xhalo_room_pwd_error);
            break;
        case 4:
            extra = context.getResources().getString(R.string.xhalo_room_kickout_not_relogin);
            break;
        case 13:
            extra = context.getResources().getString(R.string.xhalo_room_overdue_not_login);
            break;
        case 14:
            extra = context.getResources().getString(R.string.xhalo_room_not_exist);
            break;
        case 15:
            extra = context.getResources().getString(R.string.xhalo_room_owner_not_login);
            break;
        case 16:
            extra = context.getResources().getString(R.string.xhalo_room_overdue_nofee);
            break;
        case 17:
            extra = context.getResources().getString(R.string.xhalo_room_frozen);
            break;
        case 22:
            extra = context.getResources().getString(R.string.xhalo_room_too_many_participant);
            break;
        case 29:
            extra = context.getResources().getString(R.string.xhalo_room_in_room_tmpblacklist);
            break;
        default:
            extra = context.getResources().getString(R.string.xhalo_room_login_failed);
            break;
        }
        return extra;
    }

    private void showLocationOpDialog(final YYExpandMessage message) {
        final AlertDialog menuDialog = new AlertDialog.Builder(context).create();
        menuDialog.show();
        Window menuWindow = menuDialog.getWindow();
        menuWindow.setContentView(R.layout.xhalo_layout_location_msg_op);

        LocationMenuClickListener menuClickListener = new LocationMenuClickListener(this, message, menuDialog);
        // Forwarding is shown only for statuses 3, 7, 8, 16 and 17. The listener is attached to
        // the forward entry even when it stays hidden.
        if (message.status == 3
                || message.status == 7
                || message.status == 8
                || message.status == 16
                || message.status == 17) {
            menuWindow.findViewById(R.id.tv_forward_location).setVisibility(View.VISIBLE);
            menuWindow.findViewById(R.id.ll_line_below_forward).setVisibility(View.VISIBLE);
        }

        menuWindow.findViewById(R.id.tv_forward_location).setOnClickListener(menuClickListener);
        menuWindow.findViewById(R.id.tv_del_location).setOnClickListener(menuClickListener);
        menuDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shares only the content, with operation code 8, and no path.
     */
    void shareEntityToContact(YYExpandMessage message) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        intent.putExtra("extra_content", message.content);
        intent.putExtra("extra_operation", 8);
        context.startActivity(intent);
    }

    public void setFrozenInfo(FrozenInfo info) {
        this.frozenInfo = info;
    }

    /**
     * Holder for the notice layout, kept as the root view's tag.
     */
    static final class NoticeViewHolder {
        TextView noticeText;
    }

    static final class RecruitViewHolder {
        TextView recruitText;
    }

    /**
     * Holder for the multi image-text layout. itemContainer holds the reusable child rows.
     */
    static final class MulImgTextViewHolder {
        LinearLayout itemContainer;
        TextView titleText;
        YYNormalImageView pictureView;
    }

    /**
     * Holder for the single image-text layout. clickAllView carries the LinkTag for taps.
     */
    static final class SigImgTextViewHolder {
        View clickAllView;
        TextView tipsText;
        TextView resumeText;
        TextView titleText;
        YYNormalImageView pictureView;
    }

    /**
     * Carries a tapped target from the image-text binders to the expand click listeners: the
     * message, the page title, the URL and the flags that decide how the page opens.
     */
    static final class LinkTag {
        public YYMessage message;
        public String extra;
        public String gotoUrl;
        public String title;
        public boolean openExternal;
        public boolean needToken;
        public boolean hasTopBar;
        public boolean followWebTitle;
    }

}
