/*
 * Sorts ShareMediaInfo by descending createTime so newer videos come first. Equal times compare as
 * 0, and casts fail on any other element type.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import java.util.Comparator;

import sg.bigo.xhalo.iheima.community.mediashare.data.ShareMediaInfo;

final class VideoTimeComparator implements Comparator {
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByTime((ShareMediaInfo) o1, (ShareMediaInfo) o2);
	}

	public int compareByTime(ShareMediaInfo f1, ShareMediaInfo f2) {
		if (f1.createTime > f2.createTime) {
			return -1;
		} else if (f1.createTime < f2.createTime) {
			return 1;
		} else {
			return 0;
		}
	}
	
}
