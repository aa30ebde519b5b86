/*
 * Shows the device phonebook as three groups of rows and lets the user act on each: entries whose
 * number is in the contact manager's phone set, entries whose contact id is not in its contact-id
 * list (offered for invitation), and entries whose number matches a user in the contacts table.
 * ContactQueryTask builds one UNION query on a background thread, filtered by the search box text
 * if there is any, and hands the cursor to ContactAdapter. The adapter binds each row by its type
 * column. It fetches missing user info and photos asynchronously and holds back list refreshes
 * while the list is scrolling. Tapping a button either accepts a pending request or confirms and
 * sends a friend request; tapping a row opens a profile or the invite screen.
 */
package com.yy.iheima.contact.add;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.ContactNavigator;
import com.yy.iheima.contacts.ContactGroup;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.manager.ContactChangeHub;
import com.yy.iheima.contacts.manager.ContactLoader;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.CallServiceUtil;
import com.yy.iheima.outlets.ContactOutlet;
import com.yy.iheima.outlets.FriendOutlet;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddFromContactActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ContactChangeHub.ContactChangeListener {
    /**
     * Search variant with three subqueries tagged type 1, 2 and 3, each matching the keyword as a
     * substring of name, pinyin or phone. The format slots, in order, are the phone placeholder
     * list, three keywords, the contact-id list, three keywords, then three more, for 11 in all.
     * After String.format, %%%s%% becomes %keyword%. Sorting by type first puts group 1 rows
     * before groups 2 and 3.
     */
    private static final String SQL_QUERY_SEARCH = " SELECT _id, contact_id, NULL AS uid, name, format_phone AS phone, 1 AS type, pinyin1 AS pinyin" +
    		" FROM sub_phonebook" +
    		" WHERE format_phone IN (%s) AND (name LIKE '%%%s%%' OR pinyin LIKE '%%%s%%' OR format_phone LIKE '%%%s%%')" +

    		" UNION ALL " +
    		
    		" SELECT _id, contact_id, NULL AS uid, name, format_phone AS phone, 2 AS type, pinyin1 AS pinyin" +
    		" FROM sub_phonebook" +
    		" WHERE contact_id NOT IN (%s) AND (name LIKE '%%%s%%' OR pinyin LIKE '%%%s%%' OR format_phone LIKE '%%%s%%') GROUP BY contact_id " +

    		" UNION ALL " +

    		" SELECT t1._id AS _id, t1.contact_id, t2.uid, t1.name, t1.format_phone AS phone, 3 AS type, t1.pinyin1 AS pinyin " +
    		" FROM sub_phonebook AS t1" +
    		" LEFT JOIN contacts AS t2 ON t1.format_phone = t2.phone" +
    		" LEFT JOIN contacts_info AS t3 ON t2.uid = t3.uid " +
    		" WHERE t2.uid NOT NULL AND (t1.name LIKE '%%%s%%' OR t1.pinyin1 LIKE '%%%s%%' OR format_phone LIKE '%%%s%%') GROUP BY t1.contact_id " +
    		
    		" ORDER BY type, pinyin ";
    
    /**
     * Unfiltered variant with the same columns and type tags. It has only two format slots: the
     * phone placeholder list and the inline contact-id list. The column order (_id, contact_id,
     * uid, name, phone, type) is what CursorRow reads by index, so both queries must keep it.
     */
    private static final String SQL_QUERY_ALL = " SELECT _id, contact_id, NULL AS uid, name, format_phone AS phone, 1 AS type, pinyin1 AS pinyin" +
    		" FROM sub_phonebook" +
    		" WHERE format_phone IN (%s) " +

    		" UNION ALL " +
    		
    		" SELECT _id, contact_id, NULL AS uid, name, format_phone AS phone, 2 AS type, pinyin1 AS pinyin" +
    		" FROM sub_phonebook" +
    		" WHERE contact_id NOT IN (%s) GROUP BY contact_id " +

    		" UNION ALL " +

    		" SELECT t1._id AS _id, t1.contact_id, t2.uid, t1.name, t1.format_phone AS phone, 3 AS type, t1.pinyin1 AS pinyin " +
    		" FROM sub_phonebook AS t1" +
    		" LEFT JOIN contacts AS t2 ON t1.format_phone = t2.phone" +
    		" LEFT JOIN contacts_info AS t3 ON t2.uid = t3.uid" +
    		" WHERE t2.uid NOT NULL GROUP BY t1.contact_id " +
    		
    		" ORDER BY type, pinyin ";
	
	private ProgressBar progressBar;
	private ListView listView;
	private EditText searchEditText;
	private ImageView clearSearchView;
	ContactAdapter adapter;
	
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_from_contact);
		
		getWindow().setBackgroundDrawable(null);
		
		initViews();
		
		// Registered here and removed in onDestroy; each contact change calls onContactsChanged so
		// the button labels are redrawn.
		ContactChangeHub.getInstance().addListener((ContactChangeHub.ContactChangeListener)this);
		
		// The spinner stays visible until applyCursor runs; the empty argument array means no
		// keyword, so the full list loads.
		progressBar.setVisibility(View.VISIBLE);
		new ContactQueryTask().execute(new String[0]);
	}
	
	@Override
	protected void onDestroy() {
		// changeCursor closes the current cursor before the activity goes away.
		adapter.changeCursor((Cursor) null);
		ContactChangeHub.setActiveKey(null);
		ContactChangeHub.getInstance().removeListener(this);
		
		super.onDestroy();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.pg_load_contact);
		listView = (ListView) findViewById(R.id.listView);
		
		emptyView = (TextView) findViewById(R.id.tv_empty);
		
		View searchView = LayoutInflater.from(this).inflate(R.layout.layout_search_bar, null);
		searchEditText = (EditText) searchView.findViewById(R.id.contact_search_et);
		searchEditText.addTextChangedListener(this);
		clearSearchView = (ImageView) searchView.findViewById(R.id.clear_search_iv);
		clearSearchView.setOnClickListener(this);
		
		// The search bar is a non-selectable header, so list positions include it.
		listView.addHeaderView(searchView, null, false);
		
		adapter = new ContactAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		DefaultRightTopBar topBar = (DefaultRightTopBar)findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.title_add_friend);
		
        listView.setOnScrollListener(new ContactScrollListener(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> lv, View item, int position, long id) {
		// The list's own adapter wraps the header, so position maps to the right cursor row, and
		// the returned cursor is already moved to that row.
		Cursor cursor = (Cursor)lv.getAdapter().getItem(position);
		ContactAdapter.CursorRow row = new ContactAdapter.CursorRow(cursor);
		
		// Contact and registered rows open the user's profile by uid, and invite rows open the
		// invite screen with the phonebook contact id; any other type does nothing.
		if (row.type == ContactAdapter.CursorRow.TYPE_CONTACT || row.type == ContactAdapter.CursorRow.TYPE_REGISTERED) {
			ContactNavigator.showContactInfo(this, row.uid);
		} else if (row.type == ContactAdapter.CursorRow.TYPE_INVITE) {
			Intent intent = new Intent(this, InviteFromContactActivity.class);
			intent.putExtra("contactId", row.contactId);
			startActivity(intent);
		}
	}

	@Override
	public void onContactsChanged(List<ContactGroup> changed) {
		// Rebinds the visible rows so their button states follow the latest groups in
		// ContactChangeHub.
		if (adapter !=  null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
        // Any non-empty text runs a keyword search. Empty text, including after the clear button,
        // reloads the full list and hides the clear icon. Each edit starts a fresh query task.
        if (searchEditText.getText() != null && !searchEditText.getText().toString().equalsIgnoreCase("")) {
        	clearSearchView.setVisibility(View.VISIBLE);
        	new ContactQueryTask().execute(new String[] { searchEditText.getText().toString() });
        } else {
        	clearSearchView.setVisibility(View.GONE);
        	new ContactQueryTask().execute(new String[0]);
        }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.clear_search_iv:
				// Setting empty text fires afterTextChanged, which does the reload.
				searchEditText.setText("");
				break;
		}
	}

	/**
	 * Set as the tag of a row's action area so the adapter's onClick knows whether to accept a
	 * request or send one, and for which uid.
	 */
	static public class ContactTag {
		public static int TYPE_ADD = 0;
		public static int TYPE_ACCEPT = 1;

		public int kind = TYPE_ADD;
		public int uid;

		public ContactTag(int kind, int uid) {
			super();
			this.kind = kind;
			this.uid = uid;
		}
	}
	
	static class ContactAdapter extends CursorAdapter implements View.OnClickListener, ContactLoader.ContactsLoadListener, ContactOutlet.AvatarLoadListener {
		/**
		 * Uids whose info has been requested. Entries are only ever added, so each uid is pulled
		 * at most once per adapter.
		 */
		private Set<Integer> pendingUids = new HashSet<Integer>();
		/**
		 * Latest scroll state given through setLoadState. Async callbacks refresh at once only
		 * while it is idle; otherwise they set needsRefresh.
		 */
		private int loadState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		private boolean needsRefresh = false;

		
		BaseActivity activity;
		
		/**
		 * Incremented in newView, not bindView, for contact rows without a pending request, so it
		 * grows with created views. The confirm dialog receives notFriendCount > 1.
		 */
		int notFriendCount = 0;
		
		public ContactAdapter(BaseActivity activity) {
			super(activity, null, false);
			this.activity = activity;
		}
		
		/**
		 * Flushes a held-back refresh once scrolling stops. For example, a photo that arrives
		 * mid-fling sets needsRefresh, and the next IDLE state triggers one notifyDataSetChanged.
		 */
		public void setLoadState(int state) {
			loadState = state;
			if (loadState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && needsRefresh) {
				needsRefresh = false;
				notifyDataSetChanged();
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// The holder and click listener are attached once per created view, and bindView
			// reuses them.
			View itemView = View.inflate(parent.getContext(), R.layout.item_add_from_contact, null);
			ViewHolder vh = new ViewHolder();
			vh.findViews(itemView);
			vh.actionLayout.setOnClickListener(this);
			itemView.setTag(vh);
			
			CursorRow row = new CursorRow(cursor);
			if (row.type == CursorRow.TYPE_CONTACT) {
				ContactGroup group = ContactChangeHub.getInstance().findByUid(row.uid);
				if (group == null || !group.hasRequest) {
					notFriendCount++;
				}
			}
			return itemView;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder vh = (ViewHolder) view.getTag();
			CursorRow row = new CursorRow(cursor);
			
			vh.nameView.setText(row.name);
			vh.bind(row);
		}

		@Override
		public void onClick(View view) {
			// bindContactRow sets this tag; with a null tag the tap does nothing.
			ContactTag tag = (ContactTag) view.getTag();
			if (tag != null) {
				if (tag.kind == ContactTag.TYPE_ACCEPT) { // 同意
					String remark = ContactManager.getInstance().getRemark(tag.uid);
					try {
						// Accepts with the user's stored remark; if the service is unbound, the
						// error is only printed.
						FriendOutlet.replyBuddyRequest(tag.uid, ENUM_ADD_BUDDY_OP.ACCEPT.getValue(),
								remark, new AcceptFriendCallback(this));
					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
					}
				} else { // 添加为好友
					// Adding goes through a confirm dialog; the flag tells it whether more than
					// one not-yet-friend row was counted.
					ConfirmDialog.show(activity, notFriendCount > 1, new AddFriendConfirmListener(this, tag));
				}
			}
		}

		/**
		 * Shows progress, then looks up the sender's nickname (left empty when the service isn't
		 * bound) and the target's stored name (empty when no info is cached), then sends the
		 * request. Progress is hidden here only if sending throws; otherwise it is still shown
		 * after this returns.
		 */
		void sendFriendRequest(final int uid, final String message) {
			activity.showProgress(R.string.loading);

			String nickname = "";
			if (CallServiceUtil.isServiceBound()) {
				try {
					nickname = SettingsOutlet.getNickname();
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
			}

			ContactInfoStruct contactInfoStruct = ContactDao.getContactInfo(activity, uid);
			String userName = contactInfoStruct != null ? contactInfoStruct.name
					: "";
			try {
				FriendOutlet.requestAddBuddy(uid, userName, nickname, message, new AddFriendCallback(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				activity.hideProgress();
			}
		}
		
		private final class ViewHolder { // 缓存项, UI
			public YYAvatar avatar;
			public TextView nameView;
			public TextView nickView;
			public Button actionButton;
			public LinearLayout actionLayout;

			public void findViews(View itemView) { 
				avatar = (YYAvatar) itemView.findViewById(R.id.iv_avatar);
				nameView = (TextView) itemView.findViewById(R.id.tv_name);
				nickView = (TextView) itemView.findViewById(R.id.tv_nick_name);
				actionLayout = (LinearLayout) itemView.findViewById(R.id.btn_layout);
				actionButton = (Button) itemView.findViewById(R.id.btn_action);
			}
			
			/**
			 * Dispatches on the row's type column; an unknown type leaves the holder showing
			 * whatever it was last bound to.
			 */
			public void bind(CursorRow row) {
				if (row.type == CursorRow.TYPE_CONTACT) {
					bindContactRow(row);
				} else if (row.type == CursorRow.TYPE_INVITE) {
					bindInviteRow(row);
				} else if (row.type == CursorRow.TYPE_REGISTERED) {
					bindRegisteredRow(row);
				}
			}

			/**
			 * With no cached info, shows the default avatar and pulls the uid from the server
			 * once. onUsersPulled later refreshes the list, and the next bind finds the info.
			 */
			private void bindContactRow(CursorRow row) {
				// set head image and fetch info from server if needed
				ContactInfoStruct info = ContactDao.getContactInfo(nameView.getContext(), row.uid);
				if (info != null) {
					nickView.setVisibility(View.VISIBLE);
					nickView.setText(info.name);
					avatar.setAvatar(info.headIconUrl, info.gender);
				} else {
					nickView.setVisibility(View.GONE);
					avatar.setAvatarUrl((String)null);
					if (!pendingUids.contains(row.uid)) {
						pendingUids.add(row.uid);
						try {
							ContactOutlet.getInstance(activity).pullUserInfo(new int[] { row.uid },
									ContactAdapter.this);
						} catch (YYServiceUnboundException e) {
							e.printStackTrace();
						}
					}
				}
				
				// set name
				nameView.setText(row.name);
                // Starts from a disabled button, then picks a label from the ContactChangeHub
                // group. A pending request with direction 0 and a state other than 3, 1 or 2
                // offers accept. States 3, 1 and 2 show fixed, disabled labels whether or not a
                // request is pending. No group, or any other state, offers add.
                actionButton.setTag(null);
                actionButton.setEnabled(false);
				
				// set action
				ContactGroup group = ContactChangeHub.getInstance().findByUid(row.uid);
				
				if (group != null && group.hasRequest && group.direction == 0) {
					if (group.state == 3)
						actionButton.setText(R.string.str_friendreq_wait_response);
					else if (group.state == 1)
						actionButton.setText(R.string.friendrequest_has_accepted);
					else if (group.state == 2)
						actionButton.setText(R.string.friendrequest_has_denied);
					else {
						actionButton.setText(R.string.friendrequest_pass_verify);
						actionButton.setEnabled(true);
						actionLayout.setEnabled(true);
						actionLayout.setClickable(true);
						actionButton.setBackgroundResource(R.drawable.frame_btn_blue);
						actionButton.setTextColor(actionButton.getResources().getColorStateList(R.drawable.blue_frame_btn_text));
						actionLayout.setTag(new ContactTag(ContactTag.TYPE_ACCEPT, row.uid));
						// Returns early so the disabling steps after the inner chain don't undo
						// the enabled accept button.
						return;
					}
					actionLayout.setEnabled(false);
					actionButton.setTextColor(0xFF929292);
					actionButton.setBackgroundDrawable(null);
				} else if (group != null && group.state == 3) {
					actionButton.setText(R.string.str_friendreq_wait_response);
					actionLayout.setEnabled(false);
					actionButton.setTextColor(0xFF929292);
					actionButton.setBackgroundDrawable(null);
				} else if (group != null && group.state == 1) {
					actionButton.setText(R.string.friendrequest_has_accepted);
					actionLayout.setEnabled(false);
					actionButton.setTextColor(0xFF929292);
					actionButton.setBackgroundDrawable(null);
				} else if (group != null && group.state == 2) {
					actionButton.setText(R.string.friendrequest_has_denied);
					actionLayout.setEnabled(false);
					actionButton.setTextColor(0xFF929292);
					actionButton.setBackgroundDrawable(null);
				} else {
					actionButton.setText(R.string.str_friendreq_add_to_friend);
					actionButton.setEnabled(true);
					actionLayout.setEnabled(true);
					actionLayout.setClickable(true);
					actionButton.setBackgroundResource(R.drawable.frame_btn_blue);
					actionButton.setTextColor(actionButton.getResources().getColorStateList(R.drawable.blue_frame_btn_text));
					actionLayout.setTag(new ContactTag(ContactTag.TYPE_ADD, row.uid));
				}
			}
			
			public void bindInviteRow(CursorRow row) {
				// set head image
				BitmapDrawable bitmap = ContactManager.getInstance().loadPhoto(row.contactId, ContactAdapter.this);
				if (bitmap != null) {
					avatar.setImageDrawable(bitmap);
				} else {
					avatar.setAvatarUrl((String)null);
				}
				
				// set name
				nameView.setText(row.name);
				nickView.setVisibility(View.GONE);
				
				// set action
                actionLayout.setTag(null);
                // The action area is fully inert for invite rows; they act only through a row tap,
                // which onItemClick routes to the invite screen.
                actionLayout.setEnabled(false);
                actionLayout.setClickable(false);
                actionButton.setClickable(false);
                actionButton.setTag(null);
                actionButton.setEnabled(false);
				
				actionButton.setText(R.string.s_invite);
				actionButton.setTextColor(actionButton.getResources().getColor(R.color.blue));
				actionButton.setBackgroundDrawable(null);
			}
			
			private void bindRegisteredRow(CursorRow row) {
				// set head image
				ContactInfoStruct info = ContactDao.getContactInfo(nameView.getContext(), row.uid);
				if (info != null) {
					nickView.setVisibility(View.VISIBLE);
					nickView.setText(info.name);
					avatar.setAvatar(info.headIconUrl, info.gender);
				} else {
					nickView.setVisibility(View.GONE);
					avatar.setAvatarUrl((String)null);
				}
				
				// set name
				nameView.setText(row.name);
                // Always shows a disabled label; clearing the tags keeps a recycled view from
                // carrying a stale ContactTag.
                actionLayout.setTag(null);
                actionLayout.setEnabled(false);
                actionButton.setTag(null);
                actionButton.setEnabled(false);

                actionButton.setText(activity.getResources().getString(R.string.str_friendreq_already_added));
                actionButton.setTextColor(0xFF929292);
                actionButton.setBackgroundDrawable(null);
			}
		}

		@Override
		public void onPhotoLoaded(long contactId, BitmapDrawable bitmap) {
			AppLog.debug("AddFromContactActivity", "Contact photo decoded");
			// Refreshes now while the list is idle; otherwise it holds the refresh back until
			// setLoadState reports idle.
			if (loadState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				needsRefresh = false;
				notifyDataSetChanged();
			} else {
				needsRefresh = true;
			}
		}

		@Override
		public void onUsersPulled(HashMap<Integer, ContactInfoStruct> user) {
			AppLog.debug("AddFromContactActivity", "User pulled");
			// Same rule as onPhotoLoaded, so rows bound with missing info are rebound once user
			// data arrives.
			if (loadState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				needsRefresh = false;
				notifyDataSetChanged();
			} else {
				needsRefresh = true;
			}
		}

		@Override
		public void onLoadFailed() {
		}
		
		public static final class CursorRow {
			public static final int TYPE_CONTACT = 1;
			public static final int TYPE_INVITE = 2;
			public static final int TYPE_REGISTERED = 3;
			
			public long contactId;
			public int uid;
			public String name;
			public String phone;
			public int type;
			
			/**
			 * Reads by column index, so it depends on the query's column order; column 0 (_id) is
			 * left to CursorAdapter. Contact rows carry no uid in the query, so it is looked up
			 * from the phone number.
			 */
			public CursorRow(Cursor cursor) {
				contactId = cursor.getLong(1);
				uid = cursor.getInt(2);
				name = cursor.getString(3);
				phone = cursor.getString(4);
				type = cursor.getInt(5);
				
				if (type == TYPE_CONTACT) {
					uid = ContactManager.getInstance().getUidByPhone(phone);
				}
			}
		}
	}
	
	/**
	 * Raw AsyncTask: execute is called with a String[], which becomes the params array itself, so
	 * the cast back to String[] holds.
	 */
	private class ContactQueryTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return queryCursor((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyCursor((Cursor)result);
		}

		protected Cursor queryCursor(String... args) {
			Cursor cursor = null;
			
            // If no database is available, the task returns null and applyCursor shows the empty
            // view.
            DatabaseHelper.init(AddFromContactActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            
            if (db != null) {
            	// query string
				Set<String> contacts = ContactManager.getInstance().getPhones();
				// Each phone becomes a ? placeholder bound through phoneArgs. For example, two
				// phones give "?,?" with a two-element argument array, and the trailing comma is
				// removed.
				StringBuilder phoneBuilder = new StringBuilder();
				List<String> phoneArgList = new ArrayList<String>();
				if (contacts != null && !contacts.isEmpty()) {
					for (String phone : contacts) {
						phoneBuilder.append('?').append(',');
						phoneArgList.add(String.valueOf(phone));
					}
					
					phoneBuilder.deleteCharAt(phoneBuilder.length() - 1);
				}

				List<Long> buddies = ContactManager.getInstance().getContactIds();
				// Contact ids go into the SQL directly as numbers; for example, [5, 9] gives
				// "5,9".
				StringBuilder uidBuilder = new StringBuilder();
				if (buddies != null && !buddies.isEmpty()) {
					for (Long uid : buddies) {
						uidBuilder.append(uid).append(',');
					}
					
					uidBuilder.deleteCharAt(uidBuilder.length() - 1);
				}
				
				// query sql
				String[] phoneArgs = phoneArgList.isEmpty() ? null
						: phoneArgList.toArray(new String[phoneArgList.size()]);
				// Only the first argument is used as the keyword; null or empty picks the
				// unfiltered query.
				String keyword = (args != null && args.length > 0) ? args[0] : null;
				if (StringUtil.isEmpty(keyword)) {
					String sql = String.format(SQL_QUERY_ALL, phoneBuilder.toString(), uidBuilder.toString());
					cursor = db.rawQuery(sql, phoneArgs);
				} else {
					// escape quotes so the keyword stays inside the LIKE literals
					if (keyword != null) {
						keyword = keyword.replace("'", "''");
					}
					// Arguments follow the search template's slots: phones, three keywords,
					// contact ids, then six keywords.
					String sql = String.format(SQL_QUERY_SEARCH, phoneBuilder.toString(), keyword,
						keyword, keyword, uidBuilder.toString(), keyword, keyword, keyword,
						keyword, keyword, keyword);
					cursor = db.rawQuery(sql, phoneArgs);
				}
            }
			
			return cursor;
		}

		protected void applyCursor(Cursor cursor) {
			// changeCursor swaps in the new cursor and closes the old one; a null cursor leaves
			// zero rows.
			adapter.changeCursor(cursor);
			
			progressBar.setVisibility(View.GONE);
			// The empty label shows whenever there are no rows, including when the query couldn't
			// run.
			emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}

}
