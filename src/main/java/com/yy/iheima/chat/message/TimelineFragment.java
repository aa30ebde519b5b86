package com.yy.iheima.chat.message;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.content.ChatUtils;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.chat.message.media.VoiceRecorder;
import com.yy.iheima.chat.message.picture.AllPicBrowserActivity;
import com.yy.iheima.chat.message.picture.PicturePreviewActivity;
import com.yy.iheima.chat.message.view.ChatExpandablePanel;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.message.OnChatMsgChangeListener;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.widget.TouchFrameLayout;
import com.yy.iheima.widget.listview.MMPullDownView;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The messages of one chat (the chat id is the activity intent's "extra_chat_id") and the input
 * bar: text with a draft kept per chat, replies, voice messages held to record, pictures from the
 * album or the camera in its "more" panel; the pages come from ChatMsgManager, older ones by
 * pulling the list down.
 */
public class TimelineFragment extends BaseFragment implements OnChatMsgChangeListener, PlaybackCallback,
        TimelineMessageAdapter.ReplyBarCallback, VoiceRecorder.RecordListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    static final String TAG = "ChatMsgManager_Timeline";
    /** Messages of a page. */
    static final byte PAGE_SIZE = 10;

    /** Where the list was, to put it back after the data changed. */
    static final class TimelineState {
        int position;
        int offset;
    }

    final List<YYHistoryItem> timelineItems = new ArrayList<YYHistoryItem>();
    final int maxInputLength = 1000;
    final int[] voiceButtonLocation = new int[2];
    View contentView;
    ListView listView;
    MMPullDownView pullDownView;
    TimelineMessageAdapter messageAdapter;
    EditText inputBox;
    String draftText;
    LinearLayout replyLayout;
    TextView replyNameView;
    TextView replyContentView;
    GestureDetector gestureDetector;
    AlbumUploadManager.UploadCallback albumSendCallback;
    PendingAction pendingAction;
    YYMessage lastReadMessage;
    boolean skipFocusHandling;
    boolean needsScrollToBottom;
    Toast voiceToast;
    boolean cancelVoice;
    boolean recordLocked;
    Button voiceButton;
    View recordTipView;
    VoiceRecorder voiceRecorder;
    private View inputLayout;
    private View expandPanel;
    private ChatExpandablePanel toolsPanel;
    private View voiceModeButton;
    private View sendButton;
    private TextView unreadTipView;
    private TextView voiceCancelTip;
    private boolean voiceMode;
    private boolean groupChat;
    private long chatId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_timeline, container, false);
        TouchFrameLayout touchLayout = (TouchFrameLayout) contentView.findViewById(R.id.layout_timeline);
        gestureDetector = new GestureDetector(getActivity(), new TimelineGestureListener(this));
        touchLayout.setTouchHandler(new TimelineTouchListener(this));
        touchLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TimelineLayoutListener(this, touchLayout));
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new TimelineContentLayoutListener(this));

        pullDownView = (MMPullDownView) contentView.findViewById(R.id.pull_down_view);
        pullDownView.setTopChecker(new ListTopChecker(this));
        pullDownView.setBottomChecker(new ListAtBottomChecker(this));
        pullDownView.setLoadMoreListener(new PullDownRefreshListener(this));
        pullDownView.setOnPullListener(new TimelinePullListener(this));
        listView = (ListView) contentView.findViewById(R.id.lv_timeline);

        inputLayout = contentView.findViewById(R.id.layout_input);
        inputBox = (EditText) contentView.findViewById(R.id.et_input);
        inputBox.setOnKeyListener(new InputKeyListener(this));
        inputBox.setOnFocusChangeListener(new InputFocusChangeListener(this));
        inputBox.setOnClickListener(new ExpandInputClickListener(this));
        sendButton = contentView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        expandPanel = contentView.findViewById(R.id.layout_expand_panel);
        toolsPanel = (ChatExpandablePanel) contentView.findViewById(R.id.chat_expandable_panel);
        toolsPanel.setOnItemClickListener(this);
        contentView.findViewById(R.id.btn_more).setOnClickListener(this);
        voiceModeButton = contentView.findViewById(R.id.btn_voice_mode);
        voiceModeButton.setOnClickListener(this);
        voiceButton = (Button) contentView.findViewById(R.id.btn_record_voice);
        recordTipView = contentView.findViewById(R.id.tv_record_tip);
        voiceCancelTip = (TextView) contentView.findViewById(R.id.tv_voice_cancel);
        int moveThreshold = getResources().getDimensionPixelSize(R.dimen.avatar_normal);
        voiceButton.setOnTouchListener(new VoiceRecordTouchListener(this, moveThreshold));

        replyLayout = (LinearLayout) contentView.findViewById(R.id.layout_reply);
        replyNameView = (TextView) replyLayout.findViewById(R.id.tv_reply_name);
        replyContentView = (TextView) replyLayout.findViewById(R.id.tv_reply_content);
        replyLayout.findViewById(R.id.iv_reply_close).setOnClickListener(this);
        unreadTipView = (TextView) contentView.findViewById(R.id.tv_unread_tip);
        unreadTipView.setOnClickListener(new ScrollToBottomClickListener(this));
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        chatId = activity.getIntent().getLongExtra("extra_chat_id", 0);
        toolsPanel.updateTools(ChatUtils.isCompositeId(chatId), false);
        messageAdapter = new TimelineMessageAdapter(activity, timelineItems);
        messageAdapter.setListView(listView);
        messageAdapter.setInputBox(inputBox);
        messageAdapter.setReplyLayout(replyLayout);
        messageAdapter.setHostCallback(this);
        messageAdapter.setPlaybackCallback(this);
        messageAdapter.setMessageListener(new TimelineMessageListener(this));
        albumSendCallback = new AlbumUploadListener(this);
        messageAdapter.setAlbumSendCallback(albumSendCallback);
        voiceRecorder = new VoiceRecorder(activity, this);
        try {
            messageAdapter.setMyUid(ConfigOutlet.getChannel());
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "no uid, service unbound");
        }
        ChatMsgManager.getInstance().addChatMsgChangeListener(this);
        openChat();
    }

    /** Opens the chat in ChatMsgManager: its first page loads, its draft comes back. */
    private void openChat() {
        if (chatId == 0) {
            return;
        }
        ChatMsgManager.getInstance().enterChat(chatId, PAGE_SIZE, false);
        ChatMsgManager.getInstance().loadFirstPage();
        DraftPreferences.load(getActivity(), chatId, new DraftRestoreListener(this), String.valueOf(chatId));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingAction != null) {
            contentView.post(new RefreshAfterTask(this, pendingAction));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
        messageAdapter.flushPendingReads();
        messageAdapter.stopVoiceIfActive();
    }

    @Override
    public void onDestroy() {
        ChatMsgManager.getInstance().removeChatMsgChangeListener(this);
        if (chatId != 0) {
            ChatMsgManager.getInstance().exitChat(chatId);
        }
        if (messageAdapter != null) {
            messageAdapter.stopPlayback();
        }
        super.onDestroy();
    }

    public long getChatId() {
        return chatId;
    }

    // ---- the messages

    @Override
    public void onChatInfoChanged(Map<Long, ChatMsgChangeInfo> changeMap) {
        ChatMsgChangeInfo info = changeMap.get(chatId);
        if (info == null) {
            return;
        }
        boolean toBottom = info.operate == Operate.OPERATE_SENDMSG || info.operate == Operate.OPERATE_FIRSTPAGEMSG
                || isAtBottom();
        showMessages();
        if (info.operate == Operate.OPERATE_PREPAGEMSG) {
            pullDownView.endLoading();
            listView.post(new ScrollToPositionRunnable(this, info.newCount, 0));
        } else if (toBottom) {
            listView.post(new TimelineScrollRunnable(this));
        }
    }

    @Override
    public void onChatEvent(long id, Event event) {
        if (id != chatId) {
            return;
        }
        if (event == Event.EVENT_RELOAD) {
            ChatMsgManager.getInstance().loadFirstPage();
        } else if (event == Event.EVENT_LOAD_FAILED) {
            pullDownView.endLoading();
        } else if (event == Event.EVENT_DELETE_CHAT) {
            timelineItems.clear();
            messageAdapter.notifyDataSetChanged();
        } else if (event == Event.EVENT_LOAD_UNREAD) {
            contentView.post(new UnreadTextRunnable(this, lastReadMessage != null, 0));
        }
    }

    @Override
    public void onReset() {
        timelineItems.clear();
        messageAdapter.notifyDataSetChanged();
    }

    /** Shows the chat's messages held by ChatMsgManager. */
    void showMessages() {
        List<YYMessage> msgs = ChatMsgManager.getInstance().chatMsgs(chatId);
        timelineItems.clear();
        timelineItems.addAll(msgs);
        if (!msgs.isEmpty()) {
            lastReadMessage = msgs.get(msgs.size() - 1);
        }
        messageAdapter.notifyDataSetChanged();
    }

    private boolean isAtBottom() {
        return listView.getLastVisiblePosition() >= messageAdapter.getCount() - 1;
    }

    /**
     * Removes the shown messages (the chat's history was cleared elsewhere); when the activity's
     * intent now names another chat, this one is left and that one opens in its place.
     */
    public void clearChatHistory() {
        timelineItems.clear();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        long newChatId = getActivity().getIntent().getLongExtra("extra_chat_id", 0);
        if (messageAdapter != null && newChatId != chatId) {
            if (chatId != 0) {
                ChatMsgManager.getInstance().exitChat(chatId);
            }
            chatId = newChatId;
            toolsPanel.updateTools(ChatUtils.isCompositeId(chatId), false);
            openChat();
        }
    }

    /** Scrolls to the position, or to the end for a negative one. */
    void scrollToPosition(int position) {
        if (position < 0 || position >= messageAdapter.getCount()) {
            listView.setSelection(messageAdapter.getCount());
        } else {
            listView.setSelection(position);
        }
    }

    TimelineState getTimelineState() {
        TimelineState state = new TimelineState();
        state.position = listView.getFirstVisiblePosition();
        View first = listView.getChildAt(0);
        state.offset = first == null ? 0 : first.getTop();
        return state;
    }

    /** Puts the list back where it was after the data changed. */
    void applyRefreshed(TimelineState state) {
        pendingAction = null;
        messageAdapter.notifyDataSetChanged();
        listView.setSelectionFromTop(state.position, state.offset);
    }

    /** Shows how many messages came below the shown ones (nothing for none). */
    void updateUnreadText(long count) {
        if (count > 0) {
            unreadTipView.setText(getString(R.string.txt_unread_msg_count, count));
            unreadTipView.setVisibility(View.VISIBLE);
        } else {
            unreadTipView.setVisibility(View.GONE);
        }
    }

    /** A message asked to be shown (the replied-to one): the list goes to it. */
    void handleMessageAction(YYMessage message) {
        for (int i = 0; i < timelineItems.size(); i++) {
            if (timelineItems.get(i) instanceof YYMessage && ((YYMessage) timelineItems.get(i)).id == message.id) {
                scrollToPosition(i);
                return;
            }
        }
        ChatMsgManager.getInstance().loadPage(message.id);
    }

    /** A tap or a scroll on the messages closes the keyboard and the panels. */
    boolean onTimelineTouched() {
        hideKeyboard();
        setExpandPanelVisible(false);
        return false;
    }

    /** The layout changed (keyboard shown or hidden): the end of the list stays in view. */
    void updateLayout() {
        if (inputBox.hasFocus() && isAtBottom()) {
            listView.setSelection(messageAdapter.getCount());
        }
    }

    void onBackClicked() {
        hideKeyboard();
        getActivity().finish();
    }

    // ---- the input bar

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            sendText();
        } else if (id == R.id.btn_more) {
            setExpandPanelVisible(expandPanel.getVisibility() != View.VISIBLE);
        } else if (id == R.id.btn_voice_mode) {
            setVoiceModeVisible(!voiceMode);
        } else if (id == R.id.iv_reply_close) {
            closeReply();
        }
    }

    /** A tool of the "more" panel: pictures from the album, or a photo from the camera. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setExpandPanelVisible(false);
        if (position == 0) {
            startActivityForResult(new Intent(getActivity(), AllPicBrowserActivity.class), REQUEST_ALBUM);
        } else if (position == 1) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, InternalStorageContentProvider.CONTENT_URI), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.open_camera_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Sends the typed text (not blank, at most maxInputLength) as a message of this chat. */
    void sendText() {
        Editable text = inputBox.getText();
        String content = text == null ? "" : text.toString();
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        if (content.length() > maxInputLength) {
            inputBox.setError(getString(R.string.input_limit));
            return;
        }
        int uid;
        try {
            uid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            uid = 0;
        }
        YYMessage msg = YYMessage.getInstance(content);
        msg.content = content;
        msg.chatId = chatId;
        msg.uid = uid;
        msg.direction = YYMessage.DIR_OUTBOUND;
        msg.status = YYMessage.STATUS_WATING;
        MsgSendUtils.sendMsg(msg);
        inputBox.setText("");
        draftText = null;
        closeReply();
        DraftPreferences.remove(getActivity(), chatId);
    }

    /** Keeps what was typed as the chat's draft (or drops the draft when nothing is). */
    private void saveDraft() {
        if (chatId == 0 || inputBox == null) {
            return;
        }
        String text = inputBox.getText() == null ? "" : inputBox.getText().toString();
        if (TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(draftText)) {
                DraftPreferences.remove(getActivity(), chatId);
                draftText = null;
            }
            return;
        }
        if (text.equals(draftText)) {
            return;
        }
        draftText = text;
        DraftPreferences.DraftData draft = new DraftPreferences.DraftData(chatId, text, System.currentTimeMillis());
        draft.setAtMsgMap(messageAdapter.getOutboxNameMap());
        draft.setAtSomeMap(messageAdapter.getInboxNameMap());
        if (replyLayout.getVisibility() == View.VISIBLE) {
            TimelineMessageAdapter.ReplyTarget target = messageAdapter.getReplyTargetValue();
            draft.setReply(replyNameView.getText().toString(), replyContentView.getText().toString(),
                    target.messageId, target.inServerHistory);
        }
        DraftPreferences.save(getActivity(), draft);
    }

    /** The input grows to several lines. */
    void expandInput() {
        setExpandPanelVisible(false);
        setVoiceModeVisible(false);
    }

    void setExpandPanelVisible(boolean visible) {
        expandPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            skipFocusHandling = true;
            hideKeyboard();
        }
    }

    /** Switches between typing and holding the button to record a voice message. */
    void setVoiceModeVisible(boolean visible) {
        voiceMode = visible;
        voiceButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        inputBox.setVisibility(visible ? View.GONE : View.VISIBLE);
        sendButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            hideKeyboard();
            setExpandPanelVisible(false);
        }
    }

    @Override
    public void onReplyBarOpen() {
        setVoiceModeVisible(false);
        setExpandPanelVisible(false);
    }

    private void closeReply() {
        replyLayout.setVisibility(View.GONE);
        inputBox.setMaxLines(4);
        messageAdapter.setReplyTarget(new TimelineMessageAdapter.ReplyTarget());
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null && inputBox != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(inputBox.getWindowToken(), 0);
        }
    }

    /**
     * Hides the input bar while the user can't write here (left or was removed from the group),
     * shows it otherwise.
     */
    public void setInputVisible(boolean locked) {
        inputLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        if (locked) {
            hideKeyboard();
        }
    }

    /** Group chats show each sender's name in the group: the rows are drawn again. */
    public void setMediaEnabled(boolean groupChat) {
        this.groupChat = groupChat;
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    /** The peer of a one-to-one chat: his name is the input's hint. */
    /** Starts a free voice call to the peer of this one-to-one chat. */
    public void startFreeCall() {
        if (getActivity() != null && !ChatUtils.isCompositeId(chatId)) {
            CallUtil.startFreeCall(getActivity(), ChatUtils.toInt(chatId), null, null, null);
        }
    }

    /** Starts a free video call to the peer of this one-to-one chat. */
    public void startVideoCall() {
        if (getActivity() != null && !ChatUtils.isCompositeId(chatId)) {
            CallUtil.startVideoCall(getActivity(), ChatUtils.toInt(chatId));
        }
    }

    /** The user left the group of this chat: no more input into it. */
    public void onGroupLeft() {
        setInputVisible(true);
    }

    public void setChatUid(int uid) {
        if (messageAdapter != null) {
            messageAdapter.setPeerUid(uid);
            messageAdapter.requestContactInfo(uid);
        }
    }

    // ---- voice messages

    /** Whether a voice message is playing (the proximity sensor then picks earpiece or speaker). */
    public boolean isEarphoneAvailable() {
        return messageAdapter != null && messageAdapter.isVoicePlaying();
    }

    /** Plays voice messages on the given stream (the call stream: the earpiece). */
    public void setAudioStream(int stream) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(stream == AudioManager.STREAM_VOICE_CALL ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL);
        activity.setVolumeControlStream(stream);
    }

    /** Whether the microphone is taken (a call, a room), so no voice message can be recorded now. */
    boolean isVoiceInputMode() {
        Context context = getActivity().getApplicationContext();
        return MyApplication.isYuanYuan() || P2pCallManager.getInstance(context).hasCallApi()
                || CallManager.getInstance(context).isCallActive();
    }

    /** Whether a recording can start now (none running). */
    boolean canStartRecording() {
        return voiceRecorder != null && !voiceRecorder.isRecording() && !messageAdapter.isSelectionMode();
    }

    /** 0: slide up to cancel; 1: release to cancel. */
    void updateVoiceCancelState(int state) {
        voiceCancelTip.setVisibility(View.VISIBLE);
        voiceCancelTip.setText(state == 1 ? R.string.release_to_cancel : R.string.slide_up_to_cancel);
    }

    /** The button was released: the recording is sent, or dropped when cancelled. */
    void finishVoiceRecord(boolean cancel) {
        voiceCancelTip.setVisibility(View.GONE);
        voiceButton.setBackgroundResource(R.drawable.btn_voice_rcd_normal);
        voiceButton.setText(R.string.hold_to_talk);
        recordLocked = false;
        if (cancel) {
            voiceRecorder.cancel();
        }
        messageAdapter.setSelectionMode(false);
    }

    @Override
    public void onRecordFinished(VoiceRecorder.VoiceRecord record) {
        MsgSendUtils.sendVoiceMsg(chatId, record);
    }

    @Override
    public void onRecordFailed(boolean tooShort) {
        if (tooShort) {
            Toast.makeText(getActivity(), R.string.record_too_short, Toast.LENGTH_SHORT).show();
        } else {
            contentView.post(new ShowRecordFailureRunnable(this, null));
        }
    }

    @Override
    public void onPlaybackStarted() {
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onPlaybackCompleted() {
        setAudioStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onPlaybackStopped() {
        setAudioStream(AudioManager.STREAM_MUSIC);
    }

    // ---- results of the pickers

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // The photo taken is shown to be confirmed; the preview answers with it as a picture.
            startActivityForResult(new Intent(getActivity(), PicturePreviewActivity.class).putExtra("from", 1)
                    .putExtra("path", InternalStorageContentProvider.getTempFile(getActivity()).getPath()), REQUEST_PICTURE);
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICTURE:
                contentView.post(new SingleImagePathRunnable(this, data));
                break;
            case REQUEST_ALBUM:
                contentView.post(new MultiImageSendRunnable(this, data));
                break;
            case REQUEST_LOCATION:
                contentView.post(new LocationResultRunnable(this, data));
                break;
            default:
                break;
        }
    }

    static final int REQUEST_PICTURE = 1;
    static final int REQUEST_ALBUM = 2;
    static final int REQUEST_LOCATION = 3;
    static final int REQUEST_CAMERA = 4;
}
