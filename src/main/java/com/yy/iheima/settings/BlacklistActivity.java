/*
 * Lists the contacts that ContactPool returns from getPhoneFriends in a ListView, and swaps in an
 * empty-state text when there are none. The first load starts from onServiceBound, which also
 * requests the black list from the service. After that, every ContactPool change notification
 * reloads the whole list, through the listener registered in onCreate and removed in onDestroy.
 * Contacts are loaded by ContactsLoadTask, which calls queryContacts to hide phone numbers the
 * user may not see, then fills the shared contacts list and refreshes the adapter. The two add
 * buttons open BlackListChooseActivity, and the isFromAddBlackList extra tells it which source was
 * picked.
 */
package com.yy.iheima.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.BlackListChooseActivity;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity implements View.OnClickListener, ContactPool.ChangeListener {

    /**
     * Task for loading all {@link SimpleContactStruct} from contact pool
     * */
    private final class ContactsLoadTask extends AsyncTask<Void, Void, List<SimpleContactStruct>> {

        private final String tag = ContactsLoadTask.class.getSimpleName();

        @Override
        protected List<SimpleContactStruct> doInBackground(Void... unused) {
            // All the phone-visibility filtering in queryContacts happens inside this task, so
            // onPostExecute only has to copy the finished list.
            return queryContacts();
        }

        @Override
        protected String getTaskName() {
            return tag;
        }

        @Override
        protected void onPostExecute(List<SimpleContactStruct> result) {
            // The list is cleared before copying, so a reload drops entries the pool no longer
            // returns, and a null result leaves the list empty, which refreshList shows as the
            // empty view.
            contacts.clear();
            if (result != null) {
                contacts.addAll(result);
            }

            final String filter = "";
            if (filter != null && !filter.isEmpty()) {
                filterContacts(filter);
            } else {
                refreshList();
            }
        }
    }

    private MutilWidgetRightTopbar topbar;
    private InputMethodManager inputMethodManager;
    private TextView emptyView;
    private ListView blacklistView;
    private BlacklistAdapter adapter;
    /**
     * The adapter is given this list itself, and the load task clears and refills it, so it is the
     * single source the ListView draws from.
     */
    private List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();
    private List<SimpleContactStruct> filteredContacts = new ArrayList<SimpleContactStruct>();
    private View addFromContactButton;
    private View addFromStrangerButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_add_black_from_contact:
                Intent fromContacts = new Intent(BlacklistActivity.this, BlackListChooseActivity.class);
                // True marks the add-from-contacts entry point; the stranger button below sends
                // false to the same screen.
                fromContacts.putExtra("isFromAddBlackList", true);
                startActivity(fromContacts);
                break;
            case R.id.button_add_black_from_stranger:
                Intent fromStrangger = new Intent(BlacklistActivity.this, BlackListChooseActivity.class);
                fromStrangger.putExtra("isFromAddBlackList", false);
                startActivity(fromStrangger);
                break;
            case R.id.right_single_layout:
                openAddBlacklist();//打开添加黑名单页面
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_blacklist);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        initTopbar();
        emptyView = (TextView) findViewById(R.id.blacklist_empty);
        blacklistView = (ListView) findViewById(R.id.list_blacklist);
        initButtons();
        blacklistView.setOnTouchListener(new NoOpTouchListener(this));
        adapter = new BlacklistAdapter(this);
        blacklistView.setAdapter(adapter);
        // Registered here and removed in onDestroy, so onContactChanged can reload only while the
        // activity exists.
        ContactPool.getInstance().addListener(this);
    }

    private void loadContacts() {
        ContactsLoadTask task = new ContactsLoadTask();
        task.execute(new Void[0]);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // While the pool is still loading, no load starts here, and the list stays empty until
        // onContactChanged starts one on the pool's next change notification.
        if (!ContactPool.getInstance().isLoading()) {
            loadContacts();
        }
        try {
            // If the service is already unbound, the exception is only printed and the black list
            // request is simply not made.
            OutletsApi.getBlackList(new NoOpServiceCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so a pool change arriving during
        // teardown cannot start a new load task.
        ContactPool.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_blacklist);
        View v = LayoutInflater.from(BlacklistActivity.this)
                .inflate(R.layout.topbar_right_textview, null);
    }

    private void initButtons() {
        addFromContactButton = findViewById(R.id.button_add_black_from_contact);
        addFromStrangerButton = findViewById(R.id.button_add_black_from_stranger);
        addFromContactButton.setOnClickListener(this);
        addFromStrangerButton.setOnClickListener(this);
    }

    /**
     * A friend keeps a phone number only if the uid is a user whose contact info allows showing
     * the phone, or if the number is in the local contacts. For example, a user whose info forbids
     * showing the phone but whose number is saved locally keeps the number, while a user matching
     * neither rule gets phone set to null.
     */
    private List<SimpleContactStruct> queryContacts() {
        List<SimpleContactStruct> all = ContactPool.getInstance().getPhoneFriends();
        List<SimpleContactStruct> result = new ArrayList<SimpleContactStruct>();
        if (all != null && !all.isEmpty()) {
            for (SimpleContactStruct s : all) {
                boolean showPhone = false;
                if (ContactPool.getInstance().isUserUid(s.uid)) {
                    ContactInfoStruct info = ContactInfoManager.getInstance().getContactInfo(s.uid);
                    showPhone = null != info && info.isShowPhoneAllowed();
                }
                // This check runs for every entry, so a locally saved number is shown even when
                // the user lookup said no.
                showPhone = showPhone || ContactPool.getInstance().isContact(s.phone);
                if (!showPhone) {
                    s.phone = null;
                }
            }
            result.addAll(all);
        }
        return result;
    }

    private void refreshList() {
        String filter = "";
        if (filter != null && !filter.isEmpty()) {
            adapter.setContacts(filteredContacts);
        } else {
            adapter.setContacts(contacts);
            // An empty list shows only the empty text; any entry shows only the ListView, so
            // exactly one of the two is visible.
            if (contacts == null || contacts.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                blacklistView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                blacklistView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void filterContacts(String filter) {
        // The filter is upper-cased with the default locale, which is why the DefaultLocale lint
        // warning is suppressed.
        if (filter != null)
            filter = filter.toUpperCase();

        List<SimpleContactStruct> dst = new ArrayList<SimpleContactStruct>();
        for (SimpleContactStruct s : contacts) {
            if (s.matchFilter(filter)) {
                dst.add(s);
            }
        }

        // The list is refilled in place rather than reassigned, because the adapter may hold this
        // same list object.
        filteredContacts.clear();
        filteredContacts.addAll(dst);

        refreshList();
    }

    @Override
    public void onContactChanged() {
        // reload all contacts
        loadContacts();
    }

    private void openAddBlacklist() {
        Intent addIntent = new Intent(BlacklistActivity.this, AddBlacklistActivity.class);
        startActivity(addIntent);
    }
}
