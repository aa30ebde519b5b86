/*
 * Opens a contact's detail page when a view tagged with a ChatMessageInfo is tapped. It does so
 * only if the message has a nonzero index or an expireTime other than 0 and -1.
 */
package com.yy.iheima.calllog;

import android.view.View;

import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;

class ContactClickListener implements View.OnClickListener {
    
    final CallLogAdapter adapter;
    
    ContactClickListener(final CallLogAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(final View v) {
        ChatMessageInfo msg = (ChatMessageInfo) v.getTag();
        // Example: index 0 with expireTime 0 or -1 does nothing; index 0 with expireTime 5 opens
        // the page.
        if ((msg.index != 0) || ((msg.expireTime != 0) && (msg.expireTime != -1))) {
            ContactUtils.openContactDetailFromAddFriend(v.getContext(), msg.index, msg.expireTime, msg.nickname,
                    msg.remark, ContactUtils.toContactInfoFromCard(msg));
        }
    }
    
}
