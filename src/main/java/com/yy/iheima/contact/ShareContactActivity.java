/*
 * Lets the user pick a chat and sends one item into it: a contact card, a picture, a file, several
 * images, an album, a location or a web link. The item is taken from the launching intent, where
 * an operation code decides which extras are read. On start a background task loads recent chats
 * into the list. The search box swaps the list to friend and group search results. A recent chat,
 * a search hit, a result from a search screen or a newly created chat all end in the same
 * per-operation send step. Most send paths then open that chat's timeline and finish.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.chat.YFriendChooseActivity;
import com.yy.iheima.contacts.ContactHistoryEntry;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.message.MsgSendUtils;
import com.yy.iheima.message.StateListener;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.message.loader.ChatMsgRecord;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.ContactAndFriendSearchActivity;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.search.overall.GroupSearchActivity;
import com.yy.iheima.search.overall.GroupSearchItem;
import com.yy.iheima.search.overall.ItemActionListener;
import com.yy.iheima.search.overall.OverallSearchQuery;
import com.yy.iheima.search.overall.SearchResultAdapter;
import com.yy.iheima.util.BitmapUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.dialog.AvatarDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens on the list for recent-chat taps and on the search adapter for result taps. Also
 * registers with the contact pool; both registrations are undone in onDestroy.
 */
public class ShareContactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ContactPool.ChangeListener, ItemActionListener {
	private ProgressBar progressBar;
	/** Held here: the chat manager keeps its listeners only weakly. */
	private final StateListener recordsListener = new ShareRecordsListener(this);
	/**
	 * Bound to the layout's MutilWidgetRightTopbar; only its title changes, and that title depends
	 * on operation.
	 */
	private DefaultRightTopBar topBar;

	ListView listView;
	ContactChooseAdapter contactAdapter;
	SearchResultAdapter searchResultAdapter;
	private TextView emptyView;

	/**
	 * Share kind from the intent. 0 contact card, 1 picture with caption, 2 picture path, 3 stream
	 * file, 4 picture with text, 5 several stream URIs, 6 album, 7 file path, 8 location, 9 web
	 * link. Both dispatch methods branch on it again.
	 */
	private int operation;
	private SimpleContactStruct contact;
	private String content;
	private String path;
	private boolean showPhone;
	private String filePath;
	private ArrayList<Uri> uris;

	/**
	 * Receives each finished history load; the contact adapter copies it into its own list.
	 */
	List<ContactHistoryEntry> historyList = new ArrayList<ContactHistoryEntry>();

	/**
	 * The only history load that may update the list; startLoadTask replaces it and cancels the
	 * previous one.
	 */
	private LoadHistoryTask loadTask;
	private RelativeLayout defaultGroupLayout;
	private TextView nameView;

	EditText searchEditText;
	ImageView clearSearchView;
	/**
	 * Current query text. The search task and both "more results" screens read it.
	 */
	String searchText;
	private InputMethodManager inputMethodManager;
	ContactSearchTask searchTask;

