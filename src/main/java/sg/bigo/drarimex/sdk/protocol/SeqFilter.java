/*
 * Drops repeated sequence numbers per key, keeping a bounded window of recent values for each key.
 * Keys with no window are never reported as duplicates. setLimit is the only method that creates a
 * window; isDuplicate and isDuplicateWide check and record values, and removeWindow discards the
 * window. All access locks on the windows map.
 */
package sg.bigo.drarimex.sdk.protocol;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SeqFilter {

	@SuppressLint("UseSparseArrays")
	final Map<Integer, Window2> windows = new HashMap<Integer, Window2>();
	Map<Integer, Integer> limits = new HashMap<Integer, Integer>();

	static class Window2 {
		int key;
		int limit = 100;
		Vector<Integer> seqs = new Vector<Integer>();
		Vector<Long> longs = new Vector<Long>();
	}

	public void setLimit(int key, int limit) {
		synchronized (windows) {
			Window2 w2 = windows.get(key);
			if (w2 == null) {
				w2 = new Window2();
				w2.limit = limit;
				w2.key = key;
				windows.put(w2.key, w2);
			}
			int limit2 = w2.seqs.size();
			w2.limit = limit;

			// drop the oldest entries beyond the new limit
			if (limit2 > w2.limit) {
				// Drops the oldest seqs; for example, 150 stored values with a new limit of 100
				// removes the first 50.
				for (int i = 0; i < limit2 - w2.limit; i++) {
					w2.seqs.remove(0);
				}
			}
		}
	}

	public void removeWindow(int key) {
		synchronized (windows) {
			windows.remove(key);
		}
	}

	public boolean isDuplicate(int key, int seq) {
		synchronized (windows) {
			Window2 w2 = windows.get(key);
			if (w2 == null) {
				return false;
			}

			if (w2.seqs.contains(seq)) {
				return true;
			}

			// Evicting the oldest value before adding keeps seqs within limit, and a repeated seq
			// is never added twice.
			if (w2.seqs.size() >= w2.limit) {
				w2.seqs.remove(0);
			}
			w2.seqs.add(seq);

			return false;
		}
	}

	public boolean isDuplicateWide(int key, int rand, int seq) {
		synchronized (windows) {
			// seq in the high 32 bits, rand in the low 32 bits
			long x = seq;
			// Example: seq 1 and rand -1 give 0x00000001FFFFFFFF, and the mask stops rand's sign
			// bits from overwriting seq.
			x <<= 32;
			x |= rand & 0xFFFFFFFFL;

			Window2 w2 = windows.get(key);
			if (w2 == null) {
				return false;
			}

			if (w2.longs.contains(x)) {
				return true;
			}

			if (w2.longs.size() >= w2.limit) {
				w2.longs.remove(0);
			}
			w2.longs.add(x);

			return false;
		}
	}

}
