/*
 * Reacts to chat room server callbacks for one timeline fragment. Lock changes, admin list
 * updates, mic seat changes, chat bans and invitations become local tip messages through
 * fragment.addLocalMessage, and the handler keeps the fragment's room, managers, hasMic and
 * micUserStatuses fields current. Incoming text messages are parsed from JSON on the calling
 * thread, then handed to the UI thread through fragment.uiHandler as a ChatMessageAppender. Many
 * callbacks have empty bodies. Mic seat diffs need micUserStatuses to still hold the previous map,
 * and onMicSeatsChanged replaces that map only after promptMicRequest has compared against it.
 */
package com.yy.iheima.chatroom;

import android.text.TextUtils;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ChatRoomEventHandler extends CallEventListener {
    final ChatRoomTimeLineFragment fragment;
    ChatRoomEventHandler(ChatRoomTimeLineFragment fragment) {
        this.fragment = fragment;
    }
    public void onRoomStatusChanged(int status) {
        
    }

    @Override
    public void onGroupCallMembersChanged(List<Integer> uids) {
        
    }

    public void onUserStatusChanged(long roomId, int uid) {
        
    }

    @Override
    public void onMicSeatUpdated(long uid1, int uid2, long relayTs) {
        
    }

    @Override
    public void onGroupCallInfoUpdated(GroupCall groupCall) {
        
    }

    @Override
    public void onGroupCallEstablished() {
        
    }

    /**
     * Key 2 carries the lock state as "0" or other text, and key 5 equal to "1" announces music
     * mode. All other keys are ignored.
     */
    @Override
    public void onChatRoomAttrChanged(long roomId, Map<Short, String> properties) {
        for (Map.Entry<Short, String> entry : properties.entrySet()) {
            switch (entry.getKey().shortValue()) {
            case 2:
                if ("0".equals(entry.getValue())) {
                    fragment.room.isLocked = 0;
                } else {
                    // Any value other than "0", null included, counts as locked and posts a locked
                    // tip. Unlocking posts nothing.
                    fragment.room.isLocked = 1;
                    fragment.addLocalMessage(fragment.getString(R.string.chat_room_has_locked), (byte) 2);
                }
                break;
            case 5:
                if ("1".equals(entry.getValue())) {
                    fragment.addLocalMessage(fragment.getString(R.string.chat_room_has_start_music_mode), (byte) 2);
                }
                break;
            }
        }
    }

    public synchronized void onRoomModeChanged(int newMode, boolean isEntry) {
        
    }

    @Override
    public void onUserCountChanged(long roomId, int giftId) {
        
    }

    @Override
    public void onChatRoomInviteOnMicNotify(long roomId, int uid, int topUid, int targetUid) {
        SimpleContactStruct targetContactStruct = fragment.getContact(targetUid);
        SimpleContactStruct orignContactStruct = fragment.getContact(uid);
        // The tip is posted only when both contacts are known locally. Otherwise the invitation is
        // skipped.
        if(orignContactStruct != null && targetContactStruct != null) {
            String orignName = orignContactStruct.displayname;
            // Names longer than 15 characters are cut to their first 14 plus an ellipsis, so a
            // 20-character name is shown as 15 characters.
            if (!TextUtils.isEmpty(orignName) && orignName.length() > 15)
                orignName = orignName.substring(0, 14) + "…";
            String targetName = targetContactStruct.displayname;
            if (!TextUtils.isEmpty(targetName) && targetName.length() > 15)
                targetName = targetName.substring(0, 14) + "…";

            // The target name fills the first format argument and the inviter's name the second.
            String addTips = fragment.getActivity()
                    .getString(R.string.chat_room_invite_on_mic, targetName, orignName);
            fragment.addLocalMessage(addTips, (byte) 1);
        }
    }

    @Override
    public void onPullAdmins(int resCode, long roomId, List<Integer> uids) {
        // A nonzero resCode or a null list keeps the previous managers list.
        if(uids != null && resCode == 0) {
            fragment.managers = uids;
            if(fragment.room != null) {
                // Drops the owner so managers lists only the other admins. Integer.valueOf makes
                // remove match by value rather than by index.
                fragment.managers.remove(Integer.valueOf(fragment.room.ownerUid));
            }
        }
    }

    @Override
    public void onNotifyTextChatForbid(long roomId, int targetUid, boolean isLimited) {
        // The current user gets a second-person tip. For anyone else, a tip is posted only if
        // their contact is known.
        if (fragment.myUid == targetUid) {
            if(isLimited) {
                fragment.addLocalMessage(fragment.getString(R.string.chat_room_text_chat_forbid_you), (byte) 2);
            }else {
                fragment.addLocalMessage(fragment.getString(R.string.chat_room_text_chat_unforbid_you), (byte) 2);
            }
        }else {
            SimpleContactStruct targetContactStruct = fragment.getContact(targetUid);
            if(targetContactStruct != null) {
                if(isLimited) {
                    fragment.addLocalMessage(fragment.getString(R.string.chat_room_text_chat_forbid_other,targetContactStruct.displayname), (byte) 2);
                }else {
                    fragment.addLocalMessage(fragment.getString(R.string.chat_room_text_chat_unforbid_other,targetContactStruct.displayname), (byte) 2);
                }
            }
        }
    }

    @Override
    public void onMicSeatsChanged(long roomId, Map<Short, MicUserStatus> oldMicMap, final Map<Short, MicUserStatus> newMicMap,
            long seq, int luckyNum) {
        // Only full eight-seat maps for the current room are processed.
        if(newMicMap != null && newMicMap.size() == 8 && fragment.room != null && roomId == fragment.room.roomId) {
            promptMicRequest(newMicMap);
            boolean newHasMicInfo = fragment.hasNoOccupiedMic(newMicMap);
            // A change from false to true posts the admins-only tip. Any other change, which can
            // only be true to false, posts the all-members tip, and no change posts nothing.
            if (fragment.hasMic != newHasMicInfo && !fragment.hasMic && newHasMicInfo) {
                fragment.addLocalMessage(fragment.getString(R.string.chat_room_only_admins_can_speak), (byte) 2);
            }else if(fragment.hasMic != newHasMicInfo){
                fragment.addLocalMessage(fragment.getString(R.string.chat_room_all_members_can_speak), (byte) 2);
            }
            fragment.hasMic = newHasMicInfo;
            // Stored after promptMicRequest so the next update is compared against this map.
            fragment.micUserStatuses = newMicMap;
        }
    }

    @Override
    public void onUserActiveStateNotify(long roomId, byte seatType, int seatNo, int uid) {
        
    }

    @Override
    public void onChatRoomMicStatus(long roomId, byte bitFlag, Map<Short, MicUserStatus> micUsers) {
        if (fragment.room != null && roomId == fragment.room.roomId) {
            // Unlike onMicSeatsChanged, this posts the admins-only tip every time hasMic ends up
            // true, not only when it changes.
            fragment.hasMic = fragment.hasNoOccupiedMic(micUsers);
            if(fragment.hasMic) {
                fragment.addLocalMessage(fragment.getString(R.string.chat_room_only_admins_can_speak), (byte) 2);
            }
        }
    }

    @Override
    public boolean onLoginChatRoom(byte canOpsMic, boolean canOpsTopic, byte lockStatus, boolean isLocked, byte opFlag) {
        return true;
    }

    @Override
    public void onUpdateAdmins(int seq, long roomId, List<Integer> list) {
        // The owner is removed by value before comparing, matching how onPullAdmins stores
        // managers.
        list.remove(Integer.valueOf(fragment.room.ownerUid));
        // Compares the old managers with the new list to tell whether the current user lost or
        // gained admin rights.
        if(fragment.managers.contains(fragment.myUid) && !list.contains(fragment.myUid)) {
            fragment.addLocalMessage(fragment.getString(R.string.chat_room_has_been_not_admin),(byte) 2);
        }else if(!fragment.managers.contains(fragment.myUid) && list.contains(fragment.myUid)) {
            fragment.addLocalMessage(fragment.getString(R.string.chat_room_has_been_admin),(byte) 2);
        }
        fragment.managers = list;
    }

    /**
     * Finds the first uid that has status 1 in the new map but had no status-1 seat in the
     * previous micUserStatuses, and announces that uid's mic request. Only one new requester is
     * announced per call, chosen in map iteration order.
     */
    private void promptMicRequest(final Map<Short, MicUserStatus> newMicMap) {
        if(newMicMap == null || newMicMap.size() <= 0) {
            return;
        }
        List<Integer> oldUpMicList = new ArrayList<Integer>();
        for (Short key : fragment.micUserStatuses.keySet()) {
            MicUserStatus userStatus = fragment.micUserStatuses.get(key);
            if (userStatus != null && userStatus.status == 1) {
                oldUpMicList.add(Integer.valueOf(userStatus.uid));
            }
        }

        int uid = 0;
        for (Map.Entry<Short, MicUserStatus> entry : newMicMap.entrySet()) {
            MicUserStatus userStatus2 = entry.getValue();
            // uid 0 marks an empty seat and also serves as the "none found" value below.
            if (userStatus2 != null && userStatus2.status == 1 && userStatus2.uid != 0) {
                if (!oldUpMicList.contains(userStatus2.uid)) {
                    uid = userStatus2.uid;
                    break;
                }
            }
        }

        if (uid != 0) {
            SimpleContactStruct targetContactStruct = fragment.getContact(uid);
            if(targetContactStruct != null) {
                String nickName = targetContactStruct.displayname;
                if (!TextUtils.isEmpty(nickName) && nickName.length() > 15)
                    nickName = nickName.substring(0, 14) + "…";

                String addTips = fragment
                        .getString(R.string.chat_room_request_up_mic, nickName);
                fragment.addLocalMessage(addTips, (byte) 1);
            }else {
                // Unknown contacts are queued in requestUids instead of being announced now.
                fragment.requestUids.add(uid);
            }
        }
    }

    @Override
    public void onModifyChatRoomAttrRes(long roomId, byte updateType, Map<Short, String> properties) {
        for (Map.Entry<Short, String> entry : properties.entrySet()) {
            if (entry.getKey().shortValue() == 2) {
                // Only updateType 0 applies the lock change. Here the tip is posted before the
                // flag is set.
                if(updateType == 0){
                    if ("0".equals(entry.getValue())) {
                        fragment.room.isLocked = 0;
                    } else {
                        fragment.addLocalMessage(fragment.getString(R.string.chat_room_has_locked), (byte) 2);
                        fragment.room.isLocked = 1;
                    }
                }
            }
        }
    }

    @Override
    public boolean onUserKicked(long roomId, int permBit) {
        return false;
    }

    @Override
    public synchronized void onTextMessage(int uid, byte[] data) {
        final ChatMessage message = new ChatMessage();
        try {
            // The payload is JSON with "n" for nickname, "m" for text and an optional "s" control
            // byte. A malformed body or a missing "n" or "m" raises JSONException, and the message
            // is dropped. new String(data) decodes with the platform default charset.
            JSONObject json = new JSONObject(new String(data));
            final boolean hasStatusKey = hasStatusKey(json.keys());
            if (hasStatusKey) {
                message.control = Byte.parseByte(json.getString("s"));
                // Control 1 messages reach only the owner and admins. Everyone else returns before
                // any UI work is queued.
                if (message.control == 1) {// 如果不是房主和管理员
                    if (fragment.room.ownerUid != fragment.myUid
                            && !fragment.managers.contains(fragment.myUid)) {
                        return;
                    }
                }
            } else {
                message.control = 0;
            }

            message.uid = uid;
            message.nickname = json.getString("n");
            message.content = fragment.buildDisplayText(json.getString("m"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The message lists are touched only on the UI thread, through this post.
        fragment.uiHandler.post(new ChatMessageAppender(this, message));
    }
    
    /**
     * Returns true as soon as a key equals "s", consuming the iterator up to that key, and false
     * when the keys run out.
     */
    private boolean hasStatusKey(Iterator<String> keys) {
        while(keys.hasNext()) {
            String key = keys.next();
            if("s".equals(key)) {
                return true;
            }
        }
        return false;
    }
}
