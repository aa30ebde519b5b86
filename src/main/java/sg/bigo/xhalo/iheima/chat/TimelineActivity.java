/*
 * Runs one chat screen, either a group chat or a one-to-one chat, and picks the mode by whether
 * ChatUtils.hasBothHalves holds for the chat id. onCreate builds the top bar and views, then
 * registers four broadcast receivers, a group call listener and a contact listener, and onDestroy
 * takes them off again. initFromIntent reads the intent only from onServiceBound or onNewIntent
 * once the service is bound, so mChatId stays 0 until then. Group data, contact names, relation
 * and frozen state come back through callbacks that update the title, call buttons, follow bar and
 * countdown, while the TimelineFragment holds the message list.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupInfoFetcher;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.message.TimelineFragment;
import sg.bigo.xhalo.iheima.chat.settings.ContactSettingActivity;
import sg.bigo.xhalo.iheima.chat.settings.GroupSettingActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.login.ReloginActivity;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.xhalo.iheima.search.overall.SearchTopBarController;
import sg.bigo.xhalo.iheima.settings.AboutActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.EatTouchLayout;
import sg.bigo.xhalo.iheima.widget.RippleView;
import sg.bigo.xhalo.iheima.widget.textview.TimeCounterView;
import sg.bigo.xhalo.iheima.widget.topbar.AbsTopBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.widget.viewpager.CirclePageIndicator;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactNameResolver;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.follows.RelationManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.NameChecker;
import sg.bigo.drarimex.iheima.util.UidRanges;
import sg.bigo.drarimex.sdk.client.YYClient;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.FollowsOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.proximity.ProximitySensor;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Acts as its own listener for clicks, group and call events, batch contact results, top bar
 * events and the proximity sensor, which is why onDestroy removes it from GroupCallManager,
 * ContactInfoHelper, the fetcher and the top bar.
 */
