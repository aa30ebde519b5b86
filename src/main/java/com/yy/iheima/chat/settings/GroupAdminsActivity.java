/*
 * Shows a group's members in a grid, lets the user toggle a selection of members, and submits that
 * selection as a member flag change on the group. After the service binds, the group id from the
 * intent is resolved to a Group, and a listener is attached to it; onPause detaches it and
 * onResume attaches it again. loadMembers builds the member list from the local group record and
 * contact data and asks the contact service about uids it cannot find, while mergeContacts folds
 * fetched contacts into the list. Item clicks edit selectedUids in place. submitAdmins splits the
 * selection into members already flagged admin and the rest, and sends one batch per call.
 */
package com.yy.iheima.chat.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.outlets.ContactOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.module.group.GroupMemberInfo;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.util.HandlerProvider;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupAdminsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MutilWidgetRightTopbar topbar;
    private TextView rightText;
    private RelativeLayout rightLayout;

    private long groupId;

    private OptimizeGridView gridView;
    GroupAdminsAdapter adapter;
    LinearLayout loadingView;

    Group group;
    private GroupEventListener groupListener;

    /**
     * Starts empty so the adapter gets an object at construction. loadMembers later assigns a new
     * instance to this field.
     */
    GroupMemberInfo memberInfo = new GroupMemberInfo();
    List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();

    /**
     * Kept in click order. Deselecting removes the entry at the index the adapter reports for that
     * uid.
     */
    List<Integer> selectedUids = new ArrayList<Integer>();

    /**
     * submitAdmins adds to this list but never clears it, unlike adminUids, which is cleared after
     * its batch is sent.
     */
    List<Integer> nonAdminUids = new ArrayList<Integer>();
    private List<Integer> adminUids = new ArrayList<Integer>();

    Handler handler = HandlerProvider.getHandler();
    Runnable loadTimeoutTask = new GroupLoadTimeout(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_single_layout:
                submitAdmins();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_admins);

        gridView = (OptimizeGridView) findViewById(R.id.gridview);
        adapter = new GroupAdminsAdapter(this, memberInfo, contacts, selectedUids);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        setupTopbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both hooks are skipped until bindGroup has found a group and created its listener.
        if (group != null && groupListener != null) {
            group.removeListener(groupListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (group != null && groupListener != null) {
            group.addListener(groupListener);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        loadGroup();
        topbar.refresh();
    }

    private void loadGroup() {
        // A missing extra yields 0, and the activity is then finished.
        groupId = getIntent().getLongExtra("extra_chat_id", 0L);
        if (groupId == 0) {
            finish();
        }

        loadingView.setVisibility(View.VISIBLE);
        // The timeout task is posted to the shared handler with no delay.
        handler.post(loadTimeoutTask);

        bindGroup(groupId);
    }

    private void bindGroup(long gid) {
        // A null group leaves groupListener null, so the pause and resume hooks do nothing.
        group = GroupController.getInstance(getApplicationContext()).getGroup(gid);
        if (group != null) {
            groupListener = new GroupStateListener(this);
            group.addListener(groupListener);
        }
    }

    final void loadMembers() {
        // The local record is looked up by ChatUtils.getLowInt of the group id. If of returns null
        // the activity finishes, and an empty member map leaves contacts as they were.
        memberInfo = GroupMemberInfo.of(groupId, GroupDbUtils.loadGroup(this, ChatUtils.getLowInt(groupId)));
        if (memberInfo == null) {
            finish();
        } else {
            if (memberInfo.members != null && !memberInfo.members.isEmpty()) {
                List<ContactInfoStruct> fetchedContacts = ContactInfoUtils.getContactInfosByUids(this, memberInfo.members.keySet());
                // Example: members 1, 2 and 3 with local contacts only for 1 and 3 give absentUids
                // [2], which is then queried from the contact service.
                Set<Integer> fetchedUids = new HashSet<Integer>();
                for (ContactInfoStruct c : fetchedContacts) {
                    fetchedUids.add(c.uid);
                }
                List<Integer> absentUids = new ArrayList<Integer>();
                for (int uid : memberInfo.members.keySet()) {
                    if (!fetchedUids.contains(uid)) {
                        absentUids.add(uid);
                    }
                }
                if (!absentUids.isEmpty()) {
                    AppLog.info("yymeet-app", "query group unknown users:" + absentUids);
                    try {
                        ContactOutlet.getInstance(getApplicationContext()).queryUsers(absentUids, new UnknownUserCallback(this));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }

                final List<SimpleContactStruct> groupContacts = new ArrayList<SimpleContactStruct>();
                for (ContactInfoStruct contact : fetchedContacts) {
                    // Prefers the ContactManager copy of a contact and only builds one from the
                    // database row when there is none.
                    SimpleContactStruct simpleContact = ContactManager.getInstance().getContact(contact.uid);
                    if (simpleContact == null) {
                        simpleContact = new SimpleContactStruct();
                        simpleContact.copyFrom(contact, null);
                    }
                    groupContacts.add(simpleContact);
                }

                if (!groupContacts.isEmpty()) {
                    Collections.sort(groupContacts);
                }

                // The shared list is changed in place on the UI thread because the adapter holds
                // this same instance.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contacts.clear();
                        contacts.addAll(groupContacts);
                        new MembersLoadedTask(GroupAdminsActivity.this).run();
                    }
                });
            }
        }
    }

    private void setupTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

        View rightView = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(rightView, true);

        rightLayout = (RelativeLayout) rightView.findViewById(R.id.right_single_layout);
        rightLayout.setOnClickListener(this);

        rightText = (TextView) rightView.findViewById(R.id.right_single_txt);
        topbar.setTitle(R.string.chat_setting_group_admin);
        rightText.setText(R.string.chat_setting_group_admin_ok);
        rightLayout.setVisibility(View.VISIBLE);
    }

    private void submitAdmins() {
        if (selectedUids == null && selectedUids.isEmpty()) {
            return;
        }
        // The limit check runs before the network check and the progress dialog, so an over-limit
        // selection only shows a toast and sends nothing.
        if (adapter.isOverLimit()) {
            Toast.makeText(this, R.string.chat_setting_group_admin_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkNetworkAvailable()) {
            return;
        }

        int index = 0;

        showProgress(R.string.group_setting_processing);
        // Example: selected uids 5, 7 and 9, with 7 already an admin, give adminUids [7] and
        // nonAdminUids [5, 9]. This call then sends only [7] with value 1.
        for (int uid : selectedUids) {
            if (memberInfo.isAdmin(uid)) {
                adminUids.add(uid);
            } else {
                nonAdminUids.add(uid);
            }
        }

        if (!adminUids.isEmpty()) {
            int[] uids = new int[adminUids.size()];
            for (Integer id : adminUids) {
                uids[index++] = id;
            }
            group.updateMemberFlag(131072, (short) 1, uids);
            adminUids.clear();
        } else if (!nonAdminUids.isEmpty()) {
            int[] uids = new int[nonAdminUids.size()];
            index = 0;
            for (Integer id : nonAdminUids) {
                uids[index++] = id;
            }
            group.updateMemberFlag(131072, (short) 0, uids);
        } else {
            // no admin uids && no uids
            hideProgress();
        }
    }

    /**
     * Builds a new list from the current contacts plus the fetched ones, keyed by uid. A known uid
     * has its entry overwritten with the fetched data, and an unknown uid is appended. Example:
     * contacts [1, 3] and fetched {2, 3} give 1, an updated 3, and 2, which are then sorted.
     */
    void mergeContacts(HashMap<Integer, ContactInfoStruct> fetchedContacts) {
        List<SimpleContactStruct> allContacts = new ArrayList<SimpleContactStruct>();
        allContacts.addAll(contacts);
        HashMap<Integer, SimpleContactStruct> uid2Contact = new HashMap<Integer, SimpleContactStruct>();
        for (SimpleContactStruct c : allContacts) {
            uid2Contact.put(c.uid, c);
        }

        for (ContactInfoStruct c : fetchedContacts.values()) {
            SimpleContactStruct simpleContact = uid2Contact.get(c.uid);
            if (simpleContact != null) {
                simpleContact.copyFrom(c, null);
            } else {
                simpleContact = new SimpleContactStruct();
                simpleContact.copyFrom(c, null);
                allContacts.add(simpleContact);
            }
        }

        // The field is replaced by the new list rather than edited in place.
        contacts = allContacts;
        // sort contacts
        Collections.sort(contacts);

        runOnUiThread(new MembersMergedTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the contact count are ignored.
        if (position < contacts.size()) {
            SimpleContactStruct contact = contacts.get(position);
            // The owner's cell cannot be toggled. When memberInfo is null, every cell can.
            if (memberInfo == null || !memberInfo.isOwner(contact.uid)) {
                int index = adapter.indexOfSelected(contact.uid);
                // Once the adapter reports the limit reached, a selected admin cannot be
                // deselected and an unselected non-admin cannot be added. All other toggles go
                // through.
                if (index != -1) {

                    if (adapter.isLimitReached() && memberInfo.isAdmin(contact.uid)) {
                        Toast.makeText(this, R.string.chat_setting_group_admin_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        selectedUids.remove(index);
                    }
                } else {

                    if (adapter.isLimitReached() && !memberInfo.isAdmin(contact.uid)) {
                        Toast.makeText(this, R.string.chat_setting_group_admin_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        selectedUids.add(contact.uid);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }
}
