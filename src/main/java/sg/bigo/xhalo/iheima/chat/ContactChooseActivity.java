/*
 * Runs a contact-picker screen whose intent extras pick one of several modes: forwarding, creating
 * or growing a group, choosing one contact card, starting a call, or inviting contacts to a voice
 * room. parseIntentExtras decides which views exist and reads the mode flags. onServiceBound then
 * fills allContacts, either from ContactPool minus current group members or from a paged follow
 * list. Taps toggle entries in selectedContacts and keep the bottom buttons in step with the
 * count. A confirm click leads to confirmSelection, a group invite, or a room action, and each of
 * these ends by finishing the activity, returning a result, or opening another screen. Group and
 * room server replies arrive through the listener objects built with this activity, and those come
 * back into onCreateGroupResult, onInviteGroupResult, inviteToRoom and loadChatRooms.
 */
package sg.bigo.xhalo.iheima.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.message.MessageManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListActivity;
import sg.bigo.xhalo.iheima.chatroom.MyRoomsStore;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.listview.HorizontalListView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.CallStateMonitor;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.datatypes.YYPictureMessage;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import drarimex.com.miui.voip.MiuiVoipManager;

/**
 * The activity listens to its own search box, its clicks, both list views and ContactPool changes,
 * so every one of these events arrives as a method on this instance.
 */
public class ContactChooseActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, ContactPool.ChangeListener {
    static final String TAG = ContactChooseActivity.class.getSimpleName();

    private MutilWidgetRightTopbar mTopBar;
    ListView mContactListView;
    ContactListAdapter mContactAdapter;
    private HorizontalListView mSelectedListView;
    private SelectedContactAdapter mSelectedAdapter;
    private EditText mSearchEditText;
    private YYAvatar mDefaultGroupAvatar;
    private RelativeLayout mLayoutMessage;
    private RelativeLayout mLayoutCall;
    private RelativeLayout mLayoutGroupAddMember;
    private TextView mOkBut;
    private TextView mCallBut;
    private TextView mGroupAddMemberBut;
    private TextView tvAlreadChoose;
    private ImageView mSearchClearButton;
    private AbsListView.OnScrollListener scrollListener;

    private FollowManager followController;
    /**
     * Full candidate list shown when the search box is empty; SearchContactTask filters a copy of
     * it, and loadGroupMembers rebuilds it in place.
     */
    List<SimpleContactStruct> allContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Contacts chosen so far, in tap order. selectedPositions is kept the same length and order,
     * because every add or remove on one list is paired with the same index on the other.
     */
    List<SimpleContactStruct> selectedContacts = new ArrayList<SimpleContactStruct>();
    /**
     * Matches for the current query. It is non-empty only while a search is showing, and
     * onItemClick checks it to know which list the tapped row came from.
     */
    private List<SimpleContactStruct> searchResults = new ArrayList<SimpleContactStruct>();
    /**
     * Caller mode from the "extra_from" extra. The code here acts on 1 (forward or share,
     * returning a chat id), 2 (send presetText to the picked chats and open the timeline) and 3
     * (title only).
     */
    private int mFrom;
    /**
     * Chat this picker was opened from. When ChatUtils.hasBothHalves holds it is treated as a
     * group, otherwise its low int becomes peerUid.
     */
    long chatId;
    private int peerUid;
    private String presetText;

    private Group mGroup;
    private String groupHash;
    private List<Integer> inviteUids;

    private boolean isGroupTalking;
    private boolean mGroupSetting;//group setting change
    private boolean isContactCard;

    /**
     * callType and callDirection stay at -1 when no call is wanted. A call button sets both to 1,
     * and a value of 2 for callType picks a video call in confirmSelection.
     */
    private int callType = -1;
    private int callDirection = -1;
    /**
     * Holds only the 20-second invite timeout, so the group result callbacks can cancel it here.
     */
    private Handler handler = new Handler();

    private RelativeLayout defaultGroupLayout;
    private int sourceType;
    /**
     * Number of header rows added to mContactListView: 1 after addGroupHeader, 0 otherwise.
     * onItemClick subtracts it to turn a list position into an adapter index.
     */
    private int headerCount = 0;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver chatRoomLogoutReceiver = new ChatRoomLogoutReceiver(this);
    /**
     * Posted 500 ms after service binding, and only while linkd is connected.
     */
    private Runnable delayedLoadRunnable = new ContactChooseRefreshTask(this);

