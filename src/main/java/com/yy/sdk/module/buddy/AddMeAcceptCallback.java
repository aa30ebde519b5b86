/*
 * Reacts to user info fetched for an incoming add-me request. If the inviter's phone number
 * matches a local phone contact, the request is accepted through the manager's updateBuddyInfo,
 * using the contact's name and a mask from BuddyManager.getLastMask. In that case, when the
 * request carries a nickname, a notification is shown and a new-friend-passed intent is broadcast.
 * Without a contact match, a non-empty nickname together with autoAccept leads to a buddy-request
 * notification. When the request also has a message, that message is stored as a leave message.
 * Fetch failures are ignored.
 */
package com.yy.sdk.module.buddy;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.content.ChatLeaveMsgUtils;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.cache.PhoneContacts;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.BaseLogger;

class AddMeAcceptCallback implements UserInfoCallback {
    final BuddyManager manager;
    final AddMeReq request;
    final boolean autoAccept;

    AddMeAcceptCallback(BuddyManager manager, AddMeReq req, boolean accepted) {
        super();
        this.manager = manager;
        this.request = req;
        this.autoAccept = accepted;
    }

    @Override
    public void onUserInfoFetched(int[] fetched_uids, AppUserInfoMap[] fetched_uinfos) throws RemoteException {
        // Only the first fetched entry is used, and only when its uid is the inviter's;
        // fetched_uinfos must then hold at least one element.
        if((fetched_uids != null) && fetched_uids.length>0 && (this.request.inviterUid == fetched_uids[0])) {
            // A missing or empty phone skips the contact lookup and goes straight to the nickname
            // branch below.
            String phone = fetched_uinfos[0].infos.get("telphone");
            Pair contact = null;
            if(!TextUtils.isEmpty(phone)) {
                contact = PhoneContacts.lookupContactByPhone(this.manager.context, phone);
                if(contact != null) {
                    if(BaseLogger.DEBUG) {
                        BaseLogger.debug("lorlator-app", "pass add me,uid:" + this.request.inviterUid + ",phone:" + phone + ",contactName:" + ((String)contact.second));
                    }
                    
                    // The mask comes from the current user's uid, the inviter uid and the
                    // request's way mapped through AddBuddyFlags.fromSource.
                    int mask = BuddyManager.getLastMask(this.manager.context, this.manager.config.getUid(), this.request.inviterUid, AddBuddyFlags.fromSource(this.request.way));
                    BaseLogger.debug("lorlator-app", "qqq accept automatically 2 mask " + Integer.toHexString(mask));
                    // The contact name, taken from the Pair's second element, is passed as the
                    // third argument together with the ACCEPT op byte and the request's way and
                    // mask.
                    this.manager.updateBuddyInfo(this.request.inviterUid, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), ((String)contact.second), null, 0, this.request.way, mask, null);
                    // The return below runs whether or not a nickname is present, so a matched
                    // contact never reaches the request-notification branch.
                    if(this.request.nickName != null && this.request.nickName.length > 0) {
                        // The nickname bytes are decoded with the platform default charset, and
                        // the contact name is offered to getNameOrDefault as well.
                        String displayName = ContactNames.getNameOrDefault(this.manager.context, null, new String(this.request.nickName), ((String)contact.second));
                        NotificationHelper.notifyBuddyAutoAdded(this.manager.context, displayName);
                        Intent intent = new Intent("com.yy.yymeet.action.NEW_FRIEND_PASSED");
                        intent.putExtra("uid", this.request.inviterUid);
                        this.manager.context.sendBroadcast(intent);
                    }

                    return;
                }
            }
            
            // Reached when the phone is empty or matches no contact; nothing is accepted here, and
            // a notification needs both a non-empty nickname and autoAccept.
            if(this.request.nickName != null && this.request.nickName.length > 0) {
                if(autoAccept) {
                    NotificationHelper.notifyBuddyRequest(this.manager.context, new String(this.request.nickName));
                    if(this.request.msg != null && this.request.msg.length > 0) {
                        // fromSelf is 1 only when the inviter is the current user; the inviter uid
                        // fills both uid arguments of insertLeaveMsg.
                        boolean fromSelf = this.manager.myUid == this.request.inviterUid ? true : false;
                        ChatLeaveMsgUtils.insertLeaveMsg(this.manager.context, this.request.inviterUid, this.request.inviterUid, new String(this.request.msg), (fromSelf ? 1 : 0));
                    }
                }
            }
        }

        return;
    }

	/**
	 * Nothing is logged or notified when the fetch fails.
	 */
	@Override
	public void onUserInfoFetchFailed(int res) throws RemoteException {
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
