/*
 * Lists chat sessions in choose mode so the user can pick one to add to the blacklist. The list
 * loads only after the service is bound: sessions with a non-regular chat id are dropped and the
 * rest have their unread count cleared before they go to the adapter. Tapping a row opens a
 * confirm dialog whose listener receives that session. addToBlacklist then shows progress and
 * sends a single uid to the user service. The inner adapter turns off deletion, hides unread
 * badges and returns no view for rows that fail its blocked-contact check.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.ChatHistoryAdapter;
import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * 新增黑名单联系人 act
 */
public class ChatHistoryChooseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public static final String TAG = ChatHistoryChooseActivity.class
			.getSimpleName();
	private ListView listView;
	private ChatHistoryAdapter adapter;
	private MutilWidgetRightTopbar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhalo_layout_call_log_select);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		// The inner subclass adds the blacklist filtering and is built with the application
		// context, not the activity.
		adapter = new ContactFilterAdapter(getApplicationContext());
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		adapter.setChooseMode(true);
		listView.setOnItemClickListener(this);

		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.xhalo_blacklist_manager_add_content);
	}

	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		loadHistory();
	}

	private void loadHistory() {
		if (adapter == null) return;
		ChatHistoryLoader loader = sg.bigo.xhalo.iheima.chat.ChatHistoryLoader.getInstance();
		List<ChatSession> items = loader.getChatList();
		// Filters in place through the iterator, which permits removal during the walk; the same
		// list object is then given to the adapter.
		Iterator<ChatSession> iter = items.iterator();
		while (iter.hasNext()) {
			ChatSession item = iter.next();
			if (!MessageUtils.isRegularChatId(item.chatId)) {
				iter.remove();
				continue;
			}
			// Kept sessions show no unread count in this picker.
			item.unreadCount = 0;
		}
		adapter.setItems(items);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	class ContactFilterAdapter extends ChatHistoryAdapter {

		public ContactFilterAdapter(Context context) {
			super(context);
		}

		@Override
		public boolean isDeletable(int position) {
			return false;
		}

		/**
		 * True only for a regular chat whose chatId matches no uid in the blocked contacts. The
		 * blocked list is read again on every call, so once for each row drawn.
		 */
		private boolean isNonContact(int position) {
			ChatSession item = (ChatSession) getItem(position);
			if (item != null && !MessageUtils.isRegularChatId(item.chatId)) {
				return false;
			} else {

				List<SimpleContactStruct> contactList = ContactInfoUtils.getBlockedContacts(getApplicationContext());

				for (SimpleContactStruct item2 : contactList) {
					if (item2.uid == item.chatId)
						return false;

				}
				return true;
			}
		}

		@Override
		public View getView(Context ctx, int position, View convertView,ViewGroup parent) {
			// Rows that fail the check get no view from this override.
			if (!isNonContact(position)) return null;
			return super.getView(ctx, position, convertView, parent);
		}

		@Override
		protected void updateUnreadBadge(ViewHolder holder) {
			// The badge is hidden whatever the session's unread count is.
			holder.flagNewIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * 出弹出对话框，是否添加黑名单
	 * 
	 * @param position
	 */
	private void showAddDialog(int position) {
		ChatSession item = (ChatSession) adapter.getItem(position);
		showConfirmDialog(R.string.xhalo_blacklist_manager_add_content,
				String.format(getString(R.string.xhalo_blacklist_tips), item.name),
				R.string.xhalo_ok,
				R.string.xhalo_cancel, new ContactAddListener(this,item));

	}

	/**
	 * 刷新黑名单
	 * 
	 * @throws YYServiceUnboundException
	 */
	final void addToBlacklist(ChatSession item) throws YYServiceUnboundException {
		// Prefers the session's uid and falls back to its chat id narrowed to int. For example,
		// uid 0 with chatId 12345 sends 12345.
		int uid = item.uid != 0 ? item.uid : (int) item.chatId;
		showProgress(R.string.xhalo_setting_privacy_blacklist_update);
		UserServiceOutlets.updateBlackList(new int[] { uid }, true, new LoadContactsCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showAddDialog(position);
	}

}
