/*
 * Receives a user-info lookup result and, when it holds a non-empty name for the stored contact
 * id, shows that name on the row together with the holder's missed count.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.xhalo.iheima.calllog.CallLogFragment.CallLogAdapter.CallLogViewHolder;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class CallLogFragmentNameCallback implements UserInfoPuller.UserInfoCallback {
    final int contactId;
    final CallLogViewHolder holder;

    CallLogFragmentNameCallback(CallLogViewHolder holder, int contactId) {
        this.holder = holder;
        this.contactId = contactId;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> rst) {
        // A null map, a missing entry or an empty name leaves the row as it was, and onFailed
        // changes nothing either.
        if (rst != null) {
            ContactInfoStruct item = rst.get(this.contactId);
            if (item != null && !TextUtils.isEmpty(item.name)) {
                this.holder.setNameAndBadge(item.name, this.holder.missedCount, false);
            }
        }
    }

    @Override
    public void onFailed() {
    }
}
