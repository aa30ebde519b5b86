package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;

/** Menu of a stranger's call record (a bare number): with "add to contacts". */
final class StrangerAction extends CallLogMenuAction {
    StrangerAction(CallLogFragment fragment, RecordInfo record, MessageTypeResolver mtr, String name, int position) {
        // Same flags as ContactAction: both true.
        super(fragment, record, mtr, name, position, true, true);
    }
}
