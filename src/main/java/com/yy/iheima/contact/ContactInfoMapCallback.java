/*
 * Receives the user info pull for one uid on behalf of a latest-contact-info query task. The uid's
 * entry is stored as the task's contactInfo, and it is copied into the chat-room member cache when
 * the model shows a stranger. Success and failure both end in checkAllDone, so this step always
 * reports back.
 */
package com.yy.iheima.contact;

import com.yy.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

import java.util.HashMap;

class ContactInfoMapCallback implements UserInfoPuller.UserInfoCallback {
    final ContactInfoModel.QueryLatestContactInfoTask task;
    final int uid;

    ContactInfoMapCallback(ContactInfoModel.QueryLatestContactInfoTask queryLatestContactInfoTask, int uid) {
        this.task = queryLatestContactInfoTask;
        this.uid = uid;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> hashMap) {
        // A null or empty map keeps the task's existing contactInfo. A non-empty map without the
        // uid sets contactInfo to null.
        if (hashMap != null && hashMap.size() > 0) {
            this.task.contactInfo = hashMap.get(Integer.valueOf(this.uid));
        }
        if (this.task.model.isStranger() && this.task.contactInfo != null) {
            SimpleChatRoomMemberInfoStruct memberInfo = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(this.uid);
            // Only members already in the cache are refreshed. No new cache entry is created.
            if (memberInfo != null) {
                memberInfo.copyFromContactInfo(this.task.contactInfo);
            }
        }
        BaseLogger.info("ContactInfoModel", "" + this.task.contactInfo);
        this.task.checkAllDone();
    }

    @Override
    public void onFailed() {
        BaseLogger.info("ContactInfoModel", "");
        this.task.checkAllDone();
    }
}
