/*
 * Searches the phonebook and friend tables for the typed text and lists the matching contacts.
 * Each text change cancels the running ContactQueryTask and updates a footer row that carries the
 * raw keyword. For non-empty text it also starts a new task with that text as its parameter. In
 * the background the task runs one three-part UNION query. onPostExecute then passes the cursor to
 * ContactAndFriendSearchAdapter, unless the task was cancelled or replaced in the searchTask
 * field. Tapping a row opens the contact by uid, contact id, name and phone.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class ContactAndFriendSearchActivity extends SearchBaseActivity implements
		SearchItemListener<ContactSearchItem> {
	private static final String TAG = ContactAndFriendSearchActivity.class.getSimpleName();
	
	private ContactAndFriendSearchAdapter adapter;
	SearchCoordinator observer;
	
	private SearchItemTitleView titleView;
	private SearchItemDataView dataView;
	/**
	 * The latest task. isSearchStale compares each finishing task against this field.
	 */
	private ContactQueryTask searchTask;

	@Override
	public void onItemClick(View view, ContactSearchItem item) {
		openContact(view, item);
	}

	@Override
	public void onItemSelected(View view, ContactSearchItem item) {
		onSelectContact(view, item);
	}

	@Override
	public boolean onItemLongClick(View view, ContactSearchItem item) {
		return false;
	}
	
	@Override
	protected void initContent() {
		initTitleView();
		initDataView();
		adapter = new ContactAndFriendSearchAdapter(this);
		adapter.setItemListener(this);
		listView.setAdapter(adapter);
	}

	private void initTitleView() {
		titleView = new SearchItemTitleView(this);
		titleView.label.setText(R.string.xhalo_search_section_title_contact);
		// The header label starts hidden, and showResults sets its visibility once a search
		// completes.
		titleView.label.setVisibility(View.GONE);
		listView.addHeaderView(titleView, null, false);
	}

	private void initDataView() {
		// The footer row is built with a null listener and handles taps through
		// SearchFilterClickListener. It is wrapped in a LinearLayout so it spans the list width
		// with wrapped height.
		dataView = new SearchItemDataView(this, null);
		dataView.setOnClickListener(new SearchFilterClickListener(this));
		LinearLayout wrapLayout = new LinearLayout(this);
		wrapLayout.addView(dataView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.addFooterView(wrapLayout);
	}	
	
	public void openContact(View view, ContactSearchItem item) {
		ContactLauncher.openContactByUidAndPhone(ContactAndFriendSearchActivity.this, 
				item.uid, item.contactId, item.name, item.phone);
	}

	public void onSelectContact(View view, ContactSearchItem item) {

	}
	
	public boolean isClickable(View view, ContactSearchItem item) {
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    final Adapter adapter = view.getAdapter();
	    if (adapter instanceof ContactAndFriendSearchAdapter) {
	        ((ContactAndFriendSearchAdapter) adapter).setScrollState(scrollState);
	    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onSearchTextChanged(String text) {
		// searchText is updated before the old task is cancelled, and showResults reads this field
		// when it chooses which views to show.
		searchText = text;
		
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
		}
		
		// The footer item carries the raw keyword with type 129. It is shown only when the text
		// has a non-ASCII character; for example, it is hidden for "bob" but visible for text that
		// includes a Chinese character.
		SearchItemData temp = new SearchItemData();
		temp.keyword = searchText;
        temp.type = 129;
        dataView.setContactDataItem(temp);

        if(PinyinUtil.isAsciiOnly(searchText)) {
        	dataView.setVisibility(View.GONE);
        } else {
        	dataView.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);
		 
		// Empty text clears the list and hides the footer, overriding the visibility set just
		// above.
		if (!TextUtils.isEmpty(text)) {
			searchTask = new ContactQueryTask();
			searchTask.execute(searchText);
		} else {
			adapter.changeCursor(null);
			dataView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration here is undone in onStop, and both steps skip a null observer.
		if (observer != null) {
			observer.registerGroupCallback();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (observer != null) {
			observer.unregisterGroupCallback();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter's current cursor, if one is set, is closed on destroy.
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
	}
	
	class ContactQueryTask extends AsyncTask<String, Void, Cursor> {

		/** A newer search replaced this one, or it was cancelled: its result is dropped. */
		boolean isSearchStale() {
			return isCancelled() || searchTask != this;
		}


		// stays true until the query returns at least one row
		private boolean noResults = true;

		@Override
		protected void onCancelled(Cursor result) {
			closeCursor(result);
		}
		
		@Override
		protected Cursor doInBackground(String... params) {
			return queryContacts(params);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			showResults(result);
		}

		@Override
		protected String getTag() {
			return "Contact Search";
		}
		
		protected Cursor queryContacts(String... params) {
			// Only params[0] is read.
			String searchText = params[0];
			String pinyinText;
			// Text with any non-ASCII character gets a "-" prefix, and only for the pinyin
			// pattern. For example, "li" gives '%li%' for both patterns, while a non-ASCII term T
			// gives '%T%' and '%-T%'.
			if (!PinyinUtil.isAsciiOnly(searchText)) {
				pinyinText = "-"+searchText;
			} else {
				pinyinText = searchText;
			}
			// sqlEscapeString quotes each pattern and doubles any inner single quotes. filterText
			// fills %1$s and pinyin fills %2$s in the query.
			String filterText = DatabaseUtils.sqlEscapeString("%" + searchText + "%");
			String pinyin = DatabaseUtils.sqlEscapeString("%"+pinyinText+"%");
						
			DatabaseHelper.ensureOpen(ContactAndFriendSearchActivity.this);
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			
			final String selfPhone = ContactPool.getInstance().getSelfPhone();
			// Without a known self phone, the self-phone comparison uses the SQL literal ''.
			String phoneNumber = selfPhone != null ? DatabaseUtils.sqlEscapeString(selfPhone) : "''";
			
			long now = SystemClock.uptimeMillis();
			// %3$s excludes the user's own phone. Branch one takes phonebook rows whose
			// linked_primary_data_id equals data_id. Branch two takes rows with no linked primary
			// data, one per contact_id. Both branches have type 65. Branch three adds friends
			// (friend = 1, blocked = 0) with no phonebook row for their phone, typed 193. A phone
			// match counts only when type is null or not 1, and for friends also needs show_phone
			// = 1. Rows sort by type, then match_type, which is the code of the first matching
			// WHEN; for example, a friend matching both remark and name gets 1 and sorts before a
			// name-only match (3).
			Cursor result = db.rawQuery(String.format(
					"SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type,  t2.vip AS vip, t2.vip_expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id = t1.data_id AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  UNION ALL  SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type, t2.vip AS vip, t2.vip_expire_date AS expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id IS null AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  GROUP BY contact_id  UNION ALL  SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone,  null AS name, t1.name AS user_name, null AS phones,  t1.head_icon_url AS head_icon_url, t1.gender AS gender, null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2,  t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title,  t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, ( CASE  WHEN t1.remark LIKE %1$s THEN 1 WHEN t1.name LIKE %1$s THEN 3 WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 WHEN t1.search_pinyin LIKE %2$s THEN 7 WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 WHEN t1.pinyin2 LIKE %1$s THEN 10 WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 WHEN t1.huanju_id LIKE %1$s THEN 4 WHEN t1.company LIKE %1$s THEN 16 WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, t1.vip AS vip, t1.vip_expire_date AS expire_date  FROM contacts_info AS t1 WHERE t1.friend = 1 AND NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) AND t1.blocked = 0 AND  t1.phone <> %3$s AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR  t1.search_remark_pinyin LIKE %2$s OR  t1.search_pinyin LIKE %2$s OR  t1.remark_pinyin2 LIKE %1$s OR  t1.pinyin2 LIKE %1$s OR  ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  t1.company LIKE %1$s OR  t1.huanju_id LIKE %1$s OR  t1.post LIKE %1$s  )  ORDER BY type, match_type",
					filterText, pinyin, phoneNumber), null);
			// A first row clears noResults. The flag is set in the background and read later by
			// showResults.
			if (result != null && result.moveToFirst()) {
				noResults = false;
			}
			
			if (!DebugFlags.enabled) {
				PerformanceCounter.getInstance().record(
						"搜索好友和联系人", result.getCount(),
						SystemClock.uptimeMillis() - now);
			}
			return result;
		}

		protected void showResults(Cursor result) {
			// Results of a cancelled or replaced task are closed and never reach the adapter.
			if(isSearchStale()) {
				if (result != null) {
					result.close();
				}
				
				return;
			}
			
			// The empty view appears only when there are no rows and the text is ASCII-only. For
			// non-ASCII text the title stays visible even with no rows, next to the footer row.
			if (noResults && PinyinUtil.isAsciiOnly(searchText)) {
				titleView.label.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				titleView.label.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
			
			// A task that gets this far is still stored in searchTask. Clearing or changing the
			// text would have cancelled or replaced it, so searchText still holds the text this
			// query used.
			adapter.setSearchText(searchText);
			adapter.changeCursor(result);
		}

		protected void closeCursor(Cursor result) {
			if (result != null) {
				result.close();
			}
		}
	}
}
