/*
 * Lets the user pick a person to add to the blacklist, in one of two modes chosen by the
 * "isFromAddBlackList" extra. In the add mode, onServiceBound loads every contact from ContactPool
 * except the peer's phone, and the list is shown with sections and the alphabet side bar. In the
 * other mode, LoadBlacklistTask reads recent callers who are not friends or blocked from the local
 * calls table, and the list is shown without sections or side bar. Typing in the search box runs
 * FilterTask over allItems and feeds the result back to the adapter. Tapping an item opens a
 * confirmation dialog, and updateBlacklist sends the uid to the user service.
 */
package sg.bigo.xhalo.iheima.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.BlackChooseAdapter.FilterItem;
import sg.bigo.xhalo.iheima.chat.BlackChooseAdapter.ListEntry;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.widget.AlphabetBar;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class BlackListChooseActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, ContactPool.ChangeListener {
	private ListView listView;
	private static final String TAG = BlackListChooseActivity.class.getSimpleName();

	private int peerUid;
	private String peerPhone;
	EditText searchEditText;
	TextView floatHintView;
	BlackChooseAdapter adapter;
	/**
	 * Set from the intent in readIntentExtras; it decides the title, the data source and whether
	 * the adapter shows sections.
	 */
	private boolean fromAddBlackList = false;
	private MutilWidgetRightTopbar topBar;

	/**
	 * Filled by loadMyUid and compared in queryCallLog so that rows with this uid are left out.
	 */
	private int myUid = 0;

	/**
	 * allItems is the full data for the current mode; filteredItems holds the last search result
	 * that the adapter is pointed at.
	 */
	private List<FilterItem> allItems = new ArrayList<FilterItem>();
	private List<FilterItem> filteredItems = new ArrayList<FilterItem>();
	private ImageView clearSearchView;
	private AlphabetBar alphabetBar;

	/**
	 * Joins each call to a contact by formatted phone or uid, keeps contacts with a non-zero uid
	 * that are neither friends nor blocked, then groups by uid and orders the groups by date,
	 * newest first. The selected column order is the index order that queryCallLog reads.
	 */
	private static String CALL_LOG_QUERY = "select * from ("
			+ " select t1.uid as uid,t1.phone,t1.head_icon_url,t1.blocked,t1.name,t1.pinyin1,t2.date as date,t2.direction,t2.duration,t2.end_reason,t2.type,t2.network,t2.traffic_stat from calls as t2 LEFT JOIN contacts_info as t1 "
			+ "  on t1.phone = t2.cb_format_phone or t1.uid = t2.uid "
			+ "  where t1.uid != 0 and t1.friend = 0 and t1.blocked = 0 order by t2.date "
			+ ") group by uid order by date desc";

	@Override
	public void afterTextChanged(Editable s) {
		// Non-empty text shows the clear icon and starts an asynchronous filter. Empty text
		// restores the full list right away, showing the side bar only if there are rows.
		if (searchEditText.getText() != null
				&& !searchEditText.getText().toString()
						.equalsIgnoreCase("")) {
			clearSearchView.setVisibility(View.VISIBLE);
			new FilterTask().execute(searchEditText.getText().toString());
		} else {
			clearSearchView.setVisibility(View.GONE);
			filteredItems.clear();
			adapter.setData(allItems, null);
			adapter.setHideSections(!fromAddBlackList);
			adapter.rebuild();
			setSideBarVisible(adapter.getCount() != 0);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clearing the text fires afterTextChanged with an empty string, which restores the full
		// list.
		if (R.id.clear_search_iv == id) {
			searchEditText.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.xhalo_layout_friendlist);
		topBar = (MutilWidgetRightTopbar) this.findViewById(R.id.tb_topbar);
		alphabetBar = (AlphabetBar) findViewById(R.id.sideBar);
		alphabetBar.bringToFront();
		floatHintView = (TextView) findViewById(R.id.tv_float);
		listView = (ListView) this.findViewById(R.id.list);
		adapter = new BlackChooseAdapter(this);

		// Must run before the title is chosen, because it sets fromAddBlackList; it also wires the
		// search box and positions the side bar.
		readIntentExtras();

		if (fromAddBlackList) {
			topBar.setTitle(R.string.xhalo_select_friendlist);
		} else {
			topBar.setTitle(R.string.xhalo_forward_select_call);
		}

		topBar.initLayout();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setupSideBar();

	}

	/**
	 * Connects the alphabet bar to the list, hides the keyboard on touch, and reacts to section
	 * changes through the listener classes.
	 */
	private void setupSideBar() {
		alphabetBar.setListView(listView);
		alphabetBar.setOnTouchListener(new KeyboardHideTouchListener(
				BlackListChooseActivity.this));
		alphabetBar
				.setOnSectionChangedListener(new BlacklistAlphabetListener(
						BlackListChooseActivity.this));
	}

	/**
	 * @param addBlackList
	 *            添加/删除好友黑名单 true：添加；false：删除
	 * @param position
	 *            listView中当前item位置
	 * @param filterItem
	 *            item类
	 * */
	public void updateBlacklist(boolean addBlackList, int position,
			FilterItem filterItem) {
		showProgress(R.string.xhalo_setting_privacy_blacklist_update);

		// The service call takes an array, here holding just the chosen contact's uid; on the
		// unbound-service exception, the progress indicator is hidden again.
		int[] uids = new int[] { filterItem.contactUid };
		try {
			UserServiceOutlets.updateBlackList(uids, addBlackList,
					new BlackListAddTask(this, addBlackList, filterItem));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			hideProgress();
		}
	}

	DialogButtonIds addDialog;

	private void showAddToBlacklistDialog(final FilterItem item) {
		// Any dialog still showing is dismissed first, so only one confirmation is on screen at a
		// time.
		if (addDialog != null && addDialog.isShowing()) {
			addDialog.dismiss();
		}

		addDialog = new DialogButtonIds(this);
		addDialog.setMessage(R.string.xhalo_add_to_blacklist);
		addDialog.setNegativeButton(getString(R.string.xhalo_cancel),
				new RetryClickListener(this));
		addDialog.setPositiveButton(getString(R.string.xhalo_ok),
				new FilterItemClickListener(this, item));
		addDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int vid = parent.getId();
		// Only taps on the main list count, and header rows are ignored, because only item rows
		// carry a FilterItem.
		if (R.id.list == vid && position >= 0) {
			ListEntry entry = (ListEntry) adapter.getItem(position);
			if (entry != null && !entry.isSection()) {
				showAddToBlacklistDialog((FilterItem) entry.getValue());
			}
		}

	}

	@Override
	public void onServiceBound() {
		super.onServiceBound();
		// Registration is matched by removeListener in onDestroy.
		ContactPool.getInstance().addListener(this);
		if (fromAddBlackList) {
			ContactInfoStruct contactByUid = ContactInfoUtils
					.getContactInfoByUid(this, peerUid);
			if (contactByUid != null)
				peerPhone = contactByUid.phone;
			List<SimpleContactStruct> list = ContactPool.getInstance()
					.getAllContactsFor(this);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// The peer's own phone number is skipped, so the peer does not appear in their
					// own candidate list.
					if (peerPhone != null
							&& peerPhone.equals(list.get(i).phone)) {
						AppLog.i(TAG, "mPeerPhone:" + peerPhone);
						continue;
					}
					allItems.add(new FilterItem(list.get(i)));
				}
			}
			adapter.setData(allItems, null);
			adapter.setHideSections(false);
			adapter.rebuild();
			setSideBarVisible(adapter.getCount() != 0);
		} else {
			new LoadBlacklistTask(this).execute();
		}
		loadMyUid();

	}

	/**
	 * Stores the value of ConfigServiceProxy.getRegionCode() in myUid; if the service is unbound,
	 * myUid keeps its previous value, which starts at 0.
	 */
	private int loadMyUid() {
		try {
			myUid = ConfigServiceProxy.getRegionCode();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return myUid;
	}

	@Override
	protected void onDestroy() {
		ContactPool.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.v(TAG, "OnActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);

		// For request 17, RESULT_OK with a non-zero "chat_id" is passed on to ShareContactActivity
		// as this screen's result. For any request, a result code of 2 is passed back and the
		// screen closes.
		if (requestCode == 17) {
			if (resultCode == RESULT_OK) {
				long chatRecordId = data.getLongExtra("chat_id", 0);
				if (chatRecordId != 0) {
					Intent intent = new Intent();
					intent.setClass(this, ShareContactActivity.class);
					intent.putExtra("chat_id", chatRecordId);
					this.setResult(RESULT_OK, intent);
					this.finish();
				}
			} else if (resultCode == 2) {
				this.setResult(2);
				this.finish();
			}
		} else if (resultCode == 2) {
			this.setResult(2);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs off the main thread over allItems and returns a new list, so the adapter's current list
	 * is changed only in onPostExecute.
	 */
	private class FilterTask extends AsyncTask<String, Integer, List<FilterItem>> {

		@SuppressLint("DefaultLocale")
		@Override
		protected List<FilterItem> doInBackground(String... params) {
			List<FilterItem> filtered = new ArrayList<FilterItem>();
			String filterStr = params[0].toLowerCase();

			for (FilterItem item : allItems) {
				if (item.matchFilter(filterStr)) {
					filtered.add(item);
				} else {
					// When the stored fields do not match, the display name is converted to pinyin
					// and tested again. For example, a lower-case pinyin query can still match a
					// name whose pinyinKey is null.
					String pinyin = PinyinUtil.toPinyin(
							BlackListChooseActivity.this, item.displayName);
					if (!TextUtils.isEmpty(pinyin)
							&& pinyin.toLowerCase().contains(filterStr)) {
						filtered.add(item);
					}
				}
			}

			return filtered;
		}

		@Override
		protected void onPostExecute(List<FilterItem> result) {
			super.onPostExecute(result);

			// The result is copied into filteredItems, and the adapter then holds that list while
			// sections follow the mode.
			filteredItems.clear();
			filteredItems.addAll(result);
			adapter.setData(filteredItems, null);
			adapter.setHideSections(!fromAddBlackList);
			adapter.rebuild();
			setSideBarVisible(adapter.getCount() != 0);
		}

		@Override
		protected String getTag() {
			return "";
		}

	}

	/**
	 * Loads the call-log candidates for the non-add mode in the background and then replaces
	 * allItems on the main thread.
	 */
	private class LoadBlacklistTask extends
			AsyncTask<String, Integer, List<FilterItem>> {
		public Context context;

		public LoadBlacklistTask(Context ctx) {
			context = ctx;
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected List<FilterItem> doInBackground(String... params) {
			return queryCallLog(context);
		}

		@Override
		protected void onPostExecute(List<FilterItem> result) {
			super.onPostExecute(result);

			allItems.clear();
			allItems.addAll(result);
			adapter.setData(allItems, null);
			// Call-log mode always hides sections and the side bar, whatever the search state.
			adapter.setHideSections(true);
			adapter.rebuild();
			setSideBarVisible(false);
		}

		@Override
		protected String getTag() {
			return "";
		}

		public List<FilterItem> queryCallLog(Context context) {

			// The helper is initialised before its database is fetched; a null database yields an
			// empty list.
			DatabaseHelper.init(context);
			SQLiteDatabase dbHelper = DatabaseHelper.getDatabase();
			List<FilterItem> list = new ArrayList<FilterItem>();
			if (dbHelper != null) {
				Cursor cur = null;
				try {
					cur = dbHelper.rawQuery(CALL_LOG_QUERY, null);
					if (cur != null) {
						if (cur.moveToFirst()) {
							do {
								FilterItem item = new FilterItem();
								// Cursor indexes 0 to 12 follow the column order in
								// CALL_LOG_QUERY's inner select.
								item.contactUid = cur.getInt(0);
								item.phoneNumber = cur.getString(1);
								item.headIconUrl = cur.getString(2);
								item.blockedFlag = cur.getInt(3) == 0 ? false
										: true;
								item.displayName = cur.getString(4);
								item.pinyinKey = cur.getString(5);
								item.date = cur.getLong(6);
								item.direction = cur.getInt(7);
								item.duration = cur.getInt(8);
								item.endReason = cur.getInt(9);
								item.callType = cur.getInt(10);
								item.networkType = cur.getInt(11);
								item.trafficStat = cur.getLong(12);
								// Rows whose uid equals myUid are dropped.
								if (item.contactUid != myUid)
									list.add(item);
							} while (cur.moveToNext());
						}
						cur.close();
					}
				} catch (Exception e) {
					// a failed query leaves the list as collected so far
				}
			}
			return list;
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			// With no extras, the add mode stays off, so the screen shows the call-log list.
			fromAddBlackList = extras.getBoolean(
					"isFromAddBlackList", false);
		}
		bindViews();
	}

	private void bindViews() {
		searchEditText = (EditText) findViewById(R.id.contact_search_et);
		clearSearchView = (ImageView) findViewById(R.id.clear_search_iv);
		searchEditText.addTextChangedListener(this);
		clearSearchView.setOnClickListener(this);
		adjustSearchBarLayout();
	}

	/**
	 * If the bar was not found yet, it is looked up and set up here. Its top margin is then set to
	 * the search bar height so that it starts below the search box.
	 */
	private void adjustSearchBarLayout() {

		if (alphabetBar == null) {
			alphabetBar = (AlphabetBar) findViewById(R.id.sideBar);
			alphabetBar.bringToFront();
			setupSideBar();
		}

		int marginTop = getResources().getDimensionPixelSize(
				R.dimen.xhalo_search_bar_height);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alphabetBar
				.getLayoutParams();
		layoutParams.setMargins(0, marginTop, 0, 0);
		alphabetBar.setLayoutParams(layoutParams);
	}

	private void setSideBarVisible(boolean flag) {
		if (flag) {
			alphabetBar.setVisibility(View.VISIBLE);
		} else {
			alphabetBar.setVisibility(View.GONE);
		}
	}

}
