package com.yy.iheima.contact;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends whose phone number is not bound (the single "unbound phone" row of the friend
 * list), by letter of their pinyin; a tap opens the friend's page.
 */
public class UnbindPhoneFriendActivity extends BaseActivity implements ContactPool.ChangeListener {
    private MutilWidgetRightTopbar topBar;
    private ProgressBar progressBar;
    YYContactListView listView;
    UnbindFriendAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two must stay paired.
     */
    private final UnbindPhoneShareReceiver shareReceiver = new UnbindPhoneShareReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_y_friends);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.friend_unbound_phone);
        progressBar = (ProgressBar) findViewById(R.id.pg_load_contact);
        findViewById(R.id.filter_list).setVisibility(View.GONE);
        findViewById(R.id.float_sections_view).setVisibility(View.GONE);

        listView = (YYContactListView) findViewById(R.id.main_contact_fragment_yycontactview);
        listView.setSearchBarVisibility(View.GONE);
        adapter = new UnbindFriendAdapter();
        listView.setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new UnbindPhoneItemClickListener(this));
        listView.getSideBar().setOnSectionChangedListener(new UnbindPhoneAlphabetListener(this));

        // The pool listener is removed in onDestroy. Without that, the pool would keep calling
        // into a destroyed activity.
        ContactPool.getInstance().addListener(this);
        registerReceiver(shareReceiver, new IntentFilter("com.yy.yymeet.action.SHARE_RESOURCE_CHANGE_BROADCAST"));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // While the pool still loads, the list is filled by onContactChanged.
        refreshContacts();
        // The spinner shows only while the pool is not ready. onContactChanged hides it.
        progressBar.setVisibility(ContactPool.getInstance().isReady() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onContactChanged() {
        // Pool changes are applied on the UI thread, and not at all once the activity is
        // finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    refreshContacts();
                }
            }
        });
    }

    /** Lists the friends again, keeping those whose phone is not bound. */
    final void refreshContacts() {
        // The list is rebuilt from scratch on every change.
        List<SimpleContactStruct> unbound = new ArrayList<SimpleContactStruct>();
        List<SimpleContactStruct> friends = ContactPool.getInstance().getAllFriends();
        // A null friend list gives an empty list, and the no-friends text is shown.
        if (friends != null) {
            for (SimpleContactStruct friend : friends) {
                // The same rule as the friend list's "unbound phone" row.
                if (!friend.isPhoneValid() && !ProfileHelper.isUidAllowed(friend.uid)) {
                    unbound.add(friend);
                }
            }
        }
        adapter.setFriends(unbound);
        listView.setEmptyView(getString(R.string.no_friends));
        // An empty result leaves the list showing the empty view set above.
        listView.setHasContent(adapter.getCount() != 0);
    }

    @Override
    protected void onDestroy() {
        ContactPool.getInstance().removeListener(this);
        unregisterReceiver(shareReceiver);
        super.onDestroy();
    }

    /** Section rows (the letter) and friend rows, in the order of the friends' pinyin. */
    class UnbindFriendAdapter extends BaseAdapter implements SectionIndexer {
        private final List<YYContactListView.ListItem> items = new ArrayList<YYContactListView.ListItem>();
        /** The first row of each letter of AlphabetBar.LETTERS; -1 when the letter has none. */
        private final int[] sectionStarts = new int[AlphabetBar.LETTERS.length];

        /**
         * Friends must arrive sorted by pinyin. A header is added only at the first friend of a
         * letter, so a friend out of order lands under whichever header comes before it. For
         * example, Alice, Amy, Bob give rows A, Alice, Amy, B, Bob, with A starting at 0 and B at
         * 3.
         */
        void setFriends(List<SimpleContactStruct> friends) {
            items.clear();
            // Clears the starts left over from the previous list.
            for (int i = 0; i < sectionStarts.length; i++) {
                sectionStarts[i] = -1;
            }
            for (SimpleContactStruct friend : friends) {
                int section = sectionOf(friend.getPinyin());
                if (sectionStarts[section] < 0) {
                    // The header's own row index is recorded, not the first friend's.
                    sectionStarts[section] = items.size();
                    YYContactListView.ListItem header = new YYContactListView.ListItem();
                    header.setSection(true);
                    header.setType(YYContactListView.DataType.TYPE_SECTION);
                    header.setData(AlphabetBar.LETTERS[section]);
                    items.add(header);
                }
                YYContactListView.ListItem row = new YYContactListView.ListItem();
                row.setType(YYContactListView.DataType.TYPE_FRIEND);
                row.setData(friend);
                items.add(row);
            }
            notifyDataSetChanged();
        }

        /** The letter of the pinyin's first character; "#" for anything else. */
        int sectionOf(String pinyin) {
            // Pinyin that starts with a letter maps to that letter upper-cased. Anything else, or
            // a letter not found in LETTERS, goes to the last entry of LETTERS.
            if (StringUtils.startsWithLetter(pinyin)) {
                String letter = pinyin.substring(0, 1).toUpperCase();
                for (int i = 0; i < AlphabetBar.LETTERS.length; i++) {
                    if (AlphabetBar.LETTERS[i].equals(letter)) {
                        return i;
                    }
                }
            }
            return AlphabetBar.LETTERS.length - 1;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Section rows cannot be clicked.
            return !items.get(position).isSection();
        }

        @Override
        public Object[] getSections() {
            return AlphabetBar.LETTERS;
        }

        /** The first row of the section, or of the next letter that has rows. */
        @Override
        public int getPositionForSection(int section) {
            // A negative section is read as 0. A letter with no rows falls through to the next
            // letter that has some; with A at 0 and B at 3, an empty C goes to D's header if D has
            // rows.
            for (int i = Math.max(section, 0); i < sectionStarts.length; i++) {
                if (sectionStarts[i] >= 0) {
                    return sectionStarts[i];
                }
            }
            // No letter from here on has rows, so the last row is returned. That is -1 when the
            // list is empty.
            return items.size() - 1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the last section whose header is at or before the position, or 0 if none is.
            // With A at 0 and B at 3, position 4 gives B.
            int section = 0;
            for (int i = 0; i < sectionStarts.length; i++) {
                if (sectionStarts[i] >= 0 && sectionStarts[i] <= position) {
                    section = i;
                }
            }
            return section;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactListAdapter.ContactViewHolder holder;
            if (convertView == null) {
                // Inflated once per recycled view; the holder travels in the view's tag.
                convertView = View.inflate(UnbindPhoneFriendActivity.this, R.layout.item_huanju_friend_list, null);
                holder = new ContactListAdapter.ContactViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ContactListAdapter.ContactViewHolder) convertView.getTag();
            }
            YYContactListView.ListItem item = items.get(position);
            // The same holder layout binds both section rows and friend rows.
            if (item.isSection()) {
                holder.bindSection((String) item.getData(), position);
            } else {
                holder.bindFriend((SimpleContactStruct) item.getData(), position);
            }
            return convertView;
        }
    }
}
