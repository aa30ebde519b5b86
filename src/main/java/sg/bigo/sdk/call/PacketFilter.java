/*
 * Runs per-uid packet checks: a bounded window of recent sequence keys detects duplicates, and a
 * last-seen sequence per uid flags packets arriving slightly behind it. ensureWindow must run for
 * a uid before checkDuplicate records anything for it. The two structures are guarded by separate
 * locks.
 */
package sg.bigo.sdk.call;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.log.SvcLog;

public class PacketFilter {
    final SparseArray<SeqWindow> seqWindows = new SparseArray<>();
    final SparseIntArray maxSeqByUid = new SparseIntArray();

    public void ensureWindow(int uid) {
        synchronized (seqWindows) {
            SeqWindow w = seqWindows.get(uid);
            if (w == null) {
                w = new SeqWindow();
                w.capacity = 100;
                seqWindows.put(uid, w);
            }
        }
    }

    public boolean checkDuplicate(int uid, int seq, int seqHi) {
        synchronized (seqWindows) {
            // Packs seqHi into the upper 32 bits of the key and seq, unsigned, into the lower 32.
            long key = (((long) seqHi) << 32) | (seq & 0xFFFFFFFFL);
            SeqWindow window = seqWindows.get(uid);
            if (window == null) {
                // Without a window nothing is recorded and every packet passes as new.
                return false;
            }

            if (window.seqs.contains(key)) {
                return true;
            } else {
                if (window.seqs.size() >= window.capacity) {
                    // Drops the oldest key so at most capacity keys are kept.
                    window.seqs.remove(0);
                }

                window.seqs.add(key);
                return false;
            }
        }
    }

    public void forgetSeq(int uid, int seq, int seqHi) {
        synchronized (seqWindows) {
            SeqWindow w = seqWindows.get(uid);
            if (w != null) {
                // Removes by value the same packed key that checkDuplicate stored.
                w.seqs.remove(Long.valueOf((((long) seqHi) << 32) | (seq & 0xFFFFFFFFL)));
            }
        }
    }

    public boolean isOutOfOrder(int uid, int seq) {
        synchronized (maxSeqByUid) {
            if (maxSeqByUid.indexOfKey(uid) >= 0) {
                int maxSeq = maxSeqByUid.get(uid);
                // Past 50 tracked uids the whole map is cleared; this uid's maximum was already
                // read and is stored again below.
                if (maxSeqByUid.size() > 50) {
                    maxSeqByUid.clear();
                }

                int delta = maxSeq - seq;
                // Only a sequence 1 to 9 below the max counts as out of order, e.g. max 20 with
                // seq 15; seq 5 is taken as a restart and becomes the new max.
                if (delta > 0 && Math.abs(delta) < 10) {
                    SvcLog.warn("sdk-call", "isPacketDisOrder recv uid = " + uid +
                            ", curMaxSeq = " + maxSeq + ", seq = " + seq);
                    // Returns before storing, so the maximum is kept.
                    return true;
                }
            }
            maxSeqByUid.put(uid, seq);
            return false;
        }
    }

    static class SeqWindow {
        int capacity = 100;
        List<Long> seqs = new ArrayList<>();
    }
}
