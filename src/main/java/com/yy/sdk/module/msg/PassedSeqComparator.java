/*
 * Orders ChatMessage items by ascending seqId. The cache sorts passed-message fetch replies with
 * it before chaining prevSeq through them.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.imchat.ChatMessage;

import java.util.Comparator;

class PassedSeqComparator implements Comparator {
    final OneToOneMessageCache owner;
    PassedSeqComparator(OneToOneMessageCache owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByItemSeq((ChatMessage)lhs, (ChatMessage)rhs);
    }

    public int compareByItemSeq(ChatMessage chatMsg1, ChatMessage chatMsg2) {
        return (chatMsg1.seqId  - chatMsg2.seqId);
    }
}
