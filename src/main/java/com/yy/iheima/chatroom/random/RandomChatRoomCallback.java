/*
 * Applies call and chat room events to RandomChatRoomActivity's fields, views and room controller.
 * Login results decide whether the room is set up, re-logged in or left. Mic seat maps are swapped
 * in under the activity's seatLock and passed on to randomRoomHelper and the seat views. Attribute
 * changes update the room name and lock flag, and dice, gift, kick, connection and topic events
 * update the owner's controls, the room events and the title. Work that must run later is posted
 * as small Runnable tasks that reach back into the activity through this object.
 */
package com.yy.iheima.chatroom.random;

import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.ChatRoomBaseActivity;
import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.service.NotificationHelper;
import com.yy.yymeet.R;

import java.util.Iterator;
import java.util.Map;

class RandomChatRoomCallback extends CallEventListener {

    final RandomChatRoomActivity activity;

    RandomChatRoomCallback(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoginChatRoom(final byte resultCode, boolean allowNoList, byte username,
                             boolean allowChange, byte groupLevel) {
        // needLoginRoom marks the first login; results that arrive while neither it nor relogining
        // is set are ignored and return false.
        if (activity.needLoginRoom) {
            if (resultCode == 0) {
                activity.onLoginSuccess();
                // Clearing needLoginRoom makes any later login result skip this branch.
                activity.needLoginRoom = false;
                // username is only used as a selector here: value 2 passes allowChange to
                // CallManager.setInGroup.
                if (username == 2) {
                    CallManager.getInstance(MyApplication.getContext()).setInGroup(allowChange);
                }
                activity.initRoomAfterLogin();
                return false;
            } else if (resultCode == 25
                    || resultCode == 21) {
                // 重新登录当前的房间
                activity.reloginRoom(activity.roomController.getRoomInfo());
            } else {
                // 登录失败直接退出
                Toast.makeText(activity, ChatRoomBaseActivity.getLoginErrorText(activity, resultCode), Toast.LENGTH_SHORT).show();
                // This and a failed relogin are the only paths that return true; the 25 and 21
                // branch falls through to return false.
                activity.uiHandler.post(new ExitRoomAfterErrorTask(this));
                return true;
            }
        } else if (activity.relogining) {
            // The flag is cleared before the result is checked, so each relogin result is handled
            // once, whether it succeeds or fails.
            activity.relogining = false;
            Log.d(RandomChatRoomActivity.TAG, "login inside chat room resCode=" + resultCode);
            if (resultCode != 0) {
                activity.uiHandler.post(new ExitRoomAfterLoginFailTask(this));
                return true;
            } else {
                activity.onReloginSuccess();
            }
        }
        return false;
    }

    @Override
    public void onChatRoomMicStatus(long gid, byte userType, Map<Short, MicUserStatus> micMap) {
        // A null map, or one with any size other than exactly eight, is ignored; e.g. a
        // seven-entry map leaves the seats unchanged.
        if (micMap != null && micMap.size() == 8) {
            // Under seatLock, updateSpeakers compares the previous map with the new one before the
            // new map is stored, so swapping these two lines would pass the same map twice.
            synchronized (activity.seatLock) {
                activity.updateSpeakers(activity.micUserStatusMap, micMap);
                activity.micUserStatusMap = micMap;
                if (activity.randomRoomHelper != null) {
                    activity.randomRoomHelper.updateMemberStatus(activity.micUserStatusMap);
                }
                activity.refreshMicSeats();
                // The mute check runs later on mainHandler, outside seatLock.
                activity.mainHandler.post(new AutoMuteCheckTask(this));
            }
        }
    }

    @Override
    public void onMicSeatsChanged(long gid, Map<Short, MicUserStatus> oldMicMap, Map<Short, MicUserStatus> micStatusMap,
                           long topMicUid, int topMicVolume) {
        // Same eight-entry rule as onChatRoomMicStatus; in addition, a gid that is not the current
        // room goes to onDiffMicRoomStateChanged and the seats are left untouched.
        if (micStatusMap == null || micStatusMap.size() != 8) {
            return;
        }
        if (gid != activity.roomController.getRoomId()) {
            activity.onDiffMicRoomStateChanged(gid);
            return;
        }
        synchronized (activity.seatLock) {
            activity.updateSpeakers(activity.micUserStatusMap, micStatusMap);
            activity.micUserStatusMap = micStatusMap;
            if (activity.randomRoomHelper != null) {
                activity.randomRoomHelper.updateMemberStatus(activity.micUserStatusMap);
            }
            activity.refreshMicSeats();
            // Unlike onChatRoomMicStatus, this path reports the new map to onMicRoomStateChanged
            // and posts no mute check.
            activity.onMicRoomStateChanged(activity.micUserStatusMap);
        }
    }

    /**
     * 麦位操作结果，失败时提示
     */
    @Override
    public void onUserActiveStateNotify(long gid, byte resCode, int requestId, int opType) {
        // Only failures (nonzero resCode) are reported, and opType 8 is never shown. Types 1 to 7
        // pick a specific message, e.g. 3 gives the lock failure text; any other type gives the
        // generic one.
        if (resCode != 0 && opType != 8) {
            int msgId;
            switch (opType) {
                case 1:
                    msgId = R.string.chatroom_get_mic_fail;
                    break;
                case 2:
                    msgId = R.string.chatroom_release_mic_fail;
                    break;
                case 3:
                    msgId = R.string.chatroom_lock_mic_fail;
                    break;
                case 4:
                    msgId = R.string.chatroom_unlock_mic_fail;
                    break;
                case 5:
                    msgId = R.string.chatroom_disable_mic_fail;
                    break;
                case 6:
                    msgId = R.string.chatroom_enable_mic_fail;
                    break;
                case 7:
                    msgId = R.string.chatroom_kick_mic_fail;
                    break;
                default:
                    msgId = R.string.chatroom_mic_operate_fail;
                    break;
            }
            // A failed opType 1 also leaves the room, and the toast is still shown afterwards.
            if (opType == 1) {
                activity.exitRoom(true, true, true);
            }
            Toast.makeText(activity, activity.getString(msgId), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onUserKicked(final long gid, final int targetUid) {
        // Only a kick of the local user from the current room is handled; any other kick returns
        // false.
        if (gid == activity.roomController.getRoomId() && targetUid == activity.myUid) {
            // A running activity shows the kick toast and exits with the other two flags set;
            // otherwise it exits with them cleared.
            if (activity.isRunning()) {
                Toast.makeText(activity, R.string.random_chatroom_kicked, Toast.LENGTH_SHORT).show();
                activity.exitRoom(true, true, true);
            } else {
                activity.exitRoom(true, false, false);
            }
            // For a room entered from an invitation, that invitation's notification and stored
            // state are cleared as well.
            if (activity.fromInvitation) {
                NotificationHelper.cancelNotification(activity, 1009);
                activity.clearInvitation();
            }
            return true;
        }
        return false;
    }

    /**
     * 房间信息变更事件监听器
     */
    @Override
    public void onChatRoomAttrChanged(long gid, Map<Short, String> infoMap) {
        // Key 1 carries a new room name and key 2 the lock state, where "0" means unlocked and any
        // other value, null included, locked; other keys are skipped.
        Iterator<Map.Entry<Short, String>> iterator = infoMap.entrySet().iterator();
        Map.Entry<Short, String> entry;
        Short key;
        String name;
        while (iterator.hasNext()) {
            entry = iterator.next();
            key = entry.getKey();
            if (key.shortValue() == 1) {
                name = entry.getValue();
                // The name is stored before the title is rebuilt from getRoomName, and the toast
                // appears even when roomTitleText is null.
                activity.roomController.getRoomInfo().roomName = name;
                if (name != null && name.length() == 0) {
                }
                if (activity.roomTitleText != null) {
                    activity.roomTitleText.setText(activity.getRoomTitlePrefix() + activity.roomController.getRoomName());
                }
                // 弹出toast消息,聊天室名称变更成功
                Toast.makeText(activity, R.string.chatroom_owner_update_room_name, Toast.LENGTH_LONG).show();
            } else if (key.shortValue() == 2) {
                Log.i(RandomChatRoomActivity.TAG, "lock update notify");
                name = entry.getValue();
                if ("0".equals(name)) {
                    activity.roomController.getRoomInfo().isLocked = 0;
                } else {
                    activity.roomController.getRoomInfo().isLocked = 1;
                }
            }
        }
    }

    @Override
    public void onModifyChatRoomAttrRes(final long gid, final byte commitId, final Map<Short, String> infoMap) {
        // Key 2 answers a lock or unlock request and key 1 a rename; commitId 0 means success. The
        // value picks the message: "0" is an unlock and anything else a lock, e.g. commitId 3 with
        // "1" shows the lock failure toast.
        Iterator<Map.Entry<Short, String>> iterator = infoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Short, String> entry = iterator.next();
            if (entry.getKey().shortValue() == 2) {
                if (commitId == 0) {
                    if ("0".equals(entry.getValue())) {
                        //unlock success
                        Toast.makeText(activity, R.string.chatroom_unlock_room_success, Toast.LENGTH_SHORT)
                            .show();
                        // isLocked changes only on success; a failed request leaves it as it was.
                        activity.roomController.getRoomInfo().isLocked = 0;
                    } else {
                        //lock success
                        Toast.makeText(activity, R.string.chatroom_lock_room_success, Toast.LENGTH_SHORT)
                            .show();
                        activity.roomController.getRoomInfo().isLocked = 1;
                    }
                } else {
                    if ("0".equals(entry.getValue())) {
                        //unlock failed
                        Toast.makeText(activity, R.string.chatroom_unlock_room_fail, Toast.LENGTH_SHORT)
                            .show();
                    } else {
                        //lock failed
                        Toast.makeText(activity, R.string.chatroom_lock_room_fail, Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            } else if (entry.getKey().shortValue() == 1) {
                // A rename is applied only when it succeeded and a name is present; a failure
                // shows nothing.
                if (commitId == 0 && entry.getValue() != null) {
                    // set room name success, refresh room title
                    activity.roomController.getRoomInfo().roomName = entry.getValue();
                    activity.roomTitleText.setText(activity.getRoomTitlePrefix() + activity.roomController.getRoomName());
                }
            }
        }
    }

    @Override
    public void onGroupCallInfoUpdated(GroupCall call) {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "onGroupCallMemberStateChange");
    }

    @Override
    public void onGroupCallEstablished() {
        // With no mainHandler nothing is scheduled; otherwise speaker status is logged 500 ms
        // after the call is established.
        if (activity.mainHandler != null) {
            activity.mainHandler.postDelayed(new RefreshRoomStateTask(this), 500);
        }
    }

    @Override
    public void onUserCountChanged(final long gid, int membersCount) {
        // Counts for other rooms are dropped.
        if (gid == activity.roomController.getRoomId()) {
            activity.roomController.getRoomInfo().userCount = membersCount;
        }
    }

    @Override
    public void onLeaveMediaGroupRes(final long gid) {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "onLeaveMediaGroupRes()");
        // The room is left only when the group that was left is the one CallManager currently
        // reports and the activity is neither exiting nor finishing.
        RoomInfo roomInfo = CallManager.getInstance(MyApplication.getContext()).getRoomInfo();
        if (!activity.exiting && !activity.isFinishing() && !activity.isFinishing()
                && roomInfo != null && roomInfo.roomId == gid) {
            activity.exitRoom(true, false, false);
        }
    }

    @Override
    public void onNotifyPlayDiceResult(final long roomId, final int diceNum, Map<Integer, Short> indeptList, byte avail) {
        // Only the room owner reacts, and only while the activity is open.
        if (activity.isClosed() || activity.myUid != activity.roomController.getOwnerUid()) {
            return;
        }
        // diceNum 200 counts as success; anything else shows the failure toast. With avail 0 the
        // dice dialog opens, the control is disabled and EnableDiceTask re-enables it after 5000
        // ms; with avail 1 the dice is reset and checkIfNeedSpeakAgain(true) runs; other avail
        // values do nothing.
        if (diceNum == 200) {
            if (avail == 0) {
                // 掷骰子
                activity.showDiceDialog();
                activity.ownerFlagB = true;
                activity.ownerFlagA = false;
                activity.operationView.setDiceEnabled(activity.ownerFlagA);
                activity.uiHandler.postDelayed(new EnableDiceTask(this), 5000);
            } else if (avail == 1) {
                activity.ownerFlagB = false;
                if (activity.operationView != null) {
                    activity.operationView.resetDice();
                }
                activity.checkIfNeedSpeakAgain(true);
            }
        } else {
            Toast.makeText(activity, R.string.play_dice_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGiveGiftNotificationResult(int gid, int num, int giftType, int giftPoint, long sender, long receiver) {
        // Gifts become RandomChatRoomEvent type 4 with gid and num only while the activity is
        // running; otherwise they are only logged.
        if (activity.isRunning()) {
            RandomChatRoomEvent event = new RandomChatRoomEvent(4,
                Integer.valueOf(gid), Integer.valueOf(num));
            activity.roomController.addRoomEvent(event);
        } else {
            BaseLogger.info(RandomChatRoomActivity.TAG, "onGiveGiftNotification activity is not running");
        }
    }

    @Override
    public void onConnectionChanged(final boolean showChange) {
        // showChange picks the red or white button background; nothing happens before changeButton
        // exists.
        if (activity.changeButton != null) {
            if (showChange) {
                activity.changeButton.setBackgroundResource(R.drawable.btn_random_room_red);
            } else {
                activity.changeButton.setBackgroundResource(R.drawable.btn_random_room_white);
            }
        }
    }

    @Override
    public void handleNotifyRandomRoomTopic(final long gid, final String topic) {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "handleNotifyRandomRoomTopic gid:" + gid + ", topic:" + topic);
        // Topics for other rooms are ignored, and a null topic leaves only the title prefix.
        if (gid != activity.roomController.getRoomId()) {
            return;
        }
        if (activity.roomTitleText != null) {
            activity.roomTitleText.setText(activity.getRoomTitlePrefix() + (topic == null ? "" : topic));
        }
    }

    /**
     * Mute is applied again when volume is 1 while CallManager reports the recorder muted; any
     * other case does nothing.
     */
    public void onLocalSpeakChange(int volume) {
        // 静音状态下仍在说话时，再次静音
        if (volume == 1 && CallManager.getInstance(MyApplication.getContext()).isRecorderMuted()) {
            BaseLogger.warn(RandomChatRoomActivity.TAG, "onLocalSpeakChange should not speaking in mute mode, mute again...");
            CallManager.getInstance(MyApplication.getContext()).muteAudio(true);
        }
    }
}
