/*
 * Orders content-change events by descending timestamp. Events with equal timestamps compare as 0
 * and keep no set order between them.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import java.util.Comparator;

import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

class EventTimestampComparator implements Comparator<PCS_KKContentChangeEvent> {
    final MsgPageLoader loader;

    EventTimestampComparator(MsgPageLoader loader) {
        this.loader = loader;
    }

    // newest first
    @Override
    public int compare(PCS_KKContentChangeEvent event1, PCS_KKContentChangeEvent event2) {
        // Example: timestamps 5 and 9 return 1, so the event at 9 sorts ahead of the event at 5.
        if (event1.timestamp < event2.timestamp) {
            return 1;
        }
        if (event1.timestamp == event2.timestamp) {
            return 0;
        }
        return -1;
    }
}
