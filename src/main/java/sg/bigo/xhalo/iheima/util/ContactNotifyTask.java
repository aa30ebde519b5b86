/*
 * Runnable that hands a single contact record to each callback in the given list, in list order;
 * ContactDispatchTask does the same for a batch.
 */
package sg.bigo.xhalo.iheima.util;

import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactNotifyTask implements Runnable {
    final UserInfoLoader cache;
    final ContactInfoStruct contact;
    final List listeners;
    ContactNotifyTask(UserInfoLoader cache, List listeners, ContactInfoStruct contact) {
        this.cache = cache;
        this.listeners = listeners;
        this.contact = contact;
    }

    @Override
    public void run() {
        for (UserInfoLoader.UserInfoCallback cb : (List<UserInfoLoader.UserInfoCallback>)listeners) {
            cb.onUserInfo(contact);
        }
    }
}
