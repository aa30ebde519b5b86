/*
 * Orders YYMessage objects by ascending seq, so One2OneMsgCache.onMessages can walk a batch from
 * oldest to newest and chain each prevSeq to the previous seq.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.Comparator;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;

class MessageSeqComparator implements Comparator {
    final One2OneMsgCache outer;

    MessageSeqComparator(One2OneMsgCache outer) { this.outer = outer; }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSeq((YYMessage) lhs, (YYMessage) rhs);
    }

    public int compareSeq(YYMessage o1, YYMessage o2) {
        return o1.seq - o2.seq;
    }
}
