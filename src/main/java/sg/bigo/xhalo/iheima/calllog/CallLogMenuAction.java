package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;

/**
 * The long-press menu of a call record. The menu lists, in order: call history, then "add to
 * contacts" (only when withAddContact), then "copy number" (only when withCopy), shield,
 * report (only when withCopy) and delete; a picked index is mapped back to its action.
 */
abstract class CallLogMenuAction implements ItemOptionsDialog.ItemCallback {
    static final int HISTORY = 0;
    static final int ADD_CONTACT = 1;
    static final int COPY = 2;
    static final int SHIELD = 3;
    static final int IMPEACH = 4;
    static final int DELETE = 5;

    final CallLogFragment fragment;
    final RecordInfo record;
    final MessageTypeResolver mtr;
    final String name;
    final int position;
    private final int[] actions;

    CallLogMenuAction(CallLogFragment fragment, RecordInfo record, MessageTypeResolver mtr, String name,
            int position, boolean withAddContact, boolean withCopy) {
        this.fragment = fragment;
        this.record = record;
        this.mtr = mtr;
        this.name = name;
        this.position = position;
        // HISTORY, SHIELD and DELETE are always present; withCopy adds COPY and IMPEACH. Example:
        // CallAction (false, true) gives 5 items: HISTORY, COPY, SHIELD, IMPEACH, DELETE. Both
        // flags true give 6.
        int n = 3 + (withAddContact ? 1 : 0) + (withCopy ? 2 : 0);
        actions = new int[n];
        int i = 0;
        actions[i++] = HISTORY;
        if (withAddContact) {
            actions[i++] = ADD_CONTACT;
        }
        if (withCopy) {
            actions[i++] = COPY;
        }
        actions[i++] = SHIELD;
        if (withCopy) {
            actions[i++] = IMPEACH;
        }
        // i is n - 1 here, so this fills the last slot.
        actions[i] = DELETE;
    }

    /** The action of a menu index, or -1 outside the menu. */
    final int actionAt(int index) {
        // Any index outside the menu maps to -1, which matches no case.
        return index >= 0 && index < actions.length ? actions[index] : -1;
    }

    @Override
    public void onItemClick(int index) {
        // Nothing runs once the fragment has no activity.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (actionAt(index)) {
            case HISTORY:
                fragment.openRecordDetail(record);
                break;
            case ADD_CONTACT:
                fragment.addRecordToContacts(mtr);
                break;
            case COPY:
                fragment.copyRecordNumber(name, mtr.title);
                break;
            case SHIELD:
                fragment.toggleRecordShield(mtr);
                break;
            case IMPEACH:
                fragment.impeachRecord(mtr);
                break;
            case DELETE:
                fragment.deleteRecordAt(position);
                break;
            default:
                break;
        }
    }
}
