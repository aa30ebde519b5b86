/*
 * Drives the group voice call screen: it switches between four layouts (incoming, outgoing, adding
 * a call, and the main in-call view) and forwards button, pager and key input to the shared
 * GroupCallManager. The call starts only after the service binds: onCreate sets up views, managers
 * and the proximity sensor, then onServiceBound reads the user id and runs handleIntent, which
 * picks a layout from the intent extras. The activity registers itself as the call listener.
 * Member and speaker callbacks are moved onto the main thread through the Handler, compared by id,
 * and copied into local lists that back the pager and speaker adapters. Proximity readings show or
 * hide a covering layout while the phone is near.
 */
package com.yy.iheima.chat.call;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.ContactChooseActivity;
import com.yy.iheima.content.GroupDao;
import com.yy.iheima.content.GroupDataHelper;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.CallServiceUtil;
import com.yy.iheima.outlets.SettingsOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.EatTouchLayout;
import com.yy.iheima.widget.MorePopupWindow;
import com.yy.iheima.widget.listview.HorizontalListView;
import com.yy.iheima.widget.viewpager.LinePageIndicator;
import com.yy.iheima.widget.viewpager.PageIndicator;
import com.yy.sdk.module.group.GroupMemberInfo;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.service.CallNotificationManager;
import com.yy.sdk.util.AppLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives its own sensor, pager, click, member-option and call callbacks, so every listener
 * registration in this class passes this.
 */
