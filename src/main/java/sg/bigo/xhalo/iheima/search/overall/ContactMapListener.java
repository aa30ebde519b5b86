/*
 * Re-binds a call-log search row once user info has been pulled and the result includes the row's
 * contact; a failed pull changes nothing.
 */
package sg.bigo.xhalo.iheima.search.overall;

import java.util.HashMap;
import java.util.Set;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class ContactMapListener implements UserInfoPuller.UserInfoCallback {
    
    final SearchItemDataView itemView;
    final int contactId;
    
    ContactMapListener(SearchItemDataView itemView, int contactId) {
        super();
        this.itemView = itemView;
        this.contactId = contactId;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> datas) {
        Set<Integer> keySet = datas.keySet();
        if (keySet.contains(contactId)) {
            // Uses the view's data at callback time, not at request time, so a row rebound
            // meanwhile is refreshed with its new data.
            itemView.setCallItemData(itemView.data);
        }
    }

    @Override
    public void onFailed() {
    }
}
