/*
 * Shows the phone contacts as a sectioned, searchable list in which up to 20 numbers can be ticked
 * and then sent one invitation SMS. onCreate builds the views and starts a QueryTask, whose cursor
 * reaches InviteMultiFriendsAdapter through showResult; each edit of the search box starts another
 * QueryTask with the trimmed keyword. Taps add or remove a formatted number in the adapter's own
 * selection list, which this class edits in place, and the SMS area reads that same list to build
 * the recipients. When the service binds, numbers already stored as invited are handed to the
 * adapter so their rows can show a badge.
 */
package com.yy.iheima.contact.add;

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
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ListenerOutlet;
import com.yy.iheima.sharepreference.InvitePreferences;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.listview.FloatSectionsView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.HashSet;
import java.util.List;

public class InviteMultiFriendsActicity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {
    protected MutilWidgetRightTopbar topBar;
    private ListView listView;
    private Button nextButton;
    View gainFeeTipView;
    protected TextView smsTipView;
    protected TextView smsTipHeaderView;

    InviteMultiFriendsAdapter adapter;
    private ProgressBar loadingBar;
    private TextView emptyView;
    FloatSectionsView sectionsView;
    private AlphabetBar sideBar;
    private RelativeLayout smsLayout;

    private EditText searchEditText;
    private ImageView clearSearchView;
    /** True between onStop and the next onStart: the screen is not seen. */
    private boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_multi_friends);
        this.getWindow().setBackgroundDrawable(null);
        initViews();

        // The spinner stays up until QueryTask.showResult hides it; the empty array means no
        // search keyword, so every contact is listed.
        loadingBar.setVisibility(View.VISIBLE);
        new QueryTask().execute(new String[0]);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    /** Whether the screen is stopped (not seen); updates for it are dropped meanwhile. */
    final boolean isStopped() {
        return stopped;
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) closes the cursor the adapter holds, so the query result does not
        // outlive the screen.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // A null array means no invited numbers are stored yet, and a SelectedFriendsCallback is
        // registered instead; otherwise the stored numbers are formatted and marked in the list at
        // once.
        String[] exportedPhonesInContacts = InvitePreferences.getInvitedPhones(getApplicationContext());
        if (exportedPhonesInContacts == null) {
            try {
                loadContacts();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            adapter.setInvitedPhones(toPhoneSet(exportedPhonesInContacts));
        }
    }

    protected void initViews() {
        loadingBar = (ProgressBar) findViewById(R.id.pg_load_contact);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.tv_empty);

        // The floating tip starts hidden; updateInviteTip writes the same text to its tip view and
        // to the one in the list header.
        gainFeeTipView = findViewById(R.id.float_gain_fee_tip);
        gainFeeTipView.setBackgroundResource(R.color.invite_gain_tip_bg_color);
        gainFeeTipView.setVisibility(View.GONE);
        smsTipView = (TextView) findViewById(R.id.tv_invite_sms_tip);

        View searchHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_search_bar, null);
        searchEditText = (EditText) searchHeaderView.findViewById(R.id.contact_search_et);
        searchEditText.addTextChangedListener(this);
        clearSearchView = (ImageView) searchHeaderView.findViewById(R.id.clear_search_iv);
        clearSearchView.setOnClickListener(this);
        // Both headers are added before setAdapter, which older Android versions require; they are
        // not selectable, so list positions 0 and 1 belong to them and adapter rows start at 2.
        listView.addHeaderView(searchHeaderView, null, false);

        View gainFeeTipHeaderView = LayoutInflater.from(this).inflate(R.layout.invite_sms_gain_tip, null);
        smsTipHeaderView = (TextView) gainFeeTipHeaderView.findViewById(R.id.tv_invite_sms_tip);
        listView.addHeaderView(gainFeeTipHeaderView, null, false);
        // This call must come after both smsTipView and smsTipHeaderView are found, since it
        // writes to both; with null it sets the tip for a count of 0.
        updateInviteTip(null);

        // The adapter starts with no cursor; rows appear only when QueryTask hands one over.
        adapter = new InviteMultiFriendsAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setText(R.string.confirm_invite_friends);
        nextButton.setVisibility(View.GONE);

        topBar.setTitle(R.string.invite_friends);

        sectionsView = (FloatSectionsView) findViewById(R.id.float_sections_view);
        // The floating section view and the side bar both work from the adapter's fixed label
        // array.
        sectionsView.setUpSectionsFloatView(adapter.getSections());

        sideBar = (AlphabetBar) findViewById(R.id.sideBar);
        sideBar.bringToFront();
        sideBar.setListView(listView);
        smsLayout = (RelativeLayout) findViewById(R.id.layout_sms);
        smsLayout.setOnClickListener(this);

        sideBar.setOnSectionChangedListener(new AlphabetListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() is the header-wrapping adapter, so getItem takes the raw list
        // position and returns the cursor moved to that row; header views give null, and
        // section-header rows are disabled by the adapter's isEnabled, so only contact rows get
        // past this check.
        Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        if (cursor != null) {
            InviteMultiFriendsAdapter.ContactRow contactRow = new InviteMultiFriendsAdapter.ContactRow(cursor);
            List<String> selectedPhones = adapter.getSelectedPhones();
            // Selection is keyed by the formatted number, so two rows sharing a formatted number
            // are selected together.
            int index = selectedPhones.indexOf(contactRow.formatPhone);
            if (index != -1) {
                selectedPhones.remove(index);
            } else {
                // At most 20 numbers can be picked: with 20 already chosen, tapping an unchosen
                // contact only shows a toast and leaves the list and check box unchanged, while
                // tapping a chosen one still removes it.
                if (selectedPhones.size() >= 20) {
                    Toast.makeText(this, R.string.invite_sms_max_num, Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedPhones.add(contactRow.formatPhone);
            }
            InviteMultiFriendsAdapter.ViewHolder holder = (InviteMultiFriendsAdapter.ViewHolder) view.getTag();
            // The tapped view's check box is toggled directly instead of rebinding the list; a
            // later bindView sets the same state from the selection list.
            holder.checkBox.toggle();

            updateInviteTip(selectedPhones);
            int selectedCount = selectedPhones.size();
            if (selectedCount != 0) {
                // For example, 3 picked numbers put 3 into the confirm-with-count text; at 0 the
                // plain text returns and the SMS area is disabled.
                String title = String.format(getString(R.string.confirm_invite_friends_with_num), selectedCount);
                nextButton.setText(title);
                smsLayout.setEnabled(true);
            } else {
                nextButton.setText(R.string.confirm_invite_friends);
                smsLayout.setEnabled(false);
            }
        }
    }

    protected void updateInviteTip(List<String> selectedPhones) {
        int count = 0;
        // A null list and an empty list both count as 0.
        if (selectedPhones != null && !selectedPhones.isEmpty()) {
            count = selectedPhones.size();
        }
        String title = getString(R.string.vip_share_to_sms_tip, count);
        smsTipHeaderView.setText(title);
        smsTipView.setText(title);
    }

    /**
     * queryContacts runs in doInBackground and its cursor goes to showResult in onPostExecute;
     * onCancelled closes the cursor because no adapter will take it.
     */
    private class QueryTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return queryContacts((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Cursor) result);
        }

        @Override
        protected void onCancelled(Object result) {
            closeCursor((Cursor) result);
        }

        @Override
        protected String getTaskName() {
            return "InviteMultiFriendsActicity##QueryTask";
        }

        protected Cursor queryContacts(String... params) {
            // A null database leaves the result null, which showResult passes on as an empty list.
            DatabaseHelper.init(InviteMultiFriendsActicity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            Cursor result = null;
            if (db != null) {
                List<Long> contactIds = ContactPool.getInstance().getContactIds();
                // Builds a comma-separated id list: ids 4, 7 and 9 give "4,7,9" once the trailing
                // comma is removed; with no ids the string stays empty.
                StringBuilder ids = new StringBuilder();
                if (contactIds != null && !contactIds.isEmpty()) {
                    for (Long id : contactIds) {
                        ids.append(id).append(',');
                    }
                    ids.deleteCharAt(ids.length() - 1);
                }
                String filterKey = null;
                // The first parameter, if present, is the search keyword; a blank one lists every
                // contact.
                if (null != params && 0 < params.length) {
                    filterKey = params[0];
                }
                String sql = null;
                // The query unions one header row per section (type 0, null name) with one contact
                // row per phone (type 2), both limited to contacts whose ids are outside the
                // ContactPool list, not named in excluded_contacts and not one of three fixed
                // names. Sections come from the first pinyin letter A to Z, anything else becoming
                // '['; since '[' sorts after 'Z', ordering by sec_name then type puts non-letter
                // contacts last and each header before its contacts. The column order is what
                // ContactRow reads by index.
                if (StringUtils.isBlank(filterKey)) {
                    // no keyword: list all contacts
                    sql = String.format(
                            " SELECT _id, NULL AS contact_id, NULL AS uid, NULL AS name, 0 AS block, "
                                    + " (CASE WHEN section_name >= 'A' AND section_name <= 'Z' THEN section_name "
                                    + "WHEN section_name = ']' THEN ']' ELSE '[' END) AS sec_name, "
                                    + " 0 AS type, NULL AS pinyin , phone , format_phone FROM "
                                    + " (SELECT _id, SUBSTR(pinyin1, 1, 1) AS section_name, phone , format_phone FROM sub_phonebook as t1 WHERE "
                                    + " contact_id IN " + " (SELECT contact_id FROM sub_phonebook WHERE contact_id NOT IN (%s)) "
                                    + "AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
                                    + "AND t1.name NOT IN('微会电话', '微会客服', '微会团队')) " + " GROUP BY sec_name "
                                    + " UNION ALL SELECT t1._id AS _id, t1.contact_id AS contact_id, t2.uid AS uid, t1.name AS name, "
                                    + " 0 AS block, "
                                    + "  (CASE WHEN SUBSTR(t1.pinyin1, 1, 1) >= 'A' AND SUBSTR(t1.pinyin1, 1, 1) <= 'Z' THEN SUBSTR(t1.pinyin1, 1, 1) ELSE '[' END) AS sec_name, "
                                    + " 2 AS type, t1.pinyin1 AS pinyin , t1.phone AS phone , t1.format_phone AS format_phone FROM sub_phonebook AS t1 "
                                    + "LEFT JOIN contacts_info AS t2 ON t2.friend=1  WHERE t1.contact_id IN "
                                    + " (SELECT contact_id FROM sub_phonebook WHERE contact_id NOT IN (%s))  AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
                                    + "AND t1.name NOT IN('微会电话', '微会客服', '微会团队') GROUP BY t1.phone " + " ORDER BY block, sec_name, type, t1.pinyin1 ",
                            ids.toString(), ids.toString());
                } else {
                    // query by keyword
                    String likePattern = DatabaseUtils.sqlEscapeString('%' + filterKey + '%');
                    // sqlEscapeString quotes the pattern and doubles any single quote, so '%key%'
                    // matches the keyword anywhere in the name, pinyin or formatted number; the
                    // eight placeholders take ids, three patterns, ids, three patterns in that
                    // order.
                    sql = String.format(
                            " SELECT _id, NULL AS contact_id, NULL AS uid, NULL AS name, 0 AS block, "
                                    + " (CASE WHEN section_name >= 'A' AND section_name <= 'Z' THEN section_name"
                                    + " WHEN section_name = ']' THEN ']' ELSE '[' END) AS sec_name,  0 AS type, NULL AS pinyin , phone , format_phone FROM "
                                    + " (SELECT _id, SUBSTR(pinyin1, 1, 1) AS section_name, name, phone , format_phone FROM sub_phonebook as t1 WHERE "
                                    + " contact_id IN  (SELECT contact_id FROM sub_phonebook WHERE contact_id NOT IN (%s)) "
                                    + " AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
                                    + "AND t1.name NOT IN('微会电话', '微会客服', '微会团队') AND "
                                    + "(name LIKE %s OR pinyin1 LIKE %s OR format_phone LIKE %s) )" + " GROUP BY sec_name "
                                    + " UNION ALL SELECT t1._id AS _id, t1.contact_id AS contact_id, t2.uid AS uid, t1.name AS name, "
                                    + " 0 AS block, "
                                    + "  (CASE WHEN SUBSTR(t1.pinyin1, 1, 1) >= 'A' AND SUBSTR(t1.pinyin1, 1, 1) <= 'Z' THEN SUBSTR(t1.pinyin1, 1, 1) ELSE '[' END) AS sec_name,"
                                    + "  2 AS type, t1.pinyin1 AS pinyin , t1.phone AS phone , t1.format_phone AS format_phone FROM sub_phonebook AS t1 "
                                    + "LEFT JOIN contacts_info AS t2 ON t2.friend=1  WHERE t1.contact_id IN "
                                    + " (SELECT contact_id FROM sub_phonebook WHERE contact_id NOT IN (%s)) "
                                    + " AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = t1.name) "
                                    + "AND t1.name NOT IN('微会电话', '微会客服', '微会团队') AND (t1.name LIKE %s OR t1.pinyin1 LIKE %s OR format_phone LIKE %s) "
                                    + " GROUP BY t1.phone " + " ORDER BY block, sec_name, type, t1.pinyin1 ", ids.toString(), likePattern, likePattern,
                            likePattern, ids.toString(), likePattern, likePattern, likePattern);

                }

                // No bind arguments are passed because every value was formatted into the SQL text
                // above.
                result = db.rawQuery(sql, null);
            }
            return result;
        }

        protected void closeCursor(Cursor cursor) {
            if (cursor != null) {
                cursor.close();
            }
        }

        protected void showResult(Cursor result) {
            // changeCursor closes the previous cursor and, through the adapter's swapCursor
            // override, recomputes the section counts before the list redraws.
            adapter.changeCursor(result);
            loadingBar.setVisibility(View.GONE);
            // The empty view follows the row count here, replacing whatever afterTextChanged set
            // before the query finished.
            emptyView.setVisibility((adapter.getCount() == 0) ? View.VISIBLE : View.GONE);
            nextButton.setText(R.string.confirm_invite_friends);
        }
    }

    public void shareInviteLink() {
        // The message text is read from HttpConfig under "contentsms", falling back to a local
        // string, and the invite URL from the launching intent is appended.
        String sms = HttpConfig.getInstance().getValue("contentsms", getString(R.string.wx_share_content_sms));
        sms += getIntent().getStringExtra("ExtraInviteUrl");
        sendInviteSms(sms);
        // The send time is stored in SP_IVITE under INVITE_TIME; commit writes it synchronously
        // before finish closes the screen.
        SharedPreferences sp = getSharedPreferences("SP_IVITE", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("INVITE_TIME", System.currentTimeMillis());
        editor.commit();
        finish();
    }

    @SuppressLint("NewApi")
    protected void sendInviteSms(String sms) {
        // Numbers are joined into one smsto URI, with ',' as separator on Samsung devices and ';'
        // elsewhere; for example, A and B give "smsto:A;B;" with a trailing separator.
        char delimiter = ';';
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            delimiter = ',';
        }
        StringBuilder phones = new StringBuilder();
        List<String> selectedPhones = adapter.getSelectedPhones();
        if (selectedPhones != null && !selectedPhones.isEmpty()) {
            for (String phone : selectedPhones) {
                phones.append(phone).append(delimiter);
            }
        }
        Uri uri = Uri.parse("smsto:" + phones.toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        BaseLogger.error("mark", "INVITE SMS URI: " + uri);
        try {
            // From KitKat on, the intent is aimed at the default SMS app's package when one is
            // reported; both branches put the text in sms_body.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
                if (defaultSmsPackageName != null) {
                    intent.setPackage(defaultSmsPackageName);
                }
                intent.putExtra("sms_body", sms);
                startActivity(intent);
            } else {
                intent.putExtra("sms_body", sms);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // When no app takes the intent only a toast is shown; the caller shareInviteLink still
            // goes on to store the time and finish.
            Toast.makeText(this, getString(R.string.invite_no_sms_cient), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty key reloads the full list and shows the side bar; a keyword runs a filtered
        // query and hides the side bar and the empty view until showResult sets it again.
        String key = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            clearSearchView.setVisibility(View.GONE);
            new QueryTask().execute(new String[0]);
            sideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            clearSearchView.setVisibility(View.VISIBLE);
            new QueryTask().execute(new String[]{key});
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
        switch (v.getId()) {
        case R.id.layout_sms:
            // The SMS area proceeds only with at least one chosen number; otherwise a toast asks
            // for a choice.
            if (adapter.getSelectedPhones().size() > 0) {
                shareInviteLink();
            } else {
                Toast.makeText(this, getString(R.string.select_invite_friends), Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.clear_search_iv:
            // Clearing the text fires afterTextChanged, which reloads the full list.
            searchEditText.setText("");
            break;
        default:
            break;
        }
    }

    private void loadContacts() throws YYServiceUnboundException {
        // register can throw when the service is unbound; onServiceBound catches that.
        ListenerOutlet.register(new SelectedFriendsCallback(this));
    }

    /**
     * Each stored number goes through PhoneNumUtil.formatPhoneNum so it can be compared with the
     * format_phone values that isInvited checks; a null array gives an empty set, and duplicates
     * collapse.
     */
    HashSet<String> toPhoneSet(String[] phones) {
        HashSet<String> ret = new HashSet<String>();
        if (phones != null) {
            for (String phone : phones) {
                ret.add(PhoneNumUtil.formatPhoneNum(phone));
            }
        }
        return ret;
    }
}
