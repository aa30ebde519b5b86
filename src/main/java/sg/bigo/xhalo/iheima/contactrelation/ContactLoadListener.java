/*
 * Handles the outcome of a batch user-info pull. A non-empty result is saved, and group info is
 * requested for every id in the helper's requesting set. Only on success are batch listeners told.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class ContactLoadListener implements UserInfoPuller.UserInfoCallback {
    final BatchRequestTask owner;

    ContactLoadListener(BatchRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> map) {
        if (map != null && !map.isEmpty()) {
            owner.relation.saveContacts(map);
        }
        // The requesting set is walked under the shared lock that BatchRequestTask also holds for
        // the retry set; this runs even when the map is null or empty.
        synchronized (ContactInfoHelper.LOCK) {
            for (Integer uid : owner.relation.requestingUids) {
                owner.relation.getGroupInfo(uid.intValue());
            }
        }
        // The map is passed on as received, possibly null or empty.
        owner.relation.notifyBatchResult(map);
    }

    @Override
    public void onFailed() {
        synchronized (ContactInfoHelper.LOCK) {
            for (Integer uid : owner.relation.requestingUids) {
                owner.relation.getGroupInfo(uid.intValue());
            }
        }
    }
}
