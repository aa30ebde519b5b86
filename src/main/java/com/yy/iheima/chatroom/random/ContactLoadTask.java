/*
 * Loads the current user's contact info into the assigning screen, then posts a follow-up to that
 * screen's handler that starts the location fetch.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.util.BaseLogger;

class ContactLoadTask implements Runnable {
    final RandomChatRoomAssigningActivity activity;

    ContactLoadTask(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.contactInfo = ContactInfoUtils.contactInfoByUid(this.activity, this.activity.uid);
        BaseLogger.info("RandomChatRoomAssignActivity", "loadContactInfoAndBeginJoin contactInfo loaded");
        // The next step goes through the handler, so it runs on that handler's thread and only
        // after contactInfo has been set.
        this.activity.handler.post(new ContactLoadCompleteTask(this));
    }
}