	/**
	 * The header row opens the friend chooser to start a new chat, with the result coming back as
	 * request 17. The clear icon empties the search box, which the search text watcher then sees.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_default_group:
			Intent intent = new Intent(this, YFriendChooseActivity.class);
			intent.putExtra("extra_from", 1);
			startActivityForResult(intent, 17);
			break;
		case R.id.clear_search_iv:
			searchEditText.setText("");
			break;
		}
	}

	/**
	 * Request 17 is a chat made in the friend chooser and sends straight away. Unlike
	 * dispatchShare, it shows no confirm dialog for operations 1, 4 and 6. Requests 18 and 19
	 * return one chosen friend or group from the full search screens.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 17) {
			if (resultCode == RESULT_OK) {
				// A missing or zero chat id means nothing was picked, so nothing is sent.
				long chatId = data.getLongExtra("chat_id", 0);
				if (chatId != 0) {
					try {
						if (operation == 0) {
							shareContactToChat(chatId);
						} else if (operation == 1) {
							sendPictureMessage(chatId);
						} else if (operation == 2) {
							sharePicturePath(chatId);
						} else if (operation == 3) {
							shareFilePath(chatId);
						} else if (operation == 4) {
							sendPictureWithText(chatId);
						} else if (operation == 5) {
							shareUris(chatId);
						} else if (operation == 6) {
							sendAlbumMessage(chatId);
						} else if (operation == 7) {
							sendFileMessage(chatId, path);
						} else if (operation == 8) {
							sendLocationMessage(chatId);
						} else if (operation == 9) {
							sendTextMessage(chatId, filePath);
						}
					} catch (YYServiceUnboundException e) {
						BaseLogger.errorWithThrowable("yymeet-app", "share Contact fail", e);
					}
				}
			}
		} else if (requestCode == 18) {
			if (resultCode == RESULT_OK) {
				// Both search screens return their pick under the same extra key; the request code
				// tells whether it is a friend or a group.
				ContactAndFriendSearchItem searchResult = data.getParcelableExtra("extra_contact");
				shareToFriend(searchResult);
			}
		} else if (requestCode == 19) {
			if (resultCode == RESULT_OK) {
				GroupSearchItem searchResult = data.getParcelableExtra("extra_contact");
				shareToGroup(searchResult);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setupTopBar, because the title is chosen from operation.
		readIntentExtras();

		setContentView(R.layout.layout_blacklist);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		setupTopBar();

		emptyView = (TextView) findViewById(R.id.blacklist_empty);
		emptyView.setText(R.string.friend_profile_send_contact_empty);
		listView = (ListView) findViewById(R.id.list_blacklist);
		progressBar = (ProgressBar) findViewById(R.id.pg_load_data);
		// Needs listView to be found first. It adds the header before setAdapter, which older
		// ListView versions require.
		setupHeaderView();
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));

		contactAdapter = new ContactChooseAdapter(this);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(this);
		searchResultAdapter = new SearchResultAdapter(this);
		searchResultAdapter.setClickListener(this);

		// The spinner stays until the history task finishes or is cancelled.
		progressBar.setVisibility(View.VISIBLE);
		startLoadTask();
		ContactPool contactPool = ContactPool.getInstance();
		contactPool.addListener(this);

		ChatMsgManager.getInstance().addChatRecordChangeListener(recordsListener);
	}

	/**
	 * Every operation keeps its payload in the shared fields content, path, filePath or uris. Op 9
	 * stores the stream's file path in filePath, and later sends it as the link title.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();

		// the operation code decides which extras are read and what gets sent
		operation = intent.getIntExtra("extra_operation", 0);
		if (operation == 0) {
			contact = intent.getParcelableExtra("extra_contact");
			showPhone = intent.getBooleanExtra("force_show_phone", false);
		} else if (operation == 1) {
			content = intent.getStringExtra("extra_content");
			path = intent.getStringExtra("extra_path");
		} else if (operation == 2) {
			content = intent.getStringExtra("extra_content");
			path = intent.getStringExtra("extra_path");
		} else if (operation == 3) {
			// The stream URI is turned into a file system path once here; shareFilePath sends that
			// path.
			Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			filePath = BitmapUtil.getPathFromUri(this, fileUri);
		} else if (operation == 4) {
			content = intent.getStringExtra("extra_text");
		} else if (operation == 5) {
			uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		} else if (operation == 6) {
			content = intent.getStringExtra("extra_content");
			path = intent.getStringExtra("extra_path");
		} else if (operation == 7) {
			path = intent.getStringExtra("extra_path");
		} else if (operation == 8) {
			content = intent.getStringExtra("extra_content");
		} else if (operation == 9) {
			Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			filePath = BitmapUtil.getPathFromUri(this, fileUri);
			content = intent.getStringExtra("extra_text");
		}
	}

	/**
	 * Cancels any load still running before starting another. A cancelled task skips the list
	 * update in onHistoryLoaded, so only the newest load fills the list.
	 */
	private void startLoadTask() {
		BaseLogger.debug("ShareContactActivity", "load the task");
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new LoadHistoryTask();
		loadTask.execute(new Void[0]);
	}

	/**
	 * Stops the pending load and drops both listeners so neither calls back into a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		ContactPool contactPool = ContactPool.getInstance();
		contactPool.removeListener(this);

		ChatMsgManager.getInstance().removeChatRecordChangeListener(recordsListener);
		super.onDestroy();
	}

	/**
	 * Operation 7 and any unknown code keep the title from the layout.
	 */
	private void setupTopBar() {
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		if (operation == 0 || operation == 1 || operation == 6
				|| operation == 8) {
			topBar.setTitle(R.string.forward_select);
		} else if (operation == 2) {
			topBar.setTitle(R.string.forward_picture_title);
		} else if (operation == 3 || operation == 4 || operation == 5
				|| operation == 9) {
			topBar.setTitle(R.string.select_friendlist);
		}
	}

