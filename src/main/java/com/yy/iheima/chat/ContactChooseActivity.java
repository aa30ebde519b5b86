/*
 * Lets the user pick contacts from an alphabetic, searchable list and then acts on the picks as
 * the launching intent asks. onCreate reads the extras through initFromIntent, which builds the
 * header, avatar strip and bottom bar, and onServiceBound fills allContacts for
 * ContactSectionAdapter. Each tap on a list row toggles a contact in selectedContacts; the avatar
 * strip and the bottom-bar buttons follow that list. A bottom-bar button then either sends room
 * invites or returns the picks, or calls confirmSelection, which opens a chat, starts a call,
 * returns a chat id, or creates or extends a group whose outcome arrives through a group listener
 * with a 20-second timeout. A logout broadcast closes the screen at any time.
 */
package com.yy.iheima.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chatroom.ChatRoomBaseActivity;
import com.yy.iheima.chatroom.MyRoomsStore;
import com.yy.iheima.chatroom.ChatRoomListActivity;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stat.StatConfig;
import com.yy.iheima.util.CallHelper;
import com.yy.iheima.util.ContactTextUtil;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.OnLetterTouchListener;
import com.yy.iheima.widget.listview.HorizontalListView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.chatroom.GetOwnerChatRoomListResultListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.CallOutlet;
import com.yy.sdk.outlet.ChatRoomOutlet;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.service.ResultCallback;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.LogUtil;
import com.yy.sdk.util.SystemUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class ContactChooseActivity extends ChatRoomBaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, ContactManager.ContactChangeListener {

    static final String TAG = ContactChooseActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    private RelativeLayout selectFriendLayout;
    private ListView listView;
    ContactSectionAdapter adapter;
    private AlphabetBar alphabetBar;
    private HorizontalListView selectedListView;
    private SelectedAvatarAdapter selectedAdapter;
    private RelativeLayout messageLayout;
    private RelativeLayout callLayout;
    private RelativeLayout addMemberLayout;
    private TextView chooseMessageText;
    private TextView chooseCallText;
    private TextView addMemberText;
    TextView floatTextView;
    /**
     * True when the caller passes "grouptalking"; together with groupSetting it swaps the message
     * and call buttons for the add-member button.
     */
    private boolean groupTalking;
    /**
     * True when the caller passes "groupsetting"; onChatCreated then only closes the screen
     * instead of opening a chat.
     */
    private boolean groupSetting;
    /**
     * Read from "room_invite_type". 0 is plain contact picking; other values pick the title in
     * onCreate, the layout in initFromIntent and the action of the message button in onClick.
     */
    int roomInviteType = 0;
    private boolean fromContactCard;
    /**
     * Chat the picker was opened from, or 0 if none. A composite id stands for a group; any other
     * non-zero id is turned into peerUid.
     */
    long chatId;
    /**
     * Uid of the one-to-one peer. It is added to the picked uids in confirmSelection, so one pick
     * already yields two uids.
     */
    private int peerUid;
    /**
     * Phone of the peer, looked up in onServiceBound; contacts with this phone are left out of the
     * list.
     */
    private String peerPhone;
    /**
     * callType and callDirection both at -1 mean "open a chat". The call and add-member buttons
     * set both to 1 before confirmSelection.
     */
    private int callType = -1;
    private int callDirection = -1;
    private ImageView clearSearchButton;
    EditText searchEdit;
    private YYAvatar avatar;
    private ImageView arrowView;
    private RelativeLayout defaultGroupLayout;
    /**
     * Read from "extra_from". 1 means forwarding, which returns a chat id to the caller. 2 means
     * sending extraText as a picture message. 3 only changes the title.
     */
    private int fromType;
    private String extraText;
    /**
     * Stays null until the first loadRoomList call, which reads the stored rooms. Later calls
     * refresh it from the service.
     */
    List<RoomInfo> roomList;


    private Handler handler = new Handler();
    private Group group;
    private GroupEventListener groupListener;
    /**
     * Full list of pickable contacts. It is rebuilt on bind and on contact changes, and the
     * adapter shows it whenever the search box is empty.
     */
    private List<SimpleContactStruct> allContacts = new ArrayList<SimpleContactStruct>();
    /**
     * The one list of picks. It is created here and never reassigned, so the ArrayList cast in
     * onClick holds. The avatar strip keeps a reference to this same list.
     */
    private List<SimpleContactStruct> selectedContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Last search results. A non-empty list tells onItemClick that a search is showing.
     */
    private List<SimpleContactStruct> searchResults = new ArrayList<SimpleContactStruct>();
    /**
     * Only read by isGroupMember, which treats null as "no members".
     */
    List<Group.GroupMember> groupMembers;
    private List<Integer> uids;
    private String inviteSession;
    /**
     * Set by loadRoomList when the user owns at least one room. startRoomInvite uses it to choose
     * between inviting into an existing room and creating a new one.
     */
    boolean hasRoom = false;

    /**
     * Registered in onCreate for the chat-room logout action and unregistered in onDestroy. Any
     * such broadcast simply closes the picker.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Posted 500 ms after the service binds, and only while the link is connected, so the room
     * list is ready before the user can pick.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ContactChooseActivity.this.loadRoomList(false);
        }
    };

    // Sends the shared picture into the given chat, then opens its timeline.
    private void openTimeline(long chatId) {
        // Builds an outgoing picture message from our own uid, with direction 0, status 1, the
        // current time and extraText as content. The id returned by sendMessage is stored on the
        // message. If the service is unbound, the exception is only printed and the screen stays
        // open.
        try {
            YYPictureMessage message = new YYPictureMessage();
            message.chatId = chatId;
            message.uid = ConfigOutlet.getMyUid();
            message.direction = 0;
            message.status = 1;
            message.time = System.currentTimeMillis();
            message.content = extraText;
            message.id = MessageOutlet.sendMessage((YYMessage) message);
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", message.chatId);
            startActivity(intent);
            finish();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit. An empty box restores the full list at once; any other text starts a
        // new background search whose result arrives in SearchContactTask.onPostExecute.
        if (searchEdit.getText() == null || searchEdit.getText().toString().equalsIgnoreCase("")) {
            clearSearchButton.setVisibility(View.GONE);
            searchResults.clear();
            // The default-group row only makes sense when picking fresh. It stays hidden inside an
            // existing chat or when picking a contact card, and it is null when the plain search
            // bar was built.
            if (chatId == 0 && !fromContactCard && defaultGroupLayout != null) {
                defaultGroupLayout.setVisibility(View.VISIBLE);
            }
            adapter.setContacts(allContacts, selectedContacts);
            adapter.rebuildItems();
            setSideBarVisible(adapter.getCount() == 0 ? false : true);
        } else {
            clearSearchButton.setVisibility(View.VISIBLE);
            // Each keystroke starts its own task. Each task filters its own snapshot of
            // allContacts, so several tasks can be in flight at once.
            new SearchContactTask().execute(searchEdit.getText().toString());
            if (defaultGroupLayout != null) {
                defaultGroupLayout.setVisibility(View.GONE);
            }
        }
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
     * Once a room has been entered the invite flow is over, so the picker closes.
     */
    @Override
    protected void onRoomEntered() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // One handler serves the bottom-bar buttons, the default-group row and the clear-search
        // button.
        switch (view.getId()) {
        case R.id.layout_message:
            // The message button acts by invite type. The default case, which includes 0, clears
            // the call flags so that confirmSelection opens a chat rather than starting a call.
            switch (roomInviteType) {
            default:
                callType = -1;
                callDirection = -1;
                confirmSelection();
                break;
            // Types 1 to 3 invite the picks into the room that is currently active and report
            // RESULT_OK to the caller, whether or not any invite went out.
            case 1:
                sendVoiceInvites();
                setResult(RESULT_OK);
                finish();
                break;
            case 2:
                sendVoiceInvites();
                setResult(RESULT_OK);
                finish();
                break;
            case 3:
                sendVoiceInvites();
                setResult(RESULT_OK);
                finish();
                break;
            // Type 4 hands the picks back to the caller under "select_from". With no picks it
            // still returns RESULT_OK, but without that extra.
            case 4: {
                Intent intent = new Intent(this, ChatRoomListActivity.class);
                if (selectedContacts != null && selectedContacts.size() > 0) {
                    intent.putParcelableArrayListExtra("select_from", (ArrayList<SimpleContactStruct>) selectedContacts);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            // Type 5 is meeting creation: a call for one pick, a room for several.
            case 5:
                startRoomInvite();
                break;
            }
            break;
        // Opens GroupChooseActivity with the same invite type. When forwarding, request 17 lets
        // onActivityResult pass the chosen group's chat id back to the caller.
        case R.id.rl_default_group:
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("room_invite_type", roomInviteType);
            intent.putExtras(bundle);
            intent.setClass(this, GroupChooseActivity.class);
            if (fromType == 1) {
                intent.putExtra("extra_from", 1);
                startActivityForResult(intent, 17);
            } else {
                startActivityForResult(intent, 0);
            }
            break;
        // Clearing the text fires afterTextChanged, which restores the full list and hides this
        // button.
        case R.id.clear_search_iv:
            searchEdit.setText("");
            break;
        // A new call is refused while another call or a room is active. Otherwise both call flags
        // are set to 1, which confirmSelection reads as an audio call.
        case R.id.layout_call:
            if (CallManager.getInstance(getApplicationContext()).isCallActive()) {
                Toast.makeText(this, R.string.chat_calling_notice, Toast.LENGTH_SHORT).show();
            } else if (CallManager.getInstance(getApplicationContext()).isRoomActive()) {
                Toast.makeText(this, R.string.chat_group_calling_notice, Toast.LENGTH_SHORT).show();
            } else {
                callDirection = 1;
                callType = 1;
                confirmSelection();
            }

            break;
        // With a group chat id, confirmSelection invites the picks into that group. In a
        // one-to-one chat the peer is added to the picks, so a group is created instead.
        case R.id.layout_group_addmember:
            callDirection = 1;
            callType = 1;
            confirmSelection();
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_friendlist);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        alphabetBar = (AlphabetBar) findViewById(R.id.sideBar);
        alphabetBar.bringToFront();
        floatTextView = (TextView) findViewById(R.id.tv_float);
        listView = (ListView) findViewById(R.id.list);
        adapter = new ContactSectionAdapter(this);
        fromType = getIntent().getIntExtra("extra_from", 0);
        extraText = getIntent().getStringExtra("extra_text");
        initFromIntent();
        // Types 3 and 4 get a skip button on the top bar, which returns RESULT_OK with no picks.
        if (roomInviteType == 3 || roomInviteType == 4) {
            topbar.setTitle(R.string.chat_room_text_btn_invite);
            TextView tv = new TextView(this);
            tv.setText(getResources().getString(R.string.skip));
            tv.setTextSize(getResources().getDimension(R.dimen.sp10));
            tv.setTextColor(getResources().getColor(R.color.group_text_color));
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            topbar.addRightView(tv, true);
        } else if (roomInviteType == 5) {
            topbar.setTitle(R.string.str_create_meeting);
            topbar.clearRightViews();
        } else if (roomInviteType != 0) {
            topbar.setTitle(R.string.chat_room_room_invite_title);
            topbar.clearRightViews();
        } else {
            if (fromType == 1) {
                topbar.setTitle(R.string.forward_select_contact);
                topbar.clearRightViews();
            } else if (fromType == 3) {
                topbar.setTitle(R.string.str_create_group);
                topbar.clearRightViews();
            } else {
                topbar.setTitle(R.string.select_friendlist);
                topbar.clearRightViews();
            }
        }
        // The header views were added in initFromIntent before the adapter is set here, which
        // older platform versions require. onItemClick relies on exactly one header sitting at
        // position 0.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        initSideBar();

        // Only the logout action is listened for. The receiver gets a copy of this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.LOGOUT_CHAT_ROOM");
        registerReceiver(logoutReceiver, new IntentFilter(filter));
    }

    /**
     * The floating letter shows while a letter of the alphabet bar is touched and hides on release
     * or cancel.
     */
    private void initSideBar() {
        alphabetBar.setListView(listView);
        alphabetBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    floatTextView.setVisibility(View.GONE);
                    break;
                default:
                    break;
                }
                return false;
            }
        });

        alphabetBar.setOnLetterTouchListener(new OnLetterTouchListener() {

            @Override
            public void onLetterChanged(int position, String word) {
                floatTextView.setText(word);
                floatTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLetterPressed(String word) {
                floatTextView.setText(word);
                floatTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLetterReleased(String word) {
                // The letter is only hidden when a non-empty word is released. The ACTION_UP
                // branch above also hides it.
                if (word != null && word.length() > 0) {
                    floatTextView.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.horizontal_listview:
            // The strip has one more item than there are picks, the trailing placeholder. Tapping
            // the placeholder does nothing. For example, with 3 picks, positions 0 to 2 remove
            // that pick and position 3 is ignored.
            if (position != selectedContacts.size()) {
                // Clearing the search first makes afterTextChanged show the full list again before
                // the pick is removed.
                searchEdit.setText("");
                selectedContacts.remove(position);
                // Button rules: with no picks, all three buttons are disabled and lose their
                // listeners. In plain mode the call button is shown only for exactly one pick. In
                // group modes only the add-member button is enabled.
                if (selectedContacts.size() == 0) {
                    messageLayout.setEnabled(false);
                    updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
                    messageLayout.setOnClickListener(null);
                    callLayout.setEnabled(false);
                    callLayout.setOnClickListener(null);
                    addMemberLayout.setEnabled(false);
                    addMemberLayout.setOnClickListener(null);
                } else {
                    if (!groupTalking && !groupSetting) {
                        messageLayout.setEnabled(true);
                        messageLayout.setOnClickListener(this);
                        callLayout.setEnabled(true);
                        callLayout.setOnClickListener(this);
                        if (selectedContacts.size() <= 1) {
                            updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
                            chooseCallText.setText(R.string.chat_contact_choose_call);
                            callLayout.setVisibility(View.VISIBLE);
                        } else {
                            updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
                            callLayout.setVisibility(View.GONE);
                        }
                    } else {
                        addMemberLayout.setEnabled(true);
                        addMemberLayout.setOnClickListener(this);

                    }
                }
                adapter.setContacts(allContacts, selectedContacts);
                selectedAdapter.setItems(selectedContacts);
                selectedListView.setSelection(selectedContacts.size() - 1);
                addMemberText.setText(String.format(
                        getString(R.string.chat_contact_choose_message),
                        selectedContacts == null ? 0 : selectedContacts.size()));
            }
            break;
        case R.id.list:
            // Position 0 is the single header row and is ignored. Adapter items start at position
            // 1, hence position - 1.
            if (position > 0) {
                ContactSectionAdapter.ContactListItem item = (ContactSectionAdapter.ContactListItem) adapter.getItem(position - 1);
                if (!item.isSection()) {
                    SimpleContactStruct contact = (SimpleContactStruct) item.getData();
                    // In invite modes a contact who is already a group member cannot be picked.
                    // The break leaves the whole switch, so nothing is refreshed.
                    if (roomInviteType != 0 && contact != null
                            && isGroupMember(contact.uid)) {
                        break;
                    }
                    // Both branches toggle the tapped contact: indexOf finds an existing pick,
                    // which is then removed; otherwise the contact is added.
                    if (searchResults.size() > 0) {
                        int index = selectedContacts.indexOf(contact);
                        // In contact-card mode the tapped contact itself is the result, returned
                        // under "contact".
                        if (fromContactCard) {
                            Intent intent = new Intent();
                            intent.putExtra("contact", contact);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        if (index != -1) {
                            selectedContacts.remove(index);
                        } else {
                            selectedContacts.add(contact);
                        }
                    } else {
                        if (fromContactCard) {
                            Intent intent = new Intent();
                            intent.putExtra("contact", contact);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        int index = selectedContacts.indexOf(contact);
                        if (index != -1) {
                            selectedContacts.remove(index);
                        } else {
                            selectedContacts.add(contact);
                        }
                    }
                }
                // The contact-card layout has no avatar strip or bottom bar, so their views stay
                // null and this refresh must be skipped.
                if (!fromContactCard) {
                    searchEdit.setText("");
                    if (selectedContacts.size() == 0) {
                        messageLayout.setEnabled(false);
                        updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
                        messageLayout.setOnClickListener(null);
                        callLayout.setEnabled(false);
                        callLayout.setOnClickListener(null);
                        addMemberLayout.setEnabled(false);
                        addMemberLayout.setOnClickListener(null);
                    } else {
                        if (!groupTalking && !groupSetting) {
                            messageLayout.setEnabled(true);
                            messageLayout.setOnClickListener(this);
                            callLayout.setEnabled(true);
                            callLayout.setOnClickListener(this);
                            if (selectedContacts.size() <= 1) {
                                updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
                                chooseCallText.setText(R.string.chat_contact_choose_call);
                                callLayout.setVisibility(View.VISIBLE);
                            } else {
                                updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
                                callLayout.setVisibility(View.GONE);
                            }
                        } else {
                            addMemberLayout.setEnabled(true);
                            addMemberLayout.setOnClickListener(this);
                        }
                    }
                    adapter.setContacts(allContacts, selectedContacts);
                    selectedAdapter.setItems(selectedContacts);
                    selectedListView.setSelection(selectedContacts.size() - 1);
                }
                // addMemberText only exists when the bottom bar was built. The contact-card layout
                // leaves it null.
                if (addMemberText != null) {
                    addMemberText.setText(String.format(
                            getString(R.string.chat_contact_choose_message),
                            selectedContacts == null ? 0 : selectedContacts.size()));
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        ContactManager.getInstance().addListener(this);
        // isCompositeId is false for chatId 0, so a fresh pick also takes the one-to-one branch,
        // where peerUid is 0.
        if (ChatUtils.isCompositeId(chatId)) {
            loadGroupMembers();
        } else {

            // The peer's phone is needed because the filter below compares phones, not uids.
            ContactInfoStruct contactInfo = ContactInfoUtils.contactInfoByUid(this, peerUid);
            if (contactInfo != null) {
                peerPhone = contactInfo.phone;
            }

            List<SimpleContactStruct> contacts = ContactManager.getInstance().getContacts(this);
            if (contacts != null) {
                for (int i = 0; i < contacts.size(); i++) {
                    if (peerPhone != null && peerPhone.equals(contacts.get(i).phone)) {
                        LogUtil.verbose(TAG, "mPeerPhone:" + peerPhone);
                    } else {
                        allContacts.add(contacts.get(i));
                    }
                }
            }
            adapter.setContacts(allContacts, selectedContacts);
            adapter.rebuildItems();
            setSideBarVisible(adapter.getCount() == 0 ? false : true);
        }
        // mainHandler comes from the base activity. The room list is only fetched while the link
        // is up.
        if (LinkdHelper.isConnected()) {
            mainHandler.postDelayed(refreshRunnable, 500);
        }
        if (roomInviteType == 0) {
            topbar.refreshStatus();
        }
    }


    @Override
    protected void onDestroy() {
        if (roomInviteType != 0) {
            unregisterCallListener();
        }
        ContactManager.getInstance().removeListener(this);
        if (group != null && groupListener != null) {
            group.removeListener(groupListener);
        }
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.error(TAG, "OnActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Request 17 comes from the default-group row in forward mode. A chosen group's non-zero
        // chat id is returned to the caller as the forward target.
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
        } else {
            if (resultCode == 2) {
                setResult(2);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The group is created with an empty name and the picked uids. Its listener is bound before
     * the wait starts, and the message button is disabled so that no second create can start. The
     * outcome arrives in onCreateGroupResult, or in createTimeoutRunnable after 20 s.
     */
    private void createGroupWithMembers(List<Integer> uids) {
        if (checkNetworkAvailable()) {
            // A null group means the request could not be made, and a failure toast is shown at
            // once.
            group = GroupController.getInstance(getApplicationContext()).createGroup("", uids);
            if (group != null) {
                bindGroupListener();
                showProgress(R.string.creating_chat_group);
                messageLayout.setEnabled(false);
                updateCountText(selectedContacts != null ? selectedContacts.size() : 0);
                handler.postDelayed(createTimeoutRunnable, 20000);
            } else {
                Toast.makeText(this, R.string.error_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Forward mode uses its own wording. Either string takes the pick count as its one format
     * argument.
     */
    private void updateCountText(int count) {
        if (fromType == 1) {
            chooseMessageText.setText(String.format(
                    getString(R.string.chat_contact_choose_forward_message), count));
        } else {
            chooseMessageText.setText(String.format(
                    getString(R.string.chat_contact_choose_message), count));
        }
    }

    /**
     * Fires when no group result arrives within 20 s. Both result handlers remove it first, so it
     * only runs when neither came in.
     */
    private Runnable createTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
            // Detaching the listener means a late result is ignored. The message button is
            // re-enabled so the user can try again.
            if (groupListener != null) {
                group.removeListener(groupListener);
                groupListener = null;
                messageLayout.setEnabled(true);
                updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
                Toast.makeText(ContactChooseActivity.this, R.string.invite_group_fail, Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    /**
     * Leaves the group's current members out of the list so that they cannot be invited twice.
     */
    private void loadGroupMembers() {
        // The group id is the low int of the composite chat id. If it is 0, no member list is read
        // and no contact is left out.
        int gid = ChatUtils.getLowInt(chatId);
        LogUtil.info("lorlator-group", "## start fetching members for group:" + gid);
        List<Integer> uidList = null;
        if (gid != 0) {
            uidList = GroupDbUtils.getMemberUids(this, gid);
        }
        List<SimpleContactStruct> contacts = ContactManager.getInstance().getContacts(this);
        if (contacts != null) {
            // Cleared first so that a second call does not duplicate entries.
            allContacts.clear();
            for (int i = 0; i < contacts.size(); i++) {
                if (uidList == null
                        || !uidList.contains(contacts.get(i).uid)) {
                    allContacts.add(contacts.get(i));
                }
            }
        }

        adapter.setContacts(allContacts, selectedContacts);
        adapter.rebuildItems();

        setSideBarVisible(adapter.getCount() == 0 ? false : true);
    }

    /**
     * Builds the views that the intent calls for. Without extras, the full layout with the plain
     * search bar is built.
     */
    private void initFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // Note that getExtras is null only when the intent has no extras at all. Passing
        // extra_from alone already takes the else branch.
        if (bundle == null) {
            initHorizontalList();
            initBottomBar();
            initSearchBar();
        } else {
            roomInviteType = bundle.getInt("room_invite_type", 0);
            switch (roomInviteType) {
            // The default case covers type 0 and any unknown type. Forwarding gets the header with
            // the default-group row; other callers get the plain search bar.
            default:
                if (fromType == 1) {
                    initHorizontalList();
                    initBottomBar();
                    initSearchHeader();
                } else {
                    // Contact-card mode builds only the search bar, and the adapter shows no check
                    // boxes. Every other method checks fromContactCard before touching the missing
                    // views.
                    boolean contactCard = bundle.getBoolean("contact_card");
                    if (contactCard) {
                        initSearchBar();
                        fromContactCard = true;
                        adapter.setCheckable(false);
                    } else {
                        initHorizontalList();
                        initBottomBar();
                        initSearchBar();
                        chatId = bundle.getLong("chatid", 0);
                        groupTalking = bundle
                                .getBoolean("grouptalking");
                        groupSetting = bundle.getBoolean("groupsetting");
                        // Group modes hide the message and call buttons and show add-member
                        // instead. In group setting the add-member text also loses its drawables.
                        if (groupTalking || groupSetting) {
                            messageLayout.setVisibility(View.GONE);
                            callLayout.setVisibility(View.GONE);
                            addMemberLayout.setVisibility(View.VISIBLE);
                            if (groupSetting) {
                                addMemberText.setCompoundDrawables(null, null, null, null);
                            }
                        }
                        // A group chat id loads the Group and listens for its results. Any other
                        // id is turned into the peer's uid.
                        if (ChatUtils.isCompositeId(chatId)) {
                            group = GroupController.getInstance(getApplicationContext()).getGroup(chatId);
                            bindGroupListener();
                        } else {
                            peerUid = ChatUtils.toInt(chatId);
                        }
                    }
                }
                break;
            case 1:
                initHorizontalList();
                initBottomBar();
                initSearchBar();
                break;
            case 2:
                initHorizontalList();
                initBottomBar();
                initSearchHeader();
                break;
            case 3:
            case 4:
            case 5:
                initHorizontalList();
                initBottomBar();
                initSearchBar();
                break;
            }
        }
        // Types 3 and 4 only send invites into an existing room and need no room events. Every
        // other non-zero type listens for them.
        if (roomInviteType != 0 && roomInviteType != 3 && roomInviteType != 4) {
            registerCallListener();
        }
    }

    /**
     * Keeps at most one listener on the group. Create and invite results are forwarded to the
     * handlers below.
     */
    private void bindGroupListener() {
        if (group != null) {
            // Removing the old listener first stops a second bind from delivering each result
            // twice.
            if (groupListener != null) {
                group.removeListener(groupListener);
            }
            groupListener = new EmptyGroupListener() {
                @Override
                public void onCreateResult(Group group, boolean isSuccess, int errCode,
                        int userCnt) {
                    onCreateGroupResult(group, isSuccess, errCode, userCnt);
                }

                @Override
                public void onOpResult(Group group, boolean isSuccess, int errCode,
                        List<Integer> invitedUids, int maxNum) {
                    onInviteGroupResult(group, isSuccess, errCode, invitedUids, maxNum);
                }

            };
            group.addListener(groupListener);
        }
    }

    /**
     * The timeout is cancelled first. On success the new group's chat id becomes chatId and is
     * routed through onChatCreated. On failure the button is re-enabled and the screen closes
     * after a toast.
     */
    private void onCreateGroupResult(Group group, boolean isSuccess, int errCode, int userCnt) {
        handler.removeCallbacks(createTimeoutRunnable);
        if (isSuccess) {
            chatId = group.getChatId();
            onChatCreated(chatId);
            LogUtil.debug(TAG, "createGroup onGetIntSuccess mChatId:" + chatId);
        } else {
            hideProgress();
            LogUtil.error(TAG, "createGroup onGetIntFailed reason:" + errCode);
            messageLayout.setEnabled(true);
            updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
            // Error code 788 selects the over-limit message, which is formatted with userCnt; any
            // other code gets the generic failure text.
            if (errCode == 788) {
                Toast.makeText(ContactChooseActivity.this,
                        getString(R.string.create_group_over_number_limit_fail, userCnt),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ContactChooseActivity.this, R.string.create_group_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * The invited uids are kept in uids. On success the existing chatId is routed on, the same way
     * as after a create.
     */
    private void onInviteGroupResult(Group group, boolean isSuccess, int errCode, List<Integer> invitedUids,
            int userCnt) {
        handler.removeCallbacks(createTimeoutRunnable);
        this.uids = invitedUids;
        if (isSuccess) {
            LogUtil.debug(TAG, "inviteGroup onOpSuccess chatid:" + chatId);
            int gid = ChatUtils.getLowInt(group.getChatId());
            // The group avatar is cached under its group id as a string. Dropping that entry makes
            // it load again now that the membership has changed.
            ImageCacheManager.getInstance().getAvatarCache().remove(String.valueOf(gid));

            onChatCreated(chatId);
        } else {
            hideProgress();
            LogUtil.error(TAG, "inviteGroup onOpFailed reason:" + errCode);
            if (errCode == 788) {
                Toast.makeText(ContactChooseActivity.this,
                        getString(R.string.invite_group_over_number_limit_fail, userCnt),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ContactChooseActivity.this, R.string.invite_group_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * Invites the picks into the group; the answer comes through the group's events, and a
     * timeout ends the wait after 20 s.
     */
    private void inviteMembersToGroup(List<Integer> uids) {
        if (checkNetworkAvailable()) {
            group.inviteMembers(uids);
            showProgress(R.string.adding_chat_member);
            handler.postDelayed(createTimeoutRunnable, 20000);
        }
    }

    /**
     * Turns the picks into uids and decides what to do with them. A zero or one-to-one chat id
     * with exactly one uid leads to a direct chat, forward or call. More uids create a group. A
     * group chat id invites into that group. For example, in a chat with peer 7, picking uid 9
     * gives [9, 7] and creates a group.
     */
    private void confirmSelection() {
        if (selectedContacts != null && selectedContacts.size() > 0) {
            int count = selectedContacts.size();
            ArrayList<Integer> uids = new ArrayList<Integer>();
            for (int i = 0; i < count; i++) {
                uids.add(selectedContacts.get(i).uid);
            }
            // peerUid is 0 outside a one-to-one chat, so a fresh pick adds nothing here.
            if (peerUid != 0) {
                uids.add(peerUid);
            }
            // isCompositeId is false for 0, so the first test only restates that case.
            if (chatId == 0 || !ChatUtils.isCompositeId(chatId)) {
                if (uids.size() == 1) {
                    // toUnsignedLong turns the picked uid into the id of the one-to-one chat with
                    // that contact.
                    if (fromType == 2) {
                        openTimeline(ChatUtils.toUnsignedLong(selectedContacts.get(0).uid));
                    } else if (fromType == 1) {
                        Intent intent = new Intent();
                        intent.setClass(this, ShareContactActivity.class);
                        intent.putExtra("chat_id",
                                ChatUtils.toUnsignedLong(selectedContacts.get(0).uid));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (callType == -1 && callDirection == -1) {
                        Intent intent = new Intent(this, TimelineActivity.class);
                        intent.putExtra("extra_chat_id", ChatUtils.toUnsignedLong(selectedContacts.get(0).uid));
                        intent.putExtra("extra_calltype", callType);
                        intent.putExtra("extra_direction", callDirection);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // A call needs an idle phone line, a network, a connected link and no
                        // other active call or room. callType 1 places an audio call and 2 a video
                        // call.
                        if (!PhoneStateMonitor.getInstance().isIdle()) {
                            Toast.makeText(this, R.string.chat_syscalling_notice,
                                    Toast.LENGTH_SHORT).show();
                        } else if (SystemUtil.isNetworkAvailable(this) && LinkdHelper.isConnected()) {
                            if (CallManager.getInstance(getApplicationContext()).isCallActive()) {
                                Toast.makeText(this, R.string.chat_calling_notice,
                                        Toast.LENGTH_SHORT).show();
                            } else if (CallManager.getInstance(getApplicationContext()).isRoomActive()) {
                                Toast.makeText(this, R.string.chat_group_calling_notice,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (callType == 1) {
                                    CallHelper.startAudioCall(this, selectedContacts.get(0).uid, null, null, null);
                                } else if (callType == 2) {
                                    CallHelper.startVideoCall(this, selectedContacts.get(0).uid);
                                }
                                finish();
                            }
                        } else {
                            Toast.makeText(this, R.string.chat_no_network, Toast.LENGTH_SHORT).show();
                            // Without a network or link, a reconnect is only attempted when the
                            // service runs and the network is back.
                            if (ServiceStatus.isRunning() && SystemUtil.isNetworkAvailable(this)) {
                                LinkdHelper.connect((ServiceCallback2) null);
                            }
                        }
                    }
                } else {
                    createGroupWithMembers(uids);
                }
            } else {
                inviteMembersToGroup(uids);
            }
        } else {
            // An empty pick shows this toast and closes the screen.
            Toast.makeText(this, R.string.group_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Routes a newly created or extended group the same way that confirmSelection routes a single
     * contact. If the call flags are set, none of the branches below launches anything.
     */
    private void onChatCreated(long chatId) {
        hideProgress();
        // In group setting the caller only needs the members added, so the screen just closes.
        if (groupSetting) {
            finish();
        } else {
            if (fromType == 2) {
                openTimeline(chatId);
            } else if (fromType == 1) {
                Intent intent = new Intent();
                intent.setClass(this, ShareContactActivity.class);
                intent.putExtra("chat_id", chatId);
                setResult(RESULT_OK, intent);
                finish();
            } else if (callType == -1 && callDirection == -1) {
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
     * The strip shares onItemClick with the main list. Its adapter holds the placeholder slot from
     * the start.
     */
    private void initHorizontalList() {
        selectedListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
        selectedAdapter = new SelectedAvatarAdapter();
        selectedListView.setListAdapter(selectedAdapter);
        selectedListView.setOnItemClickListener(this);
        selectedListView.setVisibility(View.VISIBLE);
    }

    /**
     * Every button starts disabled and without a listener; onItemClick enables them once the first
     * pick is made.
     */
    private void initBottomBar() {
        selectFriendLayout = (RelativeLayout) findViewById(R.id.btn_select_friend_layout);
        messageLayout = (RelativeLayout) findViewById(R.id.layout_message);
        // Disabling the view alone is not enough here, so the click listener is also removed until
        // a pick exists.
        messageLayout.setEnabled(false);
        messageLayout.setOnClickListener(null);

        callLayout = (RelativeLayout) findViewById(R.id.layout_call);
        callLayout.setEnabled(false);
        callLayout.setOnClickListener(null);

        addMemberLayout = (RelativeLayout) findViewById(R.id.layout_group_addmember);

        addMemberLayout.setEnabled(false);
        addMemberLayout.setOnClickListener(null);

        chooseMessageText = (TextView) findViewById(R.id.tv_choose_message);
        updateCountText(selectedContacts == null ? 0 : selectedContacts.size());
        chooseCallText = (TextView) findViewById(R.id.tv_choose_call);
        addMemberText = (TextView) findViewById(R.id.tv_choose_group_addmemeber);
        addMemberText.setText(String.format(
                getString(R.string.chat_contact_choose_message),
                selectedContacts == null ? 0 : selectedContacts.size()));

        selectFriendLayout.setVisibility(View.VISIBLE);
    }

    private void initSearchHeader() {
        // This header also holds the default-group row, which handles its own clicks. A tap on the
        // header row itself reaches onItemClick as position 0 and is ignored.
        View search = LayoutInflater.from(this).inflate(R.layout.item_contact_choose_header, null);
        searchEdit = (EditText) search.findViewById(R.id.contact_search_et);
        searchEdit.addTextChangedListener(this);
        clearSearchButton = (ImageView) search.findViewById(R.id.clear_search_iv);
        clearSearchButton.setOnClickListener(this);

        arrowView = (ImageView) search.findViewById(R.id.img_arrow);

        avatar = (YYAvatar) search.findViewById(R.id.iv_avatar);
        avatar.setImageResource(R.drawable.default_group_icon);
        defaultGroupLayout = (RelativeLayout) search
                .findViewById(R.id.rl_default_group);
        defaultGroupLayout.setOnClickListener(this);

        listView.addHeaderView(search);

        adjustSideBarMargin();
    }

    private void initSearchBar() {
        // The plain search bar has no default-group row, so defaultGroupLayout stays null;
        // afterTextChanged checks for that.
        View search = LayoutInflater.from(this).inflate(R.layout.layout_search_bar, null);
        searchEdit = (EditText) search.findViewById(R.id.contact_search_et);
        clearSearchButton = (ImageView) search.findViewById(R.id.clear_search_iv);
        searchEdit.addTextChangedListener(this);
        clearSearchButton.setOnClickListener(this);
        // Added as not selectable, so the header does not react as a list item.
        listView.addHeaderView(search, null, false);
        adjustSideBarMargin();
    }

    /**
     * Moves the alphabet bar down by the search bar height so that it starts below the header.
     */
    private void adjustSideBarMargin() {
        if (alphabetBar == null) {
            alphabetBar = (AlphabetBar) findViewById(R.id.sideBar);
            alphabetBar.bringToFront();
            initSideBar();
        }
        // Both header layouts use this same height.
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.search_bar_height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alphabetBar.getLayoutParams();
        layoutParams.setMargins(0, headerHeight, 0, 0);
        alphabetBar.setLayoutParams(layoutParams);
    }

    /**
     * Filters a copy of allContacts, taken when the task is made, on a background thread using the
     * lowercased query. A contact matches on its own matches() check, or when its search text
     * contains the query.
     */
    private class SearchContactTask extends
            AsyncTask<String, Integer, List<SimpleContactStruct>> {

        /**
         * The snapshot is taken on the UI thread when the task is made. Later changes to
         * allContacts do not reach the background loop.
         */
        private final List<SimpleContactStruct> source = new ArrayList<SimpleContactStruct>(allContacts);

        @Override
        @SuppressLint("DefaultLocale")
        protected List<SimpleContactStruct> doInBackground(String... params) {
            List<SimpleContactStruct> searchResults = new ArrayList<SimpleContactStruct>();
            // toLowerCase uses the default locale, as the lint suppression above allows.
            String key = params[0].toLowerCase();
            for (SimpleContactStruct contact : source) {
                if (contact.matchFilter(key)) {
                    searchResults.add(contact);
                } else {
                    String displayName = ContactTextUtil.getSearchText(ContactChooseActivity.this,
                            contact.displayname);
                    if (!TextUtils.isEmpty(displayName)
                            && displayName.toLowerCase().contains(key)) {
                        searchResults.add(contact);
                    }
                }
            }
            return searchResults;
        }

        @Override
        protected void onPostExecute(List<SimpleContactStruct> result) {
            super.onPostExecute(result);
            // If the box was emptied before the search finished, afterTextChanged already restored
            // the full list, so this stale result is dropped.
            if (TextUtils.isEmpty(searchEdit.getText())) {
                return;
            }
            // The shared list is replaced in place, so onItemClick sees a non-empty searchResults
            // while the results are shown.
            ContactChooseActivity.this.searchResults.clear();
            ContactChooseActivity.this.searchResults.addAll(result);
            adapter.setContacts(ContactChooseActivity.this.searchResults, selectedContacts);
            adapter.rebuildItems();
            setSideBarVisible(adapter.getCount() == 0 ? false : true);
        }

        @Override
        protected String getTaskName() {
            return "ContactChooseActivity##SearchContactTask";
        }
    }

    @Override
    public void onContactsChanged() {
        if (!isActivityDestroyed()) {
            // Rebuilt from the manager's list, leaving out the peer and the group's members as
            // onServiceBound does. When a search is active, the visible results stay until the
            // text changes.
            List<SimpleContactStruct> contacts = ContactManager.getInstance().getContacts(this);
            if (contacts != null) {
                int gid = ChatUtils.isCompositeId(chatId) ? ChatUtils.getLowInt(chatId) : 0;
                List<Integer> uidList = gid != 0 ? GroupDbUtils.getMemberUids(this, gid) : null;
                // A new list replaces the old one rather than clearing it, so a running search
                // keeps its own snapshot.
                allContacts = new ArrayList<SimpleContactStruct>();
                for (SimpleContactStruct contact : contacts) {
                    if (!(peerPhone != null && peerPhone.equals(contact.phone))
                            && (uidList == null || !uidList.contains(contact.uid))) {
                        allContacts.add(contact);
                    }
                }
            }
            if (searchEdit.getText() == null || searchEdit.getText().toString().equalsIgnoreCase("")) {
                adapter.setContacts(allContacts, selectedContacts);
                adapter.rebuildItems();
                setSideBarVisible(adapter.getCount() == 0 ? false : true);
            }
        }
    }

    private void setSideBarVisible(boolean bvisible) {
        if (bvisible) {
            alphabetBar.setVisibility(View.VISIBLE);
        } else {
            alphabetBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one avatar per pick plus a trailing placeholder image.
     */
    private class SelectedAvatarAdapter extends BaseAdapter {

        private List<SimpleContactStruct> items = new ArrayList<SimpleContactStruct>();

        @Override
        public int getCount() {
            // The extra slot is the placeholder; onItemClick ignores taps on it.
            return items.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == items.size() ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YYAvatar view = (YYAvatar) convertView;
            if (view == null) {
                view = (YYAvatar) getLayoutInflater().inflate(R.layout.item_gallery_image, parent, false);
            }
            if (position == items.size()) {
                view.setImageResource(R.drawable.default_select_friend_avatar);
            } else {
                SimpleContactStruct contact = items.get(position);
                view.setAvatar(contact.headiconUrl, contact.gender);
            }
            return view;
        }

        public void setItems(List<SimpleContactStruct> items) {
            // The list is kept by reference. Passing selectedContacts makes the strip read the
            // live pick list.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * 发送语音邀请
     */
    private void sendVoiceInvites() {
        // Invites go into the room that CallManager reports as current. With no room, or room id
        // 0, nothing is sent and no toast is shown.
        if (selectedContacts != null && selectedContacts.size() > 0) {
            RoomInfo roomInfo = CallManager.getInstance(getApplicationContext()).getRoomInfo();
            // getRoomInfo may return null, which is treated the same as room id 0.
            long roomId = roomInfo == null ? 0 : roomInfo.roomId;
            if (roomId != 0) {
                final int count = selectedContacts.size();
                for (int i = 0; i < count; i++) {
                    try {
                        ChatRoomOutlet.invitePeer(selectedContacts.get(i).uid, roomId, "", null);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
                // Two statistics events are reported per batch of invites, not one per contact.
                HiidoSDK.getInstance().reportEvent(StatConfig.APP_ID, "VoiceInvite", null);
                HiidoSDK.getInstance().reportEvent(StatConfig.APP_ID, "SentVoiceInvite_Friend", null);
                Toast.makeText(this, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Meeting creation: one pick places an audio call with the contact's phone. Several picks are
     * invited into the user's first room, which is then entered; without a room, a new one is
     * created and the invites go out when callStateListener receives its result.
     */
    private void startRoomInvite() {
        if (checkNetworkAvailable()) {
            if (selectedContacts != null && !selectedContacts.isEmpty()) {
                // For exactly one pick no room is needed, so it goes straight to a call.
                if (selectedContacts.size() == 1) {
                    SimpleContactStruct contact = selectedContacts.get(0);
                    CallHelper.startAudioCall(this, contact.uid,
                            contact.phone, contact.phone, null);
                    finish();
                } else {
                    // hasRoom is only set by loadRoomList, which runs once the room-list refresh
                    // has fired after binding.
                    if (hasRoom) {
                        inviteToRoom(true, 0);
                        if (roomList.size() > 0) {
                            enterRoom(roomList.get(0), false, 0);
                        }
                    } else {
                        showProgress(R.string.chat_room_creating_room);
                        createChatRoom();
                    }
                }
            }
        }
    }

    private void inviteToRoom(boolean firstRoom, long roomId) {
        // With firstRoom true, the roomId argument is ignored and the first owned room is used;
        // without rooms it becomes 0 and nothing is sent.
        if (firstRoom) {
            if (roomList != null && roomList.size() > 0) {
                roomId = roomList.get(0).roomId;
            } else {
                roomId = 0;
            }
        }
        if (roomId != 0) {
            final int count = selectedContacts.size();
            for (int i = 0; i < count; i++) {
                try {
                    ChatRoomOutlet.invitePeer(selectedContacts.get(i).uid, roomId, "", null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
        }
    }

    private void createChatRoom() {
        // If the nickname cannot be read because the service is unbound, the name starts empty.
        String name = "";
        try {
            name = ConfigOutlet.getNickName();
        } catch (YYServiceUnboundException e) {
        }
        // Names longer than 20 characters are cut to their first 19. For example, a 25-character
        // nickname keeps 19 characters before the suffix is added.
        if (name != null && name.length() > 20) {
            name = name.substring(0, 19);
        }
        name += getResources().getString(R.string.chat_room_postfix_name);
        showProgress(R.string.chat_room_creating_room);
        CallManager.getInstance(getApplicationContext()).createChatRoom(name);
    }

    private void registerCallListener() {
        // The listener is removed again in onDestroy.
        CallManager.getInstance(this).addChatRoomListener(callStateListener);
        // Type 5 only waits for room results. Other types also record whether a room is active,
        // both in SystemUtil and, when the service runs, in the call service.
        if (roomInviteType != 5) {
            RoomInfo roomInfo = CallManager.getInstance(getApplicationContext()).getRoomInfo();
            long roomId = roomInfo == null ? 0 : roomInfo.roomId;
            SystemUtil.setInChatRoom(roomId != 0);
            if (ServiceStatus.isRunning()) {
                try {
                    CallOutlet.setCurrentRoom(roomId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the result of the room creation that createChatRoom started. A result of 0 invites
     * the picks into the room id it carries.
     */
    CallEventListener callStateListener = new CallEventListener() {
        @Override
        public void onChatRoomOpRes(long roomId, byte result, int errorCode) {
            hideProgress();
            // On any other result the progress is hidden and no invites go out.
            if (result == 0) {
                inviteToRoom(false, roomId);
            }
        }
    };

    private void unregisterCallListener() {
        CallManager.getInstance(this).removeChatRoomListener(callStateListener);
    }

    /**
     * A linear scan over groupMembers by uid. A null list counts as no members.
     */
    private boolean isGroupMember(int uid) {
        if (groupMembers != null) {
            for (Group.GroupMember member : groupMembers) {
                if (member.id == uid) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * The first call reads the stored rooms for myUid synchronously. Each later call asks the
     * service for the owned rooms, and the answer arrives in a callback.
     */
    final void loadRoomList(final boolean isRefresh) {
        // A null roomList means the rooms were never loaded.
        if (roomList == null) {
            roomList = MyRoomsStore.loadMyRooms(this, myUid);
            if (roomList != null && roomList.size() > 0) {
                hasRoom = true;
            }
        } else {
            // The callback replaces roomList and hasRoom only when errCode is 0; on any other code
            // both keep their old values.
            try {
                ChatRoomOutlet.getOwnerRoomList(new GetOwnerChatRoomListResultListener() {

                    @Override
                    public void onGetOwnerChatRoomList(int errCode, List<RoomInfo> roomsInfo) {
                        // A null or empty answer still replaces roomList and clears hasRoom.
                        if (errCode == 0) {
                            roomList = roomsInfo;
                            hasRoom = roomsInfo != null && !roomsInfo.isEmpty();
                        }
                    }

                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
