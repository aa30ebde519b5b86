package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;

/** Menu of a user's call record that is a phone-book contact: no "add to contacts". */
final class CallAction extends CallLogMenuAction {
    CallAction(CallLogFragment fragment, RecordInfo record, MessageTypeResolver mtr, String name, int position) {
        // false drops "add to contacts"; true keeps "copy number" and "report".
        super(fragment, record, mtr, name, position, false, true);
    }
}
