package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;

/** Menu of a phone-book contact's call record: no "add to contacts". */
final class RecordAction extends CallLogMenuAction {
    RecordAction(CallLogFragment fragment, RecordInfo record, MessageTypeResolver mtr, String name, int position) {
        // The first flag is false here, but true in ContactAction and StrangerAction. The second
        // flag is true.
        super(fragment, record, mtr, name, position, false, true);
    }
}
