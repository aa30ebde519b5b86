/*
 * Receives the asynchronous user-info lookup for the gift target. When info arrives, it stores the
 * name on the activity and rewrites the top-bar title; null info leaves both unchanged.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactNameCallback implements UserInfoLoader.UserInfoCallback {
    final XhaloGiftStoreAndSendCountActivity activity;

    ContactNameCallback(XhaloGiftStoreAndSendCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(final ContactInfoStruct info) {
        if (info != null) {
            activity.targetName = info.name;
            activity.updateTitle(activity.targetName);
        }
    }
}
