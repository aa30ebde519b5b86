/*
 * Shows the user's friends from ContactPool as one list grouped under letter headers, with a
 * search box that swaps that list for the rows of an SQL query run off the UI thread. The full
 * list is rebuilt from the pool in onYYCreate and on each change the contact provider reports, and
 * ContactListAdapter turns the contacts into header and friend items while counting items per
 * letter for the alphabet bar. Typing non-empty text hides the full list and starts a FilterTask
 * whose cursor fills the filter list; clearing the text cancels that task and brings the full list
 * back. What onCreate registers is released in onDestroy, and the network listener is held only
 * between onResume and onPause.
 */
package sg.bigo.xhalo.iheima.contact;

import sg.bigo.xhalo.iheima.widget.AlphabetBar;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.YYContactListView.ContactItem;
import sg.bigo.xhalo.iheima.contact.YYContactListView.DataType;
import sg.bigo.xhalo.iheima.contact.YYContactListView.OnSearchTextChangeListener;
import sg.bigo.xhalo.iheima.contact.filter.FilterContactAndFriendAdapter;
import sg.bigo.xhalo.iheima.contact.filter.FilterContactAndFriendAdapter.FilterItem;
import sg.bigo.xhalo.iheima.contact.filter.FilterContactAndFriendAdapter.OnFilterItemClickListener;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.BigAvatarHelper;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.util.http.ShareContentProvider;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.TextViewHelper;
import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.contacts.PinyinSortable;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool.ChangeListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.util.AsyncTask;

/**
 * Receives item clicks, search text changes, filter result clicks and pool changes for the two
 * lists it owns.
 */