    /**
     * Builds an outgoing picture message carrying presetText, sends it through MessageOutlet and
     * keeps the returned id. It then opens TimelineActivity on that chat and finishes. If the
     * service is unbound nothing is sent, the activity stays open and the trace is only printed.
     */
    private void openTimeline(long chatId) {
        try {
            YYPictureMessage message = new YYPictureMessage();
            message.chatId = chatId;
            message.uid = ConfigServiceProxy.getRegionCode();
            message.direction = 0;
            message.status = 1;
            message.time = System.currentTimeMillis();
            message.content = presetText;
            message.id = MessageOutlet.sendMessage((YYMessage) message);

            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", message.chatId);
            startActivity(intent);
            finish();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The label always shows selectedContacts.size() and the OK text. selectedCount only chooses
     * the background: any count above 0 gives the confirm drawable, and 0 gives the negative one.
     */
    void updateSelectionState(int selectedCount) {
        tvAlreadChoose.setText(getString(R.string.xhalo_contact_choose_str,
                selectedContacts.size()));
        mOkBut.setText(R.string.xhalo_ok);
        mLayoutMessage.setBackgroundResource(selectedCount > 0 ? R.drawable.xhalo_btn_confrim
                : R.drawable.xhalo_btn_round_negative);
    }

    /**
     * Clearing the text restores the full list and empties searchResults, which sends later taps
     * through the non-search path. Any non-empty text starts a fresh SearchContactTask with the
     * whole current string. onItemClick and the selected strip set the text to "" on purpose, to
     * come back through here and show every contact again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mSearchEditText.getText() == null
                || mSearchEditText.getText().toString().equalsIgnoreCase("")) {
            mSearchClearButton.setVisibility(View.GONE);
            searchResults.clear();
            // The default-group header row is hidden in both branches, so neither an empty nor a
            // typed query shows it.
            if (chatId == 0 && !isContactCard && defaultGroupLayout != null) {
                defaultGroupLayout.setVisibility(View.GONE);
            }
            // setContacts only hands the lists over. rebuildItems must follow it so the adapter
            // recomputes its rows, including section headers.
            mContactAdapter.setContacts(allContacts, selectedContacts);
            mContactAdapter.rebuildItems();
        } else {
            mSearchClearButton.setVisibility(View.VISIBLE);
            new SearchContactTask().execute(new String[] {
                mSearchEditText.getText().toString()
            });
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

    /**
     * Dispatches every button that was given this listener. A button with a null listener never
     * reaches here, which is how the bottom bar blocks empty confirmations.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.layout_call == id) {
            // A call is refused while a P2P engine is ready, a group call is alive or host media
            // is running. Each case shows its own toast and leaves the selection untouched.
            if (P2pCallManager.getInstance(getApplicationContext()).isEngineReady()) {
                Toast.makeText(this, R.string.xhalo_chat_calling_notice, Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if (GroupCallManager.getInstance(getApplicationContext()).isGroupCallAlive()) {
                Toast.makeText(this, R.string.xhalo_chat_group_calling_notice, Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if (LoginConfig.getInstance().isHostReady()) {
                Toast.makeText(this, R.string.xhalo_chat_host_media_running, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // Marks a voice call so confirmSelection takes its call branch when exactly one uid is
            // picked.
            callDirection = 1;
            callType = 1;
            confirmSelection();
        } else if (R.id.clear_search_iv == id) {
            mSearchEditText.setText("");
        } else if (R.id.layout_group_addmember == id) {
            // Adding members also sets the call markers. Because chatId is a group here,
            // confirmSelection goes to inviteMembers, and finishWithChat then skips the timeline
            // because callType is not -1.
            callDirection = 1;
            callType = 1;
            confirmSelection();
        } else if (R.id.layout_message == id) {
            // The message button's action depends on the room invite mode read in
            // parseIntentExtras.
            switch (mRoomInviteType) {
                case 1:
                // Modes 1 to 3 invite the selection into the voice room that GroupCallManager
                // currently reports and then return RESULT_OK. If there is no current room the
                // invite is skipped but the activity still finishes.
                case 2:
                case 3:
                    inviteToVoiceRoom();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 4:
                    // Mode 4 sends the selection back to the caller in a result intent. The list
                    // is put in only when non-empty, so an empty pick returns RESULT_OK with no
                    // "select_from" extra.
                    Intent intent = new Intent(this, ChatRoomListActivity.class);
                    if (selectedContacts != null && selectedContacts.size() > 0) {
                        intent.putParcelableArrayListExtra("select_from",
                                (ArrayList<SimpleContactStruct>) selectedContacts);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 5:
                    createOrInviteRoom();
                    break;
                default:
                    // Plain confirm resets the call markers to -1, which makes a single pick open
                    // a chat instead of placing a call.
                    callDirection = -1;
                    callType = -1;
                    confirmSelection();
                    break;
            }
        } else if (R.id.rl_default_group == id) {
            // The default-group header opens GroupChooseActivity and passes on the invite mode.
            // Forward mode uses request code 17 so onActivityResult can relay the chosen chat id.
            // Every other mode uses 0, and only a result code of 2 is acted on for it.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("room_invite_type", mRoomInviteType);
            intent.putExtras(bundle);
            intent.setClass(this, GroupChooseActivity.class);
            if (mFrom == 1) {
                intent.putExtra("extra_from", 1);
                startActivityForResult(intent, 17);
            } else {
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * mFrom must be read before parseIntentExtras, whose default branch depends on it. The adapter
     * must exist before parseIntentExtras, because the contact-card path calls setCheckable on it.
     * mRoomInviteType is set inside parseIntentExtras, so the title choice has to come after that
     * call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_xhalo_friendlist);
        mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mContactListView = (ListView) findViewById(R.id.list);
        mContactAdapter = new ContactListAdapter(this);
        mFrom = getIntent().getIntExtra("extra_from", 0);
        presetText = getIntent().getStringExtra("extra_text");
        parseIntentExtras();
        // Invite modes 3 and 4 get an invite title and an extra skip button on the right of the
        // top bar.
        if (mRoomInviteType == 3
                || mRoomInviteType == 4) {
            mTopBar.setTitle(R.string.xhalo_chat_room_text_btn_invite);

            TextView textView = new TextView(this);
            textView.setText(getResources().getString(R.string.xhalo_skip));
            textView.setTextSize(getResources().getDimension(R.dimen.sp10));
            textView.setTextColor(getResources().getColor(R.color.xhalo_group_text_color));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new SkipInviteClickListener(this));
            mTopBar.addRightView(textView, true);
        } else if (mRoomInviteType == 5) {
            mTopBar.setTitle(R.string.xhalo_str_create_meeting);
        } else if (mRoomInviteType == 0) {
            if (mFrom == 1) {
                mTopBar.setTitle(R.string.xhalo_forward_select_contact);
            } else if (mFrom == 3) {
                mTopBar.setTitle(R.string.xhalo_str_create_group);
            } else {
                mTopBar.setTitle(R.string.xhalo_select_friendlist);
            }
        } else {
            mTopBar.setTitle(R.string.xhalo_chat_room_room_invite_title);
        }

        mContactListView.setAdapter(mContactAdapter);
        mContactListView.setOnItemClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM");
        // The filter is copied with IntentFilter's copy constructor before registration, so only
        // the logout action is received.
        registerReceiver(chatRoomLogoutReceiver, new IntentFilter(intentFilter));
        // The chat-room controller is created here and relies on the lifecycle calls this activity
        // forwards to it (onStart, onPause, onStop, onSaveInstanceState, onDestroy), plus
        // onServiceCreate after binding.
        chatRoomHelper = new ChatRoomEnterController(this, new ChatRoomEventListener(this));
        chatRoomHelper.onCreate(savedInstanceState);
    }

    /**
     * Parallel to selectedContacts. Each entry is the adapter index the contact had when tapped,
     * which during a search is an index into the filtered rows.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Handles taps on both the main list and the horizontal strip of chosen contacts. Each path
     * toggles or removes a selection, clears the search box and then recomputes which bottom
     * buttons are live.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int adapterId = adapterView.getId();
        if (R.id.list == adapterId) {
            // With the group header added, headerCount is 1, so list position 1 becomes adapter
            // index 0 and a tap on the header (position 0) gives -1 and is ignored here. The
            // header click itself is handled by onClick.
            int realPosition = position - headerCount;
            if (realPosition < 0) {
                AppLog.w(TAG, "onItemClick return pos < 0");
                return;
            }

            // Section rows change nothing in the selection, but the button and label refresh below
            // still runs for them.
            ContactListAdapter.ListItem listItem =
                    (ContactListAdapter.ListItem) mContactAdapter.getItem(realPosition);
            if (!listItem.section) {
                SimpleContactStruct contact = (SimpleContactStruct) (listItem.getData());
                // In any room invite mode, contacts the adapter reports as group members cannot be
                // toggled.
                if (mRoomInviteType != 0 && contact != null
                        && mContactAdapter.isGroupMember(contact.uid)) {
                    AppLog.w(TAG, "onItemClick return isMenber");
                    return;
                }
                // Both branches toggle by equality lookup: a contact already chosen is removed at
                // its index from both parallel lists, otherwise it is appended to both. In
                // contact-card mode the tapped contact is returned at once through the "contact"
                // extra, and finish() is requested before the toggle runs.
                if (searchResults.size() > 0) {
                    int selectedIndex = selectedContacts.indexOf(contact);
                    if (isContactCard) {
                        Intent data = new Intent();
                        data.putExtra("contact", contact);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    if (selectedIndex != -1) {
                        selectedContacts.remove(selectedIndex);
                        selectedPositions.remove(selectedIndex);
                    } else {
                        selectedContacts.add(contact);
                        selectedPositions.add(realPosition);
                    }
                } else {
                    if (isContactCard) {
                        Intent data = new Intent();
                        data.putExtra("contact", contact);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    int selectedIndex = selectedContacts.indexOf(contact);
                    if (selectedIndex != -1) {
                        selectedContacts.remove(selectedIndex);
                        selectedPositions.remove(selectedIndex);
                    } else {
                        selectedContacts.add(contact);
                        selectedPositions.add(realPosition);
                    }
                }
            }

            // Setting the text to "" goes through afterTextChanged, which drops the search and
            // shows allContacts again before the buttons are updated.
            if (!isContactCard) {
                mSearchEditText.setText("");
                // With nothing selected, all three action layouts are disabled and lose their
                // listeners, so onClick cannot confirm an empty pick.
                if (selectedContacts.size() == 0) {
                    mLayoutMessage.setEnabled(false);
                    updateSelectionState(selectedContacts == null ? 0 : selectedContacts.size());
                    mLayoutMessage.setOnClickListener(null);
                    mLayoutCall.setEnabled(false);
                    mLayoutCall.setOnClickListener(null);
                    mLayoutGroupAddMember.setEnabled(false);
                    mLayoutGroupAddMember.setOnClickListener(null);
                } else if (isGroupTalking || mGroupSetting) {
                    mLayoutGroupAddMember.setEnabled(true);
                    mLayoutGroupAddMember.setOnClickListener(this);
                } else {
                    mLayoutMessage.setEnabled(true);
                    mLayoutMessage.setOnClickListener(this);
                    mLayoutCall.setEnabled(true);
                    mLayoutCall.setOnClickListener(this);
                    // More than one contact hides the call layout, while exactly one relabels it
                    // as a call button. For example, picking a second contact hides the call
                    // option.
                    if (selectedContacts.size() > 1) {
                        updateSelectionState(selectedContacts == null ? 0 : selectedContacts.size());
                        mLayoutCall.setVisibility(View.GONE);
                    } else {
                        updateSelectionState(selectedContacts == null ? 0 : selectedContacts.size());
                        mCallBut.setText(R.string.xhalo_chat_contact_choose_call);
                    }

                }

                mContactAdapter.setContacts(allContacts, selectedContacts);
            }

            // mGroupAddMemberBut is null in contact-card mode because initBottomBar is skipped
            // there, hence the null check.
            if (mGroupAddMemberBut != null) {
                mGroupAddMemberBut.setText(String.format(
                        getString(R.string.xhalo_chat_contact_choose_message),
                        selectedContacts == null ? 0 : selectedContacts.size()));
            }
        } else if (R.id.horizontal_listview == adapterId && position != selectedContacts.size()) {
            mSearchEditText.setText("");
            selectedContacts.remove(position);
            selectedPositions.remove(position);
            // Same button rules as in the main list path, applied after the removal.
            if (selectedContacts.size() == 0) {
                mLayoutMessage.setEnabled(false);
                updateSelectionState(selectedContacts == null ? 0 : selectedContacts.size());
                mLayoutMessage.setOnClickListener(null);
                mLayoutCall.setEnabled(false);
                mLayoutCall.setOnClickListener(null);
                mLayoutGroupAddMember.setEnabled(false);
                mLayoutGroupAddMember.setOnClickListener(null);
            } else if (isGroupTalking || mGroupSetting) {
                mLayoutGroupAddMember.setEnabled(true);
                mLayoutGroupAddMember.setOnClickListener(this);
            } else {
                mLayoutMessage.setEnabled(true);
                mLayoutMessage.setOnClickListener(this);
                mLayoutCall.setEnabled(true);
                mLayoutCall.setOnClickListener(this);
                if (selectedContacts.size() > 1) {
                    updateSelectionState(selectedContacts == null ? 0 : selectedContacts.size());
                    mLayoutCall.setVisibility(View.GONE);
                } else {
                    updateSelectionState(selectedContacts == null ? 0 : selectedContacts.size());
                    mCallBut.setText(R.string.xhalo_chat_contact_choose_call);
                }
            }

            mContactAdapter.setContacts(allContacts, selectedContacts);
            mGroupAddMemberBut.setText(String.format(
                    getString(R.string.xhalo_chat_contact_choose_message),
                    selectedContacts == null ? 0 : selectedContacts.size()));
        }
    }

    /**
     * The contact source is chosen only once the service is bound. A group chatId lists
     * ContactPool contacts who are not yet members and follows pool changes. Any other chatId
     * switches to the follow list: it filters by type 3, pages on scroll, and loads the first page
     * only when linkd is connected.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        chatRoomHelper.onServiceCreate();
        if (ChatUtils.hasBothHalves(chatId)) {
            ContactPool.getInstance().addListener(this);
            loadGroupMembers();
        } else {
            useFollowList = true;
            followController = new FollowManager(this);
            followController.setFilterType((byte) 3);
            followController.setListener(followListener);
            try {
                // The long from getRegionCode is masked to its low 32 bits before the int cast, so
                // only those bits become the follow-list uid.
                int myUid = (int) (ConfigServiceProxy.getRegionCode() & 0xffffffffL);
                followController.setUid(myUid);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            scrollListener = new ContactChooseScrollListener(this);
            mContactListView.setOnScrollListener(scrollListener);
            if (LinkdHelper.isLinkdConnected()) {
                loadFollowList(true);
            }
        }
        if (LinkdHelper.isLinkdConnected()) {
            // uiHandler is used here rather than this class's handler, which holds only the invite
            // timeout.
            uiHandler.postDelayed(delayedLoadRunnable, 500);
        }
        if (mRoomInviteType == 0) {
            mTopBar.refresh();
        }
    }

    /**
     * Request 17 (forward from the default-group screen) with RESULT_OK and a non-zero "chat_id"
     * is relayed to this activity's caller as a ShareContactActivity result. A result code of 2
     * from any request is passed upward with setResult(2) and also closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.e(TAG, "OnActivityResult requestCode = " + requestCode + " resultCode = "
                + resultCode);
        if (17 == requestCode) {
            if (resultCode == RESULT_OK) {
                long ownerchatId;
                ownerchatId = data.getLongExtra("chat_id", 0);
                if (ownerchatId != 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShareContactActivity.class);
                    intent.putExtra("chat_id", ownerchatId);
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

    /**
     * Shows the strip of chosen contacts and routes its taps to onItemClick, which tells it apart
     * from the main list by view id.
     */
    private void initSelectedList() {
        findViewById(R.id.rl_select_friend_layout).setVisibility(View.VISIBLE);
        mSelectedListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
        mSelectedListView.setVisibility(View.GONE);
        mSelectedAdapter = new SelectedContactAdapter();
        mSelectedListView.setAdapter(mSelectedAdapter);
        mSelectedListView.setOnItemClickListener(this);
        mSelectedListView.setVisibility(View.VISIBLE);
    }

    /**
     * Every action layout starts disabled with no listener. onItemClick enables them only after a
     * first selection, and the counters start from the current size (0 on a fresh screen).
     */
    private void initBottomBar() {
        tvAlreadChoose = (TextView) findViewById(R.id.tv_contact_already_choose);
        mLayoutMessage = (RelativeLayout) findViewById(R.id.layout_message);
        mLayoutMessage.setEnabled(false);
        mLayoutMessage.setOnClickListener(null);
        mLayoutCall = (RelativeLayout) findViewById(R.id.layout_call);
        mLayoutCall.setEnabled(false);
        mLayoutCall.setOnClickListener(null);
        mLayoutGroupAddMember = (RelativeLayout) findViewById(R.id.layout_group_addmember);
        mLayoutGroupAddMember.setEnabled(false);
        mLayoutGroupAddMember.setOnClickListener(null);
        mOkBut = (TextView) findViewById(R.id.tv_choose_message);
        updateSelectionState(selectedContacts == null ? 0 : selectedContacts.size());
        mCallBut = (TextView) findViewById(R.id.tv_choose_call);
        mGroupAddMemberBut = (TextView) findViewById(R.id.tv_choose_group_addmemeber);
        mGroupAddMemberBut.setText(String.format(getString(R.string.xhalo_chat_contact_choose_message),
                selectedContacts == null ? 0 : selectedContacts.size()));
    }

    private RelativeLayout mLayoutSearchBar;

    /**
     * Inflates the default-group header row and adds it above the contacts. headerCount is set to
     * 1 to match, and onItemClick relies on it to offset positions. The row stays hidden until
     * something makes it visible, and afterTextChanged hides it again.
     */
    private void addGroupHeader() {
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.xhalo_item_contact_choose_header, null);
        initSearchBar();
        mDefaultGroupAvatar = (YYAvatar) headerView.findViewById(R.id.iv_avatar);
        mDefaultGroupAvatar
                .setImageResource(R.drawable.xhalo_default_group_icon);
        defaultGroupLayout = (RelativeLayout) headerView.findViewById(R.id.rl_default_group);
        defaultGroupLayout.setVisibility(View.GONE);
        defaultGroupLayout.setOnClickListener(this);
        mContactListView.addHeaderView(headerView);
        headerCount = 1;
    }

    /**
     * Used in every mode without the header. headerCount is reset to 0 so list positions map
     * straight to adapter indices.
     */
    private void initWithoutHeader() {
        headerCount = 0;
        initSearchBar();
    }

    /**
     * Search wiring shared by both header variants. The clear icon is routed to onClick, which
     * empties the text.
     */
    private void initSearchBar() {
        mLayoutSearchBar = (RelativeLayout) findViewById(R.id.rl_layout_search_bar);
        mSearchEditText = (EditText) findViewById(R.id.contact_search_et);
        mSearchClearButton = (ImageView) findViewById(R.id.clear_search_iv);
        mSearchEditText.addTextChangedListener(this);
        mSearchClearButton.setOnClickListener(this);
    }

    /**
     * Requests the next follow page only while followController reports more pages. A new topic
     * first resets paging so the list restarts from the first page. The two flags are stored in
     * package-visible fields next to followListener, which is built with this activity.
     */
    void loadFollowList(boolean newTopic) {
        if (followController.getHasMore()) {
            followRefresh = newTopic;
            if (newTopic) {
                followController.reset();
            }
            followRequested = true;
            followController.loadNextPage();
        }
    }

    private void setSourceType(int t) {
        this.sourceType = t;
    }

    /**
     * Multi-target variant of openTimeline. It sends through MessageManager with
     * chatRoomHelper.myUid as sender and neither opens a screen nor finishes, so confirmSelection
     * can call it once per chosen chat.
     */
    private void sendPictureMessage(long chatId) {
        YYPictureMessage message = new YYPictureMessage();
        message.chatId = chatId;
        message.uid = chatRoomHelper.myUid;
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.content = presetText;
        MessageManager.getInstance().sendMessage(message);
    }

    /**
     * Adapter for the horizontal strip of chosen contacts. contacts and contactIds must stay the
     * same length, because getView reads both at the same position.
     */
    private class SelectedContactAdapter extends BaseAdapter {
        private List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();
        private List<Integer> contactIds = new ArrayList<Integer>();

        @Override
        public int getCount() {
            return contacts.size();
        }

        class ViewHolder {
            public YYAvatar avatar;
            public TextView nameView;

            /**
             * Recycled rows can still show the avatar or the initial from a previous contact, so
             * both are hidden before one of them is turned on again.
             */
            public void resetViews() {
                nameView.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
            }
        }

        @Override
        public Object getItem(int position) {
            // Asking for the index one past the end gives null rather than an exception.
            return position == contacts.size() ? null : contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = ContactChooseActivity.this.getLayoutInflater().inflate(
                        R.layout.xhalo_item_gallery_image_textview, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.resetViews();
            SimpleContactStruct contact = contacts.get(position);
            // When there is no avatar URL, the background colour comes from contactIds at the same
            // position, so a contact keeps the same colour wherever it appears in the strip.
            if (TextUtils.isEmpty(contact.headiconUrl)) {
                // no avatar url: show the name initial instead
                holder.nameView.setVisibility(View.VISIBLE);
                String initial = StringUtils.getInitial(contact.displayname);
                holder.nameView.setText(initial);
                holder.nameView.setBackgroundResource(YYAvatar
                        .getSelectFriendAvatarRes(contactIds.get(position).intValue()));
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.avatar.setAvatarUrlWithGender(contact.headiconUrl, contact.gender);
            }

            return convertView;
        }

    }

    /**
     * Filters allContacts for one query string and then replaces the shown list with the matches.
     */
    private class SearchContactTask extends AsyncTask<String, Void, List<SimpleContactStruct>> {

        public SearchContactTask() {
        }

        @Override
        protected String getTag() {
            return "ContactChooseActivity##SearchContactTask";
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected List<SimpleContactStruct> doInBackground(String... params) {
            List<SimpleContactStruct> matchedContacts = new ArrayList<SimpleContactStruct>();
            String searchKey = params[0].toLowerCase();
            List<SimpleContactStruct> allContactsCopy = new ArrayList<SimpleContactStruct>(
                    allContacts);
            for (SimpleContactStruct contact : allContactsCopy) {
                if (contact.matchFilter(searchKey)) {
                    matchedContacts.add(contact);
                } else {
                    String pinyin = PinyinUtil.toPinyin(ContactChooseActivity.this,
                            contact.displayname);
                    if (!TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(searchKey)) {
                        matchedContacts.add(contact);
                    }
                }
            }
            return matchedContacts;
        }

        @Override
        protected void onPostExecute(List<SimpleContactStruct> result) {
            super.onPostExecute(result);
            searchResults.clear();
            searchResults.addAll(result);
            mContactAdapter.setContacts(searchResults, selectedContacts);
            mContactAdapter.rebuildItems();
        }
    }

    /**
     * Builds the view set for the chosen mode and reads its flags. Having no extras at all means
     * plain selection with the bottom bar and no header. Mode 2 and forward mode (mFrom 1) add the
     * default-group header. The "contact_card" flag builds only the search bar and makes rows
     * non-checkable. Every other case reads the chat id and group flags.
     */
    private void parseIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            initSelectedList();
            initBottomBar();
            initWithoutHeader();
        } else {
            mRoomInviteType = bundle.getInt("room_invite_type", 0);
            switch (mRoomInviteType) {
                case 1:
                    initSelectedList();
                    initBottomBar();
                    initWithoutHeader();
                    break;
                case 2:
                    initSelectedList();
                    initBottomBar();
                    addGroupHeader();
                    break;
                case 3:
                case 4:
                case 5:
                    initSelectedList();
                    initBottomBar();
                    initWithoutHeader();
                    break;
                default:
                    if (mFrom == 1) {
                        initSelectedList();
                        initBottomBar();
                        addGroupHeader();
                    } else {
                        // Contact-card mode never calls initSelectedList or initBottomBar, so
                        // their views stay null, and onItemClick guards its button updates with
                        // isContactCard.
                        if (bundle.getBoolean("contact_card")) {
                            initWithoutHeader();
                            isContactCard = true;
                            mContactAdapter.setCheckable(false);
                        } else {
                            initSelectedList();
                            initBottomBar();
                            initWithoutHeader();
                            chatId = bundle.getLong("chatid", 0);

                            isGroupTalking = bundle.getBoolean("grouptalking");
                            mGroupSetting = bundle.getBoolean("groupsetting");
                            // In group-talking or group-setting mode the message and call layouts
                            // are hidden in favour of the add-member layout. Group setting also
                            // strips that button's compound drawables.
                            if (isGroupTalking || mGroupSetting) {
                                mLayoutMessage.setVisibility(View.GONE);
                                mLayoutCall.setVisibility(View.GONE);
                                mLayoutGroupAddMember.setVisibility(View.VISIBLE);
                                if (mGroupSetting) {
                                    mGroupAddMemberBut.setCompoundDrawables(null, null, null, null);
                                }
                            }
                            // A group chat id gets its Group object and listener, so later invite
                            // results come back here. Otherwise the low int of chatId is kept as
                            // peerUid, which confirmSelection adds to the picked uids.
                            if (ChatUtils.hasBothHalves(chatId)) {
                                mGroup = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(chatId);
                                bindGroupListener();
                            } else {
                                peerUid = ChatUtils.getLowInt(chatId);
                            }
                        }
                    }
                    break;
            }
        }
        // The call listener is bound for every invite mode except 0, 3 and 4.
        if (mRoomInviteType != 0
                && mRoomInviteType != 3
                && mRoomInviteType != 4) {
            bindCallState();
        }
    }

    private GroupEventListener groupListener;

    /**
     * Registers a new ContactChooseGroupListener on mGroup. When an earlier listener exists it is
     * first passed to setListener. Without a group nothing is registered.
     */
    private void bindGroupListener() {
        if (mGroup != null){
            if (groupListener != null) {
                mGroup.setListener(groupListener);
            }
            groupListener = new ContactChooseGroupListener(this);
            mGroup.registerListener(groupListener);
        }
    }

    /**
     * Armed for 20 000 ms by inviteMembers. Both group result handlers remove it first, so it
     * cannot run after a reply has arrived.
     */
    private Runnable createTimeoutRunnable = new ContactChooseErrorTask(this);

    /**
     * On success the new group id becomes chatId, is marked read, and finishWithChat decides where
     * to go. On failure the progress is dismissed and the message button re-enabled before a toast
     * and finish. A reason of 788 picks the over-limit message formatted with maxGroupNum.
     */
    void onCreateGroupResult(Group group, boolean success, int reason, int maxGroupNum) {
        handler.removeCallbacks(createTimeoutRunnable);
        if (success) {
            chatId = group.getGroupId();
            ChatHistoryLoader.getInstance().notifyChatRead(chatId);
            finishWithChat(chatId);
            AppLog.i(TAG, "createGroup onGetIntSuccess mChatId:" + chatId);
        } else {
            dismissProgress();
            AppLog.e(TAG, "createGroup onGetIntFailed reason:" + reason);
            mLayoutMessage.setEnabled(true);
            updateSelectionState(selectedContacts == null ? 0 : selectedContacts.size());
            if (reason == 788) {
                Toast.makeText(
                        this,
                        getString(R.string.xhalo_create_group_over_number_limit_fail,
                                maxGroupNum), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.xhalo_create_group_fail, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * On success it drops the avatar cache entry stored under the group id's low unsigned int, as
     * a decimal string, once the member list has changed. It then goes on with
     * finishWithChat(chatId). On failure it shows a toast (788 picks the message formatted with
     * maxGroupNum) and finishes. uids are kept in inviteUids in both cases.
     */
    void onInviteGroupResult(Group group, boolean success, int reason, List<Integer> uids, int maxGroupNum) {
        handler.removeCallbacks(createTimeoutRunnable);
        inviteUids = uids;
        if (success) {
            AppLog.i(TAG, "inviteGroup onOpSuccess chatid:" + chatId);

            final int chatIdLowerInt = ChatUtils.getLowUnsignedInt(group.getGroupId());
            ImageCacheManager.getInstance().getAvatarCache().evict(String.valueOf(chatIdLowerInt));

            finishWithChat(chatId);
        } else {
            dismissProgress();
            AppLog.e(TAG, "inviteGroup onOpFailed reason:" + reason);
            if (reason == 788) {
                Toast.makeText(
                        this,
                        getString(R.string.xhalo_invite_group_over_number_limit_fail,
                                maxGroupNum), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.xhalo_invite_group_fail, Toast.LENGTH_SHORT).show();
            }

            finish();
        }
    }

    /**
     * Sends the invite with the stored group name as groupHash. A return code of 0 means the
     * request went out, so progress is shown and the 20-second timeout armed. Any other code shows
     * the network toast and arms no timeout.
     */
    private void inviteMembers(List<Integer> uids) {
        if (!checkNetwork()) {
            return;
        }
        groupHash = GroupDBUtils.getGroupName(this,
                ChatUtils.getLowUnsignedInt(mGroup.getGroupId()));
        int retCode = 0;
        retCode = mGroup.inviteMembers(uids, groupHash);
        if (retCode == 0) {
            showProgress(R.string.xhalo_adding_chat_member);
            handler.postDelayed(createTimeoutRunnable, 20000);
        } else {
            Toast.makeText(this, R.string.xhalo_network_not_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the selection into one action. peerUid, when set, is added to the uids. A group chat
     * invites them; exactly one uid acts on that contact according to mFrom and the call markers;
     * more uids send or return as a batch. For example, with a peer and one chosen contact uids
     * holds two entries, so the single-target branch is skipped. An empty selection shows a toast
     * and finishes.
     */
    private void confirmSelection() {
        if (selectedContacts != null && selectedContacts.size() > 0) {
            int selectedSize = selectedContacts.size();
            List<Integer> uids = new ArrayList<Integer>();
            for (int i = 0; i < selectedSize; i++) {
                uids.add(selectedContacts.get(i).uid);
            }
            if (peerUid != 0) {
                uids.add(peerUid);
            }

            // The chatId != 0 test comes before the hasBothHalves check, so a screen with no chat
            // never reaches inviteMembers.
            if (chatId != 0 && ChatUtils.hasBothHalves(chatId)) {
                inviteMembers(uids);
            } else if (uids.size() == 1) {
                // mFrom 2 sends presetText and opens that chat. mFrom 1 returns the contact's chat
                // id to the caller.
                if (mFrom == 2) {
                    long chatid = ChatUtils.toUnsignedLong(selectedContacts.get(0).uid);
                    openTimeline(chatid);
                } else if (mFrom == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShareContactActivity.class);
                    intent.putExtra("chat_id",
                            ChatUtils.toUnsignedLong(selectedContacts.get(0).uid));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // With no call requested, the one-to-one chat opens with
                    // FLAG_ACTIVITY_CLEAR_TOP, so an existing timeline instance above it in the
                    // back stack is reused instead of stacking another. The -1 call markers are
                    // passed along.
                    if (this.callType == -1 && callDirection == -1) {
                        Intent intent = new Intent(this, TimelineActivity.class);
                        intent.putExtra("extra_chat_id", ChatUtils.toUnsignedLong(selectedContacts.get(0).uid));
                        intent.putExtra("extra_calltype", this.callType);
                        intent.putExtra("extra_direction", callDirection);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // A system phone call or a busy MIUI VoIP session blocks the call before
                        // the network is checked, and the activity stays open.
                        if (!CallStateMonitor.getInstance().isIdle() || !MiuiVoipManager.getInstance().isIdle()) {
                            Toast.makeText(this, R.string.xhalo_chat_syscalling_notice, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With network and linkd both up, the same three busy checks as onClick
                        // are repeated, since this path is also reached without that click
                        // handler. callType 1 starts a voice call and 2 a video call, then the
                        // activity finishes.
                        if (NetworkUtil.isNetworkAvailable(this)
                                && LinkdHelper.isLinkdConnected()) {
                            if (P2pCallManager.getInstance(
                                    getApplicationContext()).isEngineReady()) {
                                Toast.makeText(
                                        this,
                                        R.string.xhalo_chat_calling_notice,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else if (GroupCallManager.getInstance(
                                    getApplicationContext()).isGroupCallAlive()) {
                                Toast.makeText(
                                        this,
                                        R.string.xhalo_chat_group_calling_notice,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else if (LoginConfig.getInstance().isHostReady()) {
                                Toast.makeText(
                                        this,
                                        R.string.xhalo_chat_host_media_running,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (this.callType == 1) {
                                PhoneCallUtil.startP2pCall(this,
                                        selectedContacts.get(0).uid,
                                        null, null, null);

                            } else if (this.callType == 2) {
                                PhoneCallUtil.videoCallFriend(this,
                                        selectedContacts.get(0).uid);
                            }
                            finish();
                            return;
                        } else {
                            // Without network or linkd, the user is told and a linkd reconnect is
                            // started only when the service is bound and the network is available.
                            // The activity stays open so the user can try again.
                            Toast.makeText(this, R.string.xhalo_chat_no_network, Toast.LENGTH_SHORT)
                                .show();
                            if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(this)) {
                                LinkdHelper.connectLinkd((DisconnectCallback) null);
                            }
                            return;
                        }
                    }
                }
            } else {
                // Several targets: mFrom 2 sends presetText to every chosen chat, and mFrom 1
                // returns all chosen uids in an int array under "extra_result_selected". Every
                // multi-target path ends with finish().
                if (mFrom == 2) {
                    for (SimpleContactStruct contact : selectedContacts) {
                        long chatid = ChatUtils.toUnsignedLong(contact.uid);
                        sendPictureMessage(chatid);
                    }
                }

                if (mFrom == 1) {
                    Intent intent = new Intent();
                    int[] contactIds = new int[selectedContacts.size()];
                    for (int i = 0; i < selectedContacts.size(); i++) {
                        contactIds[i] = selectedContacts.get(i).uid;
                    }
                    intent.putExtra("extra_result_selected", contactIds);
                    setResult(RESULT_OK, intent);
                } else if (this.callType == -1 && callDirection == -1) {
                }

                finish();

            }
        } else {
            Toast.makeText(this, R.string.xhalo_group_name_cannot_be_empty, Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    /**
     * Shared exit after a group was created or joined. Group-setting mode just closes. mFrom 2
     * sends presetText and opens the timeline. mFrom 1 returns the chat id to the caller. Any
     * other mode opens the chat only when no call was requested, and otherwise the screen stays
     * open.
     */
    void finishWithChat(long chatId) {
        dismissProgress();
        if (mGroupSetting) {
            finish();
        } else {
            if (mFrom == 2) {
                openTimeline(chatId);
            }
            if (mFrom == 1) {
                Intent intent = new Intent();
                intent.setClass(this, ShareContactActivity.class);
                intent.putExtra("chat_id", chatId);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (this.callType == -1 && callDirection == -1) {
                    Intent intent = new Intent(this, TimelineActivity.class);
                    intent.putExtra("extra_chat_id", chatId);
                    intent.putExtra("extra_calltype", this.callType);
                    intent.putExtra("extra_direction", callDirection);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    public ChatRoomEnterController chatRoomHelper = null;

    @Override
    protected void onStart() {
        super.onStart();
        chatRoomHelper.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        chatRoomHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        chatRoomHelper.onStop();
    }

    /**
     * The controller's state is written into outState before super saves the activity's own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        chatRoomHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes the work of onCreate and onServiceBound: the controller, the call listener for
     * non-zero invite modes, the ContactPool listener, the group listener and the logout receiver.
     */
    @Override
    protected void onDestroy() {
        chatRoomHelper.onDestroy();
        if (mRoomInviteType != 0) {
            unbindCallState();
        }
        ContactPool.getInstance().removeListener(this);
        if (mGroup != null && groupListener != null) {
            mGroup.setListener(groupListener);
        }
        unregisterReceiver(chatRoomLogoutReceiver);
        super.onDestroy();
    }

    /**
     * Rebuilds allContacts as every ContactPool contact whose uid is not already a member of the
     * group. A group id of 0 gives a null member list, so every contact is kept. For example, with
     * members {5, 9} and pool uids {5, 7, 9}, only 7 remains. A null pool list leaves the previous
     * allContacts in place.
     */
    private void loadGroupMembers() {
        final int groupId = ChatUtils.getLowUnsignedInt(chatId);

        AppLog.w("lorlator-group-xhalo", "## start fetching members for group:"
                + groupId);

        ArrayList<Integer> groupUids = groupId == 0 ? null : GroupDBUtils.getMemberUids(this,
                groupId);
        List<SimpleContactStruct> ContactList = ContactPool.getInstance()
                .getAllContactsFor(this);
        if (ContactList != null) {
            allContacts.clear();
            for (int i = 0; i < ContactList.size(); i++) {
                if (groupUids == null || !groupUids.contains((ContactList.get(i)).uid)) {
                    allContacts.add(ContactList.get(i));
                }
            }
        }
        mContactAdapter.setContacts(allContacts, selectedContacts);
        mContactAdapter.rebuildItems();
    }

    /**
     * Added by bindCallState and removed by unbindCallState.
     */
    ChatCallListenerAdapter callStateListener = new ContactChooseCallListener(this);

    /**
     * Adds the call listener. For any mode except 5 it reads the current room id (0 when there is
     * no room info) to set the in-chat-room flag, and, if the service is bound, passes that id to
     * GroupOutlet.cancelGroup.
     */
    private void bindCallState() {
        GroupCallManager.getInstance(this).addCallListener(callStateListener);
        if (mRoomInviteType != 5) {
            RoomInfo roomInfo = GroupCallManager.getInstance(getApplicationContext()).getRoomInfo();
            final long roomId = roomInfo == null ? 0 : roomInfo.roomId;
            NetworkUtil.setInChatRoom(roomId != 0);

            if (YYGlobals.isBound()) {
                try {
                    GroupOutlet.cancelGroup(roomId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void unbindCallState() {
        GroupCallManager.getInstance(this).removeCallListener(callStateListener);
    }

    /**
     * Invite mode read from "room_invite_type"; 0 is the default when the extra is missing, and
     * also the field's value when there are no extras at all.
     */
    int mRoomInviteType = 0;
    List<RoomInfo> chatRooms;
    /**
     * Set by loadChatRooms once the cached room list is non-empty, and read by createOrInviteRoom
     * to choose between inviting and creating.
     */
    boolean hasRoom = false;

    /**
     * Sends one batch invite for all chosen uids to the room GroupCallManager currently reports,
     * reports two statistics events, and shows a toast with the count. It does nothing when the
     * selection is empty or the room id is 0. If the service is unbound, the events and the toast
     * are skipped along with the invite.
     */
    private void inviteToVoiceRoom() {
        if (selectedContacts != null && selectedContacts.size() > 0) {
            RoomInfo roomInfo = GroupCallManager.getInstance(getApplicationContext()).getRoomInfo();
            final long roomId = roomInfo == null ? 0 : roomInfo.roomId;
            if (roomId != 0) {
                int contactIds[] = new int[selectedContacts.size()];
                for (int i = 0, size = selectedContacts.size(); i < size; i++) {
                    contactIds[i] = selectedContacts.get(i).uid;
                }

                try {
                    ChatRoomOutlets.inviteUsersToRoom(contactIds,
                            roomId, "", null);
                    HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "VoiceInvite",
                            null);
                    HiidoSDK.getInstance().reportEvent(HiidoConstants.uid,
                            "SentVoiceInvite_Friend", null);
                    Toast.makeText(
                            this,
                            getString(R.string.xhalo_chat_room_invite_send_tips2,
                                    selectedContacts.size()), Toast.LENGTH_SHORT).show();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires network and a selection. One contact becomes a direct P2P call with that contact's
     * phone passed twice, then the screen closes. Several contacts are invited into the first
     * known room, which is then entered, or a new room is created when hasRoom is false.
     */
    private void createOrInviteRoom() {
        if (!checkNetwork() || selectedContacts == null || selectedContacts.isEmpty()) {
            return;
        }
        if (selectedContacts.size() == 1) {
            SimpleContactStruct contact = selectedContacts.get(0);
            PhoneCallUtil.startP2pCall(this, contact.uid, contact.phone, contact.phone, null);
            finish();
            return;
        }
        if (hasRoom) {
            inviteToRoom(true, 0);
            if (chatRooms.size() > 0) {
                chatRoomHelper.enterRoom(chatRooms.get(0), false, 0);
            }
        } else {
            showProgress(R.string.xhalo_chat_room_creating_room);
            createRoomWithName();
        }
    }

    /**
     * With fromChatRoom set, the roomId argument is replaced by the first known room's id, or by 0
     * when there are none. Invites go out one uid at a time, so an unbound-service exception for
     * one user is printed and the loop carries on. The toast appears only when a room id was
     * found.
     */
    void inviteToRoom(boolean fromChatRoom, long roomId) {
        if (fromChatRoom) {
            if (chatRooms != null && chatRooms.size() > 0) {
                roomId = chatRooms.get(0).roomId;
            } else {
                roomId = 0;
            }
        }
        if (roomId != 0) {
            int size = selectedContacts.size();
            for (int i = 0; i < size; i++) {
                try {
                    ChatRoomOutlets.inviteUserToRoom(
                            selectedContacts.get(i).uid, roomId, "", null);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, R.string.xhalo_chat_room_invite_send_tips, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The room name is the session key, or "" if the service is unbound, plus a localized postfix.
     * A key longer than 20 characters is cut to its first 19; for example, a 25-character key
     * keeps 19 before the postfix is added.
     */
    private void createRoomWithName() {
        String name;
        try {
            name = ConfigServiceProxy.getSessionKey();
        } catch (YYServiceUnboundException e) {
            name = "";
        }

        if (name != null && name.length() > 20) {
            name = name.substring(0, 19);
        }
        name += getResources().getString(R.string.xhalo_chat_room_postfix_name);

        showProgress(R.string.xhalo_chat_room_creating_room);
        GroupCallManager.getInstance(getApplicationContext()).createChatroom(name);
    }

    /**
     * The first call reads the stored room list, and a non-empty result sets hasRoom and returns
     * without a network fetch. An empty result, or any later call once chatRooms is set, asks the
     * server through ContactChooseRoomListCallback, which receives directEnter.
     */
    void loadChatRooms(boolean directEnter) {
        if (chatRooms == null) {
            chatRooms = MyRoomsStore.loadMyRooms(this, chatRoomHelper.myUid);
            if (chatRooms != null && chatRooms.size() > 0) {
                hasRoom = true;
            }
            if (hasRoom) {
                return;
            }
        }

        try {
            ChatRoomOutlets.fetchRoomList(new ContactChooseRoomListCallback(this, directEnter));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once with this activity and handed to followController in onServiceBound.
     */
    private FollowManager.Listener followListener = new FollowsPageCallback(this);
    /**
     * Set in onServiceBound when the follow list, not ContactPool, supplies the contacts.
     */
    boolean useFollowList;
    int lastVisibleItem;
    boolean followRequested;
    boolean followRefresh;
}