public class TimelineActivity extends BaseActivity implements View.OnClickListener, GroupInfoFetcher.GroupInfoCallback,
		ContactInfoHelper.BatchContactListener, AbsTopBar.OnTopBarListener, ProximitySensor.Listener {

	static final String TAG = TimelineActivity.class.getSimpleName();

	/**
	 * Reads the chat id straight from the current intent and returns 0 when it is missing. Unlike
	 * getChatId() it is valid before initFromIntent has run, and it follows setIntent in
	 * onNewIntent.
	 */
	public long getIntentChatId() {
		return getIntent().getLongExtra("extra_chat_id", 0L);
	}
	
	/**
	 * Returns -1 when the intent names no message, so callers can tell that no target message was
	 * given.
	 */
	public int getMessageId() {
		return getIntent().getIntExtra("extra_message_id", -1);
	}
	
	public int getMessageTable() {
		return getIntent().getIntExtra("extra_message_table", -1);
	}

	/** The chat shown (0 until the intent was read). */
	public long getChatId() {
		return mChatId;
	}
	
	/**
	 * Holds the share text captured in onCreate, or null when the launching intent carried no
	 * share extra.
	 */
	public String getShareBody() {
		return mStrBtyes;
	}
	
	/**
	 * Set only by updateContactUi for contact type 2, which also marks the user as official.
	 * Either flag stops loadRelation and hides the follow bar.
	 */
	private boolean mIsPublicUser;
	/**
	 * Seeded in initFromIntent from UidRanges.isSystemUid on the low int of the chat id, and
	 * raised by updateContactUi. It hides the call area and the frozen countdown.
	 */
	private boolean mIsOfficialUser;
	/**
	 * When set, leaving a deleted group (request 1, result 1) sends the group sid, ts and a
	 * deleted flag back to the caller.
	 */
	private boolean mIsFromGroupChooser;
	boolean mIsFromRoomInvite = false;
	/**
	 * Replaced by GroupDBUtils.loadGroup in initFromIntent for group chats, and starts as an empty
	 * object so it is not null before that.
	 */
	GroupInfo mGroupInfo = new GroupInfo();

	int mRegionCode;
	/**
	 * Holds the title text in both modes: a group name from settings, or a contact remark or name
	 * from onBatchResult and applyContactInfo. setTitleText falls back to it.
	 */
	String mGroupName;
	private String mStrBtyes;

	private View mFollowUserLayout;
	private TextView mFollowButton;
	private TimeCounterView mFrozenTimeTips;

	private LinearLayout mLinelayoutPlayVoice;
	private LinearLayout mVideoCallIcon;
	private LinearLayout mVoiceCallIcon;
	private TextView mDividorLayout;
	TextView mPlayVoieTip;
	TextView mGroupPlayVoieTip;
	private RelativeLayout mRLVoiceMediaLayout;

	private EatTouchLayout mSlideLayout;

	TimelineFragment mFragment;
	/**
	 * Set through the relation callback. Value 3 allows the call area for non-official one-to-one
	 * chats and hides the follow bar, 1 also hides the follow bar, and any other value shows it.
	 */
	int mRelationType;
	Group mGroup;
	GroupInfoFetcher mGroupInfoFetcher;
	
	ImageView mRightButton;
	ImageView mSecRightButton;
	/**
	 * Assigned only in initFromIntent, so it can lag behind getIntentChatId() until the service is
	 * bound.
	 */
	long mChatId;
	private ScrollablePage mNoticePager;
	GroupNoticeViewPageAdapter mNoticeAdapter;
	private CirclePageIndicator mNoticeIndicator;
	TextView mNoitceEmptyView;
	RelativeLayout mNoticeLayout;
	boolean mIsFromMainGroup = false;
	MutilWidgetRightTopbar mTopBar;
	RelativeLayout mRightAllLayout;

	/** Whether the group notices were loaded since the screen opened. */
	boolean hasLoaded;

	TextView mFloatTitleView;
	TextView mFloatCountView;
	RippleView mFloatRippleView;
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Request 1 comes from group settings and request 2 from contact settings, both started in
	 * onClick. Requests 3 and 1000 are not started from onClick. The result-2 branches read data
	 * without a null check, so those screens have to return an intent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == 2) {
				mGroupName = data.getStringExtra("group_name");
				// An empty or unnamed group name falls back to the group label plus the member
				// count; an unnamed 5-member group shows the label followed by the formatted count
				// 5.
				if (mGroupName == null || mGroupName.isEmpty() || GroupDBUtils.isUnnamedGroupName(mGroupName)){
					mTopBar.setTitle(getString(R.string.xhalo_contact_group) + getString(R.string.xhalo_group_chat_member_number,
							ChatUtils.getGroupMemberCount(this, mChatId)));
				} else {
					mTopBar.setTitle(mGroupName);
				}
				boolean res = data.getBooleanExtra("clear_chat_history", false);
				if (res) {
					mFragment.clearHistory();
				}
			
			} else if (resultCode == 1) {
				if(mIsFromGroupChooser){
					Intent toMainGroupIntent = new Intent();
					toMainGroupIntent.putExtra("extra_group_sid", ChatUtils.getLowUnsignedInt(mChatId));
			    	toMainGroupIntent.putExtra("extra_group_ts", ChatUtils.getHighInt(mChatId));
			    	toMainGroupIntent.putExtra("extra_group_deleted", true);
			    	setResult(RESULT_OK, toMainGroupIntent);
				}
				finish();
			}
			break;
		case 2:
			if (resultCode == 2) {
				boolean needclear = data.getBooleanExtra("clear_chat_history", false);
				boolean isDel = data.getBooleanExtra("delete_friend", false);

				// Only a non-empty mark name replaces the title, and history is cleared before a
				// possible finish.
				String markName = data.getStringExtra("mark_name");
				if (!TextUtils.isEmpty(markName)) {
					mTopBar.setTitle(markName);
				}
				if (needclear) {
					mFragment.clearHistory();
				}
				if (isDel) {
					finish();
				}
			}
			break;
		case 3:
			// Finishes on result 1 only for one-to-one chats; a group chat stays open.
			if (resultCode == 1 && !ChatUtils.hasBothHalves(getIntentChatId())) {
				finish();
			}
			break;
		case 1000:
			if(resultCode == RESULT_OK){
				finish();
			}
			break;
		default:
			break;
		}
		// super is called last so fragments hosted here still get their results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private BroadcastReceiver mLuckyGiftReceiver = new LuckyGiftReturnReceiver(this);
	private BroadcastReceiver mReceiver = new UserOfflineReceiver(this);
	private BroadcastReceiver mDismissReceiver = new GroupDismissReceiver(this);
	private BroadcastReceiver mGroupNoticeReceiver = new GroupNoticeReceiver(this);
	/**
	 * When above 0, onPause clears the floating voice tips for group chats.
	 */
	int mCallCount = 0;
	int mRoomStatus = 1;

	/**
	 * Registered with GroupCallManager in onCreate and removed in onDestroy. It is final so the
	 * same instance is the one removed.
	 */
	private final ChatCallListenerAdapter mCallEventListener = new CallEventListener(this);

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The right top-bar button opens group settings for group chats. For one-to-one chats it
		// opens the about screen for type 1 contacts and uids 10000 and 10001, and contact
		// settings for everyone else.
		if (R.id.img_right == id) {
			if(ChatUtils.hasBothHalves(mChatId)){
				Intent setting = new Intent(this, GroupSettingActivity.class);
				setting.putExtra("chat_id", mChatId);
				startActivityForResult(setting, 1);
			} else {
				int chatUid = ChatUtils.getLowInt(mChatId);
				ContactInfoStruct info = ContactInfoUtils.getContactInfoByUid(this, chatUid);
				if (info != null && (info.type == 1 || info.uid == 10001 || info.uid == 10000)) {
					startActivity( new Intent( this, AboutActivity.class ) );
				} else {
					Intent setting = new Intent(this, ContactSettingActivity.class);
					setting.putExtra("uid", chatUid);
					startActivityForResult(setting, 2);
				}
			}
		} else if (R.id.layout_video_call == id) {
			// No call is started while the fragment reports an active call. The callee is the low
			// int of the chat id.
			if (!mFragment.isCallActive()) {
				PhoneCallUtil.videoCallFriend(TimelineActivity.this, ChatUtils.getLowInt(mChatId));
			}
		} else if (R.id.layout_voice_call == id) {
			if (!mFragment.isCallActive()) {
				PhoneCallUtil.startP2pCall(TimelineActivity.this, ChatUtils.getLowInt(mChatId), null, null, null);
			}
		} else if (R.id.btn_follow == id) {
			followUser();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The share body is captured before the layout is built, so getShareBody() is valid as soon
		// as the fragment attaches.
		if (getIntent() != null
				&& getIntent().hasExtra("extra_message_share_body")) {
			mStrBtyes = getIntent().getStringExtra("extra_message_share_body");
		}
		setContentView(R.layout.xhalo_activity_timeline);
		initTopBar();
		mPlayVoieTip = (TextView) findViewById(R.id.tv_p2p_play_voice_mode);
		mGroupPlayVoieTip = (TextView) findViewById(R.id.tv_group_chat_play_voice_mode);
		mDividorLayout = (TextView) findViewById(R.id.layout_divider);
		mRLVoiceMediaLayout = (RelativeLayout) findViewById(R.id.relativelayout_media);
		
		mNoticeLayout = (RelativeLayout) findViewById(R.id.rl_group_notice);
		mNoticePager = (ScrollablePage) findViewById(R.id.vp_group_notice);
		mNoticeIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
		mNoitceEmptyView = (TextView) findViewById(R.id.tv_group_notice_empty);
		
		mLinelayoutPlayVoice = (LinearLayout) findViewById(R.id.linelayout_p2p_media);
		mVideoCallIcon = (LinearLayout) findViewById(R.id.layout_video_call);
		mVideoCallIcon.setOnClickListener(this);
		mVoiceCallIcon = (LinearLayout) findViewById(R.id.layout_voice_call);
		mVoiceCallIcon.setOnClickListener(this);
		// The fragment is declared in the layout, so it can only be looked up after
		// setContentView.
		mFragment = (TimelineFragment) getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment);
		mSlideLayout = (EatTouchLayout) findViewById(R.id.black_window);
		// Started with this as listener in onResume and stopped in onPause.
		mProximitySensor = new ProximitySensor(this);

		mFollowUserLayout = findViewById( R.id.rl_follow_ta );
		mFollowButton = (TextView) findViewById( R.id.btn_follow );
		mFollowButton.setOnClickListener( this );
		mFrozenTimeTips = (TimeCounterView) findViewById(R.id.tv_frozen_tips);
		mFrozenTimeTips.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
		registerReceiver(mReceiver, filter);
		IntentFilter sharedFilter = new IntentFilter();
		sharedFilter.addAction("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH");
		registerReceiver(mDismissReceiver, sharedFilter);
		
		IntentFilter noticeFilter = new IntentFilter();
		// The notice action is added to sharedFilter, not noticeFilter. mGroupNoticeReceiver and
		// mDismissReceiver are registered with that same filter object.
		sharedFilter.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_GROUP_NOTICE_CHANGE");
		registerReceiver(mGroupNoticeReceiver, sharedFilter);
		
		IntentFilter intent = new IntentFilter();
		intent.addAction("sg.bigo.xhalo.weihui.action.NOTIFY_RETURN_LUCKYGIFT_MONEY");
		registerReceiver(mLuckyGiftReceiver, intent);
		
		// A set kick flag sends the user to relogin. finish() does not end onCreate, so the
		// listeners and controller below are still set up and later removed in onDestroy.
		boolean res = YYClient.hasKickFlag(this);
		if (res) {
			Intent reloginIntent = new Intent();
			reloginIntent.setClass(this, ReloginActivity.class);
			startActivity(reloginIntent);
			finish();
		}
		
		// Each registration here has a matching removal in onDestroy; adding one needs a removal
		// there too.
		GroupCallManager.getInstance(getApplicationContext()).addCallListener(mCallEventListener);
		ContactInfoHelper.getInstance().addListener((ContactInfoHelper.BatchContactListener) this);
		
		SearchTopBarController.resetSearching();
		//ENTER ROOM CONTROLLER
		mRoomEnterController = new ChatRoomEnterController(this, new ChatRoomListener(this));
		mRoomEnterController.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		mRoomEnterController.onStart();
	}

	@Override
	public void onDestroy() {
		// Android throws IllegalArgumentException when unregistering a receiver that was never
		// registered, so these four calls have to match the registrations in onCreate.
		mRoomEnterController.onDestroy();
		unregisterReceiver(mReceiver);
		unregisterReceiver(mDismissReceiver);
		unregisterReceiver(mGroupNoticeReceiver);
		unregisterReceiver(mLuckyGiftReceiver);
		
		GroupCallManager.getInstance(this).removeCallListener(mCallEventListener);
		ContactInfoHelper.getInstance().removeListener(this);
		
		if(ChatUtils.hasBothHalves(mChatId)){
			if (mGroup != null) {
				mGroup.setListener(mRoomCountListener);
			}
			// For group chats, removes the floating room view from the WindowManager and clears
			// both references; updateRoomStatus checks the view for null before posting.
			if(mWindowManager != null && mViewIncludeScrolView != null){
				mWindowManager.removeView(mViewIncludeScrolView);
				mViewIncludeScrolView = null;
				mWindowManager = null;
			}
		}
		if(mGroupInfoFetcher != null){
			mGroupInfoFetcher.removeCallback(mChatId);
		}
		if ( mTopBar != null ) {
			mTopBar.removeTopBarListener( this );
		}
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntentChatId(), getMessageId() and getMessageTable() read the new
		// intent. initFromIntent then reloads mChatId from it.
		setIntent(intent);
		// With no bound service, initFromIntent is skipped and mChatId keeps its previous value
		// even though the intent changed.
		if (YYGlobals.isBound()){
			try {
				initFromIntent();
				updateCallButtons();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		// History is cleared whether or not the service is bound.
		mFragment.clearHistory();
	}

	@Override
	public void onPause() {
		super.onPause();
		mRoomEnterController.onPause();
		mProximitySensor.stop();
		AppLog.i(TAG, "[TimelineActivity] onPause");
		// Undoes the STREAM_MUSIC volume stream set in onResume.
		setVolumeControlStream(Integer.MIN_VALUE);
		if (YYGlobals.isBound()){
			try {
				MessageOutlet.cancelMessageById(mChatId);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		// Cancels the pending tip-hiding runnable posted by showVoiceModeTip.
		uiHandler.removeCallbacks(mShowVoiceTimeTip);

		// Uses the intent's chat id, so the group check works before initFromIntent has set
		// mChatId.
		if (ChatUtils.hasBothHalves(getIntentChatId())) {
			if (mCallCount > 0) {
				clearVoiceTips();
			}
			try {
				GroupOutlet.getGroupRole(mChatId);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mRoomEnterController.onStop();
	}

	@Override
	public void onGroupStateChanged(Group.GroupState state) {}

	/**
	 * On success, counts distinct member uids and retitles. The buttons are hidden when the uid
	 * from ConfigServiceProxy.getRegionCode() (0 if unbound) is not a member. On failure, the same
	 * check runs on the stored member list.
	 */
	@Override
	public void onGroupMemberChanged(Group group, boolean isSuc, int errorCode) {
		int sid = ChatUtils.getLowUnsignedInt(group.getGroupId());
		// The mask prints sid as unsigned, so a sid of -1 logs 4294967295.
		AppLog.d("lorlator-group-xhalo", "## TimelineActivity onPulledMembersRes for group:" + (sid & 0xFFFFFFFFL) + " isSuc:" + isSuc);
		if (isSuc) {
			int myUid;
			try {
				myUid = ConfigServiceProxy.getRegionCode();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				myUid = 0;
			}
			HashSet<Integer> members = new HashSet<Integer>();
			boolean isMyself = false;
			for (Group.GroupMember member : group.getMembers()) {
				members.add(member.uid);
				if (member.uid == myUid) {
					isMyself = true;
				}
			}
			// Repeated uids count once; members 7, 7, 9 give a size of 2.
			int size = members.size();
			// A real group name wins. An unnamed group gets the group label and the count, and no
			// name at all gets the default group name and the count.
			if ( mGroupName != null && !mGroupName.isEmpty() ) {
				if ( !GroupDBUtils.isUnnamedGroupName(mGroupName)) {
					mTopBar.setTitle(mGroupName);
				} else {
					mTopBar.setTitle(getString(R.string.xhalo_contact_group)
							+ getString(R.string.xhalo_group_chat_member_number, size));
				}
			} else {
				mTopBar.setTitle(getString(R.string.xhalo_group_chat_default_name)
						+ getString(R.string.xhalo_group_chat_member_number, size));
			}
			if (!isMyself) {
				mRightAllLayout.setVisibility(View.GONE);
			}
		} else {
			List<Integer> members = GroupDBUtils.getMemberUids(this, sid);
			AppLog.w("lorlator-group-xhalo", "## fetching members for group:" + sid + " failed, error:" + errorCode);
			ensureSelfMember(members);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mRoomEnterController.onResume();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mProximitySensor.start(this);
		// Group titles reload on each resume on the db handler, so a rename made while paused
		// shows up.
		if (ChatUtils.hasBothHalves(mChatId)) {
			loadGroupTitle();
		}
		NotifyUtil.cancelNotification(this, 21001);
		NotifyUtil.cancelNotification(this, 21012);
		AppLog.i(TAG, "[TimelineActivity] onResume");
		if (YYGlobals.isBound()){
			try {
				MessageOutlet.removeMessageById(mChatId);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		if (ChatUtils.hasBothHalves(getIntentChatId())) {
			try {
				GroupOutlet.getGroupCount(getIntentChatId());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		// Relation and notices reload on every resume; setupGroupNotice builds a new adapter each
		// time.
		loadRelation();
		setupGroupNotice();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		mRoomEnterController.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * An empty title falls back to mGroupName, which may itself be null.
	 */
	public void setTitleText(String title) {
		if(TextUtils.isEmpty(title)){
			mTopBar.setTitle(mGroupName);
		} else {
			mTopBar.setTitle(title);
		}
	}
	
	@Override
	public void onBatchResult(HashMap<Integer, ContactInfoStruct> contacts) {
		if(contacts != null){
			ContactInfoStruct ci = contacts.get(ChatUtils.getLowInt(mChatId));
			if(ci != null && !NameChecker.isInvalidName(ci.name)) {
				if (ci.remark != null && ci.remark.length() > 0) {
					mGroupName = ci.remark;
				} else if (ci.name != null && ci.name.length() > 0) {
					mGroupName = ci.name;
				} else {
					mGroupName = getString(R.string.xhalo_no_name);
				}
				mTopBar.setTitle(mGroupName);
			}
			applyContactInfo(ci);
		}
		
	}

	/**
	 * Posts GroupInfoLoader to the db handler instead of running it on the calling thread.
	 */
	private void loadGroupInfo() {
		ThreadHandlers.getDbHandler().post(new GroupInfoLoader(this));
	}
	
	void applyContactInfo(ContactInfoStruct info) {
		// Null info is ignored, so a missing contact leaves the title and one-to-one controls
		// unchanged.
		if (info == null) {
			return;
		}
		mGroupName = ContactNameResolver.pickNameOr(this, info.remark, info.name, info.contactName);
		updateContactUi(info);
	}

	/**
	 * Puts the screen into one-to-one mode. Uid 10002 hides all right buttons. Type 1 or uids
	 * 10000 and 10001 mark the user official, and type 2 marks it public and official and hides
	 * the input bar. Neither flag is cleared here, only in initFromIntent.
	 */
	private void updateContactUi(ContactInfoStruct info) {
		mTopBar.setTitle(mGroupName);
		mLinelayoutPlayVoice.setVisibility(View.VISIBLE);
		mFragment.setGroupChat(false);
		mRightButton.setImageResource(R.drawable.xhalo_btn_more_white);
		if (info.uid == 10002) {
			mRightAllLayout.setVisibility(View.GONE);
		} else {
			mRightAllLayout.setVisibility(View.VISIBLE);
			mRightButton.setVisibility(View.VISIBLE);
		}
		mFragment.bindContact(info.uid);
		if (info.type == 1 || info.uid == 10001 || info.uid == 10000) {
			mIsOfficialUser = true;
			updateCallButtons();
		} else if (info.type == 2) {
			mIsOfficialUser = true;
			mIsPublicUser = true;
			updateCallButtons();
			hideInputBar();
		}
	}

	/**
	 * Needs a bound service, since MessageOutlet can throw YYServiceUnboundException partway
	 * through. It reloads mChatId and the flags from the current intent, then follows the group
	 * path or the one-to-one path, where a cache miss fetches the contact through
	 * ContactInfoCallback.
	 */
	private void initFromIntent() throws YYServiceUnboundException {
		mGroupInfoFetcher = GroupInfoFetcher.getInstance(getApplicationContext());
		mChatId = getIntent().getLongExtra("extra_chat_id", 0L);
		mIsFromGroupChooser = getIntent().getBooleanExtra("extra_from_group_chooser", false);
		boolean b = getIntent().getBooleanExtra("extra_from_room_invite", false);
		mIsFromRoomInvite = b;
		// Recomputed on every call, so a new intent for another chat starts again from the
		// system-uid check.
		mIsOfficialUser = UidRanges.isSystemUid(ChatUtils.getLowInt(mChatId));
		MessageOutlet.removeMessageById(mChatId);
		AppLog.v(TAG, "handleIntent mChatid:" + mChatId);
		if(ChatUtils.hasBothHalves(mChatId)){
			// Groups are loaded by the low unsigned int of the chat id, matching the sid used in
			// onGroupMemberChanged.
			mGroupInfo = GroupDBUtils.loadGroup(this, ChatUtils.getLowUnsignedInt(mChatId));
			loadGroupTitle();
			mRightButton.setImageResource(R.drawable.xhalo_group_more_info_icon);
			mRightButton.setVisibility(View.VISIBLE);
			mSecRightButton.setImageResource(R.drawable.xhalo_group_notice_icon);
			mSecRightButton.setVisibility(View.VISIBLE);
			mFragment.setGroupChat(true);
			loadGroupInfo();
		}else{
			int uid = ChatUtils.getLowInt(mChatId);
			ContactInfoStruct info = ContactInfoHelper.getInstance().getCachedContact(uid);
			if(info == null){
				ContactInfoHelper.getInstance().getContactAsync(uid, new ContactInfoCallback(this));
			} else {
				applyContactInfo(info);
			}
		}
	}

	/**
	 * Same self-membership check as the success path of onGroupMemberChanged, applied to a stored
	 * list. An empty list hides the buttons, and the hide is posted to mRightAllLayout so it runs
	 * on the UI thread.
	 */
	private void ensureSelfMember(List<Integer> members) {
		boolean isMyself = false;
		int myUid;
		try {
			myUid = ConfigServiceProxy.getRegionCode();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			myUid = 0;
		}
		for (Integer id : members) {
			if (id == myUid) {
				isMyself = true;
				break;
			}
		}
		if (!isMyself) {
			mRightAllLayout.post(new HideViewRunnable(this));
		}
	}
	
	/**
	 * The right widget is inflated without a parent and given to the top bar. mRightButton and
	 * mSecRightButton must exist before initFromIntent sets their icons, which is why this runs
	 * first in onCreate.
	 */
	private void initTopBar(){
		
		View v = LayoutInflater.from(this).inflate(R.layout.xhalo_topbar_right_mutil_widget, null);
		mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		mTopBar.setTopBarListener(this);
		mTopBar.setLeftClickListener(new BackClickListener(this));
		mTopBar.addRightView(v, false);
		mRightAllLayout = (RelativeLayout) v.findViewById(R.id.right_mutil_layout);
		mRightAllLayout.setVisibility(View.VISIBLE);
		mRightButton = (ImageView) v.findViewById(R.id.img_right);
		mRightButton.setOnClickListener(this);
		mSecRightButton = (ImageView) v.findViewById(R.id.img_second_right);
		mSecRightButton.setOnClickListener(new NoticeToggleListener(this));
	}
	
	/**
	 * Posts GroupTitleLoader to the db handler; it is called from onResume and initFromIntent for
	 * group chats.
	 */
	private void loadGroupTitle() {
		ThreadHandlers.getDbHandler().post(new GroupTitleLoader(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:{
			if (mIsFromRoomInvite){
				setResult( RESULT_OK );
				finish();
			} else {
				finish();
			}
		}break;
		default:{
			result = super.onKeyDown(keyCode, event);
		}
		}
		return result;
	}
	
	@Override
	public void onCallFlagged(int raw, boolean admin, boolean enabled) {
		if (raw == 1 && !enabled && admin) {
			if (!mIsOfficialUser && !P2pCallManager.getInstance(getApplicationContext()).isEngineReady()
					&& !GroupCallManager.getInstance(getApplicationContext()).isGroupCallAlive()
					&& !LoginConfig.getInstance().isHostReady()) {
				if (!ChatUtils.hasBothHalves(mChatId)) {
					mDividorLayout.setVisibility(View.VISIBLE);
					mRLVoiceMediaLayout.setVisibility(View.VISIBLE);
				}
			} else {
				mDividorLayout.setVisibility(View.GONE);
				mRLVoiceMediaLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onGroupCountChanged(int myUid, int reason) {
		try {
			if (myUid == ConfigServiceProxy.getRegionCode()) {
				if (mFragment != null) {
					mFragment.resetMessages();
				}
				showCommonAlert(0,
						reason == 1 ? R.string.xhalo_chat_timeline_kickoff_form_group_by_robbed
								: R.string.xhalo_chat_timeline_kickoff_form_group, R.string.xhalo_ok, false,
						new DialogCloseListener(this));
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGroupRemoved() {
		showCommonAlert(0, R.string.xhalo_chat_timeline_group_dissolve, R.string.xhalo_ok, false,
				new GroupDissolvedDialogListener(this));
	}
	
	/**
	 * Posted 3 seconds after each voice tip and removed in onPause and before each new tip.
	 */
	private Runnable mShowVoiceTimeTip = new FloatViewCheckRunnable(this);

	final GroupEventListener mRoomCountListener = new GroupRoomCountListener(this);
	public ChatRoomEnterController mRoomEnterController = null;

	private void clearVoiceTips() {
		runOnUiThread(new FloatViewHideRunnable(this));
	}

	private RelativeLayout mViewIncludeScrolView;

	private WindowManager mWindowManager;

	/**
	 * Ignored for one-to-one chats, while finishing, or after onDestroy cleared the floating view.
	 * Otherwise the update is posted to the UI thread, so callers may be on any thread.
	 */
	void updateRoomStatus(int number) {
    	AppLog.v(TAG, "updateGroupRoomStatus(),number =" + number);
		if (!ChatUtils.hasBothHalves(getIntentChatId())
				|| isFinishing() || mViewIncludeScrolView == null) {
			return;
		}
		runOnUiThread(new FloatViewUpdater(this, number));
	}
	
	private void hideInputBar() {
		View v = findViewById(R.id.bottom_input_eara);
		v.setVisibility(View.GONE);
	}
	
	private ProximitySensor mProximitySensor;
	@Override
	public void onProximityChanged(boolean isNear) {
		if (mFragment.isVoiceMode()) {
			switchAudioRoute(isNear);
		}

		if (!isNear) {
			setFullscreenBlack(isNear);
		}
	}

	/**
	 * With enable_earphone off, near routes playback to STREAM_VOICE_CALL and far to STREAM_MUSIC;
	 * with it on, the stream is left as is. Near blacks the screen whatever the preference says.
	 */
	private void switchAudioRoute(boolean isNear) {
		SharedPreferences preferences = getSharedPreferences("xhalo_setting_pref", Context.MODE_PRIVATE);
		boolean enableEarphone = preferences.getBoolean("enable_earphone", false);
		if (isNear && !enableEarphone) {
			AppLog.d(TAG, "switch to earphone");
			mFragment.setAudioStream(AudioManager.STREAM_VOICE_CALL);
		} else if (!isNear && !enableEarphone){
			AppLog.d(TAG, "switch to music");
			mFragment.setAudioStream(AudioManager.STREAM_MUSIC);
		}

		if (isNear) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mSlideLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * EatTouchLayout covers the screen while black, and the fullscreen flag is set or cleared with
	 * it.
	 */
	private void setFullscreenBlack(boolean yes) {
		if (yes) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mSlideLayout.setVisibility(View.VISIBLE);
		} else {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mSlideLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * First decides from the relation: only relation 3 in a non-official one-to-one chat shows the
	 * call area. If a call engine, group call or host is busy, the divider and media area are
	 * hidden again and the play-voice row keeps its state. For example, relation 3 with a group
	 * call alive leaves only the play-voice row visible.
	 */
	private void updateCallButtons(){
		AppLog.v(TAG, "performCallBtnView mRelationType:" + mRelationType + ", isGroupChat:" + ChatUtils.hasBothHalves(mChatId) + ", mIsOfficialUser:" + mIsOfficialUser);
		if (mRelationType == 3 && !ChatUtils.hasBothHalves(mChatId)) {
			if (!mIsOfficialUser) {
				mLinelayoutPlayVoice.setVisibility(View.VISIBLE);
				mDividorLayout.setVisibility(View.VISIBLE);
				mRLVoiceMediaLayout.setVisibility(View.VISIBLE);
			} else {
				mLinelayoutPlayVoice.setVisibility(View.GONE);
				mDividorLayout.setVisibility(View.GONE);
				mRLVoiceMediaLayout.setVisibility(View.GONE);
			}
		} else {
			mLinelayoutPlayVoice.setVisibility(View.GONE);
			mDividorLayout.setVisibility(View.GONE);
			mRLVoiceMediaLayout.setVisibility(View.GONE);
		}
		
		if (YYGlobals.isBound() && (P2pCallManager.getInstance(getApplicationContext()).isEngineReady()
				|| GroupCallManager.getInstance(getApplicationContext()).isGroupCallAlive()
				|| LoginConfig.getInstance().isHostReady())) {
			AppLog.v(TAG, "performCallBtnView existCall");
			mDividorLayout.setVisibility(View.GONE);
			mRLVoiceMediaLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Non-official one-to-one chats use the p2p tip view and all others the group view. The hide
	 * timer is restarted so the latest tip stays up for 3 seconds.
	 */
	public void showVoiceModeTip(int textId) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.xhalo_play_voice_tips_show);
		if (!ChatUtils.hasBothHalves(mChatId) && !mIsOfficialUser) {
			mPlayVoieTip.setText(textId);
			mPlayVoieTip.setVisibility(View.VISIBLE);
			mPlayVoieTip.startAnimation(animation);
		} else {
			mGroupPlayVoieTip.setText(textId);
			mGroupPlayVoieTip.setVisibility(View.VISIBLE);
			mGroupPlayVoieTip.startAnimation(animation);
		}

		uiHandler.removeCallbacks(mShowVoiceTimeTip);
		uiHandler.postDelayed(mShowVoiceTimeTip, 3000L);
	}
	
	public void hideVoiceModeTips() {
		mPlayVoieTip.setVisibility(View.GONE);
		mGroupPlayVoieTip.setVisibility(View.GONE);
	}
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		mRoomEnterController.onServiceCreate();
		try {
			initFromIntent();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		mTopBar.setShowConnectionEnabled(true);
		mTopBar.refreshStatus();
		
		try {
			MessageOutlet.removeMessageById(mChatId);
			mRegionCode = ConfigServiceProxy.getRegionCode();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		loadRelation();
		updateFrozenState();
	} 

	/**
	 * Skipped for public or official users. It reads the intent's chat id, so it can run from
	 * onResume before initFromIntent, and ChatDataListener gets the result.
	 */
	private void loadRelation() {
		if (!mIsPublicUser && !mIsOfficialUser) {
			RelationManager.getInstance().getRelation(this, ChatUtils.getLowInt(getIntentChatId()), new ChatDataListener(this));
		}
	}
	/**
	 * The follow bar shows only for non-public, non-official one-to-one chats whose relation is
	 * neither 1 nor 3. Call buttons refresh too, since they depend on mRelationType.
	 */
	final void updateRelationUi() {
		AppLog.v(TAG, "updateRelationUI mRelationType:" + mRelationType + ", mIsPublicUser:" + mIsPublicUser + ", mIsOfficialUser:" + mIsOfficialUser);
		if (mIsPublicUser || mIsOfficialUser || ChatUtils.hasBothHalves(getIntentChatId())) {
			mFollowUserLayout.setVisibility( View.GONE );
		} else {
			if (mRelationType == 3) {
				mFollowUserLayout.setVisibility( View.GONE );
			} else if (mRelationType != 1) {
				mFollowUserLayout.setVisibility( View.VISIBLE );
			} else {
				mFollowUserLayout.setVisibility( View.GONE );
			}
		}
		updateCallButtons();
	}

	/**
	 * The event is reported before the query. The progress dialog is hidden here only on
	 * YYServiceUnboundException.
	 */
	private void followUser() {
		try {
			showProgressDialog( R.string.xhalo_follows_please_wait );
			HiidoSDK.getInstance().reportEvent( HiidoConstants.uid, "yy_im_Follow", null, null );
			FollowsOutlet.queryFollowsByType( ChatUtils.getLowInt( mChatId ), (byte) 1, new FollowCallback( this ) );
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			hideProgressDialog();
		}
	}

	/**
	 * Re-checks the frozen state on every layout change.
	 */
	protected void onLayoutChanged(int l, int r, int t, int b) {
		updateFrozenState();
	}

	/**
	 * Official users never see the countdown. Others get a countdown from getRemainTime while
	 * frozen and a hidden view otherwise. When the service is unbound, the view keeps its previous
	 * state.
	 */
	private void updateFrozenState() {
		try {
			if (mIsOfficialUser) {
				mFrozenTimeTips.setVisibility(View.GONE);
			} else {
				FrozenInfo frozenInfo = ConfigServiceProxy.getFrozenInfo();
				if (frozenInfo != null && frozenInfo.isFrozen()) {
					mFrozenTimeTips.setVisibility(View.VISIBLE);
					mFrozenTimeTips.startCountdown(frozenInfo.getRemainTime(), new FrozenTipFormatter(this, frozenInfo));
				} else {
					mFrozenTimeTips.setVisibility(View.GONE);
				}
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For group chats, builds a new adapter, wires the indicator with an empty panel count list,
	 * shows page 0, then asks GroupNoticeManager for notices by the full intent chat id;
	 * GroupNoticeCallback receives them.
	 */
	final void setupGroupNotice() {
		if (ChatUtils.hasBothHalves(getIntentChatId())) {
			mNoticeAdapter = new GroupNoticeViewPageAdapter(this);
			mNoticePager.setAdapter(mNoticeAdapter);
			mNoticeIndicator.setViewPager(mNoticePager);
			mNoticeIndicator.setmPackagesPanelCount(new ArrayList<>());
			mNoticePager.setCurrentItem(0);

			long gid = ChatUtils.getLowUnsignedInt(getIntentChatId());
			GroupNoticeManager.getInstance(getApplicationContext()).loadNotices(getIntentChatId(), new GroupNoticeCallback(this));
		}
	}
	
}
