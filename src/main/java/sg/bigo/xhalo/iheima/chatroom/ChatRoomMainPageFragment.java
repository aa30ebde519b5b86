/*
 * Runs the main screen of a voice chat room. onCreateView wires the views, child fragments and
 * listeners. onYYCreate, which depends on the service binding, then reads the user's uid, adds the
 * call listeners and logs into the room through GroupCallManager. Room id, owner, members, seats
 * and admins are not stored here; the getters read them through ChatRoomManager on each call.
 * Callbacks from the room model, the red-packet manager, the connection manager and the link
 * connection become topic and gift banners, full-screen effects, danmaku updates and an ongoing
 * call notification. Leaving goes through exitWithAnimation or exitRoom, which log out and detach
 * listeners through deinitAll; onDestroy runs deinitAll again.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.call.CallStateManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallListener;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupInfoFetcher;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomMoreView;
import sg.bigo.xhalo.iheima.chatroom.data.RandomChatRoomModel;
import sg.bigo.xhalo.iheima.chatroom.data.UserEntry;
import sg.bigo.xhalo.iheima.chatroom.listener.FullscreenDialog;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomMicListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomStateListener;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.gift.GiftData;
import sg.bigo.xhalo.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.musicplayer.MusicListActivity;
import sg.bigo.xhalo.iheima.musicplayer.IMediaPlaybackService;
import sg.bigo.xhalo.iheima.musicplayer.MusicPlayActivity;
import sg.bigo.xhalo.iheima.musicplayer.MusicServiceHelper;
import sg.bigo.xhalo.iheima.redpacket.RedPacketManager;
import sg.bigo.xhalo.iheima.redpacket.view.CreateRedPacketActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.ChatRoomBottomFucView;
import sg.bigo.xhalo.iheima.widget.CircledRippleImageView;
import sg.bigo.xhalo.iheima.widget.FullScreenNotifyView;
import sg.bigo.xhalo.iheima.widget.OperationView;
import sg.bigo.xhalo.iheima.widget.SendGiftAnimationView;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.widget.dialog.MenuDialog;
import sg.bigo.xhalo.iheima.widget.imageview.DiceImageView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.image.SquareNetworkImageView;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.listener.LinkdConnListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.module.chatroom.callback.ChatRoomRpc;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

import com.faradaj.blurbehind.BlurBehind;

public class ChatRoomMainPageFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener, ChatRoomOnMicFragment.OnMicListener,
		RandomChatRoomModel.RoomEventListener, RoomStateListener, RoomMicListener,
		RedPacketManager.RedPacketListener, FullScreenNotifyView.EventCallBack, LinkdConnListener {

    static final String TAG = ChatRoomMainPageFragment.class.getSimpleName();

    //view var
    //主页面view
    private View fragmentView;
    /**
     * Root of the page layout. Its touches hide the keyboard and the more menu, it hosts the gift
     * animation view, and it is captured as the blurred background of full-screen effects.
     */
    ViewGroup rootView;
    private ViewGroup normalArea;
    View normalAreaMargin;
    SimpleDraweeView ownerCrownImage;
    private InputMethodManager inputMethodManager;
    /**
     * Switcher whose vertical center sets the height of the gift banner in showGiftEvent; it
     * shares the notice view factory with topicSwitcher.
     */
    TextSwitcher eventSwitcher;
    /**
     * Shows room event text from onRoomEvent and falls back to defaultTopic when the event text is
     * null; tapping it lets the owner edit the topic.
     */
    TextSwitcher topicSwitcher;
    /**
     * Volume panel shown by showVolumeLevel on volume keys and hidden again by hideVolumeTask
     * three seconds after the last key press.
     */
    RelativeLayout volumeAdjustLayout;
    private ImageView volumeLevelImage;
    private View memberButton;
    private View rankButton;
    /**
     * Looked up in the activity's layout rather than this fragment's view, so the hosting activity
     * must contain the tips view.
     */
    TextView tipsText;
    private PasteEmojiEditText contentEdit;

    /**
     * Full-screen dialog shown while the soft keyboard is visible and dismissed when it hides or
     * when the fragment stops.
     */
    private FullscreenDialog loadingDialog;

    //时间轴, 麦序
    private ChatRoomTimeLineFragment timelineFragment;
    /**
     * Seat grid fragment taken from the fragment manager by id rather than created here. It must
     * already be attached with its view when initMicFragment runs.
     */
    ChatRoomOnMicFragment micFragment;

    //更多功能
    private ChatRoomMoreView moreView;
    /**
     * Refreshed by PendingMicUpdate when not null.
     */
    OperationView operationView;

    //屏幕特效
    private FullScreenNotifyView fullScreenNotify;

    //礼物
    View giftEventView;
    TextView giftFromText;
    TextView giftToText;
    TextView giftNumText;
    SquareNetworkImageView giftIconView;
    RelativeLayout giftTranslateLayout;

    //弹幕
    private master.flame.danmaku.ui.widget.DanmakuView danmakuView;

    //底部功能按钮
    private ChatRoomBottomFucView bottomFuncView;
    private TextView speakerButton;
    private TextView randomChangeButton;

    //房主 头像面板
    YYAvatar ownerAvatar;
    CircledRippleImageView ownerRipple;
    View ownerPressView;
    ImageView ownerMicDisableImage;
    TextView ownerNameText;
    DiceImageView ownerDice;
    private AnimationDrawable speakAnimation;

    //房间或用户信息
    private RoomInfo roomInfo;
    /**
     * Filled in onYYCreate. If the service is unbound it keeps its previous value, starting at 0,
     * which would then fail the owner and admin checks that compare against it.
     */
    int myUid; //自己的uid


    //动画
    private Animation menuInAnim;
    private Animation menuOutAnim;

    //是否有房主在房间
    boolean isOwnerInRoom = false;
    /**
     * Set by exitRoom; from then on reconnectCall and onLoginSuccess no longer post the call
     * notification.
     */
    boolean exiting = false;
    boolean notificationShown = false;  //通话通知是否已显示
    /**
     * Read from preferences in onViewCreated. When false, onGiftEvent skips banners and animations
     * but still reschedules hideGiftTask.
     */
    private boolean giftAnimEnabled = true;
    private Timer timer = new Timer();
    /**
     * Downsampling factor read from resources and used when rootView is captured for the blurred
     * background.
     */
    private int sampleSize = 1;
    /**
     * Set by the first exitWithAnimation call and not cleared here, so later calls only log a
     * warning.
     */
    private boolean leavingRoom = false;
    private int defaultMicMode = 2; //初始麦模式
    /**
     * Topic text shown when a room event arrives without text.
     */
    String defaultTopic = ""; //默认话题
    /**
     * Taken from the launch intent, or set to true in joinRoom when no call is alive. It picks the
     * login path.
     */
    boolean needLoginRoom = false;
    boolean linkConnected; //是否完成初始化连接
    private boolean ownerPlayingMusic; //房主是否在播放音乐
    private boolean pendingRecover = false;
    private boolean autoRejoin = true;
    /**
     * Set to true whenever a relogin inside the room is started, in joinRoom and after a link
     * drop.
     */
    boolean pendingRejoin;
    /**
     * Launch-intent timestamp passed to loginChatRoom on the invited-login path; it is 0 when the
     * extra is absent.
     */
    private int inviteTimestamp;
    String lastMessage; //顶部提示
    String lastNotice; //话题栏公告
    /**
     * PendingMicUpdate tasks remove themselves from this list once they have run.
     */
    ArrayList<PendingMicUpdate> pendingTasks = new ArrayList<PendingMicUpdate>();
    /**
     * Full-screen effects that arrived while another was playing. Type 3 goes to the head and
     * others to the tail; onPreExit polls one, and deinitAll clears the list.
     */
    private LinkedList<UserEntry> fullScreenQueue = new LinkedList<UserEntry>();

    //Dice
    boolean diceBusy = false;

    //adapter
    protected View.OnTouchListener touchListener = new MainPageTouchListener(this);
    private ServiceConnection musicConnection = new MusicServiceConnection(this);
    /**
     * Ten-minute countdown (10 * 60 * 1000 = 600000 ms) ticking every 1000 ms. onCreateView starts
     * it and onDestroy cancels it.
     */
    CountDownTimer roomTimer = new MainPageCountdownTimer(this, 10 * 60 * 1000, 1000);

    //音乐服务
    private MusicServiceHelper.ServiceToken musicBinding;
    /**
     * Set by the service connection and cleared in onStop. While it is null, openMusic does
     * nothing and the music flags read as not playing.
     */
    IMediaPlaybackService musicService;

    private GroupCallListener callListener = new ChatRoomCallListener(this);
    private ChatCallListenerAdapter callStatusListener = new ChatRoomEventListener(this);
    /**
     * Receives avatar bitmaps requested for the call notification's large icon when they are not
     * cached yet.
     */
    private com.android.volley.toolbox.ImageLoader.ImageListener bitmapLoadListener = new NotificationIconListener(this);

    //manager
    RandomChatRoomModel chatRoomDataManager;


    //runnables
    private Runnable hideVolumeTask = new HideVolumeRunnable(this);
    /**
     * Posted with the delay given by onGiftEvent and removed before each repost, so only the
     * latest gift's delay counts.
     */
    private Runnable hideGiftTask = new HideGiftRunnable(this);
    /**
     * Posted after each room event with that event's delay, replacing any earlier pending post.
     */
    private Runnable hideEventTask = new HideEventRunnable(this);
    private RandomChatRoomModel.MemberListener eventCallback = new MemberChangeListener(this);
    Runnable joinTask = new JoinRunnable(this);
    /**
     * Removed by resetRoomState together with dismissTask, which also hides the tips text.
     */
    Runnable refreshTask = new MainPageTipsRunnable(this);
    Runnable dismissTask = new DismissTask(this);
    Runnable cleanupTask = new MainPageRefreshTask(this);

    //礼物
    AtomicBoolean giftBusy = new AtomicBoolean(false);

    /**
     * Reset to 0 at the start of computeGiftPositions before it is subtracted.
     */
    private int scrollOffset = 0;

    /**
     * Both checks come down to whether the fragment is still attached to an activity.
     */
    final boolean isActivityMissing() {
        return getActivity() == null;
    }

    final boolean isFragmentInvalid() {
        return isActivityMissing();
    }

    /**
     * Assumes the host activity is a BaseActivity; does nothing when detached.
     */
    final void finishActivity() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).finish();
        }
    }

    /**
     * fragmentView must be set before the init helpers run, because they look up their views in
     * it. initMicFragment also obtains the room model and sets up the text switchers. Listeners
     * added to the connection manager, room data and red-packet manager here are removed in
     * onDestroy, and roomTimer starts counting from this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sis) {
        fragmentView = View.inflate(getActivity(),R.layout.xhalo_fragment_chat_room_main_page, null);
        rootView = (ViewGroup) fragmentView.findViewById(R.id.root_view);
        rootView.setOnTouchListener(this);
        normalArea = (ViewGroup) rootView.findViewById(R.id.normal_area);
        danmakuView = (master.flame.danmaku.ui.widget.DanmakuView) rootView.findViewById(R.id.sv_danmaku);
        initMicFragment();
        initTimeline();
        initBottomFunc();
        initOwnerViews();
        initGiftEventView();
        // The policy manager gets the danmaku view before initDanmaku so the danmaku layer has a
        // surface to draw on.
        ChatRoomManager.getInstance().getPolicyManager().init(danmakuView, getActivity());
        ChatRoomManager.getInstance().getPolicyManager().initDanmaku();
        volumeAdjustLayout = (RelativeLayout) fragmentView.findViewById(R.id.rl_volume_adjust);
        volumeLevelImage = (ImageView)volumeAdjustLayout.findViewById(R.id.iv_volume_level);
        ChatRoomManager.getInstance().getConnectionManager().addListener(this);
        ChatRoomManager.getInstance().getRoomData().addListener(this);
        loadingDialog = new FullscreenDialog(getActivity());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        memberButton = fragmentView.findViewById(R.id.btn_room_member);
        memberButton.setOnClickListener(this);
        rankButton = fragmentView.findViewById(R.id.btn_room_ranklist);
        rankButton.setOnClickListener(this);
        tipsText  = (TextView) getActivity().findViewById(R.id.tv_room_tips);
        ownerCrownImage = (SimpleDraweeView) fragmentView.findViewById(R.id.iv_ow_crown);
        normalAreaMargin = fragmentView.findViewById(R.id.normal_area_margin_view);
        contentEdit = (PasteEmojiEditText) fragmentView.findViewById(R.id.et_chatroom_content);
        contentEdit.setOnClickListener(this);
        // The focus listener on the chat input reacts to focus changes; clicks on it only close
        // the more menu.
        contentEdit.setOnFocusChangeListener(new TopicFocusListener(this));
        RedPacketManager.getInstance().addListener(this);
        roomTimer.start();
        return fragmentView;
    }

    /**
     * A visible keyboard shows the loading dialog and pauses danmaku, and a hidden one reverses
     * both. Nothing happens when the fragment is invalid or detached, or before loadingDialog
     * exists.
     */
    @Override
    public void onKeypadVisibilityChanged(boolean visible) {

        if (!isInvalid() && getActivity() != null) {
            if (loadingDialog != null) {
                if (visible) {
                    loadingDialog.show();
                    ChatRoomManager.getInstance().getPolicyManager().pauseDanmaku();
                }else {
                    loadingDialog.dismiss();
                    ChatRoomManager.getInstance().getPolicyManager().resumeDanmaku();
                }
            }
        }
    }

    /**
     * Red-packet callbacks are forwarded to the policy manager, which shows the list and new
     * packets and removes the text for a packet event. Amount results are ignored.
     */
    @Override
    public void onPacketList(long roomId, List<RedPacketNotification> rpList) {
        ChatRoomManager.getInstance().getPolicyManager().showRedPacketList(roomId, rpList);
    }

    @Override
    public void onPacketEvent(int packetId, int opResult, long roomId, String extra) {
        ChatRoomManager.getInstance().getPolicyManager().removeDanmakuText(packetId, opResult, roomId, extra);
    }

    @Override
    public void onPacketAmount(int packetId, int opResult, long roomId, String packetDetail, double yyAmount) {
    }

    @Override
    public void onNewPacket(long roomId, RedPacketNotification rpNotification) {
        ChatRoomManager.getInstance().getPolicyManager().showRedPacket(roomId, rpNotification);
    }



    /**
     * Route 0 and route 2 both show the speaker-on icon and route 1 shows it off. Other values
     * leave the icon as it is, and nothing changes while speakerButton is null.
     */
    @Override
    public void onAudioModeChanged() {
        if (speakerButton != null) {
            switch (ChatRoomManager.getInstance().getConnectionManager().getAudioRoute()){
                case 0:
                    speakerButton.setBackgroundResource(R.drawable.xhalo_room_speaker_on);
                    break;
                case 1:
                    speakerButton.setBackgroundResource(R.drawable.xhalo_room_speaker_off);
                    break;
                case 2:
                    speakerButton.setBackgroundResource(R.drawable.xhalo_room_speaker_on);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBaseEvent() {
        // Room components notify every listener on each change; the speaker icon is the only part
        // of this page that follows them directly.
        onAudioModeChanged();
    }

    @Override
    public void onProximityChanged(boolean near) {
        // Held to the ear the audio goes to the earpiece; the speaker button shows the route.
        onAudioModeChanged();
        // Bringing the phone near also closes the more menu.
        if (near) {
            hideMoreMenu();
        }
    }

    /**
     * bringToFront keeps the gift banner above its siblings. The default image stays in place
     * until the gift icon URL loads.
     */
    private void initGiftEventView() {
        giftEventView = fragmentView.findViewById(R.id.room_gift_event);
        giftEventView.bringToFront();
        giftFromText = (TextView) giftEventView.findViewById(R.id.tv_from_who);
        giftToText = (TextView) giftEventView.findViewById(R.id.tv_to_who);
        giftNumText = (TextView) giftEventView.findViewById(R.id.tv_gift_num);
        giftTranslateLayout = (RelativeLayout) giftEventView.findViewById(R.id.rl_translate_animation);
        giftIconView = (SquareNetworkImageView) giftEventView.findViewById(R.id.iv_translate_gift_icon);
        giftIconView.setDefaultImageResId(R.drawable.xhalo_icon_nothing);
    }

    /**
     * 时间轴
     */
    private void initTimeline() {

        // The null check keeps a second timeline fragment from being added.
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of that transaction not being kept in the saved state.
        if (timelineFragment == null) {
            timelineFragment = new ChatRoomTimeLineFragment();
            getFragmentManager().beginTransaction().replace(R.id.fg_timeline, timelineFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 麦序操作
     */
    private void initMicFragment() {
        // findFragmentById returns null when the seat fragment is not in the layout, and the next
        // line would then throw.
        micFragment = (ChatRoomOnMicFragment) getFragmentManager().findFragmentById(R.id.frag_mic_users);
        micFragment.setListener(this);
        micFragment.getView().findViewById(R.id.chatroom_gridview).setOnTouchListener(this);
        // Listeners added to the model here are removed in deinitAll.
        chatRoomDataManager = RandomChatRoomModel.obtain(getActivity());
        chatRoomDataManager.addRoomListener(this);
        chatRoomDataManager.addMemberListener(eventCallback);
        fullScreenNotify = (FullScreenNotifyView) fragmentView.findViewById(R.id.flower);
        fullScreenNotify.setEventCallBack(this);
        sampleSize = getResources().getInteger(R.integer.screen_insamplesize);
        initTextSwitchers();
    }

    /**
     * 底部功能按钮面板
     */
    private void initBottomFunc() {
        bottomFuncView = (ChatRoomBottomFucView) fragmentView.findViewById(R.id.chat_room_more_fuc_bottom);
        // bottomFuncView follows connection events itself; onDestroy removes it from the
        // connection manager.
        bottomFuncView.setHideKeyboardOnSend(true);
        ChatRoomManager.getInstance().getConnectionManager().addListener(bottomFuncView);
        randomChangeButton = (TextView) bottomFuncView.findViewById(R.id.tv_random_room_change);
        randomChangeButton.setOnClickListener(this);
        // These enter and exit animations are used by showMoreMenu and hideMoreMenu.
        menuInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.xhalo_push_up_in_ow_room_btn_menu);
        menuOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.xhalo_push_down_out_ow_room_btn_menu);
    }

    /**
     * 初始化房主 panel
     */
    private void initOwnerViews() {
        ownerAvatar = (YYAvatar) fragmentView.findViewById(R.id.avatar_ow);
        ownerRipple = (CircledRippleImageView) fragmentView.findViewById(R.id.avatar_ow_ripple);
        ownerPressView = fragmentView.findViewById(R.id.chatroom_ow_press);
        ownerMicDisableImage = (ImageView) fragmentView.findViewById(R.id.chatroom_ow_mic_disable_img);
        ownerNameText = (TextView) fragmentView.findViewById(R.id.txt_ow_name);
        // Taps on the owner panel reach onClick, which opens the owner's own mic menu or the seat
        // menu depending on who is looking.
        ownerPressView.setOnClickListener(this);
        ownerDice = (DiceImageView) fragmentView.findViewById(R.id.owner_dice);
    }

    /**
     * The music service is bound on each start and unbound in onStop. While the page is visible,
     * notification 21009 (the one showCallNotification posts) and 21010 are cancelled and the
     * group media notification is hidden. notificationShown is reset so that onLoginSuccess can
     * post the call notification again.
     */
    @Override
    public void onStart() {
        super.onStart();
        musicBinding = MusicServiceHelper.bindToService(AppContext.getAppContext(), musicConnection);
        notificationShown = false;
        NotifyUtil.cancelNotification(getActivity(), 21009);
        NotifyUtil.cancelNotification(getActivity(), 21010);
        GroupController.getInstance(getActivity()).hideMediaNotification();
    }

    /**
     * Forwards the manual resume to both child fragments, when they exist, and restarts danmaku.
     */
    @Override
    public void onResumeManually() {
        LevelLogUtil.debug(TAG, "onResumeManually");
        super.onResumeManually();
        if (micFragment != null) {
            micFragment.onResumeManually();
        }
        if (timelineFragment != null) {
            timelineFragment.onResumeManually();
        }
        ChatRoomManager.getInstance().getPolicyManager().resumeDanmaku();
    }

    /**
     * Mirrors onResumeManually: pauses the child fragments, stops the speaking animation if it
     * runs and pauses danmaku.
     */
    @Override
    public void onPauseManually() {
        LevelLogUtil.debug(TAG, "onPauseManually");
        super.onPauseManually();
        if (micFragment != null) {
            micFragment.onPauseManually();
        }
        if (timelineFragment != null) {
            timelineFragment.onPauseManually();
        }
        if (speakAnimation != null && speakAnimation.isRunning()) {
            speakAnimation.stop();
        }
        ChatRoomManager.getInstance().getPolicyManager().pauseDanmaku();
    }

    /**
     * Posts the call notification unless exiting, then cancels it again when GroupCallManager
     * holds no room info. It also clears the random-room pending flag that onViewCreated set.
     */
    public void reconnectCall() {
        if (!exiting) {
            showCallNotification(21009);
        }
        if (GroupCallManager.getInstance(AppContext.getAppContext()).getRoomInfo() == null) {
            NotifyUtil.cancelNotification(getActivity(), 21009);
            notificationShown = false;
        }
        GroupCallManager.getInstance(AppContext.getAppContext()).setRandomRoomPending(false);
    }


    /**
     * Dismisses the dialog so it does not outlive the visible page, and drops the service
     * references so openMusic and refreshMusicState treat music as unavailable until the next
     * onStart.
     */
    @Override
    public void onStop() {
        super.onStop();

        Log.d(TAG, "onStop");

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        MusicServiceHelper.unbindFromService(musicBinding);
        musicService = null;
        musicBinding = null;
    }

    /**
     * Every step sits in one try block, so an exception in any step skips the steps after it. For
     * example, if deinitAll throws, the policy manager is not released and roomTimer is not
     * cancelled; the exception is only printed.
     */
    @Override
    public void onDestroy() {
        LevelLogUtil.debug(TAG, "onDestroy");
        try {
            super.onDestroy();
            GroupCallManager.getInstance(AppContext.getAppContext()).unregisterInviteReceiver();
            ChatRoomManager.getInstance().getConnectionManager().removeListener(bottomFuncView);
            ChatRoomManager.getInstance().getConnectionManager().removeListener(this);
            ChatRoomManager.getInstance().getRoomData().removeListener(this);
            deinitAll();
            ChatRoomManager.getInstance().getPolicyManager().release();
            RedPacketManager.getInstance().removeListener(this);
            roomTimer.cancel();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each repair step runs only while the service is bound: the call state manager is initialized
     * when it is not yet, and group helpers are reset when the group controller has not started.
     */
    protected void checkCallServices() {
        if (!CallStateManager.getInstance().isInitialized() && YYGlobals.isBound()) {
            CallStateManager.getInstance().init(getActivity());
        }
        if (!GroupController.getInstance(getActivity()).isStarted() && YYGlobals.isBound()) {
            GroupInfoFetcher.getInstance(getActivity()).release();
            P2pCallManager.getInstance(getActivity()).setEventListener();
        }
    }

    /**
     * Runs once the service is available. The uid must be read before joinRoom, because the login
     * and the room-setting change both use it. DicePollTask is posted 800 ms later, and gift lists
     * and the red-packet list are requested for the current room.
     */
    @Override
    protected void onYYCreate() {
        Log.d(TAG, "onYYCreate");
        try {
            myUid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (YYGlobals.isBound()) {
            GroupCallManager.getInstance(AppContext.getAppContext()).addCallListener(callStatusListener);
            GroupCallManager.getInstance(AppContext.getAppContext()).addCallListener(callListener);
        }
        checkCallServices();

        joinRoom();
        GroupOutlet.setChatRoomActivityInvisible(getRoomId(), false);
        GroupController.getInstance(getActivity()).unsubscribeGroup(getRoomId());
        GroupCallManager.getInstance(AppContext.getAppContext()).changeRoomSetting(myUid, getRoomId());
        uiHandler.postDelayed(new DicePollTask(this), 800);
        GiftManager.getInstance().getCommonGifts();
        GiftManager.getInstance().getFortuneGifts();
        // refresh red-packet-list
        RedPacketManager.getInstance().requestPacketList(getRoomId());
    }

    /**
     * Room info from GroupCallManager means a call already exists, and it is re-logged inside the
     * room if it is no longer alive. Without it, the owner flag, login need and invite timestamp
     * come from the launch intent. Three paths follow: an invited login with mode byte 1 and the
     * timestamp, a fresh login with byte 0 and timestamp 0 when no call is alive, or onRoomReady
     * right away. RoomCheckTask runs 100 ms later in every case.
     */
    private void joinRoom() {
        roomInfo = GroupCallManager.getInstance(AppContext.getAppContext()).getRoomInfo();
        if (roomInfo != null) {
            if (!GroupCallManager.getInstance(AppContext.getAppContext()).isGroupCallAlive()) {
                pendingRejoin = true;
                GroupCallManager.getInstance(AppContext.getAppContext()).loginInsideChatRoom();
            }
        } else {
            Bundle params = getActivity().getIntent().getExtras();
            isOwnerInRoom = params.getBoolean("is_ow_in_room", false);
            needLoginRoom = params.getBoolean("need_login_room", false);
            inviteTimestamp = params.getInt("invite_timestamp", 0);
        }

        if (needLoginRoom) {
            showEnterDialog(R.string.xhalo_chat_room_entering_room);
            GroupCallManager.getInstance(AppContext.getAppContext()).cancelInviteTimeout();
            GroupCallManager.getInstance(AppContext.getAppContext()).clearInvitationNotification(true);
            GroupCallManager.getInstance(AppContext.getAppContext()).unregisterInviteReceiver();
            // Before logging in on the invited path, the invite timeout, the invitation
            // notification and the invite receiver are cleared, so the invitation does not keep
            // running alongside the room.
            GroupCallManager.getInstance(AppContext.getAppContext()).loginChatRoom(getOwnerUid(), isOwner(), getRoomId(), "", (byte) 1, inviteTimestamp);
        } else if (!GroupCallManager.getInstance(AppContext.getAppContext()).isGroupCallAlive()) {
            needLoginRoom = true;
            showEnterDialog(R.string.xhalo_chat_room_entering_room);
            GroupCallManager.getInstance(AppContext.getAppContext()).loginChatRoom(getOwnerUid(), isOwner(), getRoomId(), "", (byte) 0, 0);
        } else {
            onRoomReady();
        }
        uiHandler.postDelayed(new RoomCheckTask(this), 100);
    }

    /**
     * Loads the owner panel, fetches room info and media server details, and starts listening to
     * link connection state. deinitAll removes that listener.
     */
    final void onRoomReady() {
        loadOwnerInfo();
        fetchRoomInfo(getRoomId());
        //拉取媒体服务器信息
        GroupCallManager.getInstance(AppContext.getAppContext()).pullMediaGroupInfo(getRoomId());
        LinkdHelper.addConnListener(this);
    }

    /**
     * The first login into the room went through: the entering dialog goes away and the ongoing
     * call notification, which leads back here, is posted.
     */
    final void onLoginSuccess() {
        hideProgress();
        roomInfo = GroupCallManager.getInstance(AppContext.getAppContext()).getRoomInfo();
        if (!exiting && !notificationShown) {
            showCallNotification(21009);
        }
    }

    /**
     * The people in the room changed (the owner came or went): the owner panel is reloaded and
     * the member list refreshed once the burst of changes is over.
     */
    final void loadRoomMembers() {
        loadOwnerInfo();
        if (chatRoomDataManager != null) {
            chatRoomDataManager.scheduleRefresh();
        }
    }

    /**
     * Asynchronous; OwnerInfoCallback receives the result. It is requested again from
     * onViewCreated, onResume, onRoomReady and loadRoomMembers.
     */
    final void loadOwnerInfo() {
        UserInfoLoader.getInstance().getUserInfoByUid(getOwnerUid(), new OwnerInfoCallback(this));
    }

    private void requestMicStatus() {
        GroupCallManager.getInstance(AppContext.getAppContext()).fetchMicStatus(getRoomId());
    }

    /**
     * Clears the seat state held by the shared room registry.
     */
    final void resetMicState() {
        ChatRoomManager.getInstance().getRoomRegistry().reset();
    }


    /**
     * Status 0 marks the link as connected and tells the registry. Status 2 marks it as lost,
     * starts a relogin inside the room and requests mic status and the red-packet list again. Any
     * other status is only logged.
     */
    @Override
    public void onLinkdConnStat(int stat) {
        Log.d(TAG, "onLinkdConnStat " + stat);
        if (stat == 0) {
            linkConnected = true;
            ChatRoomManager.getInstance().getRoomRegistry().onConnected();
        } else if (stat == 2) {
            linkConnected = false;
            Log.d(TAG, "start relogin...");
            pendingRejoin = true;
            GroupCallManager.getInstance(AppContext.getAppContext()).loginInsideChatRoom();
            requestMicStatus();

            // refresh red-packet list after relogin
            RedPacketManager.getInstance().requestPacketList(getRoomId());
        }

    }

    /**
     * Stores this user's seat so a recreated page can restore it; a value of zero or less is
     * stored as 0. Example: seat 3 is saved as 3 and handed to setPendingSeat(3) in onViewCreated,
     * while seat -1 is saved as 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getMyMicSeat() > 0) {
            outState.putShort("my_on_mic_seat", getMyMicSeat());
        } else {
            outState.putShort("my_on_mic_seat", (short) 0);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * On recreation the saved seat becomes the registry's pending seat. A media error leaves the
     * room at once and finishes the activity. The random-room pending flag set here stays on until
     * reconnectCall clears it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            short seat = savedInstanceState.getShort("my_on_mic_seat", (short) 0);
            ChatRoomManager.getInstance().getRoomRegistry().setPendingSeat(seat);
        }
        boolean isMediaError = GroupController.getInstance(getActivity()).isMediaError();
        LevelLogUtil.error(TAG, "isMediaError" + isMediaError);
        if (isMediaError) {
            exitRoom(true);
        }

        refreshMusicState();
        giftAnimEnabled = getActivity().getSharedPreferences("xhalo_setting_pref", Context.MODE_PRIVATE).getBoolean("gift_animatino", true);
        GroupCallManager.getInstance(AppContext.getAppContext()).setRandomRoomPending(true);
        loadOwnerInfo();
    }

    /**
     * Dispatches on view id. Most branches close the more menu first, so it does not stay open
     * over the next dialog or screen.
     */
    @Override
    public void onClick(View view) {
        LevelLogUtil.debug(TAG, "click view.getid()=" + view.getId());
        int id = view.getId();
        // The owner taps their own panel to get the mic menu; everyone else gets the gift and
        // profile menu for the owner.
        if (id == R.id.chatroom_ow_press) {
            if (isOwner()) {
                hideMoreMenu();
                showMyMicMenu();
            } else {
                hideMoreMenu();
                showSeatMenu();
            }

        } else if (id == R.id.tv_random_room_speaker) {
            hideMoreMenu();
            // Speaker toggle flips between 0 and 1 only: the current mode is read from the audio
            // route, so a route of 1 becomes 0 and 0 becomes 1.
            int newMode = (ChatRoomManager.getInstance().getConnectionManager().getAudioRoute() + 1) % 2;
            // A route of 2 also becomes (2 + 1) % 2 = 1.
            ChatRoomManager.getInstance().getConnectionManager().setAudioRoute(newMode);
            HiidoSDK.getInstance().report(HiidoConstants.uid, "yy_room_switch_speaker", null, null);
        } else if (id == R.id.tv_chat_room_display_music) {
            hideMoreMenu();
            openMusic();
        }

        else if (id == R.id.tv_random_room_change) {
            // The first tap inflates the menu stub and shows it; later taps toggle it between
            // shown and gone. The music entry is visible only when this user owns the room.
            if (moreView == null) {
                moreView = (ChatRoomMoreView) ((ViewStub) fragmentView.findViewById(R.id.chatroom_bottom_ow_menu_stub)).inflate();
                moreView.setOwnerPlayingMusic(ownerPlayingMusic);
                moreView.setListeners(this, touchListener);
                if (isOwner()) {
                    moreView.setDisplayMusicVisible(true);
                } else {
                    moreView.setDisplayMusicVisible(false);
                }
                showMoreMenu();
            } else {
                if (moreView.getVisibility() == View.GONE) {
                    showMoreMenu();
                } else {
                    hideMoreMenu();
                }
            }
        }

        else if (id == R.id.btn_room_member) {
            // The member and rank pages open only when the host is a ChatRoomActivity.
            if (getActivity() != null && getActivity() instanceof ChatRoomActivity) {
                ((ChatRoomActivity)getActivity()).showMoreFuncPage();
            }
        } else if (id == R.id.btn_room_ranklist) {
            if (getActivity() != null && getActivity() instanceof ChatRoomActivity) {
                ((ChatRoomActivity)getActivity()).showRankListPage();
            }
        } else if (id == R.id.tv_lucky_money) {
            // Opens red-packet creation with the current room id under the key "roomid".
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), CreateRedPacketActivity.class);
                intent.putExtra("roomid", getRoomId());
                startActivity(intent);
                hideMoreMenu();
            }
        } else if (id == R.id.tv_dice) {
            hideMoreMenu();
            // Mode byte 0 starts a roll, while leaveDiceRoom sends byte 1. An unbound service is
            // printed and the roll is dropped.
            if (!diceBusy) {
                try {
                    HiidoSDK.getInstance().report(HiidoConstants.uid, "yy_room_InteractiveDice", null, null);
                    ChatRoomRpc.sendPlayDice(getRoomId(), (byte)0);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getActivity(), R.string.xhalo_play_dice_wait, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.txt_room_topic) {
            // Only the owner can edit the topic: one line of at most 12 characters, prefilled with
            // the current topic when there is one.
            if ( isOwner()){
                final InputDialog dialog = new InputDialog(getActivity(), null,
                        getString(R.string.xhalo_chatroom_edit_board),
                        null,
                        getString(R.string.xhalo_chatroom_topic_hint),
                        getString(R.string.xhalo_cancel),
                        getString(R.string.xhalo_ok));
                if (!TextUtils.isEmpty(getRoomInfo().topic)) {
                    dialog.setText(getRoomInfo().topic);
                }
                dialog.setSingleLine(true);
                dialog.setMaxLength(12);
                dialog.setOnInputListener(new TopicEditListener(this));
                dialog.show();
            }

        } else if (id == R.id.et_chatroom_content) {
            hideMoreMenu();
        }
    }


    /**
     * Wraps the single id in an array for the batch call. RoomInfoFetchCallback receives the
     * result, and an unbound service is only printed.
     */
    public void fetchRoomInfo(long outerId) {
        try {
            ChatRoomOutlets.fetchRoomInfos(new long[] {outerId}, new RoomInfoFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 房间需要锁，请输入房间密码
     *
     */
    final void showRoomLockDialog(final RoomInfo info) {
        String title = getResources().getString(R.string.xhalo_chat_room_dialog_title);
        String msg = getResources().getString(R.string.xhalo_chat_room_room_name_lock_hit);
        String confirm = getResources().getString(R.string.xhalo_ok);
        String cancel = getResources().getString(R.string.xhalo_cancel);
        InputDialog dialog = new InputDialog(getActivity(), new RoomPasswordListener(this, info), title, null, msg, cancel, confirm);
        dialog.setVisibleState();
        dialog.show();
    }

    /**
     * Ownership is decided by comparing the room's owner uid with myUid. Mode byte 0 and timestamp
     * 0 match the fresh-login path of joinRoom.
     */
    final void enterRoomWithInfo(RoomInfo info, String pass) {
        showEnterDialog(R.string.xhalo_chat_room_entering_room);
        GroupCallManager.getInstance(AppContext.getAppContext()).loginChatRoom(info.ownerUid, info.ownerUid == myUid, info.roomId, pass, (byte) 0, 0);
    }

    /**
     * 退出房间
     */
    public void exitRoom(boolean finishAct) {
        LevelLogUtil.debug(TAG, "exitRoom ");
        exiting = true;

        if (isOwner() && diceBusy) {
            leaveDiceRoom();
        }

        if (finishAct && getActivity() != null) {
            ((BaseActivity) getActivity()).finish();
        }

        NotifyUtil.cancelNotification(AppContext.getAppContext(), 21009);
        notificationShown = false;
        GroupCallManager.getInstance(AppContext.getAppContext()).logoutRoom(getRoomId());
        ChatRoomManager.getInstance().getRoomRegistry().onExit();
        deinitAll();
        ChatRoomManager.getInstance().exitRoom();
        chatRoomDataManager.unregisterCallbacks();
    }

    /**
     * 打开音乐列表
     */
    private void openMusic() {
        if (musicService != null) {
            boolean isChating = GroupCallManager.getInstance(AppContext.getAppContext()).isMediaReady();
            boolean isAdminOffMic = getAdminUids() != null && getAdminUids().contains(myUid) && getMyMicSeat() <= 0;
            if (isAdminOffMic) {
                Toast.makeText(getActivity(), R.string.xhalo_chat_room_admin_music_play_tips, Toast.LENGTH_SHORT).show();
            } else {
                if (isOwner()) {
                    try {
                        if (!isChating && !musicService.isPaused()) {
                            Intent intent = new Intent(getActivity(), MusicListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("extra_action_from", 1);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 4097);
                        } else {
                            startActivityForResult(new Intent(getActivity(), MusicPlayActivity.class), 4098);
                        }

                        HiidoSDK.getInstance().report(HiidoConstants.uid, "yy_room_InteractiveMusic", null, null);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }
    /**
     * Hides the keyboard first so menu and keyboard never overlap. It refreshes the music flag
     * from the service, or sets it to false when unbound, and sets the menu's owner mode before
     * animating the menu in.
     */
    private void showMoreMenu() {
        hideKeyboard(fragmentView);
        if (moreView != null && menuInAnim != null ) {
            if (musicService != null) {
                try {
                    ownerPlayingMusic = musicService.isPlaying();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                ownerPlayingMusic = false;
            }
            moreView.setOwnerPlayingMusic(ownerPlayingMusic);
            moreView.setOpType(isOwner());
            moreView.startAnimation(menuInAnim);
            moreView.setVisibility(View.VISIBLE);
            HiidoSDK.getInstance().report(HiidoConstants.uid, "yy_room_Interactive", null, null);
        }
    }


    /**
     * Returns true only when the menu was visible and has just been hidden; onKeyDown uses this to
     * consume the back key.
     */
    public boolean hideMoreMenu() {
        boolean handle = false;
        if (moreView != null && menuOutAnim != null && moreView.getVisibility() != View.GONE ) {
            handle = true;
            moreView.startAnimation(menuOutAnim);
            moreView.setVisibility(View.GONE);
        }
        return handle;
    }

    public void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses the owner's cached avatar, compressed, as the large icon. When the avatar is not
     * cached, a load is started through bitmapLoadListener and a gender default icon is used for
     * now; an unknown owner gives an empty gender. Sets notificationShown after posting under the
     * given id.
     */
    private void showCallNotification(int notifyId) {
        SimpleChatRoomMemberInfoStruct owner = getMemberInfo(getOwnerUid());
        Bitmap bitmap = null;
        if (owner != null && !TextUtils.isEmpty(owner.headiconUrl)) {
            bitmap = ImageCacheManager.getInstance().getImageCache().get(owner.headiconUrl);
            if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                bitmap = ImageSaver.compressBitmap(AppContext.getAppContext(), bitmap);
            } else {
                ImageCacheManager.getInstance().getImageLoader().get(owner.headiconUrl, bitmapLoadListener);

            }
        }
        if (bitmap == null) {
            String gender = owner == null ? "" : owner.gender;
            bitmap = BitmapFactory.decodeResource(AppContext.getAppContext().getResources(), YYAvatar.getDefaultIconForGender(gender));
        }
        NotificationCompat.Builder notifyBuilder = buildCallNotification();
        notifyBuilder.setLargeIcon(bitmap);
        postNotification(notifyId, notifyBuilder.build());
        notificationShown = true;
    }

    /**
     * The notification is shown as a foreground notification through GroupCallManager rather than
     * the plain notification manager.
     */
    final void postNotification(int notifyId, Notification notification) {
        GroupCallManager.getInstance(AppContext.getAppContext()).showForegroundNotification(notifyId, notification);

    }

    /**
     * Reads the avatar cache, not the image cache used by showCallNotification. A hit reposts
     * notification 21009 with the avatar, but only while it is still shown; a miss starts an
     * avatar load through the same listener.
     */
    final void updateNotificationIcon(String url) {
        Bitmap bitmap = ImageCacheManager.getInstance().getAvatarCache().get(url);
        if (bitmap != null) {
            NotificationCompat.Builder notifyBuilder = buildCallNotification();
            notifyBuilder.setLargeIcon(bitmap);
            Notification notification = notifyBuilder.build();
            if (notificationShown) {
                postNotification(21009, notification);
            }
        } else {
            ImageCacheManager.getInstance().getAvatarLoader().get(url, bitmapLoadListener);

        }
    }

    /**
     * The title is the room name from the shared room state. Tapping sends an intent for the
     * chat-room call action with extra_resume_call; CLEAR_TOP and SINGLE_TOP bring back an
     * existing screen instead of stacking a new one. The notification is marked ongoing so it
     * cannot be swiped away.
     */
    final NotificationCompat.Builder buildCallNotification() {
        String title = getRoomInfo().roomName;
        String desc = AppContext.getAppContext().getString(R.string.xhalo_chat_room_tap_to_back_call);
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(AppContext.getAppContext())
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(desc)
                .setSmallIcon(NotifyUtil.getSmallIcon());
        Intent openIntent = new Intent("sg.bigo.xhalo.weihui.OPEN_CHATROOM_CALL");
        openIntent.putExtra("extra_resume_call", true);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getAppContext(), 0, openIntent, 0);
        notifyBuilder.setContentIntent(pendingIntent);
        notifyBuilder.setOngoing(true);
        return notifyBuilder;
    }

    /**
     * Acts only for the owner. An unbound service shows music as not playing without changing
     * ownerPlayingMusic, and a remote failure leaves both as they were.
     */
    final void refreshMusicState() {
        if (isOwner()) {
            if (musicService == null) {
                if (moreView != null) {
                    moreView.setOwnerPlayingMusic(false);
                }
            } else {
                try {
                    ownerPlayingMusic = musicService.isPlaying();
                    if (moreView != null) {
                        moreView.setOwnerPlayingMusic(ownerPlayingMusic);
                    }

                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * For volume keys, configureAudioMode returns -1 to let the default handling run, while 0 or
     * more is shown in the panel. Example: level 0 hides the panel, and level 3 shows the 75 icon.
     * Back is consumed when it closes the more menu and passed on otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int volumeLevel = GroupCallManager.getInstance(getActivity()).configureAudioMode(keyCode == KeyEvent.KEYCODE_VOLUME_UP, true);
            if (volumeLevel == -1) {
                handled = super.onKeyDown(keyCode, event);
            } else if (volumeLevel >= 0) {
                showVolumeLevel(volumeLevel);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!hideMoreMenu()) {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    @Override
    public void onPause() {
        super.onPause();
        ChatRoomManager.getInstance().getPolicyManager().pauseDanmaku();
    }

    /**
     * Besides resuming danmaku and reloading the owner panel, any pending group invite for this
     * room is declined while the room page is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ChatRoomManager.getInstance().getPolicyManager().resumeDanmaku();
        loadOwnerInfo();
        try {
            GroupOutlet.declineGroupInvite(getRoomId());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Level 1 maps to the 25 icon, 2 to 50, 3 to 75 and 4 or more to 100, while 0 hides the panel.
     * Each positive level restarts the 3000 ms hide timer. Example: two presses 1 s apart hide the
     * panel 3 s after the second one.
     */
    final void showVolumeLevel(int curLevel) {
        LevelLogUtil.verbose(TAG, "showVolumeLevelView curLevel("+curLevel+")");
        if (curLevel > 0) {
            if (volumeAdjustLayout.getVisibility() != View.VISIBLE) {
                volumeAdjustLayout.setVisibility(View.VISIBLE);
            }
            if (curLevel == 1) {
                volumeLevelImage.setImageResource(R.drawable.xhalo_ic_volume_level_25);
            } else if (curLevel == 2) {
                volumeLevelImage.setImageResource(R.drawable.xhalo_ic_volume_level_50);
            } else if (curLevel == 3) {
                volumeLevelImage.setImageResource(R.drawable.xhalo_ic_volume_level_75);
            } else {
                volumeLevelImage.setImageResource(R.drawable.xhalo_ic_volume_level_100);
            }
            uiHandler.removeCallbacks(hideVolumeTask);
            uiHandler.postDelayed(hideVolumeTask, 3000);
        } else {
            volumeAdjustLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Minimizing marks the room page invisible and finishes the activity without logging out of
     * the room, so the call goes on. An owner in a dice game leaves the game first.
     */
    @Override
    public void onMini() {
        GroupOutlet.setChatRoomActivityInvisible(getRoomId(), true);
        if (isOwner() && diceBusy) {
            leaveDiceRoom();
        }
        finishActivity();
    }

    @Override
    public void onExit() {
        exitWithAnimation(true,false,false);
    }

    /**
     * Called when a full-screen effect is about to end; it starts the next queued effect, if any.
     */
    @Override
    public void onPreExit() {
        if (fullScreenQueue != null && !fullScreenQueue.isEmpty()) {
            UserEntry entry = fullScreenQueue.poll();
            if (entry != null) {
                playFullScreenAnimate(entry.uid, entry.name);
            }
        }
    }

    /**
     * Exits at once when there is no seat fragment or when the fragment plays no row animations.
     * Otherwise ExitCallback takes over once the animations end.
     */
    public void exitWithAnimation(boolean allowAnim,boolean share,boolean limitExp) {
        if (leavingRoom) {
            LevelLogUtil.warn(TAG, "exitForAnimation leaving:" + true);
        } else {
            leavingRoom = true;
            if (micFragment != null) {
                ExitCallback exitCallback = new ExitCallback(this);
                if (!micFragment.playRowAnimations(exitCallback)) {
                    exitRoom(true);
                }
            } else {
                exitRoom(true);
            }
        }
    }

    /**
     * Both switchers fade with the same animation resources and share one view factory.
     */
    private void initTextSwitchers() {
        eventSwitcher = (TextSwitcher) fragmentView.findViewById(R.id.txt_room_event);
        eventSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.xhalo_random_room_notice_fade_in));
        eventSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.xhalo_random_room_notice_fade_out));
        NoticeViewFactory factory = new NoticeViewFactory(this);
        eventSwitcher.setFactory(factory);
        topicSwitcher = (TextSwitcher) fragmentView.findViewById(R.id.txt_room_topic);
        topicSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.xhalo_random_room_notice_fade_in));
        topicSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.xhalo_random_room_notice_fade_out));
        topicSwitcher.setFactory(factory);
        topicSwitcher.setOnClickListener(this);
        topicSwitcher.setOnTouchListener(touchListener);
        topicSwitcher.setOnTouchListener(touchListener);
    }

    /**
     * When the effect view is idle, it is marked busy, rootView is captured at sampleSize and
     * blurred asynchronously, and BlurCallback receives the result. A failed capture shows the
     * effect without a background. A busy view queues the effect instead: with [1, 1] queued, a
     * type 3 arrival makes [3, 1, 1].
     */
    private void playFullScreenAnimate(int type, final String desc) {
        LevelLogUtil.debug(TAG, "playFullScreenAnimate " + fullScreenNotify + " type:" + type + " info:" + desc);
        if (fullScreenNotify != null) {
            LevelLogUtil.debug(TAG, "playFullScreenAnimate isPreExitShow:" + fullScreenNotify.isPreExit() + " isAnimating:" + fullScreenNotify.isAnimating());
            if (!fullScreenNotify.isPreExit() && !fullScreenNotify.isAnimating()) {
                fullScreenNotify.setAnimating(true);
                Bitmap bitmap = ImageSaver.captureView(rootView, sampleSize);
                if (bitmap != null) {
                    BlurBehind.getInstance().execute(getActivity(),bitmap,bitmap.getWidth(),bitmap.getHeight(), new BlurCallback(this,type,desc,bitmap), 10, 0);
                } else {
                    showFullScreenAnimate(type, desc, null);
                }
            } else {
                // 类型3优先展示
                if (type == 3) {
                    fullScreenQueue.offerFirst(new UserEntry(type, desc));
                } else {
                    fullScreenQueue.offer(new UserEntry(type, desc));
                }
            }
        }
    }


    /**
     * Clears the busy flag before showing, so the next playFullScreenAnimate can start. Type 1
     * shows flowers with the text, type 3 shows the new-owner effect, and other types show
     * nothing.
     */
    final void showFullScreenAnimate(int type, final String desc, final Bitmap bitmap) {
        LevelLogUtil.debug(TAG, "playFullScreenAnimate 2 " + fullScreenNotify + " type:" + type + " info:" + desc);
        if (fullScreenNotify != null) {
            fullScreenNotify.setAnimating(false);
            switch (type) {
                case 1: {
                    fullScreenNotify.showFlower(bitmap, desc);
                    break;
                }
                case 3: {
                    fullScreenNotify.showBeingOwner(bitmap);
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Returns {sender view, receiver view}. The owner maps to the owner avatar, and others map to
     * their seat avatar. A user without a seat avatar maps to the member button, so the animation
     * still has an end point.
     */
    private View[] getSeatViews(int from, int to) {
        View[] views = new View[2];
        short uidSeat = ChatRoomManager.getInstance().getRoomRegistry().getSeatOfUid(from);
        short targetSeat = ChatRoomManager.getInstance().getRoomRegistry().getSeatOfUid(to);
        if (from == getOwnerUid()) {
            views[0] = ownerAvatar;
        } else {
            views[0] = micFragment.getAvatar(uidSeat);
            if (views[0] == null) {
                views[0] = memberButton;
            }
        }
        if (to == getOwnerUid()) {
            views[1] = ownerAvatar;
        } else {
            views[1] = micFragment.getAvatar(targetSeat);
            if (views[1] == null) {
                views[1] = memberButton;
            }
        }
        return views;
    }

    /**
     * Only the text is used: non-empty text plays a type 1 full-screen effect and empty text is
     * ignored.
     */
    public void showEventNotice(int fromUid, int toUid, String desc,String avatar) {
        if (!TextUtils.isEmpty(desc)) {
            playFullScreenAnimate(1, desc);
        }
    }

    /**
     * Null text restores the default topic without scheduling a hide. Otherwise the text stays for
     * the given delay in milliseconds before hideEventTask runs.
     */
    @Override
    public void onRoomEvent(ChatRoomEvent event, SpannableStringBuilder info, long delay) {
        if (info == null) {
            topicSwitcher.setText(defaultTopic);
        } else {
            topicSwitcher.setText(info);
            uiHandler.removeCallbacks(hideEventTask);
            uiHandler.postDelayed(hideEventTask, delay);
        }
    }

    /**
     * showGiftEvent reads the keys send, get, num and icon. Names come from the member manager. On
     * a JSON error the partly filled object is still returned.
     */
    private JSONObject buildGiftJson(ChatRoomGiftEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("icon", event.giftIcon);
            jsonObject.put("send", getMemberName(event.getFromUid()));
            jsonObject.put("get", getMemberName(event.getToUid()));
            jsonObject.put("num", event.giftCount);
            jsonObject.put("name", event.giftName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only type 4 events that are gift events are shown. Show type 0 plays the send animation,
     * type 1 adds the sliding banner, type 2 plays only a full-screen notice, and other types show
     * nothing. Any non-null text reschedules the gift hide.
     */
    @Override
    public void onGiftEvent(ChatRoomEvent event, SpannableStringBuilder info, long delay) {
        if (info != null) {
            if (event.mEventType == 4 && event instanceof ChatRoomGiftEvent) {
                ChatRoomGiftEvent giftEvent = (ChatRoomGiftEvent) event;
                if (giftAnimEnabled) {
                    // 仅展示类型0和1需要播放送礼动画
                    boolean playSendAnimation = false;
                    switch (giftEvent.giftShowType) {
                        case 0: {
                            playSendAnimation = true;
                            break;
                        }
                        case 1: {
                            JSONObject jsonObject = buildGiftJson(giftEvent);
                            showGiftEvent(jsonObject);
                            playSendAnimation = true;
                            break;
                        }
                        case 2: {
                            JSONObject jsonObject = buildGiftJson(giftEvent);
                            showEventNotice(giftEvent.getFromUid(), giftEvent.getToUid(), jsonObject.toString(),giftEvent.giftIcon);
                            break;
                        }
                        default:
                            break;
                    }
                    if (playSendAnimation) {
                        GiftData giftMessage = new GiftData();
                        giftMessage.fromUid = giftEvent.getFromUid();
                        giftMessage.toUid = giftEvent.getToUid();
                        giftMessage.type = giftEvent.giftTypeId;
                        giftMessage.quantity = giftEvent.giftCount;
                        giftMessage.sendTime = System.currentTimeMillis();
                        giftMessage.name = giftEvent.giftName;
                        giftMessage.imageUrl = giftEvent.giftIcon;
                        checkGiftSenders(giftMessage);
                    }
                }
            }
            uiHandler.removeCallbacks(hideGiftTask);
            uiHandler.postDelayed(hideGiftTask, delay);
        }
    }


    /**
     * Mode byte 1 ends the dice game; an unbound service is only printed.
     */
    final void leaveDiceRoom() {
        try {
            ChatRoomRpc.sendPlayDice(getRoomId(), (byte)1);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the call, link and model listeners and detaches the model. It also empties the
     * effect queue and the shared caches and stops the pending refresh posts; it can run twice,
     * from exitRoom and from onDestroy.
     */
    private void deinitAll() {
        LevelLogUtil.debug(TAG, "removeAllCallbackOrDeinitAll ");
        resetRoomState(false);
        GroupCallManager.getInstance(AppContext.getAppContext()).removeCallListener(callStatusListener);
        GroupCallManager.getInstance(AppContext.getAppContext()).removeCallListener(callListener);
        LinkdHelper.removeConnListener(this);
        chatRoomDataManager.removeMemberListener(eventCallback);
        chatRoomDataManager.removeRoomListener(this);
        chatRoomDataManager.detach();
        fullScreenQueue.clear();
        ChatRoomManager.getInstance().clearCaches();
        uiHandler.removeCallbacks(cleanupTask);
        LevelLogUtil.debug(TAG, "removeAllCallbackOrDeinitAll finish");
    }

    final void setTipsVisible(boolean visible) {
        tipsText.setVisibility(visible ? View.VISIBLE : View.GONE );
    }

    /**
     * With stopRef true the owner-leave timer is cancelled as well. deinitAll passes false, so
     * that timer outlives teardown.
     */
    final void resetRoomState(boolean stopRef) {
        if (stopRef) {
            GroupCallManager.getInstance(AppContext.getAppContext()).cancelOwnerLeaveTimer();
        }
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.removeCallbacks(dismissTask);
        if (tipsText != null) {
            tipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false so the touched view still gets its own click. The chat input only closes the
     * menu so its keyboard stays. The change button only hides the keyboard so its click can
     * toggle the menu. Other views do both.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.et_chatroom_content) {
            hideMoreMenu();
        } else if (id == R.id.tv_random_room_change) {
            hideKeyboard(v);
        } else {
            hideKeyboard(v);
            hideMoreMenu();
        }
        return false;
    }

    /**
     * Both uids must resolve to members. A gift to oneself yields one map entry, so the size is 1
     * and it is dropped like a missing member, with giftBusy cleared.
     */
    private void checkGiftSenders(GiftData gift) {
        HashMap<Integer, SimpleChatRoomMemberInfoStruct> participants = new HashMap<Integer, SimpleChatRoomMemberInfoStruct>();
        SimpleChatRoomMemberInfoStruct info = getMemberInfo(gift.fromUid);
        if (info != null) {
            participants.put(gift.fromUid, info);
        }
        info = getMemberInfo(gift.toUid);
        if (info != null) {
            participants.put(gift.toUid, info);
        }
        if (participants.size() != 2) {
            giftBusy.set(false);
            return;
        }
        playGiftAnimation(participants, gift);
    }

    /**
     * 展示礼物动画
     * @param eventJson
     */
    private void showGiftEvent(JSONObject eventJson) {
        if (giftTranslateLayout.getVisibility() != View.VISIBLE) {
            int height = (eventSwitcher.getTop() + eventSwitcher.getHeight() / 2) * 2;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            giftTranslateLayout.setLayoutParams(lp);
        }
        giftTranslateLayout.setVisibility(View.VISIBLE);
        giftFromText.setText(eventJson.optString("send"));
        giftToText.setText(eventJson.optString("get"));
        giftNumText.setText("X" + eventJson.optInt("num"));
        giftIconView.setImageUrl(eventJson.optString("icon"));
        animateGiftEvent();
    }
    /**
     * Slides the banner from just off the left edge to the screen center while fading from 0.2 to
     * 1 over 700 ms. Example: screen 1080 and banner 400 move from -400 to 340. Below Honeycomb no
     * animation runs.
     */
    private void animateGiftEvent() {
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator gToMAlphaAnimator = ObjectAnimator.ofFloat(giftEventView, "alpha", 0.2f,1);
            ObjectAnimator gTranslateAnimator = ObjectAnimator.ofFloat(giftEventView, "translationX", -giftEventView.getWidth(), screenWidth / 2 - giftEventView.getWidth() / 2);
            gTranslateAnimator.addUpdateListener(new MainPageAnimationListener(this));
            AnimatorSet gAnimatorSet = new AnimatorSet();
            gAnimatorSet.play(gTranslateAnimator).with(gToMAlphaAnimator);
            gAnimatorSet.setDuration(700);
            gAnimatorSet.addListener(new MainPageSlideOutListener(this, screenWidth));
            gAnimatorSet.start();
        }
    }

    /**
     * Sender and receiver views come from getSeatViews, which falls back to the member button
     * instead of returning null.
     */
    private void playGiftAnimation(HashMap<Integer, SimpleChatRoomMemberInfoStruct> participants, GiftData gift) {
        if (gift == null) {
            giftBusy.set(false);
            return;
        }
        View[] views = getSeatViews(gift.fromUid, gift.toUid);
        View send = views[0];
        View receive = views[1];
        prepareGiftAnimation(send, receive, participants, gift);
    }

    /**
     * Created once and re-added to rootView whenever it is not a child. The effect view is then
     * raised so full-screen effects stay above flying gifts.
     */
    SendGiftAnimationView giftAnimView = null;
    private void prepareGiftAnimation(View send, View receive, HashMap<Integer, SimpleChatRoomMemberInfoStruct> participants, GiftData data) {
        if (send == null || receive == null || data == null) {
            return;
        }
        if (giftAnimView == null) {
            giftAnimView = new SendGiftAnimationView(getActivity());
        }
        if (rootView.indexOfChild(giftAnimView) == -1) {
            rootView.addView(giftAnimView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (fullScreenNotify != null) {
                fullScreenNotify.bringToFront();
            }
        }
        // The end listener is set again before each animation.
        giftAnimView.setOnAnimationListener(new GiftAnimationEndListener(this));
        startGiftAnimation(send, receive, data);
    }
    // 用于首次计算偏移
    private void computeGiftPositions(View sView, View rView,int[] s,int[] r,int[] moveOrigin) {
        scrollOffset = 0;
        int[] rootViewXY = getWindowLocation(rootView);
        int[] startXY = getCenterLocation(sView);
        int[] originXY = getCenterLocation(rootView);
        int[] endXY = getCenterLocation(rView);
        int sx = startXY[0] - rootViewXY[0];
        int sy = startXY[1] - rootViewXY[1] - scrollOffset;
        int ox = originXY[0] - rootViewXY[0];
        int oy = originXY[1] - rootViewXY[1] - scrollOffset;
        int ex = endXY[0] - rootViewXY[0];
        int ey = endXY[1] - rootViewXY[1] - scrollOffset;
        if (s != null) {
            s[0] = sx;
            s[1] = sy;
        }
        if (r != null) {
            r[0] = ex;
            r[1] = ey;
        }
        if (moveOrigin != null) {
            moveOrigin[0] = ox;
            moveOrigin[1] = oy;
        }
    }
    /**
     * Gives up when the fragment is detached or the root or animation view is missing. Otherwise
     * it hands the start, root-center and end points, all in root coordinates, to the animation
     * view.
     */
    private void startGiftAnimation(View sView, View rView, GiftData msg) {
        if (isFragmentInvalid() || isActivityMissing() || rootView == null || giftAnimView == null) {
            return;
        }
        int[] start = new int[2];
        int[] end = new int[2];
        int[] origin = new int[2];
        computeGiftPositions(sView, rView, start, end, origin);
        giftAnimView.playGiftAnimation(msg.imageUrl, start[0], start[1], origin[0], origin[1], end[0], end[1], 0.3f, 1.7f, 800L, 800L, 100L);
    }

    private int[] getWindowLocation(View v) {
        int[] ret = new int[2];
        v.getLocationInWindow(ret);
        return ret;
    }
    /**
     * Example: a view at (100, 200) sized 80 by 40 has its center at (140, 220).
     */
    private int[] getCenterLocation(View v) {
        int[] ret = new int[2];
        v.getLocationInWindow(ret);
        ret[0] = (int) (ret[0] + v.getWidth() / 2f);
        ret[1] = (int) (ret[1] + v.getHeight() / 2f);
        return ret;
    }
    /**
     * 房主头像菜单：送礼、查看资料
     */
    private void showSeatMenu() {
        // Items for sending a gift and viewing the profile are tied to the owner's uid;
        // MainPageOptionsListener handles the choice.
        MenuDialog dialog = new MenuDialog(getActivity());
        String content = getActivity().getString(R.string.xhalo_contact_send_gift);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.xhalo_ic_popup_gift);
        dialog.addItem(content, drawable, -705946);
        dialog.addItem(R.string.xhalo_room_micseat_menu_profile);
        dialog.addUidItem(getOwnerUid(), 0);
        dialog.setCancelButton(R.string.xhalo_cancel);
        dialog.setOnItemClickListener(new MainPageOptionsListener(this));
        dialog.show();
    }

    /**
     * 房主自己的菜单：开关麦、查看资料
     */
    public void showMyMicMenu() {
        // The first item reads open or close depending on whether the recorder is muted now.
        // ChatRoomMenuClickListener handles the choice.
        if (getActivity() != null && chatRoomDataManager != null) {
            MenuDialog dialog = new MenuDialog(getActivity());
            if (GroupCallManager.getInstance(getActivity()).isRecorderMuted()) {
                dialog.addItem(R.string.xhalo_room_micseat_open_mic);
            } else {
                dialog.addItem(R.string.xhalo_room_micseat_close_mic);
            }
            dialog.addItem(R.string.xhalo_room_micseat_menu_my_profile);
            dialog.setCancelButton(R.string.xhalo_cancel);
            dialog.setOnItemClickListener(new ChatRoomMenuClickListener(this));
            dialog.show();
        }
    }

    /**
     * These accessors read the shared room state at call time, so results change as
     * ChatRoomManager updates.
     */
    public long getRoomId() {
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo().roomId;
    }

    public boolean isOwner() {
        return ChatRoomManager.getInstance().getMemberManager().isOwner();
    }

    public int getOwnerUid() {
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo().ownerUid;
    }

    public RoomInfo getRoomInfo() {
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo();
    }

    public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
        return ChatRoomManager.getInstance().getMemberManager().getMemberStruct(uid);
    }

    public String getMemberName(int uid) {
        return ChatRoomManager.getInstance().getMemberManager().resolveName(uid);
    }

    public Map<Short, MicUserStatus> getMicStatusMap() {
        return ChatRoomManager.getInstance().getRoomRegistry().getMicStatuses();
    }

    public List<Integer> getAdminUids() {
        return ChatRoomManager.getInstance().getMemberManager().getAdminUids();
    }

    /**
     * A value of zero or less means not seated, as onSaveInstanceState and openMusic treat it.
     */
    public short getMyMicSeat() {
        return ChatRoomManager.getInstance().getRoomRegistry().getOwnSeat();
    }

    /**
     * setSeatMap must be called before run, because run reads the map without a null check. A map
     * containing this user's uid ends the dice wait. After refreshing the views, the task removes
     * itself from pendingTasks.
     */
    class PendingMicUpdate implements Runnable {
        private Map<Integer, Short> seatMap;

        public void setSeatMap(Map<Integer, Short> seatMap) {
            this.seatMap = seatMap;
        }

        @Override
        public void run() {
            if (seatMap.containsKey(myUid)) {
                diceBusy = false;
            }
            if (operationView != null) {
                operationView.refresh();
            }
            micFragment.refreshDiceResults(seatMap);
            pendingTasks.remove(this);
        }
    }
}
