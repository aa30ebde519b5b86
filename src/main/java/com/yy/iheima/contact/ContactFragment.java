/*
 * Builds the contacts tab: a top bar with an add menu, a header of friend-request, friends and
 * group entries, and a sectioned contact list with a floating index bar and surname highlighting.
 * Content observers, a VIP broadcast and the stranger, contact-pool, phonebook-sync and
 * friend-request listeners all funnel into reloadContacts, which defers work while the fragment is
 * hidden and otherwise posts a fresh LoadContactsTask. That task queries the local database off
 * the UI thread, classifies read-permission state into loadState and hands an indexed cursor to
 * the adapter. The same cursor is kept in a field and scanned again by the FloatIndexBar callbacks
 * to list surnames and find a row to jump to. Listeners and observers are registered in
 * onActivityCreated and removed in onDestroy, so these two calls must stay paired.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.community.SnsPrefs;
import com.yy.iheima.contact.add.AddFriendActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.contacts.cache.StrangerPuller;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.search.overall.SearchBarController;
import com.yy.iheima.settings.HelpAndFeedbackWebActivity;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.startup.TransparentInfoActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.ScrollDirectionDetector;
import com.yy.iheima.widget.listview.FloatIndexBar;
import com.yy.iheima.widget.listview.FloatSectionsView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.module.sync.SyncedContactsParser;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;
import com.yy.yymeet.helper.ContactUtil;
import com.yy.yymeet.helper.LaunchUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.util.RomInfo;

/**
 * Acts as the listener for its own views, animations, list, tabs and several singleton caches at
 * once, so one instance is registered with each in onActivityCreated and must be removed from each
 * in onDestroy.
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
		Animation.AnimationListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		TabHost.OnTabChangeListener, PhonebookSyncher.SyncListener, StrangerPuller.StrangerListener,
		ContactPool.ChangeListener, FriendRequestCache.FriendRequestListener,
		ScrollDirectionDetector.DirectionListener, FloatIndexBar.SurnameSource {

	private static final String TAG = "ContactFragment";

	/**
	 * Outcome codes for a contact load, stored in loadState by getContactLoadState and read in
	 * LoadContactsTask.onPostExecute to decide which footer tip and usage event to show.
	 */
	static final int LOAD_VALID_CONTACT = 0;
	static final int LOAD_APPROVAL_DENIED = 1;
	static final int LOAD_READ_ERROR = 2;
	// 通讯录没有任何号码
	static final int LOAD_NO_CONTACT = 3;
	// 取消读通讯录
	static final int LOAD_CANCELED = 4;
	/**
	 * Written on the loader's background thread and read on the UI thread once the task posts its
	 * result.
	 */
	int loadState = 0;

	YYContactListView contactListView;
	FloatSectionsView sectionsView;
	private View addMenuMask;
	private View tabsMask;

	/**
	 * Section the surname query is restricted to; querySurnames calls equals on it for every data
	 * row whose section starts with a letter.
	 */
	String currentSection = null;
	/**
	 * Surname character that queryPosition looks for and setPosition passes to the adapter's
	 * highlight.
	 */
	String targetSurname = null;

	private Animation alphaAnimation;
	private Animation translateAnimation;
	RelativeLayout addMenuLayout;
	private ImageButton addButton;
	private LinearLayout addMenuContainer;
	/**
	 * Only the latest task is kept; starting a reload cancels the previous one before replacing
	 * it.
	 */
	LoadContactsTask loadContactsTask;
	private InputMethodManager inputMethodManager;
	private ProgressBar loadingProgress;
	private TextView emptyView;
	AllContactCursorAdapter adapter;
	/**
	 * Parsed from the first message of a fixed chat on each load; a non-empty list is what lets
	 * the permission-denied and read-error states show the footer tip.
	 */
	private List<SyncedContactsParser.SimpleContact> syncedContacts;
	private View.OnTouchListener itemTouchListener = new ContactFragmentTouchListener(this);
	SearchBarController searchController;
	private LinearLayout headerContainer;
	private HeaderViewHolder headerViews;
	ScrollDirectionDetector headerHelper;
	MutilWidgetRightTopbar topbar;
	FloatIndexBar indexBar;

	/**
	 * Set when a reload is requested while the fragment is not visible; onHiddenChanged runs the
	 * deferred reload once it becomes visible.
	 */
	private boolean needReload = false;
	/**
	 * Cursor from the most recent successful load, walked by querySurnames and queryPosition.
	 */
	private Cursor cursor = null;

	int pendingCount = 0;
	/**
	 * Uptime in milliseconds of the last contact-dirty check, used to limit that check to one per
	 * minute.
	 */
	private long lastSyncTime;
	/**
	 * Set on every completed load, including one whose UI was already finishing.
	 */
	public boolean contactsLoaded = false;
	Runnable updateRunnable = new ContactUpdateRunnable(this);
	boolean pendingRefresh = false;
	/** Set while a finger is down on the list, so a sync does not reshuffle rows under it. */
	boolean resyncPending = false;

	private TextView didNotDisplayText;
	private TextView resolveText;
	private LinearLayout footerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		if (activity != null) {
			inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params do not apply to the root.
		View root = inflater.inflate(R.layout.fragment_contact_container, null);
		addMenuLayout = (RelativeLayout) root.findViewById(R.id.contact_add_menu_layout);
		addMenuMask = root.findViewById(R.id.contact_add_mask);
		// The tabs mask lives in the host activity's layout, not in this fragment's view, and is
		// shown together with the add menu to dim the tabs.
		tabsMask = getActivity().findViewById(R.id.tabs_for_mask);
		addMenuContainer = (LinearLayout) root.findViewById(R.id.contact_add_menu_container);

		// Each menu item's own handler hides the layout directly after starting its activity.
		addAddMenuItem(getString(R.string.contact_add_friend2), getResources().getDrawable(
				R.drawable.ic_add_yyfriends), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddFriendActivity.class));
				addMenuLayout.setVisibility(View.GONE);
			}
		});
		addAddMenuItem(getString(R.string.contact_new_phone2), getResources().getDrawable(
				R.drawable.ic_add_phone_contact), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PhoneBookContactSettingActivity.class));
				addMenuLayout.setVisibility(View.GONE);
			}
		});

		addButton = (ImageButton) View.inflate(getActivity(), R.layout.topbar_right_add_phone_widget, null);
		addButton.setId(R.id.topbar_right_contact_addfriend_btn_ctf);
		addButton.setImageResource(R.drawable.btn_can_expand);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the add menu; the same button therefore both opens and closes it
				// depending on the current visibility.
				if (addMenuLayout.getVisibility() == View.GONE) {
					showAddMenu(true);
				} else {
					hideAddMenu(true);
				}
			}
		});
		addButton.setOnTouchListener(this);

		topbar = (MutilWidgetRightTopbar) root.findViewById(R.id.tb_topbar);
		topbar.setBackBtnVisibility(View.GONE);
		topbar.setOnTouchListener(this);
		topbar.setTitle(R.string.contact);
		topbar.addRightWidget(addButton, true);

		// initViews needs addMenuLayout, topbar and the other views above, so it must run after
		// they are bound.
		initViews(root);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// One observer watches four URIs; any change on them forces a reload even when the
		// fragment is hidden.
		getActivity().getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfo, false,
				contactObserver);
		getActivity().getContentResolver().registerContentObserver(ContactProvider.ContactUris.contacts, false,
				contactObserver);
		getActivity().getContentResolver().registerContentObserver(PhonebookSyncher.phonebookUri, false, contactObserver);
		getActivity().getContentResolver().registerContentObserver(ContactProvider.ContactUris.excludedContacts, false,
				contactObserver);
		// A VIP change only requests a non-forced reload, so it is deferred while the fragment is
		// hidden.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(vipInfoReceiver,
				new IntentFilter("com.yy.yymeet.action.NOTIFY_VIP_INFO_CHANGED"));
		StrangerPuller.getInstance().addListener(this);
		ContactPool.getInstance().addListener(this);
		PhonebookSyncher.getInstance().setListener(this);
		FriendRequestCache.getInstance().addListener(this);
		initSearchController();
		// Forced, so the first load runs even before the fragment is visible; the runnable itself
		// still waits for the resumed state.
		reloadContacts(true);
	}

	private void setupFooterTips() {
		// The footer is inflated once and reused on later loads.
		if (footerView == null) {
			footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(
					R.layout.layout_footer_click_to_resolve_tips, null);
			footerView.setClickable(false);
			if (footerView != null) {
				didNotDisplayText = (TextView) footerView.findViewById(R.id.tv_did_not_display);
				resolveText = (TextView) footerView.findViewById(R.id.tv_click_to_resolve);
				didNotDisplayText.setText(R.string.did_not_display_sys_contact_tips);
				HiidoSDK.getInstance().reportEvent(UsagePrefs.HIIDO_APP_ID, "SysContactNotShownTip");
				if (resolveText != null) {
					resolveText.setOnClickListener(this);
				}
			}
		}
		// Removing before adding keeps the footer in the list exactly once even when several loads
		// call this; it is added as non-selectable.
		contactListView.getListView().setFooterDividersEnabled(false);
		if (footerView != null) {
			contactListView.getListView().removeFooterView(footerView);
			contactListView.getListView().addFooterView(footerView, null, false);
		}
	}

	private void initViews(View root) {
		loadingProgress = (ProgressBar) root.findViewById(R.id.pg_load_contact);
		sectionsView = (FloatSectionsView) root.findViewById(R.id.float_sections_view);
		emptyView = (TextView) root.findViewById(R.id.contact_empty);

		// The spinner stays visible until LoadContactsTask.onPostExecute hides it.
		loadingProgress.setVisibility(View.VISIBLE);

		contactListView = (YYContactListView) root.findViewById(R.id.main_contact_fragment_yycontactview);
		contactListView.setSearchBarVisibility(View.GONE);
		contactListView.setTopAreaVisible(true);

		initHeaderViews();
		// The header stays hidden until the first load completes, so the friend entries do not
		// show over an empty list.
		headerContainer.setVisibility(View.GONE);
		headerHelper = new ScrollDirectionDetector(this);

		// Created with a null cursor; the real data arrives through swapIndexedCursor after
		// loading.
		adapter = new AllContactCursorAdapter(getActivity(), null, false);
		adapter.prepare();
		adapter.setIndexListener(new ContactCountListener(this));
		contactListView.setAdapter(adapter);
		adapter.setOnItemLongClickListener(this);
		adapter.setOnItemClickListener(this);

		// The floating section view is built from the adapter's section titles, so prepare must
		// run first.
		sectionsView.setUpSectionsFloatView((String[]) adapter.getSections());
		indexBar = contactListView.getIndexBar();
		// The index bar calls back into this fragment through FloatIndexBar.SurnameSource and
		// posts its own runnables on uiHandler, which onDestroy later removes.
		indexBar.bindDependencies(this, uiHandler, contactListView.getSectionListView());
		contactListView.getSectionListView().setOnSectionChangedListener(new SectionChangedListener(this));

		contactListView.getListView().setOnScrollListener(new ContactScrollListener(this));

		contactListView.getIndexBar().setIndexClickListener(new ContactIndexClickListener(this));
	}

	private void initHeaderViews() {
		headerContainer = new LinearLayout(getActivity());
		headerContainer.setOrientation(LinearLayout.VERTICAL);

		View paddingTopView = new View(getActivity());
		// An empty spacer as tall as the search bar keeps the first header row from sitting under
		// it.
		headerContainer.addView(paddingTopView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
				R.dimen.search_bar_height));

		// 添加请求好友头部
		final HeaderViewHolder addFriendsHolder = new HeaderViewHolder(getActivity());
		addFriendsHolder.imageView.setImageResource(R.drawable.friend_request_add);
		addFriendsHolder.titleView.setText(R.string.friend_request_txt);
		addFriendsHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyApplication.getAppContext(), FriendRequestActivity.class);
				startActivity(intent);
			}
		});

		// The badge is shown when either the new-recommendation flag or the relation-count flag is
		// enabled, and hidden only when both are off; updateHeaderCounts uses a different set of
		// checks.
		if (!SnsPrefs.isNewRecommendEnabled(MyApplication.getAppContext())
				&& !RelationCountPrefs.isEnabled(MyApplication.getAppContext())) {
			addFriendsHolder.newBadge.setVisibility(View.GONE);
		} else {
			addFriendsHolder.newBadge.setVisibility(View.VISIBLE);
		}

		// The count is capped for display: 7 shows as "7", 150 shows as "99+".
		int unreadCount = UnreadOutlet.getChatUnread(MyApplication.getAppContext(), 20000L);
		if (unreadCount > 0) {
			addFriendsHolder.unreadCountView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
			addFriendsHolder.unreadCountView.setVisibility(View.VISIBLE);
		} else {
			addFriendsHolder.unreadCountView.setVisibility(View.GONE);
		}

		headerContainer.addView(addFriendsHolder.rootView);
		headerViews = addFriendsHolder;

		View divider1 = new View(getActivity());
		divider1.setBackgroundColor(getResources().getColor(R.color.list_div_color));
		// Width -1 is MATCH_PARENT, so each divider is a one-pixel full-width line.
		headerContainer.addView(divider1, new LinearLayout.LayoutParams(-1, 1));

		// 添加好友头部
		final HeaderViewHolder friendHolder = new HeaderViewHolder(getActivity());
		friendHolder.imageView.setImageResource(R.drawable.friend_request);
		friendHolder.titleView.setText(R.string.radio_friend);
		friendHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), YFriendsActivity.class);
				startActivity(intent);
			}
		});
		headerContainer.addView(friendHolder.rootView);

		View divider2 = new View(getActivity());
		divider2.setBackgroundColor(getResources().getColor(R.color.list_div_color));
		headerContainer.addView(divider2, new LinearLayout.LayoutParams(-1, 1));

		final HeaderViewHolder groupHeaderHolder = new HeaderViewHolder(getActivity());
		groupHeaderHolder.imageView.setImageResource(R.drawable.default_group_icon);
		groupHeaderHolder.titleView.setText(R.string.contact_group);
		groupHeaderHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GroupActivity.class);
				startActivity(intent);
			}
		});
		headerContainer.addView(groupHeaderHolder.rootView);

		// Header dividers stay off until the first load, when onPostExecute turns them on.
		contactListView.getListView().setHeaderDividersEnabled(false);
		contactListView.getListView().addHeaderView(headerContainer);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		initSearchController();
		// Reopens the add menu without animation if it was visible when state was saved in
		// onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.getBoolean("ContactFragment:menu", false)) {
			showAddMenu(false);
		}
		if (contactListView != null) {
			contactListView.setTopAreaVisible(true);
		}
	}

	/**
	 * Returns at once without an activity; when not forced and not visible it only sets
	 * needReload, otherwise it posts the reload runnable to the UI handler.
	 */
	final void reloadContacts(boolean force) {
		if (getActivity() == null) {
			return;
		}
		// Example: a contact-pool change while another tab is shown sets needReload = true;
		// showing this tab again calls reloadContacts(false) from onHiddenChanged, which then
		// posts the load.
		if (!force && !isVisible()) {
			needReload = true;
		} else {
			needReload = false;
			BaseLogger.debug(TAG, "## trigger contact reloading");
			uiHandler.post(reloadContactsRunnable);
		}
	}

	/**
	 * Posted rather than run inline, so several reload requests in one frame each cancel and
	 * replace the task in turn on the UI thread.
	 */
	Runnable reloadContactsRunnable = new Runnable() {
		@Override
		public void run() {
			// A request that arrives while the fragment is not resumed is dropped here; onResume
			// does not repost it.
			if (isResumed()) {
				// motify load contact state.
				onConnectionShow();
				// Cancelling the previous task before creating the new one keeps only one load
				// result reaching the adapter.
				if (loadContactsTask != null) {
					loadContactsTask.cancel(true);
				}
				loadContactsTask = new LoadContactsTask();
				loadContactsTask.execute();
			}
		}
	};

	/**
	 * Used after the user states there are no phonebook contacts; shows the spinner and forces a
	 * fresh load.
	 */
	private void showLoading() {
		loadingProgress.setVisibility(View.VISIBLE);
		contactListView.setVisibility(View.VISIBLE);
		reloadContacts(true);
	}

	/**
	 * False for both a null list and an empty one.
	 */
	private boolean hasSyncedContacts() {
		return syncedContacts != null && syncedContacts.size() != 0;
	}

	/**
	 * A missing message leaves content null, which is passed to the parser as is; the parser's
	 * contacts list becomes the result.
	 */
	private ArrayList<SyncedContactsParser.SimpleContact> loadSyncedContacts(Context context) {
		String content = null;
		YYMessage message = MessageUtils.getFirstMessageInChat(context, 20001L);
		if (message != null) {
			content = message.content;
		}
		SyncedContactsParser parser = new SyncedContactsParser();
		parser.parse(content);
		return parser.getContacts();
	}

	@Override
	public void onClick(View v) {
		Intent helpAndFeedbackIntent;
		switch (v.getId()) {
		// On MIUI, guide the user to the permission settings; otherwise open the help page.
		case R.id.tv_click_to_resolve:
			// MIUI V5 and V6 open different permission screens; if opening fails, a toast is shown
			// and data preloading is triggered instead.
			if (RomInfo.isMiuiV5()) {
				if (RomInfo.openMiuiAppPermissions(getActivity())) {
					String msg = getString(R.string.miui_permission_guide_setpermission_tips5);
					showTransparentInfo(msg);
				} else {
					Toast.makeText(getActivity(), R.string.miui_permission_guide_failed, Toast.LENGTH_SHORT).show();
					LaunchUtil.preloadData();
				}
			} else if(RomInfo.isMiuiV6()){
				if (RomInfo.openMiuiPermissionEditor(getActivity())) {
					String msg = getString(R.string.miui_permission_guide_setpermission_tips6);
					showTransparentInfo(msg);
				} else {
					Toast.makeText(getActivity(), R.string.miui_permission_guide_failed, Toast.LENGTH_SHORT).show();
					LaunchUtil.preloadData();
				}
			}else {
				helpAndFeedbackIntent = new Intent(getActivity(), HelpAndFeedbackWebActivity.class);
				helpAndFeedbackIntent.putExtra(
						"tutorial_url",
						"http://help.example/help_and_feedback2/index.html");
				helpAndFeedbackIntent.putExtra(
						"tutorial_title",
						getString(R.string.help_and_feedback));
				getActivity().startActivity(helpAndFeedbackIntent);
			}
			break;
		case R.id.check_tutorial:
			helpAndFeedbackIntent = new Intent(getActivity(), HelpAndFeedbackWebActivity.class);
			helpAndFeedbackIntent
					.putExtra("tutorial_url", "http://help.example/help_and_feedback2/index.html");
			helpAndFeedbackIntent.putExtra("tutorial_title", getString(R.string.help_and_feedback));
			getActivity().startActivity(helpAndFeedbackIntent);
			break;
		// Records in preferences that the device has no phonebook contacts, then reloads.
		case R.id.no_phonebook_contacts:
			SharedPreferences.Editor sp = getActivity().getSharedPreferences("ContactsPre", Context.MODE_PRIVATE).edit();
			sp.putBoolean("NoContactsOnDevice", true);
			sp.commit();
			showLoading();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == null) {
			return;
		}
		// Parsed as (parent == listView) == false, so clicks from any other list are ignored.
		if (parent == contactListView.getListView() == false) {
			return;
		}

		if (indexBar != null) {
			indexBar.clearIndexBar();
		}
		// The adapter returns its cursor positioned at the clicked row, which ContactItem reads.
		Cursor c = (Cursor) adapter.getItem(position);
		AllContactCursorAdapter.ContactItem item = new AllContactCursorAdapter.ContactItem(c);
		// Chooses the screen by which id the row carries: a uid first, then a MIUI uid, then a
		// phonebook contact id; a row with all three zero opens nothing.
		if (item.uid != 0) {
			final ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(getActivity(), item.uid);
			boolean isVip = info != null && info.isVipNow();
			// Type 1 opens a chat timeline keyed by the uid read as unsigned, type 2 opens a
			// public account page, and any other type or a missing info opens the full contact
			// detail.
			if (info != null && info.type == 1) {
				long chatId = ChatUtils.toUnsignedLong(info.uid);
				Intent intent = new Intent(getActivity(), TimelineActivity.class);
				intent.putExtra("extra_chat_id", chatId);
				startActivity(intent);
			} else if (info != null && info.type == 2) {
				ContactUtils.openPublicAccountDetail(getActivity(), info.uid, 0);
			} else {
				// The usage event is reported only for uids the contact pool reports as users.
				if (ContactPool.getInstance().isUserUid(item.uid)) {
					HiidoSDK.getInstance().reportEvent(UsagePrefs.HIIDO_APP_ID, "EnterFriendInfoFromContactList");
				}
				ContactUtils.openContactDetailFull(getActivity(), item.uid, item.miuiUid,
						item.contactId, item.phone, item.lookup_key, isVip,
						ContactUtils.toContactInfoFromListItem(item));
			}
		} else if (item.miuiUid != 0) {
			// Rows without a uid but with a MIUI uid open by that id together with the phonebook
			// data.
			ContactUtils.openContactByMiuiUid(getActivity(), item.miuiUid,
					item.contactId, item.phone, item.lookup_key);
		} else if (item.contactId != 0) {
			// Rows with only a phonebook contact id open the phonebook contact.
			ContactUtils.openContactByPhone(getActivity(), item.contactId,
					item.phone, item.lookup_key);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == null) {
			return false;
		}
		if (parent == contactListView.getListView() == false) {
			return false;
		}
		// The long click is always consumed for the main list, after clearing the index bar, and
		// does nothing else.
		if (indexBar != null) {
			indexBar.clearIndexBar();
		}
		return true;
	}

	/**
	 * Shows the add menu, its mask and the tabs mask; with anim, the masks fade in and the
	 * container slides in over 300 ms.
	 */
	final void showAddMenu(boolean anim) {
		// A show or hide request during an unfinished slide animation is ignored, so a double tap
		// cannot start a second animation over the first.
		if (translateAnimation != null && translateAnimation.hasStarted()) {
			if (!translateAnimation.hasEnded()) {
				return;
			}
		}
		// Already visible means nothing to do, so repeated calls are harmless.
		if (addMenuLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		hideSoftInput();
		addMenuLayout.setVisibility(View.VISIBLE);
		// Both masks get this fragment as touch listener, so a touch on either closes the menu
		// through onTouch.
		tabsMask.setVisibility(View.VISIBLE);
		addMenuMask.setOnTouchListener(this);
		tabsMask.setOnTouchListener(this);
		addButton.setImageResource(R.drawable.btn_can_shrink);
		// The same alpha animation instance is started on both masks.
		if (anim) {
			alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.contact_add_menu_alpha_in);
			translateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.contact_add_menu_translate_in);
			alphaAnimation.setDuration(300);
			translateAnimation.setDuration(300);
			tabsMask.startAnimation(alphaAnimation);
			addMenuMask.startAnimation(alphaAnimation);
			addMenuContainer.startAnimation(translateAnimation);
		}
	}

	/**
	 * Hides the add menu; without anim it hides the layout and tabs mask immediately, with anim it
	 * waits for onAnimationEnd.
	 */
	final void hideAddMenu(boolean anim) {
		if (translateAnimation != null && translateAnimation.hasStarted()) {
			if (!translateAnimation.hasEnded()) {
				return;
			}
		}
		if (addMenuLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		addButton.setImageResource(R.drawable.btn_can_expand);
		if (anim) {
			alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.contact_add_menu_alpha_out);
			translateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.contact_add_menu_translate_out);
			// Only the fade-out gets this listener, so onAnimationEnd is what finally hides the
			// layout and the tabs mask.
			alphaAnimation.setAnimationListener(this);
			alphaAnimation.setDuration(300);
			translateAnimation.setDuration(300);
			tabsMask.startAnimation(alphaAnimation);
			addMenuMask.startAnimation(alphaAnimation);
			addMenuContainer.startAnimation(translateAnimation);
		} else {
			// The add-menu mask is inside addMenuLayout, so hiding the layout hides it too.
			addMenuLayout.setVisibility(View.GONE);
			tabsMask.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Called only for the fade-out started in hideAddMenu, since no other animation gets this
	 * listener.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		addMenuLayout.setVisibility(View.GONE);
		tabsMask.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// addMenuLayout is null if the view was never created, in which case nothing is saved.
		if (addMenuLayout != null) {
			outState.putBoolean("ContactFragment:menu", addMenuLayout.getVisibility() == View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// One unregister call removes the observer from all four URIs it was registered on.
		getActivity().getContentResolver().unregisterContentObserver(contactObserver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(vipInfoReceiver);
		StrangerPuller.getInstance().removeListener(this);
		PhonebookSyncher.getInstance().setListener(null);
		ContactPool.getInstance().removeListener(this);
		FriendRequestCache.getInstance().removeListener(this);
		// The index bar's show, fade-out and auto-hide runnables are posted on uiHandler, so they
		// are removed here.
		if (indexBar != null) {
			uiHandler.removeCallbacks(indexBar.showRunnable);
			uiHandler.removeCallbacks(indexBar.fadeOutRunnable);
			uiHandler.removeCallbacks(indexBar.autoHideRunnable);
		}
		if (adapter != null) {
			// Swapping in null releases the adapter's current indexed cursor.
			adapter.swapIndexedCursor(null);
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posts a resync only after at least one load has finished its background work.
		checkResyncSystemContact();
		BaseLogger.debug(TAG, "onResume");
		if (searchController != null) {
			searchController.showSearchBar(isVisible());
		}
		// Refreshes only the badge; the unread count is not recomputed on resume.
		updateHeaderCounts(true, false);
		if (indexBar != null) {
			indexBar.clearIndexBar();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FragmentActivity activity = getActivity();
		if (activity != null) {
			NotificationHelper.cancelBuddyNotification(activity);
		}
	}

	/**
	 * Loads the indexed contact cursor on a background thread and applies it on the UI thread; an
	 * instance is used for one execution only.
	 */
	final class LoadContactsTask extends AsyncTask<Void, Object, AllContactCursorAdapter.IndexedCursorResult> {
		long startTime;
		public boolean isSysContactEmpty = false;
		public boolean loaded = false;

		@Override
		protected String getTaskName() {
			return "ContactFragment##LoadCursorTask";
		}

		@Override
		protected AllContactCursorAdapter.IndexedCursorResult doInBackground(Void... params) {
			// Start time used only for the timing log in onPostExecute.
			startTime = SystemClock.uptimeMillis();

			AllContactCursorAdapter.IndexedCursorResult result = null;
			Activity activity = getActivity();
			if (activity != null && !activity.isFinishing()) {
				DatabaseHelper.open(activity);
				SQLiteDatabase db = DatabaseHelper.getDatabase();
				String selfPhone = ContactPool.getInstance().getSelfPhone();
				// A null self phone becomes empty so String.format does not insert the text "null"
				// into the SQL.
				if (selfPhone == null) {
					selfPhone = "";
				}
				// Both queries get the self phone substituted into their format string; the
				// section-count cursor and the contact cursor are combined by buildIndex.
				String countSql = String.format(AllContactCursorAdapter.SECTION_COUNT_SQL, selfPhone);
				String sql = String.format(AllContactCursorAdapter.CONTACT_QUERY_SQL, selfPhone);
				Cursor sectionsCursor = db.rawQuery(countSql, null);
				Cursor cursor = db.rawQuery(sql, null);
				// Written from this background thread into a fragment field that onPostExecute
				// reads through hasSyncedContacts.
				syncedContacts = loadSyncedContacts(activity);
				Pair<AllContactCursorAdapter.IndexedCursorResult, Boolean> pair =
						AllContactCursorAdapter.buildIndex(sectionsCursor, cursor);
				// buildIndex also reports whether the system contacts were empty, which feeds
				// getContactLoadState.
				isSysContactEmpty = pair.second;
				BaseLogger.verbose(TAG, "doInBackground isSysContactEmpty:" + isSysContactEmpty);
				loaded = true;
				// loaded is set before loadState; checkResyncSystemContact tests only loaded.
				loadState = getContactLoadState(isSysContactEmpty, activity);
				result = pair.first;
			}
			return result;
		}

		@Override
		protected void onCancelled(AllContactCursorAdapter.IndexedCursorResult cursor) {
			// Closes the cursor of a result that reaches onCancelled so it does not stay open.
			if (cursor != null && cursor.cursor != null) {
				cursor.cursor.close();
			}
		}

		@Override
		protected void onPostExecute(AllContactCursorAdapter.IndexedCursorResult result) {
			super.onPostExecute(result);

			// Set first, so it is true even when the UI has gone away below.
			contactsLoaded = true;

			BaseLogger.debug(TAG, "## loading contacts time:" + (SystemClock.uptimeMillis() - startTime));

			Activity activity = getActivity();
			// With no live activity the adapter is cleared and the new cursor closed, since no one
			// else will close it.
			if (activity == null || activity.isFinishing()) {
				adapter.swapIndexedCursor(null);
				if (result != null && result.cursor != null && !result.cursor.isClosed()) {
					result.cursor.close();
				}
				BaseLogger.warn(TAG, "load contact done but UI finished.");
			} else {
				// Choose the footer and usage event: a denied or failed read with synced contacts,
				// or a cancelled read, shows the resolve tip; no contacts only reports an event;
				// any other state removes a footer left from an earlier load.
				if (hasSyncedContacts() && (loadState == LOAD_APPROVAL_DENIED || loadState == LOAD_READ_ERROR)) {

					setupFooterTips();

					Property property = new Property();
					property.putString("Model", Build.MODEL);
					if (loadState == LOAD_READ_ERROR) {
						HiidoSDK.getInstance().reportEvent(UsagePrefs.HIIDO_APP_ID, "ContactsNoReadPermission", null, property);
					} else {
						HiidoSDK.getInstance().reportEvent(UsagePrefs.HIIDO_APP_ID, "ContactsEmpty", null, property);
					}

				} else if (loadState == LOAD_NO_CONTACT) {
					Property property = new Property();
					property.putString("Model", Build.MODEL);
					HiidoSDK.getInstance().reportEvent(UsagePrefs.HIIDO_APP_ID, "ContactsEmptyShowFriendOnly", null, property);
				} else if (loadState == LOAD_CANCELED) {

					setupFooterTips();

					Property property = new Property();
					property.putString("Model", Build.MODEL);
					HiidoSDK.getInstance().reportEvent(UsagePrefs.HIIDO_APP_ID, "ContactsReadPermissionCanceled", null, property);
				} else {
					// removeFooterView is only called when a footer has been inflated before.
					if (footerView != null) {
						contactListView.getListView().removeFooterView(footerView);
					}
				}
				emptyView.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				contactListView.setVisibility(View.VISIBLE);
				// The cursor goes both to the adapter and into the fragment field, where the
				// surname queries read it.
				adapter.swapIndexedCursor(result);
				// result is dereferenced here, so this branch expects doInBackground to have
				// produced a result.
				cursor = result.cursor;
				contactListView.getListView().setHeaderDividersEnabled(true);
				headerContainer.setVisibility(View.VISIBLE);

				long now = SystemClock.uptimeMillis();
				// Example: a load 40 seconds after the last check skips it; one 61 seconds after
				// runs it and stores the new time.
				if ((now - lastSyncTime) > 60 * 1000) {
					FgWorkService.checkContactDirty(activity.getApplicationContext());
					lastSyncTime = now;
				}
			}
		}
	}

	/**
	 * Posts the resync to the main handler after a task has finished its background work.
	 */
	private void checkResyncSystemContact() {
		if (loadContactsTask != null && loadContactsTask.loaded) {
			BaseLogger.verbose(TAG, "checkToReSyncSystemContact running");
			ThreadUtil.getMainHandler().post(new ResyncContactsRunnable(this));
		}
	}

	/**
	 * Created once, and only when both the fragment view and the list view exist; later calls are
	 * no-ops.
	 */
	final void initSearchController() {
		if (searchController == null) {
			View view = getView();
			if (view != null && contactListView != null) {
				searchController = new SearchBarController(getActivity(), view, topbar);
			}
		}
	}

	/**
	 * Each flag chooses which part to refresh: addFriends updates the badge, newFriends the unread
	 * count; nothing happens before the header is built.
	 */
	public void updateHeaderCounts(boolean addFriends, boolean newFriends) {
		if (headerViews == null) {
			return;
		}
		if (addFriends) {
			// The badge shows if any of new recommendations, a positive relation status or
			// stranger phone notifications is on.
			if (SnsPrefs.isNewRecommendEnabled(MyApplication.getAppContext())
					|| RelationLet.getRelationStatus(0) > 0
					|| SnsPrefs.isStrangerPhoneNotifyEnabled(MyApplication.getAppContext())) {
				headerViews.newBadge.setVisibility(View.VISIBLE);
			} else {
				headerViews.newBadge.setVisibility(View.GONE);
			}
		}
		if (newFriends) {
			// Same 99+ cap as in initHeaderViews.
			int unreadCount = UnreadOutlet.getChatUnread(MyApplication.getAppContext(), 20000L);
			if (unreadCount > 0) {
				headerViews.unreadCountView.setVisibility(View.VISIBLE);
				headerViews.unreadCountView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
			} else {
				headerViews.unreadCountView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
		// A reload deferred while hidden runs here once the fragment is visible again.
		if (isVisible() && needReload) {
			reloadContacts(false);
		}
		if (!hidden) {
			updateHeaderCounts(true, false);
		}
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Pending work is handed to PendingWorkRunnable only when the fragment becomes hidden
			// and the counter is positive.
			if (hidden && pendingCount > 0) {
				ThreadUtil.getMainHandler().post(new PendingWorkRunnable(this, activity));
			}
			if (!hidden) {
				// Removing before posting means rapid show toggles leave a single refresh, run 2
				// seconds after the last show.
				ThreadUtil.getMainHandler().removeCallbacks(delayedRefreshRunnable);
				ThreadUtil.getMainHandler().postDelayed(delayedRefreshRunnable, 2 * 1000);
			}
		}
	}

	/**
	 * Runs 2 seconds after the tab is shown; does nothing if the fragment was detached or hidden
	 * meanwhile.
	 */
	private Runnable delayedRefreshRunnable = new Runnable() {

		@Override
		public void run() {
			if (isAdded() && isVisible()) {
				onConnectionShow();
				if (footerView == null) {
					// The dirty check runs here only while no footer tip has ever been set up.
					FgWorkService.checkContactDirty(getActivity(), false);
				}
			}
		}
	};

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		BaseLogger.debug(TAG, "onTouch() view:" + view);
		// Any touch outside the index bar hides it and clears the surname highlight.
		if (indexBar != null && view != indexBar) {
			indexBar.hideIndexBar();
			indexBar.setAlphabetBarBgFillAfter(false);
		}
		clearSurnames();
		if (view == topbar) {
			hideSoftInput();
			return false;
		} else if ((view == addMenuMask) || (view == tabsMask)) {
			hideAddMenu(true);
			return true;
		} else {
			return false;
		}
	}

	private void hideSoftInput() {
		// The input manager is fetched lazily when onCreate had no activity to get it from.
		if (inputMethodManager == null) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
		}
		if (inputMethodManager != null && topbar != null) {
			inputMethodManager.hideSoftInputFromWindow(topbar.getWindowToken(), 0);
		}
	}

	/** Lets the top bar show the connection state, before the contacts are (re)loaded. */
	public void onConnectionShow() {
		topbar.setShowConnectionEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first hides the index bar, then closes an open add menu and consumes the key;
		// otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (indexBar != null) {
				indexBar.hideIndexBar();
			}
			if (addMenuLayout.getVisibility() == View.VISIBLE) {
				hideAddMenu(true);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inflates one menu entry and appends it to the horizontal menu container with equal weight.
	 */
	private void addAddMenuItem(String name, Drawable drawable, View.OnClickListener listener) {
		View item = View.inflate(getActivity(), R.layout.item_contact_add_menu, null);
		TextView addMenuName = (TextView) item.findViewById(R.id.item_contact_add_menu_tv);
		ImageView addMenuIcon = (ImageView) item.findViewById(R.id.item_contact_add_menu_ic);
		addMenuName.setText(name);
		addMenuIcon.setImageDrawable(drawable);
		// Uses the shared item touch listener that the header rows also use.
		item.setOnTouchListener(itemTouchListener);
		// The wrapper runs the given listener and then calls hideAddMenu(false), which returns
		// early when the layout is already not visible.
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(v);
				hideAddMenu(false);
			}
		});
		// A one-pixel vertical divider goes before every entry except the first, so two entries
		// get one divider between them.
		if (addMenuContainer.getChildCount() > 0) {
			View div = new View(getActivity());
			div.setBackgroundColor(getResources().getColor(R.color.colordbdbdb));
			addMenuContainer.addView(div, new LinearLayout.LayoutParams(1, -1));
		}
		// Width -1 with weight 1 splits the container's width evenly between entries.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
		lp.weight = 1.0f;
		addMenuContainer.addView(item, lp);
	}

	@Override
	public void onSyncStart() {
	}

	@Override
	public void onProgress(int percent) {
	}

	@Override
	public void onSyncFinish() {
		// A finished phonebook sync reloads only if visible, otherwise marks the reload as
		// pending.
		reloadContacts(false);
	}

	@Override
	public void onStrangerChanged() {
		// Listener callbacks are posted to the UI handler and skipped if the fragment has been
		// detached by then.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					updateHeaderCounts(true, false);
				}
			}
		});
	}

	@Override
	public void onContactChanged() {
		// Reloads on the UI thread, and only while the fragment is still added.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					reloadContacts(false);
				}
			}
		});
	}

	@Override
	public void onRequestsChanged(List<ContactNotice> ignored) {
		BaseLogger.debug(TAG, "OnFriendRequestChange:" + (ignored != null ? ignored.size() : 0));
		reloadContacts(false);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (indexBar != null) {
			indexBar.clearIndexBar();
		}
	}

	@Override
	public void onDirectionChanged(boolean up) {
		if (topbar != null) {
			if (up) {
				topbar.show();
			} else {
				topbar.hide();
			}
		}

	}

	@Override
	public int checkDirection(AbsListView listView, int ScrollState) {
		// Idle state 0 gives 1; any scrolling state gives 2 when the list's top area is visible
		// and 0 when it is not.
		return ScrollState > 0 ? (contactListView.isTopAreaVisible() ? 2 : 0) : 1;
	}

	/**
	 * Maps ContactUtil's read state and whether system contacts came back empty to one of the
	 * LOAD_ codes.
	 */
	private int getContactLoadState(boolean isSysContactEmpty, Context context) {
		int state = LOAD_VALID_CONTACT;
		// Read state 0 keeps LOAD_VALID_CONTACT; 1 gives LOAD_READ_ERROR if empty, else
		// LOAD_CANCELED.
		switch (ContactUtil.getReadContactsState(context)) {
		case 0:
			break;
		case 1:
			state = isSysContactEmpty ? LOAD_READ_ERROR : LOAD_CANCELED;
			break;
		case 2:
			// Read state 2: non-empty and denied gives LOAD_CANCELED, empty and denied gives
			// LOAD_APPROVAL_DENIED, not denied stays valid.
			if (!isSysContactEmpty) {
				if (ContactUtil.isReadContactsDenied(context)) {
					state = LOAD_CANCELED;
				}
				break;
			}
			if (ContactUtil.isReadContactsDenied(context)) {
				state = LOAD_APPROVAL_DENIED;
			}
			break;
		// Any other read state counts as a read error.
		default:
			state = LOAD_READ_ERROR;
			break;
		}
		return state;
	}

	private void showTransparentInfo(String msg) {
		Intent intent = new Intent(getActivity(), TransparentInfoActivity.class);
		intent.putExtra("msg", msg);
		startActivity(intent);
	}

	/**
	 * Binds the views of one header row from the shared header layout.
	 */
	private final class HeaderViewHolder {
		public View rootView;
		public ImageView imageView;
		public TextView titleView;
		public TextView countView;
		public ImageView iconView;
		public ImageView newBadge;
		public TextView unreadCountView;

		public HeaderViewHolder(Context context) {
			inflateView(context, R.layout.layout_contact_list_header);
		}

		private void inflateView(Context context, int layout) {
			rootView = View.inflate(context, layout, null);
			imageView = (ImageView) rootView.findViewById(R.id.iv_image);
			countView = (TextView) rootView.findViewById(R.id.tv_count);
			titleView = (TextView) rootView.findViewById(R.id.tv_title);
			iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
			newBadge = (ImageView) rootView.findViewById(R.id.iv_new);
			unreadCountView = (TextView) rootView.findViewById(R.id.tv_num_of_unread);
			// Header rows share the same touch listener as the add-menu entries.
			rootView.setOnTouchListener(itemTouchListener);
		}
	}

	// Receives VIP info change notifications.
	private BroadcastReceiver vipInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			reloadContacts(false);
		}
	};

	/**
	 * Built with uiHandler, and onChange still posts to the UI thread before forcing a reload.
	 */
	private ContentObserver contactObserver = new ContentObserver(uiHandler) {
		@Override
		public void onChange(boolean selfChange) {
			ThreadUtil.postOnUiThread(new Runnable() {
				@Override
				public void run() {
					reloadContacts(true);
				}
			});
		}
	};

	@Override
	public String[] querySurnames() {
		// Stays null if an exception is thrown, so the caller receives null rather than an empty
		// array.
		String[] surNames = null;
		BaseLogger.debug(TAG, "QuerySurnameTask: doInBackground()");
		long startTime = SystemClock.uptimeMillis();
		ArrayList<String> surNamesList = new ArrayList<String>();
		ArrayList<Map<String, Object>> tabList = new ArrayList<Map<String, Object>>();
		Activity activity = getActivity();
		// Returns null when the activity is gone; an empty array means no surnames were found.
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		try {
			BaseLogger.debug(TAG, "mCursor=" + cursor);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String privAlpha = null;
					int num = 0;
					HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
					// Walks the whole cursor and counts runs of rows sharing the same first
					// character.
					while (!cursor.isAfterLast()) {
						AllContactCursorAdapter.ContactItem item = new AllContactCursorAdapter.ContactItem(cursor);
						if (item.isDataItem) {
							String name = ContactNames.getNameOrDefaultWithFlag(getAppContextForNames(), item.remark,
									item.yyname, item.name, false);
							// Only data rows in the current letter section whose display name
							// starts with a Chinese character are counted.
							if (StringUtils.startsWithLetter(item.sectionName)
									&& currentSection.equals(item.sectionName)) {
								// The cursor is advanced here because continue skips the
								// moveToNext at the end of the loop.
								if (TextUtils.isEmpty(name) || !StringUtils.startsWithChinese(name)) {
									cursor.moveToNext();
									continue;
								}
								String currAlpha = name.substring(0, 1);
								Map<String, Object> map = new HashMap<String, Object>();
								// A run is stored when the first character changes. Example:
								// consecutive names with first characters A, A, B give runs {A:2}
								// and {B:1}; non-adjacent repeats of the same character give
								// separate entries.
								if (privAlpha != null && !privAlpha.equals(currAlpha)) {
									map.put("name", privAlpha);
									map.put("num", num);
									tabList.add(map);
									num = 1;
									privAlpha = currAlpha;
								} else {
									num++;
									privAlpha = currAlpha;
								}
							}
						}
						cursor.moveToNext();
					}
					// The last run is only stored after the loop ends.
					if (privAlpha != null) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", privAlpha);
						map.put("num", num);
						tabList.add(map);
					}
				}
			}
			if (tabList != null && tabList.size() > 0) {
				// Runs are ordered with the index bar's comparator before their names are
				// collected.
				Collections.sort(tabList, indexBar.getComparatorMap());
				for (Map<String, Object> tempTab : tabList) {
					surNamesList.add((String) tempTab.get("name"));
				}
			}
			BaseLogger.debug(TAG, "联系人tab列表" + Long.toString(SystemClock.uptimeMillis() - startTime) + "surNames="
					+ surNamesList.toString());
			surNames = surNamesList.toArray(new String[surNamesList.size()]);
		} catch (Exception e) {
			// Any failure in the walk is logged and the method returns null.
			BaseLogger.error(TAG, "Exception occurs in QuerySurnameTask: doInBackground()");
			e.printStackTrace();
		}
		return surNames;
	}

	@Override
	public Integer queryPosition() {
		BaseLogger.debug(TAG, "QueryPosWithSurnameTask: doInBackground()");
		long startTime = SystemClock.uptimeMillis();
		// -1 means no matching row; null is returned when the activity is gone or the walk fails.
		int pos = -1;
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		try {
			BaseLogger.debug(TAG, "mCursor=" + cursor);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						AllContactCursorAdapter.ContactItem item = new AllContactCursorAdapter.ContactItem(cursor);
						// The cursor advances before the row is checked, so a match leaves it one
						// past the matched row and pos is that row's index plus one.
						cursor.moveToNext();
						if (item.isDataItem) {
							String name = ContactNames.getNameOrDefaultWithFlag(getAppContextForNames(), item.remark,
									item.yyname, item.name, false);
							// Unlike querySurnames, the section is taken from the section list's
							// current index through the adapter.
							if (StringUtils.startsWithLetter(item.sectionName)
									&& adapter
											.getSectionTitle(contactListView.getSectionListView().getCurIndex())
											.equals(item.sectionName)) {
								if (TextUtils.isEmpty(name) || !StringUtils.startsWithChinese(name)) {
									continue;
								}
								String currAlpha = name.substring(0, 1);
								if (currAlpha.equals(targetSurname)) {
									// The first matching row ends the search.
									pos = cursor.getPosition();
									break;
								}
							}
						}
					}
				}
			}
			BaseLogger.debug(TAG, "QueryPosWithSurnameTask" + Long.toString(SystemClock.uptimeMillis() - startTime)
					+ "pos=" + pos);
			return pos;
		} catch (Exception e) {
			BaseLogger.error(TAG, "Exception occurs in QueryPosWithSurnameTask: doInBackground()");
			e.printStackTrace();
		}
		return null;
	}

	/** The context the contact names are formatted with. */
	final Context getAppContextForNames() {
		return MyApplication.getAppContext();
	}

	@Override
	public void setPosition(Integer result) {
		BaseLogger.debug(TAG, "QueryPosWithSurnameTask: onPostExecute() pos=" + result);
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		// A null from queryPosition means the lookup failed, and nothing is selected.
		if (result != null && result != -1) {
			contactListView.getListView().post(new Runnable() {

				@Override
				public void run() {
					// The returned position is used for scrolling, and the list jumps to that row
					// while setHighlight marks the surname.
					contactListView.getListView().setSelection(result);
				}
			});
			// The highlight is set for the target surname at once, while the scroll runs later on
			// the list's message queue.
			adapter.setHighlight(true, targetSurname);
		}
	}

	@Override
	public void clearSurnames() {
		// Clears only the adapter highlight; it is called on every touch through onTouch.
		if (adapter != null) {
			adapter.clearHighlight();
		}
	}

}
