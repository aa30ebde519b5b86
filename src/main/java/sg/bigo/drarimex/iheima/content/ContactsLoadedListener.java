package sg.bigo.drarimex.iheima.content;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

/**
 * Callback that saves the join records once the missing users have been pulled.
 */
final class ContactsLoadedListener implements UserInfoPuller.UserInfoCallback {
    final List requestList;
    final Context context;

    ContactsLoadedListener(List list, Context context) {
        requestList = list;
        this.context = context;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> result) {
        // The pulled map is not used; names are read back from the contact store in
        // saveJoinRecords.
        GroupRequestManager.saveJoinRecords(requestList, context);
    }

    /**
     * On failure the records are not saved.
     */
    @Override
    public void onFailed() {

    }
}
