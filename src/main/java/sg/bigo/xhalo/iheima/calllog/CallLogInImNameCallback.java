/*
 * Receives a user-info lookup and, when the entry for the stored contact id has a non-empty name,
 * shows it on the in-IM row through setNameWithCount with the holder's type.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.xhalo.iheima.calllog.CallLogInImActivity.CallLogAdapter.ViewHolder;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class CallLogInImNameCallback implements UserInfoPuller.UserInfoCallback {
    final int contactId;
    final ViewHolder holder;

    CallLogInImNameCallback(ViewHolder holder, int contactId) {
        this.holder = holder;
        this.contactId = contactId;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> rst) {
        // A null map, a missing entry or an empty name leaves the row unchanged, and onFailed does
        // nothing.
        if (rst != null) {
            ContactInfoStruct item = rst.get(this.contactId);
            if (item != null && !TextUtils.isEmpty(item.name)) {
                this.holder.setNameWithCount(item.name, this.holder.type, false);
            }
        }
    }

    @Override
    public void onFailed() {
    }
}
