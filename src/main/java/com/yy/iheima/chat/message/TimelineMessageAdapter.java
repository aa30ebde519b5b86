/*
 * Shows a chat timeline in a ListView. getItemViewType sorts each YYHistoryItem into one of six
 * row kinds, and getView hands it to a binder that fills a recycled holder: notices, single or
 * multi image-and-text posts, recruit posts, or inbox and outbox bubbles. The adapter is also the
 * click and long-click listener for those bubbles, so taps open viewers, play voice clips, join
 * chat rooms or open operation dialogs through dispatchMenuAction. Voice state lives in
 * playingVoicePath, voicePlaybackQueue and downloadedVoicePaths. Every notifyDataSetChanged
 * rebuilds the queue so onCompletion can move on to the next unread inbox clip. Read receipts are
 * batched in pendingReadIds for a delayed worker task, and setListView must run before anything
 * that scrolls or walks the list's children.
 */
package com.yy.iheima.chat.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.amap.LocationOperateActivity;
import com.yy.iheima.amap.MapAppHelper;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.chat.message.audio.VoicePlayer;
import com.yy.iheima.chat.message.picture.AlbumViewerActivity;
import com.yy.iheima.chat.message.picture.PictureViewerActivityV2;
import com.yy.iheima.chatroom.ChatRoomActivity;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.datatypes.YYCardMessage;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityEmoji;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;
import com.yy.iheima.datatypes.YYExpandMessageEntityMenuButtons;
import com.yy.iheima.datatypes.YYExpandMessageEntityMulImgTex;
import com.yy.iheima.datatypes.YYExpandMessageEntityPaymentRecord;
import com.yy.iheima.datatypes.YYExpandMessageEntityRecruitPost;
import com.yy.iheima.datatypes.YYExpandMessageEntityRoomInvite;
import com.yy.iheima.datatypes.YYExpandMessageEntitySigImgTex;
import com.yy.iheima.datatypes.YYExpandMessageEntityTex;
import com.yy.iheima.datatypes.YYExpandMessageEntityTextSpansIntent;
import com.yy.iheima.datatypes.YYExpandMessageEntityVipPayRequest;
import com.yy.iheima.datatypes.YYExpandMessageEntityWebsite;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.emoji.EmojiHelper;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.YYNormalImageView;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.settings.ProfileSettingActivity;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.CacheDirs;
import com.yy.iheima.util.CityCodeResolver;
import com.yy.iheima.util.EmailLinkifier;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.MentionSpanUtils;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.util.SpanUtils;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.iheima.util.LinkifyUtils;
import com.yy.iheima.util.location.LocationInfo;
import com.yy.iheima.widget.ClickableLinkSpan;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.msg.MentionUtils;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.protocol.recruit.RecruitConstant;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.ResourceStrings;
import com.yy.yymeet.message.MessageUserEntity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimelineMessageAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener,
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Action codes read only by dispatchMenuAction's switch, which picks the operation dialog. The
     * values only have to differ from each other. MSG_ACTION_EXPAND_TEX is the one below the
     * consecutive 1235..1244 run.
     */
    private static final int MSG_ACTION_PIC = 1235;
    private static final int MSG_ACTION_VOICE = 1236;
    private static final int MSG_ACTION_VIDEO = 1237;
    private static final int MSG_ACTION_CARD = 1238;
    private static final int MSG_ACTION_SIMPLE_TEX = 1239;
    private static final int MSG_ACTION_IMG_ALBUM = 1240;
    private static final int MSG_ACTION_EMOJI = 1241;
    private static final int MSG_ACTION_LOCATION = 1242;
    private static final int MSG_ACTION_WEBSITE = 1243;
    private static final int MSG_ACTION_COMMON_TEX = 1244;
    private static final int MSG_ACTION_EXPAND_TEX = 1234;

    /**
     * Row kinds returned by getItemViewType. ListView uses them as indexes into its recycle bins,
     * so they must stay in 0..getViewTypeCount()-1 (0 to 5) and a recycled view only comes back
     * for rows of the same kind.
     */
    private static final int MESSAGE_ME_TEXT = 0;
    private static final int MESSAGE_OTHER_TEXT = 1;
    private static final int MESSAGE_NOTICE = 2;
    private static final int MESSAGE_OXPAND_IMAGE_AND_TEXT = 3;
    private static final int MESSAGE_OTHER_MULTI_IMAGE_TEXT = 4;
    private static final int NEW_VIEW_TYPE = 5;

    static final HashSet<Integer> specialMessageTypes = new HashSet<Integer>();
    static {
        specialMessageTypes.add(4);
        specialMessageTypes.add(3);
        specialMessageTypes.add(9);
    }
    static final String logTag = TimelineMessageAdapter.class.getSimpleName();
    /**
     * Edge length in pixels for local picture and album thumbnails: 150dp, converted in the
     * constructor with the display density. It is static, so each new adapter overwrites it.
     * fitImageToBitmap scales the longer bitmap side to this value.
     */
    private static int thumbnailMaxSize;

    /**
     * Maps a notice's raw content to its text once resolveNoticeNames has replaced the uid
     * markers. bindNotice shows the cached value first, so a notice resolved earlier displays at
     * once while the names are resolved again. A ConcurrentHashMap allows reads from binders
     * without locking.
     */
    private Map<String, String> translationCache = new ConcurrentHashMap<String, String>();
    /**
     * Kept parallel to messages with one entry per position. An entry holds the local voice path
     * for the playing clip or an unread inbox clip, and an empty string for every other row, so an
     * index found here is also a message position.
     */
    private List<String> voicePlaybackQueue = new ArrayList<String>();
    /**
     * Local voice paths for which downloadAndPlayVoice has started a download. A path in this list
     * stops bindInboxMessage from starting the same download again each time the row is rebound.
     * onClick also treats such a path as already fetching.
     */
    List<String> downloadedVoicePaths = new ArrayList<String>();
    /**
     * The caller's list, kept by reference from the constructor. getView, bindHistoryTime,
     * rebuildVoiceQueue and playVoiceAtPosition all index into it directly by adapter position.
     */
    List<YYHistoryItem> messages = new ArrayList<YYHistoryItem>();
    private LinearLayout replyLayout;
    private ReplyBarCallback replyBarCallback;
    /**
     * While true, voice taps in onClick do nothing. Entering this mode also stops any clip that is
     * playing.
     */
    private boolean selectionMode = false;
    boolean autoScrollEnabled;
    /**
     * Local user's uid, 0 until setMyUid is called. While it is 0, bindOutboxMessage skips the own
     * avatar. It is compared against notice and mention uids to put in the "you" text, and against
     * room owners to pass the owner flag when joining a room.
     */
    int myUid = 0;

    /**
     * Tied to the looper of the constructing thread, so the adapter must be built on a looper
     * thread. Handler rejects a null looper. delayedRefreshTask runs here.
     */
    Handler uiHandler = new Handler(Looper.myLooper());
    private Runnable delayedRefreshTask = new DelayedRefreshTask(this);
    /**
     * Ids of messages waiting for a read receipt. Every access synchronizes on the list itself,
     * because readAckTask is posted to the worker handler and shares the list with that thread.
     */
    ArrayList<Long> pendingReadIds = new ArrayList<Long>();
    private Runnable readAckTask = new ReadAckTask(this);
    /**
     * Shared listener instances. statusClickListener goes on each outbox resend view, and the two
     * expand listeners go on the click areas and item rows of rich messages, which carry an
     * ExpandClickInfo tag.
     */
    private View.OnClickListener statusClickListener = new MessageClickListener(this);
    private View.OnClickListener expandClickListener = new ExpandMessageClickListener(this);
    private View.OnLongClickListener expandLongClickListener = new MessageLongClickListener(this);
    HashMap<String, String> inboxNameMap = new HashMap<String, String>();
    HashMap<String, String> outboxNameMap = new HashMap<String, String>();
    /**
     * Filled by startReply with the id and server-history flag of the message being replied to,
     * and read by the host through getReplyTargetValue.
     */
    ReplyTarget replyTarget = new ReplyTarget();
    private boolean replyPending = false;
    /**
     * Room being joined. joinRoomWithCheck and enterRoomWithPassword set it, and openChatRoom puts
     * it into the ChatRoomActivity intent.
     */
    RoomInfo pendingRoomInfo = null;
    /**
     * Registered with CallManager before each loginChatRoom call made by the room-join methods.
     */
    private CallEventListener callListener = new LoginChatRoomCallback(this);
    Context context;
    /**
     * Labels from R.array.message_type. bindNotice indexes it by message types 1 to 6, so the
     * array needs at least seven entries.
     */
    private String[] messageTypeNames;
    /**
     * Last state passed to setScrollStateDelayed. Emoji rows animate only while it equals
     * SCROLL_STATE_IDLE.
     */
    private int scrollState;
    GestureDetector gestureDetector;

    MessageListener messageListener;
    private VoicePlayer audioPlayer;
    private PlaybackCallback playbackCallback;
    AlbumUploadManager.UploadCallback albumSendCallback;
    EditText inputBox;
    ListView listView;
    /**
     * Path of the clip that is playing, or that was tapped while its file is still being fetched;
     * null when nothing plays. Rows compare their own path with it to choose the playing
     * animation, and onCompletion looks it up in voicePlaybackQueue to find the next clip.
     */
    String playingVoicePath;
    /**
     * Set when a voice download starts and cleared when startVoicePlayback succeeds.
     */
    String downloadingVoicePath;

    // Collects unread inbox messages and sends their read receipts in one batch.
    private void scheduleReadAck(YYMessage message) {
        // Only inbox messages (direction 1) with status 17 qualify, and only when their chatId
        // passes none of the MessageUtils and ProfileHelper checks. The status is switched to 16
        // below, so binding the same row again does not queue it a second time.
        if (message.status == 17 && message.direction == 1 &&
                !MessageUtils.isKnownMessageType(message.chatId) &&
                !ProfileHelper.isUidAllowed(message.chatId) &&
                !ProfileHelper.isUidRestricted(message.chatId)) {
            // contains() guards against duplicate ids, because getView can bind one row several
            // times before readAckTask runs.
            synchronized (pendingReadIds) {
                if (!pendingReadIds.contains(message.id)) {
                    pendingReadIds.add(message.id);
                }
            }
            message.status = 16;
            // Removing the task before posting it again works as a debounce: each newly bound
            // unread message pushes the send to 500 ms after the latest one. Scrolling past ten
            // unread rows therefore produces one batch instead of ten.
            ThreadUtil.getWorkerHandler().removeCallbacks(readAckTask);
            ThreadUtil.getWorkerHandler().postDelayed(readAckTask, 500);
        }
    }

    /**
     * Posts readAckTask with no delay, for example when the host leaves the screen. A delayed post
     * that is already queued stays queued as well.
     */
    public void flushPendingReads() {
        ThreadUtil.getWorkerHandler().post(readAckTask);
    }

    public void setHostCallback(ReplyBarCallback callback) {
        replyBarCallback = callback;
    }

    public void setInputBox(EditText view) {
        inputBox = view;
    }

    public void setReplyLayout(LinearLayout layout) {
        replyLayout = layout;
    }

    public void setAlbumSendCallback(AlbumUploadManager.UploadCallback callback) {
        albumSendCallback = callback;
    }

    /**
     * Does nothing while autoScrollEnabled is false. It uses listView, so setListView must have
     * been called first.
     */
    public void scrollToBottom() {
        if (autoScrollEnabled) {
            listView.setSelection(getCount());
        }
    }

    /**
     * Only a changed uid triggers notifyDataSetChanged, which also rebuilds the voice queue.
     * Outbox avatars, mention and notice name substitution, and room owner checks all read myUid.
     */
    public void setMyUid(int uid) {
        if (myUid != uid) {
            BaseLogger.debug(logTag, "Timeline#setMyUid:" + (0xfffffffL & uid));
            myUid = uid;
            notifyDataSetChanged();
        }
    }

    public boolean isScrollIdle() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    /**
     * Stores the new state at once, so isScrollIdle is already correct for rows bound in between.
     * It then reposts delayedRefreshTask, replacing any copy still queued.
     */
    public void setScrollStateDelayed(int newState) {
        this.scrollState = newState;
        uiHandler.removeCallbacks(delayedRefreshTask);
        uiHandler.postAtTime(delayedRefreshTask, 400);
    }

    /**
     * Attaches this adapter and a touch listener to the list. It must run before scrollToBottom or
     * refreshVisibleItems, since both dereference listView.
     */
    public void setListView(ListView lv) {
        listView = lv;
        listView.setAdapter(this);
        listView.setOnTouchListener(new TouchResetListener(this));
    }

    /**
     * Walks only the attached child views and updates the outbox progress and resend indicators
     * from each holder's current message status, without a full notifyDataSetChanged. Children
     * with no tag, or with a tag that is not an outbox holder, are left alone.
     */
    public void refreshVisibleItems() {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View v = listView.getChildAt(i);
            if (v == null) {
                continue;
            }
            if (v.getTag() == null) {
                continue;
            }

            Object o = v.getTag();
            if (o instanceof ChatMessageViewHolder) {
                ChatMessageViewHolder holder = (ChatMessageViewHolder) o;
            } else if (o instanceof OutboxItemHolder) {
                OutboxItemHolder holder = (OutboxItemHolder) o;
                bindOutboxStatus(holder, holder.getMessage(), holder.getMessage().status);
            }
        }
    }

    /**
     * Drops the cached group data for the id that ChatUtils.getLowInt derives from the chat id,
     * then rebinds every row. Like getTimelineId, it requires context to be a TimelineActivity.
     */
    public void refreshAfterContactChange() {
        int uid = ChatUtils.getLowInt(((TimelineActivity) context).getChatId());
        ContactInfoManager.getInstance().invalidateGroup(uid);
        notifyDataSetChanged();
    }

    private long getTimelineId() {
        return ((TimelineActivity) context).getChatId();
    }

    /**
     * Resets the player only. Unlike stopVoiceAndNotify, it leaves playingVoicePath and the
     * playback callback untouched.
     */
    public void stopPlayback() {
        if (audioPlayer != null) {
            audioPlayer.reset();
        }
    }

    /**
     * Turning the mode on stops playback and rebinds. Turning it off only clears the flag, so rows
     * change on their next normal rebind.
     */
    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        if (enabled) {
            stopVoiceIfActive();
            notifyDataSetChanged();
        }
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /**
     * Keeps the caller's list by reference: the caller changes it and then calls
     * notifyDataSetChanged. The type labels, the static 150dp thumbnail size and a GestureDetector
     * with a no-op listener are prepared here, and the scroll state starts as idle.
     */
    public TimelineMessageAdapter(Context context, List<YYHistoryItem> messages) {
        this.context = context;
        this.messages = messages;
        autoScrollEnabled = true;
        messageTypeNames = context.getResources().getStringArray(R.array.message_type);

        thumbnailMaxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F,
                this.context.getResources().getDisplayMetrics());
        scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener());
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list instead of throwing. An out-of-range position on a
        // non-empty list still throws.
        return messages != null && !messages.isEmpty() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when rows are inserted above. BaseAdapter's
        // hasStableIds default of false matches that.
        return position;
    }

    /**
     * Must agree with getView. Content type 4 is a notice. Content type 8 is an expand message
     * whose subtypes 1, 2 and 12 get their own layouts. Everything else is a plain bubble chosen
     * by direction.
     */
    @Override
    public int getItemViewType(int position) {
        YYHistoryItem o = messages.get(position);
        if (o instanceof YYMessage) {
            int type = YYMessage.typeOfMessage(((YYMessage) o).content);
            if (type == 4) {
                return MESSAGE_NOTICE;
            } else if (type == 8) {
                YYExpandMessage expand = (YYExpandMessage) o;
                // Parses the content when either the text or the entity is missing, so the subtype
                // read next is filled in. getView runs after this for the same position and reads
                // the same fields.
                if (TextUtils.isEmpty(expand.getmMsg()) || expand.getmEntity() == null) {
                    expand.parse(((YYMessage) o).content);
                }
                switch (expand.getmType()) {
                    case 1:
                        return MESSAGE_OXPAND_IMAGE_AND_TEXT;
                    case 2:
                        return MESSAGE_OTHER_MULTI_IMAGE_TEXT;
                    case 12:
                        return NEW_VIEW_TYPE;
                }
                if (expand.direction == 0) {
                    return MESSAGE_ME_TEXT;
                } else {
                    return MESSAGE_OTHER_TEXT;
                }
            } else {
                if (((YYMessage) o).direction == 0) {
                    return MESSAGE_ME_TEXT;
                } else {
                    return MESSAGE_OTHER_TEXT;
                }
            }
        } else {
            // -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView never recycles views for such
            // rows. getView returns convertView unchanged for them.
            return -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns other than -1. Returning a new kind above
        // 5 would also need this count raised.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each bind first offers the message to scheduleReadAck. Notices and the three expand
        // layouts then use their own binders; other rows become inbox bubbles for direction 1 and
        // outbox bubbles otherwise.
        YYHistoryItem o = messages.get(position);
        if (o instanceof YYMessage) {
            YYMessage message = (YYMessage) o;
            scheduleReadAck(message);

            int type = YYMessage.typeOfMessage(((YYMessage) o).content);
            if (type == 4) {
                return bindNotice(position, convertView, (YYNoticeMessage) message);
            } else if (type == 8) {
                // ListView asks for the row's view type before calling getView, and
                // getItemViewType parses the expand message then, so getmType and getmEntity are
                // already filled here.
                YYExpandMessage expand = (YYExpandMessage) message;
                BaseLogger.info("yymeet-expandmsg", "type=" + expand.getmType());
                BaseLogger.info("yymeet-expandmsg", "msg=" + expand.getmMsg());
                if (expand.getmEntity() != null) {
                    BaseLogger.info("yymeet-expandmsg", "entity=" + expand.getmEntity().getmJSONObjectStr());
                }
                BaseLogger.info("yymeet-expandmsg", "content=" + message.content);
                switch (expand.getmType()) {
                    case 1:
                        return bindSigImgText(position, expand, convertView);
                    case 2:
                        return bindMulImgText(position, expand, convertView);
                    case 12:
                        return bindRecruitPost(position, expand, convertView);
                }
                if (expand.direction == 1) {
                    return bindInboxMessage(position, message, convertView);
                } else {
                    return bindOutboxMessage(position, message, convertView);
                }
            } else {
                if (((YYMessage) o).direction == 1) {
                    return bindInboxMessage(position, message, convertView);
                } else {
                    return bindOutboxMessage(position, message, convertView);
                }
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        needsQueueRebuild = false;
        rebuildVoiceQueue();
        BaseLogger.debug(logTag, "performOut notifyDataSetChanged");
        super.notifyDataSetChanged();
    }

    boolean needsQueueRebuild = false;

    @Override
    public void notifyDataSetInvalidated() {
        needsQueueRebuild = false;
        rebuildVoiceQueue();
        super.notifyDataSetInvalidated();
    }

    /**
     * Dispatches on the view id. Each branch casts the view's tag to the message or contact the
     * binder stored there, so a binder must set the tag whenever it attaches this listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_avatar_inbox:
            case R.id.iv_avatar_outbox:
                ContactInfoStruct contactInfo = (ContactInfoStruct) v.getTag();
                // Passes the source code 207 to the contact screen, or 208 when the current
                // timeline's chat id is a composite id.
                int from = 207;
                if (context instanceof TimelineActivity &&
                        ChatUtils.isCompositeId(((TimelineActivity) context).getChatId())) {
                    from = 208;
                }
                ContactUtils.openContactDetailWithInfo(context, contactInfo, from);
                break;
            case R.id.stub_inbox_message_pic:
            case R.id.stub_outbox_message_pic:
                YYMessage msg = (YYMessage) v.getTag();
                Intent intent = new Intent();
                intent.setClass(context, PictureViewerActivityV2.class);
                intent.putExtra("key_is_yypicture_message", true);
                intent.putExtra("yy_message", (Serializable) msg);
                context.startActivity(intent);

                break;
            case R.id.stub_inbox_message_voice:
            case R.id.stub_outbox_message_voice:
                if (selectionMode) {
                    break;
                }

                YYVoiceMessage voice = (YYVoiceMessage) v.getTag();
                String path;
                // Inbox clips live in the r_voice cache under the name from getVoicePath. Outbox
                // clips play straight from the recorded path.
                if (voice.direction == 1) {
                    path = getVoicePath(voice.path);
                } else {
                    path = voice.path;
                }
                if (TextUtils.isEmpty(path)) {
                    BaseLogger.error(logTag, "play voice fail as path == null");
                    break;
                } else {
                    // Tapping the clip that is already playing stops it, so the row acts as a
                    // play/stop toggle.
                    if (path.equals(playingVoicePath)) {
                        stopVoiceIfActive();
                    } else if (downloadedVoicePaths.contains(path)) {
                        stopVoiceIfActive();
                        playingVoicePath = path;
                        ImageView downloadingIcon = (ImageView) v.findViewById(R.id.iv_voice_left);
                        downloadingIcon.setImageResource(R.anim.voice_playing_left);
                        AnimationDrawable downloadingAnim = (AnimationDrawable) downloadingIcon.getDrawable();
                        downloadingAnim.stop();
                        downloadingAnim.start();
                        v.findViewById(R.id.layout_voice_inbox).setBackgroundResource(R.drawable.chatfrom_pressed);
                    } else {
                        // A non-empty local file plays at once, and the clip is marked read, which
                        // drops it from the autoplay queue on the rebuild.
                        if (CacheDirs.isNonEmptyFile(path)) {
                            stopVoiceIfActive();
                            startVoicePlayback(path, -1);
                            markVoiceRead(voice);
                        } else {
                            stopVoiceIfActive();

                            playingVoicePath = path;
                            // Only inbox clips can be fetched. For an outbox clip with no local
                            // file, the playing marker is cleared again, play_voice_fail is shown,
                            // and the animation code below is skipped by the break.
                            if (v.getId() == R.id.stub_inbox_message_voice) {
                                downloadAndPlayVoice(voice, true, v);
                            } else {
                                playingVoicePath = null;
                                Toast.makeText(context, R.string.play_voice_fail, Toast.LENGTH_LONG).show();
                                break;
                            }
                        }

                        ImageView playIcon;
                        if (v.getId() == R.id.stub_inbox_message_voice) {
                            playIcon = (ImageView) v.findViewById(R.id.iv_voice_left);
                            playIcon.setImageResource(R.anim.voice_playing_left);
                        } else {
                            playIcon = (ImageView) v.findViewById(R.id.iv_voice_right);
                            playIcon.setImageResource(R.anim.voice_playing_right);
                        }
                        // stop() comes before start() because AnimationDrawable.start has no
                        // effect while the animation is already running. This makes the animation
                        // restart on a recycled icon.
                        AnimationDrawable ad = (AnimationDrawable) playIcon.getDrawable();
                        ad.stop();
                        ad.start();

                        if (v.getId() == R.id.stub_inbox_message_voice) {
                            v.findViewById(R.id.layout_voice_inbox).setBackgroundResource(R.drawable.chatfrom_pressed);
                        } else if (v.getId() == R.id.stub_outbox_message_voice) {
                            v.findViewById(R.id.layout_voice_outbox).setBackgroundResource(R.drawable.chatto_pressed);
                        }
                    }
                }
                break;
            case R.id.stub_inbox_message_card:
            case R.id.stub_outbox_message_card:
                YYCardMessage msg1 = (YYCardMessage) v.getTag();
                // The card content is parsed again on every tap before the card opens. The source
                // code follows the card's own chat id rather than the timeline's.
                msg1.parse(msg1.content);
                int from1 = 207;
                if (ChatUtils.isCompositeId(msg1.chatId)) {
                    from1 = 208;
                }
                ContactUtils.openContactCard(context, msg1, from1);
                break;
            case R.id.stub_inbox_message_room_invite:
            case R.id.stub_outbox_message_room_invite:
                YYExpandMessage msg2 = (YYExpandMessage) v.getTag();
                YYExpandMessageEntityRoomInvite entity = (YYExpandMessageEntityRoomInvite) msg2.getmEntity();
                // A room id of 0 is ignored. The message time is divided by 1000, turning
                // milliseconds into seconds, before enterChatRoom receives it.
                if (context != null && entity.getRoomId() != 0) {
                    enterChatRoom(entity.getRoomId(), (int) (msg2.time / 1000));
                }
                break;
            case R.id.stub_inbox_message_img_album:
            case R.id.stub_outbox_message_img_album:
                YYExpandMessage msg3 = (YYExpandMessage) v.getTag();
                Intent intent2 = new Intent();
                intent2.setClass(context, AlbumViewerActivity.class);
                intent2.putExtra("message", (Parcelable) msg3);
                context.startActivity(intent2);

                break;
            case R.id.stub_inbox_message_location:
            case R.id.stub_outbox_message_location:
                YYExpandMessage msg4 = (YYExpandMessage) v.getTag();
                YYExpandMessageEntityLocation entryLocation = (YYExpandMessageEntityLocation) msg4.getmEntity();
                Intent intent3 = new Intent();
                intent3.setClass(context, LocationOperateActivity.class);
                intent3.putExtra("extra_operate", 2);
                intent3.putExtra("extra_location_entry", entryLocation);
                context.startActivity(intent3);
                break;
            case R.id.stub_inbox_message_website_brief:
            case R.id.stub_outbox_message_website_brief:
                YYExpandMessage msg5 = (YYExpandMessage) v.getTag();
                YYExpandMessageEntityWebsite entity2 = (YYExpandMessageEntityWebsite) msg5.getmEntity();

                // The website entity builds the URL from the message text. An empty result opens
                // nothing; otherwise WebPageActivity gets the URL with the web-title flag set.
                String link = entity2.getWebsiteUrl(msg5.getmMsg());
                if (!TextUtils.isEmpty(link)) {
                    link = entity2.getWebsiteUrl(msg5.getmMsg());
                    Intent i = new Intent(context, WebPageActivity.class);
                    i.putExtra("extra_web_title", true);
                    i.putExtra("tutorial_url", link);
                    context.startActivity(i);
                }

                break;
            case R.id.btn_friend_accept_complete_tips_inbox:

                // Button shown on friend-accept messages when hasMinimumScore is false. It opens
                // profile settings and reports CommEditProfileFromIM to HiidoSDK.
                Intent in = new Intent();
                in.setClass(context, ProfileSettingActivity.class);
                context.startActivity(in);

                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "CommEditProfileFromIM", null);

                break;
            default:
                break;
        }
    }

    /**
     * 加入聊天室
     * @param roomId - 房间Id
     */
    private void enterChatRoom(long roomId, int timestamps) {
        try {
            if (context != null) {
                // Without a network or a connected link no room query is sent: a failure toast
                // appears, and if the service is bound and the network is up, a reconnect starts
                // before the method returns.
                if (!FileUtil2.isNetworkAvailable(context) ||
                    !LinkdHelper.isConnected()) {
                    Toast.makeText(context, R.string.chat_room_fetch_roominfo_fail, Toast.LENGTH_SHORT).show();
                    if (ServiceStatus.isBound() && FileUtil2.isNetworkAvailable(context)) {
                        LinkdHelper.connect(null);
                    }
                    return;
                } else {
                    ((BaseActivity) context).showProgress(R.string.chat_room_entering_room);
                }
            }

            // The room lookup is asynchronous. RoomInfoCallback receives the result together with
            // the invite timestamp. If the service is unbound, the catch below hides the progress
            // dialog shown above.
            RoomOutlet.getRoomInfos2(new long[] { roomId }, new RoomInfoCallback(this, timestamps));
        } catch (YYServiceUnboundException e) {
            if (context != null) {
                ((BaseActivity) context).hideProgress();
            }
            e.printStackTrace();
        }
    }

    /**
     * Plays the next non-empty queue entry after the finished clip. rebuildVoiceQueue fills
     * entries only for the playing clip and unread inbox clips, so a queue of [a, "", b] finishing
     * a plays b at position 2. With no next clip, the audio mode is restored, the callback hears
     * completion and the rows are rebound to stop their animations.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        int currentIndex = voicePlaybackQueue.indexOf(playingVoicePath);
        String nextPath = null;
        if (currentIndex != -1) {
            for (int i = currentIndex + 1, n = voicePlaybackQueue.size(); i < n; ++i) {
                if (!"".equals(voicePlaybackQueue.get(i))) {
                    nextPath = voicePlaybackQueue.get(i);
                    currentIndex = i;
                    break;
                }
            }
        }

        if (nextPath != null) {
            playVoiceAtPosition(nextPath, currentIndex);
        } else {
            playingVoicePath = null;
            if (audioPlayer != null) {
                audioPlayer.restoreAudioMode(context);
            }
            if (playbackCallback != null) {
                playbackCallback.onPlaybackCompleted();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the expand-text menu, then stamps the view's content description with "onLongClick".
     * onCommonTextLongPress does the same for the common-text menu.
     */
    private void onExpandTextLongPress(View v) {
        dispatchMenuAction(MSG_ACTION_EXPAND_TEX, v);
        v.setContentDescription("onLongClick");
    }

    private void onCommonTextLongPress(View v) {
        dispatchMenuAction(MSG_ACTION_COMMON_TEX, v);
        v.setContentDescription("onLongClick");
    }

    /**
     * Text views return false, so their long press is not consumed; every other branch returns
     * true. An id not listed here falls to the video menu, so such a view must still carry a
     * YYMessage tag.
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.expand_msg_mul_imgtext:
                dispatchMenuAction(MSG_ACTION_SIMPLE_TEX, ((MulImgTextHolder) v.getTag()).titleText);
                break;
            case R.id.expand_msg_sig_imgtext:
                dispatchMenuAction(MSG_ACTION_SIMPLE_TEX, ((SigImgTextHolder) v.getTag()).titleText);
                break;
            case R.id.tv_text_msg_inbox:
            case R.id.tv_text_msg_outbox:
            case R.id.stub_inbox_message_text:
            case R.id.stub_outbox_message_text:
                onCommonTextLongPress(v);
                return false;
            case R.id.tv_text_msg_inbox_atmsg:
            case R.id.tv_text_msg_outbox_atmsg:
            case R.id.tv_friend_accept_text_msg_inbox:
            case R.id.stub_inbox_message_friend_accept:
                onExpandTextLongPress(v);
                return false;
            case R.id.stub_inbox_message_pic:
            case R.id.stub_outbox_message_pic:
                dispatchMenuAction(MSG_ACTION_PIC, v);

                break;
            case R.id.stub_inbox_message_voice:
            case R.id.stub_outbox_message_voice:
                dispatchMenuAction(MSG_ACTION_VOICE, v);

                break;
            // A long press on an inbox avatar passes the tagged contact to bindInputHint. In a
            // composite chat that starts a nickname lookup for the input box.
            case R.id.iv_avatar_inbox:
                ContactInfoStruct contactInfo = (ContactInfoStruct) v.getTag();
                bindInputHint(contactInfo);
                return true;
            case R.id.stub_inbox_message_call:
            case R.id.stub_outbox_message_call:
                ChatMessageInfo info = (ChatMessageInfo) v.getTag();
                showCallMenu(info);
                break;
            case R.id.stub_inbox_message_card:
            case R.id.stub_outbox_message_card:
                dispatchMenuAction(MSG_ACTION_CARD, v);

                break;
            case R.id.stub_inbox_message_img_album:
            case R.id.stub_outbox_message_img_album:
                dispatchMenuAction(MSG_ACTION_IMG_ALBUM, v);
                break;
            case R.id.tv_emoji_msg_inbox:
            case R.id.tv_emoji_msg_outbox:
                dispatchMenuAction(MSG_ACTION_EMOJI, v);
                break;
            case R.id.stub_inbox_message_location:
            case R.id.stub_outbox_message_location:
                dispatchMenuAction(MSG_ACTION_LOCATION, v);
                break;
            case R.id.stub_inbox_message_website_brief:
            case R.id.stub_outbox_message_website_brief:
                dispatchMenuAction(MSG_ACTION_WEBSITE, v);
                break;
            case R.id.stub_inbox_message_menu_buttons: {
                Object o = v.getTag();
                if (o instanceof MenuButtonsHolder) {
                    showWebsiteMenu(((MenuButtonsHolder) o).message);
                }

                break;
            }
            case R.id.stub_inbox_message_vip_pay_request:
            case R.id.stub_outbox_message_vip_pay_request:
                showWebsiteMenu((YYMessage) v.getTag());
                break;
            default:
                dispatchMenuAction(MSG_ACTION_VIDEO, v);
                break;
        }
        return true;
    }

    /**
     * Only logs the uid; nothing is stored.
     */
    public void setPeerUid(int uid) {
        BaseLogger.debug(logTag, "setPeerPhoneForSingleChat peerUid:" + (0xFFFFFFFFL & uid));
    }

    public void stopVoiceIfActive() {
        // Requires context to be an Activity. The rebind is skipped while that activity is
        // finishing, since its rows are going away.
        Activity act = (Activity) context;
        stopVoiceAndNotify(act == null || !act.isFinishing());
    }

    /**
     * Clears playingVoicePath even when no player exists, so rows drawn later drop the playing
     * state. The callback hears that playback stopped either way.
     */
    public void stopVoiceAndNotify(boolean notify) {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        playingVoicePath = null;
        if (playbackCallback != null) {
            playbackCallback.onPlaybackStopped();
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Deletes the message's file only when its path starts with the image cache dir, so files
     * elsewhere are left in place. A missing dir, a null message or a null path ends the call.
     */
    void deleteLocalImage(YYMessage msg) {
        File dir = CacheDirs.getCacheFile(context, "image");
        if (dir == null || !dir.exists()) {
            return;
        }
        String dirPath = dir.getAbsolutePath();
        if (dirPath == null || msg == null || msg.path == null) {
            return;
        }
        if (msg.path.startsWith(dirPath)) {
            File file = new File(msg.path);
            CacheDirs.deleteIfFile(file);
        }
    }

    /**
     * Same cache-dir guard as deleteLocalImage, for a bare path. An empty dir path or image path
     * returns early.
     */
    void deleteImageFile(String imagePath) {
        File dir = CacheDirs.getCacheFile(context, "image");
        if (dir == null || !dir.exists()) {
            return;
        }
        String dirPath = dir.getAbsolutePath();
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (imagePath.startsWith(dirPath)) {
            File file = new File(imagePath);
            CacheDirs.deleteIfFile(file);
        }
    }

    /**
     * Handles only location thumbnails under the loc cache dir. A null result from castEntity, or
     * a null thumbnail path, ends the call.
     */
    void deleteLocationThumbnail(YYExpandMessage msg) {
        File dir = CacheDirs.getCacheFile(context, "loc");
        if (dir == null || !dir.exists()) {
            return;
        }
        String dirPath = dir.getAbsolutePath();
        if (dirPath == null) {
            return;
        }
        YYExpandMessageEntityLocation entity = FileUtil2.castEntity(msg.getmEntity(),
                YYExpandMessageEntityLocation.class);
        if (entity == null || entity.mThumbnailPath == null) {
            return;
        }
        if (entity.mThumbnailPath.startsWith(dirPath)) {
            File thumbnail = new File(entity.mThumbnailPath);
            CacheDirs.deleteIfFile(thumbnail);
        }
    }

    void removeFromDatabase(YYMessage msg) {
        ChatMsgManager.getInstance().deleteMsg(msg);
    }

    /**
     * Sends each album item's path through deleteImageFile, so only items cached under the image
     * dir are removed. A null entity or an empty item list does nothing.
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
            String path = item.getPath();
            deleteImageFile(path);
        }
    }

    /**
     * The path goes into downloadedVoicePaths before the request, so rebinding the row does not
     * start a second download. The content is parsed for the URL and MD5 used to verify the file.
     * getView passes autoPlay false for a background prefetch; onClick passes true.
     */
    private void downloadAndPlayVoice(final YYVoiceMessage msg, final boolean autoPlay, final View view) {
        String path = getVoicePath(msg.path);
        downloadingVoicePath = path;
        downloadedVoicePaths.add(downloadingVoicePath);

        msg.parse(msg.content);
        File destFile = new File(path);
        HttpHelper.downloadFileWithMd5(context, msg.getUrl(), destFile, msg.getMd5(),
                new VoiceDownloadCallback(this, path, autoPlay, view, msg));
    }

    /**
     * Expand messages are flattened to plain text and rebuilt with the @ names for their chat.
     * Other messages share their raw content. Operation 4 tells ShareContactActivity how to treat
     * the text.
     */
    void shareAsText(YYMessage message) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        String sendText;
        if (message instanceof YYExpandMessage) {
            String plainText = MentionUtils.getPlainMessage((YYExpandMessage) message);
            sendText = MentionUtils.buildAtSomeoneText(context, message.chatId, plainText, false, false);
        } else {
            sendText = message.content;
        }
        intent.putExtra("extra_text", sendText);
        intent.putExtra("extra_operation", 4);
        context.startActivity(intent);
    }

    /**
     * Forwards with operation 1, passing the content and the local path. forwardExpandMessage is
     * the same with operation 6.
     */
    void forwardPlainMessage(YYMessage msg) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        intent.putExtra("extra_content", msg.content);
        intent.putExtra("extra_path", msg.path);
        intent.putExtra("extra_operation", 1);
        context.startActivity(intent);
    }

    void forwardExpandMessage(YYExpandMessage msg) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        intent.putExtra("extra_content", msg.content);
        intent.putExtra("extra_path", msg.path);
        intent.putExtra("extra_operation", 6);
        context.startActivity(intent);
    }

    /**
     * A null message returns false. Otherwise the return value only reports whether the upload
     * manager removed the message; the database row and the cached album images are deleted in
     * both cases.
     */
    boolean cancelSendImageAlbum(YYExpandMessage msg) {
        if (msg == null) {
            return false;
        }
        AlbumUploadManager imm = AlbumUploadManager.getInstance(context.getApplicationContext());
        boolean cancel = imm.removeAlbumMessage(msg);

        // 不管成功还是失败都删除
        removeFromDatabase(msg);
        deleteAlbumImages((YYExpandMessageEntityAlbum) msg.getmEntity());

        BaseLogger.debug(logTag, "cancelSendImageAlbum  cancel result = " + cancel);
        return cancel;
    }

    /**
     * Decodes at an 80dp width for outbox picture and album previews. Returns null when the file
     * is missing or empty, and the callers then cache and show that result.
     */
    private Bitmap loadSmallBitmap(String path) {
        Bitmap b;
        if (!CacheDirs.isNonEmptyFile(path)) {
            return null;
        }

        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metric);
        b = BitmapUtil.loadBitmapByWidth(path, size);
        return b;
    }

    /**
     * Decodes at the smaller of 150dp and half the screen width. On a 720px screen at density 2,
     * 150dp is 300px and half the width is 360px, so 300 is used. Decode errors are caught and
     * give null. Website brief images use this loader too.
     */
    private Bitmap loadLocationThumbnail(String path) {
        Bitmap b = null;
        if (!CacheDirs.isNonEmptyFile(path)) {
            return null;
        }
        try {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            int maxWidth = (int) (0.5f * metric.widthPixels);
            int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, metric);
            int size = minWidth > maxWidth ? maxWidth : minWidth;
            b = BitmapUtil.loadBitmapByWidth(path, size);
            if (b != null) {
                BaseLogger.debug(logTag, "getLocationThumbnail() : width = " + size + ", bitmap.w = " + b.getWidth()
                        + ", bitmap.h = " + b.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Turns a message path into a file in the r_voice cache with an .amr suffix. onClick, getView,
     * downloads and rebuildVoiceQueue all derive inbox paths here, so their results can be
     * compared with playingVoicePath.
     */
    private String getVoicePath(String path) {
        File dir = CacheDirs.getCacheFile(context, "r_voice");
        File file = new File(dir, CacheDirs.buildMsgName(path, ".amr"));
        return file.getPath();
    }

    /**
     * Adds exactly one entry per list position, so an index from indexOf is also a message
     * position for playVoiceAtPosition. For [text, unread inbox clip v, read clip w] the queue is
     * ["", path of v, ""]. Clips with a null path and all non-voice rows get "".
     */
    void rebuildVoiceQueue() {
        voicePlaybackQueue.clear();
        for (int i = 0; i < messages.size(); ++i) {
            YYHistoryItem o = messages.get(i);
            if (o instanceof YYVoiceMessage) {
                YYVoiceMessage msg = (YYVoiceMessage) o;
                if (msg.path == null) {
                    voicePlaybackQueue.add("");
                    continue;
                }

                String path = getVoicePath(msg.path);
                if (path.equals(playingVoicePath) || (msg.direction == 1 && !msg.isRead())) {
                    voicePlaybackQueue.add(path);
                    continue;
                }
            }
            voicePlaybackQueue.add("");
        }
    }

    /**
     * Tags the view with the uid string under R.string.app_name before the lookup, and the same
     * string goes with the request. A cached contact binds at once. Otherwise getContactInfo may
     * return null, and the default icon stays with clicks turned off until AvatarLoadCallback
     * reports.
     */
    private void bindAvatar(YYAvatar view, int uid) {
        view.setVisibility(View.VISIBLE);
        String tag = String.valueOf(uid);
        view.setTag(com.yy.iheima.R.string.app_name, tag);

        ContactInfoStruct contactInfo = ContactInfoManager.getInstance().getContact(uid);
        if (contactInfo == null) {
            contactInfo = ContactInfoManager.getInstance().getContactInfo(uid,
                    new AvatarLoadCallback(this, view), tag);
        }

        if (contactInfo != null) {
            view.setTag(contactInfo);
            view.setOnClickListener(this);
            loadAvatarIcon(contactInfo, view);
        } else {
            view.setImageResource(R.drawable.default_contact_icon);
            view.setOnClickListener(null);
        }
    }

    /**
     * Sends the tag bindAvatar stored on the view along with the image request, so the result can
     * be matched to the uid that view showed when the request was made.
     */
    void loadAvatarIcon(ContactInfoStruct contactInfo, YYAvatar view) {
        Object tag = view.getTag(com.yy.iheima.R.string.app_name);
        NameAndAvatarUtils.getInstance().loadAvatarWithUrl(context,
                contactInfo.contactId, contactInfo.uid, contactInfo.phone, contactInfo.headIconUrl,
                contactInfo.gender, 0,
                new AvatarImageCallback(this, view), tag);
    }

    /**
     * Shown only for composite chat ids, hidden otherwise. An empty cached nickname starts
     * fetchGroupNickname with the uid tag, while the view shows the current value (null shows
     * blank).
     */
    private void bindNickname(TextView view, long chatId, int uid) {
        String tag = String.valueOf(uid);
        view.setTag(com.yy.iheima.R.string.app_name, tag);

        boolean isGroupChat = ChatUtils.isCompositeId(chatId);
        if (isGroupChat) {
            view.setVisibility(View.VISIBLE);

            int sid = ChatUtils.getLowInt(chatId);
            String nick = ContactInfoManager.getInstance().getGroupNickname(sid, uid, myUid);
            if (nick == null || nick.length() == 0) {
                ContactInfoManager.getInstance().fetchGroupNickname(sid, uid, myUid,
                        new NicknameLoadCallback(this, view), tag);
            }
            view.setText(nick);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Single image-and-text post. It reuses the holder from convertView and binds the time header.
     * For any status other than 5 it also binds the image, the summary and the click target. A
     * memory-cached bitmap is drawn directly; otherwise the default image shows while the URL
     * loads.
     */
    private View bindSigImgText(int position, YYExpandMessage message, View convertView) {
        SigImgTextHolder holder;
        if (convertView == null) {
            holder = new SigImgTextHolder();
            convertView = View.inflate(context, R.layout.item_timeline_expand_sigimgtext, null);
            holder.pictureView = (YYNormalImageView) convertView.findViewById(R.id.iv_picture);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.resumeText = (TextView) convertView.findViewById(R.id.tv_resume);
            holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.clickArea = convertView.findViewById(R.id.click_all);
            convertView.setTag(holder);
        } else {
            holder = (SigImgTextHolder) convertView.getTag();
        }
        holder.pictureView.setDefaultImageResId(R.drawable.expand_msgtex_pictures_no);
        // The summary is hidden first and shown again only for text that is not blank, because the
        // holder is recycled.
        holder.resumeText.setVisibility(View.GONE);
        holder.titleText.setTag(message);
        bindHistoryTime(position, message, convertView);
        Bitmap bitmap = null;
        String imgUrl;
        if (message.status != 5) {
            YYExpandMessageEntitySigImgTex entiry = (YYExpandMessageEntitySigImgTex) message.getmEntity();
            if (entiry != null) {
                imgUrl = entiry.getImgurl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    bitmap = ImageCacheManager.getInstance().getMemoryCache().get(imgUrl);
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
                String resume = entiry.getResume();
                if (resume != null && !resume.trim().equals("")) {
                    holder.resumeText.setVisibility(View.VISIBLE);
                    holder.resumeText.setText(entiry.getResume());
                }
            }

            holder.clickArea.setOnClickListener(expandClickListener);
            holder.clickArea.setOnLongClickListener(expandLongClickListener);
            ExpandClickInfo w = new ExpandClickInfo();

            // Timelines with the fixed chat ids 10000, 10001, 10002, 10011 and 10014 get a title
            // string for the page opened on click. Other chats leave the title null.
            if (getTimelineId() == 10000L) {
                w.titleText = context.getString(R.string.yymeet_office_team);
            } else if (getTimelineId() == 10001L) {
                w.titleText = context.getString(R.string.yymeet_recruit_account);
            } else if (getTimelineId() == 10002L) {
                w.titleText = context.getString(R.string.setting_game);
            } else if (getTimelineId() == 10011L) {
                w.titleText = context.getString(R.string.weihui_pay);
            } else if (getTimelineId() == 10014L) {
                w.titleText = context.getString(R.string.setting_yy_show);
            }

            // Page options come from the entity. The filled ExpandClickInfo goes into the click
            // area's tag for expandClickListener to read.
            if (entiry != null) {
                w.gotoUrl = entiry.getGotourl();
                w.needToken = entiry.isNeedToken();
                w.hasTopBar = entiry.isHasTopbar();
                w.followWebTitle = entiry.isFollowWebTitle();
                w.goExternalWeb = entiry.goExternalWeb();
            }
            w.sourceMessage = message;
            holder.clickArea.setTag(w);

        }
        holder.titleText.setText(message.getmMsg());
        convertView.setOnLongClickListener(this);

        return convertView;
    }

    /**
     * Fills one job row: title, up to five welfare tags, salary by type, badges from the logo
     * bits, distance to the resolved location and company name. A null item leaves the row as it
     * was.
     */
    private void bindRecruitJob(RecruitJobHolder holder, YYExpandMessageEntityRecruitPost.EntityItem entiry) {
        if (entiry != null) {
            RecruitPositionInfoBrief briefType = entiry.getJobInfo();

            if (entiry.title != null) {
                holder.jobTitle.setText(entiry.title);
            } else {
                holder.jobTitle.setText("");
            }

            // Condition 0 is skipped. Each later condition whose cdtId bits are set in welfare
            // fills the next tag view, stopping at five. If welfare matches conditions 2 and 5,
            // tagIndex ends at 2.
            int tagIndex = 0;
            for (int i = 1, tagLength = RecruitConstant.conditionList.size(); tagIndex < 5 && i < tagLength; i++) {
                RecruitConstant.RecruitCondition cdt = RecruitConstant.conditionList.get(i);
                if ((cdt.cdtId & entiry.welfare) != 0) {
                    holder.tagViews.get(tagIndex).setText(cdt.cdtTip);
                    holder.tagViews.get(tagIndex).setVisibility(View.VISIBLE);
                    tagIndex++;
                }
            }

            // Shows tagIndex-1 containers and hides the rest of the four. Three tags show
            // containers 0 and 1 and hide 2 and 3; five tags show all four; zero or one tag hides
            // all four.
            for (int i = tagIndex - 2; i >= 0; i--) {
                holder.tagContainers.get(i).setVisibility(View.VISIBLE);
            }

            for (int i = Math.max(0, tagIndex - 1); i < 4; i++) {
                holder.tagContainers.get(i).setVisibility(View.GONE);
            }

            // With no tags, the enterprise-name view is reused to show recruit_welfare_no;
            // otherwise that view is hidden.
            if (tagIndex == 0) {
                holder.tagViews.get(0).setVisibility(View.GONE);
                holder.enterpriseName.setText(R.string.recruit_welfare_no);
                holder.enterpriseName.setVisibility(View.VISIBLE);
            } else {
                holder.enterpriseName.setVisibility(View.GONE);
            }

            // Types 0 and 256 show the negotiable text at 16sp. Types 1, 3 and 4 use 18sp with
            // per-month, per-day and per-hour units; with both bounds set, for example 3000 and
            // 5000, the text reads 3000-5000. Any other type leaves what the recycled row showed.
            switch (briefType.salaryType) {
                case 0:
                case 256:
                    holder.salaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    holder.salaryText.setText(R.string.recruit_salary_negotiable);
                    holder.salaryUnit.setText("");
                    break;
                case 1:
                    holder.salaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    if (briefType.salaryUp == 0) {// >多少 挣钱/月
                        holder.salaryText.setText(String.valueOf(briefType.salaryLow));
                        holder.salaryUnit.setText(R.string.recruit_salary_above_per_month);
                    } else if (briefType.salaryLow == 0) {// <多少 挣钱/月
                        holder.salaryText.setText(String.valueOf(briefType.salaryUp));
                        holder.salaryUnit.setText(R.string.recruit_salary_below_per_month);
                    } else {// 多少-多少挣钱/月
                        holder.salaryText.setText(briefType.salaryLow + "-" + briefType.salaryUp);
                        holder.salaryUnit.setText(R.string.recruit_salary_per_month);
                    }
                    break;
                case 3:
                    holder.salaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    if (briefType.salaryUp == 0) {// >多少 挣钱/天
                        holder.salaryText.setText(String.valueOf(briefType.salaryLow));
                        holder.salaryUnit.setText(R.string.recruit_salary_above_per_day);
                    } else if (briefType.salaryLow == 0) {// <多少 挣钱/天
                        holder.salaryText.setText(String.valueOf(briefType.salaryUp));
                        holder.salaryUnit.setText(R.string.recruit_salary_below_per_day);
                    } else {// 多少-多少挣钱/天
                        holder.salaryText.setText(briefType.salaryLow + "-" + briefType.salaryUp);
                        holder.salaryUnit.setText(R.string.recruit_salary_per_day);
                    }
                    break;
                case 4:
                    holder.salaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    if (briefType.salaryUp == 0) {// >多少 挣钱/小时
                        holder.salaryText.setText(String.valueOf(briefType.salaryLow));
                        holder.salaryUnit.setText(R.string.recruit_salary_above_per_hour);
                    } else if (briefType.salaryLow == 0) {// <多少 挣钱/小时
                        holder.salaryText.setText(String.valueOf(briefType.salaryUp));
                        holder.salaryUnit.setText(R.string.recruit_salary_below_per_hour);
                    } else {// 多少-多少挣钱/小时
                        holder.salaryText.setText(briefType.salaryLow + "-" + briefType.salaryUp);
                        holder.salaryUnit.setText(R.string.recruit_salary_per_hour);
                    }
                    break;
                default:
                    break;
            }

            // Badges come from single logo bits: 0x1 shows the verified icon, 0x10 the superior
            // icon and 0x80 the indirect text.
            if ((entiry.logo & 1) != 0) {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }

            if ((entiry.logo & 0x10) != 0) {
                holder.superiorIcon.setVisibility(View.VISIBLE);
            } else {
                holder.superiorIcon.setVisibility(View.GONE);
            }

            if ((entiry.logo & 0x80) != 0) {
                holder.indirectText.setVisibility(View.VISIBLE);
            } else {
                holder.indirectText.setVisibility(View.GONE);
            }

            LocationInfo locationInfo = null;
            if (locationInfo == null) {
                locationInfo = CityCodeResolver.getLocation(context);
            }

            holder.dateText.setVisibility(View.GONE);
            // Coordinates are divided by 1,000,000 to get degrees. Under 50 shows "<50m". Up to
            // 999 rounds up to the next hundred: 321 gives 321/100+1 = 4, shown as "<400m", and
            // the value is at most 10, so the byte cast keeps it. From 1000 up, whole kilometres
            // plus one tenth digit: 2345 gives "<2.3km" and 3000 gives "<3km".
            if (locationInfo != null) {
                int distance = (int) RecruitConstant.getDistance(locationInfo.latitude / 1000000.0,
                        locationInfo.longitude / 1000000.0,
                        briefType.latitude / 1000000.0, briefType.longitude / 1000000.0);
                if (distance < 50) {
                    holder.distanceText.setText("<50m");
                } else if (distance >= 1000) {
                    int deciKm = ((distance / 100)) % 10;
                    holder.distanceText.setText("<" + (distance / 1000) + (deciKm == 0 ? "" : "." + deciKm) + "km");
                } else {
                    int distancePlayLoad = distance / 100 + 1;
                    byte lowDistance = (byte) distancePlayLoad;
                    holder.distanceText.setText("<" + lowDistance + "00m");
                }
            } else {
                holder.distanceText.setText("");
            }

            // A null name, or the literal text "null" in any case, shows the no-company tip.
            if (!(briefType.enterpriseName != null && !briefType.enterpriseName.equalsIgnoreCase("null"))) {
                holder.companyName.setText(R.string.recruit_no_company_name_tips);
            } else {
                holder.companyName.setText(briefType.enterpriseName);
            }
        }
    }

    /**
     * Recruit post. Job rows already inside jobContainer are reused and only missing ones are
     * inflated. Each new row keeps its RecruitJobHolder under the R.id.tv_job_title tag key. The
     * resume button is disabled on every bind.
     */
    private View bindRecruitPost(int position, YYExpandMessage message, View convertView) {
        RecruitPostHolder postHolder;
        if (convertView == null) {
            postHolder = new RecruitPostHolder();
            convertView = View.inflate(context, R.layout.item_timeline_expand_recruit_post, null);
            postHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            postHolder.jobContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_parent);
            postHolder.tailView = convertView.findViewById(R.id.tail);
            convertView.setTag(postHolder);
        } else {
            postHolder = (RecruitPostHolder) convertView.getTag();
        }

        postHolder.titleText.setTag(message);
        View resumeButton = convertView.findViewById(R.id.btn_setting_resume);
        resumeButton.setEnabled(false);
        bindHistoryTime(position, message, convertView);
        if (message.status != 5) {
            YYExpandMessageEntityRecruitPost entiry = (YYExpandMessageEntityRecruitPost) message.getmEntity();
            // shouldReset turns false once a row has to be inflated, meaning the container had
            // fewer rows than items and nothing needs trimming. Otherwise rows left over from a
            // longer post are removed from the end: 3 recycled rows and 1 item remove rows 2 and
            // 1.
            boolean shouldReset = true;
            int childCount = postHolder.jobContainer.getChildCount();
            if (entiry != null && entiry.getItems() != null) {
                RecruitJobHolder jobHolder;
                for (int i = 0; i < entiry.getItems().size(); i++) {
                    if (i > childCount - 1) {
                        View entity = LayoutInflater.from(context).inflate(R.layout.item_recruit_job_list,
                                postHolder.jobContainer, false);
                        postHolder.jobContainer.addView(entity);
                        jobHolder = new RecruitJobHolder();
                        jobHolder.bindViews(entity);
                        entity.setTag(R.id.tv_job_title, jobHolder);
                        entity.setBackgroundResource(R.drawable.selector_normal_touch_bg);
                        shouldReset = false;
                    } else {
                        View childView = postHolder.jobContainer.getChildAt(i);
                        jobHolder = (RecruitJobHolder) childView.getTag(R.id.tv_job_title);
                    }

                    bindRecruitJob(jobHolder, entiry.getItems().get(i));
                }
                childCount = postHolder.jobContainer.getChildCount();
            } else {
                childCount = 0;
            }

            if (shouldReset && childCount > 0) {
                int toBeAdd = 0;
                if (entiry != null && entiry.getItems() != null) {
                    toBeAdd = entiry.getItems().size();
                }
                for (int i = childCount - 1; i > toBeAdd - 1; i--) {
                    postHolder.jobContainer.removeViewAt(i);
                }
            }
        }

        return convertView;
    }

    /**
     * Multi image-and-text post. The lead image and title come from the message. Each entity item
     * gets its own child row with its own ExpandClickInfo. Child rows are reused, inflated and
     * trimmed the same way as in bindRecruitPost.
     */
    private View bindMulImgText(int position, YYExpandMessage message, View convertView) {
        MulImgTextHolder holder;
        if (convertView == null) {
            holder = new MulImgTextHolder();
            convertView = View.inflate(context, R.layout.item_timeline_expand_mulimgtext, null);
            holder.pictureView = (YYNormalImageView) convertView.findViewById(R.id.iv_picture);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_parent);
            convertView.setTag(holder);
        } else {
            holder = (MulImgTextHolder) convertView.getTag();
        }

        holder.titleText.setTag(message);
        holder.pictureView.setDefaultImageResId(R.drawable.expand_msgtex_pictures_no);
        bindHistoryTime(position, message, convertView);
        if (message.status != 5) {
            YYExpandMessageEntityMulImgTex entity = (YYExpandMessageEntityMulImgTex) message.getmEntity();
            holder.pictureView.setOnClickListener(expandClickListener);
            holder.pictureView.setOnLongClickListener(expandLongClickListener);
            ExpandClickInfo w = new ExpandClickInfo();
            w.titleText = message.getmMsg();
            if (entity != null) {
                w.gotoUrl = entity.getGotourl();
                w.needToken = entity.isNeedToken();
                w.hasTopBar = entity.isHasTopbar();
                w.followWebTitle = entity.isFollowWebTitle();
                w.goExternalWeb = entity.goExternalWeb();
            }
            w.sourceMessage = message;

            holder.pictureView.setTag(w);
            String imgUrl;
            boolean hasUrl = false;
            if (entity != null) {
                imgUrl = entity.getImgurl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    holder.pictureView.setImageUrl(imgUrl);
                    hasUrl = true;
                }
            }
            if (!hasUrl) {
                holder.pictureView.showDefaultImage();
            }

            boolean shouldReset = true;
            int childCount = holder.itemContainer.getChildCount();
            if (entity != null && entity.getItems() != null) {
                for (int i = 0; i < entity.getItems().size(); i++) {
                    View view;
                    if (i > childCount - 1) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.item_timeline_expand_mulimgtext_item, holder.itemContainer, false);
                        holder.itemContainer.addView(view);
                        shouldReset = false;
                    } else {
                        view = holder.itemContainer.getChildAt(i);
                    }

                    YYNormalImageView pictureView = (YYNormalImageView) view.findViewById(R.id.iv_item_img);
                    TextView titleText = (TextView) view.findViewById(R.id.tv_item_title);
                    YYExpandMessageEntityMulImgTex.EntityItem item =
                            entity.getItems().get(i);
                    pictureView.setImageUrl(item.getImgurl());
                    titleText.setText(item.getTitle());
                    view.setOnClickListener(expandClickListener);
                    view.setOnLongClickListener(expandLongClickListener);
                    // Each item row has its own title and URL. The token, top-bar, title-following
                    // and external-browser flags are copied from the lead entity's info w.
                    ExpandClickInfo itemInfo = new ExpandClickInfo();
                    itemInfo.titleText = item.getTitle();
                    itemInfo.gotoUrl = item.getGotourl();
                    itemInfo.needToken = w.needToken;
                    itemInfo.hasTopBar = w.hasTopBar;
                    itemInfo.followWebTitle = w.followWebTitle;
                    itemInfo.goExternalWeb = w.goExternalWeb;
                    itemInfo.sourceMessage = message;
                    view.setTag(itemInfo);
                }
                childCount = holder.itemContainer.getChildCount();
            } else {
                childCount = 0;
            }

            if (shouldReset && childCount > 0) {
                int toBeAdd;
                if (entity == null || entity.getItems() == null) {
                    toBeAdd = 0;
                } else {
                    toBeAdd = entity.getItems().size();
                }

                for (int i = childCount - 1; i > toBeAdd - 1; i--) {
                    holder.itemContainer.removeViewAt(i);
                }
            }

        }
        holder.titleText.setText(message.getmMsg());
        convertView.setOnLongClickListener(this);

        return convertView;
    }

    /**
     * Inbox bubble. Nickname, time header and avatar are bound for every kind. Content type 0 or 8
     * covers text and most expand subtypes, 1 is a picture, 2 a voice clip and 5 a contact card.
     * Each handled kind hides all stubs before showing its own, because holders are recycled
     * between kinds.
     */
    private View bindInboxMessage(int position, YYMessage message, View convertView) {
        ChatMessageViewHolder holder;
        if (convertView == null) {
            BaseLogger.debug(logTag, "INBOX Convert View is Null");
            holder = new ChatMessageViewHolder(context);
        } else {
            BaseLogger.debug(logTag, "INBOX Convert View is !!! not !!! Null !!!");
            holder = (ChatMessageViewHolder) convertView.getTag();
        }

        holder.setMessage(message);

        bindNickname(holder.getNicknameView(true), message.chatId, message.uid);
        bindHistoryTime(position, message, holder.getItemView(true));
        bindAvatar(holder.getAvatarView(true), message.uid);
        holder.getAvatarView(true).setOnLongClickListener(this);
        int type = YYMessage.typeOfMessage(message.content);
        switch (type) {
            case 0:
            case 8:
                // Expand subtypes 5, 7, 8, 9, 10, 13, 15 and 16 get their own stubs and binders.
                // Every other subtype, and type 0 plain text, falls into the text stub branch
                // further down.
                if (type == 8 && ((YYExpandMessage) message).getmType() == 5) {
                    YYExpandMessageEntityRoomInvite expandInfo = (YYExpandMessageEntityRoomInvite) (((YYExpandMessage) message)
                            .getmEntity());
                    holder.hideAllStubs();
                    holder.setRoomInviteVisibility(View.VISIBLE);

                    holder.getRoomInviteLayout(true).setTag(message);
                    holder.getRoomInviteLayout(true).setOnClickListener(this);
                    if (expandInfo != null) {
                        holder.getRoomInviteNameView(true).setText(((YYExpandMessage) message).getmMsg());
                        holder.getRoomInviteCountView(true).setText(
                                String.format(context.getString(R.string.chat_room_room_invite_msg_count),
                                        expandInfo.getUserCount()));
                    }
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 7) {
                    YYExpandMessageEntityAlbum entity = (YYExpandMessageEntityAlbum) ((YYExpandMessage) message)
                            .getmEntity();
                    holder.hideAllStubs();
                    holder.setAlbumVisibility(View.VISIBLE);
                    holder.getImgAlbumLayout(true).setOnClickListener(this);

                    holder.getImgAlbumLayout(true).setOnLongClickListener(this);

                    holder.getImgAlbumLayout(true).setTag(message);
                    // The label counts the album entries, and the preview is the first entry's
                    // thumbnail URL when one exists.
                    if (entity.getEntities() != null && !entity.getEntities().isEmpty()) {
                        holder.getAlbumTipView(true).setText(
                                context.getString(R.string.chat_send_pic_msg, entity.getEntities().size()));
                        String imgUrl = entity.getEntities().get(0)
                                .getThumbUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            holder.getAlbumImageView(true).setImageUrl(imgUrl);
                        }
                    }
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 8) {
                    YYExpandMessageEntityLocation entiry = (YYExpandMessageEntityLocation) ((YYExpandMessage) message)
                            .getmEntity();
                    holder.hideAllStubs();
                    holder.setLocationVisibility(View.VISIBLE);

                    holder.getLocationMessageView(true).setDirection(true);
                    holder.getLocationMessageView(true).setOnClickListener(this);
                    holder.getLocationMessageView(true).setOnLongClickListener(this);
                    holder.getLocationMessageView(true).setTag(message);
                    holder.getAddressView(true)
                            .setText(MapAppHelper.stripPrefix(entiry.mFormatedAddress, entiry.mProvince));
                    if (!TextUtils.isEmpty(entiry.mPoi)) {
                        holder.getPoiView(true).setText(entiry.mPoi);
                        holder.getPoiView(true).setVisibility(View.VISIBLE);
                    } else {
                        holder.getPoiView(true).setVisibility(View.GONE);
                    }
                    boolean hasUrl = false;
                    String imgUrl;
                    // Status 5 skips the remote thumbnail, leaving hasUrl false so the default
                    // image shows.
                    if (message.status != 5) {
                        imgUrl = entiry.mThumbmailUrl;
                        BaseLogger.debug(logTag, "thumbnailUrl = " + imgUrl);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            holder.getLocationImage(true).setImageUrl(imgUrl);
                            hasUrl = true;
                        }
                    }
                    if (!hasUrl) {
                        holder.getLocationImage(true).showDefaultImage();
                    }
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 9) {
                    holder.hideAllStubs();
                    holder.setFriendAcceptVisibility(View.VISIBLE);
                    String text = ((YYExpandMessage) message).getmMsg();
                    // When hasMinimumScore is false, the completion tip is appended and the
                    // profile button is shown and wired to onClick. Otherwise an already-created
                    // button is hidden.
                    if (!hasMinimumScore()) {
                        text += ResourceStrings.getString(context, R.string.msg_friend_accept_complete_tip);
                        Button btn = holder.getFriendAcceptButton(true);
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(this);
                    } else {
                        if (holder.getFriendAcceptButton(false) != null)
                            holder.getFriendAcceptButton(false).setVisibility(View.GONE);
                    }

                    holder.getFriendAcceptTextView(true).setText(text);
                    holder.getFriendAcceptStub(true).setTag(message);
                    holder.getFriendAcceptStub(true).setOnLongClickListener(this);
                    holder.getFriendAcceptTextView(true).setTag(message);
                    holder.getFriendAcceptTextView(true).setOnLongClickListener(this);
                    holder.getFriendAcceptTextView(true).setOnTouchListener(
                            new FriendAcceptTouchListener(this, type, message));
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 10) {
                    holder.hideAllStubs();
                    holder.setWebsiteBriefVisibility(View.VISIBLE);
                    holder.getWebsiteBriefStub(true).setTag(message);
                    holder.getWebsiteBriefStub(true).setOnClickListener(this);
                    holder.getWebsiteBriefStub(true).setOnLongClickListener(this);
                    String imgUrl;
                    YYExpandMessageEntityWebsite entiry = (YYExpandMessageEntityWebsite) ((YYExpandMessage) message)
                            .getmEntity();
                    setRichText(holder.getBriefView(true), ((YYExpandMessage) message).getmMsg(), null);
                    boolean hasUrl = false;
                    if (message.status != 5) {
                        imgUrl = entiry.getWebsiteSnapshotUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            holder.getImageView(true).setImageUrl(imgUrl);
                            hasUrl = true;
                        }
                    }

                    if (!hasUrl) {
                        holder.getImageView(true).showDefaultImage();
                    }
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 13) {
                    holder.hideAllStubs();
                    holder.setPaymentRecordVisibility(View.VISIBLE);
                    RelativeLayout recordLayout = holder.getPaymentRecordLayout(true);
                    // Payment records hide the sender avatar and use their own holder kept in the
                    // stub's tag.
                    holder.getAvatarView(true).setVisibility(View.GONE);
                    bindPaymentRecord(position, (YYExpandMessage) message, recordLayout);
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 15) {
                    holder.hideAllStubs();
                    holder.setMenuButtonsVisibility(View.VISIBLE);
                    View menuLayout = holder.getMenuButtonsLayout(true);
                    menuLayout.setOnLongClickListener(this);
                    bindMenuButtons(position, (YYExpandMessage) message, menuLayout);
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 16) {
                    holder.hideAllStubs();
                    holder.setVipPayRequestVisibility(View.VISIBLE);
                    View vipRequest = holder.getVipPayRequestLayout(true);
                    vipRequest.setOnLongClickListener(this);
                    vipRequest.setTag(message);
                    bindVipPayRequest((YYExpandMessage) message, vipRequest, true);
                } else {

                    holder.hideAllStubs();
                    holder.setTextStubVisibility(View.VISIBLE);
                    // The warning and @ views are hidden before the text is bound, because a
                    // recycled holder may have shown them for another message.
                    if (holder.getWarmingView(false) != null) {
                        holder.getWarmingView(false).setVisibility(View.GONE);
                    }
                    if (holder.getAtMsgView(false) != null) {
                        holder.getAtMsgView(false).setVisibility(View.GONE);
                    }
                    holder.getTextStub(true).setTag(message);
                    holder.getTextStub(true).setOnLongClickListener(this);
                    holder.getTextMsgView(true).setTag(message);
                    holder.getTextMsgView(true).setOnLongClickListener(this);
                    holder.getTextMsgView(true).setOnTouchListener(
                            new InboxTextTouchListener(this, type, message));
                    holder.getEmojiMsgView(true).setVisibility(View.GONE);
                    holder.getTextMsgView(true).setVisibility(View.VISIBLE);
                    holder.getEmojiMsgView(true).setTag(message);
                    holder.getEmojiMsgView(true).setOnLongClickListener(this);

                    // The background is reset to chatfrom on each bind, since a self-mention may
                    // have switched it to chatfrom_at and an emoji may have removed it.
                    holder.getTextStub(true).setBackgroundResource(R.drawable.chatfrom);
                    holder.getTextMsgView(true).setMovementMethod(LinkMovementMethod.getInstance());

                    if (type == 8) {
                        // Subtypes above 16 are unknown to this code. The text is shown as-is
                        // under a warning line whose suffix string is clickable.
                        if (((YYExpandMessage) message).getmType() > 16) {
                            holder.getWarmingView(true).setVisibility(View.VISIBLE);

                            String pre = context.getString(R.string.timeline_msg_expand_unknow_tips_prefix);
                            String suffixStr = context.getString(R.string.timeline_msg_expand_unknow_tips_suffix);
                            holder.getWarmingView(true).setText(pre + suffixStr);
                            ClickableLinkSpan.setClickableText(holder.getWarmingView(true), suffixStr,
                                    new UnknownTipClickListener(this));
                            holder.getWarmingView(true).setMovementMethod(LinkMovementMethod.getInstance());
                            setRichText(holder.getTextMsgView(true), ((YYExpandMessage) message).getmMsg(), null);
                        } else if (((YYExpandMessage) message).getmType() == 3) {
                            bindMentionText(holder.getTextMsgView(true), (YYExpandMessage) message,
                                    holder.getTextStub(true), R.drawable.chatfrom_at, message.chatId, true);
                        } else if (((YYExpandMessage) message).getmType() == 4) {
                            holder.getAtMsgView(true).setTag(message);
                            holder.getAtMsgView(true).setOnLongClickListener(this);
                            holder.getAtMsgView(true).setOnTouchListener(
                                    new AtTouchListener(this));
                            bindTextWithRef(holder.getTextMsgView(true), (YYExpandMessage) message,
                                    holder.getTextStub(true), R.drawable.chatfrom_at, message.chatId,
                                    (YYExpandMessageEntityTex) ((YYExpandMessage) message).getmEntity(),
                                    holder.getAtMsgView(true), true);
                        } else if (((YYExpandMessage) message).getmType() == 7) {
                            // nothing to do
                        } else if (((YYExpandMessage) message).getmType() == 6) {
                            holder.getEmojiMsgView(true).setVisibility(View.VISIBLE);
                            holder.getEmojiMsgView(true).setText(null);
                            holder.getTextMsgView(true).setVisibility(View.GONE);
                            YYExpandMessageEntityEmoji mEntiry = (YYExpandMessageEntityEmoji) ((YYExpandMessage) message)
                                    .getmEntity();
                            // An emoji has no bubble background. It animates only while the list
                            // is idle and is bound paused during a scroll.
                            holder.getTextStub(true).setBackgroundResource(0);
                            if (isScrollIdle()) {
                                EmojiHelper.getSpannable(context, mEntiry.mPackageKey, mEntiry.mEmojiId,
                                        holder.getEmojiMsgView(true));
                                holder.getEmojiMsgView(true).resumeAnimation();
                            } else {
                                EmojiHelper.getSpannable(context, mEntiry.mPackageKey, mEntiry.mEmojiId,
                                        holder.getEmojiMsgView(true));
                                holder.getEmojiMsgView(true).pauseAnimation();
                            }
                        } else if (((YYExpandMessage) message).getmType() == 11) {
                            setRichText(
                                    holder.getTextMsgView(true),
                                    ((YYExpandMessage) message).getmMsg(),
                                    (YYExpandMessageEntityTextSpansIntent) ((YYExpandMessage) message).getmEntity());
                        } else {
                            setRichText(holder.getTextMsgView(true), ((YYExpandMessage) message).getmMsg(), null);
                        }
                    } else {
                        setRichText(holder.getTextMsgView(true), message.content, null);
                    }

                }

                break;
            case 1:
                holder.hideAllStubs();
                holder.setPicVisibility(View.VISIBLE);
                holder.getPicStub(true).setTag(message);
                holder.getPicStub(true).setOnClickListener(this);
                holder.getPicStub(true).setOnLongClickListener(this);
                boolean hasUrl = false;
                String imgUrl;
                // The picture content is parsed here for its thumbnail URL. Status 5, or an empty
                // URL, shows the default image instead.
                if (message.status != 5) {
                    YYPictureMessage msg2 = (YYPictureMessage) message;
                    msg2.parse(message.content);
                    imgUrl = msg2.getThumbUrl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        holder.getPictureView(true).setImageUrl(imgUrl);
                        hasUrl = true;
                    }
                }
                if (!hasUrl) {
                    holder.getPictureView(true).showDefaultImage();
                }
                break;
            case 2:
                holder.hideAllStubs();
                holder.setVoiceVisibility(View.VISIBLE);
                YYVoiceMessage voice = (YYVoiceMessage) message;
                holder.getVoiceStub(true).setTag(voice);
                holder.getVoiceStub(true).setOnClickListener(this);
                holder.getVoiceStub(true).setOnLongClickListener(this);
                holder.getVoiceDurationView(true).setText(voice.getReadableDuration());
                // The unread dot follows voice.isRead, which markVoiceRead sets after the first
                // playback.
                if (!voice.isRead()) {
                    holder.getUnreadVoiceView(true).setVisibility(View.VISIBLE);
                } else {
                    holder.getUnreadVoiceView(true).setVisibility(View.GONE);
                }
                // The row whose path equals playingVoicePath gets the running animation and the
                // pressed background. Other rows get the static icon and a bubble width scaled by
                // duration.
                String voicePath = getVoicePath(message.path);
                if (voicePath.equals(playingVoicePath)) {
                    holder.getVoiceLeftView(true).setImageResource(R.anim.voice_playing_left);
                    ((AnimationDrawable) holder.getVoiceLeftView(true).getDrawable()).start();
                    if (holder.getVoiceLayout(true) != null) {
                        holder.getVoiceLayout(true).setBackgroundResource(R.drawable.chatfrom_pressed);
                    }
                } else {
                    BaseLogger.info(logTag, "stop animate in getview");
                    holder.getVoiceLeftView(true).setImageResource(R.drawable.ic_voice_left);

                    View p = holder.setVoiceWidth(true, calcVoiceBubbleWidth(voice.getDuration()));
                    if (p != null) {
                        p.setBackgroundResource(R.drawable.chatfrom_normal);
                    }
                }
                // Prefetch: when the local file is missing and no download was started for it yet,
                // the download begins without autoplay.
                if (!CacheDirs.isNonEmptyFile(voicePath) && !downloadedVoicePaths.contains(voicePath)) {
                    downloadAndPlayVoice(voice, false, holder.getVoiceStub(true));
                }
                break;
            case 5:
                holder.hideAllStubs();
                holder.setCardVisibility(View.VISIBLE);
                YYCardMessage card = (YYCardMessage) message;
                holder.getCardStub(true).setTag(card);
                holder.getCardStub(true).setOnClickListener(this);
                holder.getCardStub(true).setOnLongClickListener(this);
                card.parse(card.content);
                holder.getCardUidView(true).setText(card.nickName);
                if (card.gender != null && !"2".equals(card.gender)) {
                    holder.getCardUidView(true)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    (card.gender.equals("0") ? R.drawable.ic_male_ring : R.drawable.ic_female_ring),
                                    0);
                    holder.getCardUidView(true).setCompoundDrawablePadding(10);
                }
                holder.getCardNicknameView(true).setVisibility(View.GONE);
                holder.getCardAvatarView(true).loadAvatar(card.avatarUrl, card.gender);
                break;
            default:
                break;
        }

        holder.attachHolderTag();
        // getView casts the tag of this item view back to ChatMessageViewHolder when the view is
        // recycled, so only views from this method may come back as inbox convertViews.
        View itemView = holder.getItemView(true);
        return itemView;
    }

    /**
     * Clips up to 1.5 s round to 1 s or less and get the 70dp minimum. Longer clips add
     * maxWidth*log10(1+9(d-1)/60), where maxWidth is the screen width minus 190dp. At 31 s, d-1 is
     * 30 and log10(5.5) is about 0.74, so the width is 70dp plus 74% of maxWidth; at 61 s the log
     * reaches 1.
     */
    private int calcVoiceBubbleWidth(long duration) {
        int dd = Math.round(duration / 1000f);

        int maxWidth = FileUtil2.getScreenWidth(context) - FileUtil2.dipToPx(context, 190);
        if (dd > 1) {
            dd -= 1;
            return (int) (FileUtil2.dipToPx(context, 70)
                    + maxWidth * Math.log10(1 + dd * 9 / 60.0));
        } else {
            return FileUtil2.dipToPx(context, 70);
        }
    }

    /**
     * Notice rows. Outgoing notices (direction 0) are built from status 13 (friend-request text
     * with a clickable add-friend part), status 14 (rejection naming the message kind) or the
     * join-group text. Incoming notices show any cached resolved text first, then
     * resolveNoticeNames replaces the uid markers.
     */
    private View bindNotice(int position, View convertView, YYNoticeMessage msg) {
        NoticeHolder holder;
        if (convertView == null) {
            BaseLogger.debug(logTag, "Notice Convert View is Null");
            holder = new NoticeHolder();
            convertView = View.inflate(context, R.layout.item_timeline_notice, null);
            holder.noticeText = (TextView) convertView.findViewById(R.id.tv_message_notice);
            convertView.setTag(holder);
        } else {
            BaseLogger.debug(logTag, "Notice Convert View is !!! Not !!!!  NUll !!!");
            holder = (NoticeHolder) convertView.getTag();
        }

        // The position string is stored as the notice view's tag and given to the async lookups,
        // so a result meant for a row that has since been recycled to another position can be told
        // apart.
        String tag = String.valueOf(position);
        holder.noticeText.setTag(com.yy.iheima.R.string.app_name, tag);

        bindHistoryTime(position, (YYHistoryItem) msg, convertView);

        // Parsed on every bind so getText reflects the current content.
        msg.parse(msg.content);

        if (msg.direction == 0) {
            if (msg.status == 13) {
                String addFriendStr = context.getString(R.string.str_msg_send_friend_request);
                ContactInfoStruct contactInfo = ContactInfoManager.getInstance().getContact(msg.uid);
                if (contactInfo == null) {
                    contactInfo = ContactInfoManager.getInstance().getContactInfo(msg.uid,
                            new FriendRequestCallback(this, holder, msg, addFriendStr), tag);
                }
                if (contactInfo != null) {
                    bindFriendRequest(holder, contactInfo, msg, addFriendStr);
                } else {
                    holder.noticeText.setText("");
                }
            } else if (msg.status == 14) {
                // Type 0 quotes the text itself and types 1 to 6 use messageTypeNames. Any other
                // type leaves the name empty.
                int type = YYMessage.typeOfMessage(msg.getText());
                String str = "";
                switch (type) {
                    case 0:
                        str = msg.getText();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        str = messageTypeNames[type];
                        break;
                }
                holder.noticeText.setText(context.getString(R.string.str_msg_reject_blacklist, str));
            } else {
                holder.noticeText.setText(R.string.join_group_chat_notice_out);
            }
        } else {

            if (msg != null && !TextUtils.isEmpty(msg.content)) {
                String trans = translationCache.get(msg.content);
                holder.noticeText.setText(trans);
            } else {
                holder.noticeText.setText("");
            }
            resolveNoticeNames(msg.chatId, msg, msg.getText(),
                    msg.getText(), holder.noticeText, tag);
        }

        return convertView;
    }

    /**
     * Picks the display name through getContactName from remark, name and contact name. Composite
     * chats get the invite-failed text naming the contact, others the not-friend text. In both
     * cases the trailing addFriendStr becomes clickable.
     */
    void bindFriendRequest(NoticeHolder holder, ContactInfoStruct contactInfo, YYNoticeMessage msg,
            String addFriendStr) {
        if (contactInfo != null) {
            String nameStr = NameAndAvatarUtils.getContactName(context, contactInfo.remark,
                    contactInfo.name, contactInfo.contactName);
            if (ChatUtils.isCompositeId(msg.chatId)) {
                holder.noticeText.setText(context.getString(R.string.str_msg_invite_to_group_failed_not_friend,
                        nameStr)
                        + addFriendStr);
            } else {
                holder.noticeText.setText(context.getString(R.string.str_msg_reject_not_friend) + addFriendStr);
            }
            ClickableLinkSpan.setClickableText(holder.noticeText, addFriendStr,
                    new FriendNoticeClickListener(this, msg, contactInfo, nameStr));
        }
    }

    /**
     * Recursive. Each call finds the first marker pair in current and replaces the whole key
     * (begin string, uid, end string) in text with group_members_you for myUid or with the group
     * nickname. It then recurses on the rest of current after the marker. Once text has no markers
     * left, the view is updated if its tag still equals expectedTag, and the result is cached.
     */
    void resolveNoticeNames(long chatId, YYNoticeMessage msg, String text, String current, TextView view,
            String expectedTag) {
        if (msg == null) {
            return;
        }
        String startStr = context.getString(R.string.group_user_uid_seperator_begin);
        String endStr = context.getString(R.string.group_user_uid_seperator_end);
        if (!TextUtils.isEmpty(text) && text.indexOf(startStr) >= 0) {
            if (current.indexOf(startStr) >= 0) {
                int startIndex = current.indexOf(startStr);
                int endIndex = current.indexOf(endStr);
                String uidStr = current.substring(startIndex + startStr.length(), endIndex).trim();
                String restStr = current.substring(endIndex + endStr.length());
                int uid = -1;
                try {
                    // A uid that does not parse stays -1, which matches neither branch below, so
                    // resolution stops there and the view keeps its previous text.
                    uid = Integer.valueOf(uidStr);
                } catch (Exception e) {

                }
                if (uid == myUid) {
                    text = text.replace(startStr + uid + endStr,
                            context.getString(R.string.group_members_you));
                    resolveNoticeNames(chatId, msg, text, restStr, view, expectedTag);
                } else if (uid != -1) {
                    String key = startStr + uid + endStr;
                    int sid = ChatUtils.getLowInt(chatId);
                    String nick = ContactInfoManager.getInstance().getGroupNickname(sid, uid, myUid);
                    // A missing nickname hands the rest of the chain to NoticeNameLoadCallback
                    // with the key to replace and the remaining text.
                    if (nick == null || nick.length() == 0) {
                        ContactInfoManager.getInstance().fetchGroupNickname(sid, uid, myUid,
                                new NoticeNameLoadCallback(this, chatId, msg, text, view, expectedTag, key),
                                restStr);
                    } else {
                        text = text.replace(key, nick);
                        resolveNoticeNames(chatId, msg, text, restStr, view, expectedTag);
                    }
                }
            }
        } else {
            if (expectedTag == null || expectedTag.equals(view.getTag(com.yy.iheima.R.string.app_name))) {
                view.setText(text);
            }
            translationCache.put(msg.content, text);
            MessageUtils.updateMessageContent(context, msg.id, msg.content);
        }
    }

    /**
     * Outbox bubble, the counterpart of bindInboxMessage, with sender-side state added. Progress
     * or resend comes from bindOutboxStatus, and the own avatar is shown once myUid is known.
     * Album upload progress is shown, and for pictures, albums, locations and website briefs a
     * local file or memory-cached bitmap is preferred over the remote URL.
     */
    private View bindOutboxMessage(int position, YYMessage message, View convertView) {
        OutboxItemHolder holder;
        if (convertView == null) {
            BaseLogger.debug(logTag, "OUTBOX Convert View is  Nul");
            holder = new OutboxItemHolder(context);
        } else {
            BaseLogger.debug(logTag, "OUTBOX Convert View is !!! not !!! Null !!!");
            holder = (OutboxItemHolder) convertView.getTag();
        }

        int type;
        holder.setMessage(message);

        bindHistoryTime(position, message, holder.getItemView(true));
        bindOutboxStatus(holder, message, message.status);
        if (myUid != 0) {
            bindAvatar(holder.getAvatarView(true), myUid);
        }

        type = YYMessage.typeOfMessage(message.content);
        switch (type) {
            case 0:
            case 8:
                if (type == 8 && ((YYExpandMessage) message).getmType() == 5) {
                    YYExpandMessageEntityRoomInvite expandInfo = (YYExpandMessageEntityRoomInvite) (((YYExpandMessage) message)
                            .getmEntity());
                    holder.hideAllStubs();
                    holder.setRoomInviteVisibility(View.VISIBLE);
                    holder.getRoomInviteLayout(true).setTag(message);
                    holder.getRoomInviteLayout(true).setOnClickListener(this);
                    if (expandInfo != null) {
                        holder.getRoomInviteNameView(true).setText(((YYExpandMessage) message).getmMsg());
                        holder.getRoomInviteCountView(true).setText(
                                String.format(context.getString(R.string.chat_room_room_invite_msg_count),
                                        expandInfo.getUserCount()));
                    }
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 7) {
                    YYExpandMessageEntityAlbum entiry = (YYExpandMessageEntityAlbum) ((YYExpandMessage) message)
                            .getmEntity();
                    holder.hideAllStubs();
                    holder.setAlbumVisibility(View.VISIBLE);
                    holder.getImgAlbumLayout(true).setOnClickListener(this);
                    holder.getImgAlbumLayout(true).setOnLongClickListener(this);
                    holder.getImgAlbumLayout(true).setTag(message);
                    if (entiry.getEntities() != null && !entiry.getEntities().isEmpty()) {
                        // Status 10 shows the upload percentage. A negative progress from the
                        // manager prints as 0%.
                        if (message.status == 10) {
                            AlbumUploadManager imm = AlbumUploadManager.getInstance(context);
                            int progress = imm.getProgress(((YYExpandMessage) message).id);
                            holder.getAlbumProgressText(true).setText(Math.max(0, progress) + "%");
                            holder.getAlbumProgressLayout(true).setVisibility(View.VISIBLE);
                        } else {
                            holder.getAlbumProgressLayout(true).setVisibility(View.GONE);
                        }
                        holder.getAlbumTipView(true)
                                .setText(context.getString(R.string.chat_send_pic_msg, entiry.getEntities().size()));

                        // update thumbnail
                        String path = message.path;
                        // A non-empty local file at message.path wins over the remote thumbnail.
                        // It is decoded small, rotated by its EXIF data, and cached by path in the
                        // memory cache.
                        if (!TextUtils.isEmpty(path) && CacheDirs.isNonEmptyFile(path)) {
                            Bitmap bitmap = ImageCacheManager.getInstance().getMemoryCache().get(path);
                            if (bitmap == null) {
                                Bitmap small = loadSmallBitmap(path);
                                bitmap = BitmapUtil.applyExifRotation(path, small);
                                ImageCacheManager.getInstance().getMemoryCache().put(path, bitmap);
                            }
                            if (bitmap != null) {
                                fitImageToBitmap(holder.getAlbumImageView(true), bitmap);
                            }
                        } else {
                            String imgUrl = entiry.getEntities().get(0)
                                    .getThumbUrl();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                holder.getAlbumImageView(true).setImageUrl(imgUrl);
                            }
                        }
                    }
                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 8) {
                    YYExpandMessageEntityLocation entiry = (YYExpandMessageEntityLocation) ((YYExpandMessage) message)
                            .getmEntity();
                    holder.hideAllStubs();
                    holder.setLocationVisibility(View.VISIBLE);
                    holder.getLocationView(true).setDirection(false);
                    holder.getLocationView(true).setTag(message);
                    holder.getLocationView(true).setOnClickListener(this);
                    holder.getLocationView(true).setOnLongClickListener(this);
                    holder.getAddressView(true).setText(MapAppHelper.stripPrefix(entiry.mFormatedAddress, entiry.mProvince));
                    if (!TextUtils.isEmpty(entiry.mPoi)) {
                        holder.getPoiView(true).setText(entiry.mPoi);
                        holder.getPoiView(true).setVisibility(View.VISIBLE);
                    } else {
                        holder.getPoiView(true).setVisibility(View.GONE);
                    }
                    // Location thumbnail: memory cache by path first, then a decode from disk
                    // (cached only when it succeeds), then the remote URL.
                    Bitmap cachedThumb = null;
                    if (!TextUtils.isEmpty(entiry.mThumbnailPath)) {
                        cachedThumb = ImageCacheManager.getInstance().getMemoryCache().get(entiry.mThumbnailPath);
                        if (cachedThumb == null) {
                            cachedThumb = loadLocationThumbnail(entiry.mThumbnailPath);
                            if (cachedThumb != null) {
                                ImageCacheManager.getInstance().getMemoryCache().put(entiry.mThumbnailPath, cachedThumb);
                            }
                        }
                    }
                    if (cachedThumb != null) {
                        holder.getLocationImage(true).setImageBitmap(cachedThumb);
                    } else {
                        String load = entiry.mThumbmailUrl;
                        if (!TextUtils.isEmpty(load)) {
                            holder.getLocationImage(true).setImageUrl(load);
                        }
                    }

                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 10) {
                    holder.hideAllStubs();
                    holder.setWebsiteBriefVisibility(View.VISIBLE);
                    holder.getWebsiteBriefStub(true).setTag(message);
                    holder.getWebsiteBriefStub(true).setOnClickListener(this);
                    holder.getWebsiteBriefStub(true).setOnLongClickListener(this);
                    YYExpandMessageEntityWebsite entiry = (YYExpandMessageEntityWebsite) ((YYExpandMessage) message)
                            .getmEntity();
                    setRichText(holder.getBriefView(true), ((YYExpandMessage) message).getmMsg(), null);
                    // Website briefs use the same lookup order and loader as location thumbnails,
                    // keyed by the brief's picture path.
                    Bitmap cachedThumb = null;
                    if (!TextUtils.isEmpty(entiry.getWebsiteBriefPicPath())) {
                        cachedThumb = ImageCacheManager.getInstance().getMemoryCache().get(entiry.getWebsiteBriefPicPath());
                        if (cachedThumb == null) {
                            cachedThumb = loadLocationThumbnail(entiry.getWebsiteBriefPicPath());
                            if (cachedThumb != null) {
                                ImageCacheManager.getInstance().getMemoryCache().put(entiry.getWebsiteBriefPicPath(),
                                        cachedThumb);
                            }
                        }
                    }
                    if (cachedThumb != null) {
                        holder.getWebsiteImageView(true).setImageBitmap(cachedThumb);
                    } else {
                        String load = entiry.getWebsiteSnapshotUrl();
                        if (!TextUtils.isEmpty(load)) {
                            holder.getWebsiteImageView(true).setImageUrl(load);
                        }
                    }

                } else if (type == 8 && ((YYExpandMessage) message).getmType() == 16) {
                    holder.hideAllStubs();
                    holder.setVipPayRequestVisibility(View.VISIBLE);
                    View vipRequest = holder.getVipPayRequestLayout(true);
                    vipRequest.setOnLongClickListener(this);
                    vipRequest.setTag(message);
                    // false: the sender's own VIP request bubble gets no click listener.
                    bindVipPayRequest((YYExpandMessage) message, vipRequest, false);
                } else {
                    holder.hideAllStubs();
                    holder.setTextStubVisibility(View.VISIBLE);
                    if (holder.getAtMsgView(true) != null) {
                        holder.getAtMsgView(true).setVisibility(View.GONE);
                    }
                    if (holder.getWarningView(true) != null) {
                        holder.getWarningView(true).setVisibility(View.GONE);
                    }
                    holder.getTextStub(true).setTag(message);
                    holder.getTextStub(true).setOnLongClickListener(this);
                    holder.getTextMsgView(true).setTag(message);
                    holder.getTextMsgView(true).setOnLongClickListener(this);
                    holder.getTextMsgView(true).setOnTouchListener(new OutboxTextTouchListener(this, type, message));
                    holder.getEmojiMsgView(true).setVisibility(View.GONE);
                    holder.getTextMsgView(true).setVisibility(View.VISIBLE);
                    holder.getEmojiMsgView(true).setTag(message);
                    holder.getEmojiMsgView(true).setOnLongClickListener(this);
                    holder.getTextMsgView(true).setMovementMethod(LinkMovementMethod.getInstance());
                    holder.getTextStub(true).setBackgroundResource(R.drawable.chatto);
                    if (type == 8) {
                        if (((YYExpandMessage) message).getmType() > 16) {
                            holder.getWarningView(true).setVisibility(View.VISIBLE);

                            String pre = context.getString(R.string.timeline_msg_expand_unknow_tips_prefix);
                            String suffixStr = context.getString(R.string.timeline_msg_expand_unknow_tips_suffix);
                            holder.getWarningView(true).setText(pre + suffixStr);
                            ClickableLinkSpan.setClickableText(holder.getWarningView(true), suffixStr,
                                    new OutboxUnknownTipClickListener(this));
                            holder.getWarningView(true).setMovementMethod(LinkMovementMethod.getInstance());
                            setRichText(holder.getTextMsgView(true), ((YYExpandMessage) message).getmMsg(), null);
                        } else if (((YYExpandMessage) message).getmType() == 3) {
                            bindMentionText(holder.getTextMsgView(true), (YYExpandMessage) message,
                                    holder.getTextStub(true), R.drawable.chatto_at, message.chatId, false);
                        } else if (((YYExpandMessage) message).getmType() == 4) {
                            holder.getAtMsgView(true).setTag(message);
                            holder.getAtMsgView(true).setOnLongClickListener(this);
                            holder.getAtMsgView(true).setOnTouchListener(
                                    new OutboxAtTouchListener(this));
                            bindTextWithRef(holder.getTextMsgView(true), (YYExpandMessage) message,
                                    holder.getTextStub(true), R.drawable.chatto_at, message.chatId,
                                    (YYExpandMessageEntityTex) ((YYExpandMessage) message).getmEntity(),
                                    holder.getAtMsgView(true), false);
                        } else if (((YYExpandMessage) message).getmType() == 7) {
                            // nothing to do
                        } else if (((YYExpandMessage) message).getmType() == 6) {
                            holder.getEmojiMsgView(true).setVisibility(View.VISIBLE);
                            holder.getEmojiMsgView(true).setText(null);
                            holder.getTextMsgView(true).setVisibility(View.GONE);
                            YYExpandMessageEntityEmoji mEntiry = (YYExpandMessageEntityEmoji) ((YYExpandMessage) message)
                                    .getmEntity();
                            holder.getTextStub(true).setBackgroundResource(0);
                            if (isScrollIdle()) {
                                EmojiHelper.getSpannable(context, mEntiry.mPackageKey, mEntiry.mEmojiId,
                                        holder.getEmojiMsgView(true));
                                holder.getEmojiMsgView(true).resumeAnimation();
                            } else {
                                EmojiHelper.getSpannable(context, mEntiry.mPackageKey, mEntiry.mEmojiId,
                                        holder.getEmojiMsgView(true));
                                holder.getEmojiMsgView(true).pauseAnimation();
                            }
                        } else if (((YYExpandMessage) message).getmType() == 11) {
                            setRichText(
                                    holder.getTextMsgView(true),
                                    ((YYExpandMessage) message).getmMsg(),
                                    (YYExpandMessageEntityTextSpansIntent) ((YYExpandMessage) message).getmEntity());
                        } else {
                            setRichText(holder.getTextMsgView(true), ((YYExpandMessage) message).getmMsg(), null);
                        }
                    } else {
                        setRichText(holder.getTextMsgView(true), message.content, null);
                    }
                }

                break;
            case 5:
                holder.hideAllStubs();
                holder.setCardVisibility(View.VISIBLE);
                YYCardMessage card = (YYCardMessage) message;
                holder.getCardStub(true).setOnClickListener(this);
                holder.getCardStub(true).setOnLongClickListener(this);
                holder.getCardStub(true).setTag(card);
                card.parse(card.content);
                holder.getCardUidView(true).setText(card.nickName);
                if (card.gender != null && !"2".equals(card.gender)) {
                    holder.getCardUidView(true)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    (card.gender.equals("0") ? R.drawable.ic_male_ring : R.drawable.ic_female_ring),
                                    0);
                    holder.getCardUidView(true).setCompoundDrawablePadding(10);
                }
                holder.getCardNicknameView(true).setVisibility(View.GONE);
                holder.getCardAvatarView(true).loadAvatar(card.avatarUrl, card.gender);
                break;

            case 1:
                holder.hideAllStubs();
                holder.setPicVisibility(View.VISIBLE);
                holder.getPicStub(true).setTag(message);
                holder.getPicStub(true).setOnClickListener(this);
                holder.getPicStub(true).setOnLongClickListener(this);
                BaseLogger.debug(logTag, "setOutBoxMsgState  msg status = " + message.status + "  msg path = "
                        + message.path);
                BaseLogger.debug(logTag, "setOutBoxMsgState  msg status = " + message.status + "  msg url = "
                        + ((YYPictureMessage) message).getUrl());
                // With no local path the remote thumbnail shows. With one, the cached or freshly
                // decoded local bitmap shows at the size fitImageToBitmap computes, and the remote
                // thumbnail is the fallback when decoding fails. The two image views are toggled
                // so only one is visible.
                if (TextUtils.isEmpty(message.path)) {
                    YYPictureMessage msg3 = (YYPictureMessage) message;
                    msg3.parse(msg3.content);
                    String imgUrl = msg3.getThumbUrl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        holder.getPictureView(true).setImageUrl(imgUrl);
                        holder.getLocalPictureView(true).setVisibility(View.GONE);
                        holder.getPictureView(true).setVisibility(View.VISIBLE);
                    }

                } else {
                    Bitmap b = ImageCacheManager.getInstance().getMemoryCache().get(message.path);
                    if (b == null) {
                        Bitmap bt = loadSmallBitmap(message.path);
                        b = BitmapUtil.applyExifRotation(message.path, bt);
                        ImageCacheManager.getInstance().getMemoryCache().put(message.path, b);
                    }
                    if (b != null) {
                        fitImageToBitmap(holder.getLocalPictureView(true), b);
                        holder.getPictureView(true).setVisibility(View.GONE);
                        holder.getLocalPictureView(true).setVisibility(View.VISIBLE);
                    } else {
                        YYPictureMessage msg3 = (YYPictureMessage) message;
                        msg3.parse(msg3.content);
                        String imgUrl = msg3.getThumbUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            holder.getPictureView(true).setImageUrl(imgUrl);
                            holder.getLocalPictureView(true).setVisibility(View.GONE);
                            holder.getPictureView(true).setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;
            case 2:
                holder.hideAllStubs();
                holder.setVoiceVisibility(View.VISIBLE);
                YYVoiceMessage voice = (YYVoiceMessage) message;
                holder.getVoiceStub(true).setTag(voice);
                holder.getVoiceStub(true).setOnClickListener(this);
                holder.getVoiceStub(true).setOnLongClickListener(this);
                holder.getVoiceDurationView(true).setText(voice.getReadableDuration());
                // Outbox clips compare their raw recorded path with playingVoicePath, which is how
                // onClick starts them.
                if (message.path != null && message.path.equals(playingVoicePath)) {
                    holder.getVoiceRightView(true).setImageResource(R.anim.voice_playing_right);
                    ((AnimationDrawable) holder.getVoiceRightView(true).getDrawable()).start();
                    if (holder.getVoiceLayout(true) != null) {
                        holder.getVoiceLayout(true).setBackgroundResource(R.drawable.chatto_pressed);
                    }
                } else {
                    holder.getVoiceRightView(true).setImageResource(R.drawable.ic_voice_right);
                    if (holder.setVoiceWidth(true, calcVoiceBubbleWidth(voice.getDuration())) != null) {
                        holder.getVoiceLayout(true).setBackgroundResource(R.drawable.chatto_normal);
                    }
                }
                break;
            default:
                break;
        }
        holder.attachHolderTag();
        return holder.getItemView(true);
    }

    /**
     * Gaps over 300000 ms (5 minutes) count as large. Gaps over 7776000000 ms (90 days) are logged
     * as bad timestamps and treated as small, so they add no header.
     */
    private boolean isTimeGapLarge(YYHistoryItem current, YYHistoryItem previous) {
        long gap = Math.abs(current.time - previous.time);
        if (gap > 7776000000L) {
            BaseLogger.error(logTag, "invalid time: " + current.toString());
            return false;
        }

        return gap > 300000L;
    }

    /**
     * Shows the time header on row 0, after a large gap, and on rows whose index equals the list
     * size modulo 10. With 23 messages that is rows 3 and 13. Prepending k messages adds k to both
     * the positions and the size, so headers stay on the same messages.
     */
    private void bindHistoryTime(int position, YYHistoryItem o, View cv) {
        TextView msgDate = (TextView) cv.findViewById(R.id.tv_message_time);
        if (position == 0 || position % 10 == messages.size() % 10 ||
                isTimeGapLarge(messages.get(position), messages.get(position - 1))) {
            msgDate.setText(DateTimeUtils.formatDateWithToday(o.time));
            msgDate.setVisibility(View.VISIBLE);
        } else {
            msgDate.setVisibility(View.GONE);
        }
    }

    /**
     * Called by onCompletion. The position indexes messages directly, which works because
     * rebuildVoiceQueue adds one queue entry per message. Playback always starts from the
     * beginning.
     */
    void playVoiceAtPosition(String path, int position) {
        startVoicePlayback(path, -1);
        markVoiceRead((YYMessage) messages.get(position));
    }

    /**
     * position is the start offset passed to VoicePlayer.play: -1 for a normal start, milliseconds
     * from restartVoiceAt. The player is created once with this adapter as its completion
     * listener. If play throws, the state is cleared, the callback is told playback completed and
     * a toast is shown.
     */
    void startVoicePlayback(String path, int position) {
        if (audioPlayer == null) {
            audioPlayer = new VoicePlayer();
            audioPlayer.setOnCompletionListener(this);
        } else {
            audioPlayer.stop();
        }

        try {
            audioPlayer.play(context, path, position);
            playingVoicePath = path;
            downloadingVoicePath = null;
            if (playbackCallback != null) {
                playbackCallback.onPlaybackStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
            playingVoicePath = null;
            if (playbackCallback != null) {
                playbackCallback.onPlaybackCompleted();
            }
            Toast.makeText(context, R.string.play_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Seeks by restarting the current clip at msec. Does nothing while no clip is playing.
     */
    public void restartVoiceAt(int msec) {
        if (audioPlayer != null && playingVoicePath != null) {
            audioPlayer.stop();
            audioPlayer.reset();
            startVoicePlayback(playingVoicePath, msec);
        }
    }

    /**
     * An unbound service is treated as 0, so the check returns false until the service answers
     * with 100 or more.
     */
    final boolean hasMinimumScore() {
        int score = 0;
        try {
            score = ConfigOutlet.getSdkVersion();
        } catch (YYServiceUnboundException e) {
             e.printStackTrace();
        }
        return score >= 100;
    }

    public boolean isVoicePlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    /**
     * Status groups: 1, 2 and 10 show the spinner; 3, 7, 8, 9, 16 and 17 show nothing; 5, 11, 13
     * and 14 show the resend button. Any other code leaves both views as the recycled row had
     * them. The resend view always carries the message for statusClickListener.
     */
    private void bindOutboxStatus(OutboxItemHolder holder, YYHistoryItem msg, int status) {
        holder.getResendView(true).setOnClickListener(statusClickListener);
        holder.getResendView(true).setTag(msg);
        switch (status) {
            case 1:
            case 2:
            case 10:
                holder.getProgressView(true).setVisibility(View.VISIBLE);
                holder.getResendView(true).setVisibility(View.GONE);
                break;
            case 3:
            case 7:
            case 8:
            case 9:
            case 16:
            case 17:
                holder.getProgressView(true).setVisibility(View.GONE);
                holder.getResendView(true).setVisibility(View.GONE);
                break;
            case 5:
            case 11:
            case 13:
            case 14:
                holder.getProgressView(true).setVisibility(View.GONE);
                holder.getResendView(true).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setImageSize(ImageView img, int width, int height) {
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = width;
        lp.height = height;
        img.setLayoutParams(lp);
    }

    /**
     * Scales the longer side to thumbnailMaxSize and keeps the aspect ratio. A 400x300 bitmap with
     * a 300px maximum becomes 300x225, and a square bitmap uses the maximum for both sides. A null
     * bitmap leaves the view untouched.
     */
    private void fitImageToBitmap(ImageView iv, Bitmap b) {
        if (b != null) {
            int width = b.getWidth();
            int height = b.getHeight();
            int dw = thumbnailMaxSize;
            int dh = thumbnailMaxSize;
            if (width > height) {
                dh = Math.round(thumbnailMaxSize * height * 1.0f / width);
            } else {
                dw = Math.round(thumbnailMaxSize * width * 1.0f / height);
            }

            setImageSize(iv, dw, dh);
            iv.setImageBitmap(b);
        }

    }

    /**
     * Each operation menu shows the dialog first and then replaces its window content with a
     * custom layout. Views are looked up only after setContentView, and a tap outside dismisses
     * the dialog.
     */
    private void showCallMenu(final ChatMessageInfo info2) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_call_msg_op);
        TextView tv = (TextView) window.findViewById(R.id.tv_del_call);
        box.setCanceledOnTouchOutside(true);
        tv.setOnClickListener(new CallDeleteClickListener(this, tv, info2, box));
    }

    private void showCardMenu(final YYMessage message) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_card_msg_op);
        TextView tv = (TextView) window.findViewById(R.id.tv_del_card);

        box.setCanceledOnTouchOutside(false);

        tv.setOnClickListener(new MessageDeleteListener(this, tv, message, box));
        box.setCanceledOnTouchOutside(true);
    }

    /**
     * Every action casts the view's tag, so the view must carry a YYMessage, or a YYExpandMessage
     * for album, location and website. The picture and album menus also check whether the view id
     * is the outbox variant.
     */
    private void dispatchMenuAction(int action, View v) {
        switch (action) {
            case MSG_ACTION_CARD:
                YYMessage card = (YYMessage) v.getTag();
                showCardMenu(card);
                break;
            case MSG_ACTION_PIC:
                YYMessage pic = (YYMessage) v.getTag();
                boolean isOutbox = v.getId() == R.id.stub_outbox_message_pic;
                showPictureMenu(pic, isOutbox);
                break;
            case MSG_ACTION_VIDEO:
                YYMessage video = (YYMessage) v.getTag();
                showVideoMenu(video);
                break;
            case MSG_ACTION_VOICE:
                YYMessage voice = (YYMessage) v.getTag();
                showVoiceMenu(voice);
                break;
            case MSG_ACTION_COMMON_TEX:
                YYMessage common = (YYMessage) v.getTag();
                showCommonTextMenu(common);
                break;
            case MSG_ACTION_EXPAND_TEX:
                YYMessage expand_text = (YYMessage) v.getTag();
                showExpandTextMenu(expand_text);
                break;
            case MSG_ACTION_EMOJI:
                YYMessage mContent;
                mContent = (YYMessage) v.getTag();
                showEmojiMenu(mContent);
                break;
            case MSG_ACTION_IMG_ALBUM:
                YYExpandMessage album_msg = (YYExpandMessage) v.getTag();
                boolean isAlbumOutbox = false;
                if (v.getId() == R.id.stub_outbox_message_img_album) {
                    isAlbumOutbox = true;
                } else {
                    isAlbumOutbox = false;
                }
                showImageAlbumMenu(album_msg, isAlbumOutbox);
                break;
            case MSG_ACTION_SIMPLE_TEX:
                YYMessage simple = (YYMessage) v.getTag();
                showSimpleTextMenu(simple);
                break;
            case MSG_ACTION_LOCATION:
                YYExpandMessage expand_msg = (YYExpandMessage) v.getTag();
                showLocationMenu(expand_msg);
                break;
            case MSG_ACTION_WEBSITE:
                YYExpandMessage web_msg = (YYExpandMessage) v.getTag();
                showWebsiteMenu(web_msg);
                break;
            default:
                break;
        }
    }

    /**
     * Outbox pictures whose status is not 3 lose the forward entry and its divider. Inbox pictures
     * can always be forwarded.
     */
    private void showPictureMenu(final YYMessage msg, boolean isOutbox) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_picture_msg_op);

        box.setCanceledOnTouchOutside(false);

        View.OnClickListener l = new PictureMenuClickListener(this, msg, box);
        if (isOutbox && msg.status != 3) {
            window.findViewById(R.id.tv_forward_pic).setVisibility(View.GONE);
            window.findViewById(R.id.layout_forward_pic_splitter).setVisibility(View.GONE);
        }
        window.findViewById(R.id.tv_forward_pic).setOnClickListener(l);
        window.findViewById(R.id.tv_del_pic).setOnClickListener(l);
        box.setCanceledOnTouchOutside(true);
    }

    /**
     * Copy, forward, reply and delete share one listener, which receives all four views and tells
     * the clicks apart by view.
     */
    private void showCommonTextMenu(final YYMessage msg2) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_common_text_msg_op);
        TextView copyTV = (TextView) window.findViewById(R.id.tv_copy_msg);
        TextView reTV = (TextView) window.findViewById(R.id.tv_forward_msg);
        TextView reMsg = (TextView) window.findViewById(R.id.tv_re_msg);
        TextView delTV = (TextView) window.findViewById(R.id.tv_del_msg);
        CommonTextMenuClickListener l = new CommonTextMenuClickListener(this, copyTV, msg2, delTV,
                reTV, reMsg, box);

        copyTV.setOnClickListener(l);
        reTV.setOnClickListener(l);
        delTV.setOnClickListener(l);
        reMsg.setOnClickListener(l);

        box.show();
    }

    /**
     * Copy and its divider are hidden for expand subtypes above 16 and for subtype 11. The
     * remaining delete, copy and reply entries share one listener.
     */
    private void showExpandTextMenu(final YYMessage msg2) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_expand_text_msg_op);
        TextView delTV = (TextView) window.findViewById(R.id.tv_del_msg);
        TextView copyTV = (TextView) window.findViewById(R.id.tv_copy_msg);
        if (YYMessage.typeOfMessage(msg2.content) == 8) {
            YYExpandMessage exmsg = (YYExpandMessage) msg2;
            if (exmsg.getmType() > 16 || exmsg.getmType() == 11) {
                window.findViewById(R.id.tv_copy_msg_line).setVisibility(View.GONE);
                copyTV.setVisibility(View.GONE);
            }
        }
        TextView reMsg = (TextView) window.findViewById(R.id.tv_re_msg);

        box.setCanceledOnTouchOutside(false);

        ExpandTextMenuClickListener l = new ExpandTextMenuClickListener(this, delTV, msg2, copyTV, reMsg,
                box);

        delTV.setOnClickListener(l);
        copyTV.setOnClickListener(l);
        reMsg.setOnClickListener(l);
        box.setCanceledOnTouchOutside(true);
    }

    /**
     * Reuses the expand-text layout with copy and reply hidden, so only delete is visible.
     */
    final void showSimpleTextMenu(final YYMessage msg2) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_expand_text_msg_op);
        TextView delTV = (TextView) window.findViewById(R.id.tv_del_msg);
        TextView copyTV = (TextView) window.findViewById(R.id.tv_copy_msg);

        window.findViewById(R.id.tv_copy_msg_line).setVisibility(View.GONE);
        copyTV.setVisibility(View.GONE);
        TextView reMsg = (TextView) window.findViewById(R.id.tv_re_msg);
        window.findViewById(R.id.tv_re_msg_line).setVisibility(View.GONE);
        reMsg.setVisibility(View.GONE);

        box.setCanceledOnTouchOutside(false);

        SimpleTextMenuClickListener l = new SimpleTextMenuClickListener(this, delTV, msg2, copyTV, box);

        delTV.setOnClickListener(l);
        copyTV.setOnClickListener(l);
        box.setCanceledOnTouchOutside(true);
    }

    private void showVideoMenu(final YYMessage msg2) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_video_msg_op);
        TextView tv = (TextView) window.findViewById(R.id.tv_del_video);
        tv.setOnClickListener(new MessageRemoveConfirmListener(this, tv, msg2, box));
        box.setCanceledOnTouchOutside(true);
    }

    private void showWebsiteMenu(final YYMessage msg2) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_website_msg_op);
        TextView tv = (TextView) window.findViewById(R.id.tv_del_website);
        tv.setOnClickListener(new MessageDeleteListener(this, tv, msg2, box));
        box.setCanceledOnTouchOutside(true);
    }

    private void showVoiceMenu(final YYMessage msg2) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_voice_msg_op);
        TextView tv = (TextView) window.findViewById(R.id.tv_del_voice);
        tv.setOnClickListener(new MessageResendConfirmListener(this, tv, msg2, box));
        box.setCanceledOnTouchOutside(true);
    }

    private void showEmojiMenu(final YYMessage mContent) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_emoji_msg_op);
        TextView tv = (TextView) window.findViewById(R.id.tv_del_emoji_msg);
        tv.setOnClickListener(new MessageDeleteConfirmListener(this, tv, mContent, box));
        box.setCanceledOnTouchOutside(true);
    }

    /**
     * genMessageText rebuilds the message content before the dialog opens, and the logs show it
     * before and after. Status 3 adds the forward entry, status 10 adds the undo entry, and delete
     * is always wired.
     */
    private void showImageAlbumMenu(final YYExpandMessage msg2, boolean isOutbox) {
        AlertDialog box;
        BaseLogger.debug(logTag, "showImageAlbumOpDialog msg status = " + msg2.status);
        BaseLogger.debug(logTag, "showImageAlbumOpDialog msg content = " + msg2.content);
        msg2.genMessageText();
        BaseLogger.debug(logTag, "showImageAlbumOpDialog msg content = " + msg2.content);
        box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_image_album_msg_op);

        AlbumMessageMenuListener l = new AlbumMessageMenuListener(this, msg2, box);
        if (msg2.status == 3) {
            window.findViewById(R.id.tv_forward_image_album).setVisibility(View.VISIBLE);
            window.findViewById(R.id.ll_line_below_forward).setVisibility(View.VISIBLE);
            window.findViewById(R.id.tv_forward_image_album).setOnClickListener(l);
        } else if (msg2.status == 10) {
            window.findViewById(R.id.tv_undo_image_album).setVisibility(View.VISIBLE);
            window.findViewById(R.id.ll_line_below_del).setVisibility(View.VISIBLE);
            window.findViewById(R.id.tv_undo_image_album).setOnClickListener(l);
        }
        window.findViewById(R.id.tv_del_image_album).setOnClickListener(l);
        box.setCanceledOnTouchOutside(true);
    }

    /**
     * Only the first read writes anything: the flag is stored through the message content and the
     * rows are rebound. That rebuild also drops the clip from the autoplay queue.
     */
    final void markVoiceRead(YYMessage msg) {
        YYVoiceMessage voice = (YYVoiceMessage) msg;
        if (!voice.isRead()) {
            voice.setRead(true);

            MessageUtils.updateMessageContent(context, voice.id, voice.content);

            notifyDataSetChanged();
        }
    }

    void openUrl(String label, String url, String addonParams, boolean withTopBar,
            boolean useTitleAsLabel, boolean openWithBrowser) {
        if (context != null) {
            String mergedUrl = url;
            if (addonParams != null) {
                if (url.contains("?")) {
                    mergedUrl = url + "&" + addonParams;
                } else {
                    mergedUrl = url + "?" + addonParams;
                }
            }
            if (openWithBrowser) {
                if ((mergedUrl.indexOf("://")) == -1) {
                    mergedUrl = "http://" + mergedUrl;
                }
                Uri uri = Uri.parse(mergedUrl);
                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Intent webView = new Intent(context, WebPageActivity.class);
                webView.putExtra("tutorial_title", label);
                webView.putExtra("tutorial_url", mergedUrl);
                webView.putExtra("need_top_bar", withTopBar);
                webView.putExtra("extra_web_title", useTitleAsLabel);
                context.startActivity(webView);
            }
        }
    }

    public HashMap<String, String> getInboxNameMap() {
        return inboxNameMap;
    }

    public void setInboxNameMap(HashMap<String, String> inboxNameMap) {
        this.inboxNameMap = inboxNameMap;
    }

    /**
     * Works only while the input box is visible and the contact is known. The box is tagged with
     * "chatId.uid" and that tag goes with the lookup; only composite chats look up the nickname
     * for AtMentionSelectListener.
     */
    void bindInputHint(ContactInfoStruct contactInfo) {
        if (inputBox == null || inputBox.getVisibility() != View.VISIBLE || contactInfo == null) {
            return;
        }

        long chatId = ((TimelineActivity) context).getChatId();
        String tag = chatId + "." + contactInfo.uid;
        inputBox.setTag(com.yy.iheima.R.string.app_name, tag);

        if (ChatUtils.isCompositeId(chatId)) {
            loadNickname(chatId, contactInfo.uid, new AtMentionSelectListener(this,
                    contactInfo), tag);
        }
    }

    /**
     * Calls the callback right away with the cached nickname, which may be null or empty, and also
     * starts a fetch when it is empty. Callbacks must therefore cope with an empty first result
     * and a possible later one. Non-composite chats use sid 0.
     */
    private void loadNickname(long chatId, int uid, ContactInfoManager.ContactInfoCallback<String> callback,
            String tag) {
        int sid = 0;
        if (ChatUtils.isCompositeId(chatId)) {
            sid = ChatUtils.getLowInt(chatId);
        }
        String s = ContactInfoManager.getInstance().getGroupNickname(sid, uid, myUid);
        if (s == null || s.length() == 0) {
            ContactInfoManager.getInstance().fetchGroupNickname(sid, uid, myUid, callback, tag);
        }
        if (callback != null) {
            callback.onResult(s, tag);
        }
    }

    /**
     * getContactInfo may return null for an uncached uid, and bindInputHint then returns without
     * changing the input box.
     */
    public void requestContactInfo(int uid) {
        ContactInfoStruct contactInfo = ContactInfoManager.getInstance().getContact(uid);
        if (contactInfo == null) {
            contactInfo = ContactInfoManager.getInstance().getContactInfo(uid, new ContactInfoLoadCallback(this), String.valueOf(uid));
        }
        bindInputHint(contactInfo);
    }

    public HashMap<String, String> getOutboxNameMap() {
        return outboxNameMap;
    }

    public void setOutboxNameMap(HashMap<String, String> outboxNameMap) {
        this.outboxNameMap = outboxNameMap;
    }

    public ReplyTarget getReplyTargetValue() {
        return replyTarget;
    }

    public void setReplyTarget(ReplyTarget replyTarget) {
        this.replyTarget = replyTarget;
    }

    public void setReplyPending(boolean replyPending) {
        this.replyPending = replyPending;
    }

    public boolean isReplyPending() {
        return replyPending;
    }

    /**
     * Focuses the input and forces the keyboard open, then clears outboxNameMap. If the input is
     * hidden, the host is asked to open the reply bar. Only when the input is visible already are
     * replyTarget and the reply layout filled, with the sender's nickname loaded under the tag
     * "chatId:uid".
     */
    final void startReply(final YYMessage message) {
        inputBox.requestFocus();
        inputBox.setMaxLines(7);
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                inputBox, InputMethodManager.SHOW_FORCED);
        replyPending = false;
        if (outboxNameMap.size() > 0) {
            outboxNameMap.clear();
        }
        if (inputBox != null && outboxNameMap.size() <= 0) {
            if (inputBox.getVisibility() != View.VISIBLE && replyBarCallback != null) {
                replyBarCallback.onReplyBarOpen();
            }

            if (inputBox.getVisibility() == View.VISIBLE) {
                replyTarget.messageId = message.id;
                replyTarget.inServerHistory = message.inServerHistoryTable;

                replyLayout.setVisibility(View.VISIBLE);
                VariableFontTextView replyName = (VariableFontTextView) replyLayout.findViewById(R.id.tv_reply_name);
                VariableFontTextView replyContent = (VariableFontTextView) replyLayout.findViewById(R.id.tv_reply_content);

                String tag = message.chatId + ":" + message.uid;
                inputBox.setTag(com.yy.iheima.R.string.app_name, tag);

                loadNickname(message.chatId, message.uid, new ReplyMessageLoadCallback(this, message,
                        replyName, replyContent), tag);
            }
        }

    }

    /**
     * Spans are applied in order: emoji, web links, email links, mentions, then optional entity
     * spans. Each step receives the previous SpannableString and its plain text, so later steps
     * see earlier spans. Empty text clears the view.
     */
    void setRichText(TextView tv, String text, YYExpandMessageEntityTextSpansIntent entity) {
        if (TextUtils.isEmpty(text)) {
            if (tv != null) {
                tv.setText("");
            }
            return;
        }

        SpannableString t = EmojiManager.getInstance(context).getExpressionString(text, false);
        t = LinkifyUtils.linkify(context, t, t.toString());
        t = EmailLinkifier.linkify(context, t, t.toString());
        t = MentionSpanUtils.applyMentions(context, t, t.toString());
        if (entity != null) {
            t = SpanUtils.applyEntitySpans(context, t, t.toString(), entity);
        }

        tv.setText(t);
    }

    /**
     * Switches the bubble to resId when the local user is mentioned; only inbox calls pass
     * hasBubbleBg true. The view is tagged with the content, and names are resolved uid by uid
     * from index 0.
     */
    private void bindMentionText(TextView messageView, YYExpandMessage message, View bg, int resId, long chatId,
            boolean hasBubbleBg) {
        String content = message.getmMsg();
        if (hasBubbleBg && MentionUtils.isSelfMentioned(content)) {
            bg.setBackgroundResource(resId);
        }

        messageView.setTag(com.yy.iheima.R.string.app_name, content);
        List<Integer> uids = MentionUtils.parseAtSomeoneUids(content);
        resolveMentionNames(messageView, message, new HashMap<Integer, String>(),
                chatId, uids, 0);
    }

    /**
     * Recursive over uids. A cached nickname goes into nameMap and into the matching user entity,
     * then the next index runs; a missing one hands off to MentionNameLoadCallback at the current
     * index. When all are done, the span is built only if the view's tag still equals this
     * content. For uids [7, 9] with only 7 cached, the chain pauses at index 1.
     */
    void resolveMentionNames(TextView view, YYExpandMessage msg,
            HashMap<Integer, String> nameMap, long chatId, List<Integer> uids, int from) {
        String content = msg.getmMsg();
        List<MessageUserEntity> userEntityList = msg.getUserEntityList();
        if (from >= uids.size()) {
            if (content == null || content.equals(view.getTag(com.yy.iheima.R.string.app_name))) {

                SpannableString sp = MentionUtils.buildAtSomeoneSpan(context, chatId,
                        content, nameMap, new TimelineSendCallback(this));
                sp = EmojiManager.getInstance(context).getExpressionString(sp, false);
                sp = LinkifyUtils.linkify(context, sp, sp.toString());
                sp = EmailLinkifier.linkify(context, sp, sp.toString());
                view.setText(sp);
            }
        } else {
            int sid = 0;
            if (ChatUtils.isCompositeId(chatId)) {
                sid = ChatUtils.getLowInt(chatId);
            }
            int uid = uids.get(from);
            String nick = ContactInfoManager.getInstance().getGroupNickname(sid, uid, myUid);
            if (nick == null || nick.length() == 0) {
                ContactInfoManager.getInstance().requestGroupNickname(sid, uid, myUid,
                        new MentionNameLoadCallback(this, nameMap, uid, userEntityList, from, view,
                                msg, chatId, uids), null);
            } else {

                // userEntityList is matched to uids by index. A shorter or null list leaves the
                // later entities untouched.
                if (userEntityList != null && userEntityList.size() > from) {
                    MessageUserEntity entity = userEntityList.get(from);
                    if (entity != null) {
                        entity.displayName = nick;
                        entity.displayNameCorrect = true;
                    }
                }

                nameMap.put(uid, nick);
                resolveMentionNames(view, msg, nameMap, chatId, uids, from + 1);
            }
        }
    }

    /**
     * Quoted reply. When the entity has reference text, the bubble is switched on a self-mention
     * and the referenced uid's nickname is loaded with previousView passed to RefNameLoadCallback.
     * The body then shows as plain rich text, or as mention text when getAtSomeone is not 0.
     */
    private void bindTextWithRef(TextView messageView, YYExpandMessage message, View bg, int messageResId,
            long chatId, YYExpandMessageEntityTex entity, TextView previousView, boolean hasBubbleBg) {
        String content = message.getmMsg();
        if (entity != null && !TextUtils.isEmpty(entity.getRefTxt())) {
            if (hasBubbleBg && MentionUtils.hasSelfMention(entity.getRefTxt())) {
                bg.setBackgroundResource(messageResId);
            }

            messageView.setTag(com.yy.iheima.R.string.app_name, content);
            int atUid = MentionUtils.parseAtMsgUid(entity.getRefTxt());
            loadNickname(chatId, atUid, new RefNameLoadCallback(this, messageView, chatId,
                    entity, atUid, previousView), content);
        }

        if (entity != null) {
            if (entity.getAtSomeone() == 0) {
                setRichText(messageView, content, null);
            } else {
                bindMentionText(messageView, message, bg, messageResId, chatId, hasBubbleBg);
            }
        } else {
            setRichText(messageView, content, null);
        }
    }

    final void showRoomPasswordError() {
        CommonDialog cd = new CommonDialog(context);
        cd.setTitleText(R.string.info);
        cd.setMessageText(R.string.enter_room_passwd_error);
        cd.setPositiveButton(context.getString(R.string.chat_setting_group_capacity_ok), new DialogDismissListener(
                this, cd));
        cd.showDialog();
    }

    /**
     * Opens a confirm dialog with the lock hint for this room. RoomJoinConfirmListener receives
     * the room to act on if the user accepts.
     */
    void confirmRoomEntry(final RoomInfo info) {
        String title = context.getResources().getString(R.string.chat_room_dialog_title);
        String message = context.getResources().getString(R.string.chat_room_room_name_lock_hit);
        String okText = context.getResources().getString(R.string.ok);
        String cancelText = context.getResources().getString(R.string.cancel);

        ConfirmDialog dialog = new ConfirmDialog(context, new RoomJoinConfirmListener(this, info), title, null,
                message, cancelText, okText);
        dialog.initViews();
        dialog.show();
    }

    /**
     * Four outcomes. A call in progress shows a notice. Already in this room opens it. Being in
     * another room asks before switching. Otherwise callListener is registered and the login
     * starts with an empty password and flag 1. The owner flag compares info.ownerUid with myUid.
     */
    void joinRoomWithCheck(RoomInfo info, int how) {
        if (P2pCallManager.getInstance(context).hasCallApi() || MyApplication.isInCall()) {
            if (context != null) {
                ((BaseActivity) context).hideProgress();
            }
            showCallingNotice();
        } else {
            // Set before any branch that may reach openChatRoom, which reads it.
            pendingRoomInfo = info;
            CallManager cm = CallManager.getInstance(context);
            RoomInfo currentRoom = cm.getRoomInfo();
            if (currentRoom != null && currentRoom.roomId == info.roomId) {
                boolean isOwnerInRoom = (info.ownerUid == myUid);
                openChatRoom(isOwnerInRoom);
                if (context != null) {
                    ((BaseActivity) context).hideProgress();
                }
            } else if (currentRoom != null) {
                if (context != null) {
                    ((BaseActivity) context).hideProgress();
                }
                showEnterNewRoomDialog(info, how);
            } else {
                CallManager.getInstance(context).addChatRoomListener(callListener);
                boolean isOwner = (info.ownerUid == myUid);

                cm.loginChatRoom(isOwner, info.roomId, "", (byte) 1, how);
            }
        }
    }

    /**
     * Shows progress, leaves the current room if there is one, then logs in with the password and
     * flag 0.
     */
    void enterRoomWithPassword(RoomInfo info, String password) {
        pendingRoomInfo = info;

        ((BaseActivity) context).showProgress(R.string.chat_room_entering_room);
        CallManager cm = CallManager.getInstance(context);
        RoomInfo currentRoom = cm.getRoomInfo();
        if (currentRoom != null) {
            cm.logoutRoom(currentRoom.roomId);
        }
        CallManager.getInstance(context).addChatRoomListener(callListener);
        boolean isOwner = (info.ownerUid == myUid);
        cm.loginChatRoom(isOwner, info.roomId, password, (byte) 0, 0);
    }

    /**
     * Like enterRoomWithPassword without a password, without showing progress and without setting
     * pendingRoomInfo; it passes flag 1 and the caller's how value.
     */
    void joinRoomDirectly(RoomInfo info, int how) {
        CallManager cm = CallManager.getInstance(context);
        RoomInfo currentRoom = cm.getRoomInfo();
        if (currentRoom != null) {
            cm.logoutRoom(currentRoom.roomId);
        }
        CallManager.getInstance(context).addChatRoomListener(callListener);
        boolean isOwner = (info.ownerUid == myUid);
        cm.loginChatRoom(isOwner, info.roomId, "", (byte) 1, how);
    }

    private void showCallingNotice() {
        CommonDialog cd = new CommonDialog(context);
        cd.setTitleText(R.string.info);
        cd.setMessageText(R.string.chat_room_calling_notice);
        cd.setPositiveButton(context.getString(R.string.chat_setting_group_capacity_ok),
                new DialogCancelListener(this, cd));
        cd.showDialog();
    }

    private void showEnterNewRoomDialog(final RoomInfo info, final int how) {
        CommonDialog cd = new CommonDialog(context);
        cd.setTitleText(R.string.chat_room_warning_title);
        cd.setMessageText(R.string.chat_room_warning_content);

        cd.setPositiveButton(context.getString(R.string.chat_room_enter_new_room),
                new EnterNewRoomListener(this, cd, info, how));
        cd.setNegativeButton(context.getString(R.string.cancel), new DialogCloseListener(this, cd));
        cd.showDialog();
    }

    /**
     * Sends pendingRoomInfo and the owner flag. One of the join methods must have set the room
     * first.
     */
    void openChatRoom(boolean isOwnerInRoom) {
        Intent intent = new Intent(context, ChatRoomActivity.class);

        Bundle args = new Bundle();
        args.putParcelable("room_info", pendingRoomInfo);
        args.putBoolean("is_ow_in_room", isOwnerInRoom);

        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Maps room login error codes to strings. Codes 2 and 3 share the password message, and any
     * unlisted code gets the generic failure text.
     */
    String getRoomErrorMessage(int errCode) {
        String errMsg;
        switch (errCode) {
            case -1:
                errMsg = context.getResources().getString(R.string.room_login_timeout);
                break;
            case 1:
                errMsg = context.getResources().getString(R.string.room_overdue);
                break;
            case 2:
            case 3:
                errMsg = context.getResources().getString(R.string.room_pwd_error);
                break;
            case 17:
                errMsg = context.getResources().getString(R.string.room_frozen);
                break;
            case 16:
                errMsg = context.getResources().getString(R.string.room_overdue_nofee);
                break;
            case 22:
                errMsg = context.getResources().getString(R.string.room_too_many_participant);
                break;
            case 13:
                errMsg = context.getResources().getString(R.string.room_overdue_not_login);
                break;
            case 4:
                errMsg = context.getResources().getString(R.string.room_kickout_not_relogin);
                break;
            case 14:
                errMsg = context.getResources().getString(R.string.room_not_exist);
                break;
            case 15:
                errMsg = context.getResources().getString(R.string.room_owner_not_login);
                break;
            case 28:
                errMsg = context.getResources().getString(R.string.chat_room_login_in_blacklist);
                break;
            case 29:
                errMsg = context.getResources().getString(R.string.chat_room_login_in_temp_blacklist);
                break;
            default:
                errMsg = context.getResources().getString(R.string.room_login_failed);
                break;
        }
        return errMsg;
    }

    /**
     * Forward is shown for statuses 3, 7, 8, 16 and 17, and delete is always there; both share one
     * listener.
     */
    private void showLocationMenu(YYExpandMessage msg2) {
        AlertDialog box = new AlertDialog.Builder(context).create();
        box.show();
        Window window = box.getWindow();
        window.setContentView(R.layout.layout_location_msg_op);
        ExpandMessageMenuListener l = new ExpandMessageMenuListener(this, msg2, box);

        if (msg2.status == 3 || msg2.status == 7 ||
                msg2.status == 8 ||
                msg2.status == 16 ||
                msg2.status == 17) {
            window.findViewById(R.id.tv_forward_location).setVisibility(View.VISIBLE);
            window.findViewById(R.id.ll_line_below_forward).setVisibility(View.VISIBLE);
        }
        window.findViewById(R.id.tv_forward_location).setOnClickListener(l);
        window.findViewById(R.id.tv_del_location).setOnClickListener(l);
        box.setCanceledOnTouchOutside(true);
    }

    /**
     * Shares the expand content with operation 8.
     */
    void shareAsContact(YYExpandMessage msg) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        intent.putExtra("extra_content", msg.content);
        intent.putExtra("extra_operation", 8);
        context.startActivity(intent);
    }

    /**
     * The holder is cached in the stub view's tag. Status 5 skips entity binding but still shows
     * the message text. A null entity hides the title and extras.
     */
    private View bindPaymentRecord(int position, YYExpandMessage msg, View itemView) {
        PaymentRecordHolder holder;
        if (itemView.getTag() instanceof PaymentRecordHolder) {
            holder = (PaymentRecordHolder) itemView.getTag();
        } else {
            holder = new PaymentRecordHolder();
            holder.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            holder.timeText = (TextView) itemView.findViewById(R.id.tv_data_time);
            holder.clickArea = (LinearLayout) itemView.findViewById(R.id.click_all);
            holder.messageText = (TextView) itemView.findViewById(R.id.tv_message);
            holder.extraContainer = (LinearLayout) itemView.findViewById(R.id.ll_extra_container);
            itemView.setTag(holder);
        }

        if (msg.status != 5) {
            YYExpandMessageEntityPaymentRecord entity = (YYExpandMessageEntityPaymentRecord) msg.getmEntity();
            if (entity != null) {
                holder.timeText.setText(DateTimeUtils.formatDateWithToday(entity.getTime()));
                if (!TextUtils.isEmpty(entity.getTitle())) {
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(entity.getTitle());
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }

                // When success is non-zero, the extras container is cleared and rebuilt on every
                // bind, one TextView per map entry with a 20px top margin.
                if (entity.getSuccess() == 0) {
                    holder.extraContainer.setVisibility(View.GONE);
                } else {
                    holder.extraContainer.setVisibility(View.VISIBLE);
                    holder.extraContainer.removeAllViewsInLayout();

                    Map<String, String> extras = entity.getExtra();
                    if (extras != null) {
                        for (Map.Entry<String, String> entry : extras.entrySet()) {
                            // Only the key is gray: key "Amount" with value "5" reads "Amount : 5"
                            // with the first six characters gray.
                            SpannableString str = new SpannableString(entry.getKey() + " : " + entry.getValue());
                            str.setSpan(new ForegroundColorSpan(Color.GRAY), 0, entry.getKey().length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            TextView textView = new TextView(context);
                            textView.setText(str);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 20, 0, 0);
                            holder.extraContainer.addView(textView, params);
                        }
                    }
                }
            } else {
                holder.titleText.setVisibility(View.GONE);
                holder.extraContainer.setVisibility(View.GONE);
            }
            holder.clickArea.setOnLongClickListener(expandLongClickListener);
            ExpandClickInfo w = new ExpandClickInfo();
            w.sourceMessage = msg;
            holder.clickArea.setTag(w);
        }
        setRichText(holder.messageText, msg.getmMsg(), null);

        return itemView;
    }

    /**
     * The holder is cached in the stub's tag and keeps the message for onLongClick. Buttons with
     * an empty link are hidden. Divider 1 shows when buttons 1 and 2 are both present, divider 2
     * when button 3 and an earlier button are present. Links 1 and 3 only give button 1, divider 2
     * and button 3.
     */
    private View bindMenuButtons(int position, YYExpandMessage msg, View itemView) {
        MenuButtonsHolder holder;
        if (itemView.getTag() instanceof MenuButtonsHolder) {
            holder = (MenuButtonsHolder) itemView.getTag();
        } else {
            holder = new MenuButtonsHolder();
            holder.messageText = (VariableFontTextView) itemView.findViewById(R.id.tv_text_msg);
            holder.button1 = (Button) itemView.findViewById(R.id.btn_1);
            holder.button2 = (Button) itemView.findViewById(R.id.btn_2);
            holder.button3 = (Button) itemView.findViewById(R.id.btn_3);
            holder.divider0 = itemView.findViewById(R.id.view_div_0);
            holder.divider1 = itemView.findViewById(R.id.view_div_1);
            holder.divider2 = itemView.findViewById(R.id.view_div_2);

            itemView.setTag(holder);
        }
        holder.message = msg;

        if (msg.getmEntity() instanceof YYExpandMessageEntityMenuButtons) {
            YYExpandMessageEntityMenuButtons entity = (YYExpandMessageEntityMenuButtons) msg.getmEntity();
            MenuButtonClickListener listener = new MenuButtonClickListener(this, entity);
            holder.button1.setOnClickListener(listener);
            holder.button2.setOnClickListener(listener);
            holder.button3.setOnClickListener(listener);

            if (TextUtils.isEmpty(entity.getLink1())) {
                holder.button1.setVisibility(View.GONE);
            } else {
                holder.button1.setVisibility(View.VISIBLE);
                holder.button1.setText(entity.getTitle1());
            }

            if (TextUtils.isEmpty(entity.getLink2())) {
                holder.button2.setVisibility(View.GONE);
                holder.divider1.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(entity.getLink1())) {
                    holder.divider1.setVisibility(View.GONE);
                } else {
                    holder.divider1.setVisibility(View.VISIBLE);
                }
                holder.button2.setVisibility(View.VISIBLE);
                holder.button2.setText(entity.getTitle2());
            }

            if (TextUtils.isEmpty(entity.getLink3())) {
                holder.button3.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(entity.getLink1()) && TextUtils.isEmpty(entity.getLink2())) {
                    holder.divider2.setVisibility(View.GONE);
                } else {
                    holder.divider2.setVisibility(View.VISIBLE);
                }
                holder.button3.setVisibility(View.VISIBLE);
                holder.button3.setText(entity.getTitle3());
            }

            holder.messageText.setText(msg.getmMsg());
        }

        return itemView;
    }

    /**
     * Only the inbox call passes enabled true and gets a VipPayClickListener. The outbox call
     * clears the listener. Both happen only when the entity is a VIP pay request.
     */
    private void bindVipPayRequest(YYExpandMessage msg, View vipRequest, boolean enabled) {
        TextView title = (TextView) vipRequest.findViewById(R.id.tv_text_msg);
        title.setText(msg.getmMsg());
        if (msg.getmEntity() instanceof YYExpandMessageEntityVipPayRequest) {
            YYExpandMessageEntityVipPayRequest entity = (YYExpandMessageEntityVipPayRequest) msg.getmEntity();
            if (enabled) {
                vipRequest.setOnClickListener(new VipPayClickListener(this, entity,
                        msg));
            } else {
                vipRequest.setOnClickListener(null);
            }
        }
    }

    static final class PaymentRecordHolder {
        TextView timeText;
        TextView titleText;
        LinearLayout clickArea;
        TextView messageText;
        LinearLayout extraContainer;
    }

    static final class MenuButtonsHolder {
        VariableFontTextView messageText;
        Button button1;
        Button button2;
        Button button3;
        View divider0;
        View divider1;
        View divider2;
        YYExpandMessage message;
    }

    static final class NoticeHolder {
        TextView noticeText;
    }

    /**
     * tagViews gets five entries and tagContainers four. bindRecruitJob indexes both lists and
     * depends on those sizes.
     */
    static final class RecruitJobHolder {
        TextView jobTitle;
        TextView dateText;
        TextView indirectText;
        TextView distanceText;
        TextView salaryUnit;
        ArrayList<LinearLayout> tagContainers = new ArrayList<LinearLayout>(4);
        ArrayList<TextView> tagViews = new ArrayList<TextView>(5);

        /**
         * Must run exactly once per inflated row: it appends to the tag lists, so a second call
         * would push the indexes away from the views bindRecruitJob updates.
         */
        public void bindViews(View entity) {
            jobTitle = (TextView) entity.findViewById(R.id.tv_job_title);
            superiorIcon = (ImageView) entity.findViewById(R.id.iv_superior);
            verifiedIcon = (ImageView) entity.findViewById(R.id.iv_verified);
            enterpriseName = (TextView) entity.findViewById(R.id.tv_enterprise_name);

            tagViews.add((TextView) entity.findViewById(R.id.tv_insure));
            tagContainers.add((LinearLayout) entity.findViewById(R.id.ll_job_container_1));

            tagViews.add((TextView) entity.findViewById(R.id.tv_double_salary));
            tagContainers.add((LinearLayout) entity.findViewById(R.id.ll_job_container_2));

            tagViews.add((TextView) entity.findViewById(R.id.tv_double_rest));
            tagContainers.add((LinearLayout) entity.findViewById(R.id.ll_job_container_3));

            tagViews.add((TextView) entity.findViewById(R.id.tv_traffic_extra));
            tagContainers.add((LinearLayout) entity.findViewById(R.id.ll_job_container_4));

            tagViews.add((TextView) entity.findViewById(R.id.tv_overwork_etra));


            salaryText = (TextView) entity.findViewById(R.id.tv_job_salary);
            salaryUnit = (TextView) entity.findViewById(R.id.tv_job_salary_unit);
            indirectText = (TextView) entity.findViewById(R.id.tv_indirect);

            companyName = (TextView) entity.findViewById(R.id.tv_company_name);
            dateText = (TextView) entity.findViewById(R.id.tv_date);
            distanceText = (TextView) entity.findViewById(R.id.tv_distance);
        }

        TextView salaryText;
        ImageView verifiedIcon;
        ImageView superiorIcon;
        TextView companyName;
        TextView enterpriseName;
    }

    static final class RecruitPostHolder {
        TextView titleText;
        View tailView;
        LinearLayout jobContainer;
    }

    static final class MulImgTextHolder {
        TextView titleText;
        YYNormalImageView pictureView;
        LinearLayout itemContainer;
    }

    static final class SigImgTextHolder {
        TextView tipsText;
        YYNormalImageView pictureView;
        TextView resumeText;
        TextView titleText;
        View clickArea;
    }

    /**
     * Carried in the tag of rich-message click areas and item rows. expandClickListener and
     * expandLongClickListener read it to open the page or the menu.
     */
    static final class ExpandClickInfo {
        public String unusedText;
        public String titleText;
        public String gotoUrl;
        public YYMessage sourceMessage;
        public boolean needToken;
        public boolean hasTopBar;
        public boolean followWebTitle;
        public boolean goExternalWeb;
    }

    /**
     * Called by startReply when the input box is hidden, so the host can show the reply bar.
     */
    public interface ReplyBarCallback {
        void onReplyBarOpen();
    }

    public interface MessageListener {
        void onMessageAction(YYMessage message);
    }

    /**
     * Set by startReply; messageId and inServerHistory identify the message being replied to.
     */
    public static class ReplyTarget {
        public long messageId;
        public boolean inServerHistory;
    }

}