public class UnbindPhoneFriendActivity extends BaseActivity implements OnItemClickListener, ShieldSyncListener
, OnSearchTextChangeListener, OnFilterItemClickListener, ChangeListener
{
    /**
     * Also prefixes the FilterTask tag.
     */
    private static final String LOG_TAG = "YFriendsActivity";
    // ui
    private MutilWidgetRightTopbar topBar;

    private ProgressBar progressBar;
    private YYContactListView contactListView;
    /** 搜索的contact listview*/
    private YYContactListView filterListView;
    /**
     * The search task now running, if any; startFilter replaces it on each non-empty search text
     * and onSearchTextChanged cancels it when the text is cleared.
     */
    private FilterTask filterTask;
    private FilterContactAndFriendAdapter filterAdapter;
    /**
     * Holds the full, unfiltered list; it is created in initViews, so code running before that
     * checks it for null.
     */
    ContactListAdapter contactAdapter;
    TextView floatText;
    /** The letter bar of the list and the big letter shown while it is touched. */
    AlphabetBar alphabetBar;
    TextView letterHintView;

    /**
     * Registered in onCreate after initViews and unregistered in onDestroy.
     */
    private ContentObserver contactObserver;
    
	private UMSocialService shareService;
	private SnsPostListener shareListener;
	
	/**
	 * Created with the activity itself; it is registered in onCreate and unregistered in
	 * onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver activityReceiver = new UnbindActivityReceiver(this);

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_y_friends);
        // Removed again in onDestroy; leaving this out there would keep the finished activity
        // reachable from the pool singleton.
        ContactPool.getInstance().addListener(this);
        shareService = SocialShareUtil.createShareService(this);
		shareListener = new UnbindShareListener(this);
        // The listener is unregistered in onDestroy before the platforms are disabled.
        shareService.registerListener(shareListener);
        // Must run before refreshContacts or showSuggestTip, which use the list views and adapter
        // created here.
        initViews();
        //注册ContactProvider的内容观察者，以响应联系人的变化事件
		contactObserver = new ContactObserver();
		getContentResolver().registerContentObserver(
				ContactProvider.Contacts.CONTENT_URI, false, contactObserver);
		// Only broadcasts with this exact action reach the receiver.
		registerReceiver(activityReceiver, new IntentFilter("share_resource_change_broadcast"));
    }

	@Override
	protected void onYYCreate() {
		super.onYYCreate();
        // The contacts known now are shown at once; while the pool is still loading the spinner
        // stays, and the contact observer refreshes the list when the rows arrive.
        refreshContacts();
        progressBar.setVisibility(ContactPool.getInstance().isReady() ? View.GONE : View.VISIBLE);
	}

	/** The network came back: the rows are redrawn, names and avatars may have arrived. */
	@Override
	public void onNetworkStateChanged(boolean available) {
		// Only called while resumed, because the listener is added in onResume and removed in
		// onPause; a lost connection redraws nothing.
		if (available && contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
		}
	}

	/** The shared texts changed: the tip under the list and the rows are shown again. */
	void refreshList() {
		showSuggestTip();
		if (contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
		}
	}

    /** 初始化界面 */
    private void initViews()
    {
		// 顶部菜单
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		progressBar = (ProgressBar) findViewById(R.id.pg_load_contact);
		floatText = (TextView) findViewById(R.id.tv_float);
		
		// title
		topBar.setTitle(R.string.xhalo_radio_friend);

        // search filter
		filterAdapter = new FilterContactAndFriendAdapter(this);

        filterListView = (YYContactListView) findViewById(R.id.filter_list);
        filterListView.setOnsearchTextChangeListener(this);
        filterListView.setSideBarEnabled(false);
        // The search results get no letter bar, unlike the main list.
        filterListView.setAdapterWithOutIndexBar(filterAdapter);

        // contact listview
        contactListView = (YYContactListView) findViewById(R.id.main_contact_fragment_yycontactview);
        // The footer must exist before showSuggestTip, which looks up its text view.
        contactListView.addFootView();
        //底部提示语
        showSuggestTip();			
        contactAdapter = new ContactListAdapter(this);
        contactListView.setAdapter(contactAdapter);
        //List view item点击监听
        contactListView.getListView().setOnItemClickListener(new UnbindItemClickListener(this));
		//字母索引点击监听
		alphabetBar = contactListView.getAlphabetBar();
		// The letter hint and floatText are one and the same view.
		letterHintView = floatText;
		alphabetBar.setOnSectionChangedListener(new UnbindAlphabetListener(this));
    }
	
    @Override
    protected void onPause() {
	    super.onPause();
	    NetworkReceiver.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
	    super.onResume();
	    // Paired with the removal in onPause, so network callbacks arrive only while the activity
	    // is in front.
	    NetworkReceiver.getInstance().addListener(this);
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on so the share service can finish a share it started.
		SocialShareUtil.dispatchActivityResult(shareService, requestCode, resultCode, data);
	}

	/** The contact pool changed (the pool has no change events yet; the observer covers it). */
	public void onContactsChanged(boolean isRefreshed)
    {
        if (contactAdapter != null)
        {
            contactAdapter.notifyDataSetChanged();
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
    @Override
    public void onFilterItemClick(FilterItem item)
    {
        // 301 is the type the filter SQL gives to friend rows; the header rows (300, 400) and
        // phonebook rows (401) do nothing when clicked.
        if (301 == item.type)
        {
			// A uid of 0 opens nothing and keeps the search text.
			if(item.uid != 0) {
				ContactLauncher.openContactByUid(this, item.uid);
				filterListView.setSearchBoxText("");
			}
        }
    }

    @Override
    public void onSearchTextChanged(String searchText)
    {
        if (!TextUtils.isEmpty(searchText))
        {
            // Each new non-empty text cancels the previous task inside startFilter, so only the
            // latest query can show results.
            startFilter(searchText);
            contactListView.setVisibility(View.GONE);
        }
        else
        {
            if (filterTask != null)
            {
                // Cancelling makes the task close its cursor in onCancelled instead of showing it.
                filterTask.cancel(true);
            }
            // With empty text the adapter leaves search mode and lists every contact; non-empty
            // text never reaches this adapter from here, since it goes to the SQL search.
            contactAdapter.applyFilter(searchText);

	        if(contactListView != null) {
		        contactListView.setVisibility(View.VISIBLE);
		        filterListView.setListVisible(false);
	        }
        }
    }



    /**
     * Flattens the contacts into one item list in which a header item comes before the first
     * contact of each initial, and reports sections to the list's index bar.
     */
    class ContactListAdapter extends BaseAdapter implements SectionIndexer
    {
        private List<SimpleContactStruct> contacts;
        private String searchText;
        protected List<ContactItem> items = new ArrayList<ContactItem>();
        /**
         * 30 sections: index 0 and 1 are symbols, 2 to 27 are A to Z, 28 is "#" for names not
         * starting with a letter, and 29 is the last slot.
         */
        private String[] sectionLetters = new String[] { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "!" };
        /**
         * Per section, the number of items (headers plus contacts) that applyFilter placed under
         * it; getPositionForSection sums these.
         */
        private int[] sectionCounts = new int[sectionLetters.length];
        protected Context context;

        public ContactListAdapter(Context context)
        {
            this.context = context;
        }

        public void setContacts(List<SimpleContactStruct> contacts)
        {
            this.contacts = contacts;
            // Rebuilds the items at once with the search text already stored, so new contacts keep
            // the current filter.
            applyFilter(searchText);
        }

        public Object getItem(int position)
        {
            return items.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public boolean isEnabled(int position)
        {
            // Header items carry the selected flag and cannot be clicked; positions past the
            // items, such as the footer, stay enabled.
            return items == null || position >= items.size() || items.get(position).isSelected() == false;
        }

        public Object[] getSections()
        {
            return sectionLetters;
        }

        @Override
        public int getPositionForSection(int section)
        {
            // Negative sections give -2 and sections past the end give the item count; otherwise
            // the counts of all earlier sections are summed.
            int ret = 0;
            if (section < 0)
            {
                ret = -2;
            }
            else if (section >= sectionLetters.length)
            {
                ret = getCount();
            }
            else
            {
                for (int i = 0; i < section; i++)
                {
                    ret += sectionCounts[i];
                }
                // Worked example: sections 0 and 1 always count 1 each, so section A (2) gives
                // 1+1=2, minus one is 1; if A holds a header and two contacts, section B (3) gives
                // 1+1+3=5, minus one is 4.
                if (ret > 0)
                {
                    ret--;
                }
            }
            return ret;
        }

        /**
         * Maps a key to its section: a leading letter is looked up in sectionLetters, anything
         * else goes to "#" (28), and empty input gives 0.
         */
        protected int getSectionIndex(String pinyin)
        {
            int ret = 0;
            if (!StringUtils.isEmpty(pinyin))
            {
                if (StringUtils.startsWithLetter(pinyin))
                {
                    ret = StringUtils.indexOf(sectionLetters, pinyin.substring(0, 1));
                }
                else
                {
                    ret = sectionLetters.length - 2;
                }
                // Any lookup result at or below zero becomes 0 and anything past the end becomes
                // 29, so the result can always index sectionCounts.
                if (ret <= 0)
                {
                    ret = 0;
                }
                else if (ret >= sectionLetters.length)
                {
                    ret = sectionLetters.length - 1;
                }
            }
            return ret;
        }

        @Override
        public int getSectionForPosition(int position)
        {
            int ret = 0;
            // Positions at or after the item count, such as the footer, report section 0.
            if (position >= getCount())
            {
                ret = 0;
            }
            else
            {
                ContactItem item = items.get(position);
                // A header's payload is its one-character key, so it maps straight to its section.
                if (item.isSelected())
                {
                    ret = getSectionIndex((String)item.getPayload());
                }
                else if (item.getPayload() instanceof PinyinSortable)
                {
                    ret = getSectionIndex(((PinyinSortable)item.getPayload()).getPinyin());
                }
                else
                {
                    ret = 0;
                }
            }
            return ret;
        }

        public String getSectionLetter(int section)
        {
            String ret = null;
            // Out-of-range sections give null instead of throwing.
            if (section >= 0 && section < sectionLetters.length)
            {
                ret = sectionLetters[section];
            }
            return ret;
        }

        private boolean hasSearchText()
        {
            return !TextUtils.isEmpty(searchText);
        }

        @Override
        public int getCount()
        {
            int ret = items.size();
            return ret;
        }

        public int getContactCount()
        {
            return contacts != null ? contacts.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ContactViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is inflated.
            if (convertView != null)
            {
                holder = (ContactViewHolder)convertView.getTag();
            }
            else
            {
                convertView = View.inflate(context, R.layout.xhalo_item_huanju_friend_list, null);
                holder = new ContactViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            ContactItem item = (ContactItem)getItem(position);
            DataType type = item.getDataType();
            // Only section and friend items are ever built by addItem, so these two cases cover
            // every row.
            switch (type)
            {
                case TYPE_SECTION:
                    holder.bindSection((String)item.getPayload(), position);
                    break;
                case TYPE_FRIEND:
                    holder.bindContact((SimpleContactStruct)item.getPayload(), position);
                    break;
            }
            return convertView;
        }

        @SuppressLint("DefaultLocale")
        public void applyFilter(String searchText)
        {
            // The text is stored upper-cased, so the matchFilter calls below always receive
            // upper-case text; null stays null and turns search mode off.
            if (searchText != null)
            {
                this.searchText = searchText.toUpperCase();
            }
            else
            {
                this.searchText = searchText;
            }
            items.clear();
            // Without contacts the list is left empty and redrawn, and the counts keep their old
            // values.
            if (contacts == null)
            {
                this.notifyDataSetChanged();
                return;
            }

            for (int i = 0; i < sectionCounts.length; i++)
            {
                sectionCounts[i] = 0;
            }
            // The two symbol sections each count one slot even though no item is added for them,
            // which shifts every letter's position in getPositionForSection.
            sectionCounts[0] = 1;
            sectionCounts[1] = 1;
            boolean searchMode = hasSearchText();

            // 分组
            List<String> sections = new ArrayList<String>();
            if (contacts != null)
            {
                for (SimpleContactStruct friend : contacts)
                {
                    // Outside search mode every contact is kept; in search mode only those
                    // matching the upper-cased text are.
                    if (!searchMode || friend.matchFilter(this.searchText))
                    {
                        // A contact whose pinyin does not start with a letter is grouped under
                        // "#"; e.g. pinyin "bai" gives key "b", and "3d" gives "#".
                        String pinyin = "#";
                        if (StringUtils.startsWithLetter(friend.getPinyin()))
                        {
                            pinyin = friend.getPinyin().substring(0, 1);
                        }

                        // A key gets one header, at its first occurrence, so contacts sharing an
                        // initial sit together only if the list arrives sorted by pinyin.
                        if (!sections.contains(pinyin))
                        {
                            sections.add(pinyin);
                            addItem(pinyin, DataType.TYPE_SECTION);
                            int index = getSectionIndex(pinyin);
                            // The header counts toward its section as well, so a section with two
                            // contacts adds 3 to its count.
                            sectionCounts[index]++;
                        }

                        addItem(friend, DataType.TYPE_FRIEND);
                        int index = getSectionIndex(pinyin);
                        sectionCounts[index]++;
                    }
                }
            }

            this.notifyDataSetChanged();
        }

        private void addItem(String pinyin, DataType type)
        {
            ContactItem item = new ContactItem();
            // This String overload is the one picked for header keys, and its selected flag is
            // what isEnabled and getSectionForPosition use to tell headers from contacts.
            item.setSelected(true);
            item.setPayload(pinyin);
            item.setDataType(type);
            items.add(item);
        }

        private void addItem(Object object, DataType type)
        {
            ContactItem item = new ContactItem();
            // Contacts pass through the Object overload, so they are never marked selected.
            item.setSelected(false);
            item.setPayload(object);
            item.setDataType(type);
            items.add(item);
        }
    }

    /**
     * Runs the search query in the background and hands the cursor to the filter list, or closes
     * it when the task was cancelled first.
     */
    private class FilterTask extends AsyncTask
    {
        private long startTime;

        @Override
        protected String getTag()
        {
            return LOG_TAG + "##FilterTask";
        }

        @Override
        protected void onPreExecute()
        {
            // Start time of this search, read after the query for the log line.
            startTime = System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return runQuery((String[])params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Runs on the UI thread with the cursor built by runQuery.
            showResult((Cursor)result);
        }

        @Override
        protected void onCancelled(Object result)
        {
            // A cancelled task never shows its cursor, so it is closed here; the result may be
            // null if the task stopped before querying.
            closeCursor((Cursor)result);
        }

        protected Cursor runQuery(String... params)
        {
            // The keyword is params[0]; startFilter always passes one string.
            String keyword = null;
            if (params != null && params.length > 0)
            {
                keyword = params[0];
            }

            // Used as the SQL literal in place of the user's own phone when none is known, so the
            // "phone <> %s" comparisons still get a valid operand.
            final String ME_IN_BLACKLIST = "''";
            String selfPhone = ContactPool.getInstance().getSelfPhone();
            if (selfPhone == null)
            {
                selfPhone = ME_IN_BLACKLIST;
            }
            else
            {
                // sqlEscapeString wraps the value in single quotes and doubles any quote inside,
                // so it can be put straight into the SQL text.
                selfPhone = DatabaseUtils.sqlEscapeString(selfPhone);
            }

            // Wrapping in % makes every LIKE below a substring match; e.g. o'k becomes %o'k% and
            // then, escaped, '%o''k%'.
            keyword = "%" + keyword + "%";
            keyword = DatabaseUtils.sqlEscapeString(keyword);
            // Builds one UNION of four selects: two fixed rows of types 300 and 400 that serve as
            // section heads, matching friends from contacts_info as type 301, and matching
            // phonebook entries from sub_phonebook as type 401, grouped per contact_id and joined
            // to contacts_info by phone. Among unblocked rows, ordering by type puts the 300 row
            // before the friends and the 400 row before the phonebook entries, and match_type
            // ranks each row by the first column it matched. The 28 arguments fill the %s slots in
            // order: 8 friend ranks, self phone, 8 friend conditions, 5 phonebook ranks, self
            // phone, 5 phonebook conditions.
            String sql = String
                    .format(" select null as _id,null as contact_id, null as uid, null as name, null as phone, null as pinyin, 0 as blocked,  null as remark,null as  remark_pinyin1, null as head_icon_url,null as gender,   '好友' AS section_name, 300 AS type,   null AS company,null AS lookup_key, null AS phones,  null as match_type ,0 as section_type, null as sort_name, 0 as vip, 0 as vip_expire_date "

                            + " UNION  select null as _id,null as contact_id, null as uid, null as name, null as phone, null as pinyin, 0 as blocked,  null as remark,null as  remark_pinyin1, null as head_icon_url,null as gender,   '联系人' AS section_name, 400 AS type,   null AS company,null AS lookup_key, null AS phones,  null as match_type ,0 as section_type, null as sort_name, 0 as vip, 0 as vip_expire_date "

                            + " UNION  select t1._id as _id,null as contact_id, t1.uid as uid, t1.name as name, t1.phone as phone, t1.pinyin1 as pinyin, 0 as blocked,  remark, remark_pinyin1, head_icon_url, gender,   NULL AS section_name, 301 AS type,   null AS company,null AS lookup_key, null AS phones,  (case " 
                            + " when remark like %s then 0 "
                            + " when t1.name like %s then 1 "
                            + " when remark_pinyin1 like %s then 2 " 
                            + " when pinyin1 like %s then 3 "
                            + " when remark_pinyin2 like %s then 4 "
                            + " when pinyin2 like %s then 5 "
                            + " when (t1.phone like %s and t1.show_phone =1) then 6 " 
                            + " when t1.company like %s then 7 end) as match_type ,1 as section_type, " 
                            + " (CASE WHEN (t1.sort_pinyin_remark IS NULL OR t1.sort_pinyin_remark = '') THEN t1.sort_pinyin_name ELSE t1.sort_pinyin_remark END) AS sort_name, " 
                            + " t1.vip as vip, t1.vip_expire_date as vip_expire_date "
                            + " from contacts_info as t1 where t1.friend=1 and t1.uid <> 10002 and t1.phone not null and t1.phone <> '0' and t1.phone <> %s "
                            + " and (remark like %s "
                            + " or t1.name like %s "
                            + " or remark_pinyin1 like %s "
                            + " or pinyin1 like %s "
                            + " or remark_pinyin2 like %s "
                            + " or pinyin2 like %s "
                            + " or (t1.phone like %s and t1.show_phone = 1) "
                            + " or t1.company like %s ) "
                            
                            + " UNION "
                            + " SELECT t1._id AS _id, t1.contact_id AS contact_id, group_concat(case when t2.uid is not null then t2.uid else 0 end) AS uid, t1.name AS name,t1.phone as phone,t1.pinyin1 AS pinyin,(CASE WHEN t2.blocked = 1 THEN 1 ELSE 0 END) AS block, "
                            + " null as remark,null as remark_pinyin1," 
                            + "group_concat( case when t2.head_icon_url is null then '#' else t2.head_icon_url end ) as head_icon_url, "
                            + "group_concat( case when t2.gender is null then '#' else t2.gender end ) as gender, "
                            
                            + " NULL AS section_name, 401 AS type,  "
                            + " t1.company AS company, t1.lookup_key AS lookup_key, group_concat(t1.format_phone) AS phones, "
                            + " (case "
                            + " when t1.name like %s then 0 "
                            + " when t1.pinyin1 like %s then 1 "
                            + " when t1.pinyin2 like %s then 2 "
                            + " when t1.phone like %s then 3 "
                            + " when t1.company like %s then 4 "
                            + " end) as match_type ,1 as section_type,  t1.sort_pinyin_name as sort_name, t2.vip as vip, t2.vip_expire_date as vip_expire_date "
                            
                            + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE t1.uid <> 10002 and format_phone <> %s "
                            + " AND (t1.name LIKE %s"
                            + " OR t1.pinyin1 LIKE %s " 
                            + " OR t1.pinyin2 like %s"
                            + " OR t1.phone like %s"
                            + " OR t1.company like %s) "
                            + " AND t1.linked_raw_contact_id = t1.raw_contact_id " 
                            + " GROUP BY contact_id "

                            + " ORDER BY block,type,section_type,match_type, sort_name ",
                            new Object[] {
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword,
                                    keyword,
                                    selfPhone, 
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword,
                                    keyword,
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword,
                                    selfPhone,
                                    keyword,
                                    keyword, 
                                    keyword, 
                                    keyword, 
                                    keyword
                            });

            // The database helper is set up on the background thread before its instance is used.
            DatabaseHelper.init(UnbindPhoneFriendActivity.this);
            Cursor result = DatabaseHelper.getInstance().rawQuery(sql, null);
            LevelLogUtil.info("UnbindPhoneFriendActivity", "Excute filter task"+(startTime-System.currentTimeMillis()));
            return result;
        }

        protected void closeCursor(Cursor result)
        {
            if (result != null)
            {
                result.close();
            }
        }

        protected void showResult(Cursor result)
        {
            // Results from a cancelled task or for a finishing activity are not shown.
            if (!isCancelled() && UnbindPhoneFriendActivity.this != null && !UnbindPhoneFriendActivity.this.isFinishing())
            {
                progressBar.setVisibility(View.GONE);
                filterListView.setListVisible(true);
                // Hands the new cursor to the adapter, which takes the place of the previous
                // search result.
                filterAdapter.changeCursor(result);
                filterAdapter.setOnFilterItemClickListener(UnbindPhoneFriendActivity.this);
                filterListView.setAdapterWithOutIndexBar(filterAdapter);
                // The empty text appears when the query matched no rows.
                filterListView.setEmptyView(getString(R.string.xhalo_no_search_results));
            }
        }
    }

    /**
     * Caches one row's views; each row shows either the section heading or the contact layout,
     * never both.
     */
    private static class ContactViewHolder
    {
    	public LinearLayout layout;
        public TextView sectionView;
        public ImageView iconView;
        public YYAvatar avatarView;
        public TextView nameView;

        public void bindViews(View contentView)
        {
        	layout = (LinearLayout) contentView.findViewById(R.id.layout_contact);
            avatarView = (YYAvatar)contentView.findViewById(R.id.hi_contact_headicon);
            nameView = (TextView)contentView.findViewById(R.id.tv_name);
            // Names are always drawn without fake bold.
            nameView.getPaint().setFakeBoldText(false);
            sectionView = (TextView)contentView.findViewById(R.id.tv_contact_section);
            iconView = (ImageView)contentView.findViewById(R.id.iv_icon);
        }

        /**
         * Hides every part of the row, so the bind methods only have to show what their kind
         * needs, even on a recycled row.
         */
        private void resetViews(int position)
        {
        	layout.setVisibility(View.GONE);;
            sectionView.setVisibility(View.GONE);
            // The avatar color follows the row position.
            avatarView.setColorIndex(position);
            iconView.setVisibility(View.GONE);
        }

        public void bindSection(String para, int position)
        {
            resetViews(position);
            sectionView.setVisibility(View.VISIBLE);
            sectionView.setText(para);
            
        }

        public void bindContact(SimpleContactStruct friend, int position)
        {
            resetViews(position);
            layout.setVisibility(View.VISIBLE);;
            layout.setBackgroundResource(R.drawable.xhalo_listview_item_btn);
            if (friend != null)
            {
                // Another name is shown after the display name in brackets and in grey; e.g. "Ann"
                // and "Bo" give "Ann (Bo)", and the span runs from 3 to 8, covering " (Bo)".
                if (!TextUtils.isEmpty(friend.othername))
                {
                    String displayname = friend.displayname == null ? "" : friend.displayname;
                    String name = displayname + " (" + friend.othername + ")";
                    SpannableString spannableString = new SpannableString(name);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF939293);
                    spannableString.setSpan(colorSpan, displayname.length(), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameView.setText(spannableString, BufferType.SPANNABLE);
                }                       
                else if(!TextUtils.isEmpty(friend.displayname)){
                    nameView.setText(friend.displayname);
                } else{
                    // With no name at all, the helper's default text is shown.
                    TextViewHelper.setDefaultText(nameView);
                }
                avatarView.setAvatarUrlWithGender(friend.headiconUrl, friend.gender);
                // Verified uids get a fixed color; others get the selector color list, which is
                // set each time because rows are recycled.
                if (BigAvatarHelper.isUidVerified(friend.uid)){
                	nameView.setTextColor(nameView.getResources().getColor(R.color.xhalo_official_txt_color));
                }else{
                	nameView.setTextColor(nameView.getResources().getColorStateList(R.drawable.xhalo_selector_list_item_text_color));
                }
            }
            else
            {
                // A null contact still gets a visible, blank row.
                nameView.setText("");
                avatarView.setImageUrl(null);
            }

        }

    }

    /**
     * Rebuilds the friend list when the contacts table of ContactProvider changes.
     */
    private class ContactObserver extends ContentObserver{
		public ContactObserver() {
			// Callbacks are delivered through the activity's uiHandler, so they touch the views on
			// its thread.
			super(uiHandler);
		}

		@Override
		public boolean deliverSelfNotifications() {
			// Changes made through this observer itself are not reported back.
			return false;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// The first change also ends the loading state started in onYYCreate, since the
			// spinner is hidden here.
			if(contactAdapter != null){
				refreshContacts();
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		@SuppressLint("NewApi")
		public void onChange(boolean selfChange, Uri uri) {
			// The platform's default for this overload forwards to onChange(boolean), so the super
			// call rebuilds the list before this redraw.
			super.onChange(selfChange, uri);
			if(contactAdapter != null){
				contactAdapter.notifyDataSetChanged();
			}
		}
	}
    
    private void refreshContacts()
    {
        List<SimpleContactStruct> contacts = ContactPool.getInstance().getAllContacts();
        // Re-applies the stored search text and redraws the list.
        contactAdapter.setContacts(contacts);
        // The search box hint shows the number of contacts, not the number of rows.
        filterListView.setSearchBoxHint(getString(R.string.xhalo_friend_count, contactAdapter.getContactCount()));

        if (contactListView != null)
        {
            contactListView.setEmptyView(getString(R.string.xhalo_no_friends));
            // The letter bar is turned off when there are no items to jump to.
            contactListView.setSideBarEnabled(contactAdapter.getCount() != 0);
        }

    }
    
    private void startFilter(String keyWord)
    {
        // A task that is still pending or running is cancelled before its replacement starts; a
        // finished or missing one needs nothing.
        if (filterTask == null || filterTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            ;
        }
        else
        {
            filterTask.cancel(true);
        }
        // A task can run only once, so each search builds a new one.
        filterTask = new FilterTask();
        filterTask.execute(new String[] { keyWord });

    }
    
    @Override
    public void onDestroy()
    {
    	// Releases the registrations from onCreate; the content observer and receiver must be
    	// unregistered, or later changes would reach the destroyed activity.
    	shareService.unregisterListener(shareListener);
		SocialShareUtil.disablePlatforms(shareService);
        ContactPool.getInstance().removeListener(this);
        getContentResolver().unregisterContentObserver(contactObserver);
		unregisterReceiver(activityReceiver);
        super.onDestroy();
    }
    //底部提示语
    final void showSuggestTip() {
    	// With no stored text the footer keeps its current text.
    	String suggestTip = ShareContentProvider.getInstance().getValue(this, "MyYFriendstip1", null);
    	if(!TextUtils.isEmpty(suggestTip)) {
    		// Depends on the footer made by addFootView in initViews.
    		TextView textView = (TextView)contactListView.getmFootView().findViewById(R.id.tv_bottom_suggest);
    		textView.setText(suggestTip);
    	}   	
    }
    
}
