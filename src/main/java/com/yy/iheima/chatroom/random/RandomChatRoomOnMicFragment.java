/*
 * Shows and handles the seat grid of a random chat room, backed by a map from seat number to
 * MicUserStatus that starts as eight free seats and is handed to MicGridAdapter. A tap picks a
 * menu by whether the local user owns the room and whether the seat is theirs, taken or empty.
 * Package-level methods send friend requests, flowers, reports, kicks and seat locks through the
 * service layer. setRoomModel must run before onYYCreate, which reads the local uid, resolves room
 * info, then requests and subscribes to mic status. onDestroy undoes the registrations made at
 * creation.
 */
package com.yy.iheima.chatroom.random;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.ChatRoomListActivity;
import com.yy.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.impeach.ImpeachDialog;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.module.chatroom.gift.GameAndGiftHelper;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.Map;

public class RandomChatRoomOnMicFragment extends BaseFragment implements AdapterView.OnItemClickListener, ChatRoomMemberInfosCacheHelper.ChatRoomMemberInfosListener, ContactPool.ChangeListener {

    static final String      TAG                = RandomChatRoomOnMicFragment.class.getSimpleName();

    private OptimizeGridView micGridView;
    MicGridAdapter           adapter;

    /**
     * Keyed by seat number, 1 to 8 once initMicSeats has seeded it; an entry with uid 0 is a free
     * seat. Seeding and the search in findSeatByUid hold micLock.
     */
    protected Map<Short, MicUserStatus> micUserStatusMap = new HashMap<Short, MicUserStatus>();
    /**
     * Lock held by initMicSeats and findSeatByUid while they touch micUserStatusMap.
     */
    final Object micLock = new Object();

    /**
     * Stays 0 until onYYCreate reads it; it is compared against seat uids to find the local user's
     * own seat.
     */
    protected int myUid;

    Handler handler = new Handler(Looper.getMainLooper());

    BroadcastReceiver        friendStateReceiver  = new FriendStateReceiver(this);

    RandomChatRoomModel        roomController;
    private RandomChatRoomModel.RoomStateListener  roomListener        = new RoomListenerAdapter(this);

    private CallEventListener  callListener        = new OnMicStatusCallback(this);

    private ActionSheetDialog.ActionSheetListener dialogListener = new AddFriendButtonBinder(this);
    private Runnable refreshRunnable = new RefreshTask(this);

    /**
     * Set through setListener and called with onUserSelected.
     */
    MicListener listener;
    
    /**
     * Time in milliseconds when the grid view was built; refreshMicDelayed measures its two-second
     * window from here.
     */
    private long createTime;


