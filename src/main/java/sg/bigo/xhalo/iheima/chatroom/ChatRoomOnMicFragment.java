/*
 * Shows the chat room's mic seats in a grid and turns a tap on a seat into a menu or a seat
 * request. The choice depends on whether the current user is the room owner, is in the member
 * manager's admin list, or is neither. Seat data comes from the room registry's mic status map,
 * keyed by seat number, and grid children are looked up by that same number to draw dice results.
 * onCreateView builds the adapter and registers the fragment with three listener sources, which
 * onDestroy removes again. When contact or member info finishes loading, the grid is simply
 * redrawn, and user-join and list updates are posted as tasks to a main-thread handler.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomUserListener;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.MenuDialog;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.imageview.DiceImageView;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

public class ChatRoomOnMicFragment extends BaseFragment implements AdapterView.OnItemClickListener, ChatRoomMemberInfoCache.MemberInfoListener, RoomUserListener, ContactInfoHelper.BatchContactListener {
 
	private static final String TAG = ChatRoomOnMicFragment.class.getSimpleName();
	ChatRoomMicAdapter adapter;
	OptimizeGridView gridView;
	private boolean started = false;
	/**
	 * Three-state cache of the off-mic music prompt preference: null until onKicked first reads
	 * it, then kept for the life of this instance.
	 */
	Boolean musicPlayingOffMic = null;
	private OnMicListener listener;
	
	/**
	 * Bound to the main looper, so tasks posted from listener callbacks run on the UI thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Indexed by (childIndex - 1) % 4 in playRowAnimations, so each array needs at least four
	 * entries once set.
	 */
	private Animation[] evenRowAnimations = null;
	private Animation[] oddRowAnimations = null;

	public interface OnMicListener{
	}

	@Override
	public void onStart() {
		Log.d(TAG,"onStart()");
		super.onStart();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View fragView = inflater.inflate(R.layout.xhalo_layout_chat_room_on_mic, null);
		gridView = (OptimizeGridView)fragView.findViewById(R.id.chatroom_gridview);
		adapter = new ChatRoomMicAdapter(getActivity());
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(this);
		
		// Each registration here is matched by a removal in onDestroy.
		ContactInfoHelper.getInstance().addListener(this);
		ChatRoomMemberInfoCache.getInstance().addListener(this);
		ChatRoomManager.getInstance().getRoomRegistry().addListener(this);
		return fragView;
	}

	@Override
	protected void onYYCreate() {
		Log.d(TAG, "onYYCreate");
		handleIntent();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG,"onStop");
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
        // If a removal throws, its stack trace is printed and the removals after it are skipped,
        // so destruction continues.
        try{
        	ContactInfoHelper.getInstance().removeListener(this);
        	ChatRoomMemberInfoCache.getInstance().removeListener(this);
        	ChatRoomManager.getInstance().getRoomRegistry().removeListener(this);
        }catch(Exception e){
        	e.printStackTrace();
        }
	}

	
	@Override
	public void onBatchResult(
			java.util.HashMap<Integer, ContactInfoStruct> data) {
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMemberInfosLoaded(
			java.util.HashMap<Integer, SimpleChatRoomMemberInfoStruct> data) {
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Decision table: an owner gets the occupied-seat or empty-seat menu. An admin tapping
		// their own seat toggles their mic, tapping another occupied seat gets the occupied-seat
		// menu, and tapping an empty seat gets the empty-seat menu with the join item. Anyone else
		// gets the other-user menu, the self menu, or a mic request for an empty seat.
		Map<Short, MicUserStatus> micStatusMap = ChatRoomManager.getInstance().getRoomRegistry().getMicStatuses();
		int myUid = getSelfUid();
		RoomInfo myRoomInfo = getRoomInfo();
		// The cast matters because the map is keyed by Short; a plain int position would box to
		// Integer and never match. Taps on seats missing from the map are ignored.
		MicUserStatus micStatus = micStatusMap.get((short)position);
		if (micStatus == null)
			return;

		if (myRoomInfo.ownerUid == myUid) {  // if I am the owner
			if (micStatus.uid != 0) {  // occupied mic
				showOccupiedSeatMenu(micStatus, (short)position);
			} else {
				showEmptySeatMenu(micStatus, (short)position,false);
			}
		} else {
			// getOnMicUids returns the admin uid list, so this branch covers non-owner admins.
			if (getOnMicUids() != null && getOnMicUids().contains(myUid)) {
				if (micStatus.uid != 0) {  // occupied mic
					if (micStatus.uid == myUid)
						ChatRoomManager.getInstance().getRoomRegistry().toggleMicAtSeat();
					else
						showOccupiedSeatMenu(micStatus, (short)position);
				} else {
					showEmptySeatMenu(micStatus, (short)position, true);
				}
			} else {
				// A non-zero uid equal to myUid falls through to the self menu; uid 0 marks a free
				// seat.
				if (micStatus.uid != 0 && micStatus.uid != myUid) { // seat held by someone else
					showOtherMicMenu(micStatus, (short)position);
				} else if(micStatus.uid != 0){
					showSelfMicMenu(micStatus, (short)position);
				} else {
					ChatRoomManager.getInstance().getRoomRegistry().requestMic(position);
				}
			}
		}
	}

	final short getSelfMicSeat() {
		return ChatRoomManager.getInstance().getRoomRegistry().getOwnSeat();
	}
	
	final int getSelfUid() {
		return ChatRoomManager.getInstance().getMemberManager().getMyUid();
	}

	final Map<Short, MicUserStatus> getMicStatusMap() {
		return ChatRoomManager.getInstance().getRoomRegistry().getMicStatuses();
	}
	
	final RoomInfo getRoomInfo() {
		return ChatRoomManager.getInstance().getRoomState().getRoomInfo();
	}
	
	private void handleIntent() {
		int myUid = getSelfUid();
		RoomInfo roomInfo = getRoomInfo();
		if (adapter != null) {
			adapter.setMyUid(myUid);
			adapter.setRoomId(roomInfo.roomId);
			// Only the owner gets clickable mic controls in the adapter.
			adapter.setMicClickable(myUid == roomInfo.ownerUid);
			adapter.setMicDisplayMode(roomInfo.type);
		}

		Log.d(TAG, "handleIntent : roomId——" + roomInfo.roomId);
	}

	private void showOccupiedSeatMenu(final MicUserStatus status, final short toSeat) {
		MenuDialog dialog = new MenuDialog(getActivity());
		dialog.addItem(getString(R.string.xhalo_contact_send_gift), getResources().getDrawable(R.drawable.xhalo_ic_popup_gift), 0xFFF53A66);
		dialog.addItem(R.string.xhalo_room_micseat_menu_profile);
		dialog.bindUser(status.uid, 0);
		// The mic toggle item is added only for status 1 or 2, so the menu's item count varies
		// with the seat status.
		switch (status.status) {
		case 1:
			dialog.addItem(R.string.xhalo_room_micseat_menu_disable_mic);
			break;
		case 2:
			dialog.addItem(R.string.xhalo_room_micseat_menu_enable_mic);
			break;
		}
		dialog.addItem(R.string.xhalo_room_micseat_menu_kick_mic);
		dialog.addItem(R.string.xhalo_room_micseat_menu_kick);
		dialog.setCancelItem(R.string.xhalo_cancel);
		dialog.setOnItemClickListener(new OnMicMenuListener(this,status, toSeat));
		dialog.show();
	}
	
	/** Asks the server to put the given seat into the given state (2 = leave it). */
	final void moveUserToSeat(short seat, short seatStatus) {
		ChatRoomManager.getInstance().getRoomRegistry().changeSeatState(seat, seatStatus);
	}

	private void showEmptySeatMenu(final MicUserStatus status, final short toSeat , final boolean onMic) {
		OptionDialog dialog = new OptionDialog(getActivity());
		if(onMic){
		    dialog.addItem(R.string.xhalo_chat_room_text_btn_inmic);
		}
		// As with the occupied menu, the lock or unlock item appears only for status 3 or 4, and
		// the join item only when onMic is true.
		switch (status.status) {
		case 3:
			dialog.addItem(R.string.xhalo_room_freeseat_menu_unlock);
			break;
		case 4:
			dialog.addItem(R.string.xhalo_room_freeseat_menu_lock);
			break;
		}
		dialog.addItem(R.string.xhalo_chatroom_invite_member_on_mic);
		dialog.setCancelItem(R.string.xhalo_cancel);
		dialog.setOnItemClickListener(new OnMicSeatMenuListener(this,onMic,toSeat, status));
		dialog.show();
	}
	
	final void resetMusicPrompt() {
		// Writes false under the same key that onKicked reads with a default of true, so the
		// off-mic music prompt stops appearing on later reads.
		SharedPreferences pref = getActivity().getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("chat_room_admin_music_playing_off_mic", false);
		editor.commit();
	}

	private void showSelfMicMenu(MicUserStatus status, short toSeat) {
		OptionDialog dialog = new OptionDialog(getActivity());
		dialog.addItem(R.string.xhalo_chat_room_text_btn_outmic);
		// The item label follows the recorder's current mute state, offering whichever action
		// would change it.
		if(GroupCallManager.getInstance(getActivity()).isRecorderMuted()){
			dialog.addItem(R.string.xhalo_room_micseat_open_mic);
		}else{
			dialog.addItem(R.string.xhalo_room_micseat_close_mic);
		}
		dialog.addItem(R.string.xhalo_room_micseat_menu_my_profile);
		dialog.setCancelItem(R.string.xhalo_cancel);
		dialog.setOnItemClickListener(new SelfMicMenuListener(this,status));
		dialog.show();
	}

	private void showOtherMicMenu(final MicUserStatus status,
			short toSeat) {
		MenuDialog dialog = new MenuDialog(getActivity());
		dialog.addItem(getString(R.string.xhalo_contact_send_gift), getResources().getDrawable(R.drawable.xhalo_ic_popup_gift), 0xFFF53A66);
		dialog.addItem(R.string.xhalo_room_micseat_menu_profile);
		dialog.bindUser(status.uid, 0);
		dialog.setCancelItem(R.string.xhalo_cancel);
		dialog.setOnItemClickListener(new OtherMicMenuListener(this,status));
		dialog.show();
	}

	@Override
	public void onUserLeft(int uid) {
		if(!isUnavailable()){
			// The uid is converted to text before it is passed to makeText.
			Toast.makeText(getActivity(), String.valueOf(uid), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onUserJoined(int uid) {
		if(!isUnavailable()){
			// The ripple task carries the joined uid and runs later on the main thread.
			mainHandler.post(new MicRippleUpdateTask(this, uid));
		}
	}

	@Override
	public void onUserListUpdated(List<Integer> uids) {
		if(!isUnavailable()){
			mainHandler.post(new MicListUpdateTask(this, uids));
		}
	}

	public void refreshDice() {
		// uiHandler is inherited from the base fragment.
		uiHandler.post(new OnMicRefreshTask(this));
	}

	public void resetDice() {
		// A null result map with ignoreMissing set hides every visible die.
		applyDiceResult(null, false, true);
	}

	public void refreshDiceResults(Map<Integer, Short> diceResults) {
		// Unlike applyDiceResult, this only hides the dice of seats whose user has an entry in
		// diceResults and never shows a value.
		for (Map.Entry<Short, MicUserStatus> micItem : getMicStatusMap().entrySet()) {
			int index = micItem.getKey();
			// The seat number is used as the grid child index, and seats without a child view are
			// skipped.
			View diceView = gridView.getChildAt(index);
			if (diceView != null) {
				DiceImageView imageView = (DiceImageView) diceView.findViewById(R.id.dice);
				MicUserStatus userStatus = micItem.getValue();
				if(imageView != null){
					if (userStatus.uid != 0 && diceResults != null && diceResults.containsKey(userStatus.uid)) {
						imageView.hideDice();
					} 
				}
			}
		}
	}

	public void applyDiceResult(Map<Integer, Short> diceResults, boolean isNotify, boolean ignoreMissing) {
		Log.d(TAG, "setDiceResult " + diceResults);
		if (LevelLogUtil.debuggable) {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<Short, MicUserStatus> micItem : getMicStatusMap().entrySet()) {
				builder.append(" ").append(micItem.getKey()).append(" uid:").append(micItem.getValue().uid);
			}
			LevelLogUtil.debug(TAG, "setDiceResult mMicStatusMap :" + builder.toString());
		}
		
		// Example: with isNotify true and results {uid 42 -> 5}, the seat held by uid 42 plays a
		// dice animation ending on 5. A free seat, or one whose uid has no entry, is hidden only
		// when ignoreMissing is true, otherwise left as it was.
		for (Map.Entry<Short, MicUserStatus> micItem : getMicStatusMap().entrySet()) {
			short index = micItem.getKey();
			View diceView = gridView.getChildAt(index);
			if (diceView != null) {
				DiceImageView imageView = (DiceImageView) diceView.findViewById(R.id.dice);
				MicUserStatus userStatus = micItem.getValue();
				if(imageView != null){
					if (userStatus.uid != 0 && diceResults != null && diceResults.containsKey(userStatus.uid)) {
						if (isNotify) {
							imageView.playDice(diceResults.get(userStatus.uid), index);
						} else {
							imageView.setNum(diceResults.get(userStatus.uid));
						}
					} else if (ignoreMissing) {
						imageView.hideDice();
					}
				}
			}
		}
	}

	@Override
	public void onKicked() {
		if (!isUnavailable()) {
			// The preference defaults to true, so the prompt shows until resetMusicPrompt stores
			// false.
			if (musicPlayingOffMic == null) {
				SharedPreferences pref = getActivity().getSharedPreferences("xhalo_app_status", Context.MODE_PRIVATE);
				musicPlayingOffMic = pref.getBoolean("chat_room_admin_music_playing_off_mic", true);
			}
			// Reference comparison works here because autoboxing a boolean yields the canonical
			// Boolean.TRUE or Boolean.FALSE.
			if (musicPlayingOffMic == Boolean.TRUE) {
				final DialogButtonIds dialog = new DialogButtonIds(getActivity());
				dialog.setMessage(R.string.xhalo_chat_room_admin_off_mic_music_tips);
				dialog.setCheckBox(getString(R.string.xhalo_chat_room_minimize_tips_never_remind), false);
				dialog.setNegativeButton(getString(R.string.xhalo_cancel), new MusicTipCancelListener(this,dialog));
				dialog.setPositiveButton(getString(R.string.xhalo_room_micseat_menu_off_mic), new MusicTipConfirmListener(this,dialog));
				dialog.showDialog();
			} else {
				// Without the prompt, the user leaves their own seat (state 2) at once.
				moveUserToSeat(getSelfMicSeat(), (short) 2);
			}
		}
	}

	@Override
	public void onBaseEvent() {
		if (!isUnavailable()) {
			refreshDice();
		}
	}

	public YYAvatar getAvatar(int micIndex) {
		return adapter.getAvatar(micIndex);
	}

	public void setListener(OnMicListener listener) {
		this.listener = listener;
	}
	
	public List<Integer> getOnMicUids() {
		// Returns the member manager's admin uids, which onItemClick treats as the on-mic set.
		return ChatRoomManager.getInstance().getMemberManager().getAdminUids();
	}
	
	public boolean playRowAnimations(Animation.AnimationListener listener) {
		// Returns false, without calling the listener, when there is no listener or either
		// animation array is unset.
		if (listener == null || evenRowAnimations == null || oddRowAnimations == null) {
			return false;
		}
		
		if (gridView != null) {
			int childCount = gridView.getChildCount();
			boolean listenerSet = false;
			// Starts at child 1, so child 0 is never animated. Children 1 to 4 form row 0,
			// children 5 to 8 form row 1, and even and odd rows use different arrays.
			for (int i = 1; i < childCount; ++i) {
				int row = (i - 1) / 4;
				// The listener goes on one animation only: the first child with i >= 4 or the last
				// child. With 6 children it lands on evenRowAnimations[3] at i = 4; with 3
				// children it lands on evenRowAnimations[1] at i = 2.
				if (!listenerSet && ((i - 1) + 1 >= 4 || i + 1 >= childCount)) {

					evenRowAnimations[(i - 1) % 4].setAnimationListener(listener);
					listenerSet = true;
				}
				if (row % 2 == 0) {
					gridView.getChildAt(i).startAnimation(evenRowAnimations[(i - 1) % 4]);
				} else {
					gridView.getChildAt(i).startAnimation(oddRowAnimations[(i - 1) % 4]);
				}
			}
			
			// With fewer than two children no animation starts, so the listener is told the
			// animations have ended straight away, with a null animation.
			if (!listenerSet) {
				listener.onAnimationEnd(null);
			}
			return true;
		}
		
		return false;
	}



}
