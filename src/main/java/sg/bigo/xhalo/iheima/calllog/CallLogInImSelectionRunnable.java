package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;

/**
 * Collects the uid (count) of each record in callLogs and asks for their frozen state.
 */
class CallLogInImSelectionRunnable implements Runnable {
    final CallLogInImActivity activity;

    CallLogInImSelectionRunnable(CallLogInImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.callLogs != null) {
            // The array is sized for every entry. Entries that are skipped leave zeros at the end.
            int[] ints = new int[this.activity.callLogs.size()];
            int i = 0;
            for (Object obj : this.activity.callLogs) {
                RecordInfo item = (RecordInfo) obj;
                if (item != null && item.payload instanceof MessageTypeResolver) {
                    ints[i] = ((MessageTypeResolver) item.payload).count;
                    i++;
                }
            }
            // The frozen state of the users in the list is asked for; records without a uid are
            // left out.
            int n = 0;
            for (int k = 0; k < i; k++) {
                if (ints[k] != 0) {
                    ints[n++] = ints[k];
                }
            }
            if (n > 0) {
                this.activity.queryFrozenInfos(java.util.Arrays.copyOf(ints, n));
            }
        }
    }
}
