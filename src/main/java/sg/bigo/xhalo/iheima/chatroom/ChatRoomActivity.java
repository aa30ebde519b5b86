/*
 * Runs a voice chat room screen: a three-page pager (ranking, main room, extra functions) under a
 * top bar whose content follows the selected page. handleIntent takes the room from the call
 * manager's current room or from the launch extras, and copies it into the local field and the
 * member model; most later reads go through getRoomInfo, which returns the shared room state
 * instead. onCreate and onYYCreate register receivers and listeners that hold this activity, and
 * onDestroy removes them in one guarded pass. Back presses never finish the screen directly: they
 * return to the main page or start a blurred exit overlay, whose callbacks land in onMini or
 * onExit.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomControlCallback;
import sg.bigo.xhalo.iheima.chatroom.data.RandomChatRoomModel;
import sg.bigo.xhalo.iheima.chatroom.data.RoomMenuDialog;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomEditor;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.events.RoomRankingManager;
import sg.bigo.xhalo.iheima.contact.GroupMemberChooseActivity;
import sg.bigo.xhalo.iheima.musicplayer.MusicPlayActivity;
import sg.bigo.xhalo.iheima.frozen.FrozenDialogs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.FullScreenNotifyView;
import sg.bigo.xhalo.iheima.widget.UserLuckyGiftRewardView;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.widget.dialog.TimeUpdateDialog;
import sg.bigo.xhalo.iheima.widget.topbar.RoomTopBar;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.network.ConnectionStatListener;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

import com.faradaj.blurbehind.BlurBehind;

/**
 * Receives page changes from the pager, room state events as a RoomControlCallback, and the
 * overlay's minimize and exit choices as its EventCallBack.
 */
