/*
 * Shows the user's friend list with an alphabetical index bar, and switches to a combined search
 * over friends and phonebook contacts while the search box holds text. Contact data flows from
 * ContactPool into ContactListAdapter through refreshContactList, triggered by pool change
 * callbacks, a content observer, a broadcast and service binding. Each search keystroke starts a
 * ContactFilterTask whose UNION query produces a cursor for FilterContactAndFriendAdapter. The
 * index bar calls back into querySurnames, queryPosition, setPosition and clearSurnames, sharing
 * targetSurname with the index click listener. Listeners registered in onCreate and onResume are
 * removed in onDestroy and onPause.
 */
package com.yy.iheima.contact;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.contact.add.AddFriendActivity;
import com.yy.iheima.contact.filter.FilterContactAndFriendAdapter;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.widget.ScrollDirectionDetector;
import com.yy.iheima.widget.SearchBarView;
import com.yy.iheima.widget.listview.FloatIndexBar;
import com.yy.iheima.widget.listview.FloatSectionsView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;

public class YFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		FilterContactAndFriendAdapter.OnRecordClickListener, ContactPool.ChangeListener,
		FriendRequestCache.FriendRequestListener, SearchBarView.SearchTextListener,
		ScrollDirectionDetector.DirectionListener, FloatIndexBar.SurnameSource, ShieldSyncListener {

	private static final String TAG = "YFriendActivity";
	/**
	 * Remote config key read by showFootTip for the footer text under the contact list.
	 */
	private static final String SUGGEST_FOOT_TEXT = "MyYFriendstip1";

	private MutilWidgetRightTopbar topbar;
	/**
	 * Section label that querySurnames and queryPosition require an item's section to equal before
	 * its name is counted.
	 */
	String friendSectionName = null;
	/**
	 * Read by queryPosition and setPosition, so it must be set before the index bar asks for a
	 * position.
	 */
	String targetSurname = null;

	ContactListAdapter contactAdapter;
	FloatIndexBar indexBar;
	YYContactListView contactListView;
	private ContentObserver contactObserver;

	FloatSectionsView sectionsView;

	private ProgressBar loadingBar;
	private ContactFilterTask filterTask;
	private YYContactListView filterListView;
	private FilterContactAndFriendAdapter filterAdapter;

	private TextView requestCountView;

	ScrollDirectionDetector helper;


	/**
	 * Any broadcast on the share-resource action triggers a full adapter reload; registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver shareResourceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			reloadContacts();
		}
	};

	/**
	 * Pool and request listeners are added before initViews, and the observer and receiver after
	 * it, since their callbacks touch contactAdapter and the views that initViews creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_y_friends);

		ContactPool.getInstance().addListener((ContactPool.ChangeListener) this);
		FriendRequestCache.getInstance().addListener((FriendRequestCache.FriendRequestListener) this);
		initViews();

		contactObserver = new ContactChangeObserver();
		// The observer is built on uiHandler, so its onChange calls run on that handler's thread
		// and can touch the adapter directly.
		getContentResolver().registerContentObserver(
				ContactProvider.ContactInfoUris.contactsInfo, false, contactObserver);
		registerReceiver(shareResourceReceiver, new IntentFilter(
				"com.yy.yymeet.action.SHARE_RESOURCE_CHANGE_BROADCAST"));

	}



	/**
	 * When the pool is still loading, the progress bar stays visible until onContactChanged hides
	 * it and fills the list; otherwise the list is filled at once.
	 */
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		if (!ContactPool.getInstance().isLoading()) {
			this.refreshContactList();
		}
		else {
			loadingBar.setVisibility(View.VISIBLE);
		}
		if (!FriendRequestCache.getInstance().isLoading()) {
		}
		// Runs on every bind, whether or not the pool was still loading.
		reloadContacts();
	}

	/**
	 * Builds the top-bar button that opens AddFriendActivity with the extra "status" set to 2.
	 */
	private View createAddButton() {
		ImageButton btn = (ImageButton)View.inflate(this, R.layout.topbar_right_add_phone_widget,
				null);
		btn.setImageResource(R.drawable.ic_add_yyfriends);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(YFriendsActivity.this, AddFriendActivity.class);
				intent.putExtra("status", 2);
				v.getContext().startActivity(intent);
			}
		});
		return btn;
	}

	/**
	 * Wires both list views, the index bar and the scroll listeners; it must run before any
	 * callback that reads contactAdapter, indexBar or the lists.
	 */
	private void initViews() {
		topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
		loadingBar = (ProgressBar)findViewById(R.id.pg_load_contact);
		sectionsView = (FloatSectionsView)findViewById(R.id.float_sections_view);
		topbar.setTitle(R.string.radio_friend);
		topbar.addRightWidget(createAddButton(), true);
		topbar.setSearcBoxVisibility(View.VISIBLE);
		topbar.getSearchBarView().setOnSearchBoxTextChangeListener(this);

		filterAdapter = new FilterContactAndFriendAdapter(this);


		helper = new ScrollDirectionDetector(this);

		filterListView = (YYContactListView)findViewById(R.id.filter_list);
		// Each list gets one blank header view, which is why the scroll listener subtracts
		// getHeaderViewsCount before passing positions to the section view.
		filterListView.getListView().addHeaderView(
				LayoutInflater.from(this).inflate(R.layout.layout_blank_header, null));
		filterListView.setHasContent(false);
		filterListView.setSearchBarVisibility(View.GONE);
		filterListView.setAdapterWithOutIndexBar(filterAdapter);

		contactListView = (YYContactListView)findViewById(R.id.main_contact_fragment_yycontactview);
		contactListView.getListView().addHeaderView(
				LayoutInflater.from(this).inflate(R.layout.layout_blank_header, null));
		contactListView.setSearchBarVisibility(View.GONE);

		contactListView.enableFootView();

		showFootTip();

		contactAdapter = new ContactListAdapter(this);
		// The floating section view is given the adapter's section array once, at creation.
		sectionsView.setUpSectionsFloatView(contactAdapter.getSections());

		contactListView.setAdapter(contactAdapter);

		indexBar = contactListView.getIndexBar();
		// uiHandler is handed to the index bar, which posts its show, fade-out and auto-hide
		// runnables on it; onDestroy removes those.
		indexBar.bindDependencies(this, uiHandler,
				contactListView.getSectionListView());

		indexBar.setIndexClickListener(new FloatIndexBar.IndexClickListener() {
			@Override
			public void onIndexSelected(String anchor) {
				// The surname picked on the index bar; queryPosition moves the list to it.
				targetSurname = anchor;
				indexBar.scheduleShow();
			}
		});

		contactListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
			}
		});

		// The list's search bar is shown only while the section view reports its showing state as
		// duplicate.
		contactListView.getSectionListView().setOnSectionChangedListener(
				new FloatSectionsView.OnSectionsViewShowingChangedListener() {
					@Override
					public void onShowingChanged(final boolean isduplicate) {
						if (isduplicate) {
							contactListView.setSearchBarVisibility(View.VISIBLE);
						}
						else {
							contactListView.setSearchBarVisibility(View.GONE);
						}
					}
				});
		contactListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem,
					final int visibleItemCount, final int totalItemCount) {
				// Direction tracking only runs for the contact list when it has content, matching
				// the condition used in checkDirection.
				if (view == contactListView.getListView() && contactListView.hasContent()) {
					helper.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
				}

				// Positions are shifted past the header rows; e.g. one header, firstVisibleItem 5,
				// visibleItemCount 10 and totalItemCount 50 reach the section view as 4, 9 and 49,
				// and Math.max keeps a count of 0 from becoming -1.
				final int headerViewsCount = ((ListView)view).getHeaderViewsCount();

				if (contactListView.getSectionListView() != null) {
					contactListView.getSectionListView().doScrollListener(view,
							firstVisibleItem - headerViewsCount,
							Math.max(visibleItemCount - headerViewsCount, 0), totalItemCount
									- headerViewsCount);
				}
			}
		});

		// Keeps the last scroll state so onScroll can tell a user drag or fling from a
		// programmatic scroll.
		filterListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			private int currentState;

			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				currentState = scrollState;
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem,
					final int visibleItemCount, final int totalItemCount) {
				// hide the keyboard once the user scrolls through the search results
				if ((view == filterListView.getListView() && view.getFirstVisiblePosition() > 0)
						&& (currentState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
								|| currentState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {

					topbar.getSearchBarView().hideSoftInput();
				}

			}

		});

	}



	/**
	 * Pairs with onResume: the network listener is held only while the activity is in the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		NetworkReceiver.getInstance().removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		NetworkReceiver.getInstance().addListener((ShieldSyncListener) this);
		// The badge is refreshed on resume as well as on request changes, and only when
		// requestCountView is set.
		updateRequestBadge();
		if (indexBar != null) {
			indexBar.clearIndexBar();
		}
	}

	/**
	 * Rebinds the visible rows so they redraw for the new network state; no data is reloaded.
	 */
	@Override
	public void onNetworkStateChanged(final boolean g) {
		if (contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebinds the contact list whenever the contacts-info URI reports a change, ignoring changes
	 * this observer caused itself.
	 */
	private class ContactChangeObserver extends ContentObserver {
		public ContactChangeObserver() {
			super(YFriendsActivity.this.uiHandler);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return false;
		}

		@Override
		public void onChange(final boolean selfChange) {
			super.onChange(selfChange);
			if (contactAdapter != null) {
				contactAdapter.notifyDataSetChanged();
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onChange(final boolean selfChange, final Uri uri) {
			// The framework's default two-argument onChange forwards to the one-argument form, so
			// this super call also reaches the override above.
			super.onChange(selfChange, uri);
			if (contactAdapter != null) {
				contactAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Called by ContactPool once its data is ready; it also ends the loading state shown by
	 * onServiceBound.
	 */
	@Override
	public void onContactChanged() {
		loadingBar.setVisibility(View.GONE);
		this.refreshContactList();
	}

	@Override
	public void onRequestsChanged(final List<ContactNotice> requests) {
		updateRequestBadge();
	}

	@Override
	public void onItemClick(final AdapterView<?> parentView, final View itemView, final int clickPosition,
			final long itemId) {

	}

	/**
	 * Types 401 and 301 are the phonebook and friend rows produced by the filter query; header
	 * rows (300, 400) and rows with a zero id do nothing.
	 */
	@Override
	public void onRecordClick(final FilterContactAndFriendAdapter.Record record) {

		if (401 == record.type) {

			if (record.contactId != 0) {
				ContactUtils.openContact(this, record.contactId, record.lookupKey, record.name);
				// A phonebook row opens the contact and clears the filter list's search box.
				filterListView.setSearchBoxText("");
			}
		}
		else if (301 == record.type) {

			if (record.uid != 0) {
				ContactUtils.openContactDetailFromSource(this, record.uid, 0);
				// A friend row opens the friend's detail page and clears the top bar's search
				// text.
				topbar.getSearchBarView().setSearchText("");
			}
		}
	}

	/**
	 * Non-empty text starts a background search and hides the friend list; empty text cancels any
	 * running search and restores the full list.
	 */
	@Override
	public void onSearchTextChanged(final String filterWords) {
		if (!TextUtils.isEmpty(filterWords)) {
			startFilter(filterWords);
			contactListView.setVisibility(View.GONE);
		}
		else {
			if (filterTask != null) {
				filterTask.cancel(true);
			}
			// filterWords is empty here, so the adapter rebuilds its items without a filter.
			contactAdapter.rebuildItems(filterWords);		
			
			if (this.contactListView != null) {
				this.contactListView.setVisibility(View.VISIBLE);
				this.filterListView.setListShown(false);
			}
		}
	}

	/**
	 * Replaces the adapter data with every friend from the pool and puts the friend count in the
	 * search hint; hasContent becomes false when the adapter holds no items.
	 */
	private void refreshContactList() {

		List<SimpleContactStruct> datas = ContactPool.getInstance().getAllFriends();
		contactAdapter.setFriends(datas);
		topbar.getSearchBarView().setSearchBoxHint(
				getString(R.string.friend_count, contactAdapter.getFriendCount()));

		if (contactListView != null) {
			contactListView.setEmptyView(getString(R.string.no_friends));
			contactListView.setHasContent(contactAdapter.getCount() == 0 ? false : true);
		}
	}

	/**
	 * Shows the unread request count, or hides the badge when the count is zero.
	 */
	private void updateRequestBadge() {
		if (requestCountView != null) {
			int cnt = FriendRequestCache.getInstance().getUnreadCount();
			if (cnt != 0) {
				requestCountView.setVisibility(View.VISIBLE);
				requestCountView.setText(String.valueOf(cnt));
			}
			else {
				requestCountView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Asks the adapter to reload its data; the listener's start callback does nothing.
	 */
	public void reloadContacts() {
		contactAdapter.load(true, new ContactListAdapter.LoadListener() {

			@Override
			public void onLoadStart() {
			}
		});
	}

	/**
	 * Only the newest search is kept: an unfinished task is cancelled first, so its onCancelled
	 * closes its cursor and its results are never shown.
	 */
	private void startFilter(final String word) {
		if (filterTask != null && filterTask.getStatus() != AsyncTask.Status.FINISHED) {
			filterTask.cancel(true);
		}
		filterTask = new ContactFilterTask();
		filterTask.execute(new String[] { word });
	}

	/**
	 * Undoes each registration from onCreate, and drops the index bar's pending runnables so none
	 * run on uiHandler after destruction.
	 */
	@Override
	public void onDestroy() {
		ContactPool.getInstance().removeListener((ContactPool.ChangeListener) this);
		FriendRequestCache.getInstance().removeListener(this);
		getContentResolver().unregisterContentObserver(contactObserver);
		unregisterReceiver(shareResourceReceiver);
		if (indexBar != null) {
			uiHandler.removeCallbacks(indexBar.showRunnable);
			uiHandler.removeCallbacks(indexBar.fadeOutRunnable);
			uiHandler.removeCallbacks(indexBar.autoHideRunnable);
		}
		super.onDestroy();
	}

	/**
	 * Runs the search query off the UI thread and hands the resulting cursor to the filter adapter
	 * on the UI thread.
	 */
	private class ContactFilterTask extends AsyncTask<String, Object, Cursor> {
		private long startTime;

		@Override
		protected String getTaskName() {
			return "YFriendsActivity##FilterTask";
		}

		@Override
		protected void onPreExecute() {
			// The start time feeds the duration logged at the end of queryFilterCursor.
			startTime = System.currentTimeMillis();
			super.onPreExecute();
		}

		@Override
		protected Cursor doInBackground(final String... par) {
			return queryFilterCursor(par);
		}

		/**
		 * A cancelled task's cursor is never shown, so it is closed here.
		 */
		@Override
		protected void onCancelled(final Cursor result) {
			closeCursor(result);
		}

		@Override
		protected void onPostExecute(final Cursor result) {
			showFilterResults(result);
		}

		/**
		 * Builds one UNION query with four parts: a header row of type 300, a header row of type
		 * 400, matching friends (type 301) from contacts_info, and matching phonebook contacts
		 * (type 401) from sub_phonebook joined to contacts_info by phone.
		 */
		protected Cursor queryFilterCursor(final String... par) {
			String query = par != null && par.length > 0 ? par[0] : null;Cursor cursor = null;

			StringBuilder sb = new StringBuilder();

			String hasPhone = ContactPool.getInstance().getSelfPhone();
			// Without an own phone number the exclusion uses an empty SQL string literal, so the
			// query text stays valid.
			if (hasPhone == null) {
				hasPhone = "''";
			}
			// sqlEscapeString returns a single-quoted SQL literal with embedded quotes doubled, so
			// "ab" becomes '%ab%' and each LIKE matches the text anywhere in the column.
			query = DatabaseUtils.sqlEscapeString("%" + query + "%");
			// The 28 arguments fill the placeholders in order: 8 query, hasPhone, 8 query for the
			// friend part, then 5 query, hasPhone, 5 query for the phonebook part; adding a LIKE
			// clause means adding an argument at the same place. ORDER BY puts non-blocked rows
			// first, then type, so 300, 301, 400, 401 give each header before its rows; match_type
			// ranks by matched column, e.g. a friend matched by remark (0) comes before one
			// matched only by name (1). GROUP BY contact_id folds a phonebook contact's several
			// numbers into one row, with '#' standing in for a missing icon or gender.
			sb.append(String
					.format(" select null as _id,null as contact_id, null as uid, null as name, null as phone, null as pinyin, 0 as blocked,  null as remark,null as  remark_pinyin1, null as head_icon_url,null as gender,   '\u597d\u53cb' AS section_name, 300 AS type,   null AS company,null AS lookup_key, null AS phones,  null as match_type ,0 as section_type, null as sort_name, 0 as vip, 0 as vip_expire_date  UNION  select null as _id,null as contact_id, null as uid, null as name, null as phone, null as pinyin, 0 as blocked,  null as remark,null as  remark_pinyin1, null as head_icon_url,null as gender,   '\u8054\u7cfb\u4eba' AS section_name, 400 AS type,   null AS company,null AS lookup_key, null AS phones,  null as match_type ,0 as section_type, null as sort_name, 0 as vip, 0 as vip_expire_date  UNION  select t1._id as _id,null as contact_id, t1.uid as uid, t1.name as name, t1.phone as phone, t1.pinyin1 as pinyin, 0 as blocked,  remark, remark_pinyin1, head_icon_url, gender,   NULL AS section_name, 301 AS type,   null AS company,null AS lookup_key, null AS phones,  (case  when remark like %s then 0  when t1.name like %s then 1  when remark_pinyin1 like %s then 2  when pinyin1 like %s then 3  when remark_pinyin2 like %s then 4  when pinyin2 like %s then 5  when (t1.phone like %s and t1.show_phone =1) then 6  when t1.company like %s then 7 end) as match_type ,1 as section_type,  (CASE WHEN (t1.sort_pinyin_remark IS NULL OR t1.sort_pinyin_remark = '') THEN t1.sort_pinyin_name ELSE t1.sort_pinyin_remark END) AS sort_name,  t1.vip as vip, t1.vip_expire_date as vip_expire_date  from contacts_info as t1 where t1.friend=1 and t1.uid <> 10002 and t1.phone not null and t1.phone <> '0' and t1.phone <> %s  and (remark like %s  or t1.name like %s  or remark_pinyin1 like %s  or pinyin1 like %s  or remark_pinyin2 like %s  or pinyin2 like %s  or (t1.phone like %s and t1.show_phone = 1)  or t1.company like %s )  UNION  SELECT t1._id AS _id, t1.contact_id AS contact_id, group_concat(case when t2.uid is not null then t2.uid else 0 end) AS uid, t1.name AS name,t1.phone as phone,t1.pinyin1 AS pinyin,(CASE WHEN t2.blocked = 1 THEN 1 ELSE 0 END) AS block,  null as remark,null as remark_pinyin1,group_concat( case when t2.head_icon_url is null then '#' else t2.head_icon_url end ) as head_icon_url, group_concat( case when t2.gender is null then '#' else t2.gender end ) as gender,  NULL AS section_name, 401 AS type,   t1.company AS company, t1.lookup_key AS lookup_key, group_concat(t1.format_phone) AS phones,  (case  when t1.name like %s then 0  when t1.pinyin1 like %s then 1  when t1.pinyin2 like %s then 2  when t1.phone like %s then 3  when t1.company like %s then 4  end) as match_type ,1 as section_type,  t1.sort_pinyin_name as sort_name, t2.vip as vip, t2.vip_expire_date as vip_expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE t1.uid <> 10002 and format_phone <> %s  AND (t1.name LIKE %s OR t1.pinyin1 LIKE %s  OR t1.pinyin2 like %s OR t1.phone like %s OR t1.company like %s)  AND t1.linked_raw_contact_id = t1.raw_contact_id  GROUP BY contact_id  ORDER BY block,type,section_type,match_type, sort_name ",
							query, query, query, query, query, query, query, query, hasPhone, query,
							query, query, query, query, query, query, query, query, query, query,
							query, query, hasPhone, query, query, query, query, query));

			{
				// The database helper is initialised before use since this runs on a worker
				// thread.
				DatabaseHelper.init(YFriendsActivity.this);
				cursor = DatabaseHelper.getDatabase().rawQuery(sb.toString(), null);
			}
			BaseLogger.info(TAG, "Excute filter task" + (System.currentTimeMillis() - startTime));
			return cursor;
		}

		protected void closeCursor(final Cursor data) {
			if (data != null) {
				data.close();
			}
		}

		/**
		 * Results are dropped when the task was cancelled or the activity is finishing, so a stale
		 * query cannot replace newer results.
		 */
		protected void showFilterResults(final Cursor data) {
			if (isCancelled()) {
				return;
			}
			if (YFriendsActivity.this == null || YFriendsActivity.this.isFinishing()) {
				return;
			}
			loadingBar.setVisibility(View.GONE);
			filterListView.setListShown(true);
			filterAdapter.changeCursor(data);

			filterAdapter.setOnRecordClickListener(YFriendsActivity.this);

			filterListView.setAdapterWithOutIndexBar(filterAdapter);
			filterListView.setEmptyView(getString(R.string.no_search_results));
		}

	}

	/**
	 * Uses the remote config text for the footer when present; otherwise the layout's own text
	 * stays.
	 */
	final void showFootTip() {
		String tip = HttpConfig.getInstance().getString(SUGGEST_FOOT_TEXT, null);
		if (!TextUtils.isEmpty(tip)) {
			((TextView)contactListView.getmFootView().findViewById(R.id.tv_bottom_suggest))
					.setText(tip);
		}
	}

	@Override
	public void onDirectionChanged(final boolean isUp) {
		if (isUp) {
			topbar.moveUp();
		}
		else {
			topbar.moveDown();
		}
	}

	/**
	 * Returns 1 while the first visible item is at the top, 2 when scrolled past it on the contact
	 * list with content, and 0 otherwise.
	 */
	@Override
	public int checkDirection(final AbsListView view, final int firstVisibleItem) {
		if (firstVisibleItem > 0) {
			return (view == contactListView.getListView() && contactListView.hasContent()) ? 2
					: 0;
		}
		else {
			return 1;
		}
	}

	/**
	 * Collects the first character of each Chinese display name in the matching section, counting
	 * runs of equal characters, then orders the runs with the index bar's comparator and returns
	 * just the characters; it returns null on any exception.
	 */
	@Override
	public String[] querySurnames() {
		BaseLogger.debug(TAG, "QuerySurnameTask: doInBackground()");
		long begt = SystemClock.uptimeMillis();
		String[] arr = null;

		List<String> surNames = new ArrayList<String>();
		List<HashMap<String, Object>> values = new ArrayList<HashMap<String, Object>>();

		try {
			final int itemsCount = contactAdapter.getCount();

			String pName = null;
			int nameCount = 0;
			Map<String, Object> idMap = new HashMap<String, Object>();
			// Counting is by consecutive runs: first characters X, X, Y give {X,2} and {Y,1},
			// while X, Y, X give three entries, not two.
			for (int i = 0; i < itemsCount; i++) {
				YYContactListView.Item item = (YYContactListView.Item)contactAdapter.getItem(i);
				SimpleContactStruct contact;
				String name,
				section;
				HashMap<String, Object> innerMap;
				if (item.getData() instanceof SimpleContactStruct) {
					contact = (SimpleContactStruct)item.getData();
					name = contact.displayname;
					section = contactAdapter.getSectionLabel(contactAdapter
							.getSectionForPosition(i));
					// Items with blank names, a section not starting with a letter, or a section
					// other than friendSectionName are skipped.
					if (StringUtils.isBlank(name) || !StringUtils.startsWithLetter(section)
							|| !friendSectionName.equals(section)) {
						continue;
					}
					if (!TextUtils.isEmpty(name) && StringUtils.startsWithChinese(name)) {
						String startChar = name.substring(0, 1);
						innerMap = new HashMap<String, Object>();
						if (pName == null) {
							nameCount = 1;
						}
						else if (!pName.equals(startChar)) {
							innerMap.put("name", pName);
							innerMap.put("num", nameCount);
							values.add(innerMap);

							nameCount = 1;
						}
						else {
							nameCount++;
						}

						pName = startChar;
					}
				}
			}

			// The last run has no following character to close it, so it is added after the loop.
			if (pName != null) {
				HashMap<String, Object> lastMap = new HashMap<String, Object>();

				lastMap.put("name", pName);
				lastMap.put("num", nameCount);
				values.add(lastMap);
			}

			if (values != null && values.size() > 0) {
				Collections.sort(values, indexBar.getComparatorMap());

				for (Map<String, Object> value : values) {
					String surnanme = (String)value.get("name");
					surNames.add(surnanme);
				}
			}
			BaseLogger.debug(TAG, "邀请联系人"
					+ Long.toString(SystemClock.uptimeMillis() - begt)
					+ "surNames=" + surNames.toString());
			arr = surNames.toArray(new String[surNames.size()]);
		} catch (Exception e) {
			BaseLogger.error(TAG, "Exception occurs in QuerySurnameTask: doInBackground()");
			e.printStackTrace();
			return null;
		}

		return arr;
	}

	/**
	 * Returns the adapter index of the first item that passes the same section checks as
	 * querySurnames and whose name starts with targetSurname, -1 when none does, or null on an
	 * exception.
	 */
	@Override
	public Integer queryPosition() {
		BaseLogger.debug(TAG, "QueryPosWithSurnameTask: doInBackground()");
		long begt = SystemClock.uptimeMillis();
		int pos = -1;

		try {
			String name,
				section;

			for (int i = 0; i < contactAdapter.getCount(); i++) {
				YYContactListView.Item item = (YYContactListView.Item)contactAdapter.getItem(i);
				SimpleContactStruct contact;
				if (item.getData() instanceof SimpleContactStruct) {
					contact = (SimpleContactStruct)item.getData();
					name = contact.displayname;
					section = contactAdapter.getSectionLabel(contactAdapter
							.getSectionForPosition(i));
					if (StringUtils.isBlank(name) || !StringUtils.startsWithLetter(section)
							|| !friendSectionName.equals(section)) {
						continue;
					}
					if (!TextUtils.isEmpty(name) && StringUtils.startsWithChinese(name)) {
						String startChar = name.substring(0, 1);
						// The first match wins, so the list jumps to the top of that surname's
						// run.
						if (startChar.equals(targetSurname)) {
							pos = i;
							break;
						}
					}
				}
			}

			BaseLogger.debug(TAG, "QueryPosWithSurnameTask"
					+ Long.toString(SystemClock.uptimeMillis() - begt) + "pos="
					+ pos);
		} catch (Exception e) {
			BaseLogger.error(TAG, "Exception occurs in QueryPosWithSurnameTask: doInBackground()");
			e.printStackTrace();
			return null;
		}

		return pos;
	}

	@Override
	public void setPosition(final Integer pos) {
		BaseLogger.debug(TAG, "QueryPosWithSurnameTask: onPostExecute() pos=" + pos);
		// A null pos, from the exception path, is treated like "not found".
		if (pos != null && pos != -1) {
			// Posting defers the selection until the list has processed pending layout, so the
			// jump is not overridden.
			contactListView.getListView().post(new Runnable() {
				@Override
				public void run() {
					contactListView.setSelection(pos);
				}
			});
			// The adapter filter is set only when a position was found, using the same
			// targetSurname.
			contactAdapter.setFilter(true, targetSurname);
		}
	}

	/**
	 * Called when the index bar lets go; removes the surname filter set in setPosition.
	 */
	@Override
	public void clearSurnames() {
		if (contactAdapter != null) {
			contactAdapter.clearFilter();
		}
	}

}
