/*
 * Shows the contacts the user has blocked and lets them be added or removed. A LoadContactsTask
 * reads the blocked contacts from ContactInfoUtils into allContacts, and refreshList shows them.
 * The load reruns when the service binds, after a removal and after any activity result. Removing
 * asks for confirmation, then sends the uid to UserServiceOutlets.updateBlackList with false and a
 * callback given the uid. The two add buttons open BlackListChooseActivity with isFromAddBlackList
 * set to true or false.
 */
package sg.bigo.xhalo.iheima.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.BlackListChooseActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class BlacklistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built on the project's own AsyncTask, which requires getTag. queryContacts runs in
     * doInBackground, and the list views are updated from onPostExecute.
     */
    private final class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        private final String tag = LoadContactsTask.class.getSimpleName();
        @Override
        protected String getTag() { return tag;}

        @Override
        protected Void doInBackground(Void... params) {
            queryContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (TextUtils.isEmpty("")) {
                refreshList();
            } else {
                filterContacts("");
            }
        }
    }

    private MutilWidgetRightTopbar topbar;
    private TextView emptyView;
    private ListView listView;
    private ContactAdapter adapter;
    private View addFromContactButton;
    private View addFromStrangerButton;
    private InputMethodManager inputMethodManager;

    /**
     * allContacts holds the full blocked list from the last load; filteredContacts holds the
     * subset kept by filterContacts.
     */
    private List<SimpleContactStruct> allContacts = new ArrayList<SimpleContactStruct>();
    private List<SimpleContactStruct> filteredContacts = new ArrayList<SimpleContactStruct>();

    /**
     * Built with this activity and the inherited handler; registered in onCreate and unregistered
     * in onDestroy.
     */
    private ContentObserver contactObserver = new ContactChangeObserver(this, handler);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two add buttons differ only in isFromAddBlackList: true for the contact button,
            // false for the stranger button.
            case R.id.button_add_black_from_contact:
                Intent intent = new Intent(this, BlackListChooseActivity.class);
                intent.putExtra("isFromAddBlackList", true);
                startActivity(intent);
                break;

            case R.id.button_add_black_from_stranger:
                Intent strangeIntent = new Intent(this, BlackListChooseActivity.class);
                strangeIntent.putExtra("isFromAddBlackList", false);
                startActivity(strangeIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.xhalo_layout_user_blacklist);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setupTopBar();
        emptyView = (TextView) findViewById(R.id.blacklist_empty);
        listView = (ListView) findViewById(R.id.list_blacklist);
        setupAddButtons();
        listView.setOnTouchListener(new ListTouchListener(this));
        adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        // notifyForDescendants is true, so changes to any URI under the contacts URI also reach
        // the observer.
        getContentResolver().registerContentObserver(ContactProvider.Contacts.CONTENT_URI, true,
                contactObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HiidoSDK.getInstance().reportViewEvent(HiidoConstants.uid, "yy_view_BlackList", null, null);
    }

    /**
     * Starts a fresh LoadContactsTask on every call; called from onServiceBound, onRemoved and
     * onActivityResult.
     */
    final void loadContacts() {
        new LoadContactsTask().execute(new Void[0]);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The local list loads right away, in parallel with the server blacklist request; an
        // unbound service only prints the stack trace.
        loadContacts();
        topbar.refreshState();
        try {
            UserServiceOutlets.getBlackList(new VipFeedbackCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contactObserver);
    }

    private void setupTopBar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_setting_blacklist);
        // The inflated layout's root is cast to ImageButton, so that layout's root must be an
        // ImageButton; its clicks go to TopbarClickListener.
        ImageButton searchButton =
                (ImageButton) View.inflate(this, R.layout.xhalo_topbar_right_multi_call_widget, null);
        searchButton.setOnClickListener(new TopbarClickListener(this));
        topbar.addRightView(searchButton, true);
    }

    private void setupAddButtons() {
        addFromContactButton = findViewById(R.id.button_add_black_from_contact);
        addFromStrangerButton = findViewById(R.id.button_add_black_from_stranger);
        addFromContactButton.setOnClickListener(this);
        addFromStrangerButton.setOnClickListener(this);
    }

    /**
     * Replaces allContacts with the current blocked contacts; a null or empty result leaves it
     * empty rather than keeping old entries.
     */
    private void queryContacts() {
        List<SimpleContactStruct> contacts = ContactInfoUtils.getBlockedContacts(this);
        allContacts.clear();
        if (contacts != null && !contacts.isEmpty()) {
            allContacts.addAll(contacts);
        }
    }

    /**
     * Hands allContacts to the adapter and shows either the empty message or the list, depending
     * on whether it has entries.
     */
    private void refreshList() {
        if (TextUtils.isEmpty(""))  {
            adapter.setContacts(allContacts);
            if (allContacts.isEmpty() || allContacts == null) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.setContacts(filteredContacts);
        }
    }

    @SuppressLint("DefaultLocale")
    private void filterContacts(String filter) {
        if (filter != null) {
            filter = filter.toUpperCase();
        }
        List<SimpleContactStruct> results = new ArrayList<SimpleContactStruct>();
        for (SimpleContactStruct contact : allContacts) {
            if (contact.matchFilter(filter)) {
                results.add(contact);
            }
        }
        filteredContacts.clear();
        filteredContacts.addAll(results);
        refreshList();
    }

    final void confirmRemove(final SimpleContactStruct contact) {
        // Without a display name the uid is masked with 0xFFFFFFFFL so it prints as unsigned: uid
        // -2 shows as 4294967294, and uid 42 as 42.
        String name = TextUtils.isEmpty(contact.displayname) ? String.valueOf(contact.uid & 0xFFFFFFFFL) : contact.displayname;
        showAlert(0, getString(R.string.xhalo_blacklist_remove_confirm, name), R.string.xhalo_ok, R.string.xhalo_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideCommonAlert();
                        // The alert is hidden for either button; only the positive id starts the
                        // removal.
                        if (v.getId() == DialogButtonIds.positiveId) {
                            removeFromBlacklist(contact.uid);
                        }
                    }
                });
    }

    final void removeFromBlacklist(int uid) {
        // uid 0 is ignored: no progress is shown and no request is sent.
        if (uid == 0) {
            return;
        }
        showProgress(R.string.xhalo_setting_privacy_blacklist_update);
        try {
            // Sends a one-element uid array with false. If the service is unbound, the progress is
            // hidden and nothing else happens.
            UserServiceOutlets.updateBlackList(new int[] { uid }, false, new BlacklistRemoveCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            hideProgress();
        }
    }

    /**
     * Drops the row from the adapter at once, then reloads from the provider so allContacts
     * matches it again.
     */
    final void onRemoved(int uid) {
        adapter.removeByUid(uid);
        loadContacts();
    }

    final void openChatHistoryChooser() {
        // Uses request code 0. onActivityResult reloads the list for any request or result code,
        // so returning from this chooser refreshes it.
        startActivityForResult(new Intent(this, ChatHistoryChooseActivity.class), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadContacts();
    }
}
