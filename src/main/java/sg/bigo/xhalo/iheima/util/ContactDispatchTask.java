/*
 * Runnable that delivers a batch of contact records to the callbacks registered for each record's
 * uid, which it looks up in the map given at construction.
 */
package sg.bigo.xhalo.iheima.util;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactDispatchTask implements Runnable {
    final UserInfoLoader cache;
    final List contacts;
    final Map listenersByUid;
    ContactDispatchTask(UserInfoLoader cache, List contacts, Map listenersByUid) {
        this.cache = cache;
        this.contacts = contacts;
        this.listenersByUid = listenersByUid;
    }

    @Override
    public void run() {
        // A contact whose uid has no entry, or only an empty callback list, is skipped silently; a
        // uid's callbacks run in list order.
        for (ContactInfoStruct info : (List<ContactInfoStruct>)contacts) {
            List<UserInfoLoader.UserInfoCallback> listeners = (List<UserInfoLoader.UserInfoCallback>)listenersByUid.get(info.uid);
            if (listeners != null && listeners.size() > 0) {
                for (UserInfoLoader.UserInfoCallback cb : listeners) {
                    cb.onUserInfo(info);
                }
            }
        }
    }
}
