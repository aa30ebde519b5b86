/*
 * Shows the list of chat sessions on the messages tab, drawing its rows from the shared
 * ChatHistoryLoader singleton through a ChatHistoryAdapter. The loader reports through onReady and
 * onInvalidated, and reloadChatItems copies its chat list into the adapter only while the fragment
 * is visible. Otherwise it sets needReload, and onHiddenChanged applies the reload once the tab is
 * shown again. Taps route by chat id either to a special screen or to the timeline. Long-press
 * menus and swipe checks lead to toggling the top flag or deleting all stored data for that chat.
 * Listeners, observers and receivers are registered across several lifecycle callbacks and removed
 * in onDestroy or onDestroyView.
 */
package sg.bigo.xhalo.iheima.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.calllog.CallLogInImActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallListener;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.chat.settings.GroupRequestNotifyActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.settings.TutorialActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.task.TaskListActivity;
import sg.bigo.xhalo.iheima.util.BigAvatarHelper;
import sg.bigo.xhalo.iheima.widget.dialog.ListOptionsDialog;
import sg.bigo.xhalo.iheima.widget.listview.LazyListView;
import sg.bigo.xhalo.iheima.widget.listview.SwipeableAdapter;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.content.CallLogProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatMuteUtils;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatSettingUtils;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupRequestManager;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.datatypes.YYHistoryItem;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Acts as the listener for its own top bar, list, adapter, chat loader, contact-info batches and
 * swipe checks, so every callback below runs on this one instance.
 */