    public void setListener(MicListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every seat when the contact pool changes. The adapter is null until onCreateView, so
     * calls before then do nothing.
     */
    @Override
    public void onContactChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The seat number is used directly as the grid child index, so seat 3 is child 3. If that
     * child is absent or carries no MicViewHolder tag, nothing is redrawn. Only the local user's
     * own seat with the mic disabled shows mic-off. Every other case shows mic-on and adds the
     * owner mark when uid is the room owner. An owner whose own mic is off therefore gets no owner
     * mark from this method.
     */
    private void updateMicView(short seat, boolean enableMic, boolean self, int uid) {
        android.view.View view = micGridView.getChildAt(seat);
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof MicGridAdapter.MicViewHolder) {
                MicGridAdapter.MicViewHolder vh = (MicGridAdapter.MicViewHolder) view.getTag();
                if (self && !enableMic) {
                    vh.avatarView.showMicOff();
                } else {
                    vh.avatarView.showMicOn();
                    if (uid == roomController.getOwnerUid()) {
                        vh.avatarView.showOwnerMark();
                    }
                }
            }
        }
    }

    /**
     * Gift display is switched off on every start. The adapter comes from onCreateView, which runs
     * before onStart.
     */
    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();
        adapter.setGiftEnabled(false);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        loadAnimations();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.NOTIFY_RDROOM_ADD_FRIEND_STATE_CHANGED");
        filter.addAction("com.yy.yymeet.action.NOTIFY_RDROOM_ADDME_FRIEND_PASS");
        // A failed registration is only printed. The fragment then runs without the two
        // friend-state broadcasts.
        try {
            getActivity().registerReceiver(friendStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContactPool.getInstance().addListener(this);
    }

    /**
     * Builds the grid and its adapter, then seeds the seats. initMicSeats calls
     * adapter.setMicStatusMap, so the adapter must exist first. The room model is attached here
     * only if setRoomModel already ran; otherwise setRoomModel attaches it later.
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater,
            android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.layout_random_chat_room_on_mic, null);
        micGridView = (OptimizeGridView) view.findViewById(R.id.chatroom_gridview);
        adapter = new MicGridAdapter(getActivity());
        if (roomController != null) {
            adapter.setListener(roomController);
        }
        micGridView.setAdapter(adapter);
        micGridView.setOnItemClickListener(this);
        micGridView.setOnTouchListener(new MoveTouchListener(this));
        initMicSeats();
        ChatRoomMemberInfosCacheHelper.getInstance().addListener(this);
        // The call listener is added here only when the service is already bound; onYYCreate adds
        // it as well.
        if (ServiceStatus.isBound()) {
            CallManager.getInstance(getActivity().getApplicationContext()).addChatRoomListener(callListener);
        }

        // The timestamp opens refreshMicDelayed's window. A one-off OnMicRefreshRunnable fires
        // 4000 ms later.
        createTime = System.currentTimeMillis();
        uiHandler.postDelayed(new OnMicRefreshRunnable(this), 4000);
        return view;
    }

    /**
     * Order matters here. myUid must be read before handleIntent passes it to the adapter.
     * initRoomData dereferences roomController, so setRoomModel must have been called earlier. If
     * the uid read fails, myUid stays 0.
     */
    @Override
    protected void onYYCreate() {
        Log.d(TAG, "onYYCreate");
        try {
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        CallManager.getInstance(getActivity().getApplicationContext()).addChatRoomListener(callListener);
        handleIntent();
        initRoomData();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * Cancels pending adapter resets and detaches the room state listener. Each step is skipped
     * when its object is null, so calling this before onCreateView or setRoomModel does nothing
     * for that step.
     */
    public void releaseListeners() {
        if (adapter != null) {
            adapter.cancelReset();
        }
        if (roomController != null) {
            roomController.removeStateListener(roomListener);
        }
    }

    /**
     * Every removal except the contact pool one shares a single try block. An exception from
     * unregisterReceiver, which the platform throws for a receiver that was never registered,
     * therefore skips releaseListeners and the later removals. The ContactPool removal sits
     * outside the try and always runs.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(friendStateReceiver);
            releaseListeners();
            ChatRoomMemberInfosCacheHelper.getInstance().removeListener(this);
            CallManager.getInstance(getActivity().getApplicationContext()).removeChatRoomListener(callListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContactPool.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on each resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMemberInfosUpdated(HashMap<Integer, SimpleChatRoomMemberInfoStruct> uid2InfoMap) {
    }

    /**
     * The grid position is used as the seat key, so with the seeded keys 1 to 8, position 0 finds
     * no entry and does nothing. For the owner, their own seat opens their own profile, a taken
     * seat opens the on-mic menu and an empty seat (uid 0) opens the lock menu. For anyone else,
     * their own seat opens their profile, a taken seat opens the reduced menu and an empty seat
     * does nothing.
     */
    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view,
            final int position, long id) {
        MicUserStatus micStatus = micUserStatusMap.get((short) position);
        if (micStatus != null) {
            if (getActivity() != null) {
            }
            if (roomController.isSelfOwner()) {
                if (micStatus.uid == myUid) {
                    // For the local user, the member-name and my-name extras carry the same user
                    // name and the my-info flag is true.
                    openContactActivity(micStatus.uid, roomController.getMyUserName(), roomController.getMyUserName(),
                            true);
                } else {
                    if (micStatus.uid != 0) {
                        showOnMicMenu(micStatus, (short) position);
                    } else {
                        showFreeSeatMenu(micStatus, (short) position);
                    }
                }
            } else {
                if (micStatus.uid == myUid) {
                    openContactActivity(micStatus.uid, roomController.getMyUserName(), roomController.getMyUserName(),
                            true);
                } else {
                    if (micStatus.uid != 0) {
                        showOtherMenu(micStatus, (short) position);
                    }
                }
            }
        }
    }

    /** Opens the profile of a member of the room. */
    static void showUserInfo(RandomChatRoomOnMicFragment fragment, int uid, String name, String myName, boolean myInfo) {
        fragment.openContactActivity(uid, name, myName, myInfo);
    }

    /** Sets the status of a seat (lock, unlock, mic on or off) through a mic operation. */
    static void changeSeatStatus(RandomChatRoomOnMicFragment fragment, long roomId, short seat, short status) {
        try {
            GroupLet.userMicOperate(roomId, seat, status, 0);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** Redraws a seat's mic mark after a speaking change. */
    static void updateSeatSpeaking(RandomChatRoomOnMicFragment fragment, short seat, boolean enableMic, boolean self, int uid) {
        fragment.updateMicView(seat, enableMic, self, uid);
    }

    /**
     * Packs the uid, both names, the my-info flag and the model's room id as extras for
     * RandomRoomContactActivity, so roomController must be set.
     */
    private void openContactActivity(int uid, String name, String myName, boolean myuinfo) {
        android.content.Intent intent = new android.content.Intent();
        intent.setClass(getActivity(), RandomRoomContactActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("member_name", name);
        intent.putExtra("my_name", myName);
        intent.putExtra("my_info", myuinfo);
        intent.putExtra("room_id", roomController.getRoomId());
        startActivity(intent);
    }

    /**
     * Seeds keys 1 through 8 with uid 0, reserve 0 and status 4, but only when the map is empty,
     * so a map already filled by status updates is kept. Status 4 is the value for which
     * showFreeSeatMenu offers a lock item.
     */
    private void initMicSeats() {
        synchronized (micLock) {
            if (micUserStatusMap != null) {
                if (micUserStatusMap.isEmpty()) {
                    for (short i = 1; i <= 8; i++) {
                        MicUserStatus microphoneStatus = new MicUserStatus();
                        microphoneStatus.reserve = 0;
                        microphoneStatus.uid = 0;
                        microphoneStatus.status = 4;
                        micUserStatusMap.put(i, microphoneStatus);
                    }
                    adapter.setMicStatusMap(micUserStatusMap);
                }
            }
        }
    }

    /**
     * Asks once for the current mic status, then calls setGroupFlag with 0. Both calls use the
     * room model's id.
     */
    private void initRoomData() {
        getMicStatus2();
        subscribeMicStatus2();
    }

    /**
     * The room CallManager already holds wins. Only when it has none is the "room_info" parcelable
     * read from the activity's intent, with its type forced to 4. With no intent, no extras or no
     * parcel, the room list is opened and the activity finished. The adapter gets myUid and the
     * type of the resolved copy. roomInfo is a local and is used only up to the log line.
     */
    private void handleIntent() {
        RoomInfo info = CallManager.getInstance(MyApplication.getContext()).getRoomInfo();
        RoomInfo roomInfo = new RoomInfo();
        if (info != null) {
            roomInfo.copyFrom(info);
            if (adapter != null) {
                adapter.setMyUid(myUid);
                adapter.setMicState(roomInfo.type);
            }
        } else {
            if (getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
                android.content.Intent chatRoomListIntent = new android.content.Intent();
                chatRoomListIntent.setClass(getActivity(), ChatRoomListActivity.class);
                startActivity(chatRoomListIntent);
                getActivity().finish();
                return;
            }
            Bundle bundle = getActivity().getIntent().getExtras();
            RoomInfo tmp = bundle.getParcelable("room_info");
            if (tmp != null) {
                tmp.type = 4;
            }
            if (tmp == null) {
                android.content.Intent chatRoomListIntent = new android.content.Intent();
                chatRoomListIntent.setClass(getActivity(), ChatRoomListActivity.class);
                startActivity(chatRoomListIntent);
                getActivity().finish();
                return;
            }
            roomInfo.copyFrom(tmp);
            if (adapter != null) {
                adapter.setMyUid(myUid);
                adapter.setMicState(roomInfo.type);
            }
        }
        Log.d(TAG, "handleIntent : roomId——" + roomInfo.roomId);
    }

    private void requestSeatChange(long roomId, short fromseat, short toseat) {
        CallManager.getInstance(MyApplication.getContext()).setRoomSettings(fromseat, toseat, 0);
    }

    private void getMicStatus2() {
        Log.d(TAG, "getMicStatus()");
        CallManager.getInstance(MyApplication.getContext()).getChatRoomMicStatus(roomController.getRoomId());
    }

    private void subscribeMicStatus2() {
        Log.d(TAG, "subscribeMicStatus()");
        CallManager.getInstance(MyApplication.getContext()).setGroupFlag(roomController.getRoomId(), 0);
    }

    /**
     * Appends a count sentence to the send-flowers label. With send 3 and receive 2, the
     * two-number format gets (3, 2). When receive is 0 or less, the one-number format gets only
     * the send count.
     */
    private String buildFlowerText() {
        String roses = "";
        String sendText = "";
        int canSend = roomController.getFlowerSendCount();
        int canReceive = roomController.getFlowerRecvCount();
        if (canReceive > 0) {
            sendText = String.format(getString(R.string.random_chatroom_can_send_flowers_count2), canSend, canReceive);
        } else {
            sendText = String.format(getString(R.string.random_chatroom_can_send_flowers_count1), canSend);
        }
        roses = getString(R.string.random_chatroom_send_flowers) + sendText;
        return roses;
    }

    /**
     * The first item reflects the friend state, checked in this order: already in the contact
     * pool, a request already pending, then hasFriendUid, otherwise add friend. In the
     * hasFriendUid case, an unread request is first marked read and the grid redrawn, then agree
     * is offered. Owner actions follow: kick, disable mic for status 1 or enable mic for status 2
     * (no mic item for other statuses), and transfer owner. Last come profile, the flower text and
     * report or reported.
     */
    private void showOnMicMenu(MicUserStatus microphoneStatus, short micSeatId) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        if (ContactPool.getInstance().isUserUid(microphoneStatus.uid)) {
            actionSheetDialog.addColoredItem(getString(R.string.chat_room_relation_friend), getResources().getColor(R.color.dark_blue_alpha50));
        } else {
            if (CallManager.getInstance(MyApplication.getContext()).containsPendingUid(microphoneStatus.uid)) {
                actionSheetDialog.addColoredItem(getString(R.string.chat_room_sent_friend_request), getResources().getColor(R.color.dark_blue_alpha50));
            } else {
                if (CallManager.getInstance(MyApplication.getContext()).hasFriendUid(microphoneStatus.uid)) {
                    if (!CallManager.getInstance(MyApplication.getContext()).isFriendRequestRead(microphoneStatus.uid)) {
                        CallManager.getInstance(MyApplication.getContext()).markFriendRequestRead(microphoneStatus.uid);
                        adapter.notifyDataSetChanged();
                    }
                    actionSheetDialog.addColoredItem(getString(R.string.chat_room_agree_add_friend), getResources().getColor(R.color.random_room_add_friend_color));
                } else {
                    if (roomController.canAddFriend()) {
                        actionSheetDialog.addItem(R.string.chat_room_add_friend);
                    } else {
                        // Until canAddFriend allows it, the add item is a countdown handled by
                        // dialogListener. Four seconds into the call, it shows 10 - 4 = 6.
                        actionSheetDialog.addCountdownItem(getString(R.string.chat_room_add_friend) + "(" + ((10 - roomController.getCallDurationSeconds())) + "秒)",
                                getResources().getColor(R.color.dark_blue_alpha50), dialogListener);
                    }
                }
            }
        }
        actionSheetDialog.addItem(R.string.room_micseat_menu_kick);
        switch (microphoneStatus.status) {
            case 1:
                actionSheetDialog.addItem(R.string.room_micseat_menu_disable_mic);
                break;
            case 2:
                actionSheetDialog.addItem(R.string.room_micseat_menu_enable_mic);
                break;
        }
        actionSheetDialog.addItem(R.string.random_chatroom_transfer_owner);
        actionSheetDialog.addItem(R.string.room_micseat_menu_profile);
        actionSheetDialog.addTextItem(buildFlowerText());
        // The uid is rendered as unsigned before the pending-name lookup, so uid -1 is checked as
        // "4294967295". This is the same form impeach puts in its bundle.
        if (!CallManager.getInstance(MyApplication.getContext()).containsPendingName(String.valueOf(microphoneStatus.uid & 0xFFFFFFFFL))) {
            actionSheetDialog.addItem(R.string.random_chatroom_impeach);
        } else {
            actionSheetDialog.addItem(R.string.random_chatroom_impeached);
        }
        actionSheetDialog.addCancelItem(R.string.cancel);
        actionSheetDialog.setOnMenuItemClickListener(new MicSeatMenuListener(this, microphoneStatus, micSeatId));
        actionSheetDialog.show();
    }

    /**
     * Status 3 offers unlock and status 4 offers lock; any other status leaves only cancel.
     * Nothing is shown when the fragment has no activity.
     */
    private void showFreeSeatMenu(MicUserStatus microphoneStatus, short micSeatId) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ActionSheetDialog actionSheet = new ActionSheetDialog(activity);
            switch (microphoneStatus.status) {
                case 3:
                    actionSheet.addItem(R.string.room_freeseat_menu_unlock);
                    break;
                case 4:
                    actionSheet.addItem(R.string.room_freeseat_menu_lock);
                    break;
            }
            actionSheet.addCancelItem(R.string.cancel);
            actionSheet.setOnMenuItemClickListener(new LockSeatListener(this, microphoneStatus, micSeatId));
            actionSheet.show();
        }
    }

    /**
     * Offers the same friend-state item as showOnMicMenu, without the owner actions. An already
     * reported user gets a plain text item rather than a clickable one. Clicks go to
     * UserMenuListener, which is given no seat.
     */
    private void showOtherMenu(MicUserStatus microphoneStatus, short micSeatId) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        if (ContactPool.getInstance().isUserUid(microphoneStatus.uid)) {
            actionSheetDialog.addColoredItem(getString(R.string.chat_room_relation_friend), getResources().getColor(R.color.dark_blue_alpha50));
        } else {
            if (CallManager.getInstance(MyApplication.getContext()).containsPendingUid(microphoneStatus.uid)) {
                actionSheetDialog.addColoredItem(getString(R.string.chat_room_sent_friend_request), getResources().getColor(R.color.dark_blue_alpha50));
            } else {
                if (CallManager.getInstance(MyApplication.getContext()).hasFriendUid(microphoneStatus.uid)) {
                    if (!CallManager.getInstance(MyApplication.getContext()).isFriendRequestRead(microphoneStatus.uid)) {
                        CallManager.getInstance(MyApplication.getContext()).markFriendRequestRead(microphoneStatus.uid);
                        adapter.notifyDataSetChanged();
                    }
                    actionSheetDialog.addColoredItem(getString(R.string.chat_room_agree_add_friend), getResources().getColor(R.color.random_room_add_friend_color));
                } else {
                    if (roomController.canAddFriend()) {
                        actionSheetDialog.addItem(R.string.chat_room_add_friend);
                    } else {
                        actionSheetDialog.addCountdownItem(getString(R.string.chat_room_add_friend) + "("
                                + ((10 - roomController.getCallDurationSeconds())) + "秒)", getResources().getColor(R.color.dark_blue_alpha50), dialogListener);
                    }
                }
            }
        }
        actionSheetDialog.addItem(R.string.room_micseat_menu_profile);
        actionSheetDialog.addTextItem(buildFlowerText());
        if (!CallManager.getInstance(MyApplication.getContext()).containsPendingName(String.valueOf(microphoneStatus.uid & 0xFFFFFFFFL))) {
            actionSheetDialog.addItem(R.string.random_chatroom_impeach);
        } else {
            actionSheetDialog.addTextItem("已举报");
        }
        actionSheetDialog.addCancelItem(R.string.cancel);
        actionSheetDialog.setOnMenuItemClickListener(new UserMenuListener(this, microphoneStatus));
        actionSheetDialog.show();
    }

    /**
     * Logs a usage event, then sends the request with the current topic id (or 0 when CallManager
     * has no topic entry), the room id and the fixed byte 12. AddFriendCallback receives the
     * result along with the account. If the service is unbound, the request is dropped after
     * printing.
     */
    final void addFriend(int account) {
        try {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomFriendRequestAdd");
            RoomTopicEntry entry = CallManager.getInstance(getActivity()).getTopicEntry();
            FriendRequest.sendAddRequest(account, entry != null ? entry.topicId : 0,
                    roomController.getRoomId(), (byte) 12, new AddFriendCallback(this, account));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addFriend but replies with the ACCEPT op, the same topic fallback and 12.
     * FriendAddedCallback receives the uid.
     */
    final void acceptFriend(int uid) {
        try {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomFriendAcceptAdd");
            RoomTopicEntry entry = CallManager.getInstance(getActivity()).getTopicEntry();
            OutletsApi.replyRoomAddMeReq(uid, entry != null ? entry.topicId : 0, roomController.getRoomId(),
                    ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), 12, new FriendAddedCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the report dialog with type 201, the peer uid as an unsigned decimal string and the
     * room id as a string.
     */
    final void impeach(int uid) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", 201);
        bundle.putString("extra_peer_uid", String.valueOf(uid & 0xFFFFFFFFL));
        bundle.putString("extra_room_id", String.valueOf(roomController.getRoomId()));
        new ImpeachDialog(getActivity(), R.style.style_transparent_dialog, bundle).show();
    }

    /**
     * Reports a usage event carrying the unsigned uid, then sends a gift from myUid to uid in this
     * room with the fixed arguments 1, 1. GiveGiftCallback receives the outcome.
     */
    final void giveFlower(int uid) {
        try {
            Property property = new Property();
            property.putString("uid", String.valueOf(uid & 0xFFFFFFFFL));
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomGiveFlower", null, property);
            GameAndGiftHelper.sendGift(myUid, uid, 1, 1,
                    roomController.getRoomId(), new GiveGiftCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the kick for uid in the current room; its outcome goes to TransferOwnerFailCallback.
     */
    final void kickFromMic(int uid) {
        try {
            GameAndGiftHelper.kickUser(uid, roomController.getRoomId(), new TransferOwnerFailCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks the given seat of the current room; EmptyServiceCallback receives the reply.
     */
    final void lockMic(int micSeatId) {
        try {
            GroupLet.lockMicSeat(roomController.getRoomId(), micSeatId,
                    new EmptyServiceCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the key of the first entry, in HashMap iteration order, whose uid matches, or 0 when
     * none does. Since seeded keys start at 1, a result of 0 means not found. Passing uid 0
     * matches a free seat, and which free seat comes back is not fixed.
     */
    final int findSeatByUid(int uid) {
        synchronized (micLock) {
            for (java.util.Map.Entry<Short, MicUserStatus> entry : micUserStatusMap.entrySet()) {
                short i = entry.getKey();
                MicUserStatus status = entry.getValue();
                if (status.uid == uid) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Defers OwnerUpdateTask through uiHandler instead of running it on the caller's thread.
     */
    final void postSeatUpdate(int seatId) {
        uiHandler.post(new OwnerUpdateTask(this, seatId));
    }

    /**
     * Within 2000 ms of createTime, the redraw is pushed to 2300 ms after creation and replaces
     * any pending one: at 500 ms it is posted with a 1800 ms delay. From 2000 ms on, the grid is
     * redrawn at once. abs makes a current time earlier than createTime count as elapsed too.
     */
    public void refreshMicDelayed() {
        long now = System.currentTimeMillis();
        long delta = Math.abs(now - createTime);
        if (delta < 2000) {
            uiHandler.removeCallbacks(refreshRunnable);
            uiHandler.postDelayed(refreshRunnable, 2300 - delta);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches the state listener at once and hands the model to the adapter if the adapter
     * exists; onCreateView covers the opposite order.
     */
    public void setRoomModel(RandomChatRoomModel model) {
        roomController = model;
        roomController.addStateListener(roomListener);
        if (adapter != null) {
            adapter.setListener(roomController);
        }
    }

    /**
     * Stops the dice animation, passes the turns and the cancel flag to the adapter, and runs
     * ShowNumbersTask 2000 ms later. Before the adapter exists, the call is ignored.
     */
    public void updateMicUsers(Map<Integer, Short> userTurns, boolean cancel) {
        if (adapter != null) {
            adapter.setAnimateDice(false);
            adapter.setDiceResult(userTurns, cancel);
            uiHandler.postDelayed(new ShowNumbersTask(this), 2000);
        }
    }

    /**
     * Sends game status byte 1 for the room, but only for the owner and only while the adapter
     * reports the dice as active.
     */
    final void requestMicState() {
        if (roomController.isSelfOwner() && adapter.isDiceActive()) {
            try {
                GameAndGiftHelper.updateGameStatus(roomController.getRoomId(), (byte) 1);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public CircledAvatarImageView getAvatarView(int seat) {
        // Delegates to the adapter, so onCreateView must have run.
        return adapter.getAvatarView(seat);
    }

    /**
     * Four Animation objects per direction, reused by every grid row that plays that direction.
     */
    private Animation[] leftAnimations = null, rightAnimations = null;

    /**
     * Left offsets rise across a row as 0, 100, 200, 300 ms, and right offsets fall as 300, 200,
     * 100, 0 ms. Every animation lasts 400 ms and keeps its end state. Without an activity, both
     * arrays stay null and playEnterAnimation returns false.
     */
    private void loadAnimations() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            leftAnimations = new Animation[4];
            Animation anim;
            for (int i = 0; i < 4; i++) {
                anim = AnimationUtils.loadAnimation(activity, R.anim.push_left_out);
                anim.setStartOffset(i % 4 * 100 + 0);
                anim.setDuration(400);
                anim.setFillAfter(true);
                leftAnimations[i] = anim;
            }
            rightAnimations = new Animation[4];
            for (int i = 0; i < 4; i++) {
                anim = AnimationUtils.loadAnimation(activity, R.anim.push_right_out);
                anim.setStartOffset((4 - i % 4 - 1) * 100 + 0);
                anim.setDuration(400);
                anim.setFillAfter(true);
                rightAnimations[i] = anim;
            }
        }
    }

    /**
     * Child 0 is skipped. Child i uses column (i-1)%4 and row (i-1)/4, with even rows moving left
     * and odd rows moving right. The listener goes on the left animation at the end of the first
     * row, or on the last child's animation if there are fewer children. With 9 children it sits
     * on leftAnimations[3]; with 3 children it sits on leftAnimations[1]. The listener stays
     * attached to that shared animation afterwards. With one child or none, onAnimationEnd is
     * called directly with null.
     */
    public boolean playEnterAnimation(Animation.AnimationListener listener) {
        boolean result = false;
        if (listener != null) {
            if (leftAnimations != null && rightAnimations != null) {
                if (micGridView != null) {
                    boolean hasAddListener = false;
                    int count = micGridView.getChildCount();
                    for (int i = 1; i < count; i++) {
                        int j = i - 1;
                        int k = j / 4;
                        if (!hasAddListener && ((j + 1 >= 4) || (i + 1 >= count))) {
                            leftAnimations[j % 4].setAnimationListener(listener);
                            hasAddListener = true;
                        }
                        if ((k % 2) == 0) {
                            micGridView.getChildAt(i).startAnimation(leftAnimations[j % 4]);
                        } else {
                            micGridView.getChildAt(i).startAnimation(rightAnimations[j % 4]);
                        }
                    }
                    if (!hasAddListener) {
                        listener.onAnimationEnd(null);
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Callback set through setListener, carrying a uid and a name.
     */
    public interface MicListener {
        void onUserSelected(int uid, String name);
    }
}