public class GroupCallActivity extends BaseActivity
		implements SensorEventListener, ViewPager.OnPageChangeListener, View.OnClickListener,
		MembersPageAdapter.MemberOptionListener, GroupCallManager.CallListener {

	private static String TAG = "GroupCallActivity";

	/**
	 * String.hashCode is fixed by the Java spec, so this id stays the same across runs and lets
	 * onResume cancel the exact notification that onPause posted.
	 */
	public final static int GROUP_CALL_NOTIFICATION_ID = "GroupCalling".hashCode();

	/**
	 * A reading counts as near only below this value and also below the sensor's maximum range;
	 * Android reports proximity in centimeters.
	 */
	private static final float PROXIMITY_THRESHOLD = 0.5f;

	private long chatId; // chat id from intent
	/**
	 * Values used by handleIntent: 0 incoming, 1 outgoing, 2 add. restoreCall only ever sets 0 or
	 * 1.
	 */
	private int callDirection; // call direction from intent
	/* Manager */
	GroupCallManager callManager;
	private AudioManager audioManager;
	private SensorManager sensorManager;
	/**
	 * getDefaultSensor returns null on devices without a proximity sensor; the code checks for
	 * null before unregistering or re-registering, and onPause clears this field once the activity
	 * is finishing.
	 */
	private Sensor proximitySensor;
	/* Group member view */
	private HorizontalListView memberListView;
	private ViewPager membersPager;
	PageIndicator pageIndicator;
	/* Data */
	MembersPageAdapter membersPageAdapter;

	GroupMemberListAdapter memberListAdapter;

	/* Member action popup window */
	private MorePopupWindow morePopup;
	private YYAvatar inAvatar;
	private YYAvatar outAvatar;
	private YYAvatar addAvatar;
	private TextView inNameText;
	private TextView inStatesText;
	private TextView outNameText;
	private TextView outStatesText;
	private TextView addNameText;
	private TextView addStatesText;
	/* Action view */
	private LinearLayout inRejectLayout;
	private LinearLayout inAcceptLayout;
	private LinearLayout outHangOnLayout;
	private Button addButton;
	private Button addEndButton;
	private Button talkButton;
	private Button speakerButton;
	private Button exitButton;
	private Button kickButton;
	private Button addMemberButton;
	private Button redialButton;
	private Button cancelButton;
	private ImageView membersIcon;
	/* Proximity sensor */
	private boolean proximityEnabled;
	/**
	 * Becomes true at the first positive distance reading and never resets, so nearState is fixed
	 * to true from then on.
	 */
	private boolean sensorInitialized;
	private boolean nearState;
	/* Layout */
	RelativeLayout mainLayout;
	RelativeLayout inLayout;
	private RelativeLayout outLayout;
	private RelativeLayout addLayout;
	private RelativeLayout inAvatarLayout;
	private RelativeLayout outAvatarLayout;
	private RelativeLayout addAvatarLayout;
	/* Main view */
	private TextView mainNameText;
	private TextView mainNicknameText;
	private TextView mainMembersText;
	private TextView mainDurationText;
	private TextView notAddTipsText;
	private Button moreButton;
	private EatTouchLayout proximityLayout;
	/* Pager related */
	int curPagePos = 0;
	private int pageCount = 0;
	/**
	 * Set by the first user page selection or by ensurePagePosition once call members exist; after
	 * that the 0/1 default page choice is no longer applied.
	 */
	private boolean pageInitialized = false;

	/**
	 * Created with the no-argument constructor on the thread that builds the activity, the main
	 * thread, so every Runnable posted here runs on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * This class updates the three lists only in place with clear and addAll, since the same list
	 * objects are handed to the page and speaker adapters in showMainCall.
	 */
	List<Group.GroupMember> membersList = new ArrayList<Group.GroupMember>();
	List<Group.GroupMember> callMembersList = new ArrayList<Group.GroupMember>();
	List<Group.GroupMember> speakersList = new ArrayList<Group.GroupMember>();

	/**
	 * Reset to zero whenever cancelIdleTimer stops the pending idle task.
	 */
	AtomicInteger pendingCounter = new AtomicInteger(0);

	/**
	 * Zero means the uid is not known yet; setMyUid is skipped while it is zero, and showOutCall
	 * then excludes no member by id.
	 */
	int myUid = 0;

	/**
	 * When the key has never been written, the default true turns the proximity overlay on.
	 */
	private void loadProximitySetting() {
		proximityEnabled = getSharedPreferences("setting_pref", Context.MODE_PRIVATE)
				.getBoolean("enable_proximity_sensor", true);
	}

	/**
	 * Launches the call flow: onCreate does not read the intent, so handleIntent first runs here.
	 * If getMyUid throws, myUid keeps its earlier value (0 at first) and the intent is still
	 * handled.
	 */
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		CallManager.init(this.getApplicationContext());
		try {
			myUid = SettingsOutlet.getMyUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// membersPageAdapter exists only after showMainCall, so this applies only when the service
		// binds after the main screen has been built.
		if (membersPageAdapter != null && myUid != 0) {
			membersPageAdapter.setMyUid(myUid);
		}
		handleIntent();
	}

	/**
	 * Restores the default volume stream and detaches from the manager before finishing, so later
	 * call callbacks do not reach a closing activity.
	 */
	@Override
	public void finish() {
		setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		callManager.removeListener(this);
		super.finish();
	}

	/**
	 * One task instance per activity, so removeCallbacks in both timer methods can find the
	 * pending post.
	 */
	Runnable idleTimeoutTask = new IdleTimeoutTask(this);

	/**
	 * Removing the task first keeps at most one pending post, and each call restarts the 2000 ms
	 * delay. handleIntent and onResume both call this.
	 */
	void startIdleTimer() {
		handler.removeCallbacks(idleTimeoutTask);
		handler.postDelayed(idleTimeoutTask, 2000);
	}

	/**
	 * Called from onPause and from onCallMembersChecked once the member count is known.
	 */
	private void cancelIdleTimer() {
		handler.removeCallbacks(idleTimeoutTask);
		pendingCounter.set(0);
	}

	/**
	 * The extras are checked in priority order: the ignore flag wins over resume, and resume wins
	 * over a fresh call. A fresh call with a direction other than 0, 1 or 2 shows no layout, but
	 * the idle timer still starts.
	 */
	private void handleIntent() {
		if (getIntent().getBooleanExtra("extra_need_ignore", false)) {
			AppLogger.d(TAG, "ignore intent");
		} else if (getIntent().getBooleanExtra("extra_resume_call", false)) {
			AppLogger.d(TAG, "resume call");
			restoreCall();
		} else {
			// A missing direction defaults to 0, which opens the incoming screen. For example,
			// extra_direction 2 with extra_chat_id 42 leads to showAddCall for chat 42.
			callDirection = getIntent().getIntExtra("extra_direction", 0);
			chatId = getIntent().getLongExtra("extra_chat_id", 0);
			switch (callDirection) {
				case 0:
					showInCall();
					break;
				case 1:
					showOutCall();
					break;
				case 2:
					showAddCall();
					break;
			}
			startIdleTimer();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All four layouts live in one content view; each show method makes exactly one of them
		// visible.
		setContentView(R.layout.activity_group_call);
		inLayout = (RelativeLayout) findViewById(R.id.group_call_in);
		outLayout = (RelativeLayout) findViewById(R.id.group_call_out);
		addLayout = (RelativeLayout) findViewById(R.id.group_call_add);
		mainLayout = (RelativeLayout) findViewById(R.id.group_call_main);
		callManager = GroupCallManager.getInstance(getApplicationContext());
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Registers here as well as in onResume, because onResume runs after onCreate on first
		// launch.
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		proximityLayout = (EatTouchLayout) findViewById(R.id.proximity);
		// These window flags keep the screen on, wake it, and show the call over the lock screen,
		// so an incoming call is visible on a locked device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	// CallListener
	@Override
	public void onCallEstablished(final GroupCall call) {
	}

	// CallListener
	@Override
	public void onCallEnded(final GroupCall call) {
		// Ends the manager's current call id, restores the default volume stream, hides the
		// overlay and stops sensor updates before closing.
		callManager.endCall(callManager.getCallId());
		setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		hideProximityLayout();
		if (proximitySensor != null) {
			sensorManager.unregisterListener(this);
		}
		finish();
	}

	/**
	 * Compares the two lists as sets of member ids in both directions; order, duplicates and other
	 * member fields are ignored. For example, [1,2] against [2,1] gives false, and [1,2] against
	 * [1,2,3] gives true in the first loop. Two empty lists give false. List.contains makes each
	 * pass proportional to the product of the two sizes.
	 */
	private boolean hasMemberChange(List<Group.GroupMember> list1, List<Group.GroupMember> list2) {
		boolean changed = false;
		List<Integer> memberUids1 = new ArrayList<Integer>();
		List<Integer> memberUids2 = new ArrayList<Integer>();
		for (Group.GroupMember member : list1) {
			memberUids1.add(member.id);
		}
		for (Group.GroupMember member : list2) {
			memberUids2.add(member.id);
		}
		for (Integer uid : memberUids2) {
			if (!memberUids1.contains(uid)) {
				changed = true;
				break;
			}
		}
		// The reverse pass runs only when every id in list2 already appears in list1; it catches
		// ids that were removed.
		if (!changed) {
			for (Integer uid : memberUids1) {
				if (!memberUids2.contains(uid)) {
					changed = true;
					break;
				}
			}
		}
		return changed;
	}

	// CallListener
	@Override
	public void onGroupCallMemberStateChange(final GroupCall call) {
		// Callbacks can arrive on another thread. The same call is re-posted to the main-thread
		// handler and this invocation returns, so the lists and adapters are only touched on the
		// UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onGroupCallMemberStateChange(call);
				}
			});
			return;
		}
		boolean changed = false;
		// This is the same list object as callMembersList, not a copy, so the comparison must run
		// before the clear below.
		List<Group.GroupMember> oldCallMemberList = callMembersList;
		if (hasMemberChange(oldCallMemberList, call.getMembers())) {
			changed = true;
			callMembersList.clear();
			callMembersList.addAll(call.getMembers());
		}
		if (hasMemberChange(membersList, callManager.getGroup().getMembers())) {
			changed = true;
			membersList.clear();
			membersList.addAll(callManager.getGroup().getMembers());
		}
		AppLogger.e(TAG, "onGroupCallMemberStateChange change:" + changed);
		// The adapter exists only once the main screen is built, and the refresh is posted instead
		// of run inline.
		if (membersPageAdapter != null && changed) {
			handler.post(new MembersChangedTask(this));
		}
	}

	/* Group call Callback */
	// CallListener
	@Override
	public void onCallMembersChecked(final GroupCall call) {
		// More than one member cancels the idle timer. No members, or a single member whose id is
		// myUid, cancels it and shows the no-answer alert. For example, [myUid] shows the alert,
		// while a single other member does nothing.
		int members = call.getMembers().size();
		if (members > 1) {
			cancelIdleTimer();
		} else if (members <= 1 && (members != 1 || call.getMembers().get(0).id == myUid)) {
			NoAnswerDialogListener listener = new NoAnswerDialogListener(this);
			cancelIdleTimer();
			showCommonAlert(R.string.info, R.string.chat_group_call_nobody,
					R.string.ok, R.string.cancel, listener);
		}
	}

	// CallListener
	@Override
	public void onSpeakersChange(final GroupCall call) {
		// speakersList is not changed here; the call is handed to SpeakersChangedTask only when
		// the speaker id set differs.
		if (hasMemberChange(speakersList, call.getSpeakers())) {
			handler.post(new SpeakersChangedTask(this, call));
		}
	}

	// CallListener
	@Override
	public void onCallTimerTick(final int duration) {
		// The tick's duration argument is not used; the update is posted with the manager's
		// current call id. mainDurationText is null until showMainCall.
		if (mainDurationText != null) {
			postDurationUpdate(mainDurationText);
		}
	}

	// CallListener
	@Override
	public void onGroupInfoUpdated() {
		// Refreshes the title on whichever layout is visible. The show methods keep just one
		// visible, so at most one branch applies, and nothing happens before any layout is shown.
		if (inLayout.getVisibility() == View.VISIBLE) {
			setTitleText(inNameText);
		} else if (addLayout.getVisibility() == View.VISIBLE) {
			setTitleText(addNameText);
		} else if (mainLayout.getVisibility() == View.VISIBLE) {
			setTitleText(mainNameText);
		} else if (outLayout.getVisibility() == View.VISIBLE) {
			setTitleText(outNameText);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the incoming or outgoing screen opens a confirmation dialog and consumes the
		// key; on the other screens it is passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmDialogListener listener = new ConfirmDialogListener(this);
			if (inLayout.getVisibility() == View.VISIBLE) {
				showCommonAlert(R.string.info, R.string.chat_confirm_reject_call,
						R.string.ok, R.string.cancel, listener);
				return true;
			} else if (outLayout.getVisibility() == View.VISIBLE) {
				showCommonAlert(R.string.info, R.string.chat_leave_call,
						R.string.ok, R.string.cancel, listener);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Hands the voice-call stream's current volume to the manager and returns false, so
			// the key is not consumed here.
			int curVol = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			callManager.adjustVolume(curVol);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* UI action */

	@Override
	public void onMemberOptionAdd() {
		AppLogger.i(TAG, "onMemberOptionAdd");
		Intent addMembersIntent = new Intent(this, ContactChooseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("chatid", callManager.getGroup().getChatId());
		bundle.putBoolean("grouptalking", true);
		addMembersIntent.putExtras(bundle);
		startActivity(addMembersIntent);
	}

	@Override
	public void onMemberOptionDelete(Group.GroupMember member) {
		// Masking with 0xFFFFFFFFL prints the int uid as unsigned, so an id of -1 is logged as
		// 4294967295.
		AppLogger.i(TAG, "onMemberOptionDelete uid(" + (member.id & 0xFFFFFFFFl) + ") phone(" + member.phone
				+ ")");
		callManager.removeMember(member.id);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes handleIntent read the new extras; if the service is not ready, the new
		// intent is not handled here.
		setIntent(intent);
		if (CallServiceUtil.isServiceReady()) {
			handleIntent();
		}
	}

	// OnClickListener
	@Override
	public void onClick(View view) {
		// Dispatches on view id to the matching action; unknown ids are ignored. The ids match the
		// listeners set in the show methods and in the popup.
		switch (view.getId()) {
			case R.id.layout_call_in_accept:
				performCallAccept();
				break;
			case R.id.layout_call_out_hang_on:
				performCallHangOn();
				break;
			case R.id.layout_call_in_reject:
				performCallReject();
				break;
			case R.id.btn_call_add_end:
				addEnd();
				break;
			case R.id.btn_call_add:
				performCallAdd();
				break;
			case R.id.btn_call_main_exit:
				performCallMainExit();
				break;
			case R.id.btn_call_main_talk:
				performCallTalk();
				break;
			case R.id.btn_call_main_speaker:
				performCallSpeaker();
				break;
			case R.id.btn_call_main_more:
				performCallMainMore();
				break;
			case R.id.btn_more_add:
				performMoreAdd();
				break;
			case R.id.btn_more_kick:
				performMoreKick();
				break;
			case R.id.btn_more_redial:
				performMoreRedial();
				break;
			case R.id.btn_more_cancel:
				performMoreCancel();
				break;
			default:
		}
	}

	// ViewPager.OnPageChangeListener
	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
	}

	// ViewPager.OnPageChangeListener
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// ViewPager.OnPageChangeListener
	@Override
	public void onPageSelected(int index) {
		AppLogger.i(TAG, "onPageSelected arg0:" + index);
		// Marking the pager as initialized stops ensurePagePosition from moving the user back to
		// the default page.
		pageInitialized = true;
		curPagePos = index;
		updatePage(curPagePos);
	}

	/**
	 * Needs the views bound in showMainCall. A page with members shows the members text, icon and
	 * duration; a page without members shows only the tip. The indicator is kept on the same
	 * index.
	 */
	public void updatePage(int index) {
		AppLogger.i(TAG, "curPagePos(" + index + ")");
		MembersPageAdapter.PageInfo info = membersPageAdapter.getPageInfo(index);
		if (info.hasMembers) {
			notAddTipsText.setVisibility(View.GONE);
			membersIcon.setVisibility(View.VISIBLE);
			mainMembersText.setVisibility(View.VISIBLE);
			mainDurationText.setVisibility(View.VISIBLE);
			mainMembersText.setText(info.text);
		} else {
			notAddTipsText.setVisibility(View.VISIBLE);
			membersIcon.setVisibility(View.GONE);
			mainMembersText.setVisibility(View.GONE);
			mainDurationText.setVisibility(View.GONE);
		}
		pageIndicator.setCurrentItem(index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is null if the main screen was never shown; the listener is also removed in
		// finish, so both exit paths detach.
		if (membersPageAdapter != null) {
			membersPageAdapter.setOptionListener(null);
		}
		callManager.removeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the idle timer while in the background. A notification is posted only for an
		// active call on the main screen, and onResume cancels it.
		cancelIdleTimer();
		if (callManager.isCallActive() && mainLayout.getVisibility() == View.VISIBLE) {
			CallNotificationManager.showNotification(this, GROUP_CALL_NOTIFICATION_ID);
		}
		hideProximityLayout();
		if (proximitySensor != null) {
			sensorManager.unregisterListener(this);
			// Once the activity is finishing the sensor is dropped, so the null checks in onResume
			// and onCallEnded skip it.
			if (isFinishing()) {
				proximitySensor = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means a preference changed while the activity was paused takes effect on
		// return.
		loadProximitySetting();
		if (proximitySensor != null) {
			sensorManager.registerListener(this, proximitySensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		startIdleTimer();
		CallNotificationManager.cancelNotification(this,
				GROUP_CALL_NOTIFICATION_ID);
	}

	/**
	 * Each popup action except kick turns kick mode off before the popup is dismissed.
	 */
	private void performMoreCancel() {
		membersPageAdapter.setKickMode(false);
		morePopup.dismiss();
	}

	private void performMoreRedial() {
		membersPageAdapter.setKickMode(false);
		callManager.redial();
		morePopup.dismiss();
	}

	private void performMoreKick() {
		// Only the adapter's kick mode changes here; removing a member happens later through
		// onMemberOptionDelete.
		membersPageAdapter.setKickMode(true);
		morePopup.dismiss();
	}

	private void performMoreAdd() {
		membersPageAdapter.setKickMode(false);
		onMemberOptionAdd();
		morePopup.dismiss();
	}

	private void performCallMainMore() {
			morePopup.show();

	}

	/**
	 * The label names the mode a tap would switch to: the earphone text while the speaker is on,
	 * the speaker text otherwise. The null check covers calls made before showMainCall binds the
	 * button.
	 */
	final void refreshSpeakerButton() {
		if (speakerButton != null) {
			if (callManager.isSpeaker()) {
				speakerButton.setText(getString(R.string.chat_p2p_call_eraphone));
			} else {
				speakerButton.setText(getString(R.string.chat_p2p_call_speaker));
			}
		}
	}

	private void performCallSpeaker() {
		// Toggles first and refreshes afterwards, so the label reflects the new state.
		callManager.setSpeaker(!callManager.isSpeaker());
		refreshSpeakerButton();
	}

	/**
	 * Background and text change together: the pressed background with the mute text while
	 * unmuted, the normal background with the unmute text while muted.
	 */
	final void refreshTalkButton() {
		if (talkButton != null) {
			if (!callManager.isMuted()) {
				talkButton.setBackgroundResource(R.drawable.btn_setting_item_pressed);
				talkButton.setText(getString(R.string.chat_group_call_mute));
			} else {
				talkButton.setBackgroundResource(R.drawable.btn_setting_item_normal);
				talkButton.setText(getString(R.string.chat_group_call_unmute));
			}
		}
	}

	private void performCallTalk() {
		callManager.setMute(!callManager.isMuted());
		refreshTalkButton();
	}

	/**
	 * Hangs up and also ends the current call id, unlike performCallHangOn, which only hangs up.
	 */
	void performCallMainExit() {
		callManager.hangUp();
		callManager.endCall(callManager.getCallId());
		finish();
	}

	void performCallHangOn() {
		callManager.hangUp();
		setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		finish();
	}

	/**
	 * Closes the add screen without calling the manager.
	 */
	private void addEnd() {
		finish();
	}

	/**
	 * Clears the invitees and registers the listener here, since showAddCall does not register
	 * one.
	 */
	private void performCallAdd() {
		callManager.setInvitees(null);
		callManager.addListener(this);
		showMainCall();
	}

	private void performCallAccept() {
		callManager.answer(true);
		showMainCall();
	}

	/**
	 * Declines the call, then ends it with the literal id 0 rather than the manager's call id.
	 */
	void performCallReject() {
		callManager.answer(false);
		callManager.endCall(0);
		finish();
	}

	/**
	 * Shows only the add layout, binds its views and initializes the call for chatId. The
	 * voice-call stream makes the volume keys adjust call volume.
	 */
	private void showAddCall() {
		inLayout.setVisibility(View.GONE);
		outLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.GONE);
		addLayout.setVisibility(View.VISIBLE);
		addNameText = (TextView) addLayout.findViewById(R.id.txt_call_add_name);
		addStatesText = (TextView) addLayout.findViewById(R.id.txt_call_add_states);
		addAvatar = (YYAvatar) addLayout.findViewById(R.id.iv_call_add_avatar);
		addAvatar.setImageResource(R.drawable.default_group_icon);
		addEndButton = (Button) addLayout.findViewById(R.id.btn_call_add_end);
		addEndButton.setOnClickListener(this);
		addButton = (Button) addLayout.findViewById(R.id.btn_call_add);
		addButton.setOnClickListener(this);
		callManager.initCall(chatId);
		setTitleText(addNameText);
		addStatesText.setText(R.string.chat_group_call_add_states);
		addAvatarLayout = (RelativeLayout) addLayout
				.findViewById(R.id.layout_avatar_l);
		startAvatarFlash(addAvatarLayout);
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	/**
	 * Initializes and prepares the incoming call before registering the listener. The ring stream
	 * makes the volume keys adjust the ringtone while the call waits for an answer.
	 */
	private void showInCall() {
		outLayout.setVisibility(View.GONE);
		addLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.GONE);
		inLayout.setVisibility(View.VISIBLE);
		inNameText = (TextView) inLayout.findViewById(R.id.txt_call_in_name);
		inStatesText = (TextView) inLayout.findViewById(R.id.txt_call_in_states);
		inAvatar = (YYAvatar) inLayout.findViewById(R.id.iv_call_in_avatar);
		inRejectLayout = (LinearLayout) inLayout.findViewById(R.id.layout_call_in_reject);
		inRejectLayout.setOnClickListener(this);
		inAcceptLayout = (LinearLayout) inLayout.findViewById(R.id.layout_call_in_accept);
		inAcceptLayout.setOnClickListener(this);
		inStatesText.setText(R.string.chat_group_call_in_states);
		inAvatar.setImageResource(R.drawable.default_group_icon);
		callManager.initCall(chatId);
		callManager.prepareIncoming();
		callManager.addListener(this);
		setTitleText(inNameText);
		inAvatarLayout = (RelativeLayout) inLayout.findViewById(R.id.layout_avatar_l);
		startAvatarFlash(inAvatarLayout);
		setVolumeControlStream(AudioManager.STREAM_RING);
	}

	/**
	 * Builds the in-call screen from scratch each time: new adapters, new popup and fresh copies
	 * of the call and group member lists. It is reached from accept, add and restore.
	 */
	final void showMainCall() {
		AppLogger.e(TAG, "performCallMain");
		inLayout.setVisibility(View.GONE);
		outLayout.setVisibility(View.GONE);
		addLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		mainNameText = (TextView) mainLayout.findViewById(R.id.txt_call_main_name);
		mainNicknameText = (TextView) mainLayout.findViewById(R.id.txt_call_main_nickname);
		mainMembersText = (TextView) mainLayout.findViewById(R.id.txt_call_main_mems);
		mainDurationText = (TextView) mainLayout.findViewById(R.id.txt_call_main_duration);
		moreButton = (Button) mainLayout.findViewById(R.id.btn_call_main_more);
		moreButton.setOnClickListener(this);
		exitButton = (Button) mainLayout.findViewById(R.id.btn_call_main_exit);
		exitButton.setOnClickListener(this);
		talkButton = (Button) mainLayout.findViewById(R.id.btn_call_main_talk);
		talkButton.setOnClickListener(this);
		speakerButton = (Button) mainLayout.findViewById(R.id.btn_call_main_speaker);
		speakerButton.setOnClickListener(this);
		membersIcon = (ImageView) mainLayout.findViewById(R.id.call_main_mems_icon);
		notAddTipsText = (TextView) mainLayout.findViewById(R.id.txt_not_add_tips);
		talkButton.setBackgroundResource(R.drawable.btn_setting_item_normal);
		talkButton.setText(getString(R.string.chat_group_call_unmute));
		setTitleText(mainNameText);
		mainNicknameText.setText("年度最佳");
		// Call members and group members are copied into the shared lists before the adapters are
		// created, so the adapters start from the manager's current state.
		callMembersList.clear();
		callMembersList.addAll(callManager.getCallMembers());
		membersList.clear();
		membersList.addAll(callManager.getGroup().getMembers());
		memberListView = (HorizontalListView) mainLayout.findViewById(R.id.horizontal_listview);
		memberListAdapter = new GroupMemberListAdapter(this);
		memberListView.setAdapter(memberListAdapter);
		memberListAdapter.setMembers(speakersList);
		membersPager = (ViewPager) mainLayout.findViewById(R.id.pager);
		membersPageAdapter = new MembersPageAdapter(this, membersList);
		membersPageAdapter.setOptionListener(this);
		membersPageAdapter.setRole(callManager.getGroup().getMyRole());
		membersPageAdapter.setMembers(membersList, callMembersList);
		if (CallServiceUtil.isServiceReady()) {
			try {
				myUid = SettingsOutlet.getMyUid();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			if (membersPageAdapter != null && myUid != 0) {
				membersPageAdapter.setMyUid(myUid);
			}
		}
		// Starts on page 1 only when some, but not all, group members are in the call. For
		// example, 3 of 5 in the call gives page 1, while 5 of 5 or no call members gives page 0.
		if (callMembersList.size() == 0
				|| membersList.size() == callMembersList.size()) {
			curPagePos = 0;
		} else {
			curPagePos = 1;
		}
		pageCount = membersPageAdapter.getPageCount();
		membersPager.setAdapter(membersPageAdapter);
		pageIndicator = (LinePageIndicator) mainLayout.findViewById(R.id.indicator);
		pageIndicator.bind(membersPager, curPagePos);
		pageIndicator.setOnPageChangeListener(this);
		updatePage(curPagePos);
		morePopup = new MorePopupWindow(this);
		View popupView = morePopup
				.inflateContent(moreButton,
						R.layout.popup_window_group_call_more);
		kickButton = (Button) popupView.findViewById(R.id.btn_more_kick);
		addMemberButton = (Button) popupView.findViewById(R.id.btn_more_add);
		redialButton = (Button) popupView.findViewById(R.id.btn_more_redial);
		cancelButton = (Button) popupView.findViewById(R.id.btn_more_cancel);
		kickButton.setOnClickListener(this);
		addMemberButton.setOnClickListener(this);
		redialButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		refreshSpeakerButton();
		refreshTalkButton();
		GroupMemberInfo groupMemberInfo = GroupDao.getGroupMemberInfo(
				this, GroupDataHelper.getGroupIdByChatId(chatId));
		// Kick and redial stay visible only for the group creator or an admin; a missing member
		// record counts as not admin.
		if (callManager.getGroup().getMyRole() != Group.GroupMember.GroupRole.ROLE_CREATOR
				&& (groupMemberInfo == null || !groupMemberInfo.isAdmin(myUid))) {
			kickButton.setVisibility(View.GONE);
			redialButton.setVisibility(View.GONE);
		}
		callManager.addListener(this);
		// The timer starts after the listener is registered, so onCallTimerTick reaches this
		// activity from the first tick.
		callManager.startTimer();
		postDurationUpdate(mainDurationText);
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		AppLogger.d(TAG, "mCurPageAdapterPos(" + curPagePos
				+ ") mCurPageAdapterCount(" + pageCount + ")");
	}

	/**
	 * Invites every group member except the local user. For example, group ids [10,20,30] with
	 * myUid 20 gives invitees [10,30]. The group is read after initCall(chatId).
	 */
	private void showOutCall() {
		inLayout.setVisibility(View.GONE);
		addLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.GONE);
		outLayout.setVisibility(View.VISIBLE);
		outNameText = (TextView) outLayout.findViewById(R.id.txt_call_out_name);
		outStatesText = (TextView) outLayout.findViewById(R.id.txt_call_out_states);
		outAvatar = (YYAvatar) outLayout.findViewById(R.id.iv_call_out_avatar);
		outAvatar.setImageResource(R.drawable.default_group_icon);
		outHangOnLayout = (LinearLayout) outLayout.findViewById(R.id.layout_call_out_hang_on);
		outHangOnLayout.setOnClickListener(this);
		callManager.initCall(chatId);
		setTitleText(outNameText);
		outStatesText.setText(R.string.chat_group_call_out_states);
		List<Group.GroupMember> groupMembersList = callManager.getGroup()
				.getMembers();
		List<Integer> uids = new ArrayList<Integer>();
		for (Group.GroupMember member : groupMembersList) {
			if (member.id != myUid) {
				uids.add(member.id);
			}
		}
		callManager.setInvitees(uids);
		callManager.addListener(this);
		outAvatarLayout = (RelativeLayout) outLayout.findViewById(R.id.layout_avatar_l);
		startAvatarFlash(outAvatarLayout);
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	/**
	 * With no active call the activity simply finishes. Otherwise chatId and direction come from
	 * the manager: outgoing maps to 1 and every other direction to 0. Unlike a fresh call, this
	 * path starts no idle timer.
	 */
	private void restoreCall() {
		if (!callManager.isCallActive()) {
			finish();
		} else {
			chatId = callManager.getGroup().getChatId();
			callDirection = callManager
					.getDirection() == GroupCall.GroupCallDirection.GROUP_CALL_OUTGOING ? 1
							: 0;
			showMainCall();
		}
	}

	/**
	 * The animation is attached to the given layout and started immediately.
	 */
	private void startAvatarFlash(View view) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.avatar_bg_flash);
		view.setAnimation(animation);
		animation.start();
	}

	/**
	 * Falls back from the stored group name to the display name, treating null and empty the same.
	 * With no name it shows the default label plus the member count; a name GroupDao treats as
	 * default is replaced by the contact-group label plus the count.
	 */
	private void setTitleText(TextView title) {
		String groupName = GroupDataHelper.getGroupName(this, chatId);
		if (groupName == null || groupName.isEmpty()) {
			groupName = GroupDataHelper.getGroupDisplayName(this, chatId);
		}
		if (groupName == null || groupName.isEmpty()) {
			title.setText(getString(R.string.group_chat_default_name)
					+ getString(R.string.group_chat_member_number,
							GroupDataHelper.getMemberCount(this, chatId)));
		} else if (GroupDao.isDefaultGroupName(groupName)) {
			title.setText(getString(R.string.contact_group)
					+ getString(R.string.group_chat_member_number,
							GroupDataHelper.getMemberCount(this, chatId)));
		} else {
			title.setText(groupName);
		}
	}

	/**
	 * Before initialization and once call members exist, picks page 0 or 1 by the same rule as
	 * showMainCall. Otherwise it refreshes the page count and clamps the position. For example,
	 * pageCount 1 with curPagePos 1 gives 0, and pageCount 0 also gives 0.
	 */
	final void ensurePagePosition() {
		if (!pageInitialized && callMembersList.size() > 0) {
			curPagePos = 0;
			if (callMembersList.size() == 0
					|| membersList.size() == callMembersList
							.size()) {
				curPagePos = 0;
			} else {
				curPagePos = 1;
			}
			pageCount = membersPageAdapter.getPageCount();
			pageInitialized = true;
		} else {
			pageCount = membersPageAdapter.getPageCount();
			if (curPagePos > pageCount - 1) {
				curPagePos = pageCount - 1 > 0 ? pageCount - 1 : 0;
			}
		}
	}

	/**
	 * The call id is read at post time and handed to CallDurationUpdater together with the target
	 * view.
	 */
	private void postDurationUpdate(TextView duration) {
		int callId = callManager.getCallId();
		duration.post(new CallDurationUpdater(this, callId, duration));
	}

	/**
	 * Writes a single log line with the speaker count and each speaker's unsigned id, phone and
	 * state.
	 */
	private void logSpeakers(GroupCall call) {
		StringBuilder sb = new StringBuilder();
		sb.append("Cur GroupCall Speakers size(" + call.getSpeakers().size()
				+ ")");
		List<Group.GroupMember> members = call.getSpeakers();
		for (int i = 0; i < members.size(); i++) {
			Group.GroupMember member = members.get(i);
			sb.append(" (" + (member.id & 0xFFFFFFFFl) + " ## "
					+ member.phone + " ## " + member.state + ")");
		}
		AppLogger.i(TAG, sb.toString());
	}

	/**
	 * Writes four log lines, comparing the local lists with the manager's group members and with
	 * the call's members.
	 */
	private void logMembers(GroupCall call) {
		if (callManager.getGroup() != null) {
			AppLogger.i(TAG,
					"Group Role:(" + callManager.getGroup().getMyRole() + ")");
		}
		StringBuilder sb = new StringBuilder();
		sb.append("Old Group Members size(" + membersList.size()
				+ ")");
		for (int i = 0; i < membersList.size(); i++) {
			Group.GroupMember member = membersList.get(i);
			sb.append(" (" + (member.id & 0xFFFFFFFFl) + " ## "
					+ member.phone + ")");
		}
		AppLogger.i(TAG, sb.toString());
		sb = new StringBuilder();
		sb.append("New Group Members size("
				+ callManager.getGroup().getMembers().size() + ")");
		List<Group.GroupMember> members = callManager.getGroup().getMembers();
		for (int i = 0; i < members.size(); i++) {
			Group.GroupMember member = members.get(i);
			sb.append(" (" + (member.id & 0xFFFFFFFFl) + " ## "
					+ member.phone + ")");
		}
		AppLogger.i(TAG, sb.toString());
		sb = new StringBuilder();
		sb.append("Old Group Call Members size(" + callMembersList.size() + ")");
		for (int i = 0; i < callMembersList.size(); i++) {
			Group.GroupMember member = callMembersList.get(i);
			sb.append(" (" + (member.id & 0xFFFFFFFFl) + " ## "
					+ member.phone + " ## " + member.state + ")");
		}
		AppLogger.i(TAG, sb.toString());
		sb = new StringBuilder();
		sb.append("New Group Call Members size(" + call.getMembers().size()
				+ ")");
		members = call.getMembers();
		for (int i = 0; i < members.size(); i++) {
			Group.GroupMember member = members.get(i);
			sb.append(" (" + (member.id & 0xFFFFFFFFl) + " ## "
					+ member.phone + " ## " + member.state + ")");
		}
		AppLogger.i(TAG, sb.toString());
	}

	private void showProximityLayout() {
		proximityLayout.setVisibility(View.VISIBLE);
	}

	private void hideProximityLayout() {
		proximityLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Until the first positive reading, nearState stays false and the overlay stays hidden. After
	 * that, a reading counts as near only in [0, 0.5) and below maximumRange. For example,
	 * readings 0, 5, 0 give hide, hide, show.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!proximityEnabled) {
			return;
		}
		float distance = event.values[0];
		float maximumRange = event.sensor.getMaximumRange();
		if (!sensorInitialized) { // at the first time, no control
			nearState = (distance > 0.0f);
			if (nearState) {
				sensorInitialized = true;
			}
		}
		AppLogger.i(TAG, "distance=" + distance + "; maximum=" + maximumRange);
		boolean near = nearState;
		if (nearState) {
			near = distance >= 0.0f && distance < PROXIMITY_THRESHOLD
					&& distance < maximumRange;
		}
		if (near) {
			showProximityLayout();
		} else {
			hideProximityLayout();
		}
	}

}
