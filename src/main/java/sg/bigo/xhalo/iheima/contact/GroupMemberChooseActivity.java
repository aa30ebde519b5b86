/*
 * Lets a user pick group members from the list the parent activity loads, in a mode set by the
 * "action_type" extra: 0 builds a removal request, 1 adds admins with a cap of five, 3 invites
 * members to the current voice room, and 2 returns one picked uid as the result. onContactsLoaded
 * trims the loaded list in place for each mode before it is shown. In multi-select modes each tap
 * toggles an entry in two index-aligned lists, selectedContacts and selectedPositions, which drive
 * the checked rows, the bottom button's enabled look and the horizontal bar of chosen members. The
 * bottom button then runs the mode's action: a removal confirmation dialog, addAdmins, or a room
 * invite through ChatRoomOutlets. Mode 3 also registers a call listener in onCreate that onDestroy
 * removes again.
 */
package sg.bigo.xhalo.iheima.contact;

import sg.bigo.drarimex.sdk.service.ServiceCallback;
import android.os.Looper;
import android.os.Handler;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.listview.HorizontalListView;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * 选择群成员：
 * 多选：踢出群成员、添加群管理员(最多5个)、邀请群成员进房间
 * 单选：返回所选成员
 */
public class GroupMemberChooseActivity extends GroupMemberActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = GroupMemberChooseActivity.class.getSimpleName();

	/*****************Show header *****************/
	private LinearLayout headerLayout;

	/*****************下面条按钮属性 *****************/
	private TextView tvChooseMessage;
	private TextView tvAddMember;
	/**
	 * Tinted white or grey by updateSelectBarColor2, depending on whether anything is selected.
	 */
	private RelativeLayout selectBar;// 更新底部颜色

	/*****************ListBar *****************/
	private HorizontalListView horizontalListView;
	/**
	 * Feeds the horizontal bar of chosen members; it is created only in multi-select modes, so in
	 * mode 2 it stays null.
	 */
	private MemberAdapter adapter2;

	/*****************选择模式*****************/
	private int actionType;

	/*****************是否多选*****************/
	private boolean multiSelect;
	/** 选择多个item时的列表 */
	private List<SimpleContactStruct> selectedContacts = new ArrayList<>();
	/** 用于设置背景 */
	private List<Integer> selectedPositions = new ArrayList<>();
	/**
	 * Searched by isGroupMember; while it is null, every uid counts as a non-member.
	 */
	List<Group.GroupMember> groupMembers;

	/**
	 * Only chooses which admin-limit toast mode 1 shows: 1 uses the group text, any other value
	 * the family text.
	 */
	private int fromType = 0;

	/** 为了得到群管理员数 */
	private int adminCount3 = 0;

	/** 判断是不是群主的字段 */
	private boolean isCreator;

	boolean dataLoaded = false;

	/**
	 * Registered in initRoomState and removed in onDestroy, both only in mode 3, so the two calls
	 * must stay paired.
	 */
	private final ChatCallListenerAdapter roomStateListener = new GroupMemberChooseCallListener(this);
	private RelativeLayout layoutMessage;
	private RelativeLayout layoutAddMember;

	/**
	 * Shared with the invite header row through HeaderHolder.bindViews.
	 */
	private View.OnTouchListener touchListener = new ChooseTouchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Number of admins the group already has; the mode 1 cap in onItemClick adds the new picks
		// on top of it.
		adminCount3 = getIntent().getIntExtra("admin_count", 0);
		isCreator = getIntent().getBooleanExtra("isCreator", false);
		fromType = getIntent().getIntExtra("extra_from", 0);

		View selectFriendLayout = findViewById(R.id.rl_select_friend_layout);
		selectFriendLayout.setVisibility(View.VISIBLE);

		layoutMessage = (RelativeLayout) findViewById(R.id.layout_message);
		layoutAddMember = (RelativeLayout) findViewById(R.id.layout_group_addmember);
		tvChooseMessage = ((TextView) findViewById(R.id.tv_choose_message));
		tvAddMember = ((TextView) findViewById(R.id.tv_choose_group_addmemeber));
		tvAddMember.setText(R.string.xhalo_ok);

		actionType = getIntent().getIntExtra("action_type", -1);
		// finish() does not return, so the rest of onCreate still runs for a missing mode, with
		// multiSelect left false.
		if (actionType == -1) {
			finish();
		}

		switch (actionType) {
			case 0:
				layoutMessage.setVisibility(View.VISIBLE);
				multiSelect = true;
				break;
			case 3:
			case 1:
				layoutAddMember.setVisibility(View.VISIBLE);
				multiSelect = true;
				break;
			// Single choice: both bottom layouts are shown, but updateSelectBarColor has no case
			// for 2, so their listeners and backgrounds are not touched; a tap on a row returns at
			// once.
			case 2:
				multiSelect = false;
				layoutAddMember.setVisibility(View.VISIBLE);
				layoutMessage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		updateRightVisibility(false);

		/*********** 初始化ListBar *********/
		if (multiSelect) {
			// Only multi-select modes get the bar adapter and put the main list adapter into
			// multi-select mode.
			createMemberAdapter();
			adapter.setMultiSelectMode(true);
		}
		// Runs with an empty selection, so the active button starts disabled, with the negative
		// background and no click listener.
		updateSelectBarColor();

		if (actionType == 3) {
			initRoomState();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (actionType == 3) {
			detachRoomListener();
		}
	}

	private void createMemberAdapter() {
		adapter2 = new MemberAdapter();
	}

	@Override
	protected void updateTitle() {
		String title = getString(R.string.xhalo_chat_setting_group_choose_members);
		topbar.setTitle(title);
	}

	/**
	 * [1]选择多个item时的操作, [2]当mutliSelect = false时，返回所选成员
	 */
	@Override
	public void onItemClick(View view, SimpleContactStruct contact, int position) {
		// In mode 0 every tap toggles; in modes 1 and 3 a tap toggles only for a null contact or a
		// uid that isGroupMember does not find.
		if (multiSelect) {
			if (actionType == 0 || contact == null || !isGroupMember(contact.uid)) {
				if (selectedContacts.contains(contact)) {
					// The two lists are index-aligned, so the contact's index also drops its
					// stored position; remove(int) is the index overload here.
					int index = selectedContacts.indexOf(contact);
					selectedContacts.remove(index);
					selectedPositions.remove(index);
				} else {
					// Mode 1 cap: with adminCount3 = 3 and one pick, 3 + 1 = 4 < 5, so a second
					// pick is accepted; with two picks, 3 + 2 = 5 >= 5, so a third is refused and
					// admins plus picks stay at five or fewer.
					if (actionType == 1 && (adminCount3 + selectedContacts.size() >= 5)) {
						if (fromType == 1) {
							Toast.makeText(GroupMemberChooseActivity.this, R.string.xhalo_chat_setting_group_admin_tips,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(GroupMemberChooseActivity.this, R.string.xhalo_family_admin_tips, Toast.LENGTH_SHORT).show();
						}

						return;
					}
					selectedContacts.add(contact);
					selectedPositions.add(position);
				}

				// Hands the same list to the main adapter so its check marks follow the selection,
				// then refreshes the button state.
				adapter.setCheckedContacts(selectedContacts);
				updateSelectBarColor();
			}
		} else if (actionType == 2) {
			// Single-choice mode returns on the first tap; taps in any other non-multi mode are
			// ignored.
			returnSelectedMember(contact);
		}
	}

	/**
	 * A null contact is ignored and the screen stays open; otherwise the uid goes back under the
	 * key "pcik_uid", spelled exactly as written.
	 */
	private void returnSelectedMember(SimpleContactStruct contact) {
		if (contact != null) {
			Intent intent = new Intent();
			intent.putExtra("pcik_uid", contact.uid);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Enables the active mode's button and makes this activity its click listener only while at
	 * least one contact is chosen; clearing the listener on an empty selection keeps onClick from
	 * running with nothing picked.
	 */
	private void updateSelectBarColor() {
		switch (actionType) {
			case 0:
				if (selectedContacts.size() > 0) {
					// 可以点击
					layoutMessage.setEnabled(true);
					layoutMessage.setBackgroundResource(R.drawable.xhalo_btn_confrim);
					layoutMessage.setOnClickListener(this);
				} else {
					layoutMessage.setEnabled(false);
					layoutMessage.setBackgroundResource(R.drawable.xhalo_btn_round_negative);
					layoutMessage.setOnClickListener(null);
				}
				break;
			case 1:
			case 3:
				if (selectedContacts.size() > 0) {
					// 可以点击
					layoutAddMember.setEnabled(true);
					layoutAddMember.setBackgroundResource(R.drawable.xhalo_btn_confrim);
					layoutAddMember.setOnClickListener(this);
				} else {
					layoutAddMember.setEnabled(false);
					layoutAddMember.setBackgroundResource(R.drawable.xhalo_btn_round_negative);
					layoutAddMember.setOnClickListener(null);
				}
				break;

			default:
				break;
		}

		updateActionText(selectedContacts != null ? selectedContacts.size() : 0);
	}

	/**
	 * Sets the fixed button label for modes 0, 1 and 3; mode 2 and unknown values leave the labels
	 * untouched.
	 */
	private void updateActionText(int count) {
		switch (actionType) {
			case 0:
				tvChooseMessage.setText("移除");
				break;
			case 1:
			case 3:
				tvAddMember.setText(R.string.xhalo_ok);
				break;
			default:
				break;
		}
	}

	/**
	 * Backs the horizontal bar of chosen members; contacts and positions are index-aligned, and a
	 * position only picks the background colour behind a contact's initials.
	 */
	private class MemberAdapter extends BaseAdapter {

		class MemberViewHolder {
			public YYAvatar avatar;
			public TextView name;

			public void hideContent() {
				name.setVisibility(View.GONE);
				avatar.setVisibility(View.GONE);
			}
		}

		private List<SimpleContactStruct> contacts;

		private List<Integer> positions;

		public MemberAdapter() {
			contacts = new ArrayList<SimpleContactStruct>();
			positions = new ArrayList<Integer>();
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			// A position equal to the size yields null, the trailing slot that the bar's
			// onItemClick treats as not being a member.
			return position == contacts.size() ? null : contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemberViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.xhalo_item_gallery_image_textview, parent, false);
				holder = new MemberViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.avatar = (YYAvatar) convertView.findViewById(R.id.avatar);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}
			// Views are reused, so both are hidden first and only the one this contact needs is
			// shown again.
			holder.hideContent();

			SimpleContactStruct memeber = contacts.get(position);
			String headiconUrl = memeber.headiconUrl;
			// Without a head icon URL, the pinyin initial of the name is shown on a colour chosen
			// by the contact's stored list position.
			if (TextUtils.isEmpty(headiconUrl)) {
				holder.name.setVisibility(View.VISIBLE);
				String bottomName = StringUtils.getPinyinInitial(memeber.displayname);
				holder.name.setText(bottomName);
				holder.name.setBackgroundResource(YYAvatar.getSelectFriendAvatarRes(positions.get(position)));
			} else {
				holder.avatar.setVisibility(View.VISIBLE);
				holder.avatar.setAvatarUrlWithGender(headiconUrl, memeber.gender);
			}

			return convertView;
		}

		/**
		 * Keeps the given lists by reference, not as copies, so later edits the activity makes to
		 * selectedContacts appear after the next notify.
		 */
		public void updateData(List<SimpleContactStruct> contacts2, List<Integer> positions2) {
			this.contacts = contacts2;
			this.positions = positions2;
			notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the horizontal bar is handled here; tapping a chosen member removes it from both
		// lists at that index.
		if (parent.getId() == R.id.horizontal_listview) {
			if (position != selectedContacts.size()) { // 不是ListBar上的按钮
				selectedContacts.remove(position);
				selectedPositions.remove(position);
				// listBar会重新加载
				updateSelectBarColor();
				adapter.setCheckedContacts(selectedContacts);
				// The main list, the bar data, the bar item sizes and the bar background are all
				// resynced, then the bar scrolls to its end.
				adapter2.updateData(selectedContacts, selectedPositions);
				horizontalListView.setItemSizes(selectedContacts.size(), 35, 7, 0.65f);
				updateSelectBarColor2();
				horizontalListView.setSelection(selectedContacts.size());
			}
		}
	}

	@Override
	public void onItemLongClick(View view, SimpleContactStruct contact) {

	}

	@Override
	public void onClick(View v) {
		// The listeners are attached by updateSelectBarColor only while something is chosen, so
		// each branch starts with a non-empty selection.
		switch (v.getId()) {
			case R.id.layout_message:
				refreshMembers();
				break;
			case R.id.layout_group_addmember:
				if (actionType == 3) {
					inviteToRoom();
				} else {
					// Mode 1 reaches this branch; clearAvatarCache collects the selected uids and
					// calls addAdmins.
					clearAvatarCache();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Only builds the removal confirmation; nothing is sent until the user confirms, and the uid
	 * list is handed to the confirm listener.
	 */
	private void refreshMembers() {
		// 增加提示框
		if (!NetworkUtil.isNetworkAvailable(this) || !LinkdHelper.isLinkdConnected()) {
			Toast.makeText(this, R.string.xhalo_nonetwork, Toast.LENGTH_SHORT).show();
			return;
		}

		final int size = selectedContacts.size();
		if (size == 0) {
			return;
		}

		final List<Integer> uids = new ArrayList<Integer>();
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (SimpleContactStruct s : selectedContacts) {
			uids.add(s.uid);

			// Only the first three names are listed, each cut to five characters plus an ellipsis:
			// "Alexander", "Bo", "Cy", "Dee" give "Alexa...、Bo、Cy", while size still reports 4.
			if (count < 3) {
				String name = s.displayname;
				if (name.length() > 5) {
					name = name.substring(0, 5) + "...";
				}
				sb.append(name).append("、");
			}
			count++;
		}
		// Drops the trailing separator; this works because size was checked above zero, so at
		// least one name and one separator were appended.
		sb.deleteCharAt(sb.length() - 1);

		String message = String.format(getString(R.string.xhalo_chat_setting_group_delete_members_confirm), sb.toString(), size);
		showCommonAlert(0, message, R.string.xhalo_ok, R.string.xhalo_cancel, new GroupMemberChooseConfirmListener(this, uids));
	}

	/**
	 * Checks connectivity, then passes every selected uid to addAdmins.
	 */
	private void clearAvatarCache() {
		if (!NetworkUtil.isNetworkAvailable(this) || !LinkdHelper.isLinkdConnected()) {
			Toast.makeText(this, R.string.xhalo_nonetwork, Toast.LENGTH_SHORT).show();
			return;
		}

		// 权限变更
		final List<Integer> uids = new ArrayList<Integer>();
		for (SimpleContactStruct s : selectedContacts) {
			uids.add(s.uid);
		}
		addAdmins(uids);
	}

	@Override
	protected void initGroupListener(long chatId) {
		// Binds this screen's own op listener to the group for chatId and sets groupInitialized; a
		// null group is only logged, and groupInitialized is left unchanged.
		this.group = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(chatId);
		if (this.group != null) {
			this.groupListener = new GroupMemberChooseOpListener(this);
			this.group.registerListener(this.groupListener);
			this.groupInitialized = true;
		} else {
			LevelLogUtil.error("xhalo-group",
					"## GroupMemberChooseActivity initGroupListener group null, chatId:" + chatId);
		}
	}

	@Override
	protected void onContactsLoaded(List<SimpleContactStruct> list) {
		// The parent handles the list first; each filter then removes entries from that same list
		// object, and mode 2 keeps every entry.
		super.onContactsLoaded(list);
		switch (actionType) {
			case 0: {
				updateMembers(list);
				break;
			}
			case 1: {
				countAdmins(list);
				break;
			}
			case 3: {
				filterRoomInviteMembers(list);
				break;
			}
		}
	}

	/**
	 * Mode 1 candidates leave out the owner and every member for whom groupInfo.isMuted is true.
	 */
	private void countAdmins(List<SimpleContactStruct> list) {
		List<SimpleContactStruct> filter = new ArrayList<SimpleContactStruct>();
		for (SimpleContactStruct contact : list) {
			if (groupInfo.isOwner(contact.uid)) {
				filter.add(contact);
			} else if (groupInfo.isMuted(contact.uid)) {
				filter.add(contact);
			}
		}
		list.removeAll(filter);
	}

	private void updateMembers(List<SimpleContactStruct> list) {
		LevelLogUtil.debug(TAG, "filterKickMember before size " + list.size());
		List<SimpleContactStruct> filter = new ArrayList<SimpleContactStruct>();
		// The current user and every isMuted-flagged member are always left out; the owner stays
		// in the list only when the current user is isMuted-flagged or the creator.
		boolean self = groupInfo.isMuted(myUid) || isCreator; // 当前是馆员权限，则踢除群主无妨。 否则权限不够，不显示群主
		for (SimpleContactStruct contact : list) {
			if (contact.uid == myUid || groupInfo.isMuted(contact.uid)) {
				// 踢人列表不包括自己和管理员
				filter.add(contact);
			} else if (!self && groupInfo.isOwner(contact.uid)) {
				filter.add(contact);
			}
		}
		list.removeAll(filter);
		LevelLogUtil.debug(TAG, "filterKickMember after size " + list.size() + " filter " + filter);
	}

	/**
	 * A null or empty list returns at once. The current user is always dropped; when the current
	 * user is neither isMuted-flagged nor owner, anyone ContactPool does not report as a friend is
	 * dropped too, while users in those two roles keep every member.
	 */
	private void filterRoomInviteMembers(List<SimpleContactStruct> list) {
		LevelLogUtil.debug(TAG, "filterGroupChatRoomInviteMember()");
		if (list == null || list.isEmpty()) {
			return;
		}

		List<SimpleContactStruct> filter = new ArrayList<SimpleContactStruct>();
		ContactPool pool = ContactPool.getInstance();
		// 管理员可邀请所有人
		for (SimpleContactStruct contact : list) {
			if (contact.uid == myUid) {
				filter.add(contact);
			} else {
				if (!groupInfo.isMuted(myUid) && !groupInfo.isOwner(myUid)) {
					if (pool != null && !pool.isFriend(contact.uid)) {
						filter.add(contact);
					}
				}
			}
		}
		list.removeAll(filter);
	}

	/**
	 * startActivityForResult会接收到onActivityResult()
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 from a child screen is passed on to this screen's caller, and this screen
		// closes.
		if (resultCode == 2) {
			setResult(2);// 透传到上一级
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void setupExtraViews() {
		LevelLogUtil.debug(TAG, "setupListHeader");

		super.setupExtraViews();

		int action = getIntent().getIntExtra("action_type", -1);
		// Only mode 3 gets a header: a 1-pixel divider above an invite row built by HeaderHolder.
		if (action == 3) {
			headerLayout = new LinearLayout(this);
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			View view = new View(this);
			view.setBackgroundColor(this.getResources().getColor(R.color.xhalo_list_div_color));
			headerLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

			HeaderHolder holder = new HeaderHolder(this);
			holder.image.setImageResource(R.drawable.xhalo_default_group_icon);
			holder.title.setText(R.string.xhalo_chat_room_text_btn_invite);
			holder.root.setOnClickListener(new InviteHeaderClickListener(this));
			headerLayout.addView(holder.root);

			contactListView.getListView().addHeaderView(headerLayout);
		}
	}

	/**
	 * Inflates the header row layout and keeps its views; the root gets the shared touchListener,
	 * and the caller sets the image, title and click handler.
	 */
	private final class HeaderHolder {
		public View root;
		public ImageView image;
		public TextView title;
		public ImageView icon;
		public TextView count;

		public HeaderHolder(Context context) {
			bindViews(context, R.layout.xhalo_item_group_member_list_header);
		}

		private void bindViews(Context context, int layoutResID) {

			root = View.inflate(context, layoutResID, null);
			image = (ImageView) root.findViewById(R.id.iv_image);
			count = (TextView) root.findViewById(R.id.tv_count);
			title = (TextView) root.findViewById(R.id.tv_title);
			icon = (ImageView) root.findViewById(R.id.iv_icon);

			root.setOnTouchListener(touchListener);

		}

	}

	private void updateSelectBarColor2() {
		if (selectedContacts.size() > 0) {
			// 可以点击
			selectBar.setBackgroundColor(Color.WHITE);
		} else {
			selectBar.setBackgroundColor(Color.parseColor("#dae0e4"));
		}
	}

	/**
	 * Registers the call listener, reads the current room id (0 when there is no room info), flags
	 * NetworkUtil with whether a room is active and, if the service is bound, calls
	 * GroupOutlet.cancelGroup with that id; an unbound exception is only printed.
	 */
	private void initRoomState() {
		GroupCallManager.getInstance(this).addCallListener(roomStateListener);
		RoomInfo roomInfo = GroupCallManager.getInstance(AppContext.getInstance()).getRoomInfo();
		long roomId = roomInfo == null ? 0 : roomInfo.roomId;
		NetworkUtil.setRoomActive(roomId != 0);
		if (YYGlobals.isBound()) {
			try {
				GroupOutlet.cancelGroup(roomId);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
	}

	private void detachRoomListener() {
		GroupCallManager.getInstance(this).removeCallListener(roomStateListener);
	}

	/**
	 * Binder callback for the invite result; it can run off the main thread, so its toasts are
	 * posted through a main-looper Handler. Being static, it holds only the context it is given,
	 * the application context from inviteToRoom.
	 */
	private static class InviteResultCallback extends ServiceCallback.Stub {

		private final Context context;
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		private InviteResultCallback(Context context) {
			this.context = context;
		}

		private void toast(final int resId) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onSuccess() throws RemoteException {
			toast(R.string.xhalo_chat_room_invite_send_tips);
		}

		@Override
		public void onFailure(int errorcode) throws RemoteException {
			toast(R.string.xhalo_chat_room_invite_send_tips_fail);
		}

	}

	/** Invites every member listed (the room invite list is already filtered) at once. */
	void inviteAllMembers() {
		// Replaces any manual selection with every non-header row whose contact is not the current
		// user; positions come from indexOf over listItems.
		selectedContacts.clear();
		selectedPositions.clear();
		for (GroupMemberListAdapter.MemberItem item : listItems) {
			if (!item.header && item.contact != null && item.contact.uid != myUid) {
				selectedContacts.add(item.contact);
				selectedPositions.add(listItems.indexOf(item));
			}
		}
		inviteToRoom();
	}

	private void inviteToRoom() {
		LevelLogUtil.debug(TAG, "performInviteFriendToRoom()");
		// Does nothing without a selection or an active room (room id 0).
		if (selectedContacts == null || selectedContacts.size() <= 0) {
			return;
		}

		RoomInfo roomInfo = GroupCallManager.getInstance(this.getApplicationContext()).getRoomInfo();
		long roomId = roomInfo == null ? 0 : roomInfo.roomId;
		if (roomId == 0) {
			return;
		}

		// Copies the selected uids into an array in selection order.
		int[] uids = new int[selectedContacts.size()];
		for (int i = 0; i < uids.length; i++) {
			SimpleContactStruct contact = selectedContacts.get(i);
			uids[i] = contact.uid;
		}
		try {
			ChatRoomOutlets.inviteUsersToRoom(uids, roomId, "", new InviteResultCallback(this.getApplicationContext()));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// The two stat events and finish() run even when the unbound exception was caught and no
		// invite was sent.
		HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "VoiceInvite", null);
		HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "SentVoiceInvite_GroupMenber", null);
		finish();
	}

	/**
	 * 判断点击的人是否是群成员
	 */
	private boolean isGroupMember(int uid) {
		// Linear scan over groupMembers, matching by uid.
		if (groupMembers != null) {
			for (Group.GroupMember member : groupMembers) {
				if (member.uid == uid)
					return true;
			}
		}
		return false;
	}

}
