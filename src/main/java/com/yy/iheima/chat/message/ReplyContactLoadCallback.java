/*
 * Completes a reply mapping when the quoted sender's contact record loads after a cache miss. It
 * stores the contact's @ token followed by the quoted text under the visible "Re:name" key in the
 * adapter's outbox name map. A null record leaves the map unchanged, and the tag is ignored.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.module.msg.MentionUtils;

class ReplyContactLoadCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final String key, text;
    final ReplyMessageLoadCallback outer;

    ReplyContactLoadCallback(ReplyMessageLoadCallback outer, String key, String text) {
        this.outer = outer;
        this.key = key;
        this.text = text;
    }

    @Override
    public void onLoaded(ContactInfoStruct struct, String tag) {
        if (struct != null)
            outer.adapter.outboxNameMap.put(key, MentionUtils.buildAtMsgToken(struct.name, struct.uid) + text);
    }
}
