/*
 * Runs the dial-pad contact search: each T9 input change starts a background SQLite query over
 * friends and phonebook entries, and the resulting cursor feeds FilterContactAdapter. When no
 * local row matches, a stranger search panel is shown under the list. Once the rows arrive, a
 * QueryController is started for the same input, its type chosen by whether any local row matched.
 * Taps and long taps on either list open detail dialogs or action menus; their buttons are handled
 * by separate listener classes that receive this helper and call back into its package-private
 * methods. setFragment must come before setRootView, because view setup reads the fragment's
 * activity, and destroy undoes the listener registrations.
 */
package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.calllog.CallLogActivity;
import com.yy.iheima.calllog.CallLogDialogHelper;
import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.contactinfo.KnownPhoneManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.iheima.widget.dialog.CallChoiceDialog;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.iheima.widget.keypad.T9PanelView;
import com.yy.iheima.widget.textview.CallBtnTextView;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

/**
 * Registered as the click, item-click and long-click listener on both result lists and on the
 * add/invite bar, as the search and loading callback of the stranger helper, as a ContactPool
 * change listener, and as the T9 panel's input and create-contact listener. In each item callback,
 * the adapter's identity tells the two lists apart.
 */
public final class FilterContactHelper
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener,
			StrangerFilterHelper.SearchCallback,
			StrangerFilterHelper.LoadingCallback,
			ContactPool.ChangeListener,
			T9PanelView.OnPhoneInputChangedListener,
			T9PanelView.OnCreateContactListener {

	/**
	 * Shared default controller: queryController starts as this object, and createQueryController
	 * returns it for empty input. So stopLoading and onSearchStopped always have an object to
	 * call, even before any search.
	 */
	private final static QueryController EMPTY_CONTROLLER = new ContactReader();
	private DefaultRightTopBar topBar;
	private View rootView;
	BaseFragment fragment;
	T9PanelView t9Panel;
	FilterContactAdapter filterAdapter;
	private ActionDialog contactMenuDialog;
	Dialog currentDialog;
	CommonDialog confirmDialog;
	private ViewGroup filterContainer;
	private ViewGroup callLogContainer;
	private ListView filterListView;
	private ListView strangerListView;
	CallSession strangerAdapter;
	StrangerFilterHelper strangerFilterHelper;
	private View dialTabsView;
	private View strangerFilterContainer;
	private View addOrInviteView;
	private CallChoiceDialog addFriendDialog;
	ScrollStateListener stateListener;
	boolean isDialing = false;
	boolean pendingDial = true;
	/**
	 * Latest background query. startQuery cancels it when it is still running before replacing it,
	 * and onPostExecute drops the rows of a cancelled task, so only the newest input's rows reach
	 * the adapter.
	 */
	private QueryTask queryTask;
	private CallBtnTextView dialCallButton;
	private QueryController queryController = EMPTY_CONTROLLER;
	private View.OnTouchListener touchListener;
	/**
	 * One callback object, shared by every QueryController this helper creates and by the free
	 * call started in dialPhone.
	 */
	ResultCallback queryCallback = new CallSessionManager(this);
	/**
	 * Added to PhoneStateMonitor by dialNormal just before a normal call, and removed in destroy.
	 */
	PhoneStateMonitor.CallStateListener contactChangeListener = new ContactCache(this);
	/**
	 * Bound to the main looper, so the task posted 500 ms after the input is cleared runs on the
	 * UI thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Builds the views and subscribes to ContactPool only for a non-null root. initViews
	 * dereferences the fragment, so setFragment has to be called first.
	 */
	public void setRootView(View rootView) {
		this.rootView = rootView;
		if (this.rootView != null) {
			initViews();
			ContactPool.getInstance().addListener(this);
		}
	}

	/**
	 * Removes both listener registrations, detaches the cursor from the adapter and drops the
	 * fragment. A QueryTask still running then finds fragment null in onPostExecute and closes its
	 * cursor instead of showing it. Requires setRootView to have built the adapter first.
	 */
	public void destroy() {
		ContactPool.getInstance().removeListener(this);
		unregisterContactListener();
		filterAdapter.changeCursor(null);
		fragment = null;
	}

	public void setOnTouchListener(View.OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public void setScrollStateListener(ScrollStateListener listener) {
		stateListener = listener;
	}

	/**
	 * Creates both adapters and wires the T9 panel and dial buttons. The dial tabs live in the
	 * activity layout, not under rootView, so they are looked up through the fragment's activity.
	 * The filter and stranger lists are not touched here; they come from view stubs inflated on
	 * first use.
	 */
	private void initViews() {
		topBar = (DefaultRightTopBar) rootView.findViewById(R.id.topbar_calllog);

		strangerAdapter = new CallSession(fragment.getActivity());
		filterAdapter = new FilterContactAdapter(fragment.getActivity());

		callLogContainer = (ViewGroup) rootView.findViewById(R.id.calllog_container);
		t9Panel = (T9PanelView) rootView.findViewById(R.id.t9pannel);
		t9Panel.setOnPhoneInputChangedListener(this);
		t9Panel.setOnCreateContactListener(this);
		t9Panel.setClickable(true);

		dialTabsView = fragment.getActivity().findViewById(R.id.tabs_for_dail);

		ImageButton dialDeleteButton = (ImageButton) dialTabsView.findViewById(R.id.btn_dial_delete);
		dialDeleteButton.setOnClickListener(new VipJoinCallback(this));
		dialDeleteButton.setOnLongClickListener(new DialDeleteLongClickListener(this));

		dialCallButton = (CallBtnTextView) dialTabsView.findViewById(R.id.tv_dial_call);
		View imageDialCall = dialTabsView.findViewById(R.id.dial_call_button);
		dialCallButton.setLinkBgView(imageDialCall);
		// The text call button starts hidden and is linked to the image button, whose click goes
		// to a PhotoSourceClickListener.
		dialCallButton.setVisibility(View.GONE);

		imageDialCall.setOnClickListener(new PhotoSourceClickListener(this));
	}

	public void showCallLogView() {
		callLogContainer.setVisibility(View.VISIBLE);
		if (filterContainer != null) {
			filterContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates the filter list on first use before showing it. This method and showCallLogView
	 * show the call log and filter containers one at a time.
	 */
	public void showFilterList() {
		callLogContainer.setVisibility(View.GONE);
		initFilterList();
		if (filterContainer != null) {
			filterContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called when a query returns no rows. Ensures the filter list exists, inflates the stranger
	 * panel's stub if the panel is not there yet, and makes that panel the filter list's empty
	 * view, so it appears exactly while the adapter has no rows.
	 */
	private void initStrangerFilter() {
		if (filterListView == null) {
			initFilterList();
		}

		if (strangerFilterContainer == null) {
			// After inflating, a ViewStub removes itself from the hierarchy, so on later calls
			// findViewById returns null and nothing is inflated twice.
			ViewStub stub = (ViewStub) rootView.findViewById(R.id.viewstub_stranger_filter_container);
			if (stub != null) {
				stub.inflate();
			}
		}
		strangerFilterContainer = rootView.findViewById(R.id.stranger_filter_container);
		filterListView.setEmptyView(strangerFilterContainer);

		strangerListView = (ListView) rootView.findViewById(R.id.listView_stranger_filter);
		strangerListView.setAdapter(strangerAdapter);
		strangerListView.setOnItemClickListener(this);
		strangerListView.setOnItemLongClickListener(this);
		strangerListView.setOnTouchListener(touchListener);

		// A new StrangerFilterHelper is built and wired on every call, that is, on every query
		// that returns no local rows. saveKnownPhone reads whichever helper was built last.
		strangerFilterHelper = new StrangerFilterHelper();
		strangerFilterHelper.init(fragment.getActivity(), rootView);
		strangerFilterHelper.setSearchCallback((StrangerFilterHelper.SearchCallback) this);
		strangerFilterHelper.setLoadingCallback((StrangerFilterHelper.LoadingCallback) this);
		strangerFilterHelper.setFilterListener(new StrangerFilterListener(this));
	}

	private void initFilterList() {

		// The body runs once, because filterContainer stays non-null after the first inflate.
		// updateAddOrInviteButtons also calls this, since addOrInviteView only exists after this
		// inflate.
		if (rootView != null && filterContainer == null) {
			ViewStub stub = (ViewStub) rootView.findViewById(R.id.viewstub_filter_container);
			if (stub != null) {
				stub.inflate();
			}

			filterContainer = (ViewGroup) rootView.findViewById(R.id.filter_container);
			filterContainer.setOnTouchListener(touchListener);

			filterListView = (ListView) rootView.findViewById(R.id.listView_filter);
			filterListView.setOnTouchListener(touchListener);
			filterListView.setAdapter(filterAdapter);
			filterListView.setOnItemClickListener(this);
			filterListView.setOnItemLongClickListener(this);
			filterListView.setOnScrollListener(new ContactListManager(this));

			addOrInviteView = rootView.findViewById(R.id.include_addOrInvite);
			addOrInviteView.findViewById(R.id.tv_addOrInvite).setOnClickListener(this);
			addOrInviteView.findViewById(R.id.tv_messageOrsms).setOnClickListener(this);
		}
	}

	/**
	 * Empty input returns to the call log: the dial tabs are hidden, the last tab is disabled, a
	 * RebindConfirmListener is posted to run 500 ms later, the search box is shown and the cursor
	 * is cleared. Non-empty input only starts a query; the list switch and the stranger search
	 * happen in onPostExecute once the rows arrive.
	 */
	@Override
	public void onSearchTextChanged(String currentString) {
		if (currentString == null || currentString.length() == 0) {
			dialTabsView.setVisibility(View.GONE);
			if (fragment != null) {
				FragmentTabs tabs = ((FragmentTabs) fragment.getActivity());
				if (tabs != null) {
					tabs.setLastTabEnabled(false);
					mainHandler.postDelayed(new RebindConfirmListener(this, tabs), 500);
				}
			}

			topBar.setSearcBoxVisibility(View.VISIBLE);
			filterAdapter.setKeyword(currentString);
			filterAdapter.changeCursor(null);
			// With an empty string this only switches back to the call log; no controller is
			// created.
			refreshSearch(currentString);
		} else {
			// The dial tabs are shown only while the fragment is visible, but the query runs
			// either way.
			if (fragment != null && !fragment.isHidden()) {
				dialTabsView.setVisibility(View.VISIBLE);
			}
			startQuery(currentString);
		}
	}

	/**
	 * Re-runs the current search when contacts change, so added or removed entries show up without
	 * new input.
	 */
	@Override
	public void onContactChanged() {
		String currentString = t9Panel.getCurrentInput();
		if (t9Panel != null && !TextUtils.isEmpty(currentString)) {
			startQuery(currentString);
		}
	}

	/**
	 * A task that has not finished is cancelled first; its onCancelled closes any cursor it
	 * produced. Each call then starts a fresh task for the given text.
	 */
	private void startQuery(String currentString) {
		if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
			queryTask.cancel(true);
		}

		queryTask = new QueryTask();
		queryTask.execute(currentString);
	}

	/**
	 * Runs the match query off the UI thread. Besides the cursor, it keeps the keyword, the phone
	 * of a sole match and whether nothing matched, for onPostExecute to apply.
	 */
	private class QueryTask extends AsyncTask<String, Void, Cursor> {
		private String keyword;
		private String matchedPhone;
		private boolean noResult;
		/**
		 * Taken when the task is built, so the logged cost includes any wait before doInBackground
		 * starts.
		 */
		private long startTime = System.currentTimeMillis();

		@Override
		protected String getTaskName() {
			return "FilterContactHelper##QueryTask";
		}

		/**
		 * Builds one SQL string with String.format: %1$s is the escaped LIKE pattern and %2$s the
		 * escaped own phone. For input 26 the pattern is '%26%', so each T9 or phone column
		 * matches anywhere in its value. A null own phone becomes an empty SQL literal, so the
		 * statement stays valid. match_type, from 0 to 7, records the first column that hit: T92
		 * columns rank before T91 columns, each in the order remark, phonebook, name; then phone
		 * at 6 and format_phone at 7.
		 */
		@Override
		protected Cursor doInBackground(String... params) {
			keyword = params[0];
			Cursor cursor = null;
			String selfPhone = ContactPool.getInstance().getSelfPhone();
			if (selfPhone == null) {
				selfPhone = "''";
			} else {
				selfPhone = DatabaseUtils.sqlEscapeString(selfPhone);
			}
			// The first half takes contacts_info rows with friend=1, type other than 1, and a
			// phone that is not null, 0 or the own phone. It keeps one row per uid and matches on
			// the remark, phonebook or name T9 columns. The phone column counts only when visible:
			// if bit 31 of buddy_to_me_mask is clear, show_phone must be 1; otherwise bit 0 must
			// be clear. The second half takes primary phonebook rows that are not in
			// excluded_contacts and are not a friend's shown phone. The outer query keeps one row
			// per format_phone, drops 0 and null, and sorts by type (friends, 0, first), then
			// match_type, then pinyin.
			String sql = String
					.format(" select * from ( select t1._id as _id, t2.contact_id as contact_id, t1.uid as uid, t1.name as name, t1.pinyin1 as pinyin, name_t91 as n_t91, name_t92 as n_t92,"
							+ "  t1.phone as phone, t1.phone as format_phone, remark, remark_pinyin1 as remark_pinyin, remark_t91, remark_t92, 0 as type, t1.head_icon_url as head_icon_url, t1.gender as gender, "
							+ " t2.name as contact_name, t2.t91 as c_t91, t2.t92 as c_t92, t2.pinyin1 as contact_pinyin, "
							+ " (case "
							+ " when remark_t92 like %1$s then 0 "
							+ " when t2.t92 like %1$s then 1 "
							+ " when name_t92 like %1$s then 2 "
							+ " when remark_t91 like %1$s then 3 "
							+ " when t2.t91 like %1$s then 4 "
							+ " when name_t91 like %1$s then 5 "
							+ "  when t1.phone like %1$s then 6 "
							+ "  end) as match_type "
							+ " from contacts_info as t1 left join sub_phonebook as t2 on t1.phone = t2.format_phone where t1.friend=1 and "
							+ " t1.phone not null and t1.phone <> '0' and t1.phone <> %2$s and t1.type <> 1 "
							+ " and (remark_t92 like %1$s "
							+ "  or t2.t92 like %1$s "
							+ "  or name_t92 like %1$s "
							+ "  or remark_t91 like %1$s "
							+ " or t2.t91 like %1$s "
							+ " or name_t91 like %1$s "
							+ " or (t1.phone like %1$s and (case when t1.buddy_to_me_mask & 2147483648 = 0 then t1.show_phone else (case when t1.buddy_to_me_mask & 1 = 0 then 1 else 0 end) end) = 1))  "
							+ " group by t1.uid "
							+ " union  "
							+ " select t1._id, t1.contact_id, t2.uid as uid, t1.name, t1.pinyin1 as pinyin, "
							+ " t1.t91 as n_t91, t1.t92 as n_t92, t1.phone as phone, t1.format_phone as format_phone, "
							+ " null as remark, null as remark_pinyin, null as remark_t91, null as remark_t92, 1 as type, t2.head_icon_url as head_icon_url, t2.gender as gender, "
							+ " t1.name as contact_name, t1.t91 as c_t91, t1.t92 as c_t92, t1.pinyin1 as contact_pinyin, "
							+ " (case   "
							+ " when t1.t92 like %1$s then 1 "
							+ " when t1.t91 like %1$s then 4 "
							+ " when t1.phone like %1$s then 6  "
							+ " when t1.format_phone like %1$s then 7 " + " end) as match_type" + " from"
							+ " sub_phonebook as t1"
							+ " left join contacts_info as t2 on t1.format_phone = t2.phone"
							+ " where t1.raw_contact_id = t1.linked_raw_contact_id and t1.format_phone <> %2$s and"
							+ " t1.format_phone not in  (select table1.phone from contacts_info as table1 where table1.friend=1 AND table1.show_phone=1) and"
							+ " (t1.t92 like %1$s  "
							+ " or t1.t91 like %1$s "
							+ " or t1.phone like %1$s  "
							+ " or t1.format_phone like %1$s )"
							+ " AND NOT EXISTS (SELECT contact_name"
							+ " FROM excluded_contacts as te"
							+ " WHERE te.contact_name = t1.name) "
							+ " ) " + " GROUP BY format_phone"
							+ " HAVING (format_phone <> '0' AND format_phone not null) "
							+ " order by type, match_type, pinyin ",
							DatabaseUtils.sqlEscapeString("%" + keyword + "%"), selfPhone);
			// Without an attached activity, no query runs and null is returned; onPostExecute then
			// clears the list.
			if (fragment != null && fragment.getActivity() != null) {
				DatabaseHelper.init(fragment.getActivity());
				SQLiteDatabase database = DatabaseHelper.getDatabase();
				if (database != null) {
					cursor = database.rawQuery(sql, null);
					// Column 8 is format_phone, counting from _id at 0.
					if (cursor != null && cursor.moveToFirst()) {
						matchedPhone = cursor.getString(8);
						noResult = false;
					} else {
						matchedPhone = "";
						noResult = true;
					}
					// The effect shows in the UI: updateAddOrInviteButtons hides the bar for an
					// empty phone, and the bar's actions in handleFirstItemAction and
					// handleMessageAction likewise act only when the adapter holds exactly one
					// row.
					if (cursor.moveToNext()) {
						// only use the result when there is one contact.
						matchedPhone = "";
					}
				}
			}
			return cursor;
		}

		/**
		 * Drops the result when the fragment is gone, its activity is finishing or the task was
		 * cancelled: the cursor is closed and the list emptied. Otherwise the adapter takes the
		 * cursor, the stranger panel is set up when nothing matched, refreshSearch starts the
		 * remote search, and the add/invite bar reflects a sole match.
		 */
		@Override
		protected void onPostExecute(Cursor cursor) {
			BaseLogger.info("FilterContactHelper", "Filter query cost : " + (System.currentTimeMillis() - startTime));
			if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()
					|| isCancelled()) {
				if (cursor != null) {
					cursor.close();
				}
				filterAdapter.changeCursor(null);
				topBar.setSearcBoxVisibility(View.VISIBLE);
				return;
			}

			// Also drops the rows when the input was cleared while the query ran, so a stale list
			// does not appear over the call log.
			if (isCancelled() || t9Panel == null
					|| TextUtils.isEmpty(t9Panel.getCurrentInput())) {
				if (cursor != null) {
					cursor.close();
				}
				filterAdapter.changeCursor(null);
				topBar.setSearcBoxVisibility(View.VISIBLE);
				return;
			}

			// changeCursor must come before refreshSearch, which reads filterAdapter.getCount() to
			// choose the controller type.
			filterAdapter.setKeyword(keyword);
			filterAdapter.changeCursor(cursor);
			if (noResult) {
				initStrangerFilter();
			}
			refreshSearch(keyword);
			updateAddOrInviteButtons(matchedPhone);
			// The search box is hidden only while results are shown; each early exit makes it
			// visible again.
			topBar.setSearcBoxVisibility(View.GONE);

		}

		/**
		 * Receives the cursor of a cancelled task and closes it, since no adapter holds it.
		 */
		@Override
		protected void onCancelled(Cursor cursor) {
			if (cursor != null) {
				cursor.close();
			}
			topBar.setSearcBoxVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dismisses and forgets all three tracked dialogs; each field is null afterwards, whether or
	 * not a dialog was showing.
	 */
	public void dismissDialog() {
		if (contactMenuDialog != null) {
			contactMenuDialog.dismiss();
		}
		contactMenuDialog = null;

		if (currentDialog != null) {
			currentDialog.dismiss();
		}
		currentDialog = null;

		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		confirmDialog = null;
	}

	/**
	 * Offers creating a new contact or adding the number to an existing one. The choice goes to a
	 * RebindCancelListener holding the phone, the ids, the name and the type.
	 */
	public void showAddPhoneDialog(String phone, String phoneRawID, String phoneID, String name, String type,
			boolean bShow) {
		if (contactMenuDialog != null) {
			contactMenuDialog.dismiss();
		}
		contactMenuDialog = new ActionDialog(fragment.getActivity());
		contactMenuDialog.setItemClickCallback(new RebindCancelListener(this, phoneRawID, phoneID, phone, name, type));
		contactMenuDialog.setTitle(fragment.getResources().getString(R.string.contact_add_phone_title));
		contactMenuDialog.addItem(R.string.contact_new_phone);
		contactMenuDialog.addItem(R.string.contact_add_phone);
		contactMenuDialog.show();
	}

	/**
	 * Each change is reported to stateListener as busy=true, whatever the loading value.
	 */
	@Override
	public void onLoadingChanged(boolean loading) {
		if (stateListener != null) {
			stateListener.onFilterScroll(true);
		}
	}

	/**
	 * Sets the bar below the list from the sole matched phone. A uid other than 0, -1 and the own
	 * uid that isUserUid rejects shows Add friend and Send SMS. A uid that isUserUid accepts shows
	 * only Send message. A uid of -1, or uid 0 with a mobile number, shows Invite and Send SMS.
	 * Any other case, including the user's own uid, hides the bar. onClick relies on these labels.
	 */
	private void updateAddOrInviteButtons(String phone) {
		if (TextUtils.isEmpty(phone)) {
			BaseLogger.info("FilterContact", "handleAdd gone");
			if (addOrInviteView != null) {
				addOrInviteView.setVisibility(View.GONE);
			}
		} else {
			int uid = ContactPool.getInstance().getUidOfPhone(phone);
			// addOrInviteView must exist at this point; it is set by initFilterList, which
			// onPostExecute has already reached through refreshSearch before calling this.
			Button mAdd = (Button) addOrInviteView.findViewById(R.id.tv_addOrInvite);
			Button mMessage = (Button) addOrInviteView.findViewById(R.id.tv_messageOrsms);
			if (uid != 0 && uid != -1 && !ContactPool.getInstance().isUserUid(uid) && uid != getMyUid()) {
				BaseLogger.info("FilterContact", "handleAdd not friend");
				initFilterList();
				addOrInviteView.setVisibility(View.VISIBLE);
				mAdd.setText(R.string.add_friend);
				mAdd.setVisibility(View.VISIBLE);
				mMessage.setText(R.string.send_sms);
				mMessage.setVisibility(View.VISIBLE);
			} else if (uid != 0 && uid != -1 && ContactPool.getInstance().isUserUid(uid) && uid != getMyUid()) {
				BaseLogger.info("FilterContact", "handleAdd a friend");
				initFilterList();
				addOrInviteView.setVisibility(View.VISIBLE);
				mAdd.setVisibility(View.GONE);
				mMessage.setText(R.string.friend_profile_send_message);
				mMessage.setVisibility(View.VISIBLE);
			} else if (uid != -1
					&& (uid != 0 || PhoneNumUtil.getPhoneNumberType(
							MyApplication.getAppContext(), phone) != PhoneNumUtil.YYPhoneNumberType.MOBILE)) {
				BaseLogger.info("FilterContact", "handleAdd gone");
				if (addOrInviteView != null) {
					addOrInviteView.setVisibility(View.GONE);
				}
			} else {
				initFilterList();
				addOrInviteView.setVisibility(View.VISIBLE);
				mAdd.setText(R.string.invite_friends);
				mAdd.setVisibility(View.VISIBLE);
				mMessage.setText(R.string.send_sms);
				mMessage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Empty text shows the call log. Otherwise the filter list is shown, and a new QueryController
	 * is created and started for the text, replacing the one in queryController.
	 */
	private void refreshSearch(String text) {
		if (fragment == null)
			return;
		Activity activity = fragment.getActivity();
		if (activity == null || activity.isFinishing())
			return;
		if (TextUtils.isEmpty(text)) {
			showCallLogView();
		} else {
			showFilterList();
			// The count is the number of local rows just set by onPostExecute: a positive count
			// picks ContactSyncConfirmListener, zero picks PinCodeListener.
			queryController = createQueryController(activity, text, filterAdapter.getCount(), queryCallback);
			queryController.start();
		}
	}

	/**
	 * Cancels the current controller, while stopLoading calls stop on it instead. Both reach
	 * EMPTY_CONTROLLER when no search has started.
	 */
	@Override
	public void onSearchStopped() {
		queryController.cancel();
	}

	/**
	 * The number shown is the current T9 input; nothing happens when it is empty or the fragment
	 * is gone. The dialog gets empty ids, name and type.
	 */
	@Override
	public void onCreateContactRequested(String phone) {
		String inputNum = t9Panel.getCurrentInput();
		if (inputNum == null || inputNum.length() == 0 || fragment == null) {
			return;
		}

		showAddPhoneDialog(inputNum, "", "", "", "", false);
	}

	public void stopLoading() {
		queryController.stop();
	}

	final void registerContactListener() {
		PhoneStateMonitor.getInstance().addListener(contactChangeListener);
	}

	private void unregisterContactListener() {
		PhoneStateMonitor.getInstance().removeListener(contactChangeListener);
	}

	/**
	 * Notified by onLoadingChanged, which always passes busy=true.
	 */
	public interface ScrollStateListener {
		void onFilterScroll(boolean busy);
	}

	/**
	 * Remote search started by refreshSearch. stop is called from stopLoading, and cancel from
	 * onSearchStopped.
	 */
	public interface QueryController {
		void start();

		void stop();

		void cancel();
	}

	/**
	 * Dispatches on the button's current label rather than on a stored mode, so the labels set in
	 * updateAddOrInviteButtons decide the action: Add friend maps to type 2, Invite to 1, Send SMS
	 * to 3 and Send message to 4. A label that matches none of them does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addOrInvite:
			if (TextUtils.equals(fragment.getString(R.string.add_friend), ((TextView) v).getText())) {
				handleFirstItemAction(2);
			} else if (TextUtils.equals(fragment.getString(R.string.invite_friends), ((TextView) v).getText())) {
				handleFirstItemAction(1);
			}
			break;
		case R.id.tv_messageOrsms:
			if (TextUtils.equals(fragment.getString(R.string.send_sms), ((TextView) v).getText())) {
				handleMessageAction(3);
			} else if (TextUtils.equals(fragment.getString(R.string.friend_profile_send_message),
					((TextView) v).getText())) {
				handleMessageAction(4);
			}
			break;
		}
	}

	/**
	 * The adapter's identity tells which list was tapped. For a filter row, the phone, uid,
	 * contact id, avatar and call permission are completed from ContactPool and the stored
	 * profile; then users get the contact dialog and everyone else the call dialog. Stranger rows
	 * arrive as ContactInfoStruct.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		if (adapter == filterAdapter) {
			Cursor cursor = (Cursor) filterAdapter.getItem(position);

			if (cursor != null) {
				FilterContactAdapter.ContactRow contactRow = new FilterContactAdapter.ContactRow(cursor);
				String phone = contactRow.formatPhone;
				if (TextUtils.isEmpty(phone)) {
					phone = PhoneNumUtil.formatPhone(fragment.getActivity(), contactRow.phone);
				}
				int uid = contactRow.uid;
				long contactId = contactRow.contactId;
				String headIconUrl = contactRow.headIconUrl;
				String gender = contactRow.gender;
				boolean canCall = true;
				// A row may carry uid 0 when the number is only in the phonebook; the uid is then
				// looked up by phone. The lookup key is the row's formatted phone, else the phone
				// formatted here.
				if (uid == 0) {
					uid = ContactPool.getInstance().getUidOfPhone(phone);
				}
				// A stored profile overrides the row's avatar and gender, and its show-phone
				// permission becomes the initial call permission.
				ContactInfoStruct struct = ContactInfoUtils.contactInfoByUid(fragment.getActivity(), uid);
				if (struct != null) {
					headIconUrl = struct.headIconUrl;
					gender = struct.gender;
					canCall = struct.isShowPhoneAllowed();
				}
				if (contactId == 0) {
					contactId = ContactPool.getInstance().getContactIdByPhone(phone);
				}
				// A number found in the phonebook is marked callable, whatever the profile allows.
				if (contactId != 0 && contactId != -1) {
					canCall = true;
				}
				// A number remembered by KnownPhoneManager is also made callable; saveKnownPhone
				// is what adds stranger numbers there.
				if (!canCall && KnownPhoneManager.getInstance().isKnownPhone(struct.phone)) {
					BaseLogger.info("mark", "show phone in contact dialog as cached.");
					canCall = true;
				}
				boolean isUser = ContactPool.getInstance().isUserUid(uid);

				// Only one detail dialog is kept; the earlier one is dismissed before the new one
				// is stored.
				if (currentDialog != null) {
					currentDialog.dismiss();
				}

				if (isUser) {
					currentDialog = showContactDialog(uid, contactRow.phone, contactRow.name, headIconUrl, gender,
							contactId, canCall);
				} else {
					currentDialog = showCallDialog(uid, contactRow.phone, contactRow.name, headIconUrl, position,
							gender, false, contactId, false, canCall);
				}
				// The avatar click is wired after the dialog is stored, because bindDialButton
				// casts currentDialog. It passes the row's own uid, which is still 0 for
				// phonebook-only rows, and phone id 0.
				bindDialButton(0, phone, contactRow.uid, null);
			}
		} else if (adapter == strangerAdapter) {
			// For stranger rows, users get the contact dialog with calling allowed. For others,
			// calling depends on the show-phone flag or a known number, and the call dialog gets
			// phone id -1, so no cached phonebook avatar is looked up.
			ContactInfoStruct struct = (ContactInfoStruct) strangerAdapter.getItem(position);
			if (struct != null) {
				if (currentDialog != null) {
					currentDialog.dismiss();
				}
				if (ContactPool.getInstance().isUserUid(struct.uid)) {
					long contactId = ContactPool.getInstance().getContactIdByPhone(struct.phone);
					currentDialog = showContactDialog(struct.uid, struct.phone, struct.name, struct.headIconUrl,
							struct.gender, contactId, true);
				} else {
					boolean canCall = struct.isShowPhone();
					if (!canCall && KnownPhoneManager.getInstance().isKnownPhone(struct.phone)) {
						BaseLogger.info("mark", "show stranger phone in contact dialog as cached.");
						canCall = true;
					}
					currentDialog = showCallDialog(struct.uid, struct.phone, struct.name, struct.headIconUrl, position,
							struct.gender, true, -1, false, canCall);
				}
				bindDialButton(0, struct.phone, struct.uid, null);
			}
		}
	}

	/**
	 * Picks the long-press menu. For a user uid: no phonebook name gives the history-only menu, a
	 * number in the phonebook gives the friend menu, and anything else the menu with Add contact.
	 * uid 0 gives the stranger menu, and any other uid the menu with Add friend. Unlike
	 * onItemClick, the phone is always formatted from the raw column here.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		if (adapter == filterAdapter) {
			Cursor cursor = (Cursor) adapter.getItem(position);
			if (cursor != null) {
				FilterContactAdapter.ContactRow contactRow = new FilterContactAdapter.ContactRow(cursor);

				String phone = PhoneNumUtil.formatPhone(fragment.getActivity(), contactRow.phone);
				int uid = contactRow.uid;
				if (uid == 0) {
					uid = ContactPool.getInstance().getUidOfPhone(phone);
				}
				if (ContactPool.getInstance().isUserUid(uid)) {
					if (TextUtils.isEmpty(contactRow.contactName)) {
						showKnownFriendMenu(contactRow);
					} else if (ContactPool.getInstance().isContact(phone)) {
						showFriendMenu(contactRow);
					} else {
						showUnknownMenu(contactRow);
					}
				} else if (uid == 0) {
					showStrangerMenu(contactRow);
				} else {
					showNonFriendMenu(contactRow);
				}
			}
		} else if (adapter == strangerAdapter) {
			ContactInfoStruct struct = (ContactInfoStruct) strangerAdapter.getItem(position);
			showStructMenu(struct);
		}
		// The long press is always consumed, so no click follows it, even when the row is missing.
		return true;
	}

	/**
	 * Copies "label:text", or just the text when the label is empty; for label Phone and text 123
	 * the clipboard gets Phone:123.
	 */
	final void copyLabeledText(String label, String text) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(label)) {
			sb.append(label).append(":");
		}
		sb.append(text);
		SystemUtils.copyToClipboard(fragment.getActivity(), sb.toString());
	}

	/**
	 * Replaces a confirm dialog that is showing. The positive button hands the phone to a
	 * ContactCacheManager, the negative one goes to a VipTrialCallback.
	 */
	private void showNoNetworkDialog(final String phone) {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}

		confirmDialog = new CommonDialog(fragment.getActivity());
		confirmDialog.setTitle(R.string.info);
		confirmDialog.setMessage(R.string.no_network_when_free_phone_call);
		confirmDialog.setNegativeButton(fragment.getString(R.string.cancel), new VipTrialCallback(this));
		confirmDialog.setPositiveButton(fragment.getString(R.string.dial_call), new ContactCacheManager(this, phone));

		confirmDialog.show();
	}

	/**
	 * Without any network, the user is asked first. Otherwise pendingDial is set and a free call
	 * starts, with the phone passed as both number arguments and results reported to
	 * queryCallback.
	 */
	final void dialPhone(int uid, String phone, long phoneId, String rawPhone) {
		if (!NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
			showNoNetworkDialog(phone);
		} else {
			pendingDial = true;

			CallUtil.startFreeCall(fragment.getActivity(), uid, phone, phone, queryCallback);
		}
	}

	/**
	 * Builds the detail dialog for a user. The number is blanked only when calling is not allowed
	 * and phoneId is 0 or -1, so a phonebook entry keeps its number visible. The dial button needs
	 * both a number and permission. With a network, Message and the free call action are added;
	 * without one, the free call is disabled and a tip is shown.
	 */
	public Dialog showContactDialog(int uid, String phone, String name, String headIconUrl, String gender, long phoneId,
			boolean canCall) {
		final boolean networkAvailable = NetworkUtils.isAnyNetworkConnected(fragment.getActivity());
		ContactDetailDialog dialog = new ContactDetailDialog(fragment.getActivity());
		if (!TextUtils.isEmpty(headIconUrl)) {
			dialog.setAvatarUrlWithGender(headIconUrl, gender);
		} else {
			dialog.setAvatarUrlWithGender(null, gender);
		}
		dialog.setNameText(name);

		if (!canCall && (phoneId == 0 || phoneId == -1)) {
			dialog.setPhoneText("");
		} else {
			dialog.setPhoneText(phone);
		}

		if (!TextUtils.isEmpty(phone) && canCall) {
			dialog.addButton(R.string.dial_call, new ActiveCodeHistoryCallback(this, phone));
		}

		if (networkAvailable) {
			dialog.addButton(R.string.message, new FamilyPhoneCallback(this, uid, phone));
			dialog.setFreeCallListener(new SetFamilyPhoneCallback(this, uid, phone, phoneId, headIconUrl));
			dialog.setMessageText("");
		} else {
			dialog.setFreeCallListener((ContactDetailDialog.PrimaryClickCallback) null);
			dialog.setMessageText(fragment.getString(R.string.dial_without_network_tip));
		}
		dialog.show();
		return dialog;
	}

	/**
	 * Builds the detail dialog for a non-user. The avatar falls back from the URL to the cached
	 * phonebook picture for a phoneId other than 0 and -1, then to a default chosen by gender and
	 * list position.
	 */
	public Dialog showCallDialog(int uid, String phone, String name, String headIconUrl, int position, String gender,
			boolean isNormal, long phoneId, boolean isConn, boolean canCall) {

		ContactDetailDialog dialog = new ContactDetailDialog(fragment.getActivity());
		dialog.getAvatarView();

		if (!TextUtils.isEmpty(headIconUrl)) {
			dialog.setAvatarUrlWithGender(headIconUrl, gender);
		} else {
			if (phoneId != 0 && phoneId != -1) {
				BitmapDrawable ava = ContactPool.getInstance().getAvatarCached(phoneId);
				if (ava != null) {
					dialog.setAvatarBitmap(ava.getBitmap());
				} else {
					dialog.setDefaultAvatar(gender, position);
				}
			} else {
				dialog.setDefaultAvatar(gender, position);
			}
		}

		// An empty name shows the phone as the title, and the phone line is then blanked so the
		// number is not shown twice: name empty and phone 123 give title 123 and no phone line.
		String codeName = TextUtils.isEmpty(name) ? phone : name;
		dialog.setNameText(codeName);
		dialog.setPhoneText(codeName.equals(phone) ? "" : phone);

		// Without a uid, a mobile number gets the friend options with calling forced on, which
		// adds Send SMS. Other numbers get only dial and the free call from fillDialogOptions.
		if (uid == 0 || uid == -1) {
			PhoneNumUtil.YYPhoneNumberType phoneType = PhoneNumUtil.getPhoneNumberType(fragment.getActivity(), phone);
			if (phoneType == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
				fillFriendOptions(dialog, uid, phone, name, headIconUrl, gender, phoneId, isConn, true);
			} else {
				fillDialogOptions(dialog, phone, phoneId, isConn);
			}
		} else {
			fillFriendOptions(dialog, uid, phone, name, headIconUrl, gender, phoneId, isConn, canCall);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * Requires currentDialog to hold a ContactDetailDialog, as returned by both dialog builders.
	 * The avatar tap then goes to a DetailClickListener with the given ids.
	 */
	private void bindDialButton(long phoneId, String phone, int uid, String name) {
		ContactDetailDialog dialog = (ContactDetailDialog) currentDialog;
		dialog.getAvatarView().setOnClickListener(new DetailClickListener(this, phoneId, phone, uid, name));
	}

	/**
	 * Dial is always offered. The free call is offered only for a valid number with a network;
	 * otherwise a tip says why it is missing.
	 */
	private void fillDialogOptions(ContactDetailDialog dialog, String phone, long phoneId, boolean isConn) {
		final boolean isPhoneValid = PhoneNumUtil.isValidPhone(fragment.getActivity().getApplicationContext(), phone);
		final boolean networkAvailable = NetworkUtils.isAnyNetworkConnected(fragment.getActivity());

		dialog.addButton(R.string.dial_call, new VipFeedbackCallback(this, phone));

		// free call button
		if (isPhoneValid) {
			if (networkAvailable) {
				dialog.setFreeCallListener(new FreeCallConfirmListener(this, phone, phoneId));
			} else {
				dialog.setFreeCallListener((ContactDetailDialog.PrimaryClickCallback) null);
				dialog.setMessageText(fragment.getString(R.string.dial_without_network_tip));
			}
		} else {
			dialog.setFreeCallListener((ContactDetailDialog.PrimaryClickCallback) null);
			dialog.setMessageText(fragment.getString(R.string.dial_contact_with_no_support_phone_tip));
		}
	}

	/**
	 * Dial is offered only when canCall holds. Send SMS is offered for a number without a uid;
	 * otherwise a menu_plus_friend button handled by MessageViewHolder is added. The free call
	 * follows the same valid-number and network rules as fillDialogOptions, and its tip is cleared
	 * when it is offered.
	 */
	private void fillFriendOptions(ContactDetailDialog dialog, int uid, String phone, String name, String headIconUrl,
			String gender, long phoneId, boolean isConn, boolean canCall) {
		final boolean isPhoneValid = PhoneNumUtil.isValidPhone(fragment.getActivity().getApplicationContext(), phone);
		final boolean networkAvailable = NetworkUtils.isAnyNetworkConnected(fragment.getActivity());

		// normal call button
		if (canCall) {
			dialog.addButton(R.string.dial_call, new DialPhoneListener(this, phone));
		}

		// message button
		if (uid == 0 || uid == -1) {
			dialog.addButton(R.string.send_sms, new SendSmsListener(this, phone, dialog));
		} else {
			dialog.addButton(R.string.menu_plus_friend, new MessageViewHolder(this, uid, gender, name));
		}
		// free call button
		if (isPhoneValid) {
			if (networkAvailable) {
				dialog.setFreeCallListener(new SendMessageListener(this, phone, uid, headIconUrl));
				dialog.setMessageText("");
			} else {
				dialog.setFreeCallListener((ContactDetailDialog.PrimaryClickCallback) null);
				dialog.setMessageText(fragment.getString(R.string.dial_without_network_tip));
			}
		} else {
			dialog.setFreeCallListener((ContactDetailDialog.PrimaryClickCallback) null);
			dialog.setMessageText(fragment.getString(R.string.dial_contact_with_no_support_phone_tip));
		}
	}

	/**
	 * Works only when the list holds exactly one row, the same condition under which the bar is
	 * shown. The uid falls back to a lookup by phone. Type 2 opens ContactSelectDialog for a
	 * friend request, type 1 sends an invite SMS, and any other value does nothing.
	 */
	private void handleFirstItemAction(int type) {
		if (filterAdapter != null && filterAdapter.getCount() == 1) {
			Cursor cursor = (Cursor) filterAdapter.getItem(0);
			FilterContactAdapter.ContactRow contactRow = new FilterContactAdapter.ContactRow(cursor);

			String phone = contactRow.formatPhone;
			if (TextUtils.isEmpty(phone)) {
				phone = PhoneNumUtil.formatPhone(MyApplication.getAppContext(), contactRow.phone);
			}

			int uid = contactRow.uid;
			if (uid == 0) {
				uid = ContactPool.getInstance().getUidOfPhone(phone);
			}
			switch (type) {
			case 2:
				String gender = contactRow.gender;
				ContactSelectDialog.show(fragment.getActivity(), gender, AddBuddyFlags.fromValue(10),
						new AddFriendListener(this, uid, contactRow));

				break;
			case 1:
				CallLogDialogHelper.sendInviteSms(fragment.getActivity(), phone, new InviteClickListener(this));
			}
		}
	}

	/**
	 * Also needs exactly one row. Type 4 opens TimelineActivity with the uid converted by
	 * ChatUtils.toUnsignedLong as chat id, then clears the T9 input. Type 3 converts the number to
	 * local form and sends an SMS with an empty body.
	 */
	private void handleMessageAction(int type) {
		if (filterAdapter != null && filterAdapter.getCount() == 1) {
			BaseLogger.info("devuser", "type:" + type);
			Cursor cursor = (Cursor) filterAdapter.getItem(0);
			FilterContactAdapter.ContactRow contactRow = new FilterContactAdapter.ContactRow(cursor);

			String phone = contactRow.formatPhone;
			if (TextUtils.isEmpty(phone)) {
				phone = PhoneNumUtil.formatPhone(MyApplication.getAppContext(), contactRow.phone);
			}

			int uid = contactRow.uid;
			if (uid == 0) {
				uid = ContactPool.getInstance().getUidOfPhone(phone);
			}
			switch (type) {
			case 4:
				long chatId = ChatUtils.toUnsignedLong(uid);
				Intent intent = new Intent(fragment.getActivity(), TimelineActivity.class);
				intent.putExtra("extra_chat_id", chatId);
				fragment.getActivity().startActivity(intent);
				if (t9Panel != null) {
					t9Panel.clearInput();
				}
				break;
			case 3:
				phone = PhoneNumUtil.toLocalPhone(fragment.getActivity(), phone);
				CallUtil.sendSms(fragment.getActivity(), phone, "");

			}
		}
	}

	/**
	 * Returns 0 when the service is unbound, after printing the stack trace.
	 */
	final int getMyUid() {
		int myUid = 0;
		try {
			myUid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return myUid;
	}

	/**
	 * uid 0 is never hidden; any other uid is hidden only when a stored profile exists and refuses
	 * to show the phone.
	 */
	private boolean isPhoneHidden(int uid) {
		if (uid == 0) {
			return false;
		}

		ContactInfoStruct struct = ContactInfoUtils.contactInfoByUid(fragment.getActivity(), uid);
		if (struct != null && !struct.isShowPhoneAllowed()) {
			return true;
		}
		return false;
	}

	/**
	 * Menu for a friend with a phonebook name: call history and copy number, handled by
	 * FilterContactMenuListener. Each menu builder first dismisses the previous menu.
	 */
	private void showFriendMenu(FilterContactAdapter.ContactRow contactRow) {
		if (contactRow == null)
			return;
		if (contactMenuDialog != null) {
			contactMenuDialog.dismiss();
		}
		contactMenuDialog = new ActionDialog(fragment.getActivity());
		contactMenuDialog.setItemClickCallback(new FilterContactMenuListener(this, contactRow));
		contactMenuDialog.setTitle(contactRow.name);

		contactMenuDialog.addItem(R.string.menu_call_history);
		contactMenuDialog.addItem(R.string.menu_copy_phone_number);
		contactMenuDialog.show();
	}

	/**
	 * History-only menu, for a friend without a phonebook name.
	 */
	private void showKnownFriendMenu(FilterContactAdapter.ContactRow contactRow) {
		if (contactRow == null)
			return;
		if (contactMenuDialog != null) {
			contactMenuDialog.dismiss();
		}
		PhoneNumUtil.getDisplayPhone(fragment.getActivity(), contactRow.phone);
		contactMenuDialog = new ActionDialog(fragment.getActivity());
		contactMenuDialog.setItemClickCallback(new CallHistoryMenuListener(this, contactRow));
		contactMenuDialog.setTitle(contactRow.name);
		contactMenuDialog.addItem(R.string.menu_call_history);
		contactMenuDialog.show();
	}

	/**
	 * Adds Add contact between history and copy; the display-formatted phone goes to
	 * AddContactMenuListener.
	 */
	private void showUnknownMenu(FilterContactAdapter.ContactRow contactRow) {
		if (contactRow == null)
			return;
		if (contactMenuDialog != null) {
			contactMenuDialog.dismiss();
		}
		String phone = PhoneNumUtil.getDisplayPhone(fragment.getActivity(), contactRow.phone);
		contactMenuDialog = new ActionDialog(fragment.getActivity());
		contactMenuDialog.setItemClickCallback(new AddContactMenuListener(this, contactRow, phone));
		contactMenuDialog.setTitle(contactRow.name);

		contactMenuDialog.addItem(R.string.menu_call_history);
		contactMenuDialog.addItem(R.string.menu_add_contact);
		contactMenuDialog.addItem(R.string.menu_copy_phone_number);
		contactMenuDialog.show();
	}

	/**
	 * Same two items as the friend menu, but handled by BackgroundTouchListener.
	 */
	private void showStrangerMenu(FilterContactAdapter.ContactRow contactRow) {
		if (contactRow == null)
			return;
		if (contactMenuDialog != null) {
			contactMenuDialog.dismiss();
		}
		contactMenuDialog = new ActionDialog(fragment.getActivity());
		contactMenuDialog.setItemClickCallback(new BackgroundTouchListener(this, contactRow));
		contactMenuDialog.setTitle(contactRow.name);

		contactMenuDialog.addItem(R.string.menu_call_history);
		contactMenuDialog.addItem(R.string.menu_copy_phone_number);
		contactMenuDialog.show();
	}

	/**
	 * Adds Add friend, with the choice handled by LoginResultCallback.
	 */
	private void showNonFriendMenu(FilterContactAdapter.ContactRow contactRow) {
		if (contactRow == null)
			return;
		if (contactMenuDialog != null) {
			contactMenuDialog.dismiss();
		}
		contactMenuDialog = new ActionDialog(fragment.getActivity());
		contactMenuDialog.setItemClickCallback(new LoginResultCallback(this, contactRow));
		contactMenuDialog.setTitle(contactRow.name);
		contactMenuDialog.addItem(R.string.menu_call_history);
		contactMenuDialog.addItem(R.string.menu_add_friend);
		contactMenuDialog.addItem(R.string.menu_copy_phone_number);
		contactMenuDialog.show();
	}

	/**
	 * Menu for the stranger list: the title falls back to the display phone when there is no name,
	 * and Add friend appears only when the struct's uid is not 0.
	 */
	private void showStructMenu(ContactInfoStruct struct) {
		if (struct == null)
			return;
		if (contactMenuDialog != null) {
			contactMenuDialog.dismiss();
		}
		String phone = PhoneNumUtil.getDisplayPhone(fragment.getActivity(), struct.phone);
		contactMenuDialog = new ActionDialog(fragment.getActivity());
		contactMenuDialog.setItemClickCallback(new StructMenuListener(this, struct, phone));
		if (TextUtils.isEmpty(struct.name)) {
			contactMenuDialog.setTitle(phone);
		} else {
			contactMenuDialog.setTitle(struct.name);
		}

		contactMenuDialog.addItem(R.string.menu_call_history);
		if (struct.uid != 0) {
			contactMenuDialog.addItem(R.string.menu_add_friend);
		}
		contactMenuDialog.addItem(R.string.menu_add_contact);
		contactMenuDialog.addItem(R.string.menu_copy_phone_number);
		contactMenuDialog.show();
	}

	/**
	 * Calls the phone as a normal phone call; the typed number is cleared once that call ends.
	 */
	final void dialNormal(String phone) {
		// Returns without calling when detached. The number is normalized first; an empty result
		// shows a toast instead of dialing.
		if (fragment == null || fragment.getActivity() == null) {
			return;
		}
		Activity activity = fragment.getActivity();
		String number = PhoneNumUtil.normalizeNumber(activity, phone);
		if (TextUtils.isEmpty(number)) {
			Toast.makeText(activity, R.string.no_phone_number_toast, Toast.LENGTH_SHORT).show();
			return;
		}
		// The phone-state listener is registered before the call starts, so the call's state
		// changes reach it.
		registerContactListener();
		CallUtil.teleCall(activity, number, false);
	}

	/** Asks for the note of a friend request to the user, then sends it. */
	final void showAddFriendDialog(int uid, String gender, String name) {
		// Skips when the activity is gone or finishing; unlike handleFirstItemAction, no gender is
		// passed.
		if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		ContactSelectDialog.show(fragment.getActivity(), null, AddBuddyFlags.fromValue(10),
				new AddFriendListener(this, uid, name));
	}

	/**
	 * The contact id travels under the extra_chat_id key, next to the phone and the uid.
	 */
	final void openCallLog(final long contactId, String phone, int uid) {
		Intent intent = new Intent(fragment.getActivity(), CallLogActivity.class);
		intent.putExtra("extra_phone", phone);
		intent.putExtra("extra_chat_id", contactId);
		intent.putExtra("extra_uid", uid);
		fragment.startActivity(intent);
	}

	/**
	 * Compares ContactPool's formatted form with the own phone; a null format result gives false.
	 */
	final boolean isMyPhone(String rawPhone) {
		String numberString = ContactPool.getInstance().formatPhone(rawPhone);
		return numberString != null && numberString.equals(ContactPool.getInstance().getSelfPhone());
	}

	/**
	 * Empty input yields EMPTY_CONTROLLER and leaves the stranger list alone. Otherwise the
	 * stranger list is cleared, the controller type follows numFriends, and either controller is
	 * told whether the input is a complete valid phone.
	 */
	private QueryController createQueryController(final Activity context, final String input, final int numFriends,
			final ResultCallback callback) {
		QueryController controller = EMPTY_CONTROLLER;
		if (!TextUtils.isEmpty(input)) {
			strangerAdapter.clear();
			if (numFriends > 0) {
				boolean isFullNum = PhoneNumUtil.isValidPhone(context.getApplicationContext(), input);
				controller = new ContactSyncConfirmListener(this, input, context, isFullNum, callback);
			} else {
				boolean isFullNum = PhoneNumUtil.isValidPhone(context.getApplicationContext(), input);
				controller = new PinCodeListener(this, input, context, isFullNum, callback);
			}
		}
		return controller;
	}

	/**
	 * Replaces a choice dialog that is showing. The call button is always made visible; the free
	 * call button only when dialing is supported and a network is up.
	 */
	final void showDialOptions(final Activity activity, boolean canDial, String inputText, int uid, long phoneId,
			String phoneStr, String peerName, ResultCallback callback) {
		if (addFriendDialog != null && addFriendDialog.isShowing()) {
			addFriendDialog.dismiss();
		}

		addFriendDialog = new CallChoiceDialog(activity);
		// 0 is View.VISIBLE.
		addFriendDialog.setCallButtonVisibility(0);

		final boolean networkAvailable = NetworkUtils.isAnyNetworkConnected(fragment.getActivity());
		if (canDial && networkAvailable) {
			addFriendDialog.setFreeCallButtonVisibility(0);
		}

		// name holds the formatted input, or the raw input when formatting returns null.
		String name = PhoneNumUtil.formatPhone(activity, inputText);
		if (name == null) {
			name = inputText;
		}
		if (uid == 0 || uid == -1) {
			uid = ContactPool.getInstance().getUidOfPhone(phoneStr);
		}
		// A difference from phoneStr shows the typed text as the title, with a tip when dialing is
		// unsupported. Equality prefers peerName as the title and sets the tip only when there is
		// no uid. A missing network then overrides the tip when dialing is supported.
		if (name == null || !name.equals(phoneStr)) {
			addFriendDialog.setTitle(inputText);
			if (canDial) {
				addFriendDialog.setTip("");
			} else {
				addFriendDialog.setTip(R.string.dial_contact_with_no_support_phone_tip);
			}
		} else {
			if (!TextUtils.isEmpty(peerName)) {
				addFriendDialog.setTitle(peerName);
			} else {
				addFriendDialog.setTitle(inputText);
			}
			if (uid == 0 || uid == -1) {
				if (canDial) {
					addFriendDialog.setTip("");
				} else {
					addFriendDialog.setTip(R.string.dial_contact_with_no_support_phone_tip);
				}
			}
		}
		if (!networkAvailable && canDial) {
			addFriendDialog.setTip(R.string.dial_without_network_tip);
		}
		addFriendDialog.setListener(new RebindSendCallback(this, canDial, activity, inputText, callback));

		// The dialog is fully configured before this check, but it is shown only for a live
		// activity.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		addFriendDialog.show();
	}

	/**
	 * Remembers the stranger search's phone, so later detail dialogs treat it as callable. Does
	 * nothing before the first stranger search or when that search has no phone.
	 */
	final void saveKnownPhone() {
		if (strangerFilterHelper != null) {
			String phone = strangerFilterHelper.getPhone();
			if (!TextUtils.isEmpty(phone)) {
				KnownPhoneManager.getInstance().addKnownPhone(phone);
				BaseLogger.info("mark", "## save known phone:" + phone);
			}
		}
	}
}
