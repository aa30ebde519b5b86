/*
 * Dialog input callback that turns the typed note into a friend request for one contact and then
 * resets the activity's add-friend pressed state.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class CallLogSelectListener implements DialogHelper.InputCallback {
    final P2pCallActivity activity;
    final ContactInfoStruct contact;

    CallLogSelectListener(P2pCallActivity activity,
                          ContactInfoStruct contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onInput(String note) {
        // The request uses both the contact's phone and its uid, so both fields must be set on the
        // contact passed in; the last argument is passed as null.
        CallLogDialogHelper.addBuddy(activity, contact.phone,
                                     contact.uid, note, null);
        // Cleared only after the request has been handed off.
        activity.setAddFriendPressed(false);
    }
}
