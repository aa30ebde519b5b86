package com.yy.iheima.login;

import com.yy.iheima.fgservice.PhoneInquirer;
import com.yy.iheima.util.ContactInfo;
import com.yy.sdk.util.BaseLogger;

import java.util.Map;

/**
 * Fills the contacts of the invite step, by their number, with the user each number belongs to:
 * its uid, nickname and avatar; those can then be asked to be friends.
 */
class UserInquireCallback implements PhoneInquirer.InquireCallback {
    final Map<Long, ContactInfo> contactMap;

    UserInquireCallback(Map<Long, ContactInfo> contactMap) {
        this.contactMap = contactMap;
    }

    @Override
    public void onUserFound(long phone, int uid, String nickname, String avatar) {
        ContactInfo contact = contactMap.get(phone);
        // Numbers that are not in the map are ignored.
        if (contact == null) {
            return;
        }
        contact.uid = uid;
        contact.nickname = nickname;
        contact.avatar = avatar;
        contact.status = 0;
    }

    @Override
    public void onInquireDone(int resultCode) {
        // A non-zero result is only logged; contacts already filled keep their data.
        if (resultCode != 0) {
            BaseLogger.warn("InviteUserActivity", "inquire users failed " + resultCode);
        }
    }
}
