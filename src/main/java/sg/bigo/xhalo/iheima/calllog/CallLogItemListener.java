/*
 * Handles the three options of a call-log item's menu by index and forwards each to the fragment.
 * Option 0 deletes the record and removes it from the list, 1 shows the record's detail, and 2
 * deletes by position. Any other index, and cancel, do nothing.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;

class CallLogItemListener implements ItemOptionsDialog.ItemSelectListener {
    final CallLogFragment fragment;
    final RecordInfo listener;
    final MessageTypeResolver record;
    final int position;

    CallLogItemListener(CallLogFragment fragment, RecordInfo listener,
                        MessageTypeResolver record, int position) {
        this.fragment = fragment;
        this.listener = listener;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onItemSelected(int which) {
        switch (which) {
            case 0: {
                // The record is deleted from storage before it is removed from the list, and both
                // steps use the same RecordInfo.
                this.fragment.deleteCallRecord(this.listener);
                this.fragment.removeCallRecordFromList(this.listener);
                break;
            }
            case 1: {
                this.fragment.showRecordDetail(this.record);
                break;
            }
            case 2: {
                // The position is the one captured when this listener was built, so list changes
                // made after that affect which row it refers to.
                this.fragment.deleteRecordAt(this.position);
                break;
            }
        }
    }

    @Override
    public void onCancel() {}
}
