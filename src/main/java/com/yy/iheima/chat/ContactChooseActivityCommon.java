/*
 * Lets the user pick friends from a sectioned, searchable list and returns them to the caller as a
 * parcelable list under "select_from". Contacts come from ContactPool when the service is bound
 * and again on each pool change. They are copied into allContacts, active VIPs are optionally
 * removed, and the result goes to the adapter together with selectedContacts. Typing starts a
 * background search whose results replace the list, and clearing the box restores allContacts.
 * Taps toggle a contact in selectedContacts and selectedPositions, which feed the strip of chosen
 * avatars. The index bar calls querySurnames, queryPosition and setPosition to jump to contacts by
 * surname within currentSection.
 */
package com.yy.iheima.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.YYContactListView;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.settings.ShieldListActivity;
import com.yy.iheima.util.Logger;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.listview.FloatIndexBar;
import com.yy.iheima.widget.listview.FloatSectionsView;
import com.yy.iheima.widget.listview.HorizontalListView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactChooseActivityCommon extends BaseActivity implements TextWatcher, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ContactPool.ChangeListener,
		FloatIndexBar.SurnameSource {


	/**
	 * Filters a snapshot of allContacts off the UI thread. The source copy is taken when the task
	 * is constructed in afterTextChanged, so later changes to allContacts do not affect a running
	 * search.
	 */
	private class SearchContactTask extends AsyncTask<String, Integer, List<SimpleContactStruct>> {

		private final List<SimpleContactStruct> source = new ArrayList<SimpleContactStruct>(allContacts);

		public SearchContactTask() {
			super();
		}

		@Override
		protected String getTaskName() {
			return "YFriendChooseActivity##SearchContactTask";
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected List<SimpleContactStruct> doInBackground(String... params) {
			// A contact matches if matchFilter accepts the lowercased query, or failing that, if
			// the lowercased pinyin of its display name contains the query. Because the pinyin
			// test only runs when matchFilter fails, each contact is added at most once.
			List<SimpleContactStruct> l = new ArrayList<SimpleContactStruct>();
			String filterStr = params[0].toLowerCase();
			for (SimpleContactStruct info : source) {
				if (info.matchFilter(filterStr)) {
					l.add(info);
				} else {
					// Pinyin is computed only for contacts that missed matchFilter, and an empty
					// result is skipped rather than matched.
					String sn = PinyinUtil.toPinyin(ContactChooseActivityCommon.this, info.displayname);
					if (!TextUtils.isEmpty(sn)) {
						sn = sn.toLowerCase();
						if (sn.contains(filterStr)) {
							l.add(info);
						}
					}
				}
			}
			return l;
		}

		@Override
		protected void onPostExecute(List<SimpleContactStruct> l) {
			super.onPostExecute(l);
			// If the box was emptied while the task ran, afterTextChanged has already restored the
			// full list, so this result is dropped.
			if (TextUtils.isEmpty(searchEditText.getText())) {
				return;
			}
			searchResults.clear();
			searchResults.addAll(l);
			adapter.setContacts(searchResults, selectedContacts);
			adapter.rebuildItems();
			// Passes true when the filtered list has rows and false when the search found nothing.
			setEmptyViewVisible(adapter.getCount() == 0 ? false : true);
		}
	}

	/**
	 * Backs the horizontal strip of chosen contacts. items and positions are parallel lists:
	 * positions.get(i) is the contact-list position recorded when items.get(i) was picked, and is
	 * used only to choose a placeholder background colour.
	 */
	private class SelectedAdapter extends BaseAdapter {

		private List<SimpleContactStruct> items = new ArrayList<SimpleContactStruct>();
		private List<Integer> positions = new ArrayList<Integer>();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Position items.size() is treated as an empty trailing slot with no contact, and
			// onItemClick ignores it too.
			if (position == items.size()) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_gallery_image_textview, parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled views keep the previous row's visibility, so both views are hidden before
			// exactly one is shown: the short name when there is no avatar URL, otherwise the
			// avatar image.
			holder.reset();
			SimpleContactStruct struct = items.get(position);
			if (TextUtils.isEmpty(struct.headiconUrl)) {
				holder.nameView.setVisibility(View.VISIBLE);
				String shortName = StringUtils.shortenForDisplay(struct.displayname);
				holder.nameView.setText(shortName);
				holder.nameView.setBackgroundResource(YYAvatar.getColorBackground(positions.get(position)));
			} else {
				holder.avatar.setVisibility(View.VISIBLE);
				holder.avatar.setImageUrl(struct.headiconUrl, struct.gender);
			}
			return convertView;
		}

		/**
		 * Keeps references to the caller's lists rather than copies. The activity passes
		 * selectedContacts and selectedPositions themselves.
		 */
		public void setData(List<SimpleContactStruct> list, List<Integer> positions) {
			items = list;
			this.positions = positions;
			notifyDataSetChanged();
		}

		class ViewHolder {
			public TextView nameView;
			public YYAvatar avatar;

			public void reset() {
				nameView.setVisibility(View.GONE);
				avatar.setVisibility(View.GONE);
			}
		}
	}

	static final String TAG = ContactChooseActivityCommon.class.getSimpleName();

	/**
	 * Friends from ContactPool after optional VIP filtering; this is what the list shows whenever
	 * the search box is empty.
	 */
	private List<SimpleContactStruct> allContacts = new ArrayList<SimpleContactStruct>();
	/**
	 * Chosen contacts in selection order, index-aligned with selectedPositions, so every add or
	 * remove must touch both lists at the same index.
	 */
	private List<SimpleContactStruct> selectedContacts = new ArrayList<SimpleContactStruct>();
	/**
	 * Last search result shown; cleared when the search box becomes empty.
	 */
	private List<SimpleContactStruct> searchResults = new ArrayList<SimpleContactStruct>();

	private List<Integer> selectedPositions = new ArrayList<Integer>(); //List of positions in listView

	YYContactListView contactListView;
	ContactSectionAdapter adapter;
	private HorizontalListView selectedListView;
	private SelectedAdapter selectedAdapter;

	private RelativeLayout buttonField;
	private RelativeLayout messageButton;
	private TextView messageCountText;
	private MutilWidgetRightTopbar topbar;
	FloatSectionsView sectionsView;
	FloatIndexBar indexBar;
	/**
	 * Section letter the index bar is working in; querySurnames and queryPosition only look at
	 * contacts in this section.
	 */
	String currentSection = null;
	/**
	 * Surname the index bar asked to jump to; compared with the first character of names in
	 * queryPosition and passed to the adapter filter.
	 */
	String targetSurname = null;
	private String title;
	/**
	 * Read from the select_max_count extra; canSelectMore treats -1 as unlimited.
	 */
	private int maxCount = -1; //No limit
	/**
	 * When true, the list is not checkable and a single tap returns that one contact immediately.
	 */
	private boolean singleSelect = false;
	/**
	 * When true, contacts whose VIP status has not yet expired are removed from allContacts.
	 */
	private boolean filterOutVip= false;
	/**
	 * Selects FriendSectionAdapter instead of ContactSectionAdapter and, like filterOutVip,
	 * triggers a VIP info sync once contacts load.
	 */
	private boolean vipFirst = false;
	
	private EditText searchEditText;
	private ImageView clearSearchButton;
	private RelativeLayout searchBarLayout;

	/**
	 * Runs on every edit. An empty box restores the full list at once; any other text starts a new
	 * SearchContactTask, and each task applies its own result when it finishes.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(searchEditText.getText() == null || searchEditText.getText().toString().equalsIgnoreCase("")) {
			clearSearchButton.setVisibility(View.GONE);
			searchResults.clear();
			adapter.setContacts(allContacts, selectedContacts);
			adapter.rebuildItems();
			setEmptyViewVisible(adapter.getCount() == 0 ? false : true);
		}
		else {
			clearSearchButton.setVisibility(View.VISIBLE);
			SearchContactTask task = new SearchContactTask();
			String filterStr = searchEditText.getText().toString();
			task.execute(filterStr);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The send area returns the selection to the caller. With nothing selected, the result is
	 * still RESULT_OK but carries no select_from extra. The cast holds because selectedContacts is
	 * created as an ArrayList and never reassigned.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_message:
			Intent data = new Intent();
			if(selectedContacts!=null && selectedContacts.size()>0){
				data.putParcelableArrayListExtra("select_from", (ArrayList<SimpleContactStruct>) selectedContacts);
			}
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.clear_search_iv:
			// Setting empty text fires afterTextChanged, which restores the full list and hides
			// this button.
			searchEditText.setText("");
			break;
		}
	}

	/**
	 * Builds views and the adapter only; contacts are loaded later by onServiceBound and
	 * onContactChanged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_friendlist);
		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		sectionsView = (FloatSectionsView) findViewById(R.id.float_sections_view);
		contactListView = (YYContactListView) findViewById(R.id.lv_friend_choose);
		
		contactListView.setSearchBarVisibility(View.GONE);
		contactListView.setListShown(true);
		
		indexBar = contactListView.getIndexBar();
		indexBar.bindDependencies(this, handler, contactListView.getSideBar());
		// Order matters: topbar must be found before this call because initButtonField adds to it.
		// The extras must be read before createAdapter, since vipFirst picks the adapter class,
		// and before the singleSelect check hides the views built here.
		readIntentExtras();
		adapter = createAdapter();
		
		if (singleSelect) {
			adapter.setCheckable(false);
			selectedListView.setVisibility(View.GONE);
			buttonField.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(title)) {
			topbar.setTitle(R.string.select_friendlist);
		} else {
			topbar.setTitle(title);
		}

		// An empty-state label is added beside the ListView in its parent so setEmptyView can show
		// it when the adapter has no rows.
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText(R.string.select_friend_list_empty);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) contactListView.getListView().getParent()).addView(emptyView);
		contactListView.getListView().setEmptyView(emptyView);

		contactListView.setAdapter(adapter);
		contactListView.getListView().setOnItemClickListener(this);
		contactListView.getListView().setOnScrollListener(this);
		setupSections();
		indexBar.setIndexClickListener(new IndexBarClickListener(this));
	}

	/**
	 * Override point for the list adapter; it reads vipFirst, so it only gives the intended class
	 * after readIntentExtras.
	 */
	protected ContactSectionAdapter createAdapter() {
		return vipFirst ? new FriendSectionAdapter(this) : new ContactSectionAdapter(this); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (indexBar != null)
			indexBar.dismissIndexBar();
	}

	/**
	 * Feeds the floating header the adapter's sections and routes side-bar section changes to
	 * AlphabetBarListener.
	 */
	private void setupSections() {
		sectionsView.setUpSectionsFloatView(adapter.getSections());
		contactListView.getSideBar().setOnSectionChangedListener(new AlphabetBarListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.horizontal_listview:
			// The trailing slot after the last chosen contact is not a contact, so the tap is
			// ignored.
			if (position == selectedContacts.size()) {
				break;
			}
			searchEditText.setText("");
			// Both removals use the same int index. On the List<Integer>, remove(int) removes by
			// index, not by value, which keeps the two lists aligned.
			selectedContacts.remove(position);
			selectedPositions.remove(position);
			if(selectedContacts.size() ==0){
				messageButton.setEnabled(false);
				updateMessageCount(selectedContacts == null ? 0 : selectedContacts.size());
				messageButton.setOnClickListener(null);
			}else{
				messageButton.setEnabled(true);
				messageButton.setOnClickListener(this);
				updateMessageCount(selectedContacts == null ? 0 : selectedContacts.size());
			}
			adapter.setContacts(allContacts, selectedContacts);
			selectedAdapter.setData(selectedContacts, selectedPositions);
			selectedListView.updateWidth(selectedContacts.size(), 35, 7, 0.65f);
			selectedListView.setSelection(selectedContacts.size());
			updateSearchBarBackground();
			break;
		case R.id.list:
			if (indexBar != null)
				indexBar.dismissIndexBar();
			if (position <= 0) {
				return;
			}
			ContactSectionAdapter.ContactListItem item = (ContactSectionAdapter.ContactListItem) adapter.getItem(position);
			// In single-select mode the tap ends the activity at once and never touches the
			// selection lists; section rows do nothing.
			if (singleSelect) {
				finishWithSingleItem(item);
				break;
			}
			if (!item.isSection()) {
				SimpleContactStruct struct = (SimpleContactStruct) item.getData();
				// indexOf relies on SimpleContactStruct.equals, so a second tap on the same
				// contact removes it. Otherwise the contact is added if canSelectMore allows; if
				// not, a toast is shown and nothing is refreshed. Section rows skip the toggle but
				// still refresh.
				int structIndex = selectedContacts.indexOf(struct);
				if (structIndex != -1) {
					selectedContacts.remove(structIndex);
					selectedPositions.remove(structIndex);
				} else {
					if (canSelectMore()) {
						selectedContacts.add(struct);
						// Stored alongside the contact so SelectedAdapter can pick its placeholder
						// colour.
						selectedPositions.add(position);
					} else {
						Toast.makeText(this, R.string.contact_choose_reach_max, Toast.LENGTH_LONG).show();
						break;
					}
				}
			}
			// Clearing the search after each toggle brings the view back to the full list through
			// afterTextChanged.
			searchEditText.setText("");
			if(selectedContacts.size() ==0){
				messageButton.setEnabled(false);
				updateMessageCount(selectedContacts == null ? 0 : selectedContacts.size());
				messageButton.setOnClickListener(null);
			}else{
				messageButton.setEnabled(true);
				messageButton.setOnClickListener(this);
				if(selectedContacts.size()<=1){
					updateMessageCount(selectedContacts == null ? 0 : selectedContacts.size());
				}else{
				    updateMessageCount(selectedContacts == null ? 0 : selectedContacts.size());
				}
			}
			adapter.setContacts(allContacts, selectedContacts);
			selectedAdapter.setData(selectedContacts, selectedPositions);
			selectedListView.updateWidth(selectedContacts.size(), 35, 7, 0.65f);
			// Index size targets the trailing slot just past the last chosen contact.
			selectedListView.setSelection(selectedContacts.size());
			updateSearchBarBackground();
			break;
		}
	}

	/**
	 * Returns a one-element list under the same select_from key the multi-select path uses, so
	 * callers read both modes the same way. Tapping a section row leaves the activity open.
	 */
	private void finishWithSingleItem(ContactSectionAdapter.ContactListItem item) {
		if (!item.isSection()) {
			Intent intent = new Intent(this, ShieldListActivity.class);
			List<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
			list.add((SimpleContactStruct) item.getData());
			intent.putParcelableArrayListExtra("select_from", (ArrayList<SimpleContactStruct>) list);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * -1 means unlimited. With maxCount 3, sizes 0 to 2 allow another pick and size 3 does not; a
	 * maxCount of 0 allows none.
	 */
	private boolean canSelectMore() {
		return selectedContacts.size() < maxCount || maxCount == -1;
	}
	
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		ContactPool pool = ContactPool.getInstance();
		pool.addListener(this);
		// The list is copied into allContacts instead of keeping the pool's reference.
		// onContactChanged copies the list the same way.
		List<SimpleContactStruct> tmpList = pool.getFriendsByContext(this); 
		allContacts.clear();
		allContacts.addAll(tmpList);
		filterOutVipIfNeeded();
		adapter.setContacts(allContacts, selectedContacts);
		adapter.rebuildItems();
		setEmptyViewVisible(adapter.getCount() == 0 ? false : true);
		// VIP data is refreshed in the background only when one of the VIP options needs it.
		if (vipFirst || filterOutVip) {
			FgWorkService.syncVipInfo(getApplicationContext());
		}
	}
	
	/**
	 * Keeps a contact unless it is VIP and its vipExpireDate, in seconds since the epoch, is still
	 * in the future. At now = 1,700,000,000, a VIP expiring at 1,700,000,500 is removed, one
	 * expiring at 1,699,999,000 is kept, and a non-VIP is always kept. The list is rebuilt in
	 * place.
	 */
	private void filterOutVipIfNeeded() {
	      if (filterOutVip) {
		        if (allContacts != null) {
		        		List<SimpleContactStruct> tmpList = new ArrayList<SimpleContactStruct>();
		        		for (SimpleContactStruct scs : allContacts) {
		        			if (!((scs.isVip) && (scs.vipExpireDate > (int)(System.currentTimeMillis()/1000 ))) ) {
		        				tmpList.add(scs);
		        			} else {
		        				Logger.debug(TAG, "filterOutVipIfNeeded remove scs.phone=" + scs.phone);
		        			}
		        		}
		        		allContacts.clear();
		        		allContacts.addAll(tmpList);
		        }
	      }
	}

	@Override
	protected void onDestroy() {
		ContactPool.getInstance().removeListener(this);
		if (indexBar != null) {
			handler.removeCallbacks(indexBar.showRunnable);
			handler.removeCallbacks(indexBar.fadeOutRunnable);
			handler.removeCallbacks(indexBar.autoHideRunnable);
		}
		super.onDestroy();
	}

	private void updateMessageCount(int count) {
		messageCountText.setText(String.format(getString(R.string.chat_contact_choose_message), count));
	}
	
	/**
	 * Besides reading extras, this also builds the chosen strip, button field and search bar
	 * first. Missing extras default to no limit, the default title, multi-select, no VIP filtering
	 * and the plain adapter.
	 */
	private void readIntentExtras() {
		initSelectedList();
		initButtonField();
		initSearchViews();
		if (getIntent() != null) {
			maxCount = getIntent().getIntExtra("select_max_count", -1);
			title = getIntent().getStringExtra("select_title");
			singleSelect = getIntent().getBooleanExtra("select_single", false);
			filterOutVip = getIntent().getBooleanExtra("filter_out_vip", false);
		    vipFirst = getIntent().getBooleanExtra("vip_first", false);
		}
	}

	
	private void initSelectedList() {
		findViewById(R.id.rl_select_friend_layout).setVisibility(View.VISIBLE);
		selectedListView = (HorizontalListView)findViewById(R.id.horizontal_listview);
		selectedAdapter = new SelectedAdapter();
		selectedListView.setAdapter(selectedAdapter);
		selectedListView.setOnItemClickListener(this);
		selectedListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Adds the button field to the top bar with all three buttons disabled and without listeners.
	 * Only the message button is enabled later, by onItemClick, once something is selected.
	 */
	private void initButtonField() {
		buttonField = (RelativeLayout)View.inflate(this, R.layout.view_contact_choose_btn_field, null);
		messageButton = (RelativeLayout)buttonField.findViewById(R.id.layout_message);
		messageButton.setEnabled(false);
		messageButton.setOnClickListener(null);
		RelativeLayout callButton = (RelativeLayout)buttonField.findViewById(R.id.layout_call);
		callButton.setEnabled(false);
		callButton.setOnClickListener(null);
		RelativeLayout groupaddmemberButton = (RelativeLayout) buttonField.findViewById(R.id.layout_group_addmember);
		groupaddmemberButton.setEnabled(false);
		groupaddmemberButton.setOnClickListener(null);
		messageCountText = (TextView) buttonField.findViewById(R.id.tv_choose_message);
		updateMessageCount(selectedContacts == null ? 0 : selectedContacts.size());
		topbar.addRightView(buttonField,false);
	}
	
	private void initSearchViews() {
		initSearchBar();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter != null) {
			adapter.setAvatarMode(scrollState);
			adapter.notifyDataSetChanged();
			if(indexBar!=null){
				if(indexBar.getVisibility() == View.VISIBLE){
					indexBar.hideIndexBar();
				}
				indexBar.dismissIndexBar();
				indexBar.setAlphabetBarBgFillAfter(false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}


	@Override
	public void onContactChanged() {
		Logger.debug(TAG, "onFriendLoaded");
		if (!isFinishedOrFinishing()) {
			allContacts = new ArrayList<SimpleContactStruct>(ContactPool.getInstance().getFriendsByContext(this));
			filterOutVipIfNeeded();
			if (searchEditText.getText() == null || searchEditText.getText().toString().equalsIgnoreCase("")) {
				adapter.setContacts(allContacts, selectedContacts);
				adapter.rebuildItems();
				setEmptyViewVisible(adapter.getCount() == 0 ? false : true);
			}
		}
	}
	
	/**
	 * Callers pass true when the adapter has rows and false when it has none.
	 */
	private void setEmptyViewVisible(boolean show) {
		contactListView.setListShown(show);
	}
	
	private void initSearchBar() {
		searchBarLayout = (RelativeLayout) findViewById(R.id.rl_layout_search_bar);
		searchEditText = (EditText) findViewById(R.id.contact_search_et);
		clearSearchButton = (ImageView) findViewById(R.id.clear_search_iv);
		searchEditText.addTextChangedListener(this);
		clearSearchButton.setOnClickListener(this);
	}
	
	/**
	 * White while anything is selected, otherwise the fixed colour below.
	 */
	private void updateSearchBarBackground() {
		if(selectedContacts.size() > 0){
			searchBarLayout.setBackgroundColor(Color.WHITE);
		} else{
			searchBarLayout.setBackgroundColor(Color.parseColor("#dae0e4"));
		}
	}

	@Override
	public String[] querySurnames() {
		Logger.debug(TAG, "QuerySurnameTask: doInBackground()");
		long time1 = SystemClock.uptimeMillis();

		List<String> surNames = new ArrayList<String>();
		ArrayList<Map<String, Object>> pyList = new ArrayList<Map<String, Object>>();
		
        String[] surNameArray;
		try {
	        int size = adapter.getCount();
	        ContactSectionAdapter.ContactListItem item;
	        HashMap<Character, String> hm = new HashMap<Character, String>();
	        String preSurName = null;
			String curSurName = null;
			String contactName = null;
			String sectionLetter = null;
			int count = 0;
	        for (int i = 0; i < size; i++) {
	            item = (ContactSectionAdapter.ContactListItem) adapter.getItem(i);
	            if (item.getData() instanceof SimpleContactStruct) {
                    SimpleContactStruct scc = (SimpleContactStruct) item.getData();
                    contactName = scc.displayname;
                    sectionLetter = adapter.getSectionLetter(adapter.getSectionForPosition(i));
                    if(StringUtils.isBlank(contactName)||!StringUtils.startsWithLetter(sectionLetter)||
                            !currentSection.equals(sectionLetter)){
                        continue;
                    }
                    
					if ((!TextUtils.isEmpty(contactName)) && (StringUtils.startsWithChinese(contactName))) {
						curSurName = contactName.substring(0, 1);
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The first Chinese name finds preSurName null and counts from 0 to 1. A
						// new surname closes the previous run and restarts the count at 1 for
						// itself.
						if(null != preSurName && !preSurName.equals(curSurName)) {
							
							map.put("name", preSurName);
							map.put("num", count);
							pyList.add(map);
							count = 1;
						} else {
							count++;
						}
						
					} else {
						// A name not starting with a Chinese character inherits the previous
						// surname and leaves count unchanged, so it neither starts nor lengthens a
						// run.
						curSurName = preSurName;
					}
				} else {
					continue;
				}
				preSurName = curSurName;
			}
			
			// The last run is only closed here, after the loop.
			if (preSurName != null) {
				HashMap<String , Object> map = new HashMap<String, Object>();
				map.put("name", preSurName);
				map.put("num", count);
				pyList.add(map);
			}
			
			if(pyList != null && pyList.size() > 0) {
				Collections.sort(pyList, indexBar.getComparatorMap());
				for (Map<String, Object> o : pyList) {
					surNames.add((String)o.get("name"));
				}
			}
			
			long time2 = SystemClock.uptimeMillis();
			Logger.debug(TAG, "邀请联系人" + Long.toString(time2 - time1) + "surNames=" + surNames.toString());
			
			surNameArray = surNames.toArray(new String[surNames.size()]);
		} catch (Exception e) {
			Logger.error(TAG, "Exception occurs in QuerySurnameTask: doInBackground()");
			e.printStackTrace();
			surNameArray = null;
		}
		
		return surNameArray;
	}

	@Override
	public Integer queryPosition() {
		Logger.debug(TAG, "QueryPosWithSurnameTask: doInBackground()");
		long time1 = SystemClock.uptimeMillis();
		int pos = -1;
		try {
			ContactSectionAdapter.ContactListItem item;
			String contactNameTemp = null;
			String sectionLetterTemp = null;
			for (int i = 0; i < adapter.getCount(); i++) {
				item = (ContactSectionAdapter.ContactListItem) adapter.getItem(i);
				if (item.getData() instanceof SimpleContactStruct) {
					SimpleContactStruct scc = (SimpleContactStruct) item.getData();
					contactNameTemp = scc.displayname;
					sectionLetterTemp = adapter.getSectionLetter(adapter.getSectionForPosition(i));
					if (StringUtils.isBlank(contactNameTemp) || !StringUtils.startsWithLetter(sectionLetterTemp)
							|| !currentSection.equals(sectionLetterTemp)) {
						continue;
					}
					if (!TextUtils.isEmpty(contactNameTemp) && StringUtils.startsWithChinese(contactNameTemp)) {
						if (contactNameTemp.substring(0, 1).equals(targetSurname)) {
							pos = i + 1;
							break;
						}
					}
				}
			}

			long time2 = SystemClock.uptimeMillis();
			Logger.debug(TAG, "QueryPosWithSurnameTask" + Long.toString(time2 - time1) + "pos=" + pos);
			return pos;
		} catch (Exception e) {
			Logger.error(TAG, "Exception occurs in QueryPosWithSurnameTask: doInBackground()");
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void setPosition(Integer pos) {
		Logger.debug(TAG, "QueryPosWithSurnameTask: onPostExecute() pos=" + pos);
		// A null pos, from the exception path, is treated like "not found".
		if (pos != null && pos != -1) {
			// Scrolling is posted to run on the ListView's message queue; the adapter is then
			// filtered to targetSurname.
			contactListView.getListView().post(new ListFocusRunnable(this, pos));
			adapter.setFilter(true, targetSurname);
		}
	}

	@Override
	public void clearSurnames() {
		if (adapter != null)
			adapter.resetFilter();
	}
}
