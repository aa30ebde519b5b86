package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;

/** Menu of a user's call record that is not in the phone book: with "add to contacts". */
final class ContactAction extends CallLogMenuAction {
    /** Whether the user is among the contacts of the app (a friend). */
    final boolean inContacts;

    ContactAction(CallLogFragment fragment, RecordInfo record, MessageTypeResolver mtr, boolean inContacts,
            String name, int position) {
        // Passes the same two flags as StrangerAction. RecordAction passes false for the first
        // flag, and UserMenuAction passes false for both.
        super(fragment, record, mtr, name, position, true, true);
        this.inContacts = inContacts;
    }
}
