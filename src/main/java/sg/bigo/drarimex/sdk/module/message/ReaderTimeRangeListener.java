/*
 * Passes each time range from the GroupManager to the group cache as a group update.
 */
package sg.bigo.drarimex.sdk.module.message;

class ReaderTimeRangeListener implements GroupMsgReader.TimeRangeListener {
	final GroupMsgReader reader;
	
	ReaderTimeRangeListener(GroupMsgReader r) {
		reader = r;
	}

	@Override
	public void onTimeRange(long fromTs, long toTs) {
		reader.cache.postGroupUpdate(fromTs, toTs);
	}
}
