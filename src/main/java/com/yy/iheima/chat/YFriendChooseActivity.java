/*
 * Shows the user's contacts in a searchable list with an alphabet and surname index bar, lets the
 * user pick some, and then acts on the pick. Depending on the intent extras, the pick opens a
 * one-to-one chat, starts a call, creates a group or adds members to one, forwards text or a
 * picture, returns a single contact, or sends voice-room invites. The extras are read in onCreate
 * and parseExtras, and they choose the title, the bars and buttons, and what the submit button
 * does. Contacts load once the service is bound, leaving out the current peer or existing group
 * members. The selection lives in selectedContacts and is mirrored in the horizontal strip and the
 * list's checkmarks. Group create and invite results come back through a listener on the bound
 * Group, and a 20-second runnable shows a failure toast if no result arrives.
 */
package com.yy.iheima.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.MyApplication;
import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.chatroom.ChatRoomBaseActivity;
import com.yy.iheima.chatroom.ChatRoomListActivity;
import com.yy.iheima.chatroom.MyRoomsStore;
import com.yy.iheima.contact.AllContactCursorAdapter;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.contact.YYContactListView;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.CommonLog;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.ScrollDirectionDetector;
import com.yy.iheima.widget.SearchBarView;
import com.yy.iheima.widget.dialog.AvatarDialog;
import com.yy.iheima.widget.listview.FloatIndexBar;
import com.yy.iheima.widget.listview.FloatSectionsView;
import com.yy.iheima.widget.listview.HorizontalListView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for most of its widgets. One item-click handler serves both the
 * contact list and the strip of selected contacts. It also reacts to contact-manager changes and
 * scroll direction, and it acts as the surname source that the index bar queries.
 */
