/*
 * Screen for picking a contact to add to the blacklist, in one of two modes chosen by the
 * isFromAddBlackList extra. onCreate wires up the list, adapter, side bar and search box. Once the
 * service is bound, onServiceBound fills contacts either with friends from ContactPool, shown
 * without call info, or with recent callers from the call log through LoadContactsTask, shown with
 * call info. Search text runs FilterTask over contacts into searchResults, ContactPool changes
 * reload contacts, and each of these paths ends by handing a list to the adapter and calling
 * rebuildItems. Tapping a contact opens a confirmation dialog, and setContactBlocked sends the
 * block request through OutletsApi.
 */
package com.yy.iheima.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.BlackChooseAdapter.FilterItem;
import com.yy.iheima.chat.BlackChooseAdapter.ListItem;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.contact.YYContactListView;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.ScrollDirectionDetector;
import com.yy.iheima.widget.SearchBarView;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.listview.FloatSectionsView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @notes 设置黑名单列表
 *
 */
public class BlackListChooseActivity extends BaseActivity implements View.OnClickListener,
    AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ContactPool.ChangeListener, 
    SearchBarView.SearchTextListener ,ScrollDirectionDetector.DirectionListener {

    private ListView listView;
    private BlackChooseAdapter adapter;
    /**
     * Full list for the current mode; the adapter shows this list directly whenever no search
     * keyword is set.
     */
    private List<FilterItem> contacts = new ArrayList<FilterItem>();
    /**
     * Matches from the last FilterTask; the adapter points at this list while a search is active.
     */
    private List<FilterItem> searchResults = new ArrayList<FilterItem>();
    CommonDialog alertDialog;
    private MutilWidgetRightTopbar topbar;
   
    private AlphabetBar sideBar;
    /**
     * True when the screen is opened with isFromAddBlackList: friends are then listed without call
     * info. When false, recent callers are listed with call info.
     */
    private boolean fromAddBlackList;
    private int peerUid;
    private String peerPhone;
    YYContactListView contactListView;
    FloatSectionsView sectionsView;
    private static final String TAG = BlackListChooseActivity.class.getSimpleName();
	/**
	 * Call-log rows whose uid equals this value are skipped in loadFilterItems.
	 */
	private int myUid=0;
    private ScrollDirectionDetector scrollHelper;
    /** 查询全部通话记录sql**/
    private static String filterItemsQuery = "select * from ( select t1.uid as uid,t1.phone,t1.head_icon_url,t1.blocked,t1.name,t1.pinyin1,t1.gender,t2.date as date,t2.direction,t2.duration,t2.end_reason,t2.type,t2.network,t2.traffic_stat from calls as t2 LEFT JOIN contacts_info as t1   on t1.phone = t2.cb_format_phone or t1.uid = t2.uid   where t1.uid != 0 and t1.friend = 0 and t1.blocked = 0" +
            " order by t2.date" +
            " ) group by uid order by date desc";
    
    @Override
    public void onClick(View v) {
       
      
        
    }

    // *******************************************
    // Lifecycles

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_friendlist);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        sideBar = (AlphabetBar) findViewById(R.id.sideBar);
        sideBar.bringToFront();
        findViewById(R.id.search_bar_main_layout).setVisibility(View.GONE);
        contactListView = (YYContactListView) findViewById(R.id.lv_friend_choose);
        sectionsView = (FloatSectionsView) findViewById(R.id.float_sections_view);
        listView = (ListView) findViewById(R.id.list);
        adapter = new BlackChooseAdapter(this);
        
        // Sets fromAddBlackList, which the title choice below depends on, and registers this
        // activity as the search listener.
        readIntentExtras();
    
        if(fromAddBlackList) {
            topbar.setTitle(R.string.select_friendlist);
        }else {
            topbar.setTitle(R.string.forward_select_call);
        }
        topbar.initWidgets();
        scrollHelper = new ScrollDirectionDetector(this);
        LayoutInflater factory = LayoutInflater.from(this);
        View header = factory.inflate(R.layout.layout_blank_header, null);
        // The blank header shifts every list position by one, which onItemClick undoes with
        // getHeaderViewsCount.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        setupSideBar();
    }
    
    private void setupSideBar() {        
        // The floating section view takes the adapter's labels, so this runs only after the
        // adapter has been created.
        sectionsView.setUpSectionsFloatView(adapter.getSections());
        sideBar.setListView(listView);
        sideBar.setOnTouchListener(new BlackListTouchListener(this));
        sideBar.setOnSectionChangedListener(new AlphabetBar.OnSectionChangedListener() {

            @Override
            public void onSectionChanged(int section) {
                sectionsView.updateSections(section);
            }
        });
    }
    
    /**
     * Sends the block change for this single uid, with a BlackListChooseCallback. If the service
     * is unbound, the progress dialog is hidden right away.
     */
    public void setContactBlocked(boolean isBlocked, int position, FilterItem item) {
        int[] uids = null;
        showProgressDialog(R.string.setting_privacy_blacklist_update);
        try {
            uids = new int[]{item.uid};
            OutletsApi.updateBlackList(uids, isBlocked, new BlackListChooseCallback(BlackListChooseActivity.this, isBlocked, item));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }
    
    private void showAddToBlacklistDialog(final FilterItem filterItem) {
        // Any dialog still showing is dismissed first, so only the latest confirmation stays open.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new CommonDialog(this);
        alertDialog.setMessage(R.string.add_to_blacklist);
        alertDialog.setNegativeButton(getString(R.string.cancel),
                new BlackListChooseClickListener(BlackListChooseActivity.this));
        alertDialog.setPositiveButton(getString(R.string.ok),
                new BlackItemClickListener(BlackListChooseActivity.this, filterItem));
        alertDialog.show();
    }
    
    
 // for listview
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions do not include the header view; a tap on the header gives a negative
        // pos and is ignored.
        int pos = position - listView.getHeaderViewsCount();
        switch (parent.getId()) {
            case R.id.list:
                if (pos < 0)
                    break;
                ListItem listItem = (ListItem) adapter.getItem(pos);
                // Section header rows cannot be selected.
                if (listItem == null || listItem.isSection()) {
                    break;
                }
                FilterItem filterItem = (FilterItem) listItem.getValue();
                showAddToBlacklistDialog(filterItem);
                
                break;
            default:
                break;
        }
    }
   
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        ContactPool.getInstance().addListener(this);
        if (fromAddBlackList) {
            // The chat peer's phone is looked up so that this friend can be left out of the list
            // below.
            ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(this, peerUid);
            if (info != null) {
                peerPhone = info.phone;
            }
            List<SimpleContactStruct> all = ContactPool.getInstance().getFriendsByContext(this);
            if (all != null)
                for (int i = 0; i < all.size(); i++) {
                    if (peerPhone != null && peerPhone.equals(all.get(i).phone)) {
                        BaseLogger.d(TAG, "mPeerPhone:" + peerPhone);
                    } else {
                        contacts.add(new FilterItem(all.get(i)));
                    }
                }
            // Friend mode: with call info off, the adapter adds section headers, and the side bar
            // is shown whenever there are rows.
            adapter.setFilterItems(contacts, null);
            adapter.setShowCallInfo(false);
            adapter.rebuildItems();
            
            setSideBarVisible(adapter.getCount() != 0);
        } else {
            // Call-log mode reads the database off the main thread.
            LoadContactsTask task = new LoadContactsTask(this);
            task.execute(new String[]{});
        }
        loadMyUid();
    }

    /**
     * Stores the value from ConfigOutlet.getChannel in myUid; when the service is unbound, the
     * previous value is kept.
     */
    private int loadMyUid() {
        try {
            myUid = ConfigOutlet.getChannel();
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
        BaseLogger.v(TAG, "OnActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {
                long chatId = data.getLongExtra("chat_id", 0L);
                if (chatId != 0L) {
                    Intent result = new Intent();
                    result.setClass(this, ShareContactActivity.class);
                    result.putExtra("chat_id", chatId);
                    setResult(RESULT_OK, result);
                    finish();
                }
            } else if (resultCode == 2) {
                setResult(2);
                finish();
            }
        } else if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class LoadContactsTask extends AsyncTask<String, Integer, List<FilterItem>> {
        public Context context;

        public LoadContactsTask(Context c) {
            context = c;
        }

        @Override
        protected String getTaskName() {
            return "";
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected List<FilterItem> doInBackground(String... params) {
            List<FilterItem> items = loadFilterItems(context);
           
            return items;
        }

        @Override
        protected void onPostExecute(List<FilterItem> result) {
            super.onPostExecute(result);
            // Refilled in place, so the same list object stays referenced by the activity and by
            // FilterTask.
            BlackListChooseActivity.this.contacts.clear();
            BlackListChooseActivity.this.contacts.addAll(result);
            BlackListChooseActivity.this.adapter.setFilterItems(BlackListChooseActivity.this.contacts, null);
            BlackListChooseActivity.this.adapter.setShowCallInfo(true);
            BlackListChooseActivity.this.adapter.rebuildItems();
            // The side bar stays hidden in call-log mode, matching the adapter, which shows no
            // section headers there.
            setSideBarVisible(false);
        }
        
        /**
         * Reads each row of filterItemsQuery into a FilterItem, copying the date column into
         * reserve. Any exception stops the reading and returns the items collected so far, and a
         * null database gives an empty list.
         */
        public List<FilterItem> loadFilterItems(Context context) {
            DatabaseHelper.init(context);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            List<FilterItem> filterList = new ArrayList<FilterItem>();
            if (db != null) {
                try {
                Cursor cursor = db.rawQuery(filterItemsQuery, null);
                if (cursor != null) {
                    FilterItem filterItem;
                    if (cursor.moveToFirst()) {
                        do {
                            filterItem = new FilterItem();
                            filterItem.uid = cursor.getInt(0);
                            filterItem.phone = cursor.getString(1);
                            filterItem.headiconUrl = cursor.getString(2);
                            filterItem.isBlocked = cursor.getInt(3) != 0;
                            filterItem.displayname = cursor.getString(4);
                            filterItem.pinyin = cursor.getString(5);
                            filterItem.gender = cursor.getString(6);
                            filterItem.reserve = cursor.getLong(7);
                            filterItem.direction = cursor.getInt(8);
                            filterItem.duration = cursor.getInt(9);
                            filterItem.endreason = cursor.getInt(10);
                            filterItem.callType = cursor.getInt(11);
                            filterItem.network_type = cursor.getInt(12);
                            filterItem.traffictotal = cursor.getLong(13);
                            if(filterItem.uid != myUid){
                                filterList.add(filterItem);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                } catch (Exception ex) {
                }
            }
            return filterList;
        }
    }
    
    /**
     * Returns 2 when the view is the contactListView's own list and its header is expanded;
     * otherwise 0.
     */
    private int checkDirection(AbsListView view) {
        if(view == contactListView.getListView()) {
            return contactListView.isHeaderExpanded() ? 2 : 0;
        }
        return 0;
    }
    
    
    private class FilterTask extends AsyncTask<String, Integer, List<FilterItem>> {

        public FilterTask() {
        }

        @Override
        protected String getTaskName() {
            return "";
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected List<FilterItem> doInBackground(String... params) {
            List<FilterItem> filterItems = new ArrayList<FilterItem>();
            // The keyword is lower-cased before matchFilter. Items that fail that check are also
            // tried against the lower-cased pinyin of displayname from PinyinUtil.
            String filter = params[0].toLowerCase();
            for (FilterItem item : contacts) {
                if (item.matchFilter(filter)) {
                    filterItems.add(item);
                } else {
                    String pinyin = PinyinUtil.toPinyin(BlackListChooseActivity.this, item.displayname);
                    if (!TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(filter)) {
                        filterItems.add(item);
                    }
                }
            }
            return filterItems;
        }

        @Override
        protected void onPostExecute(List<FilterItem> result) {
            super.onPostExecute(result);
            searchResults.clear();
            searchResults.addAll(result);
            adapter.setFilterItems(searchResults, null);
            // Call info follows the mode, so in call-log mode the search results show their calls
            // and no headers.
            adapter.setShowCallInfo(!fromAddBlackList);
            adapter.rebuildItems();
            setSideBarVisible(adapter.getCount() != 0);
        }
    };

    private void readIntentExtras() {
        
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromAddBlackList = extras.getBoolean("isFromAddBlackList", false);
        }
        setupSearchBar();
    }
    
  
    private void setupSearchBar() {
        contactListView.getSearchBar().setOnSearchBoxTextChangeListener(this);
        ensureSideBar();
    }

    /**
     * Looks up and sets up the side bar only when it has not been assigned yet.
     */
    private void ensureSideBar() {
        if(sideBar == null) {
            sideBar = (AlphabetBar) findViewById(R.id.sideBar);
            sideBar.bringToFront();
            setupSideBar();
        }
    }

    private String searchKeyword;
    @Override
    public void onSearchTextChanged(String s) {
        this.searchKeyword = s;
        if (s != null && !s.equalsIgnoreCase("")) {
            new FilterTask().execute(new String[] { s });
        } else {
            searchResults.clear();
            adapter.setFilterItems(contacts, null);
            adapter.setShowCallInfo(!fromAddBlackList);
            adapter.rebuildItems();
            setSideBarVisible(adapter.getCount() != 0);
        }
    }
    
    @Override
    public void onDirectionChanged(boolean isForward) {
        // Forward scrolling expands the contact list's header, and backward scrolling collapses
        // it.
        if (isForward) {
            contactListView.expandHeader();
        } else {
            contactListView.collapseHeader();
        }
    }
    
    @Override
    public int checkDirection(AbsListView view, int currentScrollPosition) {
        // A scroll position of 0 or below returns 1; otherwise the result of the one-argument
        // checkDirection is returned.
        if(currentScrollPosition > 0) {
            return checkDirection(view);
        }
        
        return 1;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwards scroll events to the ScrollDirectionDetector that was created with this
        // activity.
        if (scrollHelper != null) {
            scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onContactChanged() {
        // Ignored once the activity is finishing or destroyed. Call-log mode reloads through
        // LoadContactsTask. Friend mode rebuilds contacts from ContactPool, but re-renders only
        // when no search keyword is active, so visible search results stay until the search text
        // changes.
        if(isFinishedOrDestroyed()) {
            return;
        }
        if (!fromAddBlackList) {
            new LoadContactsTask(this).execute(new String[]{});
            return;
        }
         
        List<SimpleContactStruct> all = ContactPool.getInstance().getFriendsByContext(this);
        contacts.clear();
        for (SimpleContactStruct contact : all) {
            contacts.add(new FilterItem(contact));
        }
        
        if (!(searchKeyword != null && !searchKeyword.equalsIgnoreCase(""))) {
            adapter.setFilterItems(contacts, null);
            adapter.setShowCallInfo(false);
            adapter.rebuildItems();
            setSideBarVisible(adapter.getCount() != 0);
        }
    }

    private void setSideBarVisible(boolean visiable) {
       if(visiable) {
           sideBar.setVisibility(View.VISIBLE);
       }else {
           sideBar.setVisibility(View.GONE);
       }
    }
    
}
