/*
 * Lets the user pick group members in one of several modes chosen by the "action_type" intent
 * extra: 0 kicks members, 1 adds admins, 2 returns one picked uid, 3 invites members to the
 * current voice room, and 4 returns the picked uids. Selections live in two parallel lists that
 * feed both the inherited member list and a horizontal strip of chips in the search bar. After
 * every change, loadGroupInfo enables or disables the confirm button and refreshes its count
 * label. onMembersUpdated trims the base class's member list for the active mode. Server outcomes
 * arrive through the inherited group callbacks, which set the activity result and close the
 * screen.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.SearchBarView;
import com.yy.iheima.widget.listview.HorizontalListView;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.service.GiftInfoListener;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberChooseActivity extends GroupMemberActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = GroupMemberChooseActivity.class.getSimpleName();
    private RelativeLayout addMemberLayout;
    private TextView addMemberText;
    private MemberAdapter adapter;
    /**
     * Existing admin count passed in by the caller; in mode 1 it plus the current selection must
     * stay below 5.
     */
    private int adminCount2 = 0;
    private int actionType;
    private LinearLayout headerLayout;
    private boolean isCreator;
    /**
     * Read only by isGroupMember; while it is null, every uid counts as a non-member.
     */
    List<Group.GroupMember> groupMembers;
    private HorizontalListView listView;
    private RelativeLayout messageLayout;
    private TextView messageText;
    private RelativeLayout searchBarLayout;
    /**
     * selectedContacts and selectedIndexes are kept the same length and order: entry i of the
     * second is the member-list position the contact had when picked, and the strip uses it to
     * choose a default background.
     */
    private List<SimpleContactStruct> selectedContacts = new ArrayList();
    private List<Integer> selectedIndexes = new ArrayList();
    boolean selectionLocked = false;

    private boolean isMultiSelect = true;
    /**
     * Registered only in mode 3 (onCreate) and removed in onDestroy under the same check.
     */
    private final CallEventListener callListener = new RoomCallListener(this);
    private View.OnTouchListener touchListener = new HeaderTouchListener(this);

    /**
     * Holds the views of one inflated list header row; every root view gets the activity's
     * touchListener.
     */
    private final class HeaderHolder {
        public ImageView iconView;
        public ImageView imageView;
        public View rootView;
        public TextView titleText;
        public TextView countText;

        public HeaderHolder(Context context) {
            initViews(context, R.layout.item_group_member_list_header);
        }

        private void initViews(Context context, int layoutId) {
            this.rootView = View.inflate(context, layoutId, null);
            this.imageView = (ImageView) this.rootView.findViewById(R.id.iv_image);
            this.countText = (TextView) this.rootView.findViewById(R.id.tv_count);
            this.titleText = (TextView) this.rootView.findViewById(R.id.tv_title);
            this.iconView = (ImageView) this.rootView.findViewById(R.id.iv_icon);
            this.rootView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Binder callback for a room invite that reports success or failure with a toast; it is given
     * the application context, not the activity.
     */
    private static class InviteSendCallback extends GiftInfoListener.Stub {
        private Context context;

        private InviteSendCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onOpSuccess() throws RemoteException {
            Toast.makeText(this.context, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onOpFailed(int error) throws RemoteException {
            Toast.makeText(this.context, R.string.chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Feeds the horizontal strip of chosen members. setData stores the list references it is
     * given, so it shares the activity's selection lists rather than holding copies.
     */
    private class MemberAdapter extends BaseAdapter {
        private List<SimpleContactStruct> contacts = new ArrayList();
        private List<Integer> indexes = new ArrayList();

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            // A position equal to the size maps to a trailing slot with no contact; onItemClick
            // ignores taps at that same position.
            return position == contacts.size() ? null : contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_gallery_image_textview, parent, false);
                viewHolder = new ItemHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemHolder) convertView.getTag();
            }
            // Recycled views may still show the previous chip, so both views are hidden first and
            // exactly one is shown again.
            viewHolder.hideContent();
            SimpleContactStruct contact = contacts.get(position);
            if (TextUtils.isEmpty(contact.headiconUrl)) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(StringUtils.shortenForDisplay(contact.displayname));
                // With no avatar URL, the shortened name is shown on a default background chosen
                // from the contact's original list position, so the same person keeps the same
                // colour.
                viewHolder.nameText.setBackgroundResource(YYAvatar.getDefaultBackground(this.indexes.get(position).intValue()));
            } else {
                viewHolder.avatar.setVisibility(View.VISIBLE);
                viewHolder.avatar.setImageUrl(contact.headiconUrl, contact.gender);
            }
            return convertView;
        }

        public void setData(List<SimpleContactStruct> contacts, List<Integer> posis) {
            this.contacts = contacts;
            this.indexes = posis;
            notifyDataSetChanged();
        }

        class ItemHolder {
            public YYAvatar avatar;
            public TextView nameText;

            ItemHolder() {
            }

            public void hideContent() {
                this.nameText.setVisibility(View.GONE);
                this.avatar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras from the caller: the admin count for the mode-1 limit and whether the user is the
        // creator, which widens the kick list in updateMemberList.
        this.adminCount2 = getIntent().getIntExtra("admin_count", 0);
        this.isCreator = getIntent().getBooleanExtra("isCreator", false);
        RelativeLayout headerView = (RelativeLayout) View.inflate(this, R.layout.view_contact_choose_btn_field, null);
        this.messageLayout = (RelativeLayout) headerView.findViewById(R.id.layout_message);
        this.addMemberLayout = (RelativeLayout) headerView.findViewById(R.id.layout_group_addmember);
        this.messageText = (TextView) headerView.findViewById(R.id.tv_choose_message);
        this.addMemberText = (TextView) headerView.findViewById(R.id.tv_choose_group_addmemeber);
        this.addMemberText.setText(R.string.ok);
        this.actionType = getIntent().getIntExtra("action_type", -1);
        // finish() only schedules closing; the rest of onCreate still runs, and with -1 no switch
        // case below matches.
        if (this.actionType == -1) {
            finish();
        }
        // Modes 0–4 choose which confirm buttons are visible and whether selection is multiple.
        // Only mode 2 is single-select; it shows both layouts, but loadGroupInfo never attaches a
        // listener to them in that mode.
        switch (this.actionType) {
            case 0:
                this.messageLayout.setVisibility(View.VISIBLE);
                this.isMultiSelect = true;
                break;
            case 1:
            case 3:
                this.addMemberLayout.setVisibility(View.VISIBLE);
                this.isMultiSelect = true;
                break;
            case 2:
                this.isMultiSelect = false;
                this.addMemberLayout.setVisibility(View.VISIBLE);
                this.messageLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.isMultiSelect = true;
                this.addMemberLayout.setVisibility(View.VISIBLE);
                this.messageLayout.setVisibility(View.VISIBLE);
                break;
        }
        updateTopbar(false);
        // The strip, the adapter and searchBarLayout are created only here, so in single-select
        // mode they stay null. Code that touches them is reached only from multi-select paths.
        if (this.isMultiSelect) {
            this.topbar.setRightLayout(headerView, false);
            fetchChosenGroupMembers();
            this.memberAdapter.setMultiChoice(true);
        }
        // Sets the initial disabled state and the zero count before anything is selected.
        loadGroupInfo();
        if (this.actionType == 3) {
            registerCallListener();
        }
    }

    @Override
    public void onGroupReady() {
        super.onGroupReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.actionType == 3) {
            unregisterCallListener();
        }
    }

    private void fetchChosenGroupMembers() {
        SearchBarView headerView = this.contactListView.getSearchBar();
        // The strip is placed inside the inherited search bar; searchBarLayout must be set here
        // before updateSearchBarBackground runs.
        headerView.setmVsHorizontalListview(0);
        this.searchBarLayout = (RelativeLayout) headerView.findViewById(R.id.layout_search_bar);
        this.listView = (HorizontalListView) headerView.findViewById(R.id.horizontal_listview);
        this.adapter = new MemberAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the selection count into the active button's label; for example, three picks in mode 0
     * formats 3 into the delete-message string. Mode 2 has no label to update.
     */
    private void updateCountText(int count) {
        switch (this.actionType) {
            case 0:
                this.messageText.setText(String.format(getString(R.string.chat_contact_choose_delete_message), new Object[]{Integer.valueOf(count)}));
                return;
            case 1:
            case 3:
            case 4:
                this.addMemberText.setText(String.format(getString(R.string.chat_contact_choose_forward_message), new Object[]{Integer.valueOf(count)}));
                return;
            default:
                return;
        }
    }

    /**
     * Toggles a contact in the selection. Mode 0 accepts any row; the other multi-select modes
     * ignore contacts that isGroupMember reports as existing members.
     */
    @Override
    public void onMemberItemClick(View view, SimpleContactStruct contact, int position) {
        if (this.isMultiSelect) {
            if (this.actionType == 0 || contact == null || !isGroupMember(contact.uid)) {
                // Removing by the same index from both lists keeps them aligned.
                if (this.selectedContacts.contains(contact)) {
                    int indexOf = this.selectedContacts.indexOf(contact);
                    this.selectedContacts.remove(indexOf);
                    this.selectedIndexes.remove(indexOf);
                } else if (this.actionType != 1 || this.adminCount2 + this.selectedContacts.size() < 5) {
                    this.selectedContacts.add(contact);
                    this.selectedIndexes.add(Integer.valueOf(position));
                } else {
                    Toast.makeText(this, R.string.chat_setting_group_admin_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a change, the main list's check marks, the strip contents and size, the
                // scroll position (to the end), the search bar colour and the confirm button are
                // all refreshed from the same lists.
                this.memberAdapter.setSelectedContacts(this.selectedContacts);
                this.adapter.setData(this.selectedContacts, this.selectedIndexes);
                this.listView.resizeForItems(this.selectedContacts.size(), 35, 7, 0.65f);
                this.listView.setSelection(this.selectedContacts.size());
                updateSearchBarBackground();
                loadGroupInfo();
            }
        } else if (this.actionType == 2) {
            requestChosenFriend(contact);
        }
    }

    /**
     * Returns the chosen uid to the caller under the key "pcik_uid"; a null contact leaves the
     * screen open.
     */
    private void requestChosenFriend(SimpleContactStruct contact) {
        if (contact != null) {
            Intent data = new Intent();
            data.putExtra("pcik_uid", contact.uid);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Mode 4 result: the selected uids, in selection order, as an int array under "pcik_uids".
     * With an empty selection nothing happens.
     */
    private void showMoreDialog() {
        if (this.selectedContacts != null && this.selectedContacts.size() > 0) {
            int len = this.selectedContacts.size();
            int[] uids = new int[len];
            for (int i = 0; i < len; i++) {
                uids[i] = this.selectedContacts.get(i).uid;
            }
            Intent data = new Intent();
            data.putExtra("pcik_uids", uids);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Attaches this activity as the click listener only while something is selected, so a disabled
     * button cannot reach onClick. Mode 2 has no case here, so its buttons never get a listener.
     */
    private void loadGroupInfo() {
        int i = 0;
        switch (this.actionType) {
            case 0:
                if (this.selectedContacts.size() > 0) {
                    this.messageLayout.setEnabled(true);
                    this.messageLayout.setOnClickListener(this);
                } else {
                    this.messageLayout.setEnabled(false);
                    this.messageLayout.setOnClickListener(null);
                }
                break;
            case 1:
            case 3:
            case 4:
                if (this.selectedContacts.size() > 0) {
                    this.addMemberLayout.setEnabled(true);
                    this.addMemberLayout.setOnClickListener(this);
                } else {
                    this.addMemberLayout.setEnabled(false);
                    this.addMemberLayout.setOnClickListener(null);
                }
                break;
        }
        if (this.selectedContacts != null) {
            i = this.selectedContacts.size();
        }
        updateCountText(i);
    }

    /**
     * Tapping a chip in the strip deselects that contact, removing the same index from both
     * parallel lists, then refreshes every view that mirrors the selection.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.horizontal_listview:
                if (position != this.selectedContacts.size()) {
                    this.selectedContacts.remove(position);
                    this.selectedIndexes.remove(position);
                    loadGroupInfo();
                    this.memberAdapter.setSelectedContacts(this.selectedContacts);
                    this.adapter.setData(this.selectedContacts, this.selectedIndexes);
                    this.listView.resizeForItems(this.selectedContacts.size(), 35, 7, 0.65f);
                    updateSearchBarBackground();
                    this.listView.setSelection(this.selectedContacts.size());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The add-member button does mode-specific work: mode 3 sends room invites, mode 4 returns the
     * uids, and otherwise (mode 1) it adds admins. The message button starts the kick
     * confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_addmember:
                if (this.actionType == 3) {
                    evictGroupAvatar();
                    return;
                } else if (this.actionType == 4) {
                    showMoreDialog();
                    return;
                } else {
                    fetchMembersFromServer();
                    return;
                }
            case R.id.layout_message:
                refreshChosenMembers();
                return;
            default:
                return;
        }
    }

    /**
     * Kick confirmation. It needs both device network and a live link connection, and it does
     * nothing for an empty selection.
     */
    private void refreshChosenMembers() {
        if (!FileUtil2.isNetworkAvailable(this) || !LinkdHelper.isConnected()) {
            Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
        } else if (this.selectedContacts.size() != 0) {
            List<Integer> phoneIds = new ArrayList();
            StringBuilder sb = new StringBuilder();
            int count = 0;
            for (SimpleContactStruct contact : this.selectedContacts) {
                phoneIds.add(Integer.valueOf(contact.uid));
                String contactName = contact.displayname;
                // Only the first three names are listed in the confirmation text
                if (count < 3) {
                    // Names longer than five characters are cut with truncateAt and given "...";
                    // each name is followed by the "、" separator.
                    if (contactName.length() > 5) {
                        contactName = TextHighlighter.truncateAt(contactName, 5) + "...";
                    }
                    sb.append(contactName + "、");
                }
                count++;
            }
            // The size check above guarantees at least one name was appended, so this removes only
            // the trailing separator. For example, four picks show three names and the total 4.
            sb.deleteCharAt(sb.length() - 1);
            showCommonAlert(R.string.info, String.format(getString(R.string.chat_setting_group_delete_members_confirm), new Object[]{sb.toString(), Integer.valueOf(this.selectedContacts.size())}), R.string.ok, R.string.cancel, new KickConfirmListener(this, phoneIds));
        }
    }

    /**
     * Collects the uids of the selection and hands them to the inherited addAdmins. It needs the
     * same two network checks as the kick path.
     */
    private void fetchMembersFromServer() {
        if (!FileUtil2.isNetworkAvailable(this) || !LinkdHelper.isConnected()) {
            Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Integer> uids = new ArrayList();
        for (SimpleContactStruct contact : this.selectedContacts) {
            uids.add(Integer.valueOf(contact.uid));
        }
        addAdmins(uids);
    }

    @Override
    public void onKickSomeFromGroupRes(Group group, boolean isSuccess, int reason) {
        if (isSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
            BaseLogger.info("yymeet-group", "kickSomeFromGroup onOpSuccess chatid:" + getChatId());
            return;
        }
        BaseLogger.error("yymeet-group", "kickSomeFromGroup onOpFailed reason:" + reason);
        if (reason == 1) {
            Toast.makeText(this, R.string.del_group_memeber_fail, Toast.LENGTH_SHORT).show();
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onUpdateGroupFlagRes(Group group, boolean isSuccess, int reason, int flagToSet, int flagToClear, int[] targetids) {
        if (isSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
            BaseLogger.info("yymeet-group", "add admin onOpSuccess chatid:" + getChatId());
            return;
        }
        BaseLogger.error("yymeet-group", "add admin onOpFailed reason:" + reason);
        BaseLogger.error("yymeet-group", "UpdateGroupFlagRes onOpFailed reason:" + reason);
        Toast.makeText(this, R.string.chat_setting_group_save_contact_failed, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onFetchGroupInfoRes(boolean isSucccess, int requestSeq, long groupId, int status, String topic, String tag, int maxSize, int privacy, int groupType, int flag) {
    }

    /**
     * After the base class has handled the list, the same list object is trimmed in place for the
     * active mode; mode 2 keeps every member.
     */
    @Override
    protected void onMembersUpdated(List<SimpleContactStruct> contacts) {
        super.onMembersUpdated(contacts);
        switch (this.actionType) {
            case 0:
                updateMemberList(contacts);
                return;
            case 1:
                countAdmins(contacts);
                return;
            case 3:
                filterInviteCandidates(contacts);
                return;
            case 4:
                filterOutSelf(contacts);
                return;
            default:
                return;
        }
    }

    /**
     * Leaves only ordinary members who can be promoted: anyone with the member flag or admin flag
     * is dropped, as is the user themself when already an admin.
     */
    private void countAdmins(List<SimpleContactStruct> contacts) {
        List<SimpleContactStruct> remove = new ArrayList();
        for (SimpleContactStruct member : contacts) {
            if (this.groupInfo.hasMemberFlag(member.uid)) {
                remove.add(member);
            } else if (this.groupInfo.hasAdminFlag(member.uid)) {
                remove.add(member);
            } else if (this.selfUid == member.uid && this.groupInfo.isAdmin()) {
                remove.add(member);
            }
        }
        contacts.removeAll(remove);
    }

    /**
     * Self and anyone with the admin flag are always removed. Users with the member flag stay only
     * when the current user has the admin flag or isCreator is set.
     */
    private void updateMemberList(List<SimpleContactStruct> contacts) {
        BaseLogger.debug(TAG, "filterKickMember before size " + contacts.size());
        List<SimpleContactStruct> remove = new ArrayList();
        // Admins can only be kicked by the owner or the creator
        boolean showAdmin = this.groupInfo.hasAdminFlag(this.selfUid) || this.isCreator;
        for (SimpleContactStruct m : contacts) {
            if (m.uid == this.selfUid || this.groupInfo.hasAdminFlag(m.uid)) {
                remove.add(m);
            } else if (!showAdmin && this.groupInfo.hasMemberFlag(m.uid)) {
                remove.add(m);
            }
        }
        contacts.removeAll(remove);
        BaseLogger.debug(TAG, "filterKickMember after size " + contacts.size() + " filter " + remove);
    }

    /**
     * Removes only the first entry with the user's uid. Returning right after remove means the
     * for-each iterator is never advanced on a modified list, which would throw
     * ConcurrentModificationException.
     */
    private void filterOutSelf(List<SimpleContactStruct> contacts) {
        BaseLogger.debug(TAG, "filterMyself ");
        for (SimpleContactStruct contact : contacts) {
            if (contact.uid == this.selfUid) {
                contacts.remove(contact);
                return;
            }
        }
    }

    /**
     * Drops the user themself. When the user has neither the admin nor the member flag, it also
     * drops members whose uid ContactPool.isUserUid rejects. A null or empty list is left
     * untouched.
     */
    private void filterInviteCandidates(List<SimpleContactStruct> contacts) {
        BaseLogger.debug(TAG, "filterGroupChatRoomInviteMember()");
        if (contacts != null && !contacts.isEmpty()) {
            List<SimpleContactStruct> remove = new ArrayList();
            ContactPool contactPool = ContactPool.getInstance();
            for (SimpleContactStruct member : contacts) {
                if (member.uid == this.selfUid) {
                    remove.add(member);
                } else if (!this.groupInfo.hasAdminFlag(this.selfUid) && !this.groupInfo.hasMemberFlag(this.selfUid) && contactPool != null && !contactPool.isUserUid(member.uid)) {
                    remove.add(member);
                }
            }
            contacts.removeAll(remove);
        }
    }

    /**
     * Overridden with an empty body, so this screen takes no action for this event.
     */
    @Override
    public void showMemberActions(View view, SimpleContactStruct contact) {
    }

    @Override
    protected void setHeaderTitle() {
        String title = getString(R.string.chat_setting_group_choose_members);
        this.topbar.setTitle(title);
    }

    /** Chooses every member but oneself and invites them to the room. */
    void inviteAllMembers() {
        this.selectedContacts.clear();
        this.selectedIndexes.clear();
        int position = 0;
        for (SimpleContactStruct contact : this.memberList) {
            if (contact.uid != this.selfUid) {
                this.selectedContacts.add(contact);
                this.selectedIndexes.add(Integer.valueOf(position));
            }
            // The position counts every member, including the skipped self, so each stored index
            // matches the contact's place in memberList.
            position++;
        }
        evictGroupAvatar();
    }

    /**
     * Sends room invites for the selected uids to the room CallManager currently reports. If there
     * is no room info or the room id is 0, nothing is sent and the screen stays open.
     */
    private void evictGroupAvatar() {
        BaseLogger.debug(TAG, "performInviteFriendToRoom()");
        if (this.selectedContacts != null && this.selectedContacts.size() > 0) {
            RoomInfo info = CallManager.getInstance(getApplicationContext()).getRoomInfo();
            long roomId = info == null ? 0 : info.roomId;
            if (roomId != 0) {
                int len = this.selectedContacts.size();
                int[] targets = new int[len];
                for (int i = 0; i < len; i++) {
                    targets[i] = this.selectedContacts.get(i).uid;
                }
                try {
                    RoomOutlet.inviteToRoom(targets, roomId, "", new InviteSendCallback(getApplicationContext()));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VoiceInvite", null);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SentVoiceInvite_GroupMenber", null);
                finish();
            }
        }
    }

    @Override
    protected void setupListHeader() {
        BaseLogger.debug(TAG, "setupListHeader");
        super.setupListHeader();
        // Checks the intent extra directly rather than actionType, so this does not depend on when
        // actionType is assigned in onCreate. Only mode 3 gets the invite header.
        if (getIntent().getIntExtra("action_type", -1) == 3) {
            this.headerLayout = new LinearLayout(this);
            // Vertical layout, with a full-width 1-pixel divider (MATCH_PARENT by 1) above the
            // invite row.
            this.headerLayout.setOrientation(1);
            View listItemDivider = new View(this);
            listItemDivider.setBackgroundColor(getResources().getColor(R.color.list_div_color));
            this.headerLayout.addView(listItemDivider, new LinearLayout.LayoutParams(-1, 1));
            HeaderHolder holder = new HeaderHolder(this);
            holder.imageView.setImageResource(R.drawable.default_group_icon);
            holder.titleText.setText(R.string.chat_room_text_btn_invite);
            holder.rootView.setOnClickListener(new InviteHeaderClickListener(this));
            this.headerLayout.addView(holder.rootView);
            this.contactListView.getListView().addHeaderView(this.headerLayout);
        }
    }

    private void updateSearchBarBackground() {
        if (this.selectedContacts.size() > 0) {
            // -1 is opaque white as an ARGB int. This is used while chips are shown; the grey
            // colour is used when the strip is empty.
            this.searchBarLayout.setBackgroundColor(-1);
        } else {
            this.searchBarLayout.setBackgroundColor(Color.parseColor("#dae0e4"));
        }
    }

    /**
     * Besides adding the listener, it requires a current room id and, if the service is bound,
     * clears the cached group data for that room id.
     */
    private void registerCallListener() {
        CallManager.getInstance((Context) this).addChatRoomListener(this.callListener);
        RoomInfo info = CallManager.getInstance(MyApplication.getContext()).getRoomInfo();
        long roomid = info == null ? 0 : info.roomId;
        FileUtil2.assertTrue(roomid != 0);
        if (ServiceStatus.isBound()) {
            try {
                GroupLet.clearGroupData(roomid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterCallListener() {
        CallManager.getInstance((Context) this).removeChatRoomListener(this.callListener);
    }

    /**
     * Linear scan of groupMembers by id.
     */
    private boolean isGroupMember(int uid) {
        if (this.groupMembers != null) {
            for (Group.GroupMember m : this.groupMembers) {
                if (m.id == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 from a child screen is passed up to this screen's caller, and this screen
        // closes; the base handler still runs afterwards.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
