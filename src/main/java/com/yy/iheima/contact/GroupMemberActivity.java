/*
 * Shows one group chat's members as a sectioned, searchable list, with menus to add friends,
 * change admins and remove members. onGroupReady loads the GroupInfo from the local database,
 * posts refreshRunnable on a background handler and registers content observers, which re-post
 * that runnable 2 seconds after the last change. refreshMembers turns the group's userInfoMap into
 * contact entries and queues members with no name for a server query. updateMemberList skips the
 * rebuild when the uid set is unchanged; otherwise it fills pinyin keys, sorts, counts admins,
 * builds section items and hands them to the UI thread. Search, the member action dialog and the
 * surname index bar all read adapterItems, the full item list.
 */
package com.yy.iheima.contact;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.yy.iheima.GroupBaseActivity;
import com.yy.iheima.chat.YFriendChooseActivity;
import com.yy.iheima.contact.MemberListAdapter.MemberListItem;
import com.yy.iheima.contact.MemberListAdapter.MemberListListener;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.ScrollDirectionDetector;
import com.yy.iheima.widget.ScrollDirectionDetector.DirectionListener;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.iheima.widget.dialog.PopupDialogFragment;
import com.yy.iheima.widget.listview.FloatIndexBar;
import com.yy.iheima.widget.listview.FloatIndexBar.SurnameSource;
import com.yy.iheima.widget.listview.FloatSectionsView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 群成员列表
 */
