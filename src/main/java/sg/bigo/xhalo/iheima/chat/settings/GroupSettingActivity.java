/*
 * Shows and edits the settings of one group chat, identified by the "chat_id" long extra. Once the
 * service binds, onServiceBound loads the group from the database, fills the header, toggles and
 * member grid, and posts refreshRunnable to the database handler. Content observers registered in
 * onResume repost that runnable one second after each change, so bursts of changes produce one
 * refresh. Row clicks open other screens keyed by a group id built from sid and timeStamp, and the
 * name card and nickname screens write their results back into the cached groupInfo. finish
 * reports to the caller either that the group was left or the latest group name and the
 * clear-history flag.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalo.iheima.chat.FamilyGroupAddMemberActivity;
import sg.bigo.xhalo.iheima.chat.GroupNoticeListActivity;
import sg.bigo.xhalo.iheima.contact.GroupMemberActivity;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.group.GroupInfoSettingActivity;
import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalo.iheima.qrcode.GroupQRCodeActivity;
import sg.bigo.xhalo.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ChatSettingUtils;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class GroupSettingActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; only the
	 * name card and nickname codes change state there.
	 */
	private static final int REQUEST_GROUP_NAME_CARD = 1;
	private static final int REQUEST_GROUP_MANAGER = 2;
	private static final int REQUEST_NICKNAME = 3;
	/**
	 * Role codes sent as the "role" extra to GroupInfoSettingActivity; getMemberRole picks the
	 * first that matches in the order admin, muted, member, and falls back to invalid.
	 */
	private static final int MemberRole_Admin = 0;
	private static final int MemberRole_Prohibbit = 1;
	private static final int MemberRole_Normal = 2;
	private static final int MemberRole_Invalid = 3;
	
	LinearLayout loadingView;
	
	private DefaultRightTopBar topBar;
	
	/**
	 * Stays -1 until loadGroupState reads the "chat_id" extra, which yields 0 when the extra is
	 * absent.
	 */
	long chatId = -1;
	/**
	 * Starts as an empty GroupInfo so the adapter built in onCreate has an object before the
	 * database load. loadGroupState and refreshMembers replace it, and a null result from either
	 * makes the activity finish.
	 */
	GroupInfo groupInfo = new GroupInfo();
	/**
	 * Remarks currently shown in the grid; onItemClick uses its size to locate the add and delete
	 * slots, and applyContactInfo starts from a copy of it.
	 */
	List<GroupUserRemark> members = new ArrayList<GroupUserRemark>();

	TextView memberCountText;
	private OptimizeGridView gridView;
	private TextView nicknameText;
	private TextView managerText;
	private TextView cardText;
	private TextView leaveText;
	private TextView numText;

	private Button messageTopButton;
	private Button newMessageNotifyButton;

	private RelativeLayout memberItem;
	private RelativeLayout qrCodeItem;
	private RelativeLayout managerItem;
	private RelativeLayout cardItem;
	private RelativeLayout nicknameItem;
	private RelativeLayout clearHistoryItem;
	private RelativeLayout impeachItem;
	private RelativeLayout groupItem;
	private RelativeLayout numViewItem;
	private View numViewDivider;
	private RelativeLayout groupSettingItem;
	private RelativeLayout noticeItem;
	
	private View settingDivider;
	private View exitDivider;
	
	MemberGridAdapter memberAdapter;
	/**
	 * Both observers use the same class and are built with mainHandler, so onChange runs on that
	 * handler. groupObserver watches two group URIs and contactObserver watches the contacts URI.
	 */
	private GroupChangeObserver groupObserver = new GroupChangeObserver(mainHandler);
	private GroupChangeObserver contactObserver = new GroupChangeObserver(mainHandler);
	/**
	 * Uids seen at the last member rebuild; refreshMembers compares the current key set against it
	 * to decide whether to rebuild.
	 */
	private HashSet<Integer> memberIds = new HashSet<Integer>();

	/**
	 * Database-thread handler that runs refreshRunnable, both immediately from onServiceBound and
	 * with a delay from the observers.
	 */
	Handler handler = ThreadHandlers.getDbHandler();
	/**
	 * When true, updateNumView also calls group.dismiss().
	 */
	boolean refreshEnabled = true;

	Runnable refreshRunnable = new GroupSettingRefreshRunnable(this);
	private boolean unusedFlag = false;
	/**
	 * leftGroup and clearChatHistory are read in finish to choose the result code and extras.
	 */
	boolean leftGroup;
	boolean clearChatHistory;
	private ChatSettingUtils.ChatSetting chatSettings;
	private ClearChatHistoryFragment clearHistoryFragment;
	private int selfUid = 0;
	boolean pendingFlag = false;
	
	Group group;
	private GroupEventListener groupListener;
	SimpleContactStruct contactStruct;

	/**
	 * Result code 1 means the group was left. Code 2 carries the group name and the clear-history
	 * flag. If groupInfo is null and the group was not left, this method sets no result.
	 */
	@Override
	public void finish() {
		if (leftGroup) {
			setResult(1);
		} else if (groupInfo != null) {
			Intent result = new Intent();
			result.putExtra("group_name", groupInfo.groupName);
			result.putExtra("clear_chat_history", clearChatHistory);
			setResult(2, result);
		}

		super.finish();
	}
	
	/**
	 * The name card result overwrites groupName in the cached groupInfo. The nickname result
	 * writes extraText1 of this user's entry, then redraws the nickname row and hands groupInfo to
	 * the adapter again. Data is read without a null check whenever resultCode is RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_GROUP_NAME_CARD:
			if (resultCode == RESULT_OK) {
				if (groupInfo != null) {
					groupInfo.groupName = data.getStringExtra("group_name");
				}
			}
			break;
		case REQUEST_GROUP_MANAGER:
			break;
		case REQUEST_NICKNAME:
			if (resultCode == RESULT_OK) {
				final String nickName = data.getStringExtra("group_nick_name");
				final int uid = selfUid;
				if (groupInfo != null && groupInfo.uidGroupUserInfoMap != null && groupInfo.uidGroupUserInfoMap.containsKey(uid)) {
					groupInfo.uidGroupUserInfoMap.get(uid).extraText1 = nickName;
				}
				
				updateNicknameText();
				memberAdapter.setGroupInfo(groupInfo);
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches on the clicked view's id. Most branches pass the group id as
	 * ChatUtils.combineToLong(groupInfo.sid, groupInfo.timeStamp).
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.rl_chat_setting_group_num_view) {
			// An index of 0 means there is no number to copy, so neither the clipboard write nor
			// the toast happens.
			if (groupInfo != null && groupInfo.index != 0)
			{
				copyToClipboard(String.valueOf(groupInfo.index));
				Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.xhalo_group_id_copied),
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.rl_chat_setting_group_qrcode) {
			Intent qrIntent = new Intent();
			qrIntent.setClass(this, GroupQRCodeActivity.class);
			qrIntent.putExtra("group_sid", groupInfo.sid);
			startActivity(qrIntent);
		} else if (id == R.id.rl_chat_setting_group_manager) {
			Intent managerIntent = new Intent();
			managerIntent.putExtra(
					"group_gid",
					ChatUtils.combineToLong(groupInfo.sid,
							groupInfo.timeStamp));
			managerIntent.putExtra("extra_from", 1);
			managerIntent.setClass(this,
					GroupManageAdminActivity.class);
			startActivityForResult(managerIntent, REQUEST_GROUP_MANAGER);
		} else if (id == R.id.rl_chat_setting_group_card) {
			Intent intent = new Intent();
			intent.putExtra("group_gid",
					ChatUtils.combineToLong(groupInfo.sid, groupInfo.timeStamp));
			// The admin card screen opens when this user is the owner or
			// groupInfo.isMuted(selfUid) is true; every other case opens the member variant.
			if (groupInfo != null
					&& (groupInfo.isOwner() || groupInfo.isMuted(selfUid))) {
				intent.setClass(this, GroupCardActivityForGroupAdmin.class);
			} else {
				intent.setClass(this, GroupCardActivityForGroupMember.class);
			}
			startActivity(intent);
		} else if (id == R.id.rl_chat_setting_group_nickname) {
			final int uid = selfUid;
			if (groupInfo != null && groupInfo.uidGroupUserInfoMap != null && groupInfo.uidGroupUserInfoMap.containsKey(uid)) {
				Intent nickNameIntent = new Intent();
				nickNameIntent.putExtra("group_gid", ChatUtils.combineToLong(groupInfo.sid, groupInfo.timeStamp));
				// A non-empty extraText1 is passed as the current nickname. Otherwise the value
				// from ConfigServiceProxy.getSessionKey() is passed, and if the service is unbound
				// the extra is left out entirely.
				if (groupInfo.uidGroupUserInfoMap.get(uid).extraText1 != null && !groupInfo.uidGroupUserInfoMap.get(uid).extraText1.isEmpty()) {
					nickNameIntent.putExtra("group_nick_name", groupInfo.uidGroupUserInfoMap.get(uid).extraText1);
				} else {
					try {
						nickNameIntent.putExtra("group_nick_name", ConfigServiceProxy.getSessionKey());
					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
					}
				}
				
				nickNameIntent.setClass(this, GroupNickNameActivity.class);
				startActivityForResult(nickNameIntent, REQUEST_NICKNAME);
			}
		} else if (id == R.id.btn_chat_setting_group_new_message_notify) {
			toggleNewMessageNotify();
		} else if (id == R.id.btn_chat_setting_group_message_top) {
			toggleMessageTop();
		} else if (id == R.id.rl_chat_setting_group_clear_history) {
			showClearHistory();
		} else if (id == R.id.rl_chat_setting_group_impeach) {
			openImpeach();
		} else if (id == R.id.rl_chat_setting_group) {
			// The owner is asked to confirm a dismiss; any other user is asked to confirm leaving.
			if (groupInfo != null && groupInfo.isOwner()) {
				showDismissConfirm();
			} else {
				showLeaveConfirm();
			}
		} else if (id == R.id.rl_chat_setting_group_member) {
			Intent memberIntent = new Intent(this, GroupMemberActivity.class);
			memberIntent.putExtra("group_sid", ChatUtils.combineToLong(groupInfo.sid, groupInfo.timeStamp));
			startActivity(memberIntent);
		} else if (id == R.id.rl_chat_group_setting) {
			Intent settingIntent = new Intent(this, GroupInfoSettingActivity.class);
			// group comes from initGroupListener, so this row relies on loadGroupState having run
			// first.
			settingIntent.putExtra("group_gid", group.getGroupId());
			settingIntent.putExtra("role", getMemberRole(groupInfo, selfUid));
			settingIntent.putExtra("extra_group_attr", groupInfo.memberNum);
			startActivity(settingIntent);
		} else if (id == R.id.rl_chat_group_notice) {
			Intent noticeIntent = new Intent(this, GroupNoticeListActivity.class);
			noticeIntent.putExtra("extra_group_id", ChatUtils.combineToLong(groupInfo.sid, groupInfo.timeStamp));
			startActivity(noticeIntent);
		}
	}
	
	/**
	 * Returns the first matching role. For example, a uid that is both admin and muted yields
	 * MemberRole_Admin (0), because the admin check comes first. A uid not in the group, or a null
	 * groupInfo, yields MemberRole_Invalid (3).
	 */
	private int getMemberRole(GroupInfo groupInfo, final int uid) {
		int memberRole = MemberRole_Invalid;
		if (groupInfo != null) {
			if (groupInfo.isAdmin(uid)) {
				memberRole = MemberRole_Admin;
			} else if (groupInfo.isMuted(uid)) {
				memberRole = MemberRole_Prohibbit;
			} else if (groupInfo.containsUser(uid)) {
				memberRole = MemberRole_Normal;
			}
		}
		return memberRole;
	}

	/**
	 * Reacts only in private groups outside delete mode, and only to slots past the member cells.
	 * With 5 members and an owner viewer, position 5 opens add-member and position 6 enters delete
	 * mode. For a viewer who is neither owner nor muted, or a group of at most one member, any
	 * slot past the members opens add-member.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (groupInfo.isPrivate && !memberAdapter.isDeleteMode()) {
			if (position >= members.size()) {
				if (groupInfo == null
						|| (!groupInfo.isOwner() && !groupInfo
								.isMuted(selfUid))
						|| members.size() <= 1) {
					openAddMember();
				} else {
					if (position == members.size()) {
						openAddMember();
					} else {
						memberAdapter.setDeleteMode();
						memberAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void openAddMember() {
		startFamilyAddMember();
	}

	/**
	 * Builds views and listeners only. Group data is loaded later in onServiceBound. selfUid is
	 * read here just when the service is already bound; otherwise it stays 0 until onServiceBound
	 * sets it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xhalo_activity_group_setting);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		topBar.setTitle(R.string.xhalo_group_setting0);

		memberItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_member);
		memberItem.setOnClickListener(this);

		memberCountText = (TextView) findViewById(R.id.txt_chat_setting_group_member_count);
		gridView = (OptimizeGridView) findViewById(R.id.gridview);

		// The adapter is created with the placeholder groupInfo and receives the loaded one in
		// loadGroupState.
		memberAdapter = new MemberGridAdapter(this, groupInfo);
		if (YYGlobals.isBound()) {
			try {
				selfUid = ConfigServiceProxy.getRegionCode();
				memberAdapter.setSelfUid(selfUid);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		gridView.setAdapter(memberAdapter);
		gridView.setOnItemClickListener(this);

		// Wires the grid's touch listeners for empty areas and for items; both listener objects
		// keep a reference to this activity.
		setupInvalidPositionListener();
		setupTouchItemListener();

		qrCodeItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_qrcode);
		qrCodeItem.setOnClickListener(this);

		managerItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager);
		managerItem.setOnClickListener(this);
		managerText = (TextView) findViewById(R.id.txt_chat_setting_group_manager);

		cardItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_card);
		cardItem.setOnClickListener(this);
		cardText = (TextView) findViewById(R.id.txt_chat_setting_group_card);

		nicknameItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_nickname);
		nicknameText = (TextView) findViewById(R.id.txt_chat_setting_group_nickname);
		nicknameItem.setOnClickListener(this);

		messageTopButton = (Button) findViewById(R.id.btn_chat_setting_group_message_top);
		messageTopButton.setOnClickListener(this);

		newMessageNotifyButton = (Button) findViewById(R.id.btn_chat_setting_group_new_message_notify);
		newMessageNotifyButton.setOnClickListener(this);

		clearHistoryItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_clear_history);
		clearHistoryItem.setOnClickListener(this);

		impeachItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_impeach);
		impeachItem.setOnClickListener(this);

		groupItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group);
		groupItem.setOnClickListener(this);

		numViewItem = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_num_view);
		numViewDivider = findViewById(R.id.rl_chat_setting_group_num_view_divider);
		numViewItem.setOnClickListener(this);
		numText = (TextView) findViewById(R.id.txt_chat_setting_group_num);

		groupSettingItem = (RelativeLayout) findViewById(R.id.rl_chat_group_setting);
		groupSettingItem.setOnClickListener(this);
		settingDivider = findViewById(R.id.divider_chat_group_setting);
		
		noticeItem = (RelativeLayout) findViewById(R.id.rl_chat_group_notice);
		noticeItem.setOnClickListener(this);

		leaveText = (TextView) findViewById(R.id.tv_leave_the_group);
		
		exitDivider = findViewById(R.id.divider_exit_group);
		
	}

	private void setupInvalidPositionListener() {
		gridView.setOnTouchInvalidPositionListener(new BackgroundTouchListener(
				this));
	}

	private void setupTouchItemListener() {
		gridView.setOnTouchItemListener(new LoginResultCallback(this));
	}

	/**
	 * notifyForDescendants is false, so only changes reported at exactly these URIs trigger a
	 * refresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI,
				false, groupObserver);
		getContentResolver().registerContentObserver(
				GroupProvider.GROUP_USER_URI, false, groupObserver);
		getContentResolver().registerContentObserver(
				ContactProvider.Contacts.CONTENT_URI, false, contactObserver);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * When both the group and its listener exist, groupListener is passed to group.setListener.
	 * Both observers are then unregistered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (group != null && groupListener != null) {
			LogUtil.verbose("xhalo-group", "## GroupSettingActivity onDestroy removeGroupListener, chatId:" + group.getGroupId());
			group.setListener(groupListener);
		}
		getContentResolver().unregisterContentObserver(groupObserver);
		getContentResolver().unregisterContentObserver(contactObserver);
	}

	/**
	 * Does nothing when group is null; otherwise passes the group id under "chatid".
	 */
	public void startFamilyAddMember() {
		if (group != null) {
			Intent intent = new Intent(this, FamilyGroupAddMemberActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("chatid", group.getGroupId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Runs only when loadGroupState finds the group. It then reads selfUid again, shows the
	 * loading view, posts refreshRunnable to the database handler for the member refresh, and
	 * redraws the top bar.
	 */
	@Override
	public void onServiceBound() {
		super.onServiceBound();

		if (loadGroupState()) {
			try {
				selfUid = ConfigServiceProxy.getRegionCode();
				if (memberAdapter != null) {
					memberAdapter.setSelfUid(selfUid);
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			loadingView.setVisibility(View.VISIBLE);
			handler.post(refreshRunnable);
			topBar.refresh();
		}
	}
	
	/**
	 * Passes the group id and a SubscribeCallback to GroupOutlet.subscribeRoomEvents; if the
	 * service is unbound, the stack trace is printed and nothing else happens.
	 */
	private void performLeaveGroupRemote() {
		try {
			GroupOutlet.subscribeRoomEvents(group.getGroupId(), new SubscribeCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets leftGroup before finish so finish returns result code 1.
	 */
	private void leaveFamilyGroupLocally() {
		group.refresh();
		leftGroup = true;
		finish();
	}
	
	/**
	 * Registers the group listener before loading, then loads the group by the low unsigned 32
	 * bits of chatId. A missing row finishes the activity and returns false, so onServiceBound
	 * skips the refresh.
	 */
	private boolean loadGroupState() {
		chatId = getIntent().getLongExtra("chat_id", 0);
		initGroupListener(chatId);
		groupInfo = GroupDBUtils.loadGroup(this, ChatUtils.getLowUnsignedInt(chatId));
		if (groupInfo == null) {
			finish();
		} else {
			refreshHeader();
			// The add slot is shown only when groupType is 0.
			memberAdapter.setShowAddButton(groupInfo.groupType == 0);
			memberAdapter.setGroupInfo(groupInfo);
			chatSettings = ChatSettingUtils.getOrCreateSetting(this,
					chatId);

			refreshSettingViews();

			// && binds tighter than ||. The leave/dismiss row is therefore hidden when the group
			// is not private, or when the flag bit is set in memberNum and this user is the owner.
			if (!groupInfo.isPrivate
					|| GroupFlags.BitFlags.hasFlag32(groupInfo.memberNum)
					&& groupInfo.isOwner()) {
				groupItem.setVisibility(View.GONE);
				exitDivider.setVisibility(View.GONE);
			}
			return true;
		}
		return false;

	}
	
	/**
	 * getOrCreateGroup may return null; the failure is then only logged, and group stays null for
	 * the methods that check it.
	 */
	private void initGroupListener(long groupId) {
		group = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(groupId);
		if (group != null) {
			groupListener = new GroupOpCallback(this);
			LogUtil.verbose("xhalo-group", "## GroupSettingActivity initGroupListener addGroupListener, chatId:" + groupId);
			group.registerListener(groupListener);
		} else {
			LogUtil.error("xhalo-group", "## GroupSettingActivity initGroupListener group null, chatId:" + groupId);
		}
	}

	

	/**
	 * Requests the group info asynchronously by sid; the result goes to GroupInfoCallback, which
	 * holds this activity.
	 */
	final void fetchGroupInfo() {
		ContactInfoHelper.getInstance().getGroupInfoAsync(groupInfo.sid,
				new GroupInfoCallback(this));
	}

	/**
	 * Turns any change at a watched URI into a delayed member refresh.
	 */
	class GroupChangeObserver extends ContentObserver {
		public GroupChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (YYGlobals.isBound()) {
				// Removing before posting collapses bursts into one refresh. For example, three
				// changes 300 ms apart produce one run 1000 ms after the third. Changes are
				// ignored while the service is unbound.
				handler.removeCallbacks(refreshRunnable);
				handler.postDelayed(refreshRunnable, 1000);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
		}
	}

	/**
	 * 刷新成员头像
	 */
	final void refreshMembers() {
		// Reloads the group by sid and finishes if it is gone. The new member list is applied
		// through runOnUiThread, so views change on the UI thread.
		if (groupInfo != null) {
			groupInfo = GroupDBUtils.loadGroup(this, groupInfo.sid);
		}
		if (groupInfo == null) {
			finish();
			return;
		}

		List<GroupUserRemark> displayMembers = new ArrayList<GroupUserRemark>();
		
		// A rebuild happens only when the uid set differs from memberIds or the shown count
		// differs from the adapter's maximum. Otherwise displayMembers stays empty and an empty
		// list is passed on.
		if (!memberIds.equals(groupInfo.uidGroupUserInfoMap.keySet())
				|| members.size() != memberAdapter.getMaxCount()) {
			
			memberIds.clear();
			memberIds.addAll(groupInfo.uidGroupUserInfoMap.keySet());

			if (groupInfo.uidGroupUserInfoMap != null && !groupInfo.uidGroupUserInfoMap.isEmpty()) {
				List<GroupUserRemark> memberList = AvatarLoader.buildMemberRemarks(groupInfo);
				HashSet<Integer> existMembers = new HashSet<Integer>();
				List<Integer> queryMembers = new ArrayList<Integer>();
				List<GroupUserRemark> adjustedMemberList = new ArrayList<GroupUserRemark>();
				// Only the first getMaxCount entries are examined. Entries with extraFlag2 set are
				// shown, and the rest are queued by uid (extraCount) for a pull. For example, with
				// a maximum of 8, 10 remarks and 3 unflagged among the first 8, 5 are shown, 3 are
				// pulled and the last 2 are not looked at.
				for (int i = 0; i < memberAdapter.getMaxCount() && i < memberList.size(); i++) {
					GroupUserRemark member = memberList.get(i);
					if (member.extraFlag2) {
						existMembers.add(member.extraCount);
						adjustedMemberList.add(member);
					} else {
						queryMembers.add(member.extraCount);
					}
				}
				if(!queryMembers.isEmpty()){
					LogUtil.debug("xhalo-app", "query group unknown users:" + queryMembers);
					try {
						// Pulled users come back through MembersCallback; when the service is
						// unbound, the stack trace is printed and those members stay unshown.
						UserInfoPuller.getInstance(getApplicationContext()).pullUsers(queryMembers, new MembersCallback(this));
					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
					}
				}
				if(adjustedMemberList.size() > memberAdapter.getMaxCount()){
					displayMembers.addAll(adjustedMemberList.subList(0, memberAdapter.getMaxCount()));
				}else{
					displayMembers.addAll(adjustedMemberList);
				}
			}
		}

		runOnUiThread(new MemberListUpdater(this, displayMembers));
	}

	/**
	 * Persists the new value first. Only if that succeeds does it flip the cached flag, tell
	 * ChatHistoryLoader and redraw, so a failed write leaves the UI unchanged.
	 */
	private void toggleMessageTop() {
		if (ChatSettingUtils.setChatTop(this, chatId, !chatSettings.top)) {
			chatSettings.top = !chatSettings.top;
			ChatHistoryLoader.getInstance().setChatTop(chatId, chatSettings.top);

			updateMessageTopButton();
		}
	}

	/**
	 * Same persist-then-update order as toggleMessageTop; setChatMuted receives the new
	 * notifyEnabled value unchanged.
	 */
	private void toggleNewMessageNotify() {
		if (ChatSettingUtils.setNotifyEnabled(this, chatId,
				!chatSettings.notifyEnabled)) {
			chatSettings.notifyEnabled = !chatSettings.notifyEnabled;
			ChatHistoryLoader.getInstance().setChatMuted(chatId,
					chatSettings.notifyEnabled);

			updateNotifyButton();
		}
	}

	private void refreshSettingViews() {
		updateMessageTopButton();
		updateNotifyButton();
		updateNumView();
	}

	/**
	 * The number row is visible only for type 0 with a positive index. The text is still set
	 * whenever the index is positive, even while the row is hidden.
	 */
	final void updateNumView() {
		if (groupInfo.type == 0 && groupInfo.index > 0) {
			numViewItem.setVisibility(View.VISIBLE);
			numViewDivider.setVisibility(View.VISIBLE);
		} else {
			numViewItem.setVisibility(View.GONE);
			numViewDivider.setVisibility(View.GONE);
		}
		
		if (groupInfo.index > 0) {
			numText.setText(String.valueOf(groupInfo.index));
		}
		
		if (refreshEnabled && group != null) {
			group.dismiss();
		}
	}

	/**
	 * Used for the owner. The 0 first argument is the dialog's title argument, and
	 * GroupSettingClickListener handles the confirm.
	 */
	private void showDismissConfirm() {
		GroupSettingClickListener onClickListener = new GroupSettingClickListener(this);
		showConfirmDialog(0, R.string.xhalo_family_group_confirm_exit, R.string.xhalo_ok, R.string.xhalo_cancel, onClickListener);
	}
	
	private void showLeaveConfirm() {
		LeaveGroupLocalClickListener onClickListener = new LeaveGroupLocalClickListener(this);
		showConfirmDialog(0, R.string.xhalo_chat_setting_group_member_confirm_exit,
				R.string.xhalo_ok, R.string.xhalo_cancel, onClickListener);
	}

	/**
	 * Observers are unregistered before leaving so database changes caused by leaving do not queue
	 * more refreshes.
	 */
	final void performLeaveGroup() {
		getContentResolver().unregisterContentObserver(groupObserver);
		getContentResolver().unregisterContentObserver(contactObserver);
		LogUtil.info("xhalo-group", "performLeaveGroup oldGroupName:" + groupInfo.groupName);
		performLeaveGroupRemote();
	}
	
	/**
	 * Same observer teardown as performLeaveGroup, but ends through leaveFamilyGroupLocally, which
	 * finishes with result code 1.
	 */
	final void performLeaveGroupLocal() {
		getContentResolver().unregisterContentObserver(groupObserver);
		getContentResolver().unregisterContentObserver(contactObserver);
		
		LogUtil.info("xhalo-group", "performLeaveGroup oldGroupName:" + groupInfo.groupName);
		leaveFamilyGroupLocally();
	}

	/**
	 * Shows the checked state only when settings are loaded and top is set; a null chatSettings
	 * shows unchecked.
	 */
	private void updateMessageTopButton() {
		if (chatSettings != null && chatSettings.top) {
			messageTopButton
					.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_yes);
		} else {
			messageTopButton
					.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_no);
		}
	}

	/**
	 * Opposite default to the top button: a null chatSettings shows notifications as enabled.
	 */
	private void updateNotifyButton() {
		if (chatSettings != null && !chatSettings.notifyEnabled) {
			newMessageNotifyButton
					.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_no);
		} else {
			newMessageNotifyButton
					.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_yes);
		}
	}

	/**
	 * For the owner, the leave row's text becomes the dismiss label. For anyone else, the manager
	 * row, the group setting row and its divider are hidden; this method never shows them again.
	 */
	final void updateFamilyActions() {
		final boolean isOwner = groupInfo != null && groupInfo.isOwner();
		if (isOwner) {
			if (groupInfo.uidGroupUserInfoMap != null && !groupInfo.uidGroupUserInfoMap.isEmpty()) {
				// counts members carrying flag 0x20000; the count is not used further
				int flagCount = 0;
				for (Map.Entry<Integer, GroupUserRemark> groupUserRemark: groupInfo.uidGroupUserInfoMap.entrySet()) {
					if ((groupUserRemark.getValue().flag & 0x20000) != 0) {
						flagCount++;
					}
				}
			}
			leaveText.setText(getString(R.string.xhalo_dismiss_the_family_group));
		} else {
			managerItem.setVisibility(View.GONE);
			groupSettingItem.setVisibility(View.GONE);
			
			settingDivider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Prefers this user's non-empty extraText1 and otherwise falls back to
	 * ConfigServiceProxy.getSessionKey(); when the service is unbound, the text keeps its previous
	 * value.
	 */
	private void updateNicknameText() {
		final int uid = selfUid;
		if (groupInfo != null && groupInfo.uidGroupUserInfoMap != null && groupInfo.uidGroupUserInfoMap.containsKey(uid) && 
				(groupInfo.uidGroupUserInfoMap.get(uid).extraText1 != null && !groupInfo.uidGroupUserInfoMap.get(uid).extraText1.isEmpty())) {
			nicknameText.setText(groupInfo.uidGroupUserInfoMap.get(uid).extraText1);
		} else {
			try {
				nicknameText.setText(ConfigServiceProxy.getSessionKey());
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Redraws the title, the owner-dependent rows and the nickname from the current groupInfo.
	 */
	final void refreshHeader() {
		updateTitle();
		updateFamilyActions();
		updateNicknameText();
	}

	/**
	 * A real name is shown as is. A name that GroupDBUtils marks as unnamed is shown after
	 * stripNamePrefix. Every other case, including a null groupInfo, shows the default group name.
	 */
	private void updateTitle() {
		if(groupInfo != null && !TextUtils.isEmpty(groupInfo.groupName) && !GroupDBUtils.isUnnamedGroupName(groupInfo.groupName))
		{
			cardText.setText(groupInfo.groupName);
			topBar.setTitle(groupInfo.groupName);
		}else if(groupInfo!= null && GroupDBUtils.isUnnamedGroupName(groupInfo.groupName)){
			cardText.setText(GroupDBUtils.stripNamePrefix(groupInfo.groupName));
			topBar.setTitle(GroupDBUtils.stripNamePrefix(groupInfo.groupName));
		}else {
			cardText.setText(R.string.xhalo_group_chat_default_name);
			topBar.setTitle(R.string.xhalo_group_chat_default_name);
		}
	}

	/**
	 * The fragment is created once and then reused. The chat id and clear listener are set again
	 * before each show.
	 */
	private void showClearHistory() {
		if (clearHistoryFragment == null) {
			clearHistoryFragment = (ClearChatHistoryFragment) Fragment
					.instantiate(this,
							ClearChatHistoryFragment.class.getName());
		}

		clearHistoryFragment.setChatId(chatId);
		clearHistoryFragment.setOnClearListener(new GroupSettingClearHistoryListener(this));
		clearHistoryFragment.show(getSupportFragmentManager(), "clear");
	}

	/**
	 * Reports with type 101 and passes the group id as a decimal string.
	 */
	private void openImpeach() {
		Intent intent = new Intent(this, ImpeachActivity.class);
		intent.putExtra("extra_type", 101);
		intent.putExtra("extra_group_id", String.valueOf(group.getGroupId()));
		startActivity(intent);
	}
	
	/**
	 * Copies the shown members and indexes them by uid (extraCount). Each result already present
	 * gets extraFlag2, its remark, its name and pinyin forms of both names. A result not yet shown
	 * is taken from groupInfo's map, filled the same way and appended. For example, with members
	 * {7, 9} and results for 9 and 12, 9 is updated in place and 12 is added, giving three
	 * entries.
	 */
	void applyContactInfo(
			HashMap<Integer, ContactInfoStruct> result) {
		List<GroupUserRemark> buildedMemberList = new ArrayList<GroupUserRemark>();
		buildedMemberList.addAll(members);
		HashMap<Integer, GroupUserRemark> mappedRemark = new HashMap<Integer, GroupUserRemark>();
		for (final GroupUserRemark member : buildedMemberList) {
			mappedRemark.put(member.extraCount, member);
		}
		for (ContactInfoStruct contactInfoStruct : result.values()) {
			final GroupUserRemark foundMember = mappedRemark.get(contactInfoStruct.uid);
			if (foundMember != null) {
				foundMember.extraFlag2 = true;
				foundMember.remark = contactInfoStruct.remark;

				foundMember.extraText9 = contactInfoStruct.name;
				String[] args = PinyinUtil.splitPinyin(this, foundMember.extraText1);
				String[] nameArgs = PinyinUtil.splitPinyin(this, foundMember.extraText9);
				foundMember.extraText2 = PinyinUtil.joinPinyin(args);
				foundMember.extraText8 = PinyinUtil.joinPinyin(nameArgs);
			} else if (groupInfo != null && groupInfo.uidGroupUserInfoMap != null) {
				final GroupUserRemark newMember = groupInfo.uidGroupUserInfoMap.get(contactInfoStruct.uid);
				newMember.extraFlag2 = true;
				newMember.remark = contactInfoStruct.remark;

				newMember.extraText9 = contactInfoStruct.name;
				String[] args = PinyinUtil.splitPinyin(this, newMember.extraText1);
				String[] nameArgs = PinyinUtil.splitPinyin(this, newMember.extraText9);
				newMember.extraText2 = PinyinUtil.joinPinyin(args);
				newMember.extraText8 = PinyinUtil.joinPinyin(nameArgs);
				buildedMemberList.add(newMember);
			}
		}

		runOnUiThread(new MemberListUpdater(this, buildedMemberList));
	}

	/**
	 * Below API 11 the older android.text.ClipboardManager is used; from API 11 on, the
	 * android.content one is used. Both receive the same setText call.
	 */
	@SuppressLint("NewApi")
	private void copyToClipboard(String content) {
		int sdk = Build.VERSION.SDK_INT;
		Object cbObj = getSystemService(CLIPBOARD_SERVICE);
		if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager cb = (android.text.ClipboardManager) cbObj;
			cb.setText(content);
		} else {
			android.content.ClipboardManager cb = (android.content.ClipboardManager) cbObj;
			cb.setText(content);
		}
	}

}
