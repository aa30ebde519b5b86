/*
 * Receives the user info pulled for a family member chosen for removal and, when that member's
 * entry is present, shows a confirmation dialog naming them. The dialog's buttons go to
 * KickOffConfirmListener, which reaches the member and activity back through this object's
 * listener.
 */
package sg.bigo.xhalo.iheima.family;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class ContactLookupCallback implements UserInfoPuller.UserInfoCallback {
    final KickOffMemberListener listener;

    ContactLookupCallback(KickOffMemberListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> userMap) {
        // A null map or no entry for the member's uid shows nothing.
        if (!(userMap == null || userMap.get(listener.member.uid) == null)) {
            String msg = listener.activity.getString(R.string.xhalo_kick_off_member_in_family, (userMap.get(Integer.valueOf(listener.member.uid))).name);
            listener.activity.showConfirmDialog(0, msg, R.string.xhalo_ok, R.string.xhalo_cancel, new KickOffConfirmListener(this));
        }
    }

    @Override
    public void onFailed() {
    }
}
