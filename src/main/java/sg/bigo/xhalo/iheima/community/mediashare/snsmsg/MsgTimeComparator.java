/*
 * Orders notification messages newest first by timestamp for SnsMsgAdapter.sortMessages.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import java.util.Comparator;

import sg.bigo.drarimex.iheima.feed.NotifyMessage;

class MsgTimeComparator implements Comparator {
    final SnsMsgAdapter adapter;


    MsgTimeComparator(SnsMsgAdapter SnsMsgAdapter) {
        this.adapter = SnsMsgAdapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTime((NotifyMessage) lhs, (NotifyMessage) rhs);
    }

    public int compareTime(NotifyMessage lhs, NotifyMessage rhs) {
        // Returns 1 when lhs is older, so given timestamps 5 and 9 the message at 9 sorts first.
        return lhs.timestamp < rhs.timestamp ? 1 : (lhs.timestamp == rhs.timestamp ? 0 : -1);
    }
}
