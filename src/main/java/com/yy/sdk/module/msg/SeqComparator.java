/*
 * Orders YYMessage items by ascending seq, narrowing the long difference to int. cacheMessages
 * sorts each incoming batch with it before chaining prevSeq.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.datatypes.YYMessage;

import java.util.Comparator;

class SeqComparator implements Comparator {
    final OneToOneMessageCache owner;

    SeqComparator(OneToOneMessageCache owner) {
        this.owner = owner;
    }


    @Override
    public int compare(Object lhs, Object rhs) {
       return compareBySeq((YYMessage)lhs, (YYMessage)rhs);
    }

    public int compareBySeq(YYMessage message, YYMessage message2) {
        return (int)(message.seq - message2.seq);
    }
}
