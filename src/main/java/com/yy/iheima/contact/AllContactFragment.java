/*
 * Shows the phone contacts list by running one of two SQL queries on a background AsyncTask and
 * handing the resulting cursor to AllContactAdapter. With no search text the query unions header
 * rows with every contact row; with text it returns only matching contact rows and hides the
 * index. Content observers, ContactManager data callbacks, onResume and search changes all lead to
 * queryContacts, which cancels an unfinished task before starting a new one so only the latest
 * result reaches the adapter. Scroll state is forwarded to the adapter so its deferred refreshes
 * wait for idle.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.contact.AllContactAdapter.ContactItem;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.contacts.manager.ContactSyncManager;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.StringUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

import java.util.Locale;

public class AllContactFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, YYContactListView.ContactListCallback,
		ContactManager.ContactDataListener, ContactSyncManager.SyncListener {

	public static final String TAG = "AllContactFragment";

	TextView floatSection;
	private ProgressBar loadProgress;
	YYContactListView contactList;
	private TextView emptyView;
	private ViewStub tipStub;
	private TextView progressText;

	private ContentObserver contactObserver = new ContentObserver(uiHandler) {
		@Override
		public void onChange(boolean selfChange) {
			refreshList();
		}
	};
	/**
	 * Registered in onActivityCreated for the contacts, sub-phonebook and sync URIs; onChange is
	 * delivered through uiHandler.
	 */
	private ContentObserver syncObserver = new ContentObserver(uiHandler) {
		@Override
		public void onChange(boolean selfChange) {
			refreshList();
		}
	};

	AllContactAdapter adapter;
	/**
	 * The most recent query, kept so a newer query can cancel it.
	 */
	private QueryTask queryTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new AllContactAdapter(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-queries on every resume, keeping the current search text.
		refreshList();
	}

	@Override
	public void onDestroy() {
		// changeCursor closes the cursor the adapter held.
		adapter.changeCursor(null);

		getActivity().getContentResolver().unregisterContentObserver(contactObserver);
		getActivity().getContentResolver().unregisterContentObserver(syncObserver);

		ContactManager.getInstance().removeDataListener(this);
		ContactSyncManager.getInstance(getActivity()).setSyncListener((ContactSyncManager.SyncListener) null);
		ContactSyncManager.getInstance(getActivity()).release();

		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater
				.inflate(R.layout.fragment_all_contacts, null);

		// 初始化Tip
		initTipView(root);

		initViews(root);

		return root;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// All three URIs share syncObserver, so a change to any of them re-runs the query.
		getActivity().getContentResolver().registerContentObserver(ContactProvider.ContactUris.contacts,
				false, syncObserver);
		getActivity().getContentResolver().registerContentObserver(ContactProvider.SubPhonebookUris.subphonebook,
				false, syncObserver);
		getActivity().getContentResolver().registerContentObserver(
				ContactSyncManager.CONTENT_URI, false, syncObserver);
		ContactManager.getInstance().addDataListener(this);
		ContactSyncManager.getInstance(getActivity()).setSyncListener(this);
	}

	@Override
	public void onSyncStart() {
	}

	@Override
	public void onContactsReset() {
		// Clears the sync listener, then reloads the full list, ignoring any search text.
		ContactSyncManager.getInstance(getActivity()).setSyncListener((ContactSyncManager.SyncListener) null);
		queryContacts(null);
	}

	@Override
	public void onLoadProgress(int progress) {
		// For example, progress 40 shows the loading string followed by '40%'.
		progressText.setText(getString(R.string.s_loading_contact)
				+ progress + "%");
	}

	/**
	 * Passes the search box's current text so a refresh does not drop an active search.
	 */
	final void refreshList() {
		if (contactList != null)
			queryContacts(contactList.getSearchText());
		else
			queryContacts(null);
	}

	private void initTipView(View root) {
		// The tip keeps showing until its close button is pressed, which clears the flag through
		// markTipShown.
		if (shouldShowTip()) {
			tipStub = (ViewStub) root.findViewById(R.id.vs_tip);
			tipStub.inflate();
			tipStub.setVisibility(View.GONE);
			final ViewGroup tipContainer = (ViewGroup) root
					.findViewById(R.id.layout_tip);
			tipContainer.findViewById(R.id.btn_close_tip)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tipContainer.setVisibility(View.GONE);
							markTipShown();
						}
					});
		}
	}

	/**
	 * Defaults to true, so the tip shows until markTipShown has run once.
	 */
	private boolean shouldShowTip() {
		SharedPreferences sp = getActivity().getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		return sp
				.getBoolean("all_contact_tip_first_show", true);
	}

	final void markTipShown() {
		SharedPreferences sp = getActivity().getSharedPreferences(
				"app_status", Context.MODE_PRIVATE);
		// commit writes the preference synchronously on the calling thread.
		sp.edit().putBoolean("all_contact_tip_first_show", false).commit();
	}

	private void initViews(View root) {

		// 上传通讯录进度条
		loadProgress = (ProgressBar) root.findViewById(R.id.pg_load_contact);
		progressText = (TextView) root.findViewById(R.id.tv_progress);

		// 列表空的时候显示的文字
		emptyView = (TextView) root.findViewById(R.id.tv_empty);

		// 显示当前所在的分组
		floatSection = (TextView) root.findViewById(R.id.tv_float);

		contactList = (YYContactListView) root
				.findViewById(R.id.contact_list);
		contactList.setCallback(this);
		contactList.getListView().setOnItemClickListener(this);
		contactList.init();
		contactList.setAdapter(adapter);
		// The floating label mirrors the letter the index strip is on and hides when the strip
		// reports none.
		contactList
				.getIndexView()
				.setOnIndexChangeListener(new SortedQuickIndexView.OnIndexChangeListener() {

					@Override
					public void onIndexChanged(boolean has, String index) {
						if (!has) {
							floatSection.setVisibility(View.GONE);
						} else {
							floatSection.setText(index);
							floatSection.setVisibility(View.VISIBLE);
						}
					}
				});
		contactList.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards each scroll state so the adapter can hold its refreshes until the list
				// is idle.
				adapter.setScrollState(scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Returns only type 2 contact rows whose name or pinyin matches '%text%'; the binds are the
	 * own phone number, then the pattern twice. GROUP BY contact_id gives one row per contact, and
	 * the LEFT JOIN leaves uid NULL and block 0 for numbers with no contacts row. Here a letter
	 * section is chosen before the blocked ']' case, but ORDER BY block still places blocked
	 * contacts after all others.
	 */
	private static final String SEARCH_QUERY_SQL = " SELECT t1._id AS _id, "
			+ "t1.contact_id AS contact_id, "
			+ "t2.uid AS uid, "
			+ "t1.name AS name, "
			+ " (CASE WHEN t2.blocked = 1 THEN 1 ELSE 0 END) AS block, "
			+ " (CASE "
			+ "WHEN SUBSTR(t1.pinyin1, 1, 1) >= 'A' AND SUBSTR(t1.pinyin1, 1, 1) <= 'Z' THEN SUBSTR(t1.pinyin1, 1, 1) "
			+ "WHEN t2.blocked = 1 THEN ']' "
			+ "ELSE '[' END) AS section_name, "
			+ " 2 AS type, "
			+ "t1.pinyin1 AS pinyin, "
			+ "t1.company AS company, " // 以显示公司的名字
			+ "t1.lookup_key AS lookup_key "
			+ "FROM sub_phonebook AS t1 "
			+ "LEFT JOIN contacts AS t2 "
			+ "ON t1.format_phone = t2.phone "
			+ "WHERE format_phone <> ? " // 自己的不显示
			+ "AND (t1.name LIKE ? OR t1.pinyin1 LIKE ? ) "
			+ "GROUP BY contact_id "
			+ "ORDER BY block, section_name, type, pinyin ";

	/**
	 * The first part yields type 0 header rows from the first pinyin character, labelled with the
	 * letter or '[' (or ']' when that character is ']'); UNION ALL adds one type 2 row per
	 * contact_id. Sorting by block, section_name, type, pinyin puts each header just before its
	 * contacts, and blocked contacts, given block 1 and section ']', after everything else. Both
	 * parts take the own phone number as a bind.
	 */
	private static final String ALL_CONTACTS_QUERY_SQL = " SELECT _id, "
			+ "NULL AS contact_id, "
			+ "NULL AS uid, "
			+ "NULL AS name, "
			+ "0 AS block, "
			+ " (CASE WHEN section_name >= 'A' AND section_name <= 'Z' THEN section_name "
			+ "WHEN section_name = ']' THEN ']' "
			+ "ELSE '[' END) AS section_name, "
			+ " 0 AS type, "
			+ "NULL AS pinyin, "
			+ "NULL AS company , "
			+ "NULL AS lookupkey "
			+ "FROM "
			+ " (SELECT _id, SUBSTR(pinyin1, 1, 1) AS section_name FROM sub_phonebook WHERE format_phone <> ? "
			+ "GROUP BY section_name "
			+ " ) GROUP BY section_name "
			+ " UNION ALL "
			+ "SELECT t1._id AS _id, "
			+ "t1.contact_id AS contact_id, "
			+ "t2.uid AS uid, "
			+ "t1.name AS name, "
			+ " (CASE WHEN t2.blocked = 1 THEN 1 ELSE 0 END) AS block, "
			+ "  (CASE "
			+ "WHEN t2.blocked = 1 THEN ']' "
			+ "WHEN SUBSTR(t1.pinyin1, 1, 1) >= 'A' AND SUBSTR(t1.pinyin1, 1, 1) <= 'Z' THEN SUBSTR(t1.pinyin1, 1, 1) "
			+ "ELSE '[' END) AS section_name, "
			+ " 2 AS type, "
			+ "t1.pinyin1 AS pinyin, "
			+ "t1.company AS company, " // 以显示公司的名字
			+ "t1.lookup_key AS lookup_key "
			+ "  FROM sub_phonebook AS t1 "
			+ "LEFT JOIN contacts AS t2 "
			+ "ON t1.format_phone = t2.phone "
			+ "WHERE format_phone <> ? "
			+ "GROUP BY contact_id "
			+ " ORDER BY block, section_name, type, pinyin ";

	/**
	 * A cancelled task never reaches onPostExecute, so only the newest task hands a cursor to the
	 * adapter.
	 */
	private void queryContacts(String queryText) {
		contactList.setIndexVisible(!StringUtil.isEmpty(queryText));

		// 取消之前的搜索查询
		if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
			queryTask.cancel(true);
		}

		queryTask = new QueryTask();
		queryTask.execute(queryText);
	}
	
	private class QueryTask extends AsyncTask<String, Void, Cursor>{
		
		/**
		 * Set during doInBackground; showResult reads it to choose the search layout.
		 */
		private boolean searching = false;
		/**
		 * Holds the start time until showResult overwrites it with the elapsed milliseconds.
		 */
		private long startTime;
		
		@Override
		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
		}
		
		@Override
		protected Cursor doInBackground(String... params) {
			return queryCursor(params);
		}
		
		// 在UI线程执行
		@Override
		protected void onPostExecute(Cursor result) {
			showResult(result);
		}

		/**
		 * The cursor of a cancelled query is closed here, since it is never handed to the adapter.
		 */
		@Override
		protected void onCancelled(Cursor result) {
			if (result != null) {
				result.close();
			}
		}
		
		protected Cursor queryCursor(String... params) {
			DatabaseHelper.init(getActivity());
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			String queryText = null;
			if (params != null && params.length > 0)
				queryText = params[0];

			String myNumber = ContactManager.getInstance().getMyPhone();
			// A missing own number is bound as an empty string because rawQuery bind arguments
			// cannot be null.
			if (myNumber == null)
				myNumber = "";

			Cursor c;

			if (StringUtil.isEmpty(queryText)) {
				c = db.rawQuery(ALL_CONTACTS_QUERY_SQL, new String[] {
						myNumber, myNumber });

			} else {
				searching = true;
				// The text arrives upper-cased from onSearchTextChanged, e.g. 'li' becomes '%LI%';
				// SQLite LIKE ignores ASCII case by default.
				c = db.rawQuery(SEARCH_QUERY_SQL, new String[] { myNumber,
						"%" + queryText + "%", "%" + queryText + "%" });
			}

			return c;
		}
		
		// 在UI线程执行
		protected void showResult(Cursor c) {
			startTime = System.currentTimeMillis() - startTime;
			AppLog.d(TAG, "Query all contact cost: " + startTime);
			
			if (isCancelled()) {
				return;
			}
			// changeCursor closes the previous cursor and goes through swapCursor, which recounts
			// the sections.
			adapter.changeCursor(c);
			
			loadProgress.setVisibility(View.GONE);
			progressText.setVisibility(View.GONE);

			if (contactList != null) {
				if (searching) {
					contactList.setIndexVisible(false);
					contactList.setListVisible(true);
				} else {
					// Without search text, an empty result hides both the list and its index,
					// leaving only emptyView.
					contactList.setIndexVisible(adapter.getCount() != 0);
					contactList.setListVisible(adapter.getCount() != 0 ? true : false);
				}
			}
			
			// 更新emptyView
			if (adapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public void onSearchTextChanged(String queryText) {
		if (queryText != null) {
			// Upper-cased with the default locale before querying.
			queryText = queryText.toUpperCase(Locale.getDefault());
			queryContacts(queryText);
		} else {
			queryContacts(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		// The parameter shadows the adapter field, so this is the list view's own adapter; for a
		// CursorAdapter, getItem returns its cursor moved to that row.
		Adapter adapter2 = adapter.getAdapter();

		Cursor cursor = (Cursor) adapter2.getItem(position);
		if (cursor != null) {
			ContactItem item = new ContactItem(cursor);
			// Type 2 rows open the phone contact by id and lookup key, and any other type opens
			// the profile for the row's uid; header rows never get here because isEnabled disables
			// them.
			if (item.type == ContactItem.TYPE_CONTACT) {
				ContactNavigator.openPhoneContact(getActivity(), item.contactId,
						item.lookupKey);
			} else {
				ContactNavigator.openUserProfile(getActivity(), item.uid);
			}
		}
	}

	@Override
	public void onDataLoaded() {
		// Posted to uiHandler so the refresh runs on that handler's thread rather than the
		// caller's.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				refreshList();
			}
		});
	}
}
