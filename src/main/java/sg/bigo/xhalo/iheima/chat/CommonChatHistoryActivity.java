/*
 * Base screen for lists of chat sessions: subclasses supply the empty view, the top bar and the
 * way the ChatHistoryAdapter is filled, through the three abstract bind methods. A content
 * observer on the chat history provider is registered for the activity's lifetime, and
 * scheduleRefresh posts refreshes on the UI handler after a short delay. A tap opens a session's
 * timeline, except that the group-request session opens its own screen. A swipe-check deletes a
 * session's draft, local and server messages, and cached messages, and then rebinds the adapter.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.chat.settings.GroupRequestNotifyActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.widget.listview.SwipeDeleteAdapter;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.content.HistoryProvider;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupRequestManager;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

public abstract class CommonChatHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
                                                        ChatHistoryAdapter.ItemClickListener, SwipeDeleteAdapter.ListItemCheckListener {
    public static final String      TAG = CommonChatHistoryActivity.class.getSimpleName();
    private ListView                listView;
    
    ChatHistoryAdapter              historyAdapter;
    /**
     * Watches HistoryProvider.CONTENT_URI from onCreate until onDestroy and is created with
     * uiHandler.
     */
    ContentObserver                 historyObserver = new ChatHistoryObserver(this, uiHandler);
    private Runnable                refreshRunnable = new ChatHistoryRefreshTask(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_call_log_select);
        
        initViews();
        // Passing true also delivers changes to any URI below CONTENT_URI; the matching unregister
        // happens in onDestroy.
        getContentResolver().registerContentObserver(HistoryProvider.CONTENT_URI, true, historyObserver);
        UnreadOutlet.removeChatUnread(this, 20009L, true);
    }
    
    /**
     * Debounces refreshes: each call cancels the pending run and posts a new one 60 ms later, so
     * three calls 20 ms apart produce a single run 60 ms after the last call.
     */
    void scheduleRefresh() {
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.postDelayed(refreshRunnable, 60);
    }
    
    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        historyAdapter = new ChatHistoryAdapter(getApplicationContext());
        historyAdapter.setListView(listView);
        listView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);
        historyAdapter.setItemClickListener(this);
        historyAdapter.setListItemCheckListener(this);
        
        TextView emptyView = (TextView) findViewById(R.id.chat_room_empty_tv);
        listView.setEmptyView(emptyView);
        bindEmptyView(emptyView);
        
        bindTopbar((MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar));
    }
    
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(historyObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotifyUtil.cancelNotification(this, 21023);
        // The adapter is rebound on every resume, so sessions changed while another screen was in
        // front show up when this one becomes visible.
        bindAdapter(historyAdapter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ChatSession item = (ChatSession) historyAdapter.getItem(position);
        if (item != null) {
            openChatItem(item.getFirstMessage());
        }
    }
    
    /**
     * Chat id 20003 is the group-request session and opens GroupRequestNotifyActivity; any other
     * id opens TimelineActivity with the id as the extra "extra_chat_id".
     */
    protected void openChatItem(YYHistoryItem item) {
        if (item != null) {
            if (item.chatId == 20003L) {
                startActivity(new Intent(CommonChatHistoryActivity.this, GroupRequestNotifyActivity.class));
            } else {
                Intent intent = new Intent(this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", item.chatId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAvatarClick(View v, ChatSession data) {
        // The group-request session opens its notify screen, 10002 opens nothing, and any other
        // session opens the contact whose uid is the low int of the chat id.
        if (data.getFirstMessage().chatId == 20003L) {
            Intent intent = new Intent(this, GroupRequestNotifyActivity.class);
            startActivity(intent);
        } else if (data.getFirstMessage().chatId != 10002L) {
            ContactLauncher.openContactByUid(this, ChatUtils.getLowInt(data.getFirstMessage().chatId));
        }
    }
    
    @Override
    public void onItemCheckChanged(AdapterView<?> parent, View v, boolean isChecked, int position) {
        // 删除一条会话
        if (parent == null)
            return;
        Adapter adapter = parent.getAdapter();
        // Header or footer rows make the list wrap the adapter, so the wrapped adapter is compared
        // with historyAdapter.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        // Only a change to checked deletes a row; the swipe is closed after the deletion.
        if (adapter != null && adapter == historyAdapter && isChecked) {
            deleteItemAt(position);
            historyAdapter.closeSwipe();
        }
    }
    
    private void deleteItemAt(int position) {
        LevelLogUtil.debug(TAG, "deletChatHistoryItemAtPosition position = " + position);
        ChatSession item = (ChatSession) historyAdapter.getItem(position);
        if (item != null) {
            deleteChatHistory(item.getFirstMessage());
        }
    }
    
    /**
     * Every store keyed by the chat id is cleared, so the session cannot come back from a draft,
     * cached messages or server history when the adapter is rebound at the end.
     */
    private void deleteChatHistory(YYHistoryItem item) {
        DraftPreferences.removeDraft(this, item.chatId);
        MessageUtils.deleteChatMessages(this, item.chatId);
        ChatHistoryLoader.getInstance().clearChatMessages(item.chatId);
        ServerHistoryUtils.deleteByChatId(this, item.chatId);
        // The group-request session also holds pending group requests and a notification, which
        // are cleared with it.
        if (item.chatId == 20003L) {
            GroupRequestManager.clearAll(getApplicationContext());
            NotifyUtil.cancelGroupRequestNotice(this);
        }
        bindAdapter(historyAdapter);
    }
    
    public void updateUnreadCount(long chatId, int count) {
        historyAdapter.updateUnreadCount(chatId, count);
    }
    
    protected abstract void bindEmptyView(TextView v);
    
    protected abstract void bindAdapter(ChatHistoryAdapter adapter);
    
    protected abstract void bindTopbar(MutilWidgetRightTextTopbar titleBar);
    
}