public class GroupMemberActivity extends GroupBaseActivity implements YYContactListView.ContactListListener,
        MemberListListener, DirectionListener, SurnameSource {

    /**
     * Title bar; onCreate adds the "more" button to its right side, and updateTopbar decides
     * whether that button shows.
     */
    protected MutilWidgetRightTopbar topbar;
    private ImageButton moreButton;
    protected YYContactListView contactListView;
    protected MemberListAdapter memberAdapter;
    ProgressBar loadingBar;

    // load from DB
    protected GroupInfo groupInfo;
    protected int selfUid;

    /**
     * Uids already put into an unknown-user query. refreshMembers adds to this list and never
     * removes from it, so each nameless uid is queried at most once while the activity lives.
     */
    private List<Integer> queriedUids = new ArrayList<Integer>();
    /**
     * Uid set of the last list that was built. updateMemberList compares against it to skip
     * rebuilding the UI when membership has not changed.
     */
    private List<Integer> lastMemberUids = new ArrayList<Integer>();
    /**
     * Filled once in onCreate from the "extra_hide_members" intent extra. The field is final, so
     * refreshMembers always filters against this same list.
     */
    private final ArrayList<Integer> hiddenUids = new ArrayList<Integer>();// 隐藏的UID，这些uid不显示出来

    /**
     * Current member entries. refreshContacts and updateMemberView read it as their starting point
     * instead of reloading from the database.
     */
    protected List<SimpleContactStruct> memberList = new ArrayList<SimpleContactStruct>();
    /**
     * The full, unfiltered item list, with section headers. A search swaps the adapter over to a
     * result list, and clearing the search text sets this list back.
     */
    protected List<MemberListItem> adapterItems = new ArrayList<MemberListItem>();
    /**
     * Members for which hasMemberFlag is true. countAdmins recounts it from scratch,
     * onUpdateGroupFlagRes moves it up or down by one per changed uid, and addAdmins refuses new
     * admins once it reaches 5.
     */
    protected int adminCount = 0;

    // float section ways
    FloatSectionsView sectionsView;
    ScrollDirectionDetector listHelper;

    // float index bar
    FloatIndexBar indexBar;
    /**
     * Section tag and surname the index bar is working on, read by querySurnames and
     * queryPosition. A null sectionTag throws inside their try blocks, so they then return null.
     */
    String sectionTag = null;
    String targetSurname = null;

    /**
     * Background handler. refreshRunnable is posted here both by loadGroupInfo and, with a delay,
     * by the observers.
     */
    protected Handler handler = ThreadUtil.getBackgroundHandler();
    /**
     * Uids sent with the last kick request. onKickSomeFromGroupRes removes exactly these from the
     * local userInfoMap when the server reports success.
     */
    private List<Integer> pendingKickUids = new ArrayList<Integer>();

    /**
     * groupObserver watches both group URIs and contactObserver watches contact info. Both are
     * null until onGroupReady finds the group, which is why onDestroy checks them before
     * unregistering.
     */
    private GroupDataObserver groupObserver = null;
    private GroupDataObserver contactObserver = null;

    private MoreDialogFragment moreDialogFragment;

    /**
     * Looked up by display name before falling back to PinyinUtil.toPinyinArray.
     */
    HashMap<String, String[]> pinyinCache = new HashMap<String, String[]>();

    protected int pageSize = 10;
    private Runnable refreshRunnable = new GroupMemberLoadRunnable(this);
    AtomicBoolean isLoading = new AtomicBoolean(false);
    boolean isRefreshing = false;
    /**
     * One request object reused by every refresh. refreshMembers replaces its uids and callback;
     * onDestroy sets its state to 1 and drops the callback.
     */
    UserInfoPuller.PullRequest unknownUserQuery = new UserInfoPuller.PullRequest();
    Runnable backgroundRunnable = new GroupMemberBackgroundRunnable(this);

    /**
     * Runs only when loadGroupInfo finds the group; otherwise the activity is already finishing.
     * If the service is unbound, selfUid keeps its previous value, which is 0 the first time.
     */
    @Override
    public void onGroupReady() {
        super.onGroupReady();
        if (loadGroupInfo()) {
            try {
                selfUid = ConfigOutlet.getChannel();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // The adapter gets the group and self uid before any item reaches it.
            memberAdapter.setGroupInfo(groupInfo, selfUid);

            // The init runnable goes to the IO handler, while loadGroupInfo has already queued
            // refreshRunnable on the background handler.
            ThreadUtil.getIoHandler().post(new GroupMemberInitRunnable(this));

            updateTopbar(true);
            loadingBar.setVisibility(View.VISIBLE);

            // Observers get uiHandler, so onChange runs there and only posts the refresh work to
            // the background handler.
            groupObserver = new GroupDataObserver(uiHandler);
            contactObserver = new GroupDataObserver(uiHandler);
            getContentResolver().registerContentObserver(GroupProvider.groupUri, false, groupObserver);
            getContentResolver().registerContentObserver(GroupProvider.groupMemberUri, false, groupObserver);
            getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.contactsInfo, false,
                    contactObserver);
        }
    }

    /**
     * Releases what onGroupReady and the index bar set up: the query callback, both observers and
     * the three index-bar runnables still pending on uiHandler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unknownUserQuery != null) {
            unknownUserQuery.state = 1;
            unknownUserQuery.callback = null;
        }
        if (groupObserver != null) {
            getContentResolver().unregisterContentObserver(groupObserver);
        }
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }
        if (indexBar != null) {
            uiHandler.removeCallbacks(indexBar.showRunnable);
            uiHandler.removeCallbacks(indexBar.fadeOutRunnable);
            uiHandler.removeCallbacks(indexBar.autoHideRunnable);
        }
    }

    /**
     * Asks the live Group object to fetch its members from the server. groupInfo must already be
     * loaded, because the log line dereferences it before the null check on the group.
     */
    void fetchGroupMembers() {
        BaseLogger.error("", "## start fetching members for group:" + groupInfo.sid + ", chatName:" + groupInfo.groupName);
        if (getGroup() != null) {
            getGroup().fetchMembers();
        } else {
            BaseLogger.error("", "## GroupSettingActivity fetchGroupMembers group null.");
        }
    }

    /**
     * hiddenUids is read from the intent before any refresh can run. The "more" button starts
     * hidden until updateTopbar knows the user's rights. The adapter is given adapterItems as its
     * list, so later in-place changes to that list show after setItems.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);

        ArrayList<Integer> extraHideUids = getIntent().getIntegerArrayListExtra("extra_hide_members");
        if (extraHideUids != null) {
            hiddenUids.clear();
            hiddenUids.addAll(extraHideUids);
        }

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        setHeaderTitle();

        moreButton = new ImageButton(this);
        moreButton.setImageResource(R.drawable.btn_more_normal);
        moreButton.setBackgroundResource(R.drawable.topbar_btn);
        topbar.addRightView(moreButton, true);
        moreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        moreButton.setVisibility(View.GONE);

        sectionsView = (FloatSectionsView) findViewById(R.id.float_sections_view);
        loadingBar = (ProgressBar) findViewById(R.id.pg_load_contact);
        contactListView = (YYContactListView) findViewById(R.id.filter_list);
        listHelper = new ScrollDirectionDetector(this);

        contactListView.getListView().addHeaderView(
                LayoutInflater.from(this).inflate(R.layout.layout_blank_header, null));
        setupListHeader();

        memberAdapter = new MemberListAdapter(this);
        memberAdapter.setItems(adapterItems);
        memberAdapter.setListener(this);
        sectionsView.setUpSectionsFloatView(memberAdapter.getSections());
        contactListView.setAdapter(memberAdapter);
        contactListView.setOnsearchTextChangeListener(this);

        // The activity is the index bar's SurnameSource, so querySurnames and queryPosition are
        // invoked through it.
        indexBar = contactListView.getIndexBar();
        indexBar.bindDependencies(this, uiHandler, contactListView.getSectionsListView());
        indexBar.setIndexClickListener(new SurnameIndexClickListener(this));
        contactListView.getListView().setOnScrollListener(new MemberScrollListener(this));
        contactListView.getSectionsListView().setOnSectionChangedListener(new SectionChangeListener(this));
    }

    /**
     * Returning to the screen clears any index-bar overlay left from before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (indexBar != null) {
            indexBar.clearIndexBar();
        }
    }

    /**
     * Extension point, empty in this class. onCreate calls it after adding the blank list header.
     */
    protected void setupListHeader() {

    }

    /** The screen's title: the members with their count once the group is known. */
    protected void setHeaderTitle() {
        if (groupInfo != null && groupInfo.userInfoMap != null) {
            updateTitle();
        } else {
            topbar.setTitle(R.string.chat_setting_group_member);
        }
    }

    /**
     * With keepTitle true, the "more" button shows if joinType is 0, or if self has the member
     * flag, or if self is admin; otherwise it is hidden. With false, every right-side view is
     * removed, the "more" button included.
     */
    protected void updateTopbar(boolean keepTitle) {
        if (keepTitle) {
            if (groupInfo.joinType == 0) {
                moreButton.setVisibility(View.VISIBLE);
            } else if (groupInfo.hasMemberFlag(selfUid) || groupInfo.isAdmin()) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        } else {
            topbar.clearRightViews();
        }
    }

    /**
     * A single fragment is reused. The isAdded check stops a second tap from showing it twice.
     * Delete is offered to the same users that hasMemberFlag or isAdmin lets see the button.
     */
    private void showMoreDialog() {
        if (moreDialogFragment == null) {
            moreDialogFragment = new MoreDialogFragment();
        }
        if (!moreDialogFragment.isAdded()) {
            boolean canDelete = (groupInfo.hasMemberFlag(selfUid) || groupInfo.isAdmin());
            moreDialogFragment.showWith(getSupportFragmentManager(), canDelete, groupInfo.isAdmin());
        }
    }

    /**
     * Static nested dialog, so it reaches its host through getActivity() and casts it to
     * GroupMemberActivity. showWith stores the flags before show so setupContentView reads the
     * current values.
     */
    private static class MoreDialogFragment extends PopupDialogFragment implements OnClickListener {

        private boolean canDelete;
        private boolean isCreator;
        private Button deleteButton;
        private Button addButton;

        public void showWith(FragmentManager fragmentManager, boolean canDelete, boolean isAdmin) {
            this.canDelete = canDelete;
            this.isCreator = isAdmin;
            super.show(fragmentManager, "group_member_more");
        }

        @Override
        protected void setupContentView(Dialog dialog) {
            // When canDelete is false, the delete button gets no listener and is hidden. Add and
            // cancel are always wired.
            dialog.setContentView(R.layout.layout_group_member_more_dialog);
            addButton = (Button) dialog.findViewById(R.id.btn_add_contact);
            addButton.setOnClickListener(this);

            deleteButton = (Button) dialog.findViewById(R.id.btn_delete_contact);
            if (canDelete) {
                deleteButton.setOnClickListener(this);
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }

        /**
         * Dismisses first, then acts. Delete opens GroupMemberChooseActivity with the chat id,
         * action_type 0 and isCreator, which holds the isAdmin value passed to showWith.
         */
        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {
                case R.id.btn_add_contact:
                    ((GroupMemberActivity) getActivity()).openFriendChooser();
                    break;
                case R.id.btn_delete_contact:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GroupMemberChooseActivity.class);
                    intent.putExtra("extra_chat_id", ((GroupMemberActivity) getActivity()).getChatId());
                    intent.putExtra("action_type", 0);
                    intent.putExtra("isCreator", isCreator);
                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A non-empty text hides the index and filters in a background task. Empty text shows the
     * index again and restores the full adapterItems list at once.
     */
    @Override
    public void onSearchTextChange(final String text) {
        if (!TextUtils.isEmpty(text)) {
            contactListView.showIndex(false);
            new MemberSearchTask().execute(text);
        } else {
            contactListView.showIndex(true);
            memberAdapter.setItems(adapterItems);
        }
    }

    /**
     * The group id is the low int of the chat id. With no stored group the activity finishes and
     * false stops onGroupReady. Otherwise the first refresh is queued on the background handler.
     */
    private boolean loadGroupInfo() {
        groupInfo = GroupDbUtils.loadGroup(this, ChatUtils.getLowInt(getChatId()));
        if (groupInfo == null) {
            finish();
            return false;
        } else {
            handler.post(refreshRunnable);
            return true;
        }
    }

    /**
     * load new member from DB
     */
    void refreshMembers() {
        long start = SystemClock.uptimeMillis();
        runOnUiThread(new UpdateStateRunnable(this));

        if (groupInfo != null) {
            groupInfo = GroupDbUtils.loadGroup(this, groupInfo.sid);
            memberAdapter.setGroupInfo(groupInfo, selfUid);
        }
        if (groupInfo == null) {
            finish();
            return;
        }
        List<SimpleContactStruct> contactList = new ArrayList<SimpleContactStruct>();
        if (groupInfo.userInfoMap == null || groupInfo.userInfoMap.isEmpty())
            return;

        List<Integer> unknownUids = new ArrayList<Integer>();
        for (Map.Entry<Integer, GroupUserInfo> client : groupInfo.userInfoMap.entrySet()) {
            GroupUserInfo memberInfo = client.getValue();
            // memberInfo.count is the member's uid here, since it is what gets copied to
            // contactInfo.uid and matched against hiddenUids and selfUid.
            if (!hiddenUids.contains(client.getKey())) {

                // for members whose information is on server side
                if (TextUtils.isEmpty(memberInfo.contactRemark) && TextUtils.isEmpty(memberInfo.userName)) {
                    // Members with neither a contact remark nor a user name are left out of this
                    // round. Each such uid is queued for a server query once, tracked through
                    // queriedUids.
                    if (!queriedUids.contains(memberInfo.count)) {
                        queriedUids.add(memberInfo.count);
                        unknownUids.add(memberInfo.count);
                    }
                    continue;
                }

                SimpleContactStruct contactInfo = new SimpleContactStruct();
                contactInfo.uid = memberInfo.count;
                contactInfo.headiconUrl = memberInfo.headIconUrl;
                contactInfo.gender = memberInfo.gender;
                contactInfo.phone = memberInfo.phone;
                contactInfo.isBlocked = memberInfo.enabled;

                // Self is always shown by user name. For others the pinyin is taken from whichever
                // field getFormattedName returned, checked in the order contact remark, nickname,
                // remark, user name, with "" if none matches.
                if (contactInfo.uid == selfUid) {
                    contactInfo.displayname = memberInfo.userName;
                    contactInfo.pinyin = memberInfo.userNamePinyin;
                } else {
                    contactInfo.displayname = NameAndAvatarUtils.getFormattedName(
                            this,
                            memberInfo.contactRemark, memberInfo.userName,
                            memberInfo.nickname, memberInfo.remark);

                    if (contactInfo.displayname.equals(memberInfo.contactRemark))
                        contactInfo.pinyin = memberInfo.contactRemarkPinyin;
                    else if (contactInfo.displayname.equals(memberInfo.nickname))
                        contactInfo.pinyin = memberInfo.nicknamePinyin;
                    else if (contactInfo.displayname.equals(memberInfo.remark))
                        contactInfo.pinyin = memberInfo.remarkPinyin;
                    else if (contactInfo.displayname.equals(memberInfo.userName))
                        contactInfo.pinyin = memberInfo.userNamePinyin;
                    else
                        contactInfo.pinyin = "";
                }
                contactList.add(contactInfo);
            }
        }

        // The uid list is wrapped unmodifiable before being stored on the shared request, and the
        // sync runs on the IO handler, with a callback bound to this activity.
        if (!unknownUids.isEmpty()) {
            BaseLogger.debug("", "query group unknown users:" + unknownUids);
            unknownUserQuery.uids = Collections.unmodifiableList(unknownUids);
            unknownUserQuery.callback = new UnknownUsersCallback(this);
            ThreadUtil.getIoHandler().post(new GroupMemberSyncRunnable(this));
        }

        updateMemberList(contactList);
    }

    /**
     * Recounts from zero, counting entries for which groupInfo.hasMemberFlag is true. A null list
     * or group leaves the count at 0.
     */
    private void countAdmins(List<SimpleContactStruct> contactList) {
        adminCount = 0;
        if (contactList == null || groupInfo == null) {
            return;
        } else {
            for (SimpleContactStruct info : contactList) {
                if (groupInfo.hasMemberFlag(info.uid)) {
                    adminCount++;
                }
            }
        }
    }

    /**
     * Called from background threads: the refresh path and MemberRefreshTask. Membership is
     * compared as a set, so last [3, 7] against new [7, 3] counts as unchanged and skips the
     * rebuild even if names changed; only GroupMemberHideRunnable is posted. fillPinyin runs
     * before buildSectionItems because that method reads the keyed pinyin to pick section letters.
     */
    private void updateMemberList(List<SimpleContactStruct> contactList) {
        List<Integer> uids = new ArrayList<Integer>();
        for (SimpleContactStruct info : contactList) {
            uids.add(info.uid);
        }
        if (lastMemberUids.size() == uids.size() && lastMemberUids.containsAll(uids)) {
            // Is same with last list, ignore UI update.
            runOnUiThread(new GroupMemberHideRunnable(this));
            return;
        } else {
            lastMemberUids.clear();
            lastMemberUids.addAll(uids);
        }

        onMembersUpdated(contactList);
        fillPinyin(contactList);
        sortMembers(contactList);
        countAdmins(contactList);

        List<MemberListItem> itemList = buildSectionItems(contactList);
        // The finished lists reach the UI only through this runnable, so all heavy work stays on
        // the calling thread.
        runOnUiThread(new GroupMemberUpdateRunnable(this, contactList, itemList));
    }

    /**
     * Expects a sorted list, because a new header is added only when an item's tag differs from
     * the previous one. Members with the member or admin flag go under the admin section tag.
     * Others take the first pinyin letter in upper case, and '{' or '}' keys become "#". For keys
     * "ZHANG", "{123", "}" that gives headers Z and # only. An empty pinyin adds no header and
     * reuses lastTag.
     */
    protected List<MemberListItem> buildSectionItems(List<SimpleContactStruct> contactList) {
        String lastTag = "";
        String adminSectionTag = getString(R.string.chat_setting_group_admin_section);
        List<MemberListItem> items = new ArrayList<MemberListItem>();
        if (memberAdapter != null) {// update specific tag
            memberAdapter.setAdminSectionTag(adminSectionTag);
        }

        for (SimpleContactStruct tmpInfo : contactList) {
            MemberListItem item = new MemberListItem();
            item.pinyin = tmpInfo.pinyin;
            String[] pinyins = pinyinCache.get(tmpInfo.displayname);
            if (pinyins == null) {
                pinyins = PinyinUtil.toPinyinArray(this, tmpInfo.displayname);
            }
            item.initials = PinyinUtil.getInitials(pinyins);
            item.sortKey = toSectionKey(PinyinUtil.toSortPinyin(pinyins, tmpInfo.displayname));
            item.data = tmpInfo;
            item.isSection = false;
            // for admin member
            if (groupInfo.hasMemberFlag(tmpInfo.uid) || groupInfo.hasAdminFlag(tmpInfo.uid)) {
                if (!lastTag.equalsIgnoreCase(adminSectionTag)) {
                    lastTag = adminSectionTag;
                    MemberListItem sectionItem = new MemberListItem();
                    sectionItem.isSection = true;
                    sectionItem.tag = lastTag;
                    items.add(sectionItem);
                }
            } else if (!TextUtils.isEmpty(tmpInfo.pinyin)) {
                String newTag = tmpInfo.pinyin.substring(0, 1).toUpperCase();
                if (newTag.equals("{") || newTag.equals("}")) {
                    newTag = "#";
                }
                if (!lastTag.equalsIgnoreCase(newTag)) {
                    lastTag = newTag;
                    MemberListItem sectionItem = new MemberListItem();
                    sectionItem.isSection = true;
                    sectionItem.tag = lastTag;
                    items.add(sectionItem);
                }
            }
            item.tag = lastTag;
            items.add(item);
        }
        return items;
    }

    /**
     * Extension point, empty in this class. It runs on the updating background thread before
     * pinyin is filled.
     */
    protected void onMembersUpdated(List<SimpleContactStruct> contactList) {
    }

    /**
     * Reason 1 shows the failure message and any other reason shows the timeout message. On
     * success only the local userInfoMap loses the pending uids.
     */
    @Override
    public void onKickSomeFromGroupRes(Group group, boolean success, int reason) {
        super.onKickSomeFromGroupRes(group, success, reason);
        hideProgress();
        if (!success) {
            BaseLogger.error("", "kickSomeFromGroup onOpFailed reason:" + reason);
            if (reason == 1) {
                Toast.makeText(GroupMemberActivity.this, R.string.del_group_memeber_fail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GroupMemberActivity.this, R.string.del_group_memeber_timeout, Toast.LENGTH_SHORT).show();
            }
        } else {
            BaseLogger.info("", "kickSomeFromGroup onOpSuccess chatid:" + getChatId());
            for (Integer uid : pendingKickUids) {
                groupInfo.userInfoMap.remove(uid);
            }
        }
    }

    /**
     * kickedUids holds the uids whose flag changed. replace 0 sets the flag bits and replace 1
     * clears them; any other value changes nothing. Each uid must be in userInfoMap, since its
     * entry is dereferenced. When the flag equals the value setAdminFlags sends, adminCount moves
     * by one per uid, following hasMemberFlag after the change.
     */
    @Override
    public void onUpdateGroupFlagRes(Group group, boolean success, int seqId, int flag, int replace, int[] kickedUids) {
        super.onUpdateGroupFlagRes(group, success, seqId, flag, replace, kickedUids);
        if (success) {
            BaseLogger.error("", "updateGroupFlag success");
            for (int uid : kickedUids) {
                if (replace == 0) {
                    groupInfo.userInfoMap.get(uid).flag |= flag;
                } else if (replace == 1) {
                    groupInfo.userInfoMap.get(uid).flag &= ~flag;
                }
                if (flag == 131072) {
                    if (groupInfo.hasMemberFlag(uid)) {
                        adminCount++;
                    } else {
                        adminCount--;
                    }
                }
            }
            runOnUiThread(new GroupMemberRefreshRunnable(this));
        } else {
            BaseLogger.error("", "UpdateGroupFlagRes onOpFailed reason:" + seqId);
            hideProgress();
            showAlert(R.string.chat_setting_group_save_contact,
                    R.string.chat_setting_group_save_contact_failed, (View.OnClickListener) null);
        }
    }

    /**
     * roleType is stored as joinType and noAuthRoleType as verifyType. The topbar is then
     * re-evaluated, since joinType decides whether the "more" button shows.
     */
    @Override
    public void onFetchGroupInfoRes(boolean success, int jointype, long gid, int ownerUid, String gname,
            String notice, int count, int limit, int roleType, int noAuthRoleType) {
        super.onFetchGroupInfoRes(success, jointype, gid, ownerUid, gname, notice, count, limit, roleType,
                noAuthRoleType);
        if (success) {
            groupInfo.maxMemberCount = limit;
            groupInfo.memberCount = count;
            groupInfo.verifyType = noAuthRoleType;
            groupInfo.joinType = roleType;
            updateTopbar(true);
        }
    }

    /**
     * Merges fresh contact data into a shallow copy of memberList, so existing entries are updated
     * in place and are the same objects memberList holds. Contacts whose uid is not in userInfoMap
     * are ignored. Members not yet listed are appended. Pinyin comes from PinyinUtil for contact
     * names and remarks, and from the member's stored pinyin for nickname and group remark. The
     * rebuild then runs off the UI thread.
     */
    void refreshContacts(HashMap<Integer, ContactInfoStruct> contactMap) {
        List<SimpleContactStruct> contactList = new ArrayList<SimpleContactStruct>();
        contactList.addAll(memberList);
        HashMap<Integer, SimpleContactStruct> simpleContactMap = new HashMap<Integer, SimpleContactStruct>();
        for (SimpleContactStruct simple : contactList) {
            simpleContactMap.put(simple.uid, simple);
        }
        for (ContactInfoStruct contactInfo : contactMap.values()) {
            SimpleContactStruct simpleContactInfo = simpleContactMap.get(contactInfo.uid);
            GroupUserInfo member = groupInfo.userInfoMap.get(contactInfo.uid);
            if (member != null) {
                if (simpleContactInfo != null) {
                    simpleContactInfo.copyFrom(contactInfo, null);
                    if (member.count == selfUid) {
                        simpleContactInfo.displayname = contactInfo.name;
                        simpleContactInfo.pinyin = PinyinUtil.join(PinyinUtil.toPinyinArray(
                                this, contactInfo.name));
                    } else {
                        simpleContactInfo.displayname = NameAndAvatarUtils.getFormattedName(this, contactInfo.remark,
                                contactInfo.name, member.nickname, member.remark);
                        if (simpleContactInfo.displayname.equals(contactInfo.remark)) {
                            simpleContactInfo.pinyin = PinyinUtil.join(PinyinUtil.toPinyinArray(
                                    this, contactInfo.remark));
                        } else if (simpleContactInfo.displayname.equals(member.nickname)) {
                            simpleContactInfo.pinyin = member.nicknamePinyin;
                        } else if (simpleContactInfo.displayname.equals(member.remark)) {
                            simpleContactInfo.pinyin = member.remarkPinyin;
                        } else if (simpleContactInfo.displayname.equals(contactInfo.name)) {
                            simpleContactInfo.pinyin = PinyinUtil.join(PinyinUtil.toPinyinArray(
                                    this, contactInfo.name));
                        } else {
                            simpleContactInfo.pinyin = "";
                        }
                    }
                } else {
                    simpleContactInfo = new SimpleContactStruct();
                    simpleContactInfo.copyFrom(contactInfo, null);
                    if (contactInfo.uid == selfUid) {
                        simpleContactInfo.displayname = contactInfo.name;
                        simpleContactInfo.pinyin = PinyinUtil.join(PinyinUtil.toPinyinArray(
                                this, contactInfo.name));
                    } else {
                        simpleContactInfo.displayname = NameAndAvatarUtils.getFormattedName(this, contactInfo.remark,
                                contactInfo.name, member.nickname, member.remark);
                        if (simpleContactInfo.displayname.equals(contactInfo.remark)) {
                            simpleContactInfo.pinyin = PinyinUtil.join(PinyinUtil.toPinyinArray(
                                    this, contactInfo.remark));
                        } else if (simpleContactInfo.displayname.equals(member.nickname)) {
                            simpleContactInfo.pinyin = member.nicknamePinyin;
                        } else if (simpleContactInfo.displayname.equals(member.remark)) {
                            simpleContactInfo.pinyin = member.remarkPinyin;
                        } else if (simpleContactInfo.displayname.equals(contactInfo.name)) {
                            simpleContactInfo.pinyin = PinyinUtil.join(PinyinUtil.toPinyinArray(
                                    this, contactInfo.name));
                        } else {
                            simpleContactInfo.pinyin = "";
                        }
                    }
                    contactList.add(simpleContactInfo);
                }
            }
        }
        new MemberRefreshTask(contactList).execute();
    }

    /**
     * doInBackground runs the full updateMemberList, which posts its own UI update, so nothing is
     * left for onPostExecute.
     */
    private class MemberRefreshTask extends AsyncTask<Void, Void, Void> {
        public MemberRefreshTask(List<SimpleContactStruct> contactList) {
            this.members = contactList;
        }

        private List<SimpleContactStruct> members;

        @Override
        protected Void doInBackground(Void... params) {
            updateMemberList(members);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected String getTaskName() {
            return "";
        }
    }

    /**
     * Filters on a background thread, then swaps the result in on the UI thread. With no argument
     * the adapter gets an empty list.
     */
    private class MemberSearchTask extends AsyncTask<String, Void, List<MemberListItem>> {

        @Override
        protected List<MemberListItem> doInBackground(String... params) {
            if (params != null && params.length > 0) {
                return searchMembers(params[0]);
            } else {
                return new ArrayList<MemberListItem>();
            }
        }

        @Override
        protected void onPostExecute(List<MemberListItem> result) {
            memberAdapter.setItems(result);
        }

        @Override
        protected String getTaskName() {
            return "";
        }
    }

    /**
     * Puts keys that do not start with A-Z after the letters, since '{' and '}' follow 'Z' in
     * character order. "ZHANG" stays "ZHANG", "abc" becomes "{abc" because lower case is not A-Z,
     * "3X" becomes "{3X", and null or "" becomes "}".
     */
    private String toSectionKey(String pinyin) {
        if (!TextUtils.isEmpty(pinyin)) {
            char ch = pinyin.charAt(0);
            // is not A-Z
            if (ch < 'A' || ch > 'Z') {
                pinyin = "{" + pinyin;
            }
        } else {
            pinyin = "}";
        }
        return pinyin;
    }

    /**
     * An existing pinyin, even "", is only keyed, and "" turns into "}". A null pinyin is first
     * derived from the display name.
     */
    protected void fillPinyin(List<SimpleContactStruct> contactList) {
        for (SimpleContactStruct tmpInfo : contactList) {
            if (tmpInfo.pinyin != null) {
                tmpInfo.pinyin = toSectionKey(tmpInfo.pinyin);
            } else {
                String[] pinyins = pinyinCache.get(tmpInfo.displayname);
                if (pinyins == null) {
                    pinyins = PinyinUtil.toPinyinArray(this, tmpInfo.displayname);
                }
                tmpInfo.pinyin = toSectionKey(PinyinUtil.toSortPinyin(pinyins, tmpInfo.displayname));
            }
        }
    }

    /** Rebuilds the sections after the members' roles changed (admins move to their section). */
    void updateMemberView() {
        hideProgress();
        List<SimpleContactStruct> contactList = new ArrayList<SimpleContactStruct>(memberList);
        sortMembers(contactList);
        countAdmins(contactList);
        List<MemberListItem> items = buildSectionItems(contactList);
        adapterItems.clear();
        adapterItems.addAll(items);
        memberAdapter.setItems(adapterItems);
    }

    /** The title after the member list changed. */
    void refreshListState() {
        setHeaderTitle();
    }

    /**
     * The count is the size of userInfoMap, so hidden uids and members still waiting for names are
     * included.
     */
    protected void updateTitle() {
        String title = getResources().getString(R.string.chat_setting_group_member) + "(" + groupInfo.userInfoMap.size()
                + getResources().getString(R.string.chat_setting_group_people) + ")";
        topbar.setTitle(title);
    }

    /**
     * Expands or collapses the list header as the detector reports.
     */
    @Override
    public void onDirectionChanged(boolean isOpen) {
        if (contactListView != null) {
            if (isOpen) {
                contactListView.expandHeader();
            } else {
                contactListView.collapseHeader();
            }
        }
    }

    /**
     * Returns 1 while the first visible item is at the top. Further down it returns 2 if the
     * header is expanded and 0 if it is collapsed.
     */
    @Override
    public int checkDirection(AbsListView view, int firstVisibleItem) {
        if (firstVisibleItem > 0) {
            return contactListView.isHeaderExpanded() ? 2 : 0;
        } else {
            return 1;
        }
    }

    /**
     * Nothing happens for a null item or for self. tags maps each dialog row to an action: 0 add
     * friend, 1 make admin, 2 remove admin, 3 kick. At most one row of each kind, and at most one
     * of 1 and 2, can be added, so three slots are enough. Kick is offered to users with the admin
     * flag, or to users with the member flag acting on a target that has neither flag. With no
     * rows, no dialog opens.
     */
    @Override
    public void showMemberActions(View view, SimpleContactStruct item) {
        if (item == null || item.uid == selfUid) {
            return;
        }
        if (indexBar != null) {
            indexBar.clearIndexBar();
        }
        int flags = 0;
        final ActionDialog selectDialog = new ActionDialog(this);
        selectDialog.setHeader(getString(R.string.please_choose));
        final int[] tags = new int[3];
        if (!ContactPool.getInstance().isUserUid(item.uid)) {
            selectDialog.addItem(R.string.add_friend);
            tags[flags] = 0;
            flags++;
        }
        if (groupInfo.hasAdminFlag(selfUid)) {
            if (!groupInfo.hasMemberFlag(item.uid)) {
                selectDialog.addItem(R.string.chat_setting_group_set_as_admin);
                tags[flags] = 1;
                flags++;
            } else {
                selectDialog.addItem(R.string.chat_setting_group_delete_admin);
                tags[flags] = 2;
                flags++;
            }
        }
        if (groupInfo.hasAdminFlag(selfUid)
                || (groupInfo.hasMemberFlag(selfUid) && !groupInfo.hasMemberFlag(item.uid) && !groupInfo
                        .hasAdminFlag(item.uid))) {
            selectDialog.addItem(R.string.chat_setting_group_kick);
            tags[flags] = 3;
            flags++;
        }
        if (flags == 0) {
            return;
        }
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setOnItemClickListener(new MemberActionClickListener(this, tags, item, selectDialog));
        selectDialog.show();
    }

    /**
     * Opens the contact detail screen built from the list entry, then clears any index-bar
     * overlay.
     */
    @Override
    public void onMemberItemClick(View view, SimpleContactStruct item, int position) {
        if (item != null) {
            ContactUtils.openContactDetailByInfo(this, item.uid, ContactUtils.toContactInfoFromSimple(item), 208);
        }
        if (indexBar != null) {
            indexBar.clearIndexBar();
        }
    }

    /**
     * For an existing friend it goes to fetchMembersFromServer with the uid. Otherwise it opens
     * the contact-select dialog with AddBuddyFlags.of(14), and AddFriendConfirmCallback handles
     * the choice.
     */
    void requestAddFriend(SimpleContactStruct item) {
        if (ContactPool.getInstance().isFriendUid(item.uid)) {
            fetchMembersFromServer(item.uid);
        } else {
            int flags = AddBuddyFlags.of(14);
            ContactSelectDialog.showDialog(GroupMemberActivity.this, item.gender, flags,
                    new AddFriendConfirmCallback(this, item));
        }
    }

    /**
     * Shows progress, then sends through FriendRequest with SendNameCardCallback. If the service
     * is unbound, the progress is hidden again here.
     */
    void sendNameCard(SimpleContactStruct friend, String extra, int code) {
        showProgressText(R.string.loading);
        if (friend != null) {
            try {
                FriendRequest.send(friend.uid, friend.displayname, ConfigOutlet.getAvatarUrl(), extra,
                        (byte) 14, code,
                        new SendNameCardCallback(this, friend));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
            }
        }
    }

    /**
     * Calls OutletsApi.updateBlackList for this single uid with false. UpdateBlackListCallback
     * handles the result, and an unbound service hides the progress at once.
     */
    private void fetchMembersFromServer(int uid) {
        showProgressText(R.string.loading);
        try {
            OutletsApi.updateBlackList(new int[] {uid}, false, new UpdateBlackListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Returns false without a dialog when the chat id is not composite or there is no connection.
     * Names longer than 5 characters are cut, so "ABCDEFG" shows as "ABCDE...". displayname must
     * be non-null. DeleteMemberListener acts on confirmation.
     */
    boolean confirmDeleteMember(SimpleContactStruct item) {
        if (!ChatUtils.isCompositeId(getChatId())) {
            return false;
        }
        if (!checkConnection()) {
            return false;
        }
        String nickname = item.displayname;
        String truncateName;
        if (nickname.length() > 5) {
            truncateName = nickname.substring(0, 5) + "...";
        } else {
            truncateName = nickname;
        }

        showCommonAlert(R.string.info,
                String.format(getString(R.string.chat_setting_group_delete_member_confirm), truncateName),
                R.string.ok, R.string.cancel, new DeleteMemberListener(this, item));
        return true;
    }

    /**
     * Sends a kick request for the uids and records them so the success handler can drop them
     * locally. A null or empty list does nothing. getGroup() must be non-null here.
     */
    protected void fetchUsers(List<Integer> uids) {
        if (uids != null && uids.size() > 0) {
            showProgressText(R.string.loading);
            pendingKickUids.clear();
            pendingKickUids.addAll(uids);
            getGroup().kickMembers(uids);
        }
    }

    /**
     * Only the current count is compared with 5, so with 4 admins a request for 3 uids is still
     * sent.
     */
    protected void addAdmins(List<Integer> uids) {
        if (adminCount >= 5) {// 限制允许的管理员个数
            showAlert(R.string.info, R.string.chat_setting_group_admin_tips, (View.OnClickListener) null);
        } else {
            setAdminFlags(uids, (short) 0);
        }
    }

    protected void removeAdmins(List<Integer> uids) {
        setAdminFlags(uids, (short) 1);
    }

    /**
     * Copies the uids into an int array and sends the flag update. replace 0 sets the flag and 1
     * clears it, matching how onUpdateGroupFlagRes applies the response.
     */
    protected void setAdminFlags(List<Integer> uids, short replace) {
        showProgressText(R.string.loading);
        int[] kickUids = new int[uids.size()];
        int i = 0;
        for (int id : uids) {
            kickUids[i] = id;
            i++;
        }
        getGroup().updateMembersFlag(131072, replace, kickUids);
    }

    private void evictGroupAvatar() {
        int id = ChatUtils.getLowInt(getChatId());
        ImageCacheManager.getInstance().getAvatarCache().remove(String.valueOf(id));
    }

    /**
     * Does nothing without a live group. Otherwise it passes the chat id and groupsetting=true to
     * the friend chooser.
     */
    public void openFriendChooser() {
        if (getGroup() != null) {
            Intent intent = new Intent(this, YFriendChooseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("extra_chat_id", getChatId());
            bundle.putBoolean("groupsetting", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Sorts in place with MemberComparator, which is given this activity.
     */
    public void sortMembers(List<SimpleContactStruct> contactList) {
        Collections.sort(contactList, new MemberComparator(this));
    }

    /**
     * The admin flag wins over the member flag: 0 for admin flag, 1 for member flag only, 2 for
     * neither.
     */
    int getMemberRole(SimpleContactStruct contactInfo) {
        if (groupInfo.hasAdminFlag(contactInfo.uid)) {
            return 0;
        } else if (groupInfo.hasMemberFlag(contactInfo.uid)) {
            return 1;
        }
        return 2;
    }

    /**
     * Lower-cases the key and checks display name, othername, pinyin and initials in that order;
     * the first hit sets matchType 1 to 4. Example: key "zs" on "张三" with pinyin "ZHANGSAN" and
     * initials "ZS" gets type 4. matchType is written on the shared adapterItems objects, and
     * headers are skipped.
     */
    public List<MemberListItem> searchMembers(String key) {
        key = key.toLowerCase();
        List<MemberListItem> items = new ArrayList<MemberListItem>();
        for (MemberListItem item : adapterItems) {
            if (!item.isSection && item.data != null) {
                item.matchType = 0;
                if (((SimpleContactStruct) item.data).displayname != null
                        && ((SimpleContactStruct) item.data).displayname.toLowerCase().contains(key)) {
                    item.matchType = 1;
                } else if (((SimpleContactStruct) item.data).othername != null
                        && ((SimpleContactStruct) item.data).othername.toLowerCase().contains(key)) {
                    item.matchType = 2;
                } else if (item.pinyin != null && item.pinyin.toLowerCase().contains(key)) {
                    item.matchType = 3;
                } else if (item.initials != null && item.initials.toLowerCase().contains(key)) {
                    item.matchType = 4;
                }
                if (item.matchType > 0) {
                    items.add(item);
                }
            }
        }
        Collections.sort(items, new SearchResultComparator(this));
        return items;
    }

    /**
     * Debounces changes: each onChange drops any pending refreshRunnable and posts it again 2000
     * ms later, so a burst of changes gives one refresh 2 s after the last. Nothing is posted
     * while the service is unbound.
     */
    class GroupDataObserver extends ContentObserver {

        public GroupDataObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (ServiceStatus.isBound()) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 2000);
            }
        }

        /**
         * Android's default two-argument onChange forwards to the one-argument version, so the
         * debounce also applies here.
         */
        @SuppressLint("NewApi")
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    }

    /**
     * Collects, in adapter order, the first character of Chinese names in the current sectionTag.
     * Only consecutive equal characters are merged, so surnames A, B, A give three entries with A
     * twice. The entries are sorted with the index bar's comparator and returned as names; an
     * exception makes it return null.
     */
    @Override
    public String[] querySurnames() {
        BaseLogger.debug("GroupBaseActivity", "QuerySurnameTask: doInBackground()");

        final long s = SystemClock.uptimeMillis();
        int count;
        String curSurname = null;

        ArrayList<Map<String, Object>> tmpList = new ArrayList<Map<String, Object>>();
        ArrayList<String> surnameList = new ArrayList<String>();
        String[] surnames = null;

        try {
            count = memberAdapter.getCount();
            HashMap<String, String[]> pinyinCache = new HashMap<String, String[]>();
            String name;
            int num = 0;

            for (int i = 0; i < count; ++i) {
                final MemberListItem memberListItem = (MemberListItem) memberAdapter.getItem(i);
                if (null != memberListItem && memberListItem.data instanceof SimpleContactStruct) {
                    final SimpleContactStruct contact = (SimpleContactStruct) memberListItem.data;
                    name = contact.displayname;
                    String tag = memberListItem.tag;
                    if (!StringUtils.isBlank(name)
                            && StringUtils.startsWithLetter(tag)
                            && sectionTag.equals(tag)) {// for firstLetter (A~Z, #)
                        // only deal with chinese
                        if (!TextUtils.isEmpty(name) && StringUtils.startsWithChinese(name)) {
                            name = name.substring(0, 1);
                            Map<String, Object> map = new HashMap<String, Object>();
                            // curSurname is null only for the first match, so that match starts
                            // the count at 1 without pushing an entry.
                            if (curSurname == null || curSurname.equals(name)) {
                                num++;
                                curSurname = name;
                            } else {
                                map.put("name", curSurname);
                                map.put("num", num);
                                tmpList.add(map);
                                curSurname = name;
                                num = 1;
                            }
                        }
                    }
                }
            }

            // The last run is never pushed inside the loop, so it is added here.
            if (null != curSurname) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", curSurname);
                map.put("num", num);
                tmpList.add(map);
            }

            if (null != tmpList && tmpList.size() > 0) {
                Collections.sort(tmpList, indexBar.getComparatorMap());

                for (Map<String, Object> map : tmpList) {
                    surnameList.add((String) map.get("name"));
                }
            }

            BaseLogger.debug("GroupBaseActivity", "" + Long.toString(SystemClock.uptimeMillis() - s)
                    + "surNames=" + surnameList.toString());

            surnames = surnameList.toArray(new String[surnameList.size()]);
        } catch (Exception e) {
            BaseLogger.error("GroupBaseActivity", "Exception occurs in QuerySurnameTask: doInBackground()");
            e.printStackTrace();
        }

        return surnames;
    }

    /**
     * Returns the adapter index of the first entry in sectionTag whose name starts with
     * targetSurname, -1 if there is none, and null if scanning throws.
     */
    @Override
    public Integer queryPosition() {

        BaseLogger.debug("GroupBaseActivity", "QueryPosWithSurnameTask: doInBackground()");

        final long s = SystemClock.uptimeMillis();
        int pos = -1;

        try {
            int count = memberAdapter.getCount();
            for (int i = 0; i < count; ++i) {
                final MemberListItem memberListItem = (MemberListItem) memberAdapter.getItem(i);
                if (null != memberListItem
                        && memberListItem.data instanceof SimpleContactStruct) {
                    final SimpleContactStruct contact = (SimpleContactStruct) memberListItem.data;

                    String name = contact.displayname;
                    String tag = memberListItem.tag;
                    if (!StringUtils.isBlank(name)
                            && StringUtils.startsWithLetter(tag)
                            && sectionTag.equals(tag)) {// for firstLetter (A~Z, #)
                        // only deal with chinese
                        if (!TextUtils.isEmpty(name) && StringUtils.startsWithChinese(name)) {
                            name = name.substring(0, 1);
                            if (name.equals(targetSurname)) {
                                pos = i;
                                break;
                            }
                        }
                    }
                }
            }
            BaseLogger.debug("GroupBaseActivity",
                    "QueryPosWithSurnameTask" + Long.toString(SystemClock.uptimeMillis() - s) + "pos=" + pos);
            return pos;
        } catch (Exception e) {
            BaseLogger.error("GroupBaseActivity", "Exception occurs in QueryPosWithSurnameTask: doInBackground()");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Ignores null and -1. Otherwise it posts the scroll to the list's own message queue and
     * highlights the surname in the adapter.
     */
    @Override
    public void setPosition(Integer result) {
        BaseLogger.debug("GroupBaseActivity", "QueryPosWithSurnameTask: onPostExecute() pos=" + result);
        if (result != null && result != -1) {
            contactListView.getListView().post(new ScrollToPositionRunnable(this, result));
            memberAdapter.setSurnameHighlight(true, targetSurname);
        }
    }

    /**
     * Removes any surname highlight. Before onCreate has built the adapter there is nothing to
     * clear.
     */
    @Override
    public void clearSurnames() {
        if (null != memberAdapter) {
            memberAdapter.clearSurnameHighlight();
        }
    }
}