public class YFriendChooseActivity extends ChatRoomBaseActivity implements TextWatcher,
        View.OnClickListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        YYContactListView.ContactListListener,
        ContactManager.ChangeListener,
        ScrollDirectionDetector.DirectionListener,
        FloatIndexBar.SurnameSource {
    /**
     * Taken from contactListView in onCreate. Its show, fade-out and auto-hide runnables run on
     * uiHandler and are removed in onDestroy.
     */
    FloatIndexBar indexBar;
    static final String TAG = YFriendChooseActivity.class.getSimpleName();
    YYContactListView contactListView;
    private HorizontalListView selectedListView;
    private RelativeLayout defaultGroupLayout;
    private YYAvatar groupAvatar;
    private ImageView arrowView;
    private RelativeLayout chooseButtonField;
    private SelectedAdapter selectedAdapter;
    ContactSectionAdapter contactAdapter;
    private TextView selectedCountView;
    private RelativeLayout groupAddMemberLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout callLayout;
    private TextView callButtonText;
    private TextView addMemberText;
    private RelativeLayout searchBarLayout;
    private ScrollDirectionDetector scrollListener;
    /**
     * Registered in onCreate for the chat-room logout action and unregistered in onDestroy.
     */
    private BroadcastReceiver logoutReceiver = new ChatRoomLogoutReceiver(this);
    /**
     * Posted on uiHandler 500 ms after the service binds, and only when the link is connected.
     */
    private Runnable showContactsRunnable = new RefreshTask(this);
    /**
     * Posted for 20000 ms when a group create or invite starts. The create and invite result
     * handlers remove it first, so it only runs when no result arrives in time.
     */
    private Runnable timeoutRunnable = new FailureToastTask(this);
    /**
     * Added to CallManager by attachCallListener when roomInviteType is neither 0, 3 nor 4.
     * onDestroy removes it whenever roomInviteType is not 0.
     */
    CallEventListener callStateListener = new GroupCallListener(this);
    /**
     * Read by isInGroup; while it is null, no contact counts as a member.
     */
    List<Group.GroupMember> groupMembers;
    /**
     * Filled by loadChatRooms from the local store. hasRoom becomes true when that load returns at
     * least one room, and startRoomOrCall uses it to choose between inviting and creating.
     */
    List<RoomInfo> rooms;
    boolean hasRoom = false;
    /**
     * Read from the extra_from extra. Value 1 routes the result to a share screen with confirm
     * dialogs, 2 sends extraText as a picture message, 4 sends it as a message and returns its id,
     * 5 returns one tapped contact, and 3 only changes the title.
     */
    private int fromType;
    /**
     * Content of the message that fromType 2 and 4 send to the chosen chat.
     */
    private String extraText;
    /**
     * Set in parseExtras from a non-composite chat id. submitSelection appends it to the chosen
     * uids, so picking anyone from a one-to-one chat yields at least two uids and therefore a
     * group.
     */
    private int peerUid;
    /**
     * Contacts whose phone equals this value are left out of every loaded list.
     */
    private String peerPhone;
    private boolean fromContactCard;
    private boolean isGroupTalking;
    private boolean isGroupSetting;
    /**
     * When true, contacts come from LoadAllContactTask's database query, and onContactChanged
     * stops replacing that list.
     */
    private boolean reqAll = false;
    private String roomName;
    private List<Integer> inviteUids;
    int roomInviteType = 0;
    /**
     * Together with callDirection, -1 means "open the chat" in submitSelection and
     * navigateAfterAction. callType 1 starts a free call and 2 starts a video call for a single
     * contact.
     */
    private int callType = -1;
    private int callDirection = -1;
    private Handler handler = new Handler();
    /**
     * The unfiltered list shown while the search box is empty, and the source copied by each
     * SearchContactTask.
     */
    private List<SimpleContactStruct> allContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Contacts in tap order. selectedPositions is a parallel list kept at the same indices, so
     * every add or remove touches both lists.
     */
    private List<SimpleContactStruct> selectedContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Non-empty only while a search result is showing. onItemClick checks it, and clearing the
     * search empties it.
     */
    private List<SimpleContactStruct> searchResults = new ArrayList<SimpleContactStruct>();
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    private MutilWidgetRightTopbar topBar;
    FloatSectionsView sectionsView;
    /** The chat this chooser works for: a group's chat id, the peer's uid, or 0 for a new chat. */
    private long chatId;
    /** The group being created or invited to; its results come back through groupResultListener. */
    private Group currentGroup;
    /** Set once the screen starts finishing; late room events are dropped then. */
    boolean finishing;
    /**
     * Attached to and detached from groups only through bindGroup, so at most one group reports to
     * this screen at a time. Each callback forwards to the activity's matching method.
     */
    private final GroupEventListener groupResultListener = new EmptyGroupListener() {
        @Override
        public void onCreateResult(Group group, boolean ok, int result, int restrictedCount) {
            onGroupCreated(group, ok, result, restrictedCount);
        }

        @Override
        public void onOpResult(Group group, boolean ok, int result, List<Integer> invitedUids,
                int restrictedCount) {
            onGroupInvited(group, ok, result, invitedUids, restrictedCount);
        }

        @Override
        public void onGroupUpdated(Group group, boolean ok, int result) {
            YFriendChooseActivity.this.onGroupUpdated(group, ok, result);
        }
    };

    /**
     * Loads every contact row from the local database off the UI thread. This path is used instead
     * of the contact manager when extra_req_all is set.
     */
    class LoadAllContactTask extends AsyncTask<Void, Integer, List<SimpleContactStruct>> {

        @Override
        protected List<SimpleContactStruct> doInBackground(Void... params) {
            DatabaseHelper.init(getApplicationContext());
            SQLiteDatabase sqlDB = DatabaseHelper.getDatabase();

            // A null self phone becomes an empty string before it is formatted into the query,
            // because String.format would otherwise insert the text "null".
            String selfPhone = ContactManager.getInstance().getSelfPhone();
            List<SimpleContactStruct> result = new ArrayList<SimpleContactStruct>();
            if (selfPhone == null) {
                selfPhone = "";
            }

            Cursor cursor = sqlDB.rawQuery(
                    String.format(AllContactCursorAdapter.CONTACT_QUERY_SQL, selfPhone),
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each cursor row is wrapped in a ContactItem. Only data rows whose name does
                    // not start with the listed prefix are copied into a SimpleContactStruct.
                    AllContactCursorAdapter.ContactItem item = new AllContactCursorAdapter.ContactItem(cursor);

                    // skip the service hotline entry and rows that are not contact data
                    if ((item.name == null || !item.name.startsWith("微会专线")) && item.isDataItem) {
                        SimpleContactStruct st = new SimpleContactStruct();
                        st.displayname = item.name;
                        st.phone = item.phone;
                        st.uid = item.uid;
                        st.headiconUrl = item.headIconUrl;
                        st.pinyin = item.pinyin;
                        st.isBlocked = item.blocked == 1;
                        st.gender = item.gender;
                        st.contactId = item.contactId;
                        st.nickName = item.name;
                        st.remark = item.remark;
                        st.contactName = item.name;
                        st.isVip = item.isVip;
                        st.vipExpireDate = item.vipExpireDate;

                        // When ContactManager knows this uid as a friend, its names and buddy mask
                        // replace the values read from the row.
                        SimpleContactStruct st2 = ContactManager.getInstance().getFriendByUid(
                                st.uid);
                        if (st2 != null) {
                            st.buddyToMeMask = st2.buddyToMeMask;
                            st.displayname = st2.displayname;
                            st.othername = st2.othername;
                            st.nickName = st2.nickName;
                            st.contactName = st2.contactName;
                        }

                        result.add(st);
                    }
                }
                // The cursor is closed only after every row has been read.
                cursor.close();
            }

            return result;

        }

        @Override
        protected void onPostExecute(List<SimpleContactStruct> result) {
            super.onPostExecute(result);

            // The result is dropped if the screen is already finishing.
            if (!isFinishedOrFinishing()) {
                // The peer's phone is looked up here too, because the reqAll path in
                // onServiceBound skips the branch that normally sets it.
                ContactInfoStruct contactInfos = ContactInfoUtils.contactInfoByUid(getApplicationContext(),
                        peerUid);
                if (contactInfos != null) {
                    peerPhone = contactInfos.phone;
                }
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        // The peer's own row is logged and skipped rather than added.
                        if (peerPhone != null && peerPhone.equals(result.get(i).phone)) {
                            com.yy.sdk.util.SdkLog.d(TAG, "mPeerPhone:" + peerPhone);
                        } else {
                            allContacts.add(result.get(i));
                        }
                    }
                }
                // setContacts alone does not rebuild the sections; rebuildItems must follow it.
                // The top search area is then hidden when the list is empty.
                contactAdapter.setContacts(allContacts, selectedContacts);
                contactAdapter.rebuildItems();
                setSearchVisible(contactAdapter.getCount() != 0);
            }
        }

        @Override
        protected String getTaskName() {
            return "YFriendChooseActivity#LoadAllContactTask";
        }

    }

    /**
     * Search runs off the UI thread over a copy of `allContacts` taken when the task is made. The
     * key is lowercased once. A contact matches on its own filter or when the pinyin of its
     * display name contains the key.
     */
    private class SearchContactTask extends AsyncTask<String, Integer, List<SimpleContactStruct>> {

        /**
         * The copy is made when the task object is constructed, so later changes to allContacts do
         * not affect a search already running.
         */
        private final List<SimpleContactStruct> source = new ArrayList<SimpleContactStruct>(allContacts);

        public SearchContactTask() {
        }

        @Override
        protected String getTaskName() {
            return "YFriendChooseActivity##SearchContactTask";
        }

        @SuppressLint("DefaultLocale") @Override
        protected List<SimpleContactStruct> doInBackground(String... params) {
            List<SimpleContactStruct> result = new ArrayList<SimpleContactStruct>();
            // params[0] must be non-null. onSearchTextChange only starts this task with non-empty
            // text.
            String searchKey = params[0].toLowerCase();
            for (SimpleContactStruct contact : source) {
                if (contact.matchFilter(searchKey)) {
                    result.add(contact);
                } else {
                    // Pinyin is computed per contact on every search, and only for contacts that
                    // fail matchFilter.
                    String pinyin = PinyinUtil.toPinyin(YFriendChooseActivity.this, contact.displayname);
                    if (!TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(searchKey)) {
                        result.add(contact);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<SimpleContactStruct> result) {
            super.onPostExecute(result);
            // If the box was cleared before this result arrived, the stale matches are discarded.
            // onSearchTextChange has already restored the full list by then.
            if (TextUtils.isEmpty(contactListView.getSearchText())) {
                return;
            }
            searchResults.clear();
            searchResults.addAll(result);
            contactAdapter.setContacts(searchResults, selectedContacts);
            contactAdapter.rebuildItems();
            setSearchVisible(contactAdapter.getCount() != 0);
        }

    }

    /**
     * Feeds the horizontal strip of selected contacts. After setSelection it reads the activity's
     * own lists rather than copies of them.
     */
    private class SelectedAdapter extends BaseAdapter {
        private List<SimpleContactStruct> selectedContacts = new ArrayList<SimpleContactStruct>();
        private List<Integer> selectedIds = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return selectedContacts.size();
        }

        @Override
        public Object getItem(int position) {
            // The slot at index size is treated as empty. onItemClick ignores taps on it for the
            // same reason.
            if (position == selectedContacts.size()) {
                return null;
            } else {
                return selectedContacts.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_gallery_image_textview, parent, false);
                vh = new ViewHolder();
                vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                vh.avatarView = (YYAvatar) convertView.findViewById(R.id.avatar);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so both the name and the avatar views are hidden before one of
            // them is shown again.
            vh.resetViews();
            SimpleContactStruct contact = selectedContacts.get(position);
            // Without an avatar URL, a shortened name is drawn on a default background chosen from
            // the list position stored at the same index in selectedIds.
            if (TextUtils.isEmpty(contact.headiconUrl)) {
                vh.nameView.setVisibility(View.VISIBLE);
                String name = StringUtils.shortenForDisplay(contact.displayname);
                vh.nameView.setText(name);
                vh.nameView.setBackgroundResource(YYAvatar.getDefaultBackground(selectedIds.get(position)));
            } else {
                vh.avatarView.setVisibility(View.VISIBLE);
                vh.avatarView.setImageUrl(contact.headiconUrl, contact.gender);
            }
            return convertView;
        }

        /**
         * Stores the given lists by reference and redraws the strip.
         */
        public void setSelection(List<SimpleContactStruct> contacts, List<Integer> ids) {
            selectedContacts = contacts;
            selectedIds = ids;
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView nameView;
            public YYAvatar avatarView;

            public void resetViews() {
                nameView.setVisibility(View.GONE);
                avatarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a picture message whose content is extraText, sends it to chatId, opens that chat's
     * timeline and finishes. If the service is unbound, the stack trace is printed and the screen
     * stays open.
     */
    private void openTimelineWithPicture(long chatId) {
        try {
            YYPictureMessage mImageMsg = new YYPictureMessage();
            mImageMsg.chatId = chatId;
            mImageMsg.uid = ConfigOutlet.getChannel();
            mImageMsg.direction = 0;
            mImageMsg.status = 1;
            mImageMsg.time = System.currentTimeMillis();
            mImageMsg.content = extraText;
            mImageMsg.id = MessageOutlet.sendWithSeq((YYMessage) mImageMsg);
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", mImageMsg.chatId);
            startActivity(intent);
            finish();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message type comes from YYMessage.getInstance for extraText. The sent message's id is
     * returned to the caller as result_message_id.
     */
    private void finishWithMessageId(long chatId) {
        // rebuild the message from the forwarded text
        try {
            YYMessage s = YYMessage.getInstance(extraText);
            s.content = extraText;
            s.chatId = chatId;
            s.uid = ConfigOutlet.getChannel();
            s.direction = 0;
            s.status = 1;
            s.time = System.currentTimeMillis();
            s.id = MessageOutlet.sendWithSeq(s);
            // return the created message id to caller
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result_message_id", s.id);
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onRoomStateChanged() {

    }

    /**
     * Entering a room ends this chooser.
     */
    @Override
    protected void onRoomEntered() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the group chooser with the same room_invite_type. In forward mode it uses
            // request code 17, so onActivityResult can pass the chosen chat on. Otherwise it uses
            // code 0, where only result code 2 is acted on.
            case R.id.rl_default_group:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("room_invite_type", roomInviteType);
                intent.putExtras(bundle);
                intent.setClass(this, GroupChooseActivity.class);
                if (fromType == 1) {
                    intent.putExtra("extra_from", 1);
                    this.startActivityForResult(intent, 17);
                } else {
                    this.startActivityForResult(intent, 0);
                }
                break;
            case R.id.clear_search_iv:
                contactListView.setSearchBoxText("");
                break;
            // What the message button does depends on roomInviteType. Types 1 to 3 send voice
            // invites and return OK. Type 4 returns the picks to the caller in a result intent.
            // Type 5 calls or opens a room. Any other type resets the call fields so that
            // submitSelection opens a chat or makes a group.
            case R.id.layout_message:
                switch (roomInviteType) {
                    case 1:
                    case 2:
                    case 3:
                        sendVoiceInvites();
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 4:
                        Intent finishIntent = new Intent(this, ChatRoomListActivity.class);
                        if (selectedContacts != null && selectedContacts.size() > 0) {
                            finishIntent.putParcelableArrayListExtra("select_from",
                                    (ArrayList<? extends Parcelable>) selectedContacts);
                        }
                        setResult(RESULT_OK, finishIntent);
                        finish();
                        break;
                    case 5:
                        startRoomOrCall();
                        break;
                    default:
                        callDirection = -1;
                        callType = -1;
                        submitSelection();
                        break;
                }
                break;
            case R.id.layout_call:
                // The call button checks three busy states in order: a P2P call, an active group
                // call and the app-level call flag. A toast names the first that applies; only
                // when none applies does it submit as a free call (callType 1).
                if (P2pCallManager.getInstance(getApplicationContext()).hasCallApi()) {
                    Toast.makeText(this, R.string.chat_calling_notice, Toast.LENGTH_SHORT).show();
                } else if (CallManager.getInstance(getApplicationContext()).isCallActive()) {
                    Toast.makeText(this, R.string.chat_group_calling_notice, Toast.LENGTH_SHORT)
                            .show();
                } else if (MyApplication.isYuanyuanCalling()) {
                    Toast.makeText(this, R.string.chat_yuanyuan_calling_notice, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    callDirection = 1;
                    callType = 1;
                    submitSelection();
                }
                break;
            // The add-member button submits with the call fields set to 1. With a composite chat
            // id, submitSelection turns this into an invite.
            case R.id.layout_group_addmember:
                callDirection = 1;
                callType = 1;
                submitSelection();
                break;
        }
    }

    protected boolean isChatRoomAware() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_friendlist);
        // The chat id must be read before parseExtras, since getChatId decides peerUid and which
        // load path onServiceBound takes.
        chatId = getIntent().getLongExtra("extra_chat_id", 0);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        sectionsView = (FloatSectionsView) findViewById(R.id.float_sections_view);
        findViewById(R.id.ll_contact_head_view).setVisibility(View.GONE);
        scrollListener = new ScrollDirectionDetector(this);
        contactListView = (YYContactListView) findViewById(R.id.lv_friend_choose);
        // The blank header sits at list position 0. onItemClick ignores position 0 and subtracts
        // the header count to reach adapter items.
        contactListView.getListView().addHeaderView(
                LayoutInflater.from(this).inflate(R.layout.layout_blank_header, null));
        contactListView.setSearchBarVisibility(View.VISIBLE);
        contactListView.setTopAreaVisible(true);
        indexBar = contactListView.getIndexBar();
        // The activity is passed as the surname source, so the bar calls querySurnames and
        // queryPosition on it.
        indexBar.bindDependencies(this, uiHandler, contactListView.getSideBar());
        // The adapter must exist before parseExtras runs, because the contact-card and fromType 5
        // branches call setCheckable(false) on it.
        contactAdapter = new ContactSectionAdapter(this);
        contactListView.getListView().setOnScrollListener(this);
        // fromType must be read before parseExtras, whose default branch tests it.
        fromType = getIntent().getIntExtra("extra_from", 0);
        extraText = getIntent().getStringExtra("extra_text");
        reqAll = getIntent().getBooleanExtra("extra_req_all", false);
        contactListView.setOnsearchTextChangeListener(this);
        parseExtras();
        // The title is chosen by room-invite type first, and only then by fromType or
        // group-setting mode. Invite types 3 and 4 also get a skip button that closes the screen.
        if (roomInviteType == 3 || roomInviteType == 4) {
            topBar.setTitle(R.string.chat_room_text_btn_invite);
            final TextView button = new TextView(this);
            button.setText(getResources().getString(R.string.skip));
            button.setTextSize(getResources().getDimension(R.dimen.sp10));
            button.setTextColor(getResources().getColor(R.color.group_text_color));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new CloseClickListener(this));
            topBar.addRightWidget(button, true);
        } else if (roomInviteType == 5) {
            topBar.setTitle(R.string.forward_select_contact);
        } else if (roomInviteType != 0) {
            topBar.setTitle(R.string.chat_room_room_invite_title);
        } else if (fromType == 1 
                || fromType == 5 
                || isGroupSetting) {
            topBar.setTitle(R.string.forward_select_contact);
        } else if (fromType == 3) {
            topBar.setTitle(R.string.str_create_group);
        } else {
            topBar.setTitle(R.string.select_friendlist);
        }

        contactListView.setAdapter(contactAdapter);
        contactListView.getListView().setOnItemClickListener(this);

        setupSectionsFloatView();
        indexBar.setIndexClickListener(new IndexBarListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.LOGOUT_CHAT_ROOM");
        // The receiver is registered with a copy of the filter that holds the logout chat-room
        // action.
        registerReceiver(logoutReceiver, new IntentFilter(filter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (indexBar != null) {
            // The index bar is dismissed whenever the screen comes back to the front.
            indexBar.dismissIndexBar();
        }
    }

    private void setupSectionsFloatView() {
        // The floating section header takes its labels from the adapter's sections. Side-bar
        // section changes update it through FloatSectionUpdater.
        sectionsView.setUpSectionsFloatView(contactAdapter.getSections());
        contactListView.getSideBar().setOnSectionChangedListener(new FloatSectionUpdater(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Two views report here. A tap in the horizontal strip removes that contact, and a tap in
        // the contact list toggles it.
        switch (parent.getId()) {
            case R.id.horizontal_listview:

                // the slot after the last selected contact is not a contact
                if (position == selectedContacts.size()) {
                    return;
                }
                // The search box is cleared before removing, so the list goes back to showing all
                // contacts.
                contactListView.setSearchBoxText("");
                // The same index is removed from both lists to keep them aligned.
                selectedContacts.remove(position);
                selectedPositions.remove(position);
                // Button rules: with nothing selected, all three buttons are off and lose their
                // listeners. In group-talking or group-setting mode only add-member is on.
                // Otherwise message and call are on, but call is visible only for one pick; with
                // two picks it is hidden.
                if (selectedContacts.size() == 0) {
                    messageLayout.setEnabled(false);
                    int number = selectedContacts == null ? 0 : selectedContacts.size();
                    updateSelectedCount(number);
                    messageLayout.setOnClickListener(null);
                    callLayout.setEnabled(false);
                    callLayout.setOnClickListener(null);
                    groupAddMemberLayout.setEnabled(false);
                    groupAddMemberLayout.setOnClickListener(null);
                } else if (isGroupTalking || isGroupSetting) {
                    groupAddMemberLayout.setEnabled(true);
                    groupAddMemberLayout.setOnClickListener(this);
                } else {
                    messageLayout.setEnabled(true);
                    messageLayout.setOnClickListener(this);
                    callLayout.setEnabled(true);
                    callLayout.setOnClickListener(this);
                    if (selectedContacts.size() <= 1) {
                        int number = selectedContacts == null ? 0 : selectedContacts.size();
                        updateSelectedCount(number);
                        callButtonText.setText(R.string.chat_contact_choose_call);
                        callLayout.setVisibility(View.VISIBLE);
                    } else {
                        int num = selectedContacts == null ? 0 : selectedContacts.size();
                        updateSelectedCount(num);
                        callLayout.setVisibility(View.GONE);
                    }
                }
                contactAdapter.setContacts(allContacts, selectedContacts);
                selectedAdapter.setSelection(selectedContacts, selectedPositions);
                // The strip's width is recomputed from the selection count, and the strip scrolls
                // to its end so the newest pick stays visible.
                selectedListView.updateWidth(selectedContacts.size(), 35, 7, 0.65f);
                selectedListView.setSelection(selectedContacts.size());
                updateSearchBarBackground();
                int num = (selectedContacts == null ? 0 : selectedContacts.size());
                addMemberText.setText(String.format(
                        getString(R.string.chat_contact_choose_message), num));

                break;
            case R.id.list:
                if (indexBar != null) {
                    indexBar.dismissIndexBar();
                }

                // Position 0 is the blank header, so taps there are ignored.
                if (position <= 0) {
                    return;
                }

                // Adapter index equals list position minus the header count. With only the blank
                // header, a tap at position 3 reads item 2; the default-group header adds one more
                // header.
                ContactSectionAdapter.ContactListItem itemc = (ContactSectionAdapter.ContactListItem) contactAdapter
                        .getItem(position - contactListView.getListView().getHeaderViewsCount());
                // A section row toggles nothing, but the button and count updates below still run.
                if (!itemc.isSection) {
                    SimpleContactStruct contact = (SimpleContactStruct) itemc.getData();
                    // contacts already in the group cannot be invited again
                    if (roomInviteType != 0 && contact != null && isInGroup(contact.uid)) {
                        return;
                    }

                    // Search mode and full-list mode toggle the same way. In search mode,
                    // selectedPositions records the position within the filtered list.
                    if (searchResults.size() > 0) {
                        int i = selectedContacts.indexOf(contact);
                        // In contact-card mode the tapped contact is returned to the caller under
                        // the extra "contact".
                        if (fromContactCard) {
                            Intent intent = new Intent();
                            intent.putExtra("contact", contact);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        if (fromType == 5) {
                            finishWithContact(contact);
                            return;
                        }
                        // Toggling depends on indexOf and therefore on SimpleContactStruct's
                        // equals. A contact already present is removed at its index; otherwise it
                        // is appended along with its position.
                        if (i != -1) {
                            selectedContacts.remove(i);
                            selectedPositions.remove(i);
                        } else {
                            selectedContacts.add(contact);
                            selectedPositions.add(position);
                        }
                    } else {

                        if (fromContactCard) {
                            Intent intent = new Intent();
                            intent.putExtra("contact", contact);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        if (fromType == 5) {
                            finishWithContact(contact);
                            return;
                        }
                        int i = selectedContacts.indexOf(contact);
                        if (i != -1) {
                            selectedContacts.remove(i);
                            selectedPositions.remove(i);
                        } else {
                            selectedContacts.add(contact);
                            selectedPositions.add(position);
                        }
                    }
                }
                
                
                // Contact-card mode never builds the buttons or the strip, so these updates run
                // only outside it.
                if (!fromContactCard) {
                    if (selectedContacts.size() == 0) {
                        messageLayout.setEnabled(false);
                        int number = selectedContacts == null ? 0 : selectedContacts.size();
                        updateSelectedCount(number);
                        messageLayout.setOnClickListener(null);
                        callLayout.setEnabled(false);
                        callLayout.setOnClickListener(null);
                        groupAddMemberLayout.setEnabled(false);
                        groupAddMemberLayout.setOnClickListener(null);
                    } else if (isGroupTalking || isGroupSetting) {
                        groupAddMemberLayout.setEnabled(true);
                        groupAddMemberLayout.setOnClickListener(this);
                    } else {
                        messageLayout.setEnabled(true);
                        messageLayout.setOnClickListener(this);
                        callLayout.setEnabled(true);
                        callLayout.setOnClickListener(this);
                        if (selectedContacts.size() <= 1) {
                            int number = selectedContacts == null ? 0 : selectedContacts.size();
                            updateSelectedCount(number);
                            callButtonText.setText(R.string.chat_contact_choose_call);
                            callLayout.setVisibility(View.VISIBLE);
                        } else {
                            int number = selectedContacts == null ? 0 : selectedContacts.size();
                            updateSelectedCount(number);
                            callLayout.setVisibility(View.GONE);
                        }
                    }
                    contactAdapter.setContacts(allContacts, selectedContacts);
                    selectedAdapter.setSelection(selectedContacts, selectedPositions);
                    selectedListView.updateWidth(selectedContacts.size(), 35, 7, 0.65f);
                    selectedListView.setSelection(selectedContacts.size());
                    updateSearchBarBackground();
                }

                // addMemberText is set only by initChooseButtons, hence the null check.
                if (addMemberText != null) {
                    int number = (selectedContacts == null ? 0 : selectedContacts.size());
                    addMemberText.setText(String.format(
                            getString(R.string.chat_contact_choose_message), number));
                }

                break;
        }
    }

    private void finishWithContact(SimpleContactStruct contact) {
        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Contacts load only once the service is bound, along one of three paths. extra_req_all uses
     * the background database task. A composite (group) chat id drops the existing members.
     * Otherwise the friend list is used without the peer.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        ContactManager.getInstance().addListener(this);
        if (reqAll) {
            new LoadAllContactTask().execute();
        } else if (ChatUtils.isCompositeId(getChatId())) {
            loadGroupMembers();
        } else {
            SystemClock.uptimeMillis();
            ContactInfoStruct contactInfos = ContactInfoUtils.contactInfoByUid(this, peerUid);
            if (contactInfos != null) {
                peerPhone = contactInfos.phone;
            }
            List<SimpleContactStruct> list = ContactManager.getInstance()
                    .getFriendsByContext(this);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (peerPhone != null && peerPhone.equals(list.get(i).phone)) {
                        com.yy.sdk.util.SdkLog.d(TAG, "mPeerPhone:" + peerPhone);
                    } else {
                        allContacts.add(list.get(i));
                    }
                }
            }
            contactAdapter.setContacts(allContacts, selectedContacts);
            contactAdapter.rebuildItems();
            setSearchVisible(contactAdapter.getCount() != 0);
        }
        // A refresh is posted 500 ms later, but only while the link is connected.
        if (LinkdHelper.isConnected()) {
            uiHandler.postDelayed(showContactsRunnable, 500);
        }
    }

    @Override
    public void finish() {
        // The flag is set before super.finish, so callbacks that arrive while the screen is
        // closing can see it.
        finishing = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The call listener is detached for every non-zero invite type. bindGroup(null) then
        // removes the group listener.
        if (roomInviteType != 0) {
            detachCallListener();
        }
        bindGroup(null);
        ContactManager.getInstance().removeListener(this);
        unregisterReceiver(logoutReceiver);
        if (indexBar != null) {
            // Pending index-bar runnables are removed from uiHandler so they do not run after the
            // views are gone.
            uiHandler.removeCallbacks(indexBar.showRunnable);
            uiHandler.removeCallbacks(indexBar.fadeOutRunnable);
            uiHandler.removeCallbacks(indexBar.autoHideRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.yy.sdk.util.SdkLog.w(TAG, "OnActivityResult" + " requestCode = "
                + requestCode + " resultCode = " + resultCode);

        // Request 17 is the group chooser opened in forward mode. An OK result with a non-zero
        // chat_id is passed back as this screen's result, aimed at the share screen. Result code 2
        // is passed on and finishes, whatever the request code.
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The chat id; it becomes the new group's once a group is created here. */
    long getChatId() {
        return chatId;
    }

    /**
     * Called when a group is created, so later navigation uses the new group's id.
     */
    void setChatId(long chatId) {
        this.chatId = chatId;
    }

    /** True when the service is bound and the network is up (a toast tells otherwise). */
    boolean isServiceReady() {
        return ServiceStatus.isBound() && checkNetworkAvailable();
    }

    /**
     * The group this screen works on: the one created here, or the group of the chat it was
     * opened for; null for a one-to-one chat before a group is created.
     */
    Group getCurrentGroup() {
        // The group is looked up lazily, and only for composite ids. bindGroup also attaches the
        // result listener.
        if (currentGroup == null && ChatUtils.isCompositeId(chatId)) {
            bindGroup(GroupController.getInstance(getApplicationContext()).getGroup(chatId));
        }
        return currentGroup;
    }

    /**
     * The result listener moves from the previous group to the new one. Passing null just detaches
     * it.
     */
    private void bindGroup(Group group) {
        if (currentGroup != null) {
            currentGroup.removeListener(groupResultListener);
        }
        currentGroup = group;
        if (group != null) {
            group.addListener(groupResultListener);
        }
    }

    /** Asks for a new unnamed group of the given members; the result comes to onGroupCreated. */
    void createGroup(List<Integer> uids) {
        if (isServiceReady()) {
            // The new group is bound before the null check. On success its result arrives at
            // onGroupCreated through groupResultListener.
            bindGroup(GroupController.getInstance(getApplicationContext()).createGroup("", uids));
            if (getCurrentGroup() != null) {
                showProgress(R.string.creating_chat_group);
                // The message button is disabled while the request is pending. It is re-enabled
                // only if creation fails.
                messageLayout.setEnabled(false);
                int number = selectedContacts != null ? selectedContacts.size() : 0;
                updateSelectedCount(number);
                handler.postDelayed(timeoutRunnable, 20000);
            } else {
                Toast.makeText(this, R.string.error_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Forward mode (fromType 1) uses the forward wording for the count. Every other mode uses the
     * message wording.
     */
    private void updateSelectedCount(int count) {
        if (fromType == 1) {
            selectedCountView.setText(String.format(
                    getString(R.string.chat_contact_choose_forward_message), count));
        } else {
            selectedCountView.setText(String.format(
                    getString(R.string.chat_contact_choose_message), count));
        }
    }

    private void loadGroupMembers() {
        // The low int of the chat id is the group key in the local database. A key of 0 means no
        // member list is read, so no friend is excluded.
        final int lowGroupId = ChatUtils.getLowInt(getChatId());
        com.yy.sdk.util.SdkLog.v("lorlator-group", "## start fetching members for group:" + lowGroupId);
        List<Integer> memberIds = (lowGroupId == 0 ? null : GroupDbUtils.getMemberUids(this,
                lowGroupId));
        List<SimpleContactStruct> list = ContactManager.getInstance()
                .getFriendsByContext(this);
        if (list != null) {
            allContacts.clear();
            for (int i = 0; i < list.size(); i++) {
                // For example, with members [10, 20] and friends 10, 30 and 40, only 30 and 40 are
                // listed.
                if (memberIds == null || !memberIds.contains(list.get(i).uid)) {
                    allContacts.add(list.get(i));
                }
            }
        }
        contactAdapter.setContacts(allContacts, selectedContacts);
        contactAdapter.rebuildItems();
        setSearchVisible(contactAdapter.getCount() != 0);
    }

    private void parseExtras() {
        Bundle args = getIntent().getExtras();
        // Without extras the screen gets the full chooser: the selected strip, the buttons and the
        // search-bar header.
        if (args == null) {
            initSearchBar();
            initChooseButtons();
            setupHeaderView();
        } else {
            roomInviteType = args.getInt("room_invite_type", 0);
            switch (roomInviteType) {
                // Types 1 and 3 to 5 get the standard chooser. Type 2 adds the default-group
                // header row instead of only binding the search bar.
                case 1:
                    initSearchBar();
                    initChooseButtons();
                    setupHeaderView();
                    break;
                case 2:
                    initSearchBar();
                    initChooseButtons();
                    initDefaultGroupHeader();
                    break;
                case 3:
                case 4:
                case 5:
                    initSearchBar();
                    initChooseButtons();
                    setupHeaderView();
                    break;
                default:
                    // Forward mode also gets the default-group header, which leads to the group
                    // chooser.
                    if (fromType == 1) {
                        initSearchBar();
                        initChooseButtons();
                        initDefaultGroupHeader();
                        break;
                    }

                    // Contact-card mode and fromType 5 show a list without checkboxes, buttons or
                    // strip; a single tap returns the contact.
                    if (args.getBoolean("contact_card")) {
                        setupHeaderView();
                        fromContactCard = true;
                        contactAdapter.setCheckable(false);
                        break;
                    }

                    if (fromType == 5) {
                        setupHeaderView();
                        contactAdapter.setCheckable(false);
                        break;
                    }

                    initSearchBar();
                    initChooseButtons();
                    setupHeaderView();
                    isGroupTalking = args.getBoolean("grouptalking");
                    isGroupSetting = args.getBoolean("groupsetting");
                    // In group-talking or group-setting mode, the message and call buttons give
                    // way to the add-member button. Group setting also drops that button's icon.
                    if (isGroupTalking || isGroupSetting) {

                        messageLayout.setVisibility(View.GONE);
                        callLayout.setVisibility(View.GONE);
                        groupAddMemberLayout.setVisibility(View.VISIBLE);
                        if (isGroupSetting) {
                            addMemberText.setCompoundDrawables(null, null, null, null);
                        }
                    }
                    // For a one-to-one chat the chat id converts to the peer's uid. Group ids
                    // leave peerUid at 0.
                    if (!ChatUtils.isCompositeId(getChatId())) {
                        peerUid = ChatUtils.toInt(getChatId());
                    }
                    break;
            }
        }
        // The call listener is attached for invite types 1, 2, 5 and any other non-zero type, but
        // not for 3 and 4.
        if (roomInviteType != 0
                && roomInviteType != 3
                && roomInviteType != 4) {
            attachCallListener();
        }
    }

    void onGroupCreated(Group group, boolean ok, int result, int restrictedCount) {
        onCreateGroupResult(group, ok, result, restrictedCount);
    }

    void onGroupInvited(Group group, boolean ok,
            int result, List<Integer> invitedUids, int restrictedCount) {
        onInviteGroupResult(group, ok, result, invitedUids, restrictedCount);
    }

    /**
     * Navigation proceeds with the current chat id whether or not the update succeeded.
     */
    void onGroupUpdated(Group group, boolean ok, int result) {
        navigateAfterAction(getChatId());
    }

    private void onCreateGroupResult(Group group, boolean ok, int result, int restrictedCount) {
        // The timeout is removed first, so its failure toast cannot also appear once a real result
        // arrives.
        handler.removeCallbacks(timeoutRunnable);
        if (ok) {
            // The screen's chat id becomes the new group's id before navigating.
            setChatId(group.getGroupId());
            navigateAfterAction(getChatId());
            com.yy.sdk.util.SdkLog.i(TAG, "createGroup onGetIntSuccess mChatId:" + getChatId());
        } else {
            hideProgress();
            com.yy.sdk.util.SdkLog.w(TAG, "createGroup onGetIntFailed reason:" + result);
            messageLayout.setEnabled(true);
            int number = selectedContacts == null ? 0 : selectedContacts.size();
            updateSelectedCount(number);
            // 788: the group member limit was reached
            if (result == 788) {
                Toast.makeText(
                        this,
                        getString(R.string.create_group_over_number_limit_fail, restrictedCount),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.create_group_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    private void onInviteGroupResult(Group group,
            boolean ok, int result, List<Integer> invitedUids, int restrictedCount) {
        handler.removeCallbacks(timeoutRunnable);
        // The uids that the result reports as invited are kept in inviteUids.
        inviteUids = invitedUids;
        if (ok) {
            com.yy.sdk.util.SdkLog.i(TAG, "inviteGroup onOpSuccess chatid:" + getChatId());
            int lowGroupId = ChatUtils.getLowInt(group.getGroupId());
            // The group's cached avatar, keyed by its low id, is dropped so the new member set is
            // drawn next time.
            ImageCacheManager.getInstance().getAvatarCache()
                    .remove(String.valueOf(lowGroupId));
            navigateAfterAction(getChatId());
        } else {
            hideProgress();
            com.yy.sdk.util.SdkLog.w(TAG, "inviteGroup onOpFailed reason:" + result);
            if (result == 788) {
                Toast.makeText(this,
                        getString(R.string.invite_group_over_number_limit_fail, restrictedCount),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.invite_group_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * Expects getCurrentGroup() to be non-null; submitSelection only calls this with a composite
     * chat id. The group's name is read from the local database.
     */
    private void inviteMembersToGroup(List<Integer> uids) {
        if (isServiceReady()) {
            roomName = GroupDbUtils.getGroupName(this,
                    ChatUtils.getLowInt(getCurrentGroup().getGroupId()));
            // A return of 0 shows progress and starts the 20-second timeout. Any other value shows
            // the network-unavailable toast.
            if (getCurrentGroup().createCall(uids, roomName) == 0) {
                showProgress(R.string.adding_chat_member);
                handler.postDelayed(timeoutRunnable, 20000);
            } else {
                Toast.makeText(this, com.yy.iheima.R.string.network_not_available,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds uids from the picks plus peerUid when it is set. A composite chat id means an invite.
     * Exactly one uid means a one-to-one action. More than one means a new group. For example,
     * from a chat with peer 1001, picking 1002 gives [1002, 1001], so a group is created.
     */
    @SuppressWarnings("deprecation") private void submitSelection() {
        if (selectedContacts != null && selectedContacts.size() > 0) {
            int memberCount = selectedContacts.size();
            List<Integer> uids = new ArrayList<Integer>();
            for (int i = 0; i < memberCount; i++) {
                uids.add(selectedContacts.get(i).uid);
            }
            if (peerUid != 0) {
                uids.add(peerUid);
            }
            if (getChatId() != 0 && ChatUtils.isCompositeId(getChatId())) {
                inviteMembersToGroup(uids);
            } else if (uids.size() == 1) {
                if (fromType == 2) {
                    // A one-to-one chat id is the contact's uid widened as an unsigned long.
                    openTimelineWithPicture(ChatUtils.toUnsignedLong(selectedContacts.get(0).uid));
                } else if (fromType == 4) {
                    finishWithMessageId(ChatUtils.toUnsignedLong(selectedContacts.get(0).uid));
                } else if (fromType == 1) {
                    showRemoveConfirm(selectedContacts.get(0));
                } else {
                    // With no call pending, the chat is opened with CLEAR_TOP and the call fields
                    // are passed along as -1.
                    if (callType == -1 && callDirection == -1) {
                        Intent intent = new Intent(this, TimelineActivity.class);
                        intent.putExtra("extra_chat_id",
                                ChatUtils.toUnsignedLong(selectedContacts.get(0).uid));
                        intent.putExtra("extra_calltype", callType);
                        intent.putExtra("extra_direction", callDirection);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {
                        // Checks run in order: the system phone and the other VoIP manager must be
                        // idle, then the network and link must be up, then the app's own call
                        // states must be free.
                        if (PhoneStateMonitor.getInstance().isIdle() && drarimex.com.miui.voip.MiuiVoipManager.getInstance().isIdle()) {
                            if (com.yy.sdk.util.SdkUtils.isNetworkAvailable(this)
                                    && LinkdHelper.isConnected()) {
                                if (P2pCallManager.getInstance(getApplicationContext())
                                        .hasCallApi()) {
                                    Toast.makeText(this, R.string.chat_calling_notice,
                                            Toast.LENGTH_SHORT).show();
                                } else if (CallManager.getInstance(getApplicationContext())
                                        .isCallActive()) {
                                    Toast.makeText(this, R.string.chat_group_calling_notice,
                                            Toast.LENGTH_SHORT).show();
                                } else if (MyApplication.isYuanyuanCalling()) {
                                    Toast.makeText(this, R.string.chat_yuanyuan_calling_notice,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    if (callType == 1) {
                                        CallUtil.startFreeCall(this, selectedContacts.get(0).uid, null, null, null);
                                    } else if (callType == 2) {
                                        CallUtil.startVideoCall(this, selectedContacts.get(0).uid);
                                    }
                                    finish();
                                }
                            } else {
                                Toast.makeText(this, R.string.chat_no_network, Toast.LENGTH_SHORT)
                                        .show();
                                // When the network is up but the link is down, a reconnect starts
                                // while the service is bound. Both cases still show the no-network
                                // toast.
                                if (ServiceStatus.isBound()) {
                                    if (com.yy.sdk.util.SdkUtils.isNetworkAvailable(this)) {
                                        LinkdHelper.connect(null);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(this, R.string.chat_syscalling_notice, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            } else {
                if (fromType == 1) {
                    showGroupCreateDialog(uids);
                } else {
                    createGroup(uids);
                }
            }
        } else {
            // Submitting with nothing selected shows a toast and closes the screen.
            Toast.makeText(this, R.string.group_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Asks for confirmation with the contact's avatar and name. OK is handled by
     * ConfirmShareClickListener with that contact.
     */
    private void showRemoveConfirm(final SimpleContactStruct contact) {
        AvatarDialog dialog = new AvatarDialog(this);
        String url = contact.headiconUrl;
        dialog.setAvatar(url, contact.gender).setTitle(contact.displayname);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.ok, new ConfirmShareClickListener(this, contact));
        dialog.show();
    }

    /**
     * Expects at least one selected contact; submitSelection calls this only with two or more
     * uids.
     */
    private void showGroupCreateDialog(List<Integer> uids) {

        AvatarDialog dialog = new AvatarDialog(this);
        dialog.setAvatarResource(R.drawable.group_avatar_background);
        ImageView view = dialog.getAvatarView();
        BitmapDrawable convertDrawable = (BitmapDrawable) view.getDrawable();
        // Each tile is half the bitmap width after subtracting 6 density-scaled pixels. For
        // example, a 200 px bitmap at density 2 gives (200 - 12) / 2 = 94.
        int targetWidth = (int) ((convertDrawable.getBitmap().getWidth() - 2
                * 3 * SystemUtils.getScreenDensity(this)) / 2);
        String value = "";
        // The title joins the names with "、" and adds the count, for example "A、B、C (3)".
        for (int i = 0; i < selectedContacts.size() - 1; i++) {
            value += selectedContacts.get(i).displayname + "、";
        }
        value += selectedContacts.get(selectedContacts.size() - 1).displayname;
        dialog.setTitle(value + " (" + selectedContacts.size() + ")");
        GroupAvatar.loadContactAvatars(selectedContacts, dialog.getAvatarView(), this, targetWidth, targetWidth,
                new AvatarLoadCallback(this, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.ok, new SelectedListClickListener(this, uids));

        dialog.show();
    }

    /**
     * Progress is hidden first. Group-setting mode just finishes. fromType 2, 4 and 1 deliver
     * their payload to chatId. Any other mode opens the chat only when no call type is set, so
     * with a call pending nothing further happens here.
     */
    private void navigateAfterAction(long chatId) {
        hideProgress();
        if (isGroupSetting) {
            finish();
        } else if (fromType == 2) {
            openTimelineWithPicture(chatId);
        } else if (fromType == 4) {
            finishWithMessageId(chatId);
        } else if (fromType == 1) {
            Intent intent = new Intent();
            intent.setClass(this, ShareContactActivity.class);
            intent.putExtra("chat_id", chatId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (callType == -1 && callDirection == -1) {
                Intent intent = new Intent(this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", chatId);
                intent.putExtra("extra_calltype", callType);
                intent.putExtra("extra_direction", callDirection);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows the horizontal strip inside the search bar. Taps on it come back to this activity's
     * onItemClick.
     */
    private void initSearchBar() {
        SearchBarView searchBar = contactListView.getSearchBar();
        searchBar.setmVsHorizontalListview(View.VISIBLE);
        selectedListView = (HorizontalListView) searchBar.findViewById(R.id.horizontal_listview);
        selectedAdapter = new SelectedAdapter();
        selectedListView.setAdapter(selectedAdapter);
        selectedListView.setOnItemClickListener(this);
        selectedListView.setVisibility(View.VISIBLE);
    }

    /**
     * All three buttons start disabled with no listener. onItemClick enables them once something
     * is selected. The field is placed on the right of the top bar.
     */
    private void initChooseButtons() {
        chooseButtonField = (RelativeLayout) View.inflate(this, R.layout.view_contact_choose_btn_field,
                null);
        messageLayout = (RelativeLayout) chooseButtonField.findViewById(R.id.layout_message);
        messageLayout.setEnabled(false);
        messageLayout.setOnClickListener(null);
        callLayout = (RelativeLayout) chooseButtonField.findViewById(R.id.layout_call);
        callLayout.setEnabled(false);
        callLayout.setOnClickListener(null);
        groupAddMemberLayout = (RelativeLayout) chooseButtonField
                .findViewById(R.id.layout_group_addmember);
        groupAddMemberLayout.setEnabled(false);
        groupAddMemberLayout.setOnClickListener(null);

        selectedCountView = (TextView) chooseButtonField.findViewById(R.id.tv_choose_message);
        updateSelectedCount(selectedContacts == null ? 0 : selectedContacts.size());
        callButtonText = (TextView) chooseButtonField.findViewById(R.id.tv_choose_call);
        addMemberText = (TextView) chooseButtonField.findViewById(R.id.tv_choose_group_addmemeber);
        int num = selectedContacts == null ? 0 : selectedContacts.size();
        addMemberText.setText(String.format(getString(R.string.chat_contact_choose_message), num));
        topBar.addRightWidget(chooseButtonField, false);
    }

    /**
     * Adds a second list header that opens the group chooser. onSearchTextChange hides it while a
     * search is showing.
     */
    private void initDefaultGroupHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.item_contact_choose_header,
                null);
        bindSearchBarLayout();
        arrowView = (ImageView) header.findViewById(R.id.img_arrow);
        groupAvatar = (YYAvatar) header.findViewById(R.id.iv_avatar);
        groupAvatar.setImageResource(R.drawable.default_group_icon);
        defaultGroupLayout = (RelativeLayout) header.findViewById(R.id.rl_default_group);
        defaultGroupLayout.setOnClickListener(this);
        contactListView.getListView().addHeaderView(header);
    }

    private void setupHeaderView() {
        bindSearchBarLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (contactAdapter != null) {
            // The adapter's avatar mode follows the scroll state, and the index bar is hidden on
            // each state change.
            contactAdapter.setAvatarMode(scrollState);
            contactAdapter.notifyDataSetChanged();
            if (indexBar != null) {
                if (indexBar.getVisibility() == View.VISIBLE) {
                    indexBar.hideIndexBar();
                }
                indexBar.dismissIndexBar();
                indexBar.setAlphabetBarBgFillAfter(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            // Scroll events are forwarded to the direction detector, which calls
            // onDirectionChanged.
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onDirectionChanged(boolean isScrollingUp) {
        if (contactListView != null) {
            if (isScrollingUp) {
                // Scrolling up expands the list header, and scrolling down collapses it.
                contactListView.expandHeader();
            } else {
                contactListView.collapseHeader();
            }
        }
    }

    @Override
    public int checkDirection(AbsListView view, int scrollState) {
        // 1 while idle, otherwise 2 or 0 depending on whether the header is shown
        return (scrollState > 0 ? (contactListView.isHeaderExpanded() ? 2 : 0) : 1);
    }

    @Override
    public void onSearchTextChange(String searchText) {
        // An empty box restores the full list. The default-group row comes back only for a new
        // chat (chat id 0) outside contact-card mode.
        if (TextUtils.isEmpty(searchText)) {
            searchResults.clear();
            if (getChatId() == 0 && !fromContactCard && defaultGroupLayout != null) {
                defaultGroupLayout.setVisibility(View.VISIBLE);
            }
            contactAdapter.setContacts(allContacts, selectedContacts);
            contactAdapter.rebuildItems();
            setSearchVisible(contactAdapter.getCount() == 0 ? false : true);
        } else {
            // Each non-empty change starts a fresh background search and hides the default-group
            // row.
            new SearchContactTask().execute(searchText);
            if (defaultGroupLayout != null) {
                defaultGroupLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onContactChanged() {
        // Ignored in reqAll mode, whose list comes from the database query rather than the contact
        // manager.
        if (!isFinishedOrFinishing() && !reqAll) {
            List<SimpleContactStruct> list = ContactManager.getInstance().getFriendsByContext(this);
            if (list != null) {
                allContacts = excludeKnownMembers(list);
            }
            // During a search, only allContacts is replaced. The list shows the new contacts once
            // the box is cleared.
            if (TextUtils.isEmpty(contactListView.getSearchText())) {
                contactAdapter.setContacts(allContacts, selectedContacts);
                contactAdapter.rebuildItems();
                setSearchVisible(contactAdapter.getCount() != 0 ? true : false);
            }
        }
    }

    private void setSearchVisible(boolean visible) {
        contactListView.setTopAreaVisible(visible);
    }

    /**
     * Applies the same exclusions as the load paths: the peer's phone and, for a group chat, its
     * stored members.
     */
    private List<SimpleContactStruct> excludeKnownMembers(List<SimpleContactStruct> list) {
        List<SimpleContactStruct> result = new ArrayList<SimpleContactStruct>();
        List<Integer> memberIds = null;
        if (ChatUtils.isCompositeId(getChatId())) {
            int lowGroupId = ChatUtils.getLowInt(getChatId());
            memberIds = (lowGroupId == 0 ? null : GroupDbUtils.getMemberUids(this, lowGroupId));
        }
        for (SimpleContactStruct c : list) {
            if ((peerPhone != null && peerPhone.equals(c.phone))
                    || (memberIds != null && memberIds.contains(c.uid))) {
                continue;
            }
            result.add(c);
        }
        return result;
    }

    private void sendVoiceInvites() {

        if (selectedContacts != null && selectedContacts.size() > 0) {
            RoomInfo roomInfo = CallManager.getInstance(getApplicationContext()).getRoomInfo();
            // A missing room or a room id of 0 sends nothing and shows no toast.
            long roomId = roomInfo == null ? 0 : roomInfo.roomId;
            if (roomId != 0) {
                int size = selectedContacts.size();
                for (int i = 0; i < size; i++) {
                    // Each invite is sent separately. An unbound service on one invite prints a
                    // stack trace and the loop continues.
                    try {
                        RoomOutlet
                                .inviteToRoom(selectedContacts.get(i).uid, roomId, "", null);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
                // Two usage events are reported once per batch, not once per contact.
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VoiceInvite", null);
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SentVoiceInvite_Friend", null);
                Toast.makeText(this, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void startRoomOrCall() {
        if (isServiceReady() && selectedContacts != null && !selectedContacts.isEmpty()) {
            // One pick starts a free call using the contact's phone. More than one joins a known
            // room, or else creates one while progress is shown.
            if (selectedContacts.size() == 1) {
                SimpleContactStruct friend = selectedContacts.get(0);
                CallUtil.startFreeCall(this, friend.uid, friend.phone, friend.phone, null);
                finish();
            } else {
                if (hasRoom) {
                    inviteToRoom(true, 0);
                    // Invites go to the first loaded room, which is then entered.
                    if (rooms.size() > 0) {
                        enterRoom(rooms.get(0), false, 0);
                    }
                } else {
                    showProgress(R.string.chat_room_creating_room);
                    createChatRoom();
                }
            }
        }
    }

    final void inviteToRoom(boolean forLoadRoom, long roomIdFromCall) {
        long roomId = 0;
        // forLoadRoom picks the first loaded room. Otherwise the caller's room id is used. An id
        // of 0 sends nothing.
        if (forLoadRoom) {
            if (rooms != null && rooms.size() > 0) {
                roomId = rooms.get(0).roomId;
            }
        } else {
            roomId = roomIdFromCall;
        }

        if (roomId != 0) {
            int size = selectedContacts.size();
            for (int i = 0; i < size; i++) {
                try {
                    RoomOutlet.inviteToRoom(selectedContacts.get(i).uid, roomId, "", null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建房间
     */
    private void createChatRoom() {
        String avatarUrl = "";
        // If the service is unbound, the prefix stays empty.
        try {
            avatarUrl = ConfigOutlet.getAvatarUrl();
        } catch (YYServiceUnboundException e) {
            // keep the empty prefix when the service is not bound
        }

        // The room title starts with the avatar URL, cut to 19 characters when it is longer than
        // 20, followed by a fixed suffix. A 25-character URL keeps its first 19; a 20-character
        // one is kept whole.
        if (avatarUrl != null && avatarUrl.length() > 20) {
            avatarUrl = avatarUrl.substring(0, 19);
        }
        String roomTitle = avatarUrl +
                getResources().getString(R.string.chat_room_postfix_name);
        showProgress(R.string.chat_room_creating_room);
        CallManager.getInstance(getApplicationContext()).createChatRoom(roomTitle);
    }

    private void attachCallListener() {
        CallManager.getInstance(this).addChatRoomListener(callStateListener);
        // For invite types other than 5, the shared flag records whether a room is active. When
        // the service is bound, group data for that room id is also cleared.
        if (roomInviteType != 5) {
            RoomInfo roomInfo = CallManager.getInstance(getApplicationContext()).getRoomInfo();
            long roomId = roomInfo == null ? 0 : roomInfo.roomId;
            com.yy.sdk.util.SdkUtils.setHasActiveRoom(roomId != 0);
            if (ServiceStatus.isBound()) {
                try {
                    GroupLet.clearGroupData(roomId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void detachCallListener() {
        CallManager.getInstance(this).removeChatRoomListener(callStateListener);
    }

    /**
     * A linear scan of groupMembers; it returns false when that list is null.
     */
    private boolean isInGroup(int uid) {
        boolean isInGroup = false;
        if (groupMembers != null) {
            for (Group.GroupMember member : groupMembers) {
                if (member.id == uid) {
                    isInGroup = true;
                    break;
                }
            }
        }
        return isInGroup;
    }

    final void loadChatRooms(boolean sayWhat) {
        // The local store is read only on the first call. If it yields rooms, the server is not
        // asked. Otherwise, and on every later call, the server query runs with MyRoomsCallback.
        if (rooms == null) {
            rooms = MyRoomsStore.loadMyRooms(this, myUid);
            if (rooms != null && rooms.size() > 0) {
                hasRoom = true;
            }
            if (hasRoom) {
                return;
            }
        }
        try {
            RoomOutlet.getMyRooms(new MyRoomsCallback(this, sayWhat));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void bindSearchBarLayout() {
        SearchBarView searchBar = contactListView.getSearchBar();
        searchBarLayout = (RelativeLayout) searchBar.findViewById(R.id.layout_search_bar);
    }

    /**
     * The search bar background is white while anything is selected, and a fixed color otherwise.
     */
    private void updateSearchBarBackground() {
        if (selectedContacts.size() > 0) {
            searchBarLayout.setBackgroundColor(Color.WHITE);
        } else {
            searchBarLayout.setBackgroundColor(Color.parseColor("#dae0e4"));
        }
    }

    /**
     * surname is the section letter whose surnames are listed. targetSurname is the first
     * character whose row is searched for. querySurnames and queryPosition read both.
     */
    String surname = null;
    String targetSurname = null;
    
    
    /**
     * Walks the adapter in order and keeps contacts in section surname whose display name starts
     * with a Chinese character. Runs of the same first character are counted, so X, X, Y gives X:2
     * and Y:1. The pairs are sorted with the index bar's comparator. Returns null if anything
     * throws.
     */
    @Override
    public String[] querySurnames() {
        CommonLog.i(TAG, "QuerySurnameTask: doInBackground()");
        long startTime = SystemClock.uptimeMillis();
        ArrayList<String> surNames = new ArrayList<String>();
        String[] surnameArr = null;
        String str = null;
        ArrayList<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

        try {
            final int nCount = contactAdapter
                .getCount();
            new HashMap<String, Integer>();

            int surnameCount = 0;

            for (int i = 0; i < nCount; i++) {

                ContactSectionAdapter.ContactListItem itemc = (ContactSectionAdapter.ContactListItem) contactAdapter
                        .getItem(i);
                SimpleContactStruct strName;
                String sortKey;
                if (itemc.getData() instanceof SimpleContactStruct) {
                    strName = (SimpleContactStruct) itemc.getData();
                    sortKey = strName.displayname;

                    String sectionLetter = contactAdapter.getSectionLetter(contactAdapter
                            .getSectionForPosition(i));
                    if (StringUtils.isBlank(sortKey)
                            || !StringUtils.startsWithLetter(sectionLetter)) {
                        continue;
                    }

                    // Only the section named by surname is listed.
                    if (!surname.equals(sectionLetter)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(sortKey) || !StringUtils.startsWithChinese(sortKey)) {
                        continue;
                    }
                    // Counting assumes that names sharing a first character sit next to each other
                    // in the adapter. A character that reappears later gets its own entry.
                    String current = sortKey.substring(0, 1);
                        Map<String, Object> map = new HashMap<String, Object>();
                        // a new surname starts: store the count of the previous one
                        if (null != str && !str.equals(current)) {
                            map.put("name", str);
                            map.put("num", surnameCount);
                            listMap.add(map);
                            surnameCount = 1;
                        } else {
                            surnameCount++;
                        }
                    str = current;
                }
            }
            // The last run is never closed inside the loop, so it is added here.
            if (null != str) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", str);
                map.put("num", surnameCount);
                listMap.add(map);
            }

            if (listMap != null && listMap.size() > 0) {
                Collections.sort(listMap, indexBar.getComparatorMap());
                for (Map<String, Object> map : listMap) {
                    surNames.add((String) map.get("name"));
                }
            }

            long endTime = SystemClock.uptimeMillis();

            CommonLog.i(TAG, "邀请联系人" + Long.toString(endTime - startTime)
                    + "surNames=" + surNames.toString());
            surnameArr = surNames.toArray(new String[surNames.size()]);
        } catch (Exception e) {
            CommonLog.e(TAG, "Exception occurs in QuerySurnameTask: doInBackground()");
            e.printStackTrace();
        }
        return surnameArr;
    }
    
    /**
     * Finds the first contact in section surname whose name starts with targetSurname. It returns
     * that adapter index plus one, -1 when none matches, and null if anything throws.
     */
    @Override
    public Integer queryPosition() {
        CommonLog.i(TAG,
                "QueryPosWithSurnameTask: doInBackground()");
        long startTime = SystemClock.uptimeMillis();
        Integer pos = null;
        try {
            int found = -1;
            final int nCount = contactAdapter
                    .getCount();
            for (int i = 0; i < nCount; i++) {
                ContactSectionAdapter.ContactListItem itemc = (ContactSectionAdapter.ContactListItem) contactAdapter
                        .getItem(i);
                SimpleContactStruct strName;
                String sortKey;
                if (itemc.getData() instanceof SimpleContactStruct) {
                    strName = (SimpleContactStruct) itemc.getData();
                    sortKey = strName.displayname;

                    String sectionLetter = contactAdapter.getSectionLetter(contactAdapter
                            .getSectionForPosition(i));
                    if (StringUtils.isBlank(sortKey)
                            || !StringUtils.startsWithLetter(sectionLetter)) {
                        continue;
                    }

                    if (!surname.equals(sectionLetter)) {
                        continue;
                    }

                    if (TextUtils.isEmpty(sortKey) || !StringUtils.startsWithChinese(sortKey)) {
                        continue;
                    }
                    String str = sortKey.substring(0, 1);
                    if (str.equals(targetSurname)) {
                        found = i + 1;
                        break;
                    }
                }
            }

            long endTime = SystemClock.uptimeMillis();
            CommonLog.i(TAG,
                    "QueryPosWithSurnameTask" + Long.toString(endTime - startTime)
                            + "pos=" + found);
            pos = found;

        } catch (Exception e) {
            CommonLog
                    .e(TAG,
                            "Exception occurs in QueryPosWithSurnameTask: doInBackground()");
            e.printStackTrace();
        }
        return pos;
    }
    
    @Override
    public void setPosition(Integer pos) {
        CommonLog.i(TAG,
                "QueryPosWithSurnameTask: onPostExecute() pos=" + pos);
        // A result of -1 or null leaves both the scroll position and the adapter filter unchanged.
        // The scroll is posted to the list view so that it runs after any pending layout pass.
        if (pos != null && pos != -1) {
            contactListView.getListView().post(
                    new SearchFocusTask(this, pos));

            // The adapter is filtered to targetSurname only when a position was found.
            contactAdapter.setFilter(true, targetSurname);
        }
    }

    @Override
    public void clearSurnames() {

        // Removes the surname filter that setPosition set.
        if (contactAdapter != null) {
            contactAdapter.resetFilter();
        }
    }


    /** The signed-in uid, for the helpers of this screen. */
    final int getMyUid() {
        return myUid;
    }
}
