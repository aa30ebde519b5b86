/*
 * Receives call and chat room events and applies them to one ChatRoomActivity, whose fields it
 * reads and writes directly. Login results are routed by the activity's joiningRoom and
 * quittingRoom flags. Seat maps are stored into micUserStatusMap under micLock before the seat
 * views are refreshed. Room attribute, admin and membership events rewrite roomInfo and adminUids.
 * View work is mostly posted as small Runnables to the activity's uiHandler or mainHandler, and
 * those Runnables reach the activity back through this listener's activity field.
 */
package com.yy.iheima.chatroom;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ChatRoomCallListener extends CallEventListener {
	
	/**
	 * Shared with the Runnables this listener posts, which read the activity through it.
	 */
	final ChatRoomActivity activity;
	
	ChatRoomCallListener(ChatRoomActivity activity) {
		this.activity = activity;
	}
	
    /**
     * Handles a login result according to which flow started it. While joining, stat 0 finishes
     * the join. Stat 25 or 21 triggers password verification and returns false. Any other nonzero
     * stat shows an error toast, posts ReconnectRunnable and returns true. While quitting, stat 0
     * leads to quitSeat, and a nonzero stat posts LoginFailRunnable and returns true. When neither
     * flag is set, nothing happens and false is returned.
     */
    @Override
    public boolean onLoginChatRoom(byte stat, boolean finished, byte roomMode, boolean reconnected, byte fireMemberLeaveChatRoom) {
        boolean loginFailed = false;
        if (activity.joiningRoom) {
            if (stat != 0) {
                if (stat == 25|| stat==21) {
                    activity.verifyPasswordAndJoinChatRoom(activity.roomInfo);
                } else {
                    Toast.makeText(activity, ChatRoomBaseActivity.getErrorMessage(activity, stat), Toast.LENGTH_SHORT)
                            .show();
                    activity.uiHandler.post(new ReconnectRunnable(this));
                    loginFailed = true;
                }
            } else {
                activity.hideProgress();
                // Cleared before enterRoom, so a later login result no longer takes the join
                // branch.
                activity.joiningRoom = false;
                // Only mode 2 copies the mode into roomInfo and passes the reconnected flag to
                // CallManager.setInGroup.
                if (roomMode == 2) {
                	if (activity.roomInfo != null) {
                        activity.roomInfo.type = roomMode;
                    }
                    CallManager.getInstance(MyApplication.getContext())
                            .setInGroup(reconnected);
                }
                activity.enterRoom();
            }
        } else if (activity.quittingRoom) {
            // Cleared at once, so only the first login result after a quit request reaches this
            // branch.
            activity.quittingRoom = false;
            Log.d(ChatRoomActivity.LOG_TAG, "login inside chat room resCode=" + stat);
            if (stat != 0) {
                activity.uiHandler.post(new LoginFailRunnable(this));
                loginFailed = true;
            } else {
                activity.quitSeat();
            }
        }
        return loginFailed;
    }

    /**
     * Ignores counts for other rooms. Otherwise it stores the count in roomInfo and, when the top
     * bar exists, shows it through the subtitle format string.
     */
    @Override
    public void onUserCountChanged(long roomId, int userCount) {
        if (roomId != activity.roomInfo.roomId) {
            return;
        }
        activity.roomInfo.userCount = userCount;
        if (activity.topBar != null) {
            activity.setSubTitle(activity.getString(R.string.room_main_subtitle, userCount));
        }
    }

    /**
     * Takes a full seat snapshot. A map that is null or does not hold exactly eight entries is
     * ignored. Otherwise micMapReady is set and the map is swapped in under micLock. Free seats
     * and the admin-only speak view are then recomputed before UpdateMicStateRunnable is posted to
     * the main thread. Unlike onMicSeatsChanged, it does not compare the room id.
     */
    @Override
    public void onChatRoomMicStatus(long roomId, byte type, Map<Short, MicUserStatus> seatStatusMap) {
        BaseLogger.debug(ChatRoomActivity.LOG_TAG, "onChatRoomMicStatus");
        if (seatStatusMap == null || seatStatusMap.size() != 8)
            return;
        activity.micMapReady = true;
        // Holding micLock keeps the map assignment and the updates derived from it in one step for
        // any other code that locks micLock.
        synchronized (activity.micLock) {
        	activity.micUserStatusMap = seatStatusMap;
            activity.updateFreeSeats();
            activity.updateOnlyAdminSpeakView(activity.onlyAdminsSpeakView);
            activity.mainHandler.post(new UpdateMicStateRunnable(this));
        }
    }

    /**
     * Checks the eight-entry size first. Then a room id other than roomInfo.roomId goes to
     * handleRoomMismatch instead of being applied. Inside micLock, the new map is stored and free
     * seats, the admin-only speak view, the mic display and the seat views are all refreshed from
     * it.
     */
    @Override
    public void onMicSeatsChanged(long roomId, Map<Short, MicUserStatus> localMicUserStatusMap,
            Map<Short, MicUserStatus> seatStatusMap, long micTimeStamp, int queuedSeat) {
        if (seatStatusMap == null || seatStatusMap.size() != 8) {
            return;
        }
        if (roomId != activity.roomInfo.roomId) {
            activity.handleRoomMismatch(roomId);
            return;
        }
        activity.micMapReady = true;
        onMicUsers(seatStatusMap);
        synchronized (activity.micLock) {
            activity.micUserStatusMap = seatStatusMap;            
            activity.updateFreeSeats();
            activity.updateOnlyAdminSpeakView(activity.onlyAdminsSpeakView);
            activity.updateMicsDisplay(activity.micUserStatusMap);
            activity.updateSeatToView(activity.micUserStatusMap);
        }
        // Only users who are not the room owner get the member on/off-mic buttons refreshed
        // through RefreshSeatViewRunnable.
        if (activity.roomInfo.ownerUid != activity.myUid){
            activity.mainHandler.post(new RefreshSeatViewRunnable(this));
        }
    }

    private void onMicUsers(Map<Short, MicUserStatus> micUserStatusMap) {
    }

    /**
     * Handles the result of an attribute change, where actionType 0 picks the success toasts. Key
     * 2 carries the lock value: "0" means unlocked and anything else locked, and roomInfo.isLocked
     * changes only on success. Key 1 carries a name, applied on success when non-null. For
     * example, {2:"1"} with actionType 0 shows the lock success toast and sets isLocked to 1.
     * After all entries, joinRoomNet runs once for the current room, whatever keys were present.
     */
    @Override
    public void onModifyChatRoomAttrRes(long roomId, byte actionType, Map<Short, String> roomProps) {

        for (Map.Entry<Short, String> entry : roomProps.entrySet()) {
            if (entry.getKey().shortValue() == 2) {
                if (actionType == 0) {
                    if ("0".equals(entry.getValue())) {
                        Toast.makeText(activity, R.string.chatroom_unlock_room_success, Toast.LENGTH_SHORT)
                                .show();
                        activity.roomInfo.isLocked = 0;
                    } else {
                        Toast.makeText(activity, R.string.chatroom_lock_room_success, Toast.LENGTH_SHORT)
                                .show();
                        activity.roomInfo.isLocked = 1;
                    }
                } else {
                    if ("0".equals(entry.getValue())) {
                        Toast.makeText(activity, R.string.chatroom_unlock_room_fail, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(activity, R.string.chatroom_lock_room_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } else if (entry.getKey().shortValue() == 1) {
                if (actionType == 0 && entry.getValue() != null) {
                    activity.roomInfo.roomName = entry.getValue();
                    if (activity.topBar != null) {
                        activity.topBar.setTitle(activity.roomInfo.roomName);
                    }
                }
            }
        }
        activity.joinRoomNet(activity.roomInfo.roomId);
    }

    /**
     * Posts the speaking value to the main thread, where SpeakChangeRunnable toggles the owner's
     * avatar ripple.
     */
    public void onRoomStatusChanged(int speaking) {
        activity.mainHandler.post(new SpeakChangeRunnable(this, speaking));
    }

    /**
     * Hands the admin uid list to OwnerMembershipTask on the main thread.
     */
    @Override
    public void onGroupCallMembersChanged(List<Integer> adminUids) {
        activity.mainHandler.post(new OwnerMembershipTask(this, adminUids));
    }

    /**
     * Shows a failure toast for a mic operation, but type 0 or a seat value of 8 shows nothing.
     * The seat argument picks the message: 1 get mic, 2 release, 3 lock, 4 unlock, 5 disable, 6
     * enable, 7 kick, and any other value a generic mic-operation failure.
     */
    @Override
    public void onUserActiveStateNotify(long roomId, byte type, int state, int seat) {
        if(type == 0 || seat == 8){
            return;
        }
        String msg;
        switch (seat) {
        case 1:
            msg = activity.getString(R.string.chatroom_get_mic_fail);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            msg = activity.getString(R.string.chatroom_release_mic_fail);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            msg = activity.getString(R.string.chatroom_lock_mic_fail);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            break;
        case 4:
            msg = activity.getString(R.string.chatroom_unlock_mic_fail);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            break;
        case 5:
            msg = activity.getString(R.string.chatroom_disable_mic_fail);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            break;
        case 6:
            msg = activity.getString(R.string.chatroom_enable_mic_fail);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            break;
        case 7:
            msg = activity.getString(R.string.chatroom_kick_mic_fail);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            break;
        default:
            msg = activity.getString(R.string.chatroom_mic_operate_fail);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            break;

        }
    }

    /**
     * Acts only when the current user is kicked from the current room. It calls
     * handleLoginCallback(false). If the room is visible and kicked is not yet set, it also shows
     * a long toast and opens the room list. It always returns false.
     */
    @Override
    public boolean onUserKicked(long roomId, int memberId) {
        if (roomId == activity.roomInfo.roomId && memberId == activity.myUid) {
            activity.handleLoginCallback(false);
            if (activity.isRoomVisible() && !activity.kicked) {

                Toast.makeText(activity, R.string.room_kick_out_tips, Toast.LENGTH_LONG).show();
                Intent enableIntent = new Intent(activity, ChatRoomListActivity.class);
                activity.startActivity(enableIntent);
            }
        }
        return false;
    }

    /**
     * Applies attribute changes pushed by the room. Key 1 stores the name in roomInfo as received.
     * The shown title falls back to the owner's displayed name plus a default suffix when that
     * name is null or empty. Key 2 sets isLocked from "0" or any other value and calls joinRoomNet
     * once for each lock entry.
     */
    @Override
    public void onChatRoomAttrChanged(long roomId, Map<Short, String> roomMap) {
        for (Map.Entry<Short, String> entry : roomMap.entrySet()) {
            Short key = entry.getKey();
            if (key.shortValue() == 1) {
                String newName = entry.getValue();
                activity.roomInfo.roomName = newName;
                if (newName == null || newName.length() == 0) {
                    newName = activity.ownerNameView.getText()
                            + activity.getResources().getString(R.string.chatroom_defalut_roomname_title);
                }
                if (activity.topBar != null) {
                    activity.topBar.setTitle(newName);
                }
                Toast.makeText(activity, R.string.chatroom_owner_update_room_name, Toast.LENGTH_LONG)
                        .show();
            } else if (key.shortValue() == 2) {
                Log.i(ChatRoomActivity.LOG_TAG, "lock update notify");
                if ("0".equals(entry.getValue())) {
                    activity.roomInfo.isLocked = 0;
                } else {
                    activity.roomInfo.isLocked = 1;
                }
                activity.joinRoomNet(activity.roomInfo.roomId);
            }
        }
    }

    /**
     * When the current user in the current room is targeted, it shows the kicked-off-mic message.
     * It then makes the mute button unclickable with the pressed icon and mutes audio through
     * CallManager.
     */
    public void onUserStatusChanged(long roomId, int uid) {
        if (roomId == activity.roomInfo.roomId && uid == activity.myUid) {
            Toast.makeText(activity, R.string.chatroom_owner_kick_mic_msg, Toast.LENGTH_SHORT).show();
            activity.muteMicView.setClickable(false);
            activity.muteMicView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.chatroom_menu_mute_pressed, 0, 0);
            CallManager.getInstance(MyApplication.getContext())
                    .muteAudio(true);
        }
    }

	/**
	 * Recomputes whether the owner is in the call. A null call or an empty member list leaves
	 * isOwInRoom unchanged. Otherwise the flag is set true when any member id equals ownerUid, and
	 * updateOwInfo refreshes the owner display.
	 */
	@Override
	public void onGroupCallInfoUpdated(GroupCall call) {
		if (call == null || call.getMembers() == null || call.getMembers().size() <= 0) {
			return;
		}
		// Reset before the scan, so an owner missing from the new member list is recorded as
		// absent.
		activity.isOwInRoom = false;
		for (Group.GroupMember member: call.getMembers()) {
			if (member.id == activity.roomInfo.ownerUid) {
				activity.isOwInRoom = true;
			}
 		}			
 		activity.updateOwInfo();
	}

	/**
	 * Schedules ChatRoomRefreshTask 500 ms later on the main handler once the group call is up,
	 * and does nothing if mainHandler is null.
	 */
	@Override
	public void onGroupCallEstablished() {
		if (activity.mainHandler != null) {
            activity.mainHandler.postDelayed(new ChatRoomRefreshTask(this), 500);
        }
	}

	/**
	 * Synchronized on this listener, so messages are handled one at a time. It returns early when
	 * onMicFragment is null, the timeline fragment is visible, or the user was kicked. Otherwise
	 * it reads the JSON and decides whether to post ShowViewTask to the UI handler. For example,
	 * {"s":"1"} from a user who is neither owner nor admin posts nothing. {"s":"0"} or a message
	 * with no "s" posts ShowViewTask.
	 */
	@Override
	public synchronized void onTextMessage(int svcId, final byte[] data) {
		if (activity.onMicFragment == null) {
			return;
		}
		if (activity.timelineFragment.getUserVisibleHint() || activity.kicked) {
			return;
		}
		try {
			// new String(data) decodes the bytes with the platform default charset.
			JSONObject jsonObject = new JSONObject(new String(data));
			boolean containsSignKey = containsSignKey(jsonObject.keys());
			int onlyAdminsSpeakSign;
			if (containsSignKey) 
			{
				onlyAdminsSpeakSign = Byte.parseByte(jsonObject
						.getString("s"));
			} else {
				onlyAdminsSpeakSign = 0;
			}
			if (onlyAdminsSpeakSign == 1
					&& activity.roomInfo.ownerUid != activity.myUid
					&& !activity.adminUids.contains(activity.myUid)) 
			{
				
			}else
			{
				activity.uiHandler.post(new ShowViewTask(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Scans the JSON key iterator for "s" and stops at the first match. This consumes the
	 * iterator, so it cannot be reused afterwards.
	 */
	private boolean containsSignKey(Iterator<String> iterator) {
		boolean containsSignKey = false;
		while (iterator.hasNext()) {
			if ("s".equals(iterator.next())) {
				containsSignKey = true;
				break;
			}
		}
		return containsSignKey;
	}

	public synchronized void onRoomModeChanged(int mode, boolean status) {
	}

	@Override
	public void onChatRoomInviteOnMicNotify(long roomId, int uid, int seat, int reason) {
	    Log.d(ChatRoomActivity.LOG_TAG, "onChatRoomInviteOnMicNotify(),roomId:  " + roomId + "inviteeUid:"
	            + uid + "seat_num:" + seat);
	    if (uid != activity.myUid) {
	        return;
	    }
	    if (activity.roomInfo.roomId != roomId) {
	        return;
	    }

	    if (seat < 1 || seat > 8) {
	        return;
	    }
	}

	/**
	 * On result 0, replaces adminUids with the pulled list minus the owner. On any other result it
	 * keeps the old list and shows a toast. The on-mic fragment gets adminList either way. After
	 * success this is the same list object as adminUids, already without the owner.
	 */
	@Override
	public void onPullAdmins(int result, long groupId, List<Integer> adminList) {
		if (result == 0) {
			activity.adminUids = adminList;
			// Integer.valueOf selects remove(Object), dropping the owner uid by value; remove(int)
			// would treat it as an index.
			activity.adminUids.remove(Integer.valueOf(activity.roomInfo.ownerUid));
		} else {
			Toast.makeText(activity, R.string.pull_chat_room_admins_fail, Toast.LENGTH_SHORT).show();
		}
		if (activity.onMicFragment != null) {
			activity.onMicFragment.updateAdminList(adminList);
		}
		activity.updateAdminView(activity.adminUids);
	}
	
	/**
	 * Same update as a successful pull, but applied to every pushed list without a result or room
	 * id check.
	 */
	@Override
	public void onUpdateAdmins(int seq, long roomId, List<Integer> adminList) {
		activity.adminUids = adminList;
		activity.adminUids.remove(Integer.valueOf(activity.roomInfo.ownerUid));
		if (activity.onMicFragment != null) {
			activity.onMicFragment.updateAdminList(adminList);
		}
		activity.updateAdminView(activity.adminUids);
	}

	@Override
	public void onLeaveMediaGroupRes(long groupId) {
		BaseLogger.debug(ChatRoomActivity.LOG_TAG, "onLeaveMediaGroupRes()");
	}

	@Override
	public void onMicSeatUpdated(long roomId, int seqId, long timestamp) {
	}
}