public class ChatRoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RoomControlCallback,
        FullScreenNotifyView.EventCallBack {
    static final String TAG = ChatRoomActivity.class.getSimpleName();
    private int myUid;
    /**
     * Pages are 0 for the ranking list, 1 for the main room and 2 for more functions; onResume and
     * backToMainPage treat 1 as home.
     */
    private RoomPagerAdapter pagerAdapter;
    private ScrollablePage pager;

    /**
     * These three fragment fields are set lazily by the adapter and refreshed from whatever
     * instance it actually attaches, so they stay null until their page is first built; every use
     * checks for null.
     */
    private ChatRoomMainPageFragment mainPageFragment;
    private ChatRoomMoreFuncFragment moreFuncFragment;
    ChatRoomRanklistFragment rankListFragment;

    private View rootView;
    /**
     * Downsampling factor for capturing the root view before blurring, read from resources in
     * initData.
     */
    private int blurSampleSize = 1;
    private RoomTopBar topBar;
    /**
     * Holds the URL of the last bitmap applied by updateRoomBackground.
     */
    String roomBackground;
    /**
     * Local copy of the room filled once in handleIntent; fetchRoomMembers and onDestroy use its
     * roomId, while other code reads the shared state through getRoomInfo.
     */
    RoomInfo roomInfo = new RoomInfo();

    private boolean actionFromGroupChat = false;
    /**
     * Captured once when the activity object is built and not refreshed by the code here.
     */
    boolean isNetworkAvailable =  NetworkUtil.isNetworkAvailable(AppContext.getContext());
    int inviteLevel;

    /**
     * Kept so a rename dialog that is still showing is reused, and so releaseRoomState can dismiss
     * it.
     */
    InputDialog renameDialog;

    /**
     * Only dismissed and cleared in releaseRoomState.
     */
    RoomMenuDialog roomInfoCache;
    private sg.bigo.xhalo.iheima.chatroom.data.RandomChatRoomModel roomDataManager;

    FullScreenNotifyView fullScreenNotifyView;
    UserLuckyGiftRewardView luckyGiftRewardView;
    //友盟sdk的分享引擎
    UMSocialService socialService;
    /**
     * Stays true until updateRoomBackground first installs its own bitmap; until then the root
     * view's background is not one this class created, so it is never recycled.
     */
    private boolean isDefaultBackground = true;

    /**
     * 获取群事件相关的回调
     */
    private GroupEventListener groupListener = new ChatRoomEventHandler(this);
    /**
     * Each receiver and listener below keeps a reference to this activity; all are registered in
     * onCreate or onYYCreate and removed again in onDestroy.
     */
    private BroadcastReceiver returnLuckyGiftReceiver = new LuckyGiftReturnReceiver(this);
    private BroadcastReceiver luckyGiftRewardReceiver = new LuckyGiftRewardReceiver(this);
    private BroadcastReceiver roomCrownReceiver = new CrownReceiver(this);
    private RoomRankingManager.RoomRankingCallback luckyGiftListener = new RankingCallback(this);
    private ConnectionStatListener roomEventListener = new LinkdStatListener(this);
    private RandomChatRoomModel.MemberListener roomDataListener = new ChatRoomActivityModelListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_chat_room);
        // initData must run first because handleIntent copies the room into the model it creates.
        initData();
        initTopBar();
        rootView = findViewById(R.id.root_view);

        fullScreenNotifyView = (FullScreenNotifyView) findViewById(R.id.full_screen_notify_view);
        fullScreenNotifyView.setEventCallBack(this);
        pager = (ScrollablePage) findViewById(R.id.view_pager);
        pagerAdapter = new RoomPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // A limit of 2 around the middle page keeps all three fragments alive, which is why
        // dispatchPageSelected pauses and resumes them by hand.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(this);

        luckyGiftRewardView = (UserLuckyGiftRewardView) findViewById(R.id.user_luckygift_reward);
        luckyGiftRewardView.setVisibility(View.GONE);

        handleIntent();
        // handleIntent之后才有数据
        roomDataManager.init();

        ChatRoomEditor  chatRoomState = ChatRoomManager.getInstance().getRoomState();
        if (chatRoomState != null) {
            chatRoomState.addListener(this);
        }
        //更新标题栏数据
        updateTopBar();

        IntentFilter returnFilter = new IntentFilter();
        returnFilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY");
        // The three receivers are unregistered in onDestroy; if onCreate throws before reaching
        // them, those unregister calls fail inside onDestroy's try block.
        registerReceiver(returnLuckyGiftReceiver, returnFilter);
        IntentFilter rewardFilter = new IntentFilter();
        rewardFilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_USER_GET_LUCKY_GIFT_REWARD");
        registerReceiver(luckyGiftRewardReceiver, rewardFilter);
        IntentFilter roomCrownFilter = new IntentFilter();
        roomCrownFilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_ROOM_GET_CROWN");
        registerReceiver(roomCrownReceiver, roomCrownFilter);

        RoomRankingManager sessionManager = ChatRoomManager.getInstance().getSessionManager();
        if (sessionManager != null) {
            // The ranking manager may not exist yet, so the callback is only attached when it is
            // present.
            sessionManager.setRankingCallback(luckyGiftListener);
        }
        LinkdHelper.addConnListener(roomEventListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The room manager is told each time the screen becomes visible (onStart) or hidden
        // (onStop).
        ChatRoomManager.getInstance().onEnterMinimized();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChatRoomManager.getInstance().onChatMinimized();
    }

    private void initData() {
        // The model is created here and filled by handleIntent; its listener is removed and the
        // model detached in onDestroy.
        roomDataManager = RandomChatRoomModel.create(AppContext.getContext());
        roomDataManager.addMemberListener(roomDataListener);

        Resources rs = getResources();
        blurSampleSize = rs.getInteger(R.integer.screen_insamplesize);
    }

    /**
     * Only closes the main page's more menu; inviteMembers calls it before opening the invite
     * flow.
     */
    final void refreshMainPage() {
        if (mainPageFragment != null) {
            mainPageFragment.hideMoreMenu();
        }
    }

    /**
     *
     * @param touchView 点击的区域
     */
    private void applyMainPageView(View touchView) {
        if (mainPageFragment != null) {
            mainPageFragment.hideKeyboard(touchView);
        }
    }

    @Override
    protected void onYYCreate() {
        Log.d(TAG, "onYYCreate");
        try {
            // If the service is unbound the exception is only logged and myUid stays 0, which
            // makes isOwner return false and the owner branch of inviteMembers never match.
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        topBar.setShowConnectionEnabled(true);
        // Rooms of type 2 are backed by a group, so the group listener is registered here and
        // removed in onDestroy, and the group's chat is cleared through refreshGroupInfo.
        if (getRoomInfo().type == 2) {
            GroupController controller = GroupController.getInstance(AppContext.getContext());
            Group group = controller.getOrCreateGroup(getRoomInfo().roomId);
            group.registerListener(groupListener);
            refreshGroupInfo();
        }

        // Posted rather than run inline, so the refresh happens after this callback returns.
        handler.post(new RefreshRunnable(this));
    }

    final void fetchRoomMembers() {
        try {
            // The result arrives asynchronously in RoomMembersCallback; an unbound service only
            // logs, and no members are requested.
            GroupOutlet.requestChannelData(2, roomInfo.roomId,
                    new RoomMembersCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void loadBackgroundImage(int ownerUid){
        // The owner's user info is loaded asynchronously; RoomBackgroundContactCallback takes it
        // from there.
        UserInfoLoader.getInstance().getUserInfoByUid(ownerUid, new RoomBackgroundContactCallback(this));
    }

    /**
     * Crops the source to the screen's aspect ratio, draws it into a new bitmap darkened by
     * half-transparent black, then swaps it in as the root background. The source bitmap is
     * recycled, so callers must not use it afterwards; url must be non-null whenever bitmap is.
     */
    void updateRoomBackground(Bitmap bitmap, String url){
        if(rootView != null && bitmap != null){

            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);

            //will check oom in Runtime and show log to debug
            Runtime runtime = Runtime.getRuntime();
            long totalMemory = runtime.totalMemory();
            long maxMemory = runtime.maxMemory();
            // The target keeps the source height and uses the screen's width to height ratio: a
            // 1080x1920 screen and a 1000x1000 source give 1080*1000/1920 = 562 pixels wide.
            int maxWidth = point.x * bitmap.getHeight() / point.y;
            // For that example, 562 * 1000 * 4 = 2,248,000 bytes are needed.
            long needforTarget = maxWidth * bitmap.getHeight() * 4;// ARGB_8888: 4 bytes per pixel
            long available = maxMemory - totalMemory;
            // Low memory only logs a warning; the bitmap is still allocated below.
            if (maxMemory <= totalMemory || available < needforTarget + 1024) {
                LevelLogUtil.warn(TAG, "updateRoomBackgroundWithBlurredBitmap OutOfMemory Error, memMax=" +
                        String.valueOf(maxMemory) + ", memTotal=" + String.valueOf(totalMemory));
            }
            Bitmap target = Bitmap.createBitmap(maxWidth, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // The darkening overlay is drawn over every pixel, so the bitmap is marked opaque.
            target.setHasAlpha(false);
            Canvas canvas = new Canvas(target);
            // The longer screen edge is matched to the source width: with 1920 and 1000 the scale
            // is 1.92.
            int edgeWidth = point.x > point.y? point.x : point.y;
            float fscale = (float)edgeWidth / (float)bitmap.getWidth();
            // Half the screen's height minus width, in source pixels, is trimmed from each side:
            // (1920-1080)/2 = 420, and 420/1.92 truncates to 218, giving a source rectangle from x
            // 218 to 782.
            int moveWidth = (int) ((float)((point.y - point.x) / 2) / fscale);
            Rect srcR = new Rect(moveWidth, 0, bitmap.getWidth() - moveWidth, bitmap.getHeight());
            Rect dstR = new Rect(0, 0, target.getWidth(), target.getHeight());
            canvas.drawBitmap(bitmap, srcR, dstR, null);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // Alpha 128 on black darkens the image by about half.
            paint.setAlpha(128);
            canvas.drawRect(dstR, paint);
            bitmap.recycle();

            // The old bitmap is taken before the swap and recycled only after the new drawable is
            // set, so the view never draws a recycled bitmap.
            Drawable oldBackground = rootView.getBackground();
            Bitmap oldBitmap = null;
            if (oldBackground instanceof BitmapDrawable) {
                oldBitmap = ((BitmapDrawable) oldBackground).getBitmap();
            }
            BitmapDrawable newDrawable = new BitmapDrawable(null, target);
            newDrawable.setAlpha(255);
            // setBackground exists only from JELLY_BEAN on; older releases need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootView.setBackgroundDrawable(newDrawable);
            }else{
                rootView.setBackground(newDrawable);
            }

            //recycle
            if (oldBitmap != null && !oldBitmap.isRecycled() && !isDefaultBackground) {
                oldBitmap.recycle();
            }
            isDefaultBackground = false;
            roomBackground = new String(url);
        }
    }

    /**
     * Chooses the room in order: the room the call manager already holds, then the "room_info" or
     * "special_room_info" extras. With no usable room it opens the room list and finishes.
     */
    private void handleIntent() {
        RoomInfo roomInfo0 = GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo();
        if (roomInfo0 != null) {
            roomInfo.copyFrom(roomInfo0);
            roomDataManager.getRoomInfo().copyFrom(roomInfo0);
        } else if(getIntent() != null && getIntent().getExtras() != null){
            Bundle b = getIntent().getExtras();
            // This local shadows the roomInfo field inside this block; the field is written
            // explicitly below.
            RoomInfo roomInfo = b.getParcelable("room_info");

            SpecialRoomInfo specialRoomInfo = b.getParcelable("special_room_info");
            //is this action from group chat
            actionFromGroupChat = b.getBoolean("action_from_group_chat", false);
            // A room built from special room info keeps the type copyFrom gives it and skips the
            // normalization below.
            if(roomInfo == null && specialRoomInfo != null){
                roomInfo = new RoomInfo();
                roomInfo.copyFrom(specialRoomInfo);
            }else if(roomInfo != null){
                // Normalizes the type: group-chat launches and type 2 stay 2, type 3 is kept, and
                // any other value becomes 0, so a type 5 room not opened from a group chat turns
                // into 0.
                if(actionFromGroupChat || roomInfo.type == 2){
                    roomInfo.type = 2;
                }else if(roomInfo.type != 3){
                    roomInfo.type = 0;
                }
            }

            if (roomInfo == null) {
                Intent intent = new Intent();
                intent.setClass(this, ChatRoomListActivity.class);
                startActivity(intent);
                finish();
                return;
            }

            this.roomInfo.copyFrom(roomInfo);
            roomDataManager.getRoomInfo().copyFrom(roomInfo);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, ChatRoomListActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // Outside the block above, roomInfo refers to the field again, so the room manager is
        // initialized with the copied field.
        ChatRoomManager.getInstance().init((Context) this).onFirstEnter(roomInfo);

        ChatRoomDb.recordRoomVisit(AppContext.getContext(), getRoomInfo().roomId);

        // The chosen room is stored back in the call manager, which is the first source
        // handleIntent checks.
        GroupCallManager.getInstance(AppContext.getContext()).setRoomInfo(getRoomInfo());
        LevelLogUtil.debug(TAG, "handleIntent : roomInfo " + getRoomInfo());
    }

    private void refreshGroupInfo() {
        GroupController controller = GroupController.getInstance(AppContext.getContext());

        Group group = controller.getOrCreateGroup(getRoomInfo().roomId);

        // Uses the same room id as the listener registration in onYYCreate.
        controller.clearGroupChat(group);
    }

    final void exitRoom(boolean exitActivity) {
        LevelLogUtil.debug(TAG, "exitRoom ");
        if (mainPageFragment != null) {
            // The main page handles its own exit first; finish is only requested afterwards, and
            // the call manager logout runs in both cases.
            mainPageFragment.exitRoom(exitActivity);
        }
        if (exitActivity) {
            finish();
        }

        GroupCallManager.getInstance(AppContext.getContext()).logoutRoom(getRoomInfo().roomId);
    }

    public boolean isAdmin() {
        return ChatRoomManager.getInstance().getMemberManager().isAdmin();
    }

    final void inviteMembers() {
        refreshMainPage();
        // Group rooms with inviteLevel 1 only allow admins to invite; everyone else sees a toast
        // and nothing opens.
        if (getRoomInfo().type == 2 && !isAdmin() && inviteLevel == 1) {
            Toast.makeText(this, R.string.xhalo_chat_room_invite_only_owner_admin, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // Karaoke-enabled group rooms choose from group members of the current room; all
                // other rooms choose from contacts.
                if(getRoomInfo().type == 2 &&
                        GroupCallManager.getInstance(AppContext.getContext()).isKaraokeEnabled()) {
                    intent.setClass(this, GroupMemberChooseActivity.class);
                    b.putInt("action_type", 3);
                    b.putLong("group_sid", GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo().roomId);
                } else {
                    intent.setClass(this, ContactChooseActivity.class);
                    int roomInviteType = 1;
                    // Invite type 2 is used when myUid matches the owner of the call manager's
                    // room, and 1 otherwise.
                    if(myUid == GroupCallManager.getInstance(AppContext.getContext()).getRoomInfo().ownerUid) {
                        roomInviteType = 2;
                    }
                    b.putInt("room_invite_type", roomInviteType);
                }
                intent.putExtras(b);
                startActivityForResult(intent, 0);
                HiidoSDK.getInstance().report(HiidoConstants.uid,
                        "yy_room_Invite", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * show the rename dialog
     */
    public void showRenameDialog(){
        RoomInfo r = ChatRoomManager.getInstance().getRoomState().getRoomInfo();
        // A dialog that is still showing is reused; otherwise a new one is built each time.
        if(renameDialog == null || !renameDialog.isShowing()){
            renameDialog = new InputDialog(this, null,
                    getString(R.string.xhalo_chat_room_rename), null,
                    getString(R.string.xhalo_chat_room_room_name_rename_hit),
                    getString(R.string.xhalo_cancel),
                    getString(R.string.xhalo_group_rename_save));
        }
        // An empty or null current name leaves the input blank rather than prefilled.
        if(!TextUtils.isEmpty(r.roomName)){
            renameDialog.setText(r.roomName);
        }
        // The listener is given the same shared RoomInfo the name was read from.
        renameDialog.setInputListener(new RoomRenameListener(this, r));
        // Names are limited to 12 characters by NAME_MAX_LENGTH.
        renameDialog.setMaxLength(NAME_MAX_LENGTH);
        renameDialog.setTip("24小时内只能修改一次");
        renameDialog.show();
    }

    final void toggleRoomLock() {
        HiidoSDK.getInstance().report(HiidoConstants.uid,
                "yy_room_LockUnLockRoom", null, null);

        RoomInfo rm = ChatRoomManager.getInstance().getRoomState().getRoomInfo();
        // isLocked 1 means locked: the user confirms an unlock; any other value asks for a new
        // numeric password of at most 10 digits.
        if (rm.isLocked == 1) {
            final DialogButtonIds dialog = new DialogButtonIds(ChatRoomActivity.this);
            dialog.setTitle(getString(R.string.xhalo_chat_room_room_name_unlock_title));
            dialog.setMessage(getString(R.string.xhalo_chat_room_room_name_unlock_hit));
            dialog.setNegativeButton(getString(R.string.xhalo_cancel), null);
            dialog.setPositiveButton(getString(R.string.xhalo_ok), new UnlockConfirmListener(this, dialog));
            dialog.show();
        } else {
            final InputDialog dialog = new InputDialog(ChatRoomActivity.this, null,
                    getString(R.string.xhalo_chat_room_room_name_lock_title),
                    null,
                    getString(R.string.xhalo_chat_room_room_name_lock_hit2),
                    getString(R.string.xhalo_cancel),
                    getString(R.string.xhalo_ok));
            dialog.setInputListener(new RoomPasswordInputCallback(this, dialog));
            dialog.setConfirmListener(new ChatRoomOptionCallback(this, dialog));
            dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialog.setMaxLength(10);

            dialog.show();
        }
    }

    private void initTopBar() {
        topBar = (RoomTopBar) findViewById(R.id.chatroom_topbar);
        topBar.setmIRoomTopBarClick(new ChatRoomTopBarListener(this));
    }

    /** The user owns the room. */
    final boolean isOwner() {
        // A myUid of 0 is treated as unknown, so it never counts as owner, even if ownerUid is
        // also 0.
        return myUid != 0 && myUid == getRoomInfo().ownerUid;
    }

    /**
     * Shows the top user of the room's ranking: the rank list page is brought up to date.
     */
    static void updateTopRanking(ChatRoomActivity activity, int topUid) {
        // The mask logs the uid as unsigned: an int of -1 prints as 4294967295.
        LevelLogUtil.info(TAG, "updateTopRanking topUid=" + (topUid & 0xFFFFFFFFL));
        if (activity.rankListFragment != null) {
            activity.rankListFragment.updateUi();
        }
    }

    /** Closes the dialogs this screen still holds, so none outlives it. */
    private void releaseRoomState() {
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        // Cleared even when not showing, so no dialog is kept after the screen is gone.
        renameDialog = null;
        if (roomInfoCache != null && roomInfoCache.isShowing()) {
            roomInfoCache.dismiss();
        }
        roomInfoCache = null;
    }

    private void releaseCallbacks(){
        LevelLogUtil.debug(TAG, "removeAllCallbackOrDeinitAll ");
        roomDataManager.detach();
        LevelLogUtil.debug(TAG, "removeAllCallbackOrDeinitAll finish");
    }

    @Override
    protected void onDestroy() {
        LevelLogUtil.debug(TAG, "onDestroy");
        socialService = null;
        // Every teardown step runs in one try block, so the first exception skips the steps after
        // it; the finally block still calls super.onDestroy.
        try {
            // Detaching the adapter and listeners first keeps the pager from calling back into the
            // activity during teardown.
            pager.setAdapter(null);
            pager.setOnPageChangeListener(null);

            //dereference
            fullScreenNotifyView.setEventCallBack(null);


            LinkdHelper.removeConnListener(roomEventListener);
            GroupController controller = GroupController.getInstance(AppContext.getContext());
            Group group = controller.getOrCreateGroup(roomInfo.roomId);
            group.removeListener(groupListener);

            RoomRankingManager sessionManager = ChatRoomManager.getInstance().getSessionManager();
            sessionManager.setRankingCallback(null);

            ChatRoomEditor  chatRoomState = ChatRoomManager.getInstance().getRoomState();
            if(chatRoomState != null){
                chatRoomState.removeListener(this);
            }

            if (roomDataManager != null) {
                roomDataManager.removeMemberListener(roomDataListener);
            }

            releaseCallbacks();

            unregisterReceiver(returnLuckyGiftReceiver);
            unregisterReceiver(luckyGiftRewardReceiver);
            unregisterReceiver(roomCrownReceiver);

            releaseRoomState();

            // Uses the same recycling rule as updateRoomBackground: only a bitmap this class
            // installed is recycled.
            Drawable oldBackground = rootView.getBackground();
            if (oldBackground instanceof BitmapDrawable) {
                Bitmap oldBitmap = ((BitmapDrawable) oldBackground).getBitmap();
                if (oldBitmap != null && !oldBitmap.isRecycled() && !isDefaultBackground) {
                    oldBitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                super.onDestroy();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LevelLogUtil.debug(TAG, "resultCode:" + resultCode + ",resultCode:" + resultCode);
        // Request 4097 with RESULT_OK opens the music player as request 4098; every result is then
        // passed on to the share utility as well.
        if (resultCode == RESULT_OK && requestCode == 4097) {
            Intent intent = new Intent();
            intent.setClass(this, MusicPlayActivity.class);
            startActivityForResult(intent, 4098);
        }

        SocialShareUtil.dispatchActivityResult(socialService, requestCode, resultCode, data);
    }

    /**
     * Maximum length for room names in the rename dialog.
     */
    private static final int NAME_MAX_LENGTH = 12;

    /**
     * Runs when back is pressed on the main page: it refreshes the more-functions page, then shows
     * the exit overlay, on a blurred capture of the room when one can be taken.
     */
    private void toggleBlurBehind() {

        if (moreFuncFragment != null) {
            moreFuncFragment.refreshChat();
        }

        if (fullScreenNotifyView != null) {
            // In the pre-exit state the overlay is shown at once, without a new capture.
            if (fullScreenNotifyView.isPreExit()) {
                fullScreenNotifyView.showExit(null);
            } else {
                if (fullScreenNotifyView.isAnimating()) {
                    // A running overlay animation is stopped before the view is captured.
                    fullScreenNotifyView.dismiss();
                }

                // A capture failure returns null; the overlay is then shown without a blurred
                // background.
                Bitmap oriBmp = ImageSaver.captureView(rootView, blurSampleSize);
                if (oriBmp != null) {
                    BlurBehind.getInstance().execute(this, oriBmp, oriBmp.getWidth(), oriBmp.getHeight(),
                            new RoomBackgroundBlurCallback(this, oriBmp), 10, 0);
                } else {//捕获视图发生异常
                    fullScreenNotifyView.showExit(null);
                }
            }
        }

    }

    /**
     * Only frozenType 1 is handled: a dialog is shown with phoneNum minus resttime, and the room
     * and screen are left.
     */
    protected void onFrozenResult(int frozenType, int phoneNum, int  resttime, int op) {
        if (frozenType == 1) {
            FrozenDialogs.showNoRoomDialog(this, op, phoneNum - resttime);
            exitRoom(true);
        }
    }

    @Override
    public void onBackPressed() {
        backToMainPage();
    }

    final void backToMainPage() {
        // From the ranking or more-functions page, back returns to the main page; only on the main
        // page does it open the exit overlay.
        if (pager != null && pager.getCurrentItem() != 1) {
            pager.setCurrentItem(1);
        } else {
            toggleBlurBehind();
        }
    }

    @Override
    public void onMini() {
        // The room is marked invisible before the main page runs its own minimize step and the
        // activity finishes.
        GroupOutlet.setChatRoomActivityInvisible(getRoomInfo().roomId, true);
        if (mainPageFragment != null) {
            mainPageFragment.onMini();
        }
        finish();
    }

    @Override
    public void onExit() {
        if (mainPageFragment != null) {
            // The flags are passed to the main page's exit animation unchanged.
            mainPageFragment.exitWithAnimation(true, false, false);
        }
    }

    @Override
    public void onPreExit() {
    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground lands on the main page, whatever page was shown before.
        pager.setCurrentItem(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void showMoreFuncPage() {
        if (pager != null) {
            pager.setCurrentItem(2);
        }
    }

    public void showRankListPage(){
        if(pager != null){
            pager.setCurrentItem(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mainPageFragment != null) {
            // The main page's reconnectCall runs each time the activity pauses.
            mainPageFragment.reconnectCall();
        }
    }

    /**
     * All three fragments stay attached, so the selected page is resumed and the others paused by
     * hand. Page 0 pauses the main page, page 1 pauses the other two, and page 2 pauses only the
     * main page.
     */
    private void dispatchPageSelected(int position) {
        switch (position) {
        case 0:
            if(mainPageFragment != null){
                mainPageFragment.onPauseManually();
            }
            if(rankListFragment != null){
                rankListFragment.onResumeManually();
            }
            break;
        case 1:
            if(moreFuncFragment != null){
                moreFuncFragment.onPauseManually();
            }
            if(rankListFragment != null){
                rankListFragment.onPauseManually();
            }
            if(mainPageFragment != null){
                mainPageFragment.onResumeManually();
            }
            break;
        case 2:
            if(mainPageFragment != null){
                mainPageFragment.onPauseManually();
            }
            if(moreFuncFragment != null){
                moreFuncFragment.onResumeManually();
            }
            break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each page goes through the same dispatch; the top bar is refreshed afterwards for the
        // new page.
        switch (position) {
        case 0:
            dispatchPageSelected(position);
            break;
        case 1:
            dispatchPageSelected(position);
            break;
        case 2:
            dispatchPageSelected(position);
            break;
        }
        updateTopBar();
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        // The rank list is refreshed only once scrolling has settled on page 0, not on every
        // intermediate page.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            if(pager != null && pager.getCurrentItem() == 0){
                if(rankListFragment != null){
                    rankListFragment.updateUi();
                }
            }
        }
    }

    public void updateTopBar(){
        // Without room state there is nothing to show, so the top bar is left unchanged.
        if(ChatRoomManager.getInstance().getRoomState() == null ){
            return;
        }

        switch(pager.getCurrentItem()){
        // The ranking page hides the right view and clears the subtitle, id and lock icon.
        case 0:
            if(topBar != null){
                topBar.setRightViewVisibility(View.GONE);
                topBar.setTitle(getString(R.string.xhalo_chat_room_rank_list_title));
                topBar.setSubTitle("");
                topBar.setSubId("");
                topBar.setIsLock(false);
            }
            break;
        default:
            RoomInfo r = ChatRoomManager.getInstance().getRoomState().getRoomInfo();
            if(topBar != null && r != null){
                // An empty room name is replaced by the owner's name plus a default suffix,
                // written back into the shared RoomInfo; if the owner is not in the member list,
                // the title stays empty.
                if(r.roomName.length() == 0) {
                    SimpleChatRoomMemberInfoStruct owner = ChatRoomManager.getInstance().getMemberManager().getMemberStruct(getRoomInfo().ownerUid);
                    if(owner != null) {
                        r.roomName = owner.name + getResources().getString(R.string.xhalo_chatroom_defalut_roomname_title);
                    }
                }
                topBar.setRightViewVisibility(View.VISIBLE);
                topBar.setTitle(r.roomName);
                topBar.setSubTitle(getString(R.string.xhalo_chatroom_count, r.userCount));
                topBar.setSubId(getString(R.string.xhalo_chatroom_id, r.public_id));
                // Only isLocked 1 shows the lock icon.
                topBar.setIsLock(r.isLocked == 1 ? true : false);
            }
            break;
        }
    }

    @Override
    public void onSpeakerChanged(boolean open) {
        // Each room event handler below does nothing while the activity is finishing or the base
        // class reports it invalid.
        if(isInvalid() || isFinishing()){
            return;
        }
        RoomInfo rm = ChatRoomManager.getInstance().getRoomState().getRoomInfo();
        // open signals success, and isLocked is read after the change: success with 0 reports an
        // unlock, while failure with 1 reports a failed unlock, since the state did not change.
        if(open){
            if(rm.isLocked == 0){
                Toast.makeText(getApplicationContext(), R.string.xhalo_chatroom_unlock_room_success, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), R.string.xhalo_chatroom_lock_room_success, Toast.LENGTH_SHORT).show();
            }
        }else{
            if(rm.isLocked == 1){
                Toast.makeText(getApplicationContext(), R.string.xhalo_chatroom_unlock_room_fail, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), R.string.xhalo_chatroom_lock_room_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReset() {
        if(isInvalid() || isFinishing()){
            return;
        }
        Toast.makeText(getApplicationContext(), R.string.xhalo_chatroom_owner_update_room_name, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTimeUpdated(String lastName, long updatedTime) {
        if(isInvalid() || isFinishing()){
            return;
        }
        new TimeUpdateDialog(this, lastName, updatedTime).show();
    }

    @Override
    public void onSeatChanged(int resId) {
        if(isInvalid() || isFinishing()){
            return;
        }
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMicOpened() {
        if(isInvalid() || isFinishing()){
            return;
        }
        // This event opens the rename dialog, subject to the same reuse rule as showRenameDialog.
        showRenameDialog();
    }

    @Override
    public void onMicClosed() {
        if(isInvalid() || isFinishing()){
            return;
        }
        // This event closes the screen.
        finish();
    }

    @Override
    public void onBaseEvent() {
        if(isInvalid() || isFinishing()){
            return;
        }
        // Room state changes only refresh the top bar.
        updateTopBar();
    }

    /**
     * Builds each page once and keeps it in the activity's fragment fields, so the activity can
     * call into the pages directly.
     */
    private class RoomPagerAdapter extends FragmentStatePagerAdapter{

        public RoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 fall back to the main page.
            BaseFragment fragment = null;
            switch(position){
            case 0:
                if(rankListFragment == null){
                    rankListFragment = new ChatRoomRanklistFragment();
                }
                fragment = rankListFragment;
                break;
            case 1:
                if(mainPageFragment == null){
                    mainPageFragment = new ChatRoomMainPageFragment();
                }
                fragment = mainPageFragment;
                break;
            case 2:
                if(moreFuncFragment == null){
                    moreFuncFragment = new ChatRoomMoreFuncFragment();
                }
                fragment = moreFuncFragment;
                break;
            default:
                if(mainPageFragment == null){
                    mainPageFragment = new ChatRoomMainPageFragment();
                }
                fragment = mainPageFragment;
                break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The attached instance can differ from the one getItem built, for example when the
            // adapter restores pages, so each field is replaced with the instance actually
            // attached.
            Object obj = super.instantiateItem(container, position);
            if(position == 0 && obj instanceof ChatRoomRanklistFragment){
                rankListFragment = (ChatRoomRanklistFragment) obj;
            }else if(position == 1 && obj instanceof ChatRoomMainPageFragment){
                mainPageFragment = (ChatRoomMainPageFragment) obj;
            }else if(position == 2 && obj instanceof ChatRoomMoreFuncFragment){
                moreFuncFragment = (ChatRoomMoreFuncFragment) obj;
            }
            return obj;
        }

        @Override
        public int getCount() {
            // Three pages: ranking, main room and more functions.
            return 3;
        }

        /**
         * This method may be called by the ViewPager to obtain a title string
         * to describe the specified page. This method may return null
         * indicating no title for this page. The default implementation returns
         * null.
         *
         * @param position
         *            The position of the title requested
         * @return A title for the requested page
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    public RoomInfo getRoomInfo() {
        // Reads the shared room state on each call, so changes made elsewhere are seen, unlike the
        // roomInfo field copied once in handleIntent.
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo();
    }
}
