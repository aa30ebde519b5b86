/*
 * Screen that lists phone-book rows from the local database, leaving out contacts whose ids
 * ContactPool reports, so the user can pick up to 20 numbers and invite them by SMS. onCreate
 * reads the fee values from the intent, builds the views and starts a QueryTask whose cursor goes
 * to InviteMultiFriendsAdapter; every edit of the search box starts another QueryTask with the
 * trimmed text as keyword. onResume gives the adapter the set of already-registered numbers, taken
 * either from prefs or from ContactPool. A row tap toggles that row's formatted number in the
 * adapter's selected list, which updateTip turns into a fee hint. Tapping the SMS layout records
 * the invite, opens an SMS app addressed to every selected number, and finishes the screen.
 */
package sg.bigo.xhalo.iheima.contact.add;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import java.util.ArrayList;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Telephony;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.invite.InviteRecordStore;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.util.http.ShareContentProvider;
import sg.bigo.xhalo.iheima.widget.AlphabetBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class InviteMultiFriendsActicity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    private ProgressBar loadingView;
    private ListView listView;
    private TextView emptyView;

    InviteMultiFriendsAdapter adapter;

    /**
     * Amount already gained, from the "addedFee" extra with default 0; updateTip treats 600 as the
     * cap, and at or above it the tip shows only a count.
     */
    private int addedFee;
    /**
     * Gain for each selected number that is not registered, from the "every_fee" extra with
     * default 10.
     */
    private int feePerPerson;

    View gainFeeTip;

    private TextView inviteTip;
    private TextView inviteTipHeader;

    private ImageView clearSearchView;

    private EditText searchEdit;
    private Button confirmButton;
    private MutilWidgetRightTopbar topBar;
    TextView floatTip;
    private AlphabetBar sideBar;
    private RelativeLayout smsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_invite_multi_friends);
        // Drops the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);

        addedFee = getIntent().getIntExtra("addedFee", 0);
        feePerPerson = getIntent().getIntExtra("every_fee", 10);
        initViews();

        // Stays visible until QueryTask.showResult hides it.
        loadingView.setVisibility(View.VISIBLE);

        // Started with no argument, so the keyword is null and the unfiltered query runs.
        new QueryTask().execute();

    }

    @Override
    protected void onDestroy() {
        // changeCursor closes the current cursor, and the adapter's swapCursor override resets its
        // section counts for the null cursor.
        adapter.changeCursor(null);
        super.onDestroy();
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Registered numbers saved in prefs are used directly. When there are none yet, they are
        // taken from the accounts known in the contact pool.
        String[] phones = DialBackGainPrefs.getSmsInvitePhones(this.getApplicationContext());
        if (phones == null) {
            loadContacts();
        } else {
            // The stored numbers are normalized by toPhoneSet before isRegistered compares them
            // with the formatted numbers of the rows.
            adapter.setRegisteredPhones(toPhoneSet(phones));
        }
    }

    /**
     * 初始化页面UI
     */
    private void initViews() {
        loadingView = (ProgressBar) findViewById(R.id.pg_load_contact);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.tv_empty);

        gainFeeTip = findViewById(R.id.float_gain_fee_tip);
        gainFeeTip.setBackgroundResource(R.color.xhalo_invite_gain_tip_bg_color);
        gainFeeTip.setVisibility(View.GONE);

        inviteTip = (TextView)findViewById(R.id.tv_invite_sms_tip);

        // The search bar lives in a list header rather than in the fixed layout, so it scrolls
        // with the rows.
        View header = LayoutInflater.from(this).inflate(R.layout.xhalo_layout_search_bar, null);
        searchEdit = (EditText) header.findViewById(R.id.contact_search_et);
        searchEdit.addTextChangedListener(this);
        clearSearchView = (ImageView) header.findViewById(R.id.clear_search_iv);
        clearSearchView.setOnClickListener(this);
        // Headers are added with null data and as not selectable. Both are added before setAdapter
        // below, which older ListView versions require.
        listView.addHeaderView(header, null, false);

        View headerSms = LayoutInflater.from(this).inflate(R.layout.xhalo_invite_sms_gain_tip, null);
        inviteTipHeader = (TextView)headerSms.findViewById(R.id.tv_invite_sms_tip);
        // This header and the separate inviteTip view show the same text; updateTip always sets
        // both.
        listView.addHeaderView(headerSms, null, false);

        // Fills the tip before anything is selected. For example, with addedFee 0 the gain is
        // min(0, 600) = 0.
        updateTip((List<String>)null);

        adapter = new InviteMultiFriendsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);


        confirmButton = (Button) findViewById(R.id.btn_next);
        confirmButton.setText(R.string.xhalo_confirm_invite_friends);
        // The button stays hidden and only its label is updated; the SMS layout is what sends the
        // invite.
        confirmButton.setVisibility(View.GONE);

        topBar.setTitle(R.string.xhalo_invite_friends);

        floatTip = (TextView) findViewById(R.id.tv_float);
        sideBar = (AlphabetBar) findViewById(R.id.sideBar);
        sideBar.bringToFront();
        sideBar.setListView(listView);


        smsLayout = (RelativeLayout) findViewById(R.id.layout_sms);
        smsLayout.setOnClickListener(this);

        // The side bar reports the section under the finger, and this shows it in the floating
        // tip.
        sideBar.setOnSectionChangedListener(new AlphabetBar.SectionListener() {

            @Override
            public void onSectionChanged(String section) {
                if (!TextUtils.isEmpty(section)) {
                    // "[" is the catch-all section for names not starting with A to Z, shown to
                    // the user as "#". An empty section hides the tip.
                    if ("[".equals(section)) {
                        floatTip.setText("#");
                    } else {
                        floatTip.setText(section);
                    }
                    floatTip.setVisibility(View.VISIBLE);
                } else {
                    floatTip.setVisibility(View.GONE);
                }
            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Passes the scroll state on, so the adapter can run a deferred refresh once
                // scrolling goes idle.
                adapter.setScrollState(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }


        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The ListView's own adapter wraps InviteMultiFriendsAdapter with the two headers. For a
        // header position it returns the null data given to addHeaderView, and the check below
        // returns early.
        Cursor cursor = (Cursor) adapterView.getAdapter().getItem(position);
        if (cursor == null)
            return;

        // The returned cursor is already moved to the tapped row, so ContactItem reads that row's
        // columns.
        InviteMultiFriendsAdapter.ContactItem item = new InviteMultiFriendsAdapter.ContactItem(cursor);

        List<String> selectedPhones = this.adapter.getSelectedPhones();
        // Selection is keyed by the formatted number, so rows that share one show as checked
        // together the next time they are bound.
        int index = selectedPhones.indexOf(item.formatPhone);
        if (index != -1) {
            selectedPhones.remove(index);
        } else {
            // Adding is refused once 20 numbers are selected; removing still works at the limit.
            if (selectedPhones.size() >= 20) {
                Toast.makeText(this, R.string.xhalo_invite_sms_max_num, Toast.LENGTH_SHORT).show();
                return;
            }
            selectedPhones.add(item.formatPhone);
        }
        // Toggles the visible checkbox directly instead of rebinding the row. This relies on the
        // box already matching the list, which bindView ensures.
        InviteMultiFriendsAdapter.ItemViewHolder vh = (InviteMultiFriendsAdapter.ItemViewHolder) view.getTag();
        vh.checkBox.toggle();

        updateTip(selectedPhones);

        // For example, 3 selected numbers put the count 3 into the button label and enable the SMS
        // layout; with none selected the layout is disabled.
        if (selectedPhones.size() != 0) {
            String btnTxt = String.format(getString(R.string.xhalo_confirm_invite_friends_with_num), selectedPhones.size());
            confirmButton.setText(btnTxt);
            smsLayout.setEnabled(true);
        } else {
            confirmButton.setText(R.string.xhalo_confirm_invite_friends);
            smsLayout.setEnabled(false);
        }
    }

    /**
     * Counts the selected numbers and how many are not registered, then writes the same text to
     * both tip views. Null or empty input gives zero for both counts.
     */
    private void updateTip(List<String> selectedPhones) {
        int totalSize = 0;
        int notRegisterSize = 0;
        if (selectedPhones != null && !selectedPhones.isEmpty()) {
            totalSize = selectedPhones.size();
            for (String str : selectedPhones) {
                LevelLogUtil.debug("SmsInviteManager","updateTip str = " + str + "  contain? "+adapter.isRegistered(str));
                if (!adapter.isRegistered(str)) {
                    notRegisterSize++;
                }
            }
        }
        // The possible gain is capped by what remains below 600. For example, with addedFee 550,
        // feePerPerson 10 and 8 unregistered numbers, the result is min(80, 50) = 50.
        int minGain = Math.min(0+notRegisterSize*feePerPerson, 600-addedFee);
        if (addedFee >= 600) {
            inviteTipHeader.setText(getString(R.string.xhalo_invite_sms_tip_people, totalSize));
            inviteTip.setText(getString(R.string.xhalo_invite_sms_tip_people, totalSize));
        } else {
            String minFee = getString(R.string.xhalo_invite_sms_tip_min, minGain);
            String txt = getString(R.string.xhalo_invite_sms_tip, totalSize, minFee);
            int color = getResources().getColor(R.color.xhalo_invite_multi_sms_tip_span_color);
            // Finds where the fee text was inserted into the full sentence, so that only that part
            // is coloured.
            int start = txt.indexOf(minFee);
            SpannableStringBuilder style = new SpannableStringBuilder(txt);
            style.setSpan(new ForegroundColorSpan(color), start, start+minFee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inviteTipHeader.setText(style);
            inviteTip.setText(style);
        }
    }

    /**
     * The steps run in a fixed order: record the selected numbers, build the text, launch the SMS
     * app, store the invite time, then close the screen.
     */
    public void sendInvite() {
        InviteRecordStore.getInstance(getApplicationContext()).inviteBySms(adapter.getSelectedPhones());
        // Text comes from ShareContentProvider under the key "contentsms", with the bundled string
        // as the fallback; the invite URL from the intent is appended to it.
        String sms = ShareContentProvider.getInstance()
                .getContent(this, "contentsms",
                        getString(R.string.xhalo_wx_share_content_sms));
        String url = getIntent().getStringExtra("ExtraInviteUrl");
        sendSmsIntent(sms + url);


        // Stores the send time under "INVITE_TIME" in the "xhalo_SP_IVITE" prefs. commit writes
        // synchronously before finish runs.
        SharedPreferences share = getSharedPreferences("xhalo_SP_IVITE", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong("INVITE_TIME", System.currentTimeMillis());
        editor.commit();

        finish();
    }

    @SuppressLint("NewApi")
    private void sendSmsIntent(String sms) {
        // Recipients are joined with ';', or with ',' when the manufacturer is Samsung.
        int splitChar = ';';
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            splitChar = ',';
        }
        StringBuilder adds = new StringBuilder();
        List<String> selectedPhones = adapter.getSelectedPhones();
        if (selectedPhones != null && !selectedPhones.isEmpty()) {
            for (String phone : selectedPhones) {
                // Every number is followed by the separator. For example, "123" and "456" give
                // "smsto:123;456;".
                adds.append(phone).append((char) splitChar);
            }
        }

        Uri smsUri = Uri.parse("smsto:" + adds.toString());
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);

        LevelLogUtil.error("mark", "INVITE SMS URI: " + smsUri);
        try {
            // From KitKat on, the intent is aimed at the default SMS app when one is set. Both
            // branches put the text in the "sms_body" extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
                if (defaultSmsPackageName != null) {
                    sendIntent.setPackage(defaultSmsPackageName);
                }
                sendIntent.putExtra("sms_body", sms);
                startActivity(sendIntent);
            } else {
                sendIntent.putExtra("sms_body", sms);
                startActivity(sendIntent);
            }
        } catch (ActivityNotFoundException e) {
            // Shown when no installed activity accepts the SENDTO intent.
            Toast.makeText(this, getString(R.string.xhalo_invite_no_sms_cient), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after each change to the search text, including the clear done by onClick. Each run
     * starts a new QueryTask, and earlier ones are not cancelled here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String name = searchEdit.getText().toString();
        name = name.trim();
        // Blank or whitespace-only text brings back the full list and the alphabet bar. Any other
        // text runs the filtered query and hides the bar.
        if (TextUtils.isEmpty(name)) {
            clearSearchView.setVisibility(View.GONE);
            new QueryTask().execute();
            sideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            clearSearchView.setVisibility(View.VISIBLE);
            new QueryTask().execute(name);
            emptyView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_search_iv) {
            // Setting empty text triggers afterTextChanged, which reloads the unfiltered list.
            searchEdit.setText("");
        } else if (id == R.id.layout_sms) {
            // Sending needs at least one selected number; otherwise a toast asks the user to pick
            // friends.
            if (adapter.getSelectedPhones().size() > 0) {
                sendInvite();
            } else {
                Toast.makeText(this, getString(R.string.xhalo_select_invite_friends), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The numbers of the contacts that have an account: they need no invitation. */
    private void loadContacts() {
        List<String> registered = new ArrayList<String>();
        for (SimpleContactStruct contact : ContactPool.getInstance().getAllContacts()) {
            // Null entries are skipped. Only contacts with a nonzero uid and a non-empty phone are
            // counted as registered.
            if (contact != null && contact.uid != 0 && !TextUtils.isEmpty(contact.phone)) {
                registered.add(contact.phone);
            }
        }
        // Raw pool numbers go through the same normalization as numbers from prefs.
        adapter.setRegisteredPhones(toPhoneSet(registered.toArray(new String[registered.size()])));
    }

    /**
     * Normalizes each number with PhoneNumUtil; duplicates collapse in the set, and a null array
     * gives an empty set.
     */
    private HashSet<String> toPhoneSet(String[] phones) {
        HashSet<String> set = new HashSet<String>();
        if (phones != null) {
            for (String phone : phones) {
                set.add(PhoneNumUtil.normalizePhone(phone));
            }
        }
        return set;
    }

    /**
     * Takes an optional keyword and returns a cursor whose rows interleave section headers (type
     * 0) with contact rows (type 2), ordered for the adapter.
     */
    private class QueryTask extends AsyncTask<String, Void, Cursor> {

        @Override
        protected String getTag() {
            return "InviteMultiFriendsActicity##QueryTask";
        }

        @Override
        protected Cursor doInBackground(String... search) {
            return queryContacts(search);
        }

        protected Cursor queryContacts(String... search) {
            // The helper is initialized with this activity before getDatabase is called.
            DatabaseHelper.init(InviteMultiFriendsActicity.this);
            Cursor cursor = null;

            SQLiteDatabase db = DatabaseHelper.getDatabase();
            // If there is no database, the cursor stays null. showResult then gives the adapter no
            // rows and shows the empty view.
            if (db != null) {
                List<Long> ids = ContactPool.getInstance().getAllContactIds();
                // Builds the comma list for NOT IN, for example ids 3 and 7 give "3,7". With no
                // ids the list is empty, and SQLite treats NOT IN () as true for every row.
                StringBuilder sb = new StringBuilder();
                if (ids != null && !ids.isEmpty()) {
                    for (Long id : ids) {
                        sb.append(id).append(',');
                    }
                    sb.deleteCharAt(sb.length() - 1); // remove last ','
                }

                // START collection query SQL
                String keyword = search != null && search.length > 0 ? search[0] : null;

                // A null or empty keyword selects the unfiltered query.
                boolean isNotFiltered = StringUtils.isEmpty(keyword);

                String sql;
                // The first SELECT gives one header row per first pinyin letter, grouped by
                // section_name. The second SELECT gives one contact row per phone. Sorting by
                // section_name then type puts each header before its contacts. Since '[' sorts
                // after 'Z', the catch-all group comes last.
                if (isNotFiltered) {
                    /*
                     *  non-filtered query
                     */
                    sql = " SELECT _id, NULL AS contact_id, NULL AS uid, NULL AS name, 0 AS block, "
                            + " (CASE WHEN section_name >= 'A' AND section_name <= 'Z' THEN section_name WHEN section_name = ']' THEN ']' ELSE '[' END) AS section_name, " +
                            " 0 AS type, NULL AS pinyin , phone , format_phone FROM " +
                            " (SELECT _id, SUBSTR(pinyin1, 1, 1) AS section_name, phone , format_phone FROM sub_phonebook WHERE "


                            + " contact_id IN "


                            + " (SELECT contact_id FROM sub_phonebook WHERE contact_id NOT IN (%s))) GROUP BY section_name "


                            + " UNION ALL SELECT t1._id AS _id, t1.contact_id AS contact_id, t2.uid AS uid, t1.name AS name, "
                            + " 0 AS block,  "
                            + " (CASE WHEN SUBSTR(t1.pinyin1, 1, 1) >= 'A' AND SUBSTR(t1.pinyin1, 1, 1) <= 'Z' THEN SUBSTR(t1.pinyin1, 1, 1) ELSE '[' END) AS section_name, "
                            + " 2 AS type, t1.pinyin1 AS pinyin , t1.phone AS phone , t1.format_phone AS format_phone FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t2.friend=1 "

                            + " WHERE t1.contact_id IN "

                            + " (SELECT contact_id FROM sub_phonebook WHERE contact_id NOT IN (%s)) "

                            + " GROUP BY t1.phone "
                            + " ORDER BY block, section_name, type, t1.pinyin1 ";
                    // Both NOT IN placeholders get the same id list.
                    sql = String.format(sql, sb.toString(), sb.toString());
                } else {
                    /*
                     *  filtered query, search by name, pinyin & phone
                     */
                    String pattern = "%" + keyword + "%";
                    // sqlEscapeString wraps the pattern in single quotes and doubles any quote
                    // inside it. For example, the keyword o'b becomes '%o''b%', ready to be placed
                    // directly into the SQL.
                    pattern = DatabaseUtils.sqlEscapeString(pattern); // ' escape

                    sql = " SELECT _id, NULL AS contact_id, NULL AS uid, NULL AS name, 0 AS block, "
                            + " (CASE WHEN section_name >= 'A' AND section_name <= 'Z' THEN section_name WHEN section_name = ']' THEN ']' ELSE '[' END) AS section_name, " +
                            " 0 AS type, NULL AS pinyin , phone , format_phone FROM " +
                            " (SELECT _id, SUBSTR(pinyin1, 1, 1) AS section_name, name, phone , format_phone FROM sub_phonebook WHERE "


                            + " contact_id IN "


                            + " (SELECT contact_id FROM sub_phonebook WHERE contact_id NOT IN (%s)) "

                            + " AND (name LIKE %s OR pinyin1 LIKE %s OR format_phone LIKE %s) ) GROUP BY section_name "


                            + " UNION ALL SELECT t1._id AS _id, t1.contact_id AS contact_id, t2.uid AS uid, t1.name AS name, "
                            + " 0 AS block,  "
                            + " (CASE WHEN SUBSTR(t1.pinyin1, 1, 1) >= 'A' AND SUBSTR(t1.pinyin1, 1, 1) <= 'Z' THEN SUBSTR(t1.pinyin1, 1, 1) ELSE '[' END) AS section_name, "
                            + " 2 AS type, t1.pinyin1 AS pinyin , t1.phone AS phone , t1.format_phone AS format_phone FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t2.friend=1 "

                            + " WHERE t1.contact_id IN "

                            + " (SELECT contact_id FROM sub_phonebook WHERE contact_id NOT IN (%s)) "

                            + " AND (t1.name LIKE %s OR t1.pinyin1 LIKE %s OR format_phone LIKE %s) "

                            + " GROUP BY t1.phone "
                            + " ORDER BY block, section_name, type, t1.pinyin1 ";
                    // The arguments follow the placeholder order: the id list, three patterns for
                    // name, pinyin1 and format_phone, then the same again for the second SELECT.
                    sql = String.format(sql, sb.toString(), pattern, pattern, pattern, sb.toString(), pattern, pattern, pattern);
                }
                // END collection query SQL

                cursor = db.rawQuery(sql, null);
            }

            return cursor;
        }

        @Override
        protected void onCancelled(Cursor c) {
            // A cancelled task never hands its cursor to the adapter, so the cursor is closed
            // here.
            closeCursor(c);
        }

        @Override
        protected void onPostExecute(Cursor c) {
            showResult(c);
        }

        protected void closeCursor(Cursor cursor) {
            if (cursor != null) {
                cursor.close();
            }
        }

        protected void showResult(Cursor cursor) {
            // changeCursor closes the previous cursor and goes through the adapter's swapCursor,
            // which recounts the sections for the new rows.
            adapter.changeCursor(cursor);
            loadingView.setVisibility(View.GONE);
            // Uses the adapter's own count, which excludes the two list headers.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            confirmButton.setText(R.string.xhalo_confirm_invite_friends);
        }
    }
}
