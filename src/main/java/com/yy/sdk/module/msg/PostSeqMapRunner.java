package com.yy.sdk.module.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the newest message received from peers (its time and server seq) as the last received
 * one of the chat service, so the next gap check and offline fetch start from it. Only batches
 * read forward in time (direction 1) move it.
 */
class PostSeqMapRunner implements Runnable {
    final MsgReader reader;
    final HashMap<Long, Map<Long, Long>> seqMap;
    final byte direction;

    PostSeqMapRunner(MsgReader reader, HashMap<Long, Map<Long, Long>> seqMap, byte direction) {
        this.reader = reader;
        this.seqMap = seqMap;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (direction != 1 || seqMap == null) {
            return;
        }
        long newestTime = 0;
        long newestSeq = 0;
        // Keeps the largest time over all sessions with its seq; on a tie the first one seen wins.
        // {A:{100→7}, B:{250→9}} gives time 250, seq 9.
        for (Map<Long, Long> bySession : seqMap.values()) {
            for (Map.Entry<Long, Long> e : bySession.entrySet()) {
                if (e.getKey() > newestTime) {
                    newestTime = e.getKey();
                    newestSeq = e.getValue();
                }
            }
        }
        // The stored point only moves forward; an empty map leaves time 0 and stores nothing.
        if (newestTime > 0 && newestTime > reader.syncStatus.getLastRecvTime((byte) 1)) {
            reader.syncStatus.setLastRecvMsg((byte) 1, newestTime, newestSeq);
        }
    }
}