public class ChatHistoryFragment extends BaseFragment 
implements OnClickListener, OnTouchListener,
OnItemClickListener, OnItemLongClickListener,
ChatHistoryAdapter.ItemClickListener, ChatHistoryLoader.StatusListener, ContactInfoHelper.BatchContactListener,
SwipeableAdapter.ListItemCheckListener {
	private MutilWidgetRightTopbar topbar;
	private ImageButton multiCallButton;

	private LazyListView listView;
	/**
	 * Created in onCreateView; the list callbacks compare the list's unwrapped adapter against
	 * this instance before reading a ChatSession from it.
	 */
	ChatHistoryAdapter chatAdapter;

	/**
	 * Set when the loader changes while the fragment is hidden, and cleared whenever
	 * reloadChatItems actually pushes the list into the adapter.
	 */
	private boolean needReload = false;
	boolean isLoaded = false;
	TextView emptyView;
	private View loadingView;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The multi-call button in the top bar opens the friend picker for starting a chat.
		if(R.id.topbar_right_mutil_call_btn == id) {
			startActivity(new Intent(getActivity(),
					ChooseFriendToChatActivity.class));
		} else if(R.id.ll_content == id) {
		
		}
	}

	private PopupWindow popupWindow = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LevelLogUtil.debug("ChatHistory",
				"#ChatHistoryFragment onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Activity act = getActivity();
		if(act != null) {
			NotifyUtil.cancelContactNotice(act);
			NotifyUtil.cancelGroupRequestNotice(act);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		LevelLogUtil.debug("ChatHistory",
				"#ChatHistoryFragment onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		LevelLogUtil.debug("ChatHistory",
				"#ChatHistoryFragment onResume");
		super.onResume();
		
		NotifyUtil.cancelNotification(getActivity(), 21001);
		NotifyUtil.cancelNotification(getActivity(), 21012);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LevelLogUtil.debug("ChatHistory",
				"#ChatHistoryFragment onCreateView");
		// Inflated with a null root, so the layout's own root parameters are not applied against a
		// parent here.
		View v = inflater.inflate(R.layout.xhalo_fragment_history, null);
		isLoaded = false;
		topbar = (MutilWidgetRightTopbar) v.findViewById(R.id.tb_topbar);
		topbar.setLeftClickListener(new FragmentTabsClickListener(this));
		topbar.setTitle("消息");
		topbar.setOnTouchListener(this);
		initMultiCallButton(inflater);
		loadingView = v.findViewById(R.id.loading_view);
		emptyView = (TextView) v.findViewById(R.id.history_empty);
		emptyView.setVisibility(View.GONE);
		listView = (LazyListView) v.findViewById(R.id.lv_history);
		View footerView = View.inflate(getActivity(), R.layout.xhalo_item_footer_4tabwidget, null);
		footerView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		// The footer is added before setAdapter, and false makes it unselectable. The list
		// therefore wraps chatAdapter, which is why the click handlers unwrap WrapperListAdapter.
		listView.addFooterView(footerView, null, false);
		listView.setOnTouchListener(this);
		chatAdapter = new ChatHistoryAdapter(getActivity());
		chatAdapter.setListView(listView);
		listView.setAdapter(chatAdapter);
		chatAdapter.setSwipeEnabled(true);
		// set callback of when scrolling
		listView.setOnScrollListener(new ChatScrollListener(this));

		chatAdapter.setOnItemClickListener(this);
		chatAdapter.setOnItemLongClickListener(this);
		chatAdapter.setItemClickListener(this);
		chatAdapter.setItemCheckListener(this);
		// The region code is fetched only when the service is already bound; onResumeManually sets
		// it again later without this check.
		if (YYGlobals.isBound()) {
			try {
				chatAdapter.setMyUid(ConfigServiceProxy.getRegionCode());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}

		chatAdapter.setLoadingVisibilityListener(new ChatLoadingVisibilityListener(this));
		// Paired with removeStatusListener in onDestroyView, so loader callbacks stop once the
		// view is torn down.
		ChatHistoryLoader.getInstance().addStatusListener(this);
		// The call log observer stays registered until onDestroy unregisters it.
		getActivity().getContentResolver().registerContentObserver(
				CallLogProvider.callsUri, false, callLogObserver);

		updateUnreadCallLog();
		return v;
	}

	/**
	 * Hands the unread call log work to the database handler thread, so the query stays off the UI
	 * thread.
	 */
	final void updateUnreadCallLog() {
		LevelLogUtil.info("ChatHistory", "udpateUnreadCallLogBg");
		ThreadHandlers.getDbHandler().post(new CallLogMessageTask(this));
		
	}

	/**
	 * Does nothing before onCreateView has created the adapter.
	 */
	public void refresh() {
		if (chatAdapter != null) {
			chatAdapter.postNotify();
		}
	}

	/**
	 * The chat list's loader is set up the first time the service is found bound, and reloads
	 * whenever the signed-in user changed.
	 */
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		ChatHistoryLoader loader = ChatHistoryLoader.getInstance();
		// A loader with no context has not registered its receivers yet, so the application
		// context is passed the first time only.
		if (loader.context == null) {
			loader.registerReceivers(getActivity().getApplicationContext());
		}
		loader.checkUidChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LevelLogUtil.debug("ChatHistory", "onActivityCreated ");
		Activity activity = getActivity();
		if(activity != null && !activity.isFinishing()) {
			if(YYGlobals.isBound()) {
				GroupCallManager.getInstance(activity.getApplicationContext()).
					addCallListener(callStateListener);
			}
			
			ContactInfoHelper.getInstance().addListener(this);
		}
	}
	
	/**
	 * Added to GroupCallManager in onActivityCreated and removed in onDestroy, using the
	 * application context both times.
	 */
	private GroupCallListener callStateListener = new GroupCallStateListener(this);
	/**
	 * Built with uiHandler and registered on CallLogProvider.callsUri in onCreateView.
	 */
	private ContentObserver callLogObserver = new ChatContentObserver(this, uiHandler);
	/**
	 * The changed-contact map is not inspected; any batch result simply redraws every visible row.
	 */
	@Override
	public void onBatchResult(
			HashMap<Integer, ContactInfoStruct> changedInfo) {
		if(chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
		}
	}
	
	public void dismissOptionsDialog() {
		if(optionsDialog != null) {
			optionsDialog.dismiss();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LevelLogUtil.debug("ChatHistory", "onHiddenChanged#hidden:"+hidden);
		if (!hidden) {
			// cancel the notification when fragment is shown
			NotifyUtil.cancelNotification(getActivity(), 21001);
			NotifyUtil.cancelNotification(getActivity(), 21012);
		}
		// A reload skipped while hidden is applied here. For example, onInvalidated arrives while
		// another tab is showing, so needReload becomes true. Showing this tab then calls
		// reloadChatItems(false), which now sees isVisible() as true and applies the list.
		if(isVisible() && needReload) {
			LevelLogUtil.debug("ChatLoader", 
					"ChatHistoryFragment onHiddenChanged  isVisible = "
					+ isVisible() + "  mNeedReload = " + needReload);
			reloadChatItems(false);
		}
		if(hidden) {
			// Hiding the tab closes any open long-press menu so it does not outlive the visible
			// list.
			dismissOptionsDialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LevelLogUtil.debug("ChatHistory", "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LevelLogUtil.debug("ChatHistory", "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LevelLogUtil.debug("ChatHistory", "onDestory");
		getActivity().getContentResolver().unregisterContentObserver(callLogObserver);
		// The receiverRegistered flag keeps unregisterReceiver from running when onResumeManually
		// never registered chatReceiver.
		if (getActivity() != null && chatReceiver != null && receiverRegistered) {
			getActivity().unregisterReceiver(chatReceiver);
			receiverRegistered = false;
		}
		
		Activity activity = getActivity();
		if(activity != null) {
			GroupCallManager.getInstance(activity.getApplicationContext()).
				removeCallListener(callStateListener);
		}
		ContactInfoHelper.getInstance().removeListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LevelLogUtil.debug("ChatHistory", "onDestroyView");
		ChatHistoryLoader.getInstance().removeStatusListener(this);
	}
	
	ListOptionsDialog optionsDialog;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null parent or adapter ignores the click. A ListView with a footer exposes a
		// WrapperListAdapter, so the inner adapter is compared with chatAdapter. With no header
		// views, positions match chatAdapter's indices directly.
		if(parent!=null)
		{
			Adapter adapter = parent.getAdapter();
			if(adapter!=null)
			{
				Adapter wrapperAdapter;
				if (adapter instanceof WrapperListAdapter) {
					wrapperAdapter = ((WrapperListAdapter) adapter)
							.getWrappedAdapter();

				} else {
					wrapperAdapter = adapter;
				}
				if(wrapperAdapter==chatAdapter)
				{
					ChatSession session = (ChatSession) chatAdapter
							.getItem(position);
					if(session!=null)
					{
						// Chat ids 20001, 20006, 20002, 20007, 20008 and 20009 open dedicated
						// screens. Any other id opens the chat timeline through openTimeline.
						if(session.getFirstMessage().chatId == 20001L)
						{
							startActivity(new Intent(getActivity(),
									TutorialActivity.class));
							// On entering the tutorial with unread messages, the chat is muted and
							// the tutorial tip bar preference is turned off.
							if(UnreadOutlet.getChatUnread(getActivity(), session.getFirstMessage().chatId)>0){
								ChatMuteUtils.muteChat(getActivity(), session.getFirstMessage().chatId);
								SharedPreferences.Editor et = getActivity().getSharedPreferences("xhalo_TutorialBarPref",
										Context.MODE_PRIVATE).edit();
								et.putBoolean("isShowTutorialTipbar", false);
								et.apply();
							}
						}
						else if(session.getFirstMessage().chatId == 20006L)
						{
							startActivity(new Intent(getActivity(),
									CallLogInImActivity.class));
						}
						else if(session.getFirstMessage().chatId == 20002L)
						{
							Intent intent = new Intent(getActivity(), TaskListActivity.class);
							intent.putExtra("enter_source", 3);
							startActivity(intent);
							// The task list chat is also muted when it still has unread messages
							// at tap time.
							if(UnreadOutlet.getChatUnread(getActivity(), session.getFirstMessage().chatId)>0){
								ChatMuteUtils.muteChat(getActivity(), session.getFirstMessage().chatId);
							}
						}
						else if(session.getFirstMessage().chatId == 20007L)
						{
							startActivity(new Intent(getActivity(),
									StrangerChatHistoryActivity.class));
							// Stranger and invitation pages report a Hiido event on entry; the
							// other special screens do not.
							HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "stranger_page_enter");
						}
						else if(session.getFirstMessage().chatId == 20008L)
						{
							startActivity(new Intent(getActivity(),
									ChatRoomInvitationActivity.class));
							HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "invite_page_enter");
						}
						else if(session.getFirstMessage().chatId == 20009L) {
							startActivity(new Intent(getActivity(),
									ReceptionistsChatHistoryActivity.class));
						}
						else
						{
							YYHistoryItem message = session.getFirstMessage();
							openTimeline(message);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true to consume the long press in every case except a click from a different
	 * adapter. A blocked chat gets no menu.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(parent==null)
			return true;
		Adapter adapter = parent.getAdapter();
		if(adapter==null)
			return true;
		Adapter wrapperAdapter;
		if (adapter instanceof WrapperListAdapter) {
			wrapperAdapter = ((WrapperListAdapter) adapter)
					.getWrappedAdapter();
		} else {
			wrapperAdapter = adapter;
		}
		if(wrapperAdapter==chatAdapter)
		{
			ChatSession item = (ChatSession) chatAdapter
					.getItem(position);
			if(item!=null&&BigAvatarHelper.isUidBlocked(item.chatId)) {
				return true;
			}
			final TextView nameTextView = ((TextView) view
					.findViewById(R.id.tv_name));
			// The dialog title is taken from the row's displayed name text rather than looked up
			// again.
			String name = nameTextView.getText().toString();
			showItemMenu(position, name);
			return true;
		}
		return false;
	}

	/**
	 * Chat id 20003 opens the group request screen, and 10002 ignores the tap. Any other id opens
	 * a contact by the int that ChatUtils.getLowInt derives from the chat id.
	 */
	@Override
	public void onAvatarClick(View v, final ChatSession session) {
		if (session.getFirstMessage().chatId == 20003L) {
			startActivity(new Intent(getActivity(),
					GroupRequestNotifyActivity.class));
		} else if (session.getFirstMessage().chatId != 10002L) {
			int uid = ChatUtils.getLowInt(session.getFirstMessage().chatId);
			ContactLauncher.openContactByUid(getActivity(), uid);
		}
	}
	/**
	 * A position with no session is ignored; otherwise every stored trace of that chat is removed.
	 */
	void deleteItemAtPosition(int position){
		LevelLogUtil.debug("ChatHistory", "deletChatHistoryItemAtPosition position = " + position);
		ChatSession session = (ChatSession) chatAdapter.getItem(position);
		if(session != null) {
			deleteChatHistory(session.getFirstMessage());
		}
	}
	/**
	 * Does nothing once the fragment is detached. force skips the visibility check, as in onReady.
	 * For example, reloadChatItems(false) while hidden only sets needReload = true and leaves the
	 * adapter untouched.
	 */
	private void reloadChatItems(boolean force) {
		if(getActivity() == null) {
			return;
		}
		if(force || isVisible()) {
			needReload = false;
			if(chatAdapter != null) {
				chatAdapter.setItems(ChatHistoryLoader.getInstance().getChatList());
			}
			
		} else {
			needReload = true;
		}
	}

	/**
	 * Clears the draft, the local messages, the loader's cached messages and the server history
	 * for the chat id. Two chats need extra cleanup: 20003 also clears all group requests and
	 * their notice, and 20008 clears chat room invite notifications.
	 */
	private void deleteChatHistory(YYHistoryItem message) {
		DraftPreferences.removeDraft(getActivity(), message.chatId);
		MessageUtils.deleteChatMessages(getActivity(), message.chatId);
		ChatHistoryLoader.getInstance().clearChatMessages(message.chatId);	
		ServerHistoryUtils.deleteByChatId(getActivity(), message.chatId);
		if(message.chatId == 20003L) {
			GroupRequestManager.clearAll(getActivity().getApplicationContext());
			NotifyUtil.cancelGroupRequestNotice(getActivity());
		}
		if(message.chatId == 20008L) {
			ChatRoomDb.clearAllInvitesNotify(getActivity(), false);
		}
		
	}

	/**
	 * A null message is ignored. Chat id 20003 goes to the group request screen instead of a
	 * timeline, and any other id is passed as extra_chat_id.
	 */
	private void openTimeline(YYHistoryItem message) {
		if (message != null) {
			if (message.chatId == 20003L) {
				startActivity(new Intent(getActivity(),
						GroupRequestNotifyActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), TimelineActivity.class);
				intent.putExtra("extra_chat_id", message.chatId);
				startActivity(intent);
			}
		}
	}

	

	/**
	 * Any earlier dialog is dismissed first, so at most one options menu is open. The top toggle
	 * is offered unless the chat id is verified or is 20002, and delete is offered unless it is
	 * blocked. If no session exists, only delete is shown. The chosen option is handled by
	 * ChatOptionsListener with this position.
	 */
	private void showItemMenu(final int position, String userName) {
		if(optionsDialog != null) {
			optionsDialog.dismiss();
		}
		optionsDialog = new ListOptionsDialog(getActivity());
		optionsDialog.setTitle(userName);
		
		ChatSession chatSession =  (ChatSession) chatAdapter.getItem(position);
		if(chatSession != null) {
			if(!BigAvatarHelper.isUidVerified(chatSession.getFirstMessage().chatId)
					&& (chatSession.getFirstMessage().chatId != 20002L)) {
				// The label shown depends on chatSession.muted, matching the value toggleChatTop
				// flips.
				optionsDialog
						.addMenuItem(chatSession.muted ? R.string.xhalo_chat_setting_top_content_false
								: R.string.xhalo_chat_setting_top_content);
			}
			if(!BigAvatarHelper.isUidBlocked(chatSession.getFirstMessage().chatId)) {
				optionsDialog.addMenuItem(R.string.xhalo_delete);
			}
		} else {
			optionsDialog.addMenuItem(R.string.xhalo_delete);
		}
		optionsDialog.setCanceledOnTouchOutside(true);
		optionsDialog
			.setOptionListener(new ChatOptionsListener(this, position));
		optionsDialog.show();
	}

	/**
	 * The same negated muted value is written both to the stored chat settings and to the loader,
	 * so the list and the saved setting agree.
	 */
	final void toggleChatTop(int position) {
		ChatSession chatSession = (ChatSession) chatAdapter.getItem(position);
		if(chatSession != null) {
			YYHistoryItem message = chatSession.getFirstMessage();
			ChatSettingUtils.setChatTop(getAttachedContext(), message.chatId, !(chatSession.muted));
			ChatHistoryLoader.getInstance().setChatTop(message.chatId, !chatSession.muted);
			LevelLogUtil.debug("ChatHistory", "setChatTop position = " + position);
		}
	}

	/**
	 * Returns false so the top bar and list still handle the touch themselves.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == topbar ||
				v == listView) {
			dismissTouchArea();
		} 
		return false;
	}

	/**
	 * Registers chatReceiver for the contact refresh and draft change actions, and sets
	 * receiverRegistered so onDestroy knows to unregister it.
	 */
	@Override
	public void onResumeManually() {
		super.onResumeManually();
		topbar.setShowConnectionEnabled(true);
		topbar.refreshState();
		IntentFilter filter = new IntentFilter();
		filter.addAction("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH");
		filter.addAction("sg.bigo.xhalo.action.DRAFT_CHANGE");
		getActivity().registerReceiver(chatReceiver, filter);
		receiverRegistered = true;
		try {
			chatAdapter.setMyUid(ConfigServiceProxy.getRegionCode());
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	private void dismissTouchArea() {
	}

	private BroadcastReceiver chatReceiver = new ChatListRefreshReceiver(this);
	private boolean receiverRegistered = false;
	/**
	 * Called when the loader has its list ready. It hides the loading view and forces a reload
	 * even if the fragment is hidden.
	 */
	@Override
	public void onReady() {
		loadingView.setVisibility(View.GONE);
		reloadChatItems(true);
	}
	@Override
	public void onInvalidated() {
		loadingView.setVisibility(View.GONE);
		reloadChatItems(false);
	}
	/**
	 * Inflates the button without a parent and adds it to the right side of the top bar, with this
	 * fragment as its click listener.
	 */
	private void initMultiCallButton(LayoutInflater inflater) {
			multiCallButton = (ImageButton) inflater
					.inflate(
							R.layout.xhalo_topbar_right_multi_call_widget,
							null);
			topbar.addRightView(multiCallButton, true);
			multiCallButton.setOnClickListener(this);
			multiCallButton.setImageResource(R.drawable.xhalo_ic_goto_choose_friend_to_chat);
			multiCallButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only swipe checks from chatAdapter count. A checked row is deleted at once, and the swipe
	 * state is reset. Unchecking does nothing.
	 */
	@Override
	public void onItemCheckedChanged(AdapterView<?> parent, View view,
			boolean checked, int position) {
		if(parent==null)
			return;
		Adapter adapter = parent.getAdapter();
		if (adapter == null) {
			return;
		}
		Adapter wrapperAdapter;
		if (adapter instanceof WrapperListAdapter) {
			wrapperAdapter = ((WrapperListAdapter) adapter)
					.getWrappedAdapter();

		} else {
			wrapperAdapter = adapter;
		}
		if(wrapperAdapter!=chatAdapter)
			return;
		if(checked)
		{
			deleteItemAtPosition(position);
			chatAdapter.resetSwipe();
		}
	}
}
