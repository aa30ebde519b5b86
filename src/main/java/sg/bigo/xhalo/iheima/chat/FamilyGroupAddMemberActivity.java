/*
 * Lets the user pick contacts and invite them into an existing group chat. onCreate wires up the
 * views and, when the intent names a group chat id, binds a group event listener; onServiceBound
 * then builds the list of uids from the loaded GroupInfo that are not yet in the chat and hands
 * them to FollowsOutlet.queryFollowStatuses with a GroupMemberStatusListener. Typing in the search
 * box filters allContacts on a background task. Tapping a row toggles it in selectedContacts. The
 * confirm button sends the chosen uids through group.inviteMembers. The outcome returns through
 * onInviteResult or onCreateGroupResult, or through the 20-second timeout task if neither arrives.
 */
package sg.bigo.xhalo.iheima.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.listview.HorizontalListView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.FollowsOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.AsyncTask;

/**
 * One activity is the text watcher, click listener and item-click listener for both the contact
 * list and the horizontal strip of selected contacts, so each callback branches on the view id.
 */
public class FamilyGroupAddMemberActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = FamilyGroupAddMemberActivity.class.getSimpleName();
    FamilyGroupContactAdapter memberAdapter;
    private MutilWidgetRightTopbar topbar;
    private EditText searchEditText;

    private HorizontalListView horizontalListView;
    private RelativeLayout messageLayout;
    private RelativeLayout addMemberLayout;
    private TextView messageTextView;
    private TextView callTextView;
    private TextView confirmTextView;
    private TextView chooseCountTextView;
    private RelativeLayout searchBarLayout;
    private RelativeLayout searchResultLayout;
    private ImageView clearSearchIcon;
    private ListView listView;

    /**
     * When true, tapping a contact returns it to the caller as the "contact" extra instead of
     * building a selection.
     */
    private boolean returnResult;
    private int mode = 0;
    long chatId;
    private int sourceType = -1;
    private int actionType = -1;
    private int extraMemberUid;
    private Handler handler = new Handler();
    private SelectedContactAdapter horizontalAdapter;
    List<SimpleContactStruct> allContacts = new ArrayList<SimpleContactStruct>();
    List<SimpleContactStruct> selectedContacts = new ArrayList<SimpleContactStruct>();

    /** Target list for contacts matching the search text */
    private List<SimpleContactStruct> searchResults = new ArrayList<SimpleContactStruct>();
    /**
     * Kept parallel to selectedContacts: every add and remove touches both lists at the same
     * index, so the index of a contact in one list matches its entry in the other.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    private GroupEventListener groupListener;

    private Group group;
    private GroupInfo groupInfo;
    private String opToken;
    /**
     * Number of list header rows; onItemClick subtracts it to turn a ListView position into an
     * adapter position.
     */
    private int headerCount = 0;

    /**
     * Holds the uid list that onInviteResult receives as its failure list.
     */
    private List<Integer> memberIds;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A non-empty query starts a new SearchContactTask, and each task replaces searchResults
        // when it finishes. Clearing the text restores allContacts at once, without a background
        // pass.
        if (searchEditText.getText() != null && !searchEditText.getText().toString().equalsIgnoreCase("")) {
            clearSearchIcon.setVisibility(View.VISIBLE);
            SearchContactTask task = new SearchContactTask();
            task.execute(searchEditText.getText().toString());
            if (searchResultLayout != null) {
                searchResultLayout.setVisibility(View.GONE);
            }
        } else {//text为空的时候
            clearSearchIcon.setVisibility(View.GONE);
            // Emptying searchResults matters because onItemClick checks its size to tell whether a
            // search is active.
            searchResults.clear();
            if (chatId == 0 && !returnResult) {
                if (searchResultLayout != null) {
                    searchResultLayout.setVisibility(View.GONE);
                }
            }
            memberAdapter.setContacts(allContacts, selectedContacts);
            memberAdapter.rebuildItems();
        }
    }

    /**
     * Filters allContacts off the UI thread and rebinds the list adapter with the matches on the
     * UI thread.
     */
    private class SearchContactTask extends AsyncTask<String, Object, List<SimpleContactStruct>> {
        public SearchContactTask() {
        }

        @Override
        protected String getTag() {
            return "ContactChooseActivity##SearchContactTask";
        }

        @Override
        @SuppressLint("DefaultLocale")
        protected List<SimpleContactStruct> doInBackground(String... parameters) {
            List<SimpleContactStruct> lsRet = new ArrayList<SimpleContactStruct>();
            // The key is lowercased once and compared against the lowercased pinyin, so the pinyin
            // match ignores case.
            String strKey = parameters[0].toLowerCase();

            // Iterates a snapshot of allContacts instead of the shared list that the UI thread
            // reads and rebinds.
            List<SimpleContactStruct> arr = new ArrayList<SimpleContactStruct>(allContacts);
            for (SimpleContactStruct friendStruct : arr) {
                if (friendStruct.matchFilter(strKey)) {
                    lsRet.add(friendStruct);
                    continue;
                }

                // Only contacts that fail matchFilter reach the pinyin check, so no contact is
                // added twice. For example, with the key "li", a name whose pinyin contains "li"
                // is kept even when its display text does not match.
                String matchPinyin = PinyinUtil.toPinyin(FamilyGroupAddMemberActivity.this, friendStruct.displayname);
                if (!TextUtils.isEmpty(matchPinyin) && matchPinyin.toLowerCase().contains(strKey)) {
                    lsRet.add(friendStruct);
                }
            }

            return lsRet;
        }

        @Override
        protected void onPostExecute(List<SimpleContactStruct> matcheList) {
            // The previous results are cleared first so that only this task's matches are shown.
            super.onPostExecute(matcheList);
            searchResults.clear();
            searchResults.addAll(matcheList);
            memberAdapter.setContacts(searchResults, selectedContacts);
            memberAdapter.rebuildItems();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The confirm layout only has this listener while at least one contact is selected (see
        // onItemClick), so onConfirm normally sees a non-empty selection.
        if (R.id.layout_group_addmember == id) {
            actionType = 1;
            sourceType = 1;
            onConfirm();
        } else if (R.id.clear_search_iv == id) {
            // Setting empty text fires afterTextChanged, which resets the list to all contacts.
            searchEditText.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_xhalo_friendlist);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        listView = (ListView) findViewById(R.id.list);

        // The adapter must exist before initFromIntent, and initFromIntent must run before
        // setAdapter and the listener are attached.
        memberAdapter = new FamilyGroupContactAdapter(this);
        initFromIntent();

        topbar.setTitle(R.string.xhalo_select_friendlist);
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * The count label reads selectedContacts directly. The argument only picks the confirm
     * background: greater than 0 gives the active drawable, 0 gives the negative one.
     */
    private void updateBottomBar(int addMembers) {
        chooseCountTextView.setText(getString(R.string.xhalo_contact_choose_str, selectedContacts.size()));
        confirmTextView.setText(R.string.xhalo_ok);
        addMemberLayout.setBackgroundResource(addMembers > 0 ? R.drawable.xhalo_btn_confrim : R.drawable.xhalo_btn_round_negative);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();

        if (R.id.list == viewId) {
            // headerCount is set to 0 in initListHeader, so the position is used unchanged unless
            // headers are added.
            position -= headerCount;
            if (position < 0) {
                AppLog.debug(TAG, "onItemClick return pos < 0");
                return;
            }

            FamilyGroupContactAdapter.ListItem listItem = (FamilyGroupContactAdapter.ListItem) memberAdapter.getItem(position);
            if (!listItem.section) {
                SimpleContactStruct contact = (SimpleContactStruct) listItem.getData();
                // The member check runs only when mode is non-zero. With the default mode of 0,
                // any non-section row can be toggled.
                if (mode != 0 && contact != null) {
                    boolean isMember = memberAdapter.isGroupMember(contact.uid);
                    if (isMember) {
                        AppLog.debug(TAG, "onItemClick return isMenber");
                        return;
                    }
                }
                // Both branches toggle the same way: if the contact is already in
                // selectedContacts, it is removed at its index from both parallel lists, otherwise
                // it is appended to both along with the adapter position.
                int contactPos = -1;
                if (searchResults.size() > 0) {
                    contactPos = selectedContacts.indexOf(contact);

                    // In return-result mode the tapped contact is sent back as RESULT_OK and the
                    // activity finishes.
                    if (returnResult) {
                        Intent data = new Intent();
                        data.putExtra("contact", contact);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    if (contactPos != -1) {
                        selectedContacts.remove(contactPos);
                        selectedPositions.remove(contactPos);
                    } else {
                        selectedContacts.add(contact);
                        selectedPositions.add(position);
                    }
                } else {
                    if (returnResult) {
                        Intent data = new Intent();
                        data.putExtra("contact", contact);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    contactPos = selectedContacts.indexOf(contact);
                    if (contactPos != -1) {
                        selectedContacts.remove(contactPos);
                        selectedPositions.remove(contactPos);
                    } else {
                        selectedContacts.add(contact);
                        selectedPositions.add(position);
                    }
                }
            }
            // After a toggle the search box is cleared, which makes afterTextChanged rebind the
            // full list. Then the bottom bar, the enabled state of the confirm button and the list
            // adapter are refreshed.
            if (!returnResult) {
                searchEditText.setText("");
                updateBottomBar(selectedContacts == null ? 0 : selectedContacts.size());

                // The confirm button is disabled and loses its listener when the selection is
                // empty, and is re-armed as soon as one contact is chosen.
                if (selectedContacts.size() == 0) {
                    addMemberLayout.setEnabled(false);
                    addMemberLayout.setOnClickListener(null);
                } else {
                    addMemberLayout.setEnabled(true);
                    addMemberLayout.setOnClickListener(this);
                }
                memberAdapter.setContacts(allContacts, selectedContacts);
            }
        } else if (R.id.horizontal_listview == viewId) {
            // A position equal to the selection size is past the last selected contact (the
            // adapter's getItem returns null there) and is ignored.
            if (position == selectedContacts.size()) {
                return;
            }

            searchEditText.setText("");
            // Removing by index from both lists keeps them aligned. For example, removing position
            // 1 from three selections leaves two entries, each still paired with its position.
            selectedContacts.remove(position);
            selectedPositions.remove(position);
            updateBottomBar(selectedContacts == null ? 0 : selectedContacts.size());

            if (selectedContacts.size() == 0) {
                addMemberLayout.setEnabled(false);
                addMemberLayout.setOnClickListener(null);
            } else {
                addMemberLayout.setEnabled(true);
                addMemberLayout.setOnClickListener(this);
            }
            memberAdapter.setContacts(allContacts, selectedContacts);
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();

        // Contacts are only loaded for a chat id that ChatUtils.hasBothHalves accepts, and only
        // once the service is bound, because loadContacts calls service-backed proxies.
        if (ChatUtils.hasBothHalves(chatId)) {
            loadContacts();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Before teardown the current listener is passed to group.setListener, the same call
        // bindGroupListener makes before it registers a new one.
        if (group != null && groupListener != null) {
            group.setListener(groupListener);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.warn(TAG, "OnActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // For request 17, an OK result carrying a non-zero "chat_id" is forwarded to the caller as
        // an intent aimed at ShareContactActivity, and result code 2 is passed straight through.
        // For any other request, result code 2 also closes this activity with the same code.
        if (requestCode == 17) {
            if (resultCode == RESULT_OK) {

                long chatId = data.getLongExtra("chat_id", 0);

                if (chatId != 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShareContactActivity.class);
                    intent.putExtra("chat_id", chatId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (resultCode == 2) {
                setResult(2);
                finish();
            }
        } else if (resultCode == 2) {
            setResult(2);
            finish();
        }
        // The base class sees every result, including ones that already called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Collects the family group members who are not yet in this chat group
    private void loadContacts() {
        // The low unsigned 32 bits of the chat id are the key for the stored member uids. A value
        // of 0 skips the lookup and leaves memberUids null, which counts as having no current
        // members.
        int groupHigh = ChatUtils.getLowUnsignedInt(this.chatId);

        ArrayList<Integer> memberUids = groupHigh == 0 ? null : GroupDBUtils.getMemberUids(this, groupHigh);

        long groupId = 0;
        try {
            // The value from getLastSyncTime is used as the id of the GroupInfo to load. If the
            // service is unbound or the value is 0, groupInfo stays unchanged, and if it is null
            // the method stops before any query.
            groupId = ConfigServiceProxy.getLastSyncTime();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (groupId != 0) {
            int innerId = ChatUtils.getLowUnsignedInt(groupId);
            groupInfo = GroupDBUtils.loadGroup(this, innerId);
        }
        if (groupInfo == null) {
            return;
        }

        HashMap<Integer, GroupUserRemark> tempUidGroupUserInfoMap = groupInfo.uidGroupUserInfoMap;
        Set<Integer> uidSet = tempUidGroupUserInfoMap.keySet();
        ArrayList<Integer> extraCountList = new ArrayList<Integer>();
        // The extraCount of each GroupUserRemark serves as the user's uid, the same mapping
        // toContactStruct uses.
        for (Integer uid : uidSet) {
            extraCountList.add(tempUidGroupUserInfoMap.get(uid).extraCount);
        }
        ArrayList<Integer> result = new ArrayList<Integer>();
        int i = 0;
        while (i < extraCountList.size()) {
            // Keeps only uids not already in the chat. For example, with candidates [5, 7, 9] and
            // members [7], the result is [5, 9].
            if (!(memberUids == null ? false : memberUids.contains(extraCountList.get(i)))) {
                result.add(extraCountList.get(i));
            }
            i++;
        }
        int[] users = new int[result.size()];
        i = 0;
        for (Integer uid : result) {
            users[i] = uid;
            i++;
        }

        ArrayList<SimpleContactStruct> joinedContacts = new ArrayList<SimpleContactStruct>();
        try {
            // The follow-status query is asynchronous. The listener receives the empty
            // joinedContacts list and the uid-to-remark map to build contacts from the response.
            FollowsOutlet.queryFollowStatuses(users, new GroupMemberStatusListener(this, joinedContacts, tempUidGroupUserInfoMap));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a GroupUserRemark's extra fields into a SimpleContactStruct, with extraCount becoming
     * the uid and extraFlag1 becoming isBlocked.
     */
    SimpleContactStruct toContactStruct(GroupUserRemark groupUserRemark) {
        SimpleContactStruct simpleContactStruct = new SimpleContactStruct();
        simpleContactStruct.displayname = groupUserRemark.extraText9;
        simpleContactStruct.othername = groupUserRemark.extraText3;
        simpleContactStruct.uid = groupUserRemark.extraCount;
        simpleContactStruct.headiconUrl = groupUserRemark.extraText5;
        simpleContactStruct.phone = groupUserRemark.extraText7;
        simpleContactStruct.isBlocked = groupUserRemark.extraFlag1;
        simpleContactStruct.contactId = groupUserRemark.extraId;
        simpleContactStruct.pinyin = groupUserRemark.extraText4;
        simpleContactStruct.gender = groupUserRemark.extraText6;

        return simpleContactStruct;
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            initHorizontalList();
            initBottomViews();
            initListHeader();
            // Views are initialised only when the intent has extras. With no extras, chatId stays
            // 0 and the fields these init methods set are never assigned.
            chatId = bundle.getLong("chatid", 0);
            addMemberLayout.setVisibility(View.VISIBLE);
            confirmTextView.setCompoundDrawables(null, null, null, null);

            // Group lookups and listener binding happen only for chat ids that
            // ChatUtils.hasBothHalves accepts.
            if (ChatUtils.hasBothHalves(chatId)) {
                group = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(chatId);
                bindGroupListener();
            }
        }

    }

    private void bindGroupListener() {
        if (group != null) {
            // An existing listener is passed to setListener before a new FamilyGroupChatListener
            // is created and registered, so repeated binding starts from the previous listener.
            if (groupListener != null) {
                group.setListener(groupListener);
            }
            groupListener = new FamilyGroupChatListener(this);
            group.registerListener(groupListener);
        }
    }

    void onCreateGroupResult(Group tempGroup, boolean isSuccess, int reason, int maxMember) {
        // Cancelling the pending timeout first keeps AddMemberFailureTask from running after a
        // real result has arrived.
        handler.removeCallbacks(timeoutTask);

        if (isSuccess) {
            chatId = tempGroup.getGroupId();
            ChatHistoryLoader.getInstance().notifyChatRead(chatId);
            dismissAndFinish(chatId);
            AppLog.info(TAG, "createGroup onGetIntSuccess mChatId:" + chatId);
        } else {
            hideProgress();
            AppLog.warn(TAG, "createGroup onGetIntFailed reason:" + reason);
            // Reason 788 selects the message that includes maxMember. Every other failure reason
            // shows the generic creation-failure toast. Both failure paths close the screen.
            if (reason == 788) {
                Toast.makeText(this,
                        getString(R.string.xhalo_create_group_over_number_limit_fail, maxMember),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.xhalo_create_group_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    void onInviteResult(Group tempGroup, boolean isSuccess, int reason, List<Integer> failList, int maxMember) {
        handler.removeCallbacks(timeoutTask);
        // Stored before the success check, so it is set for both outcomes.
        this.memberIds = failList;
        if (isSuccess) {
            AppLog.info(TAG, "inviteGroup onOpSuccess chatid:" + chatId);

            // On success, the avatar cache entry keyed by the group's low unsigned id as a string
            // is removed, so the cached avatar is not reused for the changed group.
            int groupId = ChatUtils.getLowUnsignedInt(tempGroup.getGroupId());
            ImageCacheManager.getInstance().getAvatarCache().remove(String.valueOf(groupId));

            dismissAndFinish(chatId);
        } else {
            hideProgress();
            AppLog.warn(TAG, "inviteGroup onOpFailed reason:" + reason);
            if (reason == 788) {
                Toast.makeText(this,
                        getString(R.string.xhalo_invite_group_over_number_limit_fail, maxMember),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.xhalo_invite_group_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    private void inviteMembers(List<Integer> list) {
        if (checkNetworkAvailable()) {
            // opToken is read from the group name stored for the group's low id and passed with
            // the invite.
            opToken = GroupDBUtils.getGroupName(FamilyGroupAddMemberActivity.this,
                    ChatUtils.getLowUnsignedInt(group.getGroupId()));
            int result = group.inviteMembers(list, opToken);
            // A return of 0 means the request was accepted, so a progress dialog appears and a 20
            // * 1000 ms (20 s) timeout is scheduled. Any other value shows the network-unavailable
            // toast without scheduling the timeout.
            if (result == 0) {
                showProgress(R.string.xhalo_adding_chat_member);
                handler.postDelayed(timeoutTask, 20 * 1000);
            } else {
                Toast.makeText(this, R.string.xhalo_network_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Created with the field initialiser, so it exists before any invite can post it. Result
     * callbacks remove it with removeCallbacks.
     */
    private Runnable timeoutTask = new AddMemberFailureTask(FamilyGroupAddMemberActivity.this);

    private void onConfirm() {

        // The invite list is the uids of the selected contacts in selection order, plus
        // extraMemberUid when that is non-zero.
        if (selectedContacts != null && selectedContacts.size() > 0) {

            int friendNum = selectedContacts.size();
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < friendNum; i++)
                list.add(selectedContacts.get(i).uid);
            if (extraMemberUid != 0)
                list.add(extraMemberUid);

            // An invite is sent only for a non-zero chat id that hasBothHalves accepts. Otherwise
            // confirming does nothing visible.
            if (chatId != 0 && ChatUtils.hasBothHalves(chatId)) {
                inviteMembers(list);
            }
        } else {
            // With an empty selection, the toast is shown and the screen closes.
            Toast.makeText(this, R.string.xhalo_group_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    void dismissAndFinish(long chatId) {
        hideProgress();
        finish();
    }

    private class SelectedContactAdapter extends BaseAdapter {

        /**
         * contacts and contactPositions are read at the same index in getView, so they must stay
         * the same length.
         */
        private List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();;

        private List<Integer> contactPositions = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position equal to the size, matching the guard in onItemClick.
            return position == contacts.size() ? null : contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.xhalo_item_gallery_image_textview, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);

                viewHolder.avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.reset();
            SimpleContactStruct contact = contacts.get(position);
            if (android.text.TextUtils.isEmpty(contact.headiconUrl)) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                String nameHead = StringUtils.getNameHead(contact.displayname);
                viewHolder.nameText.setText(nameHead);
                // Contacts without an avatar URL show the initials of their name on a background
                // chosen from the stored list position. Contacts with a URL show the avatar with
                // gender.
                viewHolder.nameText.setBackgroundResource(YYAvatar.getSelectFriendAvatarRes(contactPositions.get(position)));
            } else {
                viewHolder.avatar.setVisibility(View.VISIBLE);

                viewHolder.avatar.setAvatarUrlWithGender(contact.headiconUrl, contact.gender);

            }

            return convertView;
        }

        class ViewHolder {
            public TextView nameText;
            public YYAvatar avatar;

            /**
             * Both views are hidden before binding, so a recycled row never shows the previous
             * contact's state.
             */
            public void reset() {
                nameText.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
            }
        }
    }

    /** Selected contacts list */
    private void initHorizontalList() {
        findViewById(R.id.rl_select_friend_layout).setVisibility(View.VISIBLE);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
        // The strip is briefly hidden while its adapter and click listener are attached, and ends
        // up visible.
        horizontalListView.setVisibility(View.GONE);
        horizontalAdapter = new SelectedContactAdapter();
        horizontalListView.setAdapter(horizontalAdapter);
        horizontalListView.setOnItemClickListener(this);
        horizontalListView.setVisibility(View.VISIBLE);
    }

    /** Bottom views buttons */
    private void initBottomViews() {
        chooseCountTextView = (TextView) findViewById(R.id.tv_contact_already_choose);

        messageLayout = (RelativeLayout) findViewById(R.id.layout_message);
        messageLayout.setVisibility(View.GONE);

        addMemberLayout = (RelativeLayout) findViewById(R.id.layout_group_addmember);
        // The confirm button starts disabled and without a listener, and onItemClick enables it
        // once something is selected.
        addMemberLayout.setEnabled(false);
        addMemberLayout.setOnClickListener(null);

        messageTextView = (TextView) findViewById(R.id.tv_choose_message);
        callTextView = (TextView) findViewById(R.id.tv_choose_call);
        confirmTextView = (TextView) findViewById(R.id.tv_choose_group_addmemeber);
        updateBottomBar(selectedContacts == null ? 0 : selectedContacts.size());
    }

    private void initListHeader() {
        // No header view is added, so the count stays 0.
        headerCount = 0;

        initSearchBar();
    }

    /** Widgets for search bar */
    private void initSearchBar() {
        searchBarLayout = (RelativeLayout) findViewById(R.id.rl_layout_search_bar);
        searchEditText = (EditText) findViewById(R.id.contact_search_et);
        clearSearchIcon = ((ImageView) findViewById(R.id.clear_search_iv));
        // This activity is the watcher, so each edit reaches afterTextChanged, and the clear icon
        // routes through onClick.
        searchEditText.addTextChangedListener(this);
        clearSearchIcon.setOnClickListener(this);
    }

}
