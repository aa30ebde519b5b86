/*
 * Invite step of onboarding. Once the service is bound, it starts a contact sync and an AsyncTask.
 * The task reads local phone contacts, normalises them, hands them to PhoneInquirer, and lists
 * entries that have a uid and nickname. Each row shows an add-friend button or a status label. A
 * ContentObserver on FriendRequestProvider marks rows as already added when their uid appears in
 * SyncUtils.queryUidSet. Leaving by back key, close button or an empty result marks the invite as
 * done, reports ContactDao uids and returns to the main tabs.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactPhone;
import com.yy.iheima.contacts.manager.ContactChangeHub;
import com.yy.iheima.contacts.manager.ContactLookup;
import com.yy.iheima.contacts.sync.ContactSyncer;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.SyncUtils;
import com.yy.iheima.fgservice.PhoneInquirer;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.ipcoutlets.LoginOutlet;
import com.yy.iheima.outlets.InviteOutlet;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.progress.StepTracker;
import com.yy.iheima.util.ContactInfo;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AppLogger;
import com.yy.yymeet.R;
import com.yy.yymeet.content.FriendRequestProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class InviteUserActivity extends BaseActivity {
    private static final String TAG = "lorlator-app";

    private MutilWidgetRightTopbar topBar;

    private ListView listView;
    /**
     * After loading, this same list object is handed to the adapter, so adapter items and
     * inviteList are one list.
     */
    private List<ContactInfo> inviteList = new ArrayList<ContactInfo>();

    private String selectedName;

    ContactAdapter adapter;

    private FriendRequestObserver contactObserver;

    /**
     * Row view holder. sPosition is static, so all holders share it; it is set from the adapter's
     * addedCount when a row is inflated and reset to 0 in onDestroy.
     */
    public static class ContactViewHolder {
        static int sPosition = 0;
        YYAvatar avatarView;
        TextView nicknameView;
        TextView contactNameView;
        Button actionButton;

        void bindViews(View view) {
            avatarView = (YYAvatar) view.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            contactNameView = (TextView) view.findViewById(R.id.tv_contactname);
            actionButton = (Button) view.findViewById(R.id.btn_action);
        }

        /**
         * Status picks the button. 0 shows an active add-friend button with a fresh listener for
         * this item. 1 shows waiting and 2 shows already added, both disabled with no background
         * or listener, so a recycled row cannot keep a stale add action. Other status values leave
         * the button untouched.
         */
        void bindItem(ContactInfo item, final InviteUserActivity activity) {
            avatarView.setImageUrl(item.avatar);
            if (!StringUtil.isEmpty(item.nickname))
                nicknameView.setText(item.nickname);
            else
                StringUtil.setEmptyName(nicknameView);
            // A null contact falls back to the unknown-name string after the phone-contact label.
            contactNameView.setText(MyApplication.getContext().getString(R.string.str_friendreq_phone_contact) + ":"
                    + (item.contact != null ? item.contact.name : MyApplication.getContext().getString(R.string.name_unknown)));
            if (item.status == 0) {
                actionButton.setText(R.string.str_friendreq_add_to_friend);
                actionButton.setBackgroundResource(R.drawable.frame_btn_blue);
                actionButton.setEnabled(true);
                actionButton.setOnClickListener(new AddFriendClickListener(this, activity, item));
            } else if (item.status == 1) {
                actionButton.setText(R.string.str_friendreq_wait_response);
                actionButton.setEnabled(false);
                actionButton.setBackgroundDrawable(null);
                actionButton.setOnClickListener(null);
            } else if (item.status == 2) {
                actionButton.setText(R.string.str_friendreq_already_added);
                actionButton.setEnabled(false);
                actionButton.setBackgroundDrawable(null);
                actionButton.setOnClickListener(null);
            }

        }

        static void resetPosition() {
            sPosition = 0;
        }
    }

    /**
     * addedCount counts the items with status 0 and is recomputed on every setItems.
     */
    class ContactAdapter extends BaseAdapter {
        int addedCount = 0;
        private List<ContactInfo> items = new ArrayList<ContactInfo>();

        @Override
        public int getCount() {
            return items.size();
        }

        public ContactAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across setItems calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder;
            // New rows inflate and store their holder as the tag; recycled rows reuse that tag and
            // are only re-bound.
            if (convertView == null) {
                convertView = View.inflate(InviteUserActivity.this, R.layout.item_invite_user, null);
                holder = new ContactViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
                ContactViewHolder.sPosition = addedCount;
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            holder.bindItem((ContactInfo) getItem(position), InviteUserActivity.this);
            return convertView;
        }

        public void setItems(List<ContactInfo> items) {
            // Keeps the caller's list itself, so later changes to that list show here after
            // notifyDataSetChanged.
            this.items = items;
            addedCount = 0;
            for (ContactInfo contact : this.items) {
                if (contact.status == 0)
                    ++addedCount;
            }
            notifyDataSetChanged();
        }

        public List<ContactInfo> getItems() {
            return items;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_users);
        StepTracker.setStep(this, 4);
        
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.invite_your_contacts);
        topBar.setLeftVisibility(View.GONE);
        // Turns the left slot back to visible as a full-size close button that runs exitInvite.
        setupTopBarLeftButton();
        listView = (ListView) findViewById(R.id.list);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new InviteItemClickListener(this));
        contactObserver = new FriendRequestObserver(new Handler());
        // notifyForDescendants is true, so changes under any child URI also trigger
        // refreshInviteStatus; the observer is unregistered in onDestroy.
        getContentResolver().registerContentObserver(FriendRequestProvider.CONTENT_URI, true, contactObserver);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static position and the ContactChangeHub keyword, and unregisters the
        // observer before super tears down the activity.
        ContactViewHolder.resetPosition();
        ContactChangeHub.setKeyword((String) null);
        getContentResolver().unregisterContentObserver(contactObserver);
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
        // Back is consumed and routed through exitInvite; every other key falls through to the
        // default handling.
        case KeyEvent.KEYCODE_BACK:
            exitInvite();
            ret = true;
            break;
        }
        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Marks the invite as done before reporting and navigating, then finishes this activity. It
     * runs from back, the close button and an empty contact result.
     */
    final void exitInvite() {
        LoginOutlet.setInviteDone(getApplicationContext(), true);
        reportInvitedIds();
        FragmentTabs.returnToMain(this);
        finish();
    }

    private void setupTopBarLeftButton() {
        topBar.setLeftVisibility(View.VISIBLE);
        Button leftBtn = (Button) topBar.findViewById(R.id.left_btn);
        // -1 for both sizes is MATCH_PARENT, filling the top bar's left slot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        leftBtn.setLayoutParams(params);
        leftBtn.setBackgroundResource(R.drawable.topbar_btn);
        leftBtn.setText(R.string.close);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitInvite();
            }
        });

    }

    /**
     * Copies the Integer uids into an int array for InviteOutlet. Nothing is sent when the list is
     * empty, and an unbound service is only logged.
     */
    private void reportInvitedIds() {
        List<Integer> uids = ContactDao.queryUids(this);
        if (uids.size() > 0) {
            int[] ids = new int[uids.size()];
            for (int i = 0; i < uids.size(); ++i) {
                ids[i] = uids.get(i);
            }
            try {
                InviteOutlet.reportInvited(ids);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topBar.refresh();

        // do contacts import
        try {
            // Sync failure from an unbound service is only logged; the import task below still
            // runs.
            ContactSyncer.getInstance().sync(getApplicationContext(), SettingsOutlet.getAccount());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        new ImportContactsTask().execute((Void) null, (Void) null, (Void) null);
    }

    /**
     * Builds a map keyed by the numeric form of each normalised phone number. Contacts whose
     * number normalises to empty are skipped. If two contacts normalise to the same number, the
     * later one replaces the earlier in the map, while the number set keeps one copy. The same map
     * object is given to UserInquireCallback and also returned.
     */
    public static HashMap<Long, ContactInfo> buildContactMap(Context context) {
        PhoneInquirer inquirer = new PhoneInquirer(context);
        HashMap<Long, ContactInfo> contactMap = new HashMap<Long, ContactInfo>();

        List<ContactPhone> contacts = ContactLookup.queryPhones(context);
        if (contacts == null || contacts.isEmpty())
            return contactMap;

        HashSet<String> localNumbers = new HashSet<String>();
        for (ContactPhone cp : contacts) {
            String local = PhoneNumUtil.normalize(context, cp.phone);
            if (TextUtils.isEmpty(local))
                continue;

            long number = PhoneNumUtil.parseNumber(local);

            ContactInfo contact = new ContactInfo();
            contact.contact = cp;
            contact.phone = local;

            contactMap.put(number, contact);
            localNumbers.add(local);
        }

        inquirer.inquire(localNumbers, new UserInquireCallback(contactMap));

        return contactMap;
    }

    /**
     * doInBackground runs loadContacts off the UI thread. onPostExecute then runs onContactsLoaded
     * on the UI thread, which also closes the progress dialog opened in onPreExecute.
     */
    private class ImportContactsTask extends AsyncTask<Void, Void, HashMap<Long, ContactInfo>> {

        @Override
        protected void onPreExecute() {
            showProgress(R.string.str_syncing_contacts);
        }

        protected HashMap<Long, ContactInfo> loadContacts(Void... params) {
            return buildContactMap(InviteUserActivity.this);
        }

        protected void onContactsLoaded(HashMap<Long, ContactInfo> contacts) {
            Log.d(TAG, "import contacts finished:" + contacts);

            List<ContactInfo> registeredUsers = new ArrayList<ContactInfo>();

            for (ContactInfo contact : contacts.values()) {
                // A contact counts as registered only with a non-zero uid and a non-empty
                // nickname; everything else is dropped from the list.
                if ((contact.uid != 0) && !TextUtils.isEmpty(contact.nickname)) {
                    contact.registered = true;
                    registeredUsers.add(contact);
                }
            }

            // Cleared first so that a second service bind rebuilds the list instead of appending
            // duplicates.
            inviteList.clear();
            if (!registeredUsers.isEmpty()) {
                inviteList.addAll(registeredUsers);
                AppLogger.debug(TAG, "registered users:" + registeredUsers);
            }
            hideProgress(); // 在这里关闭对话框
            if (inviteList.isEmpty()) {
                // With no registered contacts, the screen exits straight away without showing a
                // list.
                exitInvite();
            } else {
                AppLogger.info(TAG, "updating invitees to list view.");
                adapter.setItems(inviteList);
            }

        }

        @Override
        protected void onPostExecute(HashMap<Long, ContactInfo> contacts) {
            onContactsLoaded(contacts);
        }

        @Override
        protected HashMap<Long, ContactInfo> doInBackground(Void... params) {
            return loadContacts(params);
        }
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    /**
     * Marks every row whose uid is in the requested set as status 2 (already added) and never
     * reverts a row. For example, if uid 42 appears in the set, its row switches to a disabled
     * already-added label. setItems then recounts addedCount and redraws.
     */
    private void refreshInviteStatus() {
        List<ContactInfo> list = adapter.getItems();
        if (list.size() < 1 || list == null)
            return;
        HashSet<Integer> requested = SyncUtils.queryUidSet(getApplicationContext());
        for (ContactInfo cnt : list) {
            if (requested.contains(cnt.uid)) {
                cnt.status = 2;
            }
        }
        adapter.setItems(list);
    }

    /**
     * The Handler is created in onCreate on the UI thread, so onChange runs there and can update
     * the adapter directly.
     */
    private final class FriendRequestObserver extends ContentObserver {
        public FriendRequestObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshInviteStatus();
        }
    }

}
