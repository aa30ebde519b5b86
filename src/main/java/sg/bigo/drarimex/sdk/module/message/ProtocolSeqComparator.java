/*
 * Orders ChatMessageItem entries by ascending msgId; One2OneMsgCache sorts a missed-message reply
 * with it so that maxSeq and the prevSeq chain follow server order.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.Comparator;

import sg.bigo.drarimex.sdk.protocol.imchat.ChatMessageItem;

class ProtocolSeqComparator implements Comparator {
    final One2OneMsgCache outer;

    ProtocolSeqComparator(One2OneMsgCache outer) { this.outer = outer; }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareProtocolSeq((ChatMessageItem) lhs, (ChatMessageItem) rhs);
    }

    public int compareProtocolSeq(ChatMessageItem o1,
            ChatMessageItem o2) {
        return o1.msgId - o2.msgId;
    }
}
