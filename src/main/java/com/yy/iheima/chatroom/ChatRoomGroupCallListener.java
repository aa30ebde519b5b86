/*
 * Reacts to group call events for a ChatRoomActivity. An error closes the screen with a logout
 * broadcast unless the room is still active. Room membership updates are keyed by uid. When the
 * current user is removed, it sets quittingRoom, the flag ChatRoomCallListener.onLoginChatRoom
 * checks for its quit branch, and calls loginInsideChatRoom. When the owner leaves or joins, it
 * clears or fills the owner avatar, name and press background.
 */
package com.yy.iheima.chatroom;

import android.content.Intent;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.GroupCallEventStub;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.GroupCall;
import com.yy.yymeet.R;

import java.util.Map;

class ChatRoomGroupCallListener extends GroupCallEventStub {
	
	final ChatRoomActivity activity;
	
	ChatRoomGroupCallListener(ChatRoomActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only when isRoomActive is false does it broadcast the logout action and finish the activity;
	 * in an active room the error is only logged.
	 */
	@Override
    public void onGroupCallError(GroupCall call, int reason) {
        BaseLogger.debug(ChatRoomActivity.LOG_TAG, "onGroupCallEnd...."+ " mNetError=" + activity.netError + ", reason=" + reason);
        if (!activity.isRoomActive()) {
            Intent logoutIntent = new Intent("com.yy.yymeet.action.LOGOUT_CHAT_ROOM");
            activity.sendBroadcast(logoutIntent);
            activity.finish();
        }
    }

	/**
	 * The raw maps are looked up with int uids, which autobox to Integer, so only Integer keys can
	 * match.
	 */
	@SuppressWarnings("rawtypes")
    @Override
    public void onRoomInfoUpdated(long gid, Map added,
            Map updated,
            Map removed, long version, int tag) {

        BaseLogger.debug(ChatRoomActivity.LOG_TAG,
                "gid=" + gid + " roomid=" + activity.roomInfo.roomId+"room owner ="+activity.roomInfo.ownerUid);
        // The current user's removal takes priority, and any owner changes in the same update are
        // then skipped.
        Object obj = removed.get(activity.myUid);
        if (obj != null) {
            Log.d(ChatRoomActivity.LOG_TAG, "finish onChatroomMemStatusChange del myuid=" + activity.myUid);
            // Skipped while the activity is finishing, so no quit login starts for a closing
            // screen.
            if (!activity.finishing) {
                activity.quittingRoom = true;
                CallManager.getInstance(MyApplication.getContext())
                        .loginInsideChatRoom();
            }
        } else {
            Object oo = removed.get(activity.roomInfo.ownerUid);
            if (oo != null) {
                // owner left
                activity.ownerAvatar
                        .setImageResource(R.drawable.bg_chatroom_seat_blank);                
                activity.ownerInfoShown = false;
                if (activity.ownerNameView != null) {
                    activity.ownerNameView.setText("");
                }
                if (activity.roomInfo.type == 1) {
                    
                }                
                activity.ownerPressView.setBackgroundResource(R.drawable.default_item_btn_enable);             
            }
            // Checked after the removal, so an owner both removed and added in one update ends up
            // shown when the contact is found.
            Object owo = added.get(activity.roomInfo.ownerUid);
            if (owo != null) {
                SimpleContactStruct c = activity.getContact(activity.roomInfo.ownerUid);
                if (c != null) {
                    Log.d(ChatRoomActivity.LOG_TAG, "addUser name=" + c.displayname + " gender=" + c.gender
                            + " icon=" + c.headiconUrl);
                }
                // ownerInfoShown prevents redrawing an owner already shown. Gender "1" maps to
                // setGender(false), and anything else, including null, maps to setGender(true).
                if (c != null && !activity.ownerInfoShown) {
                    if (c.gender != null && c.gender.equals("1")) {
                        activity.ownerAvatar.setGender(false);
                    } else {
                        activity.ownerAvatar.setGender(true);
                    }
                    if (c.headiconUrl != null) {
                        activity.ownerAvatar.setOriginImage(c.headiconUrl);
                    }
                    activity.ownerInfoShown = true;
                    if (activity.ownerNameView != null) {
                        activity.ownerNameView.setText(c.displayname);
                    }
                    // The owner viewing their own room gets the plain enabled background; other
                    // users get the pressable grid background.
                    if (activity.roomInfo.ownerUid == activity.myUid) {
                    	activity.ownerPressView.setBackgroundResource(R.drawable.default_item_btn_enable);
                    	
                    } else {
                    	activity.ownerPressView.setBackgroundResource(R.drawable.grid_item_press_bg_for_room);
                    }
                }
            }
        }
    }
}
