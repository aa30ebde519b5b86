/*
 * Shows the member list of one group chat, built from the local group database, with search,
 * alphabetic sections and per-member role actions. onCreate only builds the views and the adapter.
 * onServiceBound loads the group, registers the group listener and content observers, and posts
 * syncRunnable on the database handler. Observer callbacks re-post syncRunnable after a 2-second
 * delay. refreshMembers and updateContactInfo both end in updateMembers, which fills pinyin,
 * sorts, counts admins and builds the sectioned list off the UI thread, then hands it to the UI
 * thread through runOnUiThread.
 */
package sg.bigo.xhalo.iheima.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.FamilyGroupAddMemberActivity;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * 群聊成员列表页面
 */
public class GroupMemberActivity extends BaseActivity implements YYContactListView.OnSearchTextChangeListener,
        GroupMemberListAdapter.OnItemActionListener {

    /**
     * One class serves both observers. While the service is bound, any change notification drops
     * the pending syncRunnable and schedules it again 2 seconds later, so a burst of changes
     * produces a single reload.
     */
    class GroupObserver extends ContentObserver {
        public GroupObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (YYGlobals.isBound()) {
                // Removing first keeps at most one pending reload. For example, three
                // notifications 500 ms apart lead to one run, 2 s after the last one.
                handler.removeCallbacks(syncRunnable);
                handler.postDelayed(syncRunnable, 2000);
            }

        }

        /**
         * The base ContentObserver forwards this call to the one-argument onChange, so
         * notifications that carry a URI also reach the delayed reload.
         */
        @Override
        @SuppressLint("NewApi")
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    }

    /**
     * Read from the "group_sid" intent extra. Its low unsigned 32 bits, taken by
     * ChatUtils.getLowUnsignedInt, are the key used for GroupDBUtils.loadGroup and for the avatar
     * cache.
     */
    protected long groupSid;
    /**
     * Latest snapshot from the group database. Methods such as updateRightVisibility, updateTitle
     * and onItemClick read it without a null check, so they rely on loadGroupInfo having
     * succeeded.
     */
    protected GroupInfo groupInfo;

    protected YYContactListView contactListView;
    protected MutilWidgetRightTextTopbar topbar;
    protected GroupMemberListAdapter adapter;
    /**
     * Set from ConfigServiceProxy.getRegionCode() when the service binds. It is compared with
     * member uids to pick out the user's own entry, and keeps its old value (0 at first) if that
     * call throws.
     */
    protected int myUid;
    /**
     * Uids already sent for a remote profile lookup. Nothing here removes entries, so each uid is
     * queued at most once while the activity lives.
     */
    private List<Integer> unknownUids = new ArrayList<Integer>();
    /**
     * Uid set of the last published list. updateMembers skips the rebuild when a new list has the
     * same set.
     */
    private List<Integer> lastMemberUids = new ArrayList<Integer>();

    /**
     * Base list that updateContactInfo copies and merges fresh profiles into.
     */
    protected List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();
    /**
     * Full sectioned list, headers included. The adapter shows it while the search text is empty,
     * and searchMembers filters it.
     */
    protected List<GroupMemberListAdapter.MemberItem> listItems = new ArrayList<GroupMemberListAdapter.MemberItem>();

    /**
     * Number of members for which isMuted holds, recomputed by countAdmins. addAdmins refuses once
     * this reaches 5.
     */
    protected int adminCount = 0;

    /**
     * Database-thread handler. syncRunnable always runs here, both the first post and every
     * delayed re-post.
     */
    protected Handler handler = ThreadHandlers.getDbHandler();

    private GroupObserver memberObserver = null;
    private GroupObserver contactObserver = null;

    /**
     * Looked up before a display name is split into pinyin. On a miss the split is computed with
     * PinyinUtil.splitToPinyin, and the result is not stored back here.
     */
    HashMap<String, String[]> nameSplitCache = new HashMap<String, String[]>();
    protected int limit = 10;

    /**
     * A single instance is used for every removeCallbacks/postDelayed pair. That sharing is what
     * lets a new post cancel the pending one.
     */
    private Runnable syncRunnable = new GroupMemberReloadRunnable(this);

    /**
     * loadGroupInfo must succeed first, because it sets groupInfo and group, which every later
     * step reads. If it fails the activity is already finishing and no observers are registered,
     * so onDestroy's null checks skip unregistering them.
     */
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        if (loadGroupInfo()) {
            try {
                // On YYServiceUnboundException only the stack trace is printed, and myUid keeps
                // its previous value.
                myUid = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            adapter.setGroup(groupInfo, myUid);

            // The initial member load runs on the daemon thread, so the UI thread is not blocked.
            ThreadHandlers.getDaemonHandler().post(new GroupMemberLoadRunnable(this));

            updateRightVisibility(true);
            // 加载通讯录联系人
            progressBar.setVisibility(View.VISIBLE);
            // Both observers deliver onChange on uiHandler. That callback only reschedules the
            // reload onto the database handler, so no database work happens on the UI thread.
            memberObserver = new GroupObserver(uiHandler);
            contactObserver = new GroupObserver(uiHandler);
            // notifyForDescendants is false, so only notifications on these exact URIs arrive, not
            // on their child URIs. The group table and the group-user table share memberObserver.
            this.getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, memberObserver);
            this.getContentResolver().registerContentObserver(GroupProvider.GROUP_USER_URI, false, memberObserver);
            this.getContentResolver().registerContentObserver(ContactProvider.Contacts.CONTENT_URI, false,
                    contactObserver);
            topbar.onServiceBound();
        }
    }

    /**
     * Undoes what onServiceBound and loadGroupInfo registered. Setting status to 1 and clearing
     * the callback stops the shared query from keeping a reference to GroupMemberContactsCallback
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (group != null && groupListener != null) {
            group.removeListener(groupListener);
        }
        if (unknownUsersQuery != null) {
            unknownUsersQuery.status = 1;
            unknownUsersQuery.callback = null;
        }
        if (memberObserver != null) {
            this.getContentResolver().unregisterContentObserver(memberObserver);
        }
        if (contactObserver != null) {
            this.getContentResolver().unregisterContentObserver(contactObserver);
        }
    }

    /**
     * The controller's group object for groupSid, or null when getOrCreateGroup returned null.
     * fetchGroupMembers and openAddMember check it before use.
     */
    protected Group group;
    protected EmptyGroupOutlet groupListener;

    /**
     * True only after the group listener has been registered.
     */
    protected boolean groupInitialized;

    /**
     * Reads groupInfo for the log line, so it must be called after a successful loadGroupInfo. The
     * message is logged at error level even on the normal path.
     */
    void fetchGroupMembers() {
        LevelLogUtil.error("xhalo-group", "## start fetching members for group:" + groupInfo.sid + ", chatName:"
                + groupInfo.groupName);

        if (group != null) {
            // Asks the server for the current member list; the listener hears the answer.
            group.fetchMembers();
        } else {
            LevelLogUtil.error("xhalo-group", "## GroupSettingActivity fetchGroupMembers group null.");
        }
    }

    TextView floatText;

    /**
     * Builds views only. Data loading waits for onServiceBound. The invite button stays GONE until
     * updateRightVisibility decides.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_group_member);

        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_chat_setting_group_member);
        topbar.setRightText("邀请");
        topbar.setOnClickRightListener(new GroupMemberClickListener(this));
        topbar.setRightVisibility(View.GONE);

        floatText = (TextView) findViewById(R.id.tv_float);
        progressBar = (ProgressBar) findViewById(R.id.pg_load_contact);
        contactListView = (YYContactListView) findViewById(R.id.filter_list);
        // Hook for subclasses. It runs after the shared views are found but before the adapter is
        // attached.
        setupExtraViews();

        adapter = new GroupMemberListAdapter(this);
        // The adapter gets the same listItems object that onSearchTextChanged later restores when
        // the search box is cleared.
        adapter.setItems(listItems);
        adapter.setOnItemActionListener(this);
        contactListView.setAdapter(adapter);
        contactListView.setOnsearchTextChangeListener(this);
        contactListView.getListView().setOnScrollListener(new GroupMemberScrollListener(this));
        contactListView.getAlphabetBar().setOnSectionChangedListener(new GroupMemberAlphabetListener(this));

    }

    protected void setupExtraViews() {
    }

    /**
     * With show true, groupType 0 always shows the invite button. Other types show it only if
     * isMuted(myUid) or isOwner() holds. For example, groupType 1 with neither holding gives GONE.
     * With show false the whole right layout is hidden.
     */
    protected void updateRightVisibility(boolean show) {
        if (show) {
            if (groupInfo.groupType == 0) {
                topbar.setRightVisibility(View.VISIBLE);
            } else {
                if (groupInfo.isMuted(myUid) || groupInfo.isOwner()) {
                    topbar.setRightVisibility(View.VISIBLE);
                } else {
                    topbar.setRightVisibility(View.GONE);
                }
            }

        } else {
            topbar.hideRightLayout();
        }
    }

    /**
     * Non-empty text disables the alphabet sidebar and filters listItems on a background task.
     * Empty text re-enables the sidebar and puts the full list back.
     */
    @Override
    public void onSearchTextChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            contactListView.setSideBarEnabled(false);
            new SearchTask().execute(new String[] { text });
        } else {
            contactListView.setSideBarEnabled(true);
            adapter.setItems(listItems);
        }
    }

    /**
     * A missing extra yields sid 0. If no group row is found the activity finishes and false is
     * returned. Otherwise the listener is registered and syncRunnable is posted with no delay,
     * which gives the first reload.
     */
    boolean loadGroupInfo() {
        groupSid = getIntent().getLongExtra("group_sid", 0);
        groupInfo = GroupDBUtils.loadGroup(this, ChatUtils.getLowUnsignedInt(groupSid));
        if (groupInfo == null) {
            finish();
            return false;
        }
        initGroupListener(groupSid);
        handler.post(syncRunnable);
        return true;
    }

    /**
     * Reloads groupInfo and turns each GroupUserRemark into a SimpleContactStruct. A remark with
     * no name text is queued for a remote lookup instead. If the member map is null or empty,
     * updateMembers is not called and the list keeps its previous content.
     */
    private void refreshMembers() {

        long begin = SystemClock.uptimeMillis();

        runOnUiThread(new ShowGroupMemberLoadingRunnable(this));

        // Re-reads by groupInfo.sid so that role and member changes are seen. If the row is gone,
        // the null check below finishes the activity.
        if (groupInfo != null) {
            groupInfo = GroupDBUtils.loadGroup(this, groupInfo.sid);
            adapter.setGroup(groupInfo, myUid);
        }
        if (groupInfo == null) {
            finish();
            return;
        }
        List<SimpleContactStruct> members = new ArrayList<SimpleContactStruct>();
        // 用于通知远程加载联系人资料
        if (groupInfo.uidGroupUserInfoMap != null && !groupInfo.uidGroupUserInfoMap.isEmpty()) {
            List<Integer> newUnknownUsers = new ArrayList<Integer>(); // 新的unknown users
            for (Map.Entry<Integer, GroupUserRemark> entry : groupInfo.uidGroupUserInfoMap.entrySet()) {
                GroupUserRemark ghostInfo = entry.getValue();
                // A remark with empty extraText1 and extraText9 has nothing to display. Its uid
                // (extraCount) is queued once and the member is left out of this pass. For
                // example, with remarks for uids 7 and 9 where 9 has neither text, members holds
                // only 7 and newUnknownUsers is [9]. A later pass while 9 is still nameless queues
                // nothing new.
                if (TextUtils.isEmpty(ghostInfo.extraText1) && TextUtils.isEmpty(ghostInfo.extraText9)) {
                    if (!unknownUids.contains(ghostInfo.extraCount)) {
                        unknownUids.add(ghostInfo.extraCount);
                        newUnknownUsers.add(ghostInfo.extraCount);
                    }
                } else {
                    SimpleContactStruct contact = new SimpleContactStruct();
                    contact.uid = ghostInfo.extraCount;
                    contact.headiconUrl = ghostInfo.extraText5;
                    contact.gender = ghostInfo.extraText6;
                    contact.phone = ghostInfo.extraText7;
                    contact.isBlocked = ghostInfo.extraFlag1;
                    // The user's own entry takes extraText9 and extraText8 directly, without going
                    // through buildFullName.
                    if (contact.uid == myUid) {
                        contact.displayname = ghostInfo.extraText9;
                        contact.pinyin = ghostInfo.extraText8;
                    } else {
                        contact.displayname = NameAndAvatarUtils.buildFullName(this, ghostInfo.extraText1,
                                ghostInfo.extraText9, ghostInfo.extraText3, ghostInfo.remark);
                        // The pinyin follows whichever source string buildFullName returned,
                        // matched by equality in the order extraText1, extraText3, remark,
                        // extraText9, and the first equal string wins. If the name matches none of
                        // them, pinyin is "", which fillPinyin later turns into "}".
                        if (contact.displayname.equals(ghostInfo.extraText1)) {
                            contact.pinyin = ghostInfo.extraText2;
                        } else if (contact.displayname.equals(ghostInfo.extraText3)) {
                            contact.pinyin = ghostInfo.extraText4;
                        } else if (contact.displayname.equals(ghostInfo.remark)) {
                            contact.pinyin = ghostInfo.extraText10;
                        } else if (contact.displayname.equals(ghostInfo.extraText9)) {
                            contact.pinyin = ghostInfo.extraText8;
                        } else {
                            contact.pinyin = "";
                        }
                    }

                    members.add(contact);
                }
            }
            if (!newUnknownUsers.isEmpty()) {
                LevelLogUtil.debug("xhalo-app", "query group unknown users:" + newUnknownUsers);
                // The same query object is reused, so each post overwrites its uids and callback.
                // The uids are an unmodifiable view holding only the uids newly queued in this
                // pass.
                unknownUsersQuery.uids = Collections.unmodifiableList(newUnknownUsers);
                unknownUsersQuery.callback = new GroupMemberContactsCallback(this);
                ThreadHandlers.getDaemonHandler().post(new GroupMemberRegisterRunnable(this));
            }
            updateMembers(members);
        }
        // Timing is recorded only in non-release builds, with the member count and the elapsed
        // milliseconds.
        if (!DebugFlags.IS_RELEASE) {
            PerformanceCounter.getInstance().record("群成员显示界面",
                    members.size(), SystemClock.uptimeMillis() - begin);
        }
    }

    /**
     * Counts members for which isMuted holds; isAdmin is not counted. A null list or a null
     * groupInfo gives 0.
     */
    private void countAdmins(List<SimpleContactStruct> containInfos) {
        adminCount = 0;
        if (containInfos != null && groupInfo != null) {
            for (SimpleContactStruct contact : containInfos) {
                if (groupInfo.isMuted(contact.uid)) {
                    adminCount++;
                }
            }
        }
    }

    /**
     * Runs on background threads and posts all view work with runOnUiThread. The uid sets are
     * compared by size plus containsAll, so order is ignored: last [3,5,8] and new [8,3,5] count
     * as unchanged. With duplicates, [3,3,5] and [3,5,5] also count as equal.
     */
    private void updateMembers(List<SimpleContactStruct> members) {
        // uid列表相同时不需要更新
        List<Integer> memberUids = new ArrayList<Integer>();
        for (SimpleContactStruct mm : members) {
            memberUids.add(mm.uid);
        }
        if (lastMemberUids.size() == memberUids.size() && lastMemberUids.containsAll(memberUids)) {
            // no changes to contact list, hide progress bar directly
            runOnUiThread(new HideGroupMemberLoadingRunnable(this));
        } else {
            // The uid set is recorded before the rebuild. fillPinyin must run before
            // buildSectionedList, which reads contact.pinyin. sortMembers must run before it as
            // well, because a section header is emitted only when the letter changes.
            lastMemberUids.clear();
            lastMemberUids.addAll(memberUids);
            onContactsLoaded(members);
            fillPinyin(members);
            sortMembers(members);
            countAdmins(members);
            List<GroupMemberListAdapter.MemberItem> infos = buildSectionedList(members);
            runOnUiThread(new ContactListUpdateRunnable(this, members, infos));
        }
    }

    /**
     * Members for which isMuted or isAdmin holds share the admin header. Each run of consecutive
     * admins gets one header. Other members are grouped by the uppercased first character of their
     * pinyin, with "{" and "}" shown as "#". For example, pinyins "LI", "LU", "}" give: header L,
     * item, item, header #, item. A member with empty pinyin gets no header and takes the current
     * label.
     */
    protected List<GroupMemberListAdapter.MemberItem> buildSectionedList(List<SimpleContactStruct> members) {
        String lastSection = "";
        List<GroupMemberListAdapter.MemberItem> infos = new ArrayList<GroupMemberListAdapter.MemberItem>();
        String adminSection = getString(R.string.xhalo_chat_setting_group_admin_section);
        for (SimpleContactStruct contact : members) {
            GroupMemberListAdapter.MemberItem item = new GroupMemberListAdapter.MemberItem();
            item.pinyin = contact.pinyin;
            String[] splitName = nameSplitCache.get(contact.displayname);
            if (splitName == null) {
                splitName = PinyinUtil.splitToPinyin(this, contact.displayname);
            }
            // item.name holds the initials and item.sortLetter the full pinyin passed through
            // toSectionLetter. item.pinyin is the contact's pinyin, which fillPinyin has already
            // passed through toSectionLetter.
            item.name = PinyinUtil.getInitials(splitName);
            item.sortLetter = toSectionLetter(PinyinUtil.getPinyin(splitName, contact.displayname));
            item.contact = contact;
            item.header = false;
            if (groupInfo.isMuted(contact.uid) || groupInfo.isAdmin(contact.uid)) {
                if (!lastSection.equalsIgnoreCase(adminSection)) {
                    lastSection = adminSection;
                    GroupMemberListAdapter.MemberItem sectionItem = new GroupMemberListAdapter.MemberItem();
                    sectionItem.header = true;
                    sectionItem.label = lastSection;
                    infos.add(sectionItem);
                }
            } else if (!TextUtils.isEmpty(contact.pinyin)) {
                String sectionName = contact.pinyin.substring(0, 1).toUpperCase();
                if (sectionName.equals("{") || sectionName.equals("}")) {
                    sectionName = "#";
                }
                if (!lastSection.equalsIgnoreCase(sectionName)) {
                    lastSection = sectionName;
                    GroupMemberListAdapter.MemberItem sectionItem = new GroupMemberListAdapter.MemberItem();
                    sectionItem.header = true;
                    sectionItem.label = lastSection;
                    infos.add(sectionItem);
                }
            }

            item.label = lastSection;
            infos.add(item);
        }
        return infos;
    }

    /**
     * Empty hook. It receives the new list after the uid-set check and before pinyin filling and
     * sorting.
     */
    protected void onContactsLoaded(List<SimpleContactStruct> members) {

    }

    /**
     * Takes the full 64-bit sid, not its low half. groupInitialized stays false when the
     * controller returns null.
     */
    protected void initGroupListener(long chatId) {
        group = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(chatId);
        if (group != null) {
            groupListener = new GroupMemberOpListener(this);
            group.registerListener(groupListener);
            groupInitialized = true;
        } else {
            LevelLogUtil.error("xhalo-group", "## GroupMemberActivity initGroupListener group null, chatId:"
                    + chatId);
        }
    }

    /**
     * Merges fetched profiles into a copy of contacts. The copy holds the same objects, so entries
     * for existing uids are also changed in contacts itself. Uids missing from uidGroupUserInfoMap
     * are skipped, and new uids are appended. If the merge adds no new uid, updateMembers sees the
     * same uid set and does not rebuild the list.
     */
    void updateContactInfo(HashMap<Integer, ContactInfoStruct> cinfos) {
        List<SimpleContactStruct> contactsCopy = new ArrayList<SimpleContactStruct>();
        contactsCopy.addAll(contacts);
        HashMap<Integer, SimpleContactStruct> map = new HashMap<Integer, SimpleContactStruct>();
        for (SimpleContactStruct contact : contactsCopy) {
            map.put(contact.uid, contact);
        }
        for (ContactInfoStruct cinfo : cinfos.values()) {
            SimpleContactStruct contact = map.get(cinfo.uid);
            GroupUserRemark ghostInfo = groupInfo.uidGroupUserInfoMap.get(cinfo.uid);
            if (ghostInfo == null) {
                continue;
            }
            if (contact != null) {
                contact.copyFrom(cinfo, null);
                // Here the name order is cinfo.remark, cinfo.name, extraText3, remark. Pinyin for
                // the cinfo strings is computed fresh rather than read from the remark.
                if (ghostInfo.extraCount == myUid) {
                    contact.displayname = cinfo.name;
                    contact.pinyin = PinyinUtil.joinPinyin(PinyinUtil.splitToPinyin(this, cinfo.name));
                } else {
                    contact.displayname = NameAndAvatarUtils.buildFullName(this, cinfo.remark, cinfo.name,
                            ghostInfo.extraText3, ghostInfo.remark);
                    if (contact.displayname.equals(cinfo.remark)) {
                        contact.pinyin = PinyinUtil.joinPinyin(PinyinUtil.splitToPinyin(this, cinfo.remark));
                    } else if (contact.displayname.equals(ghostInfo.extraText3)) {
                        contact.pinyin = ghostInfo.extraText4;
                    } else if (contact.displayname.equals(ghostInfo.remark)) {
                        contact.pinyin = ghostInfo.extraText10;
                    } else if (contact.displayname.equals(cinfo.name)) {
                        contact.pinyin = PinyinUtil.joinPinyin(PinyinUtil.splitToPinyin(this, cinfo.name));
                    } else {
                        contact.pinyin = "";
                    }
                }
            } else {
                SimpleContactStruct newcontact = new SimpleContactStruct();
                newcontact.copyFrom(cinfo, null);

                if (cinfo.uid == myUid) {
                    newcontact.displayname = cinfo.name;
                    newcontact.pinyin = PinyinUtil.joinPinyin(PinyinUtil.splitToPinyin(this, cinfo.name));
                } else {
                    newcontact.displayname = NameAndAvatarUtils.buildFullName(this, cinfo.remark, cinfo.name,
                            ghostInfo.extraText3, ghostInfo.remark);
                    if (newcontact.displayname.equals(cinfo.remark)) {
                        newcontact.pinyin = PinyinUtil.joinPinyin(PinyinUtil.splitToPinyin(this, cinfo.remark));
                    } else if (newcontact.displayname.equals(ghostInfo.extraText3)) {
                        newcontact.pinyin = ghostInfo.extraText4;
                    } else if (newcontact.displayname.equals(ghostInfo.remark)) {
                        newcontact.pinyin = ghostInfo.extraText10;
                    } else if (newcontact.displayname.equals(cinfo.name)) {
                        newcontact.pinyin = PinyinUtil.joinPinyin(PinyinUtil.splitToPinyin(this, cinfo.name));
                    } else {
                        newcontact.pinyin = "";
                    }
                }
                contactsCopy.add(newcontact);
            }
        }

        // updateMembers runs on the task's background thread, not on the caller's thread.
        new UpdateContactsTask(contactsCopy).execute();
    }

    /**
     * Carries the merged list to updateMembers in doInBackground. onPostExecute does nothing,
     * since updateMembers already posts its own UI work.
     */
    private class UpdateContactsTask extends AsyncTask<Void, Void, Void> {
        private List<SimpleContactStruct> members;

        @Override
        protected Void doInBackground(Void[] unused) {
            return doUpdate(unused);
        }

        @Override
        protected void onPostExecute(Void unused) {
            finishUpdate(unused);
        }

        @Override
        protected String getTag() {
            return "GroupMemberActivity##UpdateContactsTask";
        }

        public UpdateContactsTask(List<SimpleContactStruct> members) {
            this.members = members;
        }

        protected Void doUpdate(Void... unused) {
            updateMembers(members);
            return null;
        }

        protected void finishUpdate(Void unused) {

        }
    }

    /**
     * Only a leading uppercase A-Z keeps the pinyin as it is. For example, "ZHANG" stays "ZHANG",
     * "zhang" becomes "{zhang", and null or "" becomes "}". '{' and '}' follow 'Z' in character
     * order, so under plain string comparison these entries come after the letter entries.
     */
    private String toSectionLetter(String pinyin) {
        String letter;
        if (!TextUtils.isEmpty(pinyin)) {
            char ch = pinyin.charAt(0);
            if (ch >= 'A' && ch <= 'Z') {
                letter = pinyin;
            } else {
                letter = "{" + pinyin;
            }
        } else {
            letter = "}";
        }
        return letter;
    }

    /**
     * A non-null pinyin is passed through toSectionLetter as it is. A null pinyin is first derived
     * from displayname through the split cache or PinyinUtil.
     */
    protected void fillPinyin(List<SimpleContactStruct> members) {
        for (SimpleContactStruct contact : members) {
            if (contact.pinyin != null) {
                contact.pinyin = toSectionLetter(contact.pinyin);
            } else {
                String[] splitName = nameSplitCache.get(contact.displayname);
                if (splitName == null) {
                    splitName = PinyinUtil.splitToPinyin(this, contact.displayname);
                }
                contact.pinyin = toSectionLetter(PinyinUtil.getPinyin(splitName, contact.displayname));
            }
        }
    }

    /**
     * The count is the size of uidGroupUserInfoMap, so it includes members still awaiting a
     * profile lookup that are not yet in the list.
     */
    protected void updateTitle() {
        String title = getResources().getString(R.string.xhalo_chat_setting_group_member) + "("
                + groupInfo.uidGroupUserInfoMap.size() + getResources().getString(R.string.xhalo_chat_setting_group_people)
                + ")";
        topbar.setTitle(title);
    }

    @Override
    public void onItemLongClick(View view, SimpleContactStruct contact) {

    }

    /**
     * A tap on the user's own entry, or by a user for whom neither isAdmin nor isMuted holds,
     * opens the profile. Otherwise the action codes are 1 set admin, 2 delete admin, 3 kick, 4
     * view info. For example, a caller with only isMuted tapping a plain member gets [3,4].
     * Tapping a member with isMuted instead gives [4].
     */
    @Override
    public void onItemClick(View view, SimpleContactStruct contact, int position) {
        if (contact == null) {
            return;
        }
        // 点击自己名字，进入个人详细
        if (contact.uid == myUid || (!groupInfo.isAdmin(myUid) && !groupInfo.isMuted(myUid))) {
            ContactLauncher.openContactByUid(this, contact.uid);
            return;
        }
        ItemOptionsDialog optionsDialog = new ItemOptionsDialog(this);
        optionsDialog.setTitleText(getString(R.string.xhalo_please_choose));
        optionsDialog.setCancelText(R.string.xhalo_cancel);
        int[] actions = new int[3];
        int actionCount = 0;
        // Which role item appears depends on the target's isMuted state.
        if (groupInfo.isAdmin(myUid)) {
            if (!groupInfo.isMuted(contact.uid)) {
                optionsDialog.addItem(R.string.xhalo_chat_setting_group_set_as_admin);
                actions[actionCount++] = 1;
            } else {
                optionsDialog.addItem(R.string.xhalo_chat_setting_group_delete_admin);
                actions[actionCount++] = 2;
            }

        }
        if (groupInfo.isAdmin(myUid)
                || (groupInfo.isMuted(myUid) && !groupInfo.isMuted(contact.uid) && !groupInfo.isAdmin(contact.uid))) {
            optionsDialog.addItem(R.string.xhalo_chat_setting_group_kick);
            actions[actionCount++] = 3;
        }
        if (groupInfo.isAdmin(myUid) || groupInfo.isMuted(myUid)) {
            optionsDialog.addItem(R.string.xhalo_item_watch_info);
            actions[actionCount++] = 4;
        }
        if (actionCount == 0) {
            return;
        }
        optionsDialog.setCanceledOnTouchOutside(true);
        // The codes are in the same order as the dialog items, so item i maps to actions[i]. At
        // most three items are added, matching the array size.
        optionsDialog.setOnItemClickListener(new MemberActionListener(this, actions, contact, optionsDialog));
        optionsDialog.show();
    }

    /** Only the owner and the group's managers may remove members or change roles. */
    boolean canPerformAction() {
        return groupInfo != null && (groupInfo.isOwner() || groupInfo.isAdmin(myUid) || groupInfo.isMuted(myUid));
    }

    /** After a removal: the member list is read again once the server has answered. */
    void refreshAfterDelete() {
        // Uses the same cancel-then-delay pattern as the observers, so it merges with any reload
        // already pending.
        handler.removeCallbacks(syncRunnable);
        handler.postDelayed(syncRunnable, 2000);
    }

    /**
     * Returns true only when the confirmation dialog is shown. Names longer than 5 characters are
     * cut: "ABCDEFG" becomes "ABCDE...".
     */
    boolean confirmDeleteMember(SimpleContactStruct contact) {
        if (ChatUtils.hasBothHalves(groupSid) && canPerformAction()) {
            String totalName = contact.displayname;
            totalName = totalName.length() > 5 ? totalName.substring(0, 5) + "..." : totalName;
            showConfirmDialog(0,
                    String.format(getString(R.string.xhalo_chat_setting_group_delete_member_confirm),
                            totalName), R.string.xhalo_ok, R.string.xhalo_cancel,
                    new RemoveMemberClickListener(this, contact));
            return true;
        }
        return false;
    }

    // 删除群成员
    protected void deleteMembers(List<Integer> uids) {
        // A null or empty list does nothing and shows no progress. pendingUids is replaced with
        // these uids before the request is sent.
        if (uids != null && uids.size() > 0) {
            showProgress(R.string.xhalo_loading);
            pendingUids.clear();
            pendingUids.addAll(uids);
            group.removeMembers(uids);
        }
    }

    protected void addAdmins(List<Integer> uids) {
        // The limit checks the current count, not the count plus uids.size(). At 4 admins, a
        // request for 3 more still goes ahead, while at 5 it is refused.
        if (adminCount >= 5) {
            showAlertDialog(0, R.string.xhalo_chat_setting_group_admin_tips, (View.OnClickListener) null);
        } else {
            sendMemberOperation(uids, (short) 0);
        }
    }

    protected void removeAdmins(List<Integer> uids) {
        sendMemberOperation(uids, (short) 1);
    }

    /**
     * Unboxes the uids into an int array in list order. addAdmins passes role 0 and removeAdmins
     * passes role 1, and the flag constant is passed through unchanged.
     */
    protected void sendMemberOperation(List<Integer> uids, short role) {
        showProgress(R.string.xhalo_loading);
        int[] codes = new int[uids.size()];
        int newIndex = 0;
        for (int uid : uids) {
            codes[newIndex++] = uid;
        }
        group.setMemberFlags(131072, role, codes);
    }

    private void clearAvatarCache() {
        // The cache key is the decimal string of the low 32 bits. For example, low bits 1234 give
        // the key "1234".
        int chatId = ChatUtils.getLowUnsignedInt(groupSid);
        ImageCacheManager.getInstance().getAvatarCache().remove(String.valueOf(chatId));
    }

    /**
     * Uids of the latest removal request. Each deleteMembers call clears and refills it.
     */
    List<Integer> pendingUids = new ArrayList<Integer>();

    ProgressBar progressBar;

    /**
     * Passes the controller group's id under the "chatid" extra. Nothing happens when group is
     * null.
     */
    public void openAddMember() {
        if (group != null) {
            Intent intent = new Intent(this, FamilyGroupAddMemberActivity.class);
            Bundle extras = new Bundle();
            extras.putLong("chatid", group.getGroupId());
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    /**
     * Filters in doInBackground and swaps the adapter items in onPostExecute on the UI thread.
     */
    private class SearchTask extends AsyncTask<String, Void, List<GroupMemberListAdapter.MemberItem>> {
        @Override
        protected List<GroupMemberListAdapter.MemberItem> doInBackground(String[] key) {
            return search(key);
        }

        @Override
        protected void onPostExecute(List<GroupMemberListAdapter.MemberItem> infos) {
            showResults(infos);
        }

        @Override
        protected String getTag() {
            return "GroupMemberActivity##SearchTask";
        }

        /**
         * With no key the result is an empty list, so the adapter shows nothing.
         */
        protected List<GroupMemberListAdapter.MemberItem> search(String... key) {
            if (key != null && key.length > 0) {
                return searchMembers(key[0]);
            }
            return new ArrayList<GroupMemberListAdapter.MemberItem>();
        }

        protected void showResults(List<GroupMemberListAdapter.MemberItem> results) {
            adapter.setItems(results);
        }

    }

    public void sortMembers(List<SimpleContactStruct> members) {
        // Sorts the list in place, so the caller's list object itself is reordered.
        Collections.sort(members, new GroupMemberComparator(this));
    }

    /**
     * isAdmin is checked first, so a uid for which both isAdmin and isMuted hold gets weight 0.
     * Members with neither get 2.
     */
    int getRoleWeight(SimpleContactStruct member) {
        if (groupInfo.isAdmin(member.uid)) {
            return 0;
        } else if (groupInfo.isMuted(member.uid)) {
            return 1;
        }
        return 2;
    }

    /**
     * The match is case-insensitive, and the first field that matches sets role 1 to 4:
     * displayname, othername, pinyin, then initials. For example, key "li" against displayname "Li
     * Lei" gives 1. role is written on the shared listItems objects and reset to 0 for every
     * non-header item, so a later search overwrites earlier values.
     */
    public List<GroupMemberListAdapter.MemberItem> searchMembers(String key) {
        String patternString = key.toLowerCase();
        List<GroupMemberListAdapter.MemberItem> result = new ArrayList<GroupMemberListAdapter.MemberItem>();
        for (GroupMemberListAdapter.MemberItem member : listItems) {
            if (member.header || member.contact == null) {
                continue;
            }

            member.role = 0;
            if (member.contact.displayname != null
                    && member.contact.displayname.toLowerCase().contains(patternString)) {
                member.role = 1;
            } else if (member.contact.othername != null
                    && member.contact.othername.toLowerCase().contains(patternString)) {
                member.role = 2;
            } else if (member.pinyin != null && member.pinyin.toLowerCase().contains(patternString)) {
                member.role = 3;
            } else if (member.name != null && member.name.toLowerCase().contains(patternString)) {
                member.role = 4;
            }
            if (member.role > 0) {
                result.add(member);
            }
        }
        Collections.sort(result, new GroupMemberRoleComparator(this));
        return result;
    }

    /**
     * One reusable request. refreshMembers fills its uids and callback, and onDestroy sets status
     * 1 and clears the callback.
     */
    UserInfoPuller.QueryRequest unknownUsersQuery = new UserInfoPuller.QueryRequest(); // 可以取消
    AtomicBoolean loadingFlag = new AtomicBoolean(false);

    Runnable refreshRunnable = new GroupMemberAdapterRefresher(this);

    boolean flag = false;
}
