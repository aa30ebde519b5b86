package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;

/** Menu of a record of a user without number or account: history, shield, delete. */
final class UserMenuAction extends CallLogMenuAction {
    UserMenuAction(CallLogFragment fragment, RecordInfo record, MessageTypeResolver mtr, int position) {
        // Gives an empty name and passes false for both flags, unlike every other menu action
        // here.
        super(fragment, record, mtr, "", position, false, false);
    }
}
