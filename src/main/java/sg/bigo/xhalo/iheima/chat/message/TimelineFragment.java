package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.amap.SelectLocationFragment;
import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalo.iheima.chat.MessageStateNotifier;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.message.view.InputView;
import sg.bigo.drarimex.content.HistoryProvider;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.message.MessageBatch;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * The messages of one chat (xhalo_fragment_text_chat): the newest page of the stored messages,
 * older pages on demand, and the messages that arrive or change while it is shown; below them the
 * input bar, whose text goes out as a text message. What was typed and not sent stays as the
 * chat's draft. The chat is the "extra_chat_id" of the arguments, else of the host's intent.
 */
public class TimelineFragment extends BaseFragment implements ChatHistoryLoader.DataListener,
        MessageStateNotifier.Listener {
    static final String TAG = "TimelineFragment";
    /** Messages loaded per page. */
    static final int PAGE_SIZE = 20;
    /** refreshTimeline flag: load the page before the given time (older messages). */
    static final int FLAG_LOAD_OLDER = 1;

    final List<YYHistoryItem> historyItems = new ArrayList<YYHistoryItem>();
    /** Messages typed while the service was not bound, sent once it is. */
    final List<YYMessage> pendingMessages = new ArrayList<YYMessage>();
    final Handler uiThread = new Handler(Looper.getMainLooper());

    ChatMessageAdapter adapter;
    ListView listView;
    InputView inputView;
    EditText inputEditText;
    View inputLayout;
    View receptionLayout;
    /** A result of another screen (picture, location), run once this screen shows again. */
    Runnable pendingResult;
    /** The send tag after which the input state (reply, mentions) is cleared. */
    int sendTagToReset;
    int myUid;
    private long chatId;
    private boolean groupChat;
    private int audioStream = android.media.AudioManager.STREAM_MUSIC;

    /** The chat shown. */
    public long getChatId() {
        // 0 means not yet known. The id comes from the arguments before the host's intent. If
        // neither holds it, it stays 0 and is looked up again on the next call; 0 also means "no
        // chat" to loadPage and onPause.
        if (chatId == 0) {
            Bundle args = getArguments();
            if (args != null && args.containsKey("extra_chat_id")) {
                chatId = args.getLong("extra_chat_id");
            } else if (getActivity() != null && getActivity().getIntent() != null) {
                chatId = getActivity().getIntent().getLongExtra("extra_chat_id", 0L);
            }
        }
        return chatId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xhalo_fragment_text_chat, container, false);
        listView = (ListView) root.findViewById(R.id.lv_timeline);
        inputLayout = root.findViewById(R.id.layout_input);
        receptionLayout = root.findViewById(R.id.ll_bottom_view);
        inputView = (InputView) root.findViewById(R.id.input_box);
        inputEditText = inputView.getEditText();
        inputView.setListener(new TextSendCallback(this));
        adapter = new ChatMessageAdapter(getActivity(), historyItems);
        adapter.setListView(listView);
        adapter.setInputEditText(inputEditText);
        listView.setOnScrollListener(new TimelineScrollListener(this));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both listeners are removed again in onDestroyView; keep the two places paired.
        ChatHistoryLoader.getInstance().addDataListener(this);
        MessageStateNotifier.getInstance().addListener(this);
        // Runs on the database thread, where refreshTimeline reads; flags 0 and time 0 ask for the
        // newest page.
        ThreadHandlers.getDbHandler().post(new ContextGcRunnable(this, getActivity().getApplicationContext(), 0, 0L));
        // Restores the draft off the main thread, because getDraft reads a file.
        ThreadHandlers.getOtherHandler().post(new DraftRestoreTask(this, getActivity().getApplicationContext(), getChatId()));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // If the service is unbound, myUid keeps its old value (0 at first) and the adapter is not
        // told.
        try {
            myUid = ConfigServiceProxy.getRegionCode();
            adapter.setMyUid(myUid);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "my uid: service unbound");
        }
        if (!pendingMessages.isEmpty()) {
            uiThread.post(new TimelineRefreshRunnable(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than run at once, so the result is applied after onResume has returned.
        if (pendingResult != null) {
            uiThread.post(pendingResult);
        }
    }

    /** Leaving: what was typed stays as the chat's draft, and the shown messages count as read. */
    @Override
    public void onPause() {
        super.onPause();
        // The text is taken on the main thread and written on the other handler. An empty input
        // deletes the draft, because saveDraft drops empty text.
        if (inputEditText != null && getChatId() != 0) {
            final Context app = getActivity().getApplicationContext();
            final long id = getChatId();
            final String draft = inputEditText.getText().toString();
            ThreadHandlers.getOtherHandler().post(new Runnable() {
                @Override
                public void run() {
                    DraftPreferences.saveDraft(app, id, draft);
                }
            });
        }
        if (adapter != null) {
            adapter.flushReadReceipts();
            adapter.stopVoice();
        }
    }

    @Override
    public void onDestroyView() {
        ChatHistoryLoader.getInstance().removeDataListener(this);
        MessageStateNotifier.getInstance().removeListener(this);
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroyView();
    }

    /**
     * Reads a page of the chat's stored messages (database thread): the newest page, or with
     * FLAG_LOAD_OLDER the page before the given time; then shows it on the main thread.
     */
    void refreshTimeline(Context context, int flags, long time) {
        // Runs on the caller's thread (the database thread). Only the finished page is handed to
        // the main thread, where historyItems is changed.
        final boolean older = (flags & FLAG_LOAD_OLDER) != 0;
        final List<YYMessage> page = loadPage(context, getChatId(), older ? time : 0L);
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                showPage(page, older);
            }
        });
    }

    /** The page of stored messages of a chat before the time (0: the newest), oldest first. */
    static List<YYMessage> loadPage(Context context, long chatId, long before) {
        List<YYMessage> page = new ArrayList<YYMessage>();
        if (chatId == 0) {
            return page;
        }
        // With a time, only messages strictly older than it are read, so messages sharing that
        // exact time are not read again.
        String selection = before > 0 ? "chat_id = ? AND time < ?" : "chat_id = ?";
        String[] args = before > 0 ? new String[] {String.valueOf(chatId), String.valueOf(before)}
                : new String[] {String.valueOf(chatId)};
        // The 20 newest rows before the time come first (DESC); the page is reversed below so it
        // is oldest first. A null cursor gives an empty page.
        Cursor cursor = context.getContentResolver().query(HistoryProvider.CONTENT_URI, null, selection, args,
                "time DESC LIMIT " + PAGE_SIZE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                YYMessage message = MessageUtils.readMessage(cursor);
                // Locally deleted rows are dropped after the LIMIT. For example, 20 rows with 3 of
                // them deleted show as a page of 17.
                if (message.status != YYMessage.STATUS_LOCAL_DELETE) {
                    page.add(message);
                }
            }
            cursor.close();
        }
        Collections.reverse(page);
        return page;
    }

    final void showPage(List<YYMessage> page, boolean older) {
        if (adapter == null) {
            return;
        }
        // An older page goes in front of what is shown. The newest page replaces everything and
        // scrolls to the bottom.
        if (older) {
            historyItems.addAll(0, page);
        } else {
            historyItems.clear();
            historyItems.addAll(page);
        }
        adapter.notifyDataSetChanged();
        if (!older) {
            adapter.scrollToBottom();
        }
    }

    /** Loads the page before the oldest message shown. */
    final void loadOlder() {
        // Skips while a load is running and when nothing is shown, because there is then no oldest
        // time to page from.
        if (adapter == null || adapter.isLoadingMore() || historyItems.isEmpty()) {
            return;
        }
        // Set before posting, so further scroll events do not post a second load.
        adapter.loadingMore = true;
        long oldest = historyItems.get(0).time;
        ThreadHandlers.getDbHandler().post(new ContextGcRunnable(this, getActivity().getApplicationContext(),
                FLAG_LOAD_OLDER, oldest));
    }

    // ---- messages arriving or changing ----

    @Override
    public void onDataReady(MessageBatch messages) {
        mergeLater(messages);
    }

    @Override
    public void onDataUpdated(MessageBatch messages) {
        mergeLater(messages);
    }

    @Override
    public void onDataChanged(MessageBatch messages) {
        mergeLater(messages);
    }

    @Override
    public void onDataRemoved(final MessageBatch messages) {
        // Only this chat's messages are kept. The list is changed on the main thread, not on the
        // thread that calls back.
        final List<YYMessage> mine = messages.getMessagesForChat(getChatId());
        if (mine.isEmpty()) {
            return;
        }
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                for (YYMessage gone : mine) {
                    removeById(gone.id);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onMessageUpdated(YYMessage message) {
        // Merges right away on the calling thread, unlike the batch callbacks, which post to the
        // main thread.
        if (message.chatId == getChatId()) {
            merge(Collections.singletonList(message));
        }
    }

    /**
     * Filters to this chat on the calling thread and merges on the main thread; an empty result
     * posts nothing.
     */
    private void mergeLater(MessageBatch messages) {
        final List<YYMessage> mine = messages.getMessagesForChat(getChatId());
        if (mine.isEmpty()) {
            return;
        }
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                merge(mine);
            }
        });
    }

    /** Each message replaces the one shown with its id, or is added at the end. */
    final void merge(List<YYMessage> messages) {
        boolean added = false;
        for (YYMessage message : messages) {
            int index = indexOf(message.id);
            // A message with id 0 never replaces an item: it is always added, even when an id-0
            // item is already shown.
            if (index >= 0 && message.id != 0) {
                historyItems.set(index, message);
            } else {
                historyItems.add(message);
                added = true;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Only additions scroll to the bottom; replacing a shown message just redraws the
            // list.
            if (added) {
                adapter.scrollToBottom();
            }
        }
    }

    /**
     * Finds the first match only, so if an id is listed twice, only that first item is replaced or
     * removed.
     */
    private int indexOf(long id) {
        for (int i = 0; i < historyItems.size(); i++) {
            if (historyItems.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    private void removeById(long id) {
        int index = indexOf(id);
        if (index >= 0) {
            historyItems.remove(index);
        }
    }

    // ---- sending ----

    /** Clears what the input carried besides its text: the reply and the mentions. */
    void resetInputState() {
        if (adapter != null) {
            adapter.getRemarkNameMap().clear();
            adapter.getDisplayNameMap().clear();
        }
    }

    /** The shown names of mentions and replies in the text become their tags. */
    static String withTags(TimelineFragment fragment, String text) {
        if (fragment.adapter == null) {
            return text;
        }
        String result = text;
        // Remark names are replaced before display names; String.replace changes every occurrence.
        // Swapping the loops changes the result when one map's tag contains a key of the other.
        for (Map.Entry<String, String> e : fragment.adapter.getRemarkNameMap().entrySet()) {
            result = result.replace(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : fragment.adapter.getDisplayNameMap().entrySet()) {
            result = result.replace(e.getKey(), e.getValue());
        }
        return result;
    }

    /**
     * Sends a text message: it is shown at once; while the service is not bound it waits among
     * the pending messages.
     */
    static void sendTextMessage(TimelineFragment fragment, YYMessage message) {
        // The tags must be taken before resetInputState clears the maps they come from.
        message.content = withTags(fragment, message.content);
        fragment.resetInputState();
        long id = MessageManager.getInstance().sendMessage(message);
        // An id of 0 or less means it was not handed to the service. The message then waits in
        // pendingMessages and is shown with id 0.
        if (id > 0) {
            message.id = id;
        } else {
            fragment.pendingMessages.add(message);
        }
        fragment.merge(Collections.singletonList(message));
        // Removes the draft even if the message is still pending.
        DraftPreferences.removeDraft(fragment.getSafeContext(), message.chatId);
    }

    /** Sends the messages that waited for the service. */
    static void resendPending(TimelineFragment fragment, List<YYMessage> pending) throws YYServiceUnboundException {
        // The list is emptied before sending, so messages are taken off it once they are picked
        // up. One that still gets no id keeps id 0.
        List<YYMessage> copy = new ArrayList<YYMessage>(pending);
        pending.clear();
        for (YYMessage message : copy) {
            long id = MessageOutlet.sendMessage(message);
            if (id > 0) {
                message.id = id;
            }
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /** Sends one picture (the file at the path). */
    static void sendImagePath(TimelineFragment fragment, String path) {
        // A null or empty path sends nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        YYPictureMessage message = new YYPictureMessage();
        fillOutgoing(fragment, message);
        message.path = path;
        message.genMessageText();
        message.id = MessageManager.getInstance().sendMessage(message);
        fragment.merge(Collections.<YYMessage>singletonList(message));
    }

    /** Sends several pictures as one album message; its images upload in turn. */
    static void sendImageList(TimelineFragment fragment, List<String> paths) {
        YYExpandMessageEntityAlbum entity = new YYExpandMessageEntityAlbum();
        ArrayList<YYExpandMessageEntityAlbum.EntityItem> items = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>();
        for (String path : paths) {
            YYExpandMessageEntityAlbum.EntityItem item = new YYExpandMessageEntityAlbum.EntityItem();
            item.setPath(path);
            items.add(item);
        }
        entity.setEntities(items);
        YYExpandMessage message = new YYExpandMessage();
        fillOutgoing(fragment, message);
        message.setmType(YYExpandMessage.EXPAND_TYPE_IMG_ALBUM);
        message.setmEntity(entity);
        // paths must not be empty: the first path becomes the message's own path.
        message.path = paths.get(0);
        message.status = YYMessage.STATUS_UPLOADING;
        message.genMessageText();
        try {
            // If the service is unbound, the album is neither shown nor uploaded.
            message.id = MessageOutlet.postExpandMessage(message);
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "send album: service unbound");
            return;
        }
        fragment.merge(Collections.<YYMessage>singletonList(message));
        // The upload starts only after the message has been posted and shown.
        AlbumImageUploader.getInstance(fragment.getSafeContext()).upload(message);
    }

    /** Sends a location, with its address and map snapshot. */
    static void sendLocation(TimelineFragment fragment, LatLonPoint point, SelectLocationFragment.Address address,
            String thumbnailPath) {
        YYExpandMessageEntityLocation entity = new YYExpandMessageEntityLocation();
        entity.mLatitue = point.getLatitude();
        entity.mLongitude = point.getLongitude();
        // Without an address only the coordinates and the thumbnail are sent.
        if (address != null) {
            entity.mPoi = address.title;
            entity.mFormatedAddress = address.formatAddress;
            entity.mProvince = address.province;
            entity.mCity = address.city;
        }
        entity.mThumbnailPath = thumbnailPath;
        YYExpandMessage message = new YYExpandMessage();
        fillOutgoing(fragment, message);
        message.setmType(8);
        message.setmEntity(entity);
        message.path = thumbnailPath;
        MessageManager.getInstance().sendLocationMessage(message, thumbnailPath);
        fragment.merge(Collections.<YYMessage>singletonList(message));
    }

    private static void fillOutgoing(TimelineFragment fragment, YYMessage message) {
        message.chatId = fragment.getChatId();
        // Before the service is bound, myUid may still be 0.
        message.uid = fragment.myUid;
        message.direction = YYMessage.DIR_OUTBOUND;
        message.status = YYMessage.STATUS_WATING;
        // Wall-clock milliseconds, the same unit loadPage compares against "time".
        message.time = System.currentTimeMillis();
    }

    // ---- what the chat screen asks ----

    /** Drops the messages shown (the history was cleared). */
    public void clearHistory() {
        historyItems.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Drops the messages shown and shows the stored ones again. */
    public void resetMessages() {
        // Clears what is shown, then reloads the newest page on the database thread.
        clearHistory();
        if (getActivity() != null) {
            ThreadHandlers.getDbHandler().post(new ContextGcRunnable(this, getActivity().getApplicationContext(), 0, 0L));
        }
    }

    /** Whether a call (one-to-one or group) is going on. */
    public boolean isCallActive() {
        Context context = getSafeContext();
        return P2pCallManager.getInstance(context).isEngineReady()
                || GroupCallManager.getInstance(context).isGroupCallAlive();
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
        if (groupChat && adapter != null) {
            adapter.refreshGroupMembers();
        }
    }

    public boolean isGroupChat() {
        return groupChat;
    }

    /** The peer of a one-to-one chat. */
    public void bindContact(int uid) {
        if (adapter != null) {
            adapter.setPeerPhone(uid);
        }
    }

    /** Whether a voice message is playing (the proximity sensor then switches the route). */
    public boolean isVoiceMode() {
        return adapter != null && adapter.isPlayingVoice();
    }

    /** The stream the volume keys and the voice messages use. */
    public void setAudioStream(int stream) {
        // Kept even without an activity. The volume keys follow it only while the fragment is
        // attached.
        audioStream = stream;
        if (getActivity() != null) {
            getActivity().setVolumeControlStream(stream);
        }
    }

    public int getAudioStream() {
        return audioStream;
    }

    /** Loads older messages when the list is scrolled to its top. */
    static class TimelineScrollListener implements AbsListView.OnScrollListener {
        final TimelineFragment fragment;

        TimelineScrollListener(TimelineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            fragment.adapter.setScrollState(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires at the top only when the list is longer than the screen and something is laid
            // out, so a short or empty list does not keep loading. onScroll repeats, so
            // loadOlder's loading check prevents duplicate loads.
            if (firstVisibleItem == 0 && totalItemCount > visibleItemCount && visibleItemCount > 0) {
                fragment.loadOlder();
            }
        }
    }
}
