/*
 * Orders ChatMessage items by ascending seqId. OneToOneMessageCache sorts missed-message fetch
 * replies with it so that prevSeq can be chained in sequence order.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.imchat.ChatMessage;

import java.util.Comparator;

class FetchSeqComparator implements Comparator {

    final OneToOneMessageCache owner;

    FetchSeqComparator(OneToOneMessageCache owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByItemSeq((ChatMessage)lhs, (ChatMessage)rhs);
    }

    public int compareByItemSeq(ChatMessage item1, ChatMessage item2) {
      return item1.seqId  - item2.seqId;
    }
}