	/**
	 * The header holds the search box, its clear icon and the "new chat" row.
	 */
	private void setupHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.item_new_chat_choose, null);

		searchEditText = (EditText) headerView.findViewById(R.id.contact_search_et);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		clearSearchView = (ImageView) headerView.findViewById(R.id.clear_search_iv);
		clearSearchView.setOnClickListener(this);

		defaultGroupLayout = (RelativeLayout) headerView.findViewById(R.id.rl_default_group);
		nameView = (TextView) defaultGroupLayout.findViewById(R.id.tv_name);
		nameView.setText(R.string.chat_contact_choose_new_chat);

		defaultGroupLayout.setOnClickListener(this);
		// Added as not selectable, so list clicks reach onItemClick only for history rows.
		listView.addHeaderView(headerView, null, false);
	}

	@Override
	public void onItemClick(View view, Object item) {
		BaseSearchItem searchItem = (BaseSearchItem) item;
		dispatchSearchItem(view, searchItem);
	}

	@Override
	public void onItemTouch(View view, Object item) {
		BaseSearchItem searchItem = (BaseSearchItem) item;
		onSearchItemTapped(view, searchItem);
	}

	@Override
	public boolean onItemLongClick(View view, Object item) {
		BaseSearchItem searchItem = (BaseSearchItem) item;
		return onSearchItemLongTapped(view, searchItem);
	}

	/**
	 * Contact pool changes do nothing here; the list reloads only through onChatListChanged and
	 * onMessageStateChanged.
	 */
	@Override
	public void onContactChanged() {
	}

	/**
	 * Uses the parent's adapter rather than contactAdapter. The list has a header view, so
	 * position counts it and the wrapping adapter shifts the index.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Entries without a history item, such as one whose historyItem is null, are ignored.
		ContactHistoryEntry entry = (ContactHistoryEntry) parent.getAdapter().getItem(position);
		YYHistoryItem item = entry.historyItem;
		if (item != null) {
			long chatId = item.chatId;
			// For a group chat, the low int of the composite id is the group id that the confirm
			// dialog uses for its avatar.
			if (ChatUtils.isCompositeId(chatId)) {
				dispatchShare(entry.groupName, null, ChatUtils.getLowInt(chatId), null, chatId);
			} else {
				// Prefers label, then alias, then contact name. originName and originAvatar go in
				// the same slots bindContactItem passes to setAvatar.
				String displayName = !TextUtils.isEmpty(entry.label) ? entry.label : !TextUtils
						.isEmpty(entry.alias) ? entry.alias : entry.contactName;
				dispatchShare(displayName, entry.originName, 0, entry.originAvatar, chatId);
			}
		}
	}

	/**
	 * Example: searchType 65 gives (65 >> 3) & 7 = 0, which is a contact, and 65 & 7 = 1, which is
	 * a single hit.
	 */
	public void dispatchSearchItem(View view, BaseSearchItem item) {
		// bits 3-5 of searchType hold the result category: 0 = contact, 1 = group
		switch ((item.searchType >> 3) & 7) {
		case 0:
			dispatchSearchResult(item);
			break;

		case 1:
			handleGroupSearch(item);
			break;
		}
	}

	public void onSearchItemTapped(View view, BaseSearchItem item) {
	}

	public boolean onSearchItemLongTapped(View view, BaseSearchItem item) {
		return false;
	}

	/**
	 * Only the single-hit and "more" cases act; other low-bit values are ignored.
	 */
	private void dispatchSearchResult(BaseSearchItem item) {
		// low three bits: 1 = a single result, 2 = the "more results" entry
		switch (item.searchType & 7) {
		case 1:
			// The bits above bit 5 give a subtype. Contacts accept subtypes 1 and 3; with
			// searchType 65, 65 >> 6 = 1, so it shares.
			int firstType = item.searchType >> 6;
			if (firstType == 1 || firstType == 3) {
				shareToFriend((ContactAndFriendSearchItem) item);
			}
			break;

		// Opens the full friend search seeded with the current query. The chosen item returns as
		// request 18.
		case 2:
			Intent intent = new Intent(this, ContactAndFriendSearchActivity.class);
			intent.putExtra("search_text", searchText);
			intent.putExtra("choose_item", true);
			intent.putExtra("search_friend_only", true);
			startActivityForResult(intent, 18);
			break;
		}
	}

	/**
	 * A zero uid cannot form a chat id, so nothing happens. Otherwise the name used is remark,
	 * then name, then user name.
	 */
	private void shareToFriend(ContactAndFriendSearchItem item) {
		if (item.uid == 0)
			return;
		String displayName = !TextUtils.isEmpty(item.remark) ? item.remark : !TextUtils
				.isEmpty(item.name) ? item.name : item.userName;
		// The uid is read as unsigned so a negative int still gives a positive chat id; for
		// example, -1 becomes 4294967295.
		dispatchShare(displayName, item.headerIconUrl, 0, item.gender, ChatUtils.toUnsignedLong(item.uid));
	}

	/**
	 * Same bit layout as dispatchSearchResult, but groups act only on subtype 1.
	 */
	private void handleGroupSearch(BaseSearchItem item) {
		switch (item.searchType & 7) {
		case 1:
			int firstType = item.searchType >> 6;
			if (firstType == 1) {
				shareToGroup((GroupSearchItem) item);
			}
			break;
		// Full group search; the pick returns as request 19.
		case 2:
			Intent intent = new Intent(this, GroupSearchActivity.class);
			intent.putExtra("search_text", searchText);
			intent.putExtra("choose_item", true);
			startActivityForResult(intent, 19);
			break;
		}
	}

	/**
	 * A group's chat id packs its id with its timestamp, so it passes isCompositeId and splits
	 * back to groupId.
	 */
	private void shareToGroup(GroupSearchItem item) {
		long chatId = ChatUtils.packIds(item.groupId, item.timestamp);
		dispatchShare(item.groupName, null, item.groupId, null, chatId);
	}

	/**
	 * Shared send step for recent chats, search hits and search screen results. Operations 1, 4
	 * and 6 first ask for confirmation; the others send at once. Errors from an unbound service
	 * are logged, and the activity stays open.
	 */
	private void dispatchShare(String display, String headUrl, int gid, String gender, long chatId) {
		try {
			if (operation == 0) {
				shareContactToChat(chatId);
			} else if (operation == 1) {
				showShareConfirmDialog(display, headUrl, gid, gender, chatId, 1);
			} else if (operation == 2) {
				sharePicturePath(chatId);
			} else if (operation == 3) {
				shareFilePath(chatId);
			} else if (operation == 4) {
				showShareConfirmDialog(display, headUrl, gid, gender, chatId,
						4);
			} else if (operation == 5) {
				shareUris(chatId);
			} else if (operation == 6) {
				showShareConfirmDialog(display, headUrl, gid, gender, chatId,
						6);
			} else if (operation == 7) {
				sendFileMessage(chatId, path);
			} else if (operation == 8) {
				sendLocationMessage(chatId);
			} else if (operation == 9) {
				sendTextMessage(chatId, filePath);
			}
		} catch (YYServiceUnboundException e) {
			BaseLogger.errorWithThrowable("yymeet-app", "ShareContact fail", e);
		}
	}

	/**
	 * Looks up local details for the shared contact. If there are none, name, gender and tag are
	 * sent as null, and the card still goes out with the intent's avatar URL.
	 */
	void shareContactToChat(long chatId) {
		ContactInfoStruct contactInfo = ContactInfoUtils.contactInfoByUid(this, contact.uid);
		String vtag = null;
		if (contactInfo != null) {
			vtag = contactInfo.huanjuId;
		}
		// Group chats never get the phone number; one-to-one chats get it only when
		// force_show_phone was set.
		boolean containSendPhone = true;
		if (ChatUtils.isCompositeId(chatId)) {
			containSendPhone = false;
		} else {
			containSendPhone = showPhone;
		}
		MsgSendUtils.sendCardMsg(chatId, contact.uid, contactInfo != null ? contactInfo.name : null,
				contactInfo != null ? contactInfo.gender : null, contact.headiconUrl, vtag,
				containSendPhone);
		openTimelineAndFinish(chatId);
	}

	/**
	 * Groups show a cached avatar keyed by group id, or build one; users show their URL and
	 * gender. Cancel does nothing.
	 */
	private void showShareConfirmDialog(String name, String headUrl, int gid, String gender, long chatId, int action) {
		AvatarDialog dialog = new AvatarDialog(this);
		if (ChatUtils.isCompositeId(chatId)) {
			dialog.setName(name);
			Bitmap bitmap = ImageCacheManager.getInstance().getAvatarCache().get(String.valueOf(gid));
			if (bitmap != null) {
				dialog.setAvatar(bitmap);
			} else {
				loadGroupAvatar(dialog.getAvatarView(), gid);
			}
		} else {
			dialog.setAvatar(headUrl, gender).setName(name);
		}
		dialog.setNegativeButton(R.string.cancel, null);
		// The listener carries the action code and chat id to run the chosen send after OK.
		dialog.setPositiveButton(R.string.ok, new ShareActionClickListener(this, action, chatId));
		dialog.show();
	}

	/**
	 * Draws the group background first, so its bitmap width can size each member tile.
	 */
	private void loadGroupAvatar(YYAvatar avatar, int gid) {
		avatar.setImageResource(R.drawable.group_avatar_background);
		int width = ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth();
		float density = SystemUtils.getScreenDensity(this);
		// Example: a background width of 120 px and density 2 give (120 - 12) / 2 = 54 px per
		// tile.
		int avatarW = (int) ((width - 3.0f * 2 * density) / 2);
		GroupInfo group = ContactInfoManager.getInstance().getGroupInfo(gid);
		if (group != null) {
			GroupAvatar.showMemberAvatar(avatar, this, group, avatarW, avatarW, null);
		} else {
			// Fetches unknown group info and lets the callback draw the avatar later; the group id
			// string is passed as the request key.
			ContactInfoManager.getInstance().requestGroupInfo(gid, new ShareAvatarCallback(this, avatar, avatarW),
					String.valueOf(gid));
		}
	}

	/**
	 * The sender uid comes from ConfigOutlet, which throws when the service is unbound; that is
	 * why this method declares the exception.
	 */
	private void sendPictureMessage(long chatId) throws YYServiceUnboundException {
		YYPictureMessage message = new YYPictureMessage();
		message.chatId = chatId;
		// direction 0 and status 1 are set the same way by every message built in this class.
		message.uid = ConfigOutlet.getChannel();
		message.direction = 0;
		message.status = 1;
		message.time = MsgSendUtils.getMsgTime();
		message.path = path;
		message.content = content;

		MsgSendUtils.sendMsg(message);
		openTimelineAndFinish(chatId);
	}

	/**
	 * Sends the intent's picture path as a plain picture message; content is not used.
	 */
	private void sharePicturePath(long chatId) {
		MsgSendUtils.sendPictureMsg(chatId, path);
		openTimelineAndFinish(chatId);
	}

	/**
	 * Sends the stream file read in readIntentExtras through the picture-message path.
	 */
	private void shareFilePath(long chatId) {
		MsgSendUtils.sendPictureMsg(chatId, filePath);
		openTimelineAndFinish(chatId);
	}

	/**
	 * Unlike sendPictureMessage, it sets no path, so only the text from extra_text is sent.
	 */
	final void sendPictureWithText(long chatId) throws YYServiceUnboundException {
		YYPictureMessage message = new YYPictureMessage();
		message.chatId = chatId;
		message.uid = ConfigOutlet.getChannel();
		message.direction = 0;
		message.status = 1;
		message.time = MsgSendUtils.getMsgTime();
		message.content = content;

		MsgSendUtils.sendMsg(message);
		openTimelineAndFinish(chatId);
	}

	/**
	 * The chat is not opened here. The spinner stays, and ShareMessageListener gets the outcome of
	 * the link message.
	 */
	private void sendTextMessage(long chatId, String title) {
		showProgress(R.string.loading);
		MsgSendUtils.sendWebsiteMsg(chatId, title, content, new ShareMessageListener(this));
	}

	/**
	 * Each URI becomes its own picture message in the same chat, in list order; then the timeline
	 * opens once. An empty list sends nothing but still opens the chat.
	 */
	private void shareUris(long chatId) {
		for (Uri uri : uris) {
			MsgSendUtils.sendPictureMsg(chatId, BitmapUtil.getPathFromUri(this, uri));
		}
		openTimelineAndFinish(chatId);
	}

	/**
	 * Wraps the intent's content and path in an expand message of type 7. Its summary text is
	 * formatted with the size of the entity list.
	 */
	final void sendAlbumMessage(long chatId) throws YYServiceUnboundException {
		YYExpandMessage message = new YYExpandMessage();
		YYExpandMessageEntityAlbum entity = new YYExpandMessageEntityAlbum();
		ArrayList<YYExpandMessageEntityAlbum.EntityItem> paths = new ArrayList<YYExpandMessageEntityAlbum.EntityItem>();
		entity.setEntities(paths);
		message.setmEntity(entity);
		message.setmType(7);
		message.setmMsg(getString(R.string.chat_send_pic_msg, paths.size()));
		message.chatId = chatId;
		message.uid = ConfigOutlet.getChannel();
		message.direction = 0;
		message.status = 1;
		message.time = MsgSendUtils.getMsgTime();
		message.content = content;
		message.path = path;
		MsgSendUtils.sendMsg(message);
		openTimelineAndFinish(chatId);
	}

	/**
	 * Type 8 expand message. The location entity is set up empty; the intent's content travels in
	 * message.content.
	 */
	private void sendLocationMessage(long chatId) throws YYServiceUnboundException {
		YYExpandMessage message = new YYExpandMessage();
		YYExpandMessageEntityLocation l = new YYExpandMessageEntityLocation();
		message.setmEntity(l);
		message.setmType(8);
		message.setmMsg(getString(R.string.location_default_msg));
		message.chatId = chatId;
		message.uid = ConfigOutlet.getChannel();
		message.direction = 0;
		message.status = 1;
		message.time = MsgSendUtils.getMsgTime();
		message.content = content;
		MsgSendUtils.sendMsg(message);
		openTimelineAndFinish(chatId);
	}

	/**
	 * Sends mPath through the picture-message path, which handles operation 7.
	 */
	private void sendFileMessage(long chatId, String mPath) {
		MsgSendUtils.sendPictureMsg(chatId, mPath);
		openTimelineAndFinish(chatId);
	}

	/**
	 * Finishing removes the chooser, so Back from the timeline does not come back here.
	 */
	final void openTimelineAndFinish(long chatId) {
		Intent intent = new Intent(this, TimelineActivity.class);
		intent.putExtra("extra_chat_id", chatId);
		startActivity(intent);
		// Called after every immediate send. sendTextMessage is the only send method in this class
		// that does not call it.
		finish();
	}

	/**
	 * Any message state change reloads the recent chat list.
	 */
	final void onMessageStateChanged() {
		startLoadTask();
	}

	final void onChatListChanged() {
		startLoadTask();
	}

	/**
	 * Holds a copy of the history with one section entry first. getItem indexes that copy, so
	 * positions already include the section row.
	 */
	class ContactChooseAdapter extends BaseAdapter {
		private List<ContactHistoryEntry> contacts;
		Context context;
		/**
		 * Shared by every row; the last group row that lacked a cached avatar sets it.
		 */
		int avatarSize;

		public ContactChooseAdapter(Context context) {
			this.contacts = new ArrayList<ContactHistoryEntry>();
			this.context = context;
		}

		public int getCount() {
			return contacts.size();
		}

		public Object getItem(int position) {
			return contacts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses rows through a ViewHolder in the tag. Every branch resets the visibility it
		 * depends on, because a recycled row may have shown a section or another chat type.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder;
			if (convertView == null) {
				holder = new ContactViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_friendlist, null);
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}

			// The in-room icon is hidden on every row in this chooser.
			holder.inRoomIcon.setVisibility(View.GONE);

			ContactHistoryEntry entry = (ContactHistoryEntry) getItem(position);
			YYHistoryItem item = entry.historyItem;
			if (entry.isHeader()) {
				holder.showSection(getString(R.string.chat_contact_choose_history_chat));
			} else {
				holder.showContent();
				// The tag records which chat this recycled row now shows.
				holder.groupAvatarView.setTag(String.valueOf(item.chatId));
				if (ChatUtils.isCompositeId(item.chatId)) {
					bindGroupItem(context, entry, holder, position);
				} else {
					bindContactItem(context, holder, position);
				}
				// Chats whose id passes ProfileHelper.isUidAllowed get the official text color.
				if (ProfileHelper.isUidAllowed(entry.historyItem.chatId)) {
					holder.name.setTextColor(holder.name.getResources().getColor(R.color.official_txt_color));
				} else {
					holder.name.setTextColor(holder.name.getResources().getColor(
							R.drawable.selector_list_item_text_color));
				}
			}

			return convertView;
		}

		/**
		 * Group rows hide the user avatar. They use a cached bitmap, or build a member-tile avatar
		 * with the same size rule as loadGroupAvatar.
		 */
		private void bindGroupItem(Context context, ContactHistoryEntry entry, ContactViewHolder holder, int position) {
			holder.groupAvatarView.setVisibility(View.VISIBLE);
			holder.avatarView.setVisibility(View.GONE);
			int groupId = ChatUtils.getLowInt(contacts.get(position).historyItem.chatId);
			Bitmap bitmap = ImageCacheManager.getInstance().getAvatarCache().get(String.valueOf(groupId));
			if (bitmap != null) {
				holder.groupAvatarView.setImageBitmap(bitmap);
			} else {
				holder.groupAvatarView.setImageResource(R.drawable.group_avatar_background);
				// The placeholder drawable gives the width used to size the tiles.
				int width = ((BitmapDrawable) holder.groupAvatarView.getDrawable()).getBitmap().getWidth();
				float density = SystemUtils.getScreenDensity(this.context);
				avatarSize = (int) ((width - 3.0f * 2 * density) / 2);
				GroupInfo group = ContactInfoManager.getInstance().getGroupInfo(groupId);
				if (group != null) {
					GroupAvatar.showMemberAvatar(holder.groupAvatarView, ShareContactActivity.this, group,
							avatarSize, avatarSize, null);
				} else {
					// The callback holds this adapter and holder so it can draw the group avatar
					// later; the chat id string is passed as the request key.
					ContactInfoManager.getInstance().requestGroupInfo(groupId,
							new GroupAvatarCallback(ContactChooseAdapter.this, holder), String.valueOf(entry.historyItem.chatId));
				}
			}
			// Rewrites entry.groupName in place, so the prefix-to-display conversion runs only
			// once per entry. A null or empty name gets the default group chat name.
			if (entry.groupName != null && !entry.groupName.isEmpty()) {
				if (GroupDbUtils.hasGroupNamePrefix(entry.groupName))
					entry.groupName = GroupDbUtils.getGroupDisplayName(this.context, entry.groupName);
			} else {
				entry.groupName = this.context.getString(R.string.group_chat_default_name);
			}
			holder.name.setText(entry.groupName);
		}

		/**
		 * Contact rows hide the group avatar and pass the position to the avatar view. The name is
		 * resolved from label, contact name and alias.
		 */
		private void bindContactItem(Context context, ContactViewHolder holder, int position) {
			holder.groupAvatarView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.avatarView.setIndex(position);
			holder.avatarView.setAvatar(contacts.get(position).originName, contacts.get(position).originAvatar);
			String displayName = ContactNames.getNameOrDefaultWithFlag(ShareContactActivity.this,
					contacts.get(position).label, contacts.get(position).contactName, contacts.get(position).alias, false);
			holder.name.setText(displayName);
		}

		/**
		 * Adds the section entry only when the incoming list has items, so an empty history leaves
		 * the adapter with zero rows.
		 */
		public void setContacts(List<ContactHistoryEntry> contacts) {
			synchronized (this.contacts) {
				this.contacts.clear();
				if (contacts != null && contacts.size() > 0) {
					// Built with true, this entry is the "history chat" section row that getView
					// draws.
					ContactHistoryEntry entry = new ContactHistoryEntry(true);
					this.contacts.add(entry);
				}
				this.contacts.addAll(contacts);
			}
			notifyDataSetChanged();
		}

		/**
		 * Used only by ContactChooseAdapter. It caches one row's views and switches the row
		 * between section and chat content.
		 */
		class ContactViewHolder {
			RelativeLayout avatarLayout;
			YYAvatar avatarView;
			TextView name;
			TextView sectionView;
			ImageView inRoomIcon;
			ImageView groupAvatarView;

			private ContactViewHolder() {
			}

			public void bindViews(View containerView) {
				avatarLayout = (RelativeLayout) containerView.findViewById(R.id.layout_avatar_ll);
				avatarView = (YYAvatar) containerView.findViewById(R.id.img_avatar);
				groupAvatarView = (ImageView) containerView.findViewById(R.id.groud_avatar);
				name = (TextView) containerView.findViewById(R.id.txt_id);
				sectionView = (TextView) containerView.findViewById(R.id.tv_contact_section);
				inRoomIcon = (ImageView) containerView.findViewById(R.id.img_inroom);
				// The checkbox in the shared row layout is hidden, because picking a row shares
				// right away.
				containerView.findViewById(R.id.item_cb).setVisibility(View.GONE);
			}

			/**
			 * Resets the avatar so a recycled row turned into a section keeps no old image.
			 */
			private void hideContent() {
				avatarLayout.setVisibility(View.GONE);
				avatarView.reset();
				name.setVisibility(View.GONE);
				sectionView.setVisibility(View.GONE);
			}

			private void showContent() {
				avatarLayout.setVisibility(View.VISIBLE);
				name.setVisibility(View.VISIBLE);
				sectionView.setVisibility(View.GONE);
			}

			public void showSection(String header) {
				hideContent();
				sectionView.setVisibility(View.VISIBLE);
				sectionView.setText(header);
			}
		}
	}

	/**
	 * Runs friend and group queries for searchText on a background thread, then replaces the
	 * list's adapter with the results.
	 */
	class ContactSearchTask extends AsyncTask<Void, Integer, List<BaseSearchItem>> {

		@Override
		protected List<BaseSearchItem> doInBackground(Void... params) {
			ArrayList<BaseSearchItem> items = new ArrayList<BaseSearchItem>();

			String rawText = searchText;
			// sqlEscapeString wraps the pattern in single quotes and doubles any quotes inside.
			// For example, "ab" becomes '%ab%'.
			String blurredNickName = DatabaseUtils.sqlEscapeString("%" + searchText + "%");
			String blurredAlias = DatabaseUtils
					.sqlEscapeString("%" + (!PinyinUtil.startsWithLetter(rawText) ? "-" + rawText : rawText) + "%");

			DatabaseHelper.init(ShareContactActivity.this);
			SQLiteDatabase db = DatabaseHelper.getWritableDb();
			String myPhone = ContactPool.getInstance().getSelfPhone();
			// Without the user's own phone, a quoted SQL literal is passed so the queries still
			// get a value.
			if (myPhone == null) {
				myPhone = "''";
			}

			OverallSearchQuery.queryFriends(items, db, myPhone, searchText, blurredAlias, blurredNickName, false);
			OverallSearchQuery.queryGroups(ShareContactActivity.this, items, db, myPhone, searchText, blurredAlias,
					blurredNickName, false);
			return items;
		}

		@Override
		protected void onPostExecute(List<BaseSearchItem> result) {
			// From here the list shows search results, and taps go through the ItemActionListener
			// methods, not onItemClick.
			listView.setAdapter(searchResultAdapter);
			searchResultAdapter.setItems(result);
			searchEditText.requestFocus();
		}

		@Override
		protected String getTaskName() {
			return null;
		}
	}

	/**
	 * Raw AsyncTask. It measures how long the chat record load takes and puts the entries into
	 * contactAdapter on the UI thread.
	 */
	private class LoadHistoryTask extends AsyncTask {

		/**
		 * First the creation time, then overwritten in onHistoryLoaded with the elapsed
		 * milliseconds.
		 */
		private long startTime;

		public LoadHistoryTask() {
			startTime = System.currentTimeMillis();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			progressBar.setVisibility(View.GONE);
		}

		/**
		 * The cancel path: it only hides the spinner, so a cancelled load never touches the list.
		 */
		protected void onPostLoad(List<ContactHistoryEntry> result) {
			super.onCancelled(result);
			progressBar.setVisibility(View.GONE);
		}

		/**
		 * Hides the spinner in every case, but fills historyList and the adapter only when the
		 * task was not cancelled.
		 */
		protected void onHistoryLoaded(List<ContactHistoryEntry> chatHistories) {
			long current = System.currentTimeMillis();
			// Example: created at 1000 ms and loaded at 1250 ms, the log shows 250 ms.
			startTime = current - startTime;
			BaseLogger.info("ShareContactActivity", "Load chat history cost: " + startTime + " ms");
			progressBar.setVisibility(View.GONE);
			if (!isCancelled()) {
				historyList.clear();
				if (chatHistories != null) {
					historyList.addAll(chatHistories);
				}
				contactAdapter.setContacts(historyList);
			}
		}

		@Override
		protected String getTaskName() {
			return "ShareContactActivity##LoadDataTask";
		}

		@Override
		protected void onPostExecute(Object result) {
			onHistoryLoaded((List<ContactHistoryEntry>) result);
		}

		@Override
		protected void onCancelled(Object result) {
			onPostLoad((List<ContactHistoryEntry>) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadChatHistory((Void[]) params);
		}

		/**
		 * Copies each displayed chat record into a history entry; a null record list gives an
		 * empty result.
		 */
		protected List<ContactHistoryEntry> loadChatHistory(Void... params) {
			List<ChatMsgRecord> records = ChatMsgManager.getInstance().displayChatRecords();
			List<ContactHistoryEntry> entries = new ArrayList<ContactHistoryEntry>();
			if (records != null) {
				for (ChatMsgRecord r : records) {
					// Records whose chat id passes MessageUtils.isKnownMessageType get no entry.
					if (!MessageUtils.isKnownMessageType(r.chatId)) {
						ContactHistoryEntry entry = new ContactHistoryEntry(false);
						entry.historyItem = r.latestMsg;
						entry.groupName = r.groupName;
						entry.pinned = r.pinned;
						entry.notifyOn = r.notifyOn;
						entry.unreadCount = r.unreadCount;
						entry.extraInfo = r.extraInfo;
						entry.originName = r.originName;
						entry.originAvatar = r.originAvatar;

						// Only one-to-one chats copy contact fields. The record's avatar field
						// becomes the label that onItemClick and bindContactItem read first.
						if (!ChatUtils.isCompositeId(r.chatId)) {
							entry.label = r.avatar;
							entry.contactName = r.contactName;
							entry.contactAvatar = r.contactAvatar;
							entry.nickName = r.nickName;
							entry.alias = r.alias;
							entry.contactExtra = r.contactExtra;
						} else {
							// Group records keep their draft in contactAvatar, because group rows
							// use no contact fields.
							entry.contactAvatar = r.draft;
						}
						entries.add(entry);
					}
				}
			}
			return entries;
		}
	}
}
