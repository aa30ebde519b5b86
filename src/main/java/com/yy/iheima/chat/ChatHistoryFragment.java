package com.yy.iheima.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.ads.BannerManager;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.ChatRoomListActivity;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.extra.SsToutiaoActivity;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.message.loader.ChatMsgRecord;
import com.yy.iheima.search.overall.SearchBarController;
import com.yy.iheima.task.TaskListActivity;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The "chats" tab: the chat list of ChatMsgManager (pinned first, newest first), with a banner,
 * the top-bar menu and a long-press menu to delete a chat; a tap opens the chat, or the screen of
 * an entrance chat (tasks, news feed, chat rooms).
 */
public class ChatHistoryFragment extends BaseFragment implements ChatHistoryAdapter.ItemActionListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    final Handler handler = new Handler(Looper.getMainLooper());
    ChatHistoryAdapter adapter;
    ListView listView;
    View emptyView;
    View bannerView;
    ImageView expandImage;
    PopupWindow popupWindow;
    ActionDialog actionDialog;
    /** True once a list was loaded: only then an empty list shows the empty hint. */
    boolean bannerEnabled;
    AbsListView.OnScrollListener scrollListener;
    private MutilWidgetRightTopbar topbar;
    private SearchBarController searchView;
    private BroadcastReceiver refreshReceiver;
    private final ChatHistoryGroupCallListener groupCallListener = new ChatHistoryGroupCallListener(this);
    /** Held here: the manager keeps its listeners weakly. */
    private final ChatRecordStateListener recordListener = new ChatRecordStateListener(this);

    /**
     * Only the views are built here. The managers' listeners and the receiver are added in
     * onActivityCreated, once the activity exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_history, container, false);
        topbar = (MutilWidgetRightTopbar) root.findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.message);
        topbar.setBackBtnVisibility(View.GONE);
        // The inflated icon is the anchor of the options popup, and onClick matches clicks against
        // it by identity.
        expandImage = (ImageView) View.inflate(getActivity(), R.layout.topbar_right_multi_call_widget, null);
        expandImage.setOnClickListener(this);
        topbar.addRightView(expandImage, true);

        bannerView = root.findViewById(R.id.live_banner);
        BannerClickListener bannerClick = new BannerClickListener(this);
        bannerView.setOnClickListener(bannerClick);
        root.findViewById(R.id.iv_hide_banner).setOnClickListener(bannerClick);

        emptyView = root.findViewById(R.id.history_empty);
        emptyView.setVisibility(View.GONE);
        listView = (ListView) root.findViewById(R.id.lv_history);
        adapter = new ChatHistoryAdapter(getActivity());
        adapter.setListView(listView);
        adapter.setActionListener(this);
        adapter.setEmptyStateListener(new ChatHistoryVisibilityListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new ChatHistoryScrollListener(this));
        return root;
    }

    /**
     * An early return leaves refreshReceiver null, so onDestroyView then skips unregistering it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = getView();
        if (view != null) {
            searchView = new SearchBarController(activity, view, topbar);
            searchView.setStateListener(new ChatHistorySearchListener(this));
        }
        // This is paired with the removal in onDestroyView. The field keeps the listener alive for
        // as long as this view exists.
        ChatMsgManager.getInstance().addChatRecordChangeListener(recordListener);
        refreshReceiver = new ChatHistoryRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.CONTACT_LIST_NEED_REFRESH");
        filter.addAction("com.yy.yymeet.action.NOTIFY_GROUP_AVATAR_INVALID");
        // The receiver is registered on this activity, so it is unregistered on the same activity
        // in onDestroyView.
        activity.registerReceiver(refreshReceiver, filter);
        CallManager.getInstance(activity.getApplicationContext()).addGroupCallListener(groupCallListener);
        refreshBanner();
        loadChatHistory(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // searchView stays null when onActivityCreated returned early or had no view.
        if (searchView != null) {
            searchView.showSearchBar(isVisible());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A row menu left open would belong to a tab that is no longer shown, so it is dismissed
        // on hide.
        if (hidden) {
            if (actionDialog != null) {
                actionDialog.dismiss();
            }
        } else {
            // The list is read again each time the tab becomes visible.
            loadChatHistory(false);
        }
    }

    @Override
    public void onDestroyView() {
        ChatMsgManager.getInstance().removeChatRecordChangeListener(recordListener);
        Activity activity = getActivity();
        if (activity != null) {
            if (refreshReceiver != null) {
                // Unregistering a receiver twice throws IllegalArgumentException. Clearing the
                // field makes a second pass skip it.
                activity.unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }
            CallManager.getInstance(activity.getApplicationContext()).removeGroupCallListener(groupCallListener);
        }
        super.onDestroyView();
    }

    /** Reads the chat list in the background and shows it. */
    void loadChatHistory(boolean showLoading) {
        BaseLogger.debug("ChatHistory", "load chat list, showLoading:" + showLoading);
        // Every call posts its own task, so calls made close together each read the list.
        ThreadUtil.getBackgroundHandler().post(new LoadChatListTask(this));
    }

    /** Loads the chat list again (the unread counts changed). */
    public void reload() {
        loadChatHistory(false);
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /** Shows the banner while one is configured and not closed, hides it otherwise. */
    public void refreshBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(BannerManager.getInstance().shouldShowBanner() ? View.VISIBLE : View.GONE);
        }
    }

    void hideBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    // ---- rows

    @Override
    public void onItemClick(View view, ChatMsgRecord item) {
        // A null item, from the adapter or from openChatHistoryAt, does nothing. So does a
        // detached fragment.
        if (item != null && getActivity() != null) {
            if (item.chatId == 20007L) {
                // the news-feed entrance chat opens the news feed
                startActivity(new Intent(getActivity(), SsToutiaoActivity.class));
            } else if (item.chatId == 20002L) {
                // the task chat opens the task list
                startActivity(new Intent(getActivity(), TaskListActivity.class));
            } else if (item.chatId == 20008L) {
                // the chat-room entrance chat opens the room list (which clears its unread)
                ChatRoomListActivity.launch(getActivity());
            } else {
                CallUtil.openTimeline(getActivity(), item.chatId);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the header views and adapter indexes do not. For example, with
        // one header, position 3 is item 2.
        onItemClick(view, (ChatMsgRecord) adapter.getItem(position - listView.getHeaderViewsCount()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // This index is an adapter index and is handed to the menu listener, which passes it to
        // deleteChatHistoryAt and openChatHistoryAt.
        int index = position - listView.getHeaderViewsCount();
        ChatMsgRecord record = (ChatMsgRecord) adapter.getItem(index);
        if (record == null || getActivity() == null) {
            return false;
        }
        // Only one row menu exists at a time. A long press while one is open replaces it.
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
        actionDialog = new ActionDialog(getActivity());
        actionDialog.setTitle(adapter.displayName(record));
        // The system chats can only be opened.
        int itemCount;
        if (MessageUtils.isNotSystemChat(record.chatId)) {
            actionDialog.addMenuItem(R.string.delete);
            actionDialog.addMenuItem(R.string.message);
            itemCount = 2;
        } else {
            actionDialog.addMenuItem(R.string.message);
            itemCount = 1;
        }
        // The item count tells the listener which menu was shown. Item 0 is delete in the two-item
        // menu and open in the one-item menu.
        actionDialog.setItemClickCallback(new ChatHistoryMenuListener(this, itemCount, index));
        actionDialog.show();
        return true;
    }

    void deleteChatHistoryAt(int position) {
        // The position is an adapter index with headers already removed. A null record deletes
        // nothing.
        ChatMsgRecord record = (ChatMsgRecord) adapter.getItem(position);
        if (record != null) {
            ChatMsgManager.getInstance().deleteChat(record.chatId);
        }
    }

    void openChatHistoryAt(int position) {
        // The view is passed as null because the row handler does not use it.
        onItemClick(null, (ChatMsgRecord) adapter.getItem(position));
    }

    // ---- top-bar menu

    @Override
    public void onClick(View v) {
        if (v == expandImage) {
            showOptionsMenu(v);
        }
    }

    /**
     * The popup is built once and reused. A tap on the anchor while it shows closes it instead.
     */
    private void showOptionsMenu(View anchor) {
        if (popupWindow == null) {
            ListView menu = new ListView(getActivity());
            // The width is 160 scaled by scaledDensity, which includes the user's font scale. For
            // example, at 2.0 it is 320 px.
            int width = (int) (160 * getResources().getDisplayMetrics().scaledDensity);
            popupWindow = new PopupWindow(menu, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            PopupMenuAdapter menuAdapter = new PopupMenuAdapter(getActivity(), new PopupDismissListener(this));
            menu.setAdapter(menuAdapter);
            menu.setOnItemClickListener(menuAdapter);
            menu.setBackgroundResource(R.drawable.bg_popup_menu);
            popupWindow.setOutsideTouchable(true);
            // Outside touches dismiss a PopupWindow only when it has a background drawable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchInterceptor(new ChatHistoryDismissTouchListener(this));
            popupWindow.setOnDismissListener(new ChatHistoryDismissListener(this));
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchor, 0, 3);
            expandImage.setImageResource(R.drawable.btn_can_shrink);
        }
    }

    /** Applies a loaded chat list. */
    void applyChats(List<ChatMsgRecord> chats) {
        // The flag is set before setItems, so anything setItems triggers already sees it.
        bannerEnabled = true;
        adapter.setItems(chats);
    }
}
